/*
 * Stand-in for AuthUIConfig of Aliyun's one-tap number auth SDK (not served; the auth needs a SIM
 * card, the carrier's network and the vendor's cloud): the look of the SDK's auth page. The builder
 * keeps every value the app sets by name; the stand-in auth page reads the texts it shows (login
 * button, privacy line and its initial state) and keeps the rest.
 */
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setter stores its value in a map under the setter's name, and a second call with the same
 * name replaces the first. Two-value setters store a two-element array. create() copies the map,
 * so later setter calls on the builder do not change a config that was already created. get()
 * returns the fallback for a name that was never set, so an unset value reads as the fallback
 * rather than null.
 */
public class AuthUIConfig {
    private final Map<String, Object> mValues;

    private AuthUIConfig(Map<String, Object> values) {
        mValues = values;
    }

    Object get(String name, Object fallback) {
        Object value = mValues.get(name);
        return value != null ? value : fallback;
    }

    public static class Builder {
        private final Map<String, Object> mValues = new HashMap<>();

        private Builder put(String name, Object value) {
            mValues.put(name, value);
            return this;
        }

        public Builder setCheckboxHidden(boolean value) { return put("CheckboxHidden", value); }
        public Builder setLightColor(boolean value) { return put("LightColor", value); }
        public Builder setLogBtnToastHidden(boolean value) { return put("LogBtnToastHidden", value); }
        public Builder setNavHidden(boolean value) { return put("NavHidden", value); }
        public Builder setPrivacyAlertCloseBtnShow(boolean value) { return put("PrivacyAlertCloseBtnShow", value); }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) { return put("PrivacyAlertIsNeedAutoLogin", value); }
        public Builder setPrivacyAlertIsNeedShow(boolean value) { return put("PrivacyAlertIsNeedShow", value); }
        public Builder setPrivacyState(boolean value) { return put("PrivacyState", value); }
        public Builder setSwitchAccHidden(boolean value) { return put("SwitchAccHidden", value); }
        public Builder setLogBtnHeight(int value) { return put("LogBtnHeight", value); }
        public Builder setLogBtnOffsetY_B(int value) { return put("LogBtnOffsetY_B", value); }
        public Builder setLogBtnTextSizeDp(int value) { return put("LogBtnTextSizeDp", value); }
        public Builder setLogBtnWidth(int value) { return put("LogBtnWidth", value); }
        public Builder setNumFieldOffsetY_B(int value) { return put("NumFieldOffsetY_B", value); }
        public Builder setNumberColor(int value) { return put("NumberColor", value); }
        public Builder setNumberSizeDp(int value) { return put("NumberSizeDp", value); }
        public Builder setPrivacyAlertAlignment(int value) { return put("PrivacyAlertAlignment", value); }
        public Builder setPrivacyAlertBackgroundColor(int value) { return put("PrivacyAlertBackgroundColor", value); }
        public Builder setPrivacyAlertBtnHeigth(int value) { return put("PrivacyAlertBtnHeigth", value); }
        public Builder setPrivacyAlertBtnTextColor(int value) { return put("PrivacyAlertBtnTextColor", value); }
        public Builder setPrivacyAlertBtnTextSize(int value) { return put("PrivacyAlertBtnTextSize", value); }
        public Builder setPrivacyAlertBtnWidth(int value) { return put("PrivacyAlertBtnWidth", value); }
        public Builder setPrivacyAlertContentAlignment(int value) { return put("PrivacyAlertContentAlignment", value); }
        public Builder setPrivacyAlertContentBaseColor(int value) { return put("PrivacyAlertContentBaseColor", value); }
        public Builder setPrivacyAlertContentColor(int value) { return put("PrivacyAlertContentColor", value); }
        public Builder setPrivacyAlertContentHorizontalMargin(int value) { return put("PrivacyAlertContentHorizontalMargin", value); }
        public Builder setPrivacyAlertContentTextSize(int value) { return put("PrivacyAlertContentTextSize", value); }
        public Builder setPrivacyAlertContentVerticalMargin(int value) { return put("PrivacyAlertContentVerticalMargin", value); }
        public Builder setPrivacyAlertHeight(int value) { return put("PrivacyAlertHeight", value); }
        public Builder setPrivacyAlertTitleColor(int value) { return put("PrivacyAlertTitleColor", value); }
        public Builder setPrivacyAlertTitleOffsetY(int value) { return put("PrivacyAlertTitleOffsetY", value); }
        public Builder setPrivacyAlertTitleTextSize(int value) { return put("PrivacyAlertTitleTextSize", value); }
        public Builder setPrivacyAlertWidth(int value) { return put("PrivacyAlertWidth", value); }
        public Builder setPrivacyOffsetY_B(int value) { return put("PrivacyOffsetY_B", value); }
        public Builder setPrivacyTextSize(int value) { return put("PrivacyTextSize", value); }
        public Builder setScreenOrientation(int value) { return put("ScreenOrientation", value); }
        public Builder setSloganOffsetY(int value) { return put("SloganOffsetY", value); }
        public Builder setSloganTextColor(int value) { return put("SloganTextColor", value); }
        public Builder setSloganTextSizeDp(int value) { return put("SloganTextSizeDp", value); }
        public Builder setStatusBarColor(int value) { return put("StatusBarColor", value); }
        public Builder setStatusBarUIFlag(int value) { return put("StatusBarUIFlag", value); }
        public Builder setWebNavColor(int value) { return put("WebNavColor", value); }
        public Builder setWebNavTextColor(int value) { return put("WebNavTextColor", value); }
        public Builder setWebNavTextSizeDp(int value) { return put("WebNavTextSizeDp", value); }
        public Builder setWebViewStatusBarColor(int value) { return put("WebViewStatusBarColor", value); }
        public Builder setCheckedImgPath(String value) { return put("CheckedImgPath", value); }
        public Builder setLogBtnBackgroundPath(String value) { return put("LogBtnBackgroundPath", value); }
        public Builder setLogBtnText(String value) { return put("LogBtnText", value); }
        public Builder setPageBackgroundPath(String value) { return put("PageBackgroundPath", value); }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String value) { return put("PrivacyAlertBtnBackgroundImgPath", value); }
        public Builder setPrivacyBefore(String value) { return put("PrivacyBefore", value); }
        public Builder setUncheckedImgPath(String value) { return put("UncheckedImgPath", value); }
        public Builder setVendorPrivacyPrefix(String value) { return put("VendorPrivacyPrefix", value); }
        public Builder setVendorPrivacySuffix(String value) { return put("VendorPrivacySuffix", value); }
        public Builder setWebNavReturnImgPath(String value) { return put("WebNavReturnImgPath", value); }
        public Builder setAppPrivacyOne(String first, String second) { return put("AppPrivacyOne", new String[]{first, second}); }
        public Builder setAppPrivacyTwo(String first, String second) { return put("AppPrivacyTwo", new String[]{first, second}); }
        public Builder setAuthPageActIn(String first, String second) { return put("AuthPageActIn", new String[]{first, second}); }
        public Builder setAuthPageActOut(String first, String second) { return put("AuthPageActOut", new String[]{first, second}); }
        public Builder setAppPrivacyColor(int baseColor, int color) { return put("AppPrivacyColor", new int[]{baseColor, color}); }
        public Builder setPrivacyAlertCornerRadiusArray(int[] value) { return put("PrivacyAlertCornerRadiusArray", value); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(mValues));
        }
    }
}
