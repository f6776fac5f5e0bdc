/*
 * Builds styled text for TextView and EditText widgets: partial coloring, emoji conversion through
 * MoonUtil, input filters, larger touch areas, and rule-driven rendering. In rule-driven
 * rendering, each RenderColorBean placeholder in a template string is replaced by its value and
 * covered by a color, clickable or avatar span. The rule renderer first rewrites the template
 * while collecting TextSpanColorBean entries (a style plus a start and end offset). It then turns
 * the final text into an emoji-converted SpannableString and applies every collected span to it.
 * When any rule asks for an avatar, the collection runs on an RxJava io thread, because Glide
 * loads the images synchronously, and the result is applied back on the main thread; otherwise
 * everything runs inline on the caller's thread. Clickable spans only respond once
 * setOpenRulerClick has given the view a LinkMovementMethod.
 */
package com.gartevia.banxia.util.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.gartevia.banxia.L;
import com.gartevia.banxia.constant.NameString;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.nim.business.session.emoji.MoonUtil;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.EmptyUtil;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.widget.GlideUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds only static helpers; the single field is the default touch-area enlargement.
 */
public class TextViewUtil {
    /**
     * Default enlargement for expendTouchArea, converted once from 50 dp to pixels when the class
     * is initialized.
     */
    public static int ExpendSizeNormal = DisplayUtil.dip2px(50);

    /*** 设置文本内容并光标到尾部**/
    public static void setTextEditIndex(EditText editText, String text) {
        // The cursor goes to the stored length, which input filters may have cut shorter than
        // text.length(). The catch only prints the error.
        try {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String checkSpecialChar(String hint) {
        // Rebuilds the string from the characters that checkSpecialAsicc does not flag; flag
        // records whether any character was dropped.
        StringBuffer resultBuffer = new StringBuffer();
        Boolean flag = false;
        char[] originalCharArray = hint.toCharArray();
        //遍历所有待处理字符串，将符合要求的字符重新拼接
        for (int cursorPosition = 0; cursorPosition < originalCharArray.length; cursorPosition ++) {
            //如果在非法字符黑名单备选库中找到相应字符则不将其拼接到结果StringBuffer中并改变flag，若不存在则拼接。
            if (checkSpecialAsicc(originalCharArray[cursorPosition])) {
                flag = true;
            } else {
                resultBuffer = resultBuffer.append(originalCharArray[cursorPosition]);
            }
        }
        // Returns the filtered string only if something was removed, after showing a centered
        // toast. When nothing matched it returns null, so callers must read null as "keep the
        // original". For "a", char 12288, "b" the result is "ab" plus the toast.
        if (flag) {
            ToastUtil.showCenter("输入中有非法字符已被过滤,请核对");
            return resultBuffer.toString();
        }
        return null;
    }
    /*** 只设置字符串的部分文字颜色**/
    public static SpannableString setTextColorJubu(String tvAll, String color, int start, int end) {
        // start and end are character offsets into tvAll, with end exclusive. color must be a
        // string Color.parseColor accepts, otherwise it throws IllegalArgumentException.
        SpannableString spannableString = new SpannableString(tvAll);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /*** 只设置字符串的部分文字颜色**/
    public static SpannableString setTextColorJubu(String tvAll, String tvJubu, String color) {
        SpannableString spannableString = new SpannableString(tvAll);
        // Only the first occurrence of tvJubu is colored, and tvJubu must occur in tvAll, since a
        // missing substring gives start -1 as the span start. Example: tvAll "Total 12 items" with
        // tvJubu "12" gives a span from 6 to 8.
        int jubuStart = tvAll.indexOf(tvJubu);
        int jubuEnd = jubuStart + tvJubu.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), jubuStart, jubuEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /*** 只设置字符串的部分文字颜色**/
    public static SpannableString setTextColorJubu(String tvAll, String tvJubu, int colorRex) {
        // Same as the string-color overload, but takes a resolved color int, so no parsing
        // happens.
        SpannableString spannableString = new SpannableString(tvAll);
        int jubuStart = tvAll.indexOf(tvJubu);
        int jubuEnd = jubuStart + tvJubu.length();
        spannableString.setSpan(new ForegroundColorSpan(colorRex), jubuStart, jubuEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /*** 设置输入框的文本过滤器 */
    public static void setChatInputfilter(EditText editText, int maxLen) {
        // setFilters replaces any filters the EditText already had. TextView applies filters in
        // array order, so the chat character filter runs first and the length limit is checked
        // against the already filtered text.
        InputFilter maxLenRFilter = new InputFilter.LengthFilter(maxLen);
        InputFilter charFilter = CharFilter.chatInputFilter();
        InputFilter[] filters = new InputFilter[2];
        filters[0] = charFilter;
        filters[1] = maxLenRFilter;
        editText.setFilters(filters);
    }
    /*** 渲染颜色 */
    public static void setColorRulerText(TextView textView, String txtAll, List<RenderColorBean> list, RulerColorNavOnClick rulerColorNavOnClick) {
        // Convenience entry with default emoji alignment 0, emoji scale 0.6 and avatar images of
        // 24 dp.
        setColorRulerTextEmojiScale(textView, txtAll,list,0,0.6f , rulerColorNavOnClick,24);
    }

    /*** 渲染颜色 */
    public static void setColorRulerTextEmojiScale(TextView textView, String txtAll, List<RenderColorBean> list,int align_type,float scale, RulerColorNavOnClick rulerColorNavOnClick,int imageWH) {
        try {
            // Drops any pending IME composing region before the text is replaced.
            textView.clearComposingText();
            // Without rules the text only gets emoji conversion through MoonUtil, using the given
            // alignment and scale.
            if (EmptyUtil.isEmpty(list) ) {
                MoonUtil.identifyFaceExpression(NimUIKit.getContext(), textView, txtAll, align_type,scale);
                return;
            }
	
	        // A single avatar rule anywhere in the list sends the whole rendering down the
	        // asynchronous path.
	        Boolean isHaveAvatarNickName = false;
	        for (RenderColorBean bean : list) {
		        if (EmptyUtil.isNotEmpty(bean.getSyncYunxin()) && bean.getSyncYunxin().equals(NameString.RULER_AVATARNICKNAME)) {
			        isHaveAvatarNickName = true;
		        }
	        }
            // txtAll inside this bean is the working text. Every placeholder replacement rewrites
            // it, and every start index is searched in the rewritten text, so each rule sees the
            // output of the rules before it.
            RulerViewParamsBean rulerViewParamsBean = new RulerViewParamsBean(txtAll,list,rulerColorNavOnClick,imageWH);
            if (isHaveAvatarNickName){
                // Glide's submit().get() blocks until the image is ready, so this branch runs on
                // Schedulers.io() and returns before the text appears. The TextView is only
                // updated later on the main thread.
                Observable.just(rulerViewParamsBean)
                        .subscribeOn(Schedulers.io())
                        .map(new  Function<RulerViewParamsBean, List<TextSpanColorBean>>(){

                            @Override
                            public List<TextSpanColorBean> apply(RulerViewParamsBean bean) throws Throwable {
                                List<TextSpanColorBean> listSpan = new LinkedList<>();
                                for (RenderColorBean colorTxtBean : list) {
                                    // A placeholder that does not occur in the working text is
                                    // skipped and gets no span.
                                    int start = rulerViewParamsBean.txtAll.indexOf(colorTxtBean.getPlaceholder());
                                    if (start < 0) {
                                        continue;
                                    }
                                    if (EmptyUtil.isNotEmpty(colorTxtBean.getSyncYunxin())) {
                                        if (colorTxtBean.getSyncYunxin().equals(NameString.RULER_AVATARNICKNAME)){
                                            // The placeholder is kept and the value is appended
                                            // right after it: the placeholder characters carry the
                                            // avatar image and the appended value carries the
                                            // clickable colored name. Example: placeholder "{a}"
                                            // at 5 with value "Tom" gives endR 8 and endOverStatus
                                            // 11, so an image span covers 5 to 8 and a click span
                                            // covers 8 to 11.
                                            String overTagStatusValueAll = colorTxtBean.getPlaceholder();
                                            String overTagStatusStatus = colorTxtBean.getValue();
                                            int endR = start + overTagStatusValueAll.length();
                                            int endOverStatus = endR + overTagStatusStatus.length();
                                            // replace rewrites every occurrence of the
                                            // placeholder, but spans are only built for the first
                                            // one, found at start.
                                            shiftSpans(listSpan, rulerViewParamsBean.txtAll, overTagStatusValueAll, overTagStatusStatus.length());
                                            rulerViewParamsBean.txtAll = rulerViewParamsBean.txtAll.replace(overTagStatusValueAll, overTagStatusValueAll + "" + overTagStatusStatus);
                                            // An unknown user falls back to the launcher icon, so
                                            // an image span can still be built.
                                            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(colorTxtBean.getSuid());
                                            final Drawable[] drawable =new Drawable[1];
                                            try {
                                                // Blocking load on the io thread with GlideUtil's
                                                // circular options; a failed load falls back to the
                                                // launcher icon.
                                                try {
                                                    drawable[0] = Glide.with(textView.getContext()).asDrawable()
                                                            .load(userInfo == null ? com.gartevia.banxia.R.mipmap.ic_launcher : userInfo.getAvatar())
                                                            .apply(GlideUtil.getInstance().optionsCircle)
                                                            .submit().get();
                                                } catch (Exception loadError) {
                                                    L.test("错误："+ loadError.toString());
                                                    drawable[0] = Glide.with(textView.getContext()).asDrawable()
                                                            .load(com.gartevia.banxia.R.mipmap.ic_launcher)
                                                            .apply(GlideUtil.getInstance().optionsCircle)
                                                            .submit().get();
                                                }
                                                // The image is made square, imageWH dp on each side,
                                                // converted to pixels.
                                                drawable[0].setBounds(0, 0, DisplayUtil.dip2px(rulerViewParamsBean.imageWH), DisplayUtil.dip2px(rulerViewParamsBean.imageWH));
                                                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable[0]);
                                                // Each TextSpanColorBean stores a style and a
                                                // half-open range that is only applied after the
                                                // text is final.
                                                TextSpanColorBean spanColorBeanImage = new TextSpanColorBean(imageSpan,start,endR);
                                                listSpan.add(spanColorBeanImage);
                                                TextSpanColorBean spanColorBeanColor = new TextSpanColorBean(new ClickableSpan() {
                                                    @Override
                                                    public void updateDrawState(TextPaint ds) {
                                                        // The name takes the rule's color, loses the link
                                                        // underline and has its shadow layer cleared.
                                                        ds.setColor(Color.parseColor(colorTxtBean.getColor()));
                                                        ds.setUnderlineText(false);
                                                        ds.clearShadowLayer();
                                                    }

                                                    @Override
                                                    public void onClick(View widget) {
                                                        // Without a caller callback, navTo gets the
                                                        // TextView's own Activity when its context is one,
                                                        // otherwise the activity ActivityManager reports as
                                                        // current.
                                                        if (rulerColorNavOnClick == null) {
                                                            if (textView.getContext() != null && textView.getContext() instanceof Activity) {
                                                                NavToUtils.navTo((Activity) textView.getContext(), colorTxtBean.getNavTo());
                                                            } else {
                                                                NavToUtils.navTo(ActivityManager.getInstance().getCurrent(), colorTxtBean.getNavTo());
                                                            }
                                                        } else {
                                                            // A caller-supplied callback receives the whole rule
                                                            // and takes the place of the default navigation.
                                                            rulerColorNavOnClick.onClick(colorTxtBean);
                                                        }
                                                    }
                                                },endR,endOverStatus);
                                                listSpan.add(spanColorBeanColor);
                                              continue;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                L.test("错误："+ e.toString());
                                                continue;
                                            }

                                        } else  if (colorTxtBean.getSyncYunxin().equals(NameString.RULER_NICKNAME) || colorTxtBean.getSyncYunxin().equals(NameString.RULER_NICKNAME2) ||  colorTxtBean.getSyncYunxin().equals(NameString.RULER_MENTIONNICKNAME)) {
                                            String txtColorName;
                                            // When the value contains NameString.AITE, an "@" is
                                            // put in front of it before it replaces the
                                            // placeholder.
                                            if (colorTxtBean.getValue().contains(NameString.AITE)) {
                                                txtColorName = "@" + colorTxtBean.getValue();
                                            } else {
                                                txtColorName = colorTxtBean.getValue();
                                            }
                                            if (EmptyUtil.isEmpty(txtColorName)) {
                                                txtColorName = colorTxtBean.getValue();
                                            }
                                            shiftSpans(listSpan, rulerViewParamsBean.txtAll, colorTxtBean.getPlaceholder(), txtColorName.length() - colorTxtBean.getPlaceholder().length());
                                            rulerViewParamsBean.txtAll = rulerViewParamsBean.txtAll.replace(colorTxtBean.getPlaceholder(), txtColorName);
                                            // end is start plus the replacement length. Example:
                                            // placeholder "{n}" at 3 replaced by "Amy" gives a
                                            // span from 3 to 6.
                                            int end = txtColorName.length() + start;
                                            // Rules without navTo only get a color. Rules with
                                            // navTo become clickable, still in their color and
                                            // without underline.
                                            if (colorTxtBean.getNavTo() == null) {
                                                listSpan.add(new TextSpanColorBean(new ForegroundColorSpan(Color.parseColor(colorTxtBean.getColor())),start,end));
                                            } else {
                                                listSpan.add(new TextSpanColorBean(new ClickableSpan() {
                                                    @Override
                                                    public void updateDrawState(TextPaint ds) {
                                                        ds.setColor(Color.parseColor(colorTxtBean.getColor()));
                                                        ds.setUnderlineText(false);
                                                    }

                                                    @Override
                                                    public void onClick(View widget) {
                                                        if (rulerColorNavOnClick == null) {
                                                            if (textView.getContext() != null && textView.getContext() instanceof Activity) {
                                                                NavToUtils.navTo((Activity) textView.getContext(), colorTxtBean.getNavTo());
                                                            } else {
                                                                NavToUtils.navTo(ActivityManager.getInstance().getCurrent(), colorTxtBean.getNavTo());
                                                            }
                                                        } else {
                                                            rulerColorNavOnClick.onClick(colorTxtBean);
                                                        }
                                                    }
                                                },start,end));
                                            }
                                            continue;
                                        }
                                        // 其他同步类型不渲染
                                        continue;
                                    }
                                    // Rules with no sync type are plain substitutions: the
                                    // placeholder becomes getValue(), and that range is colored or
                                    // made clickable in the same way.
                                    String txtValue = colorTxtBean.getValue();
                                    shiftSpans(listSpan, rulerViewParamsBean.txtAll, colorTxtBean.getPlaceholder(), txtValue.length() - colorTxtBean.getPlaceholder().length());
                                    rulerViewParamsBean.txtAll = rulerViewParamsBean.txtAll.replace(colorTxtBean.getPlaceholder(), txtValue);
                                    int end = txtValue.length() + start;
                                    if (colorTxtBean.getNavTo() == null) {
                                        listSpan.add(new TextSpanColorBean(new ForegroundColorSpan(Color.parseColor(colorTxtBean.getColor())),start,end));
                                    } else {
                                        listSpan.add(new TextSpanColorBean(new ClickableSpan() {
                                            @Override
                                            public void updateDrawState(TextPaint ds) {
                                                ds.setColor(Color.parseColor(colorTxtBean.getColor()));
                                                ds.setUnderlineText(false);
                                            }

                                            @Override
                                            public void onClick(View widget) {
                                                if (rulerColorNavOnClick == null) {
                                                    if (textView.getContext() != null && textView.getContext() instanceof Activity) {
                                                        NavToUtils.navTo((Activity) textView.getContext(), colorTxtBean.getNavTo());
                                                    } else {
                                                        NavToUtils.navTo(ActivityManager.getInstance().getCurrent(), colorTxtBean.getNavTo());
                                                    }
                                                } else {
                                                    rulerColorNavOnClick.onClick(colorTxtBean);
                                                }
                                            }
                                        },start,end));
                                    }

                                }
                                // The list is handed downstream together with the working text
                                // already rewritten inside rulerViewParamsBean.
                                return  listSpan;
                            }
                        })
                        .doOnError(throwable -> {
                            // Errors from the mapping, such as a bad color string in
                            // Color.parseColor, are logged here. They happen after
                            // setColorRulerTextEmojiScale has returned, so its outer catch never
                            // sees them.
                            L.e("解析渲染规则错误(InRxJava)",throwable);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listSpan -> {
                            //主线程处理：
                            SpannableString textResolve = replaceForScale(textView.getContext(),  rulerViewParamsBean.txtAll,scale,align_type);
                            // The offsets were computed against the final working text from the
                            // map step, which is the same text passed to replaceForScale.
                            for (TextSpanColorBean spanColorBean : listSpan) {
                                textResolve.setSpan(spanColorBean.getCharacterStyle(), spanColorBean.getStartIndex(), spanColorBean.getEndIndex(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            textView.setText(textResolve);

                        }, throwable -> {
                            L.e("解析渲染规则错误(InRxJava)",throwable);
                        });
            } else {
                // With no avatar rules nothing blocks, so the same collection runs synchronously
                // and the text is set before this method returns.
                List<TextSpanColorBean> listSpan = new LinkedList<>();
                for (RenderColorBean colorTxtBean : list) {
                    int rulerNameIndex = rulerViewParamsBean.txtAll.indexOf(NameString.RULER_NICKNAME);
                    int start = rulerViewParamsBean. txtAll.indexOf(colorTxtBean.getPlaceholder());
                    if (start < 0) {
                        continue;
                    }
                    if (EmptyUtil.isNotEmpty(colorTxtBean.getSyncYunxin())) {
                        // Only nickname-style sync types are rendered here. An avatar type never
                        // reaches this branch, because it would have selected the asynchronous
                        // path.
                        if (colorTxtBean.getSyncYunxin().equals(NameString.RULER_NICKNAME) || colorTxtBean.getSyncYunxin().equals(NameString.RULER_NICKNAME2) ||  colorTxtBean.getSyncYunxin().equals(NameString.RULER_MENTIONNICKNAME)) {
                            String txtColorName;
                            if (colorTxtBean.getValue().contains(NameString.AITE)) {
                                txtColorName = "@" + colorTxtBean.getValue();
                            } else {
                                txtColorName = colorTxtBean.getValue();
                            }
                            if (EmptyUtil.isEmpty(txtColorName)) {
                                txtColorName = colorTxtBean.getValue();
                            }
                            shiftSpans(listSpan, rulerViewParamsBean.txtAll, colorTxtBean.getPlaceholder(), txtColorName.length() - colorTxtBean.getPlaceholder().length());
                            rulerViewParamsBean.txtAll = rulerViewParamsBean.txtAll.replace(colorTxtBean.getPlaceholder(), txtColorName);
                            int end = txtColorName.length() + start;
                            if (colorTxtBean.getNavTo() == null) {
                                listSpan.add(new TextSpanColorBean(new ForegroundColorSpan(Color.parseColor(colorTxtBean.getColor())),start,end));
                            } else {
                                listSpan.add(new TextSpanColorBean(new ClickableSpan() {
                                   @Override
                                   public void updateDrawState(TextPaint ds) {
                                       ds.setColor(Color.parseColor(colorTxtBean.getColor()));
                                       ds.setUnderlineText(false);
                                   }

                                   @Override
                                   public void onClick(View widget) {
                                       if (rulerColorNavOnClick == null) {
                                           if (textView.getContext() != null && textView.getContext() instanceof Activity) {
                                               NavToUtils.navTo((Activity) textView.getContext(), colorTxtBean.getNavTo());
                                           } else {
                                               NavToUtils.navTo(ActivityManager.getInstance().getCurrent(), colorTxtBean.getNavTo());
                                           }
                                       } else {
                                           rulerColorNavOnClick.onClick(colorTxtBean);
                                       }
                                   }
                               },start,end));
                            }
                            continue;
                        }
                        // 其他同步类型不渲染
                        continue;
                    }
                    // Same plain substitution as in the asynchronous branch: the placeholder
                    // becomes the value and that range gets a color or a click span.
                    String txtValue = colorTxtBean.getValue();
                    shiftSpans(listSpan, rulerViewParamsBean.txtAll, colorTxtBean.getPlaceholder(), txtValue.length() - colorTxtBean.getPlaceholder().length());
                    rulerViewParamsBean.txtAll = rulerViewParamsBean.txtAll.replace(colorTxtBean.getPlaceholder(), txtValue);
                    int end = txtValue.length() + start;
                    if (colorTxtBean.getNavTo() == null) {
                        listSpan.add(new TextSpanColorBean(new ForegroundColorSpan(Color.parseColor(colorTxtBean.getColor())),start,end));
                    } else {
                        listSpan.add(new TextSpanColorBean(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor(colorTxtBean.getColor()));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                if (rulerColorNavOnClick == null) {
                                    if (textView.getContext() != null && textView.getContext() instanceof Activity) {
                                        NavToUtils.navTo((Activity) textView.getContext(), colorTxtBean.getNavTo());
                                    } else {
                                        NavToUtils.navTo(ActivityManager.getInstance().getCurrent(), colorTxtBean.getNavTo());
                                    }
                                } else {
                                    rulerColorNavOnClick.onClick(colorTxtBean);
                                }
                            }
                        },start,end));
                    }

                }
                // Emoji conversion runs on the fully substituted text, so emoji inside substituted
                // values are converted as well.
                SpannableString textResolve = replaceForScale(textView.getContext(), rulerViewParamsBean. txtAll,scale,align_type);
                for (TextSpanColorBean spanColorBean : listSpan) {
                    textResolve.setSpan(spanColorBean.getCharacterStyle(), spanColorBean.getStartIndex(), spanColorBean.getEndIndex(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(textResolve);
            }

        } catch (Exception e) {
            // Any failure on the synchronous path, including an invalid color string, is logged
            // and leaves the TextView's previous text in place.
            e.printStackTrace();
            L.e("解析渲染规则错误",e);
        }
    }

    /**
     * Emoji conversion with fixed scale 0.6 and alignment 0. If MoonUtil throws, the plain text is
     * returned unstyled, so callers always get a SpannableString.
     */
    public static SpannableString replace(Context context, String text) {
        try {
	        return MoonUtil.replaceEmoticonsValue(context, text,0.6f,0);
        } catch (Exception e) {
            return new SpannableString(text);
        }
    }

    /**
     * Same as replace, but with the caller's scale and alignment and the same plain-text fallback.
     */
    public static SpannableString replaceForScale(Context context, String text,float scale,int align_type) {
        try {
            return MoonUtil.replaceEmoticonsValue(context, text,scale,align_type);
        } catch (Exception e) {
            return new SpannableString(text);
        }
    }

    private static void shiftSpans(List<TextSpanColorBean> listSpan, String txtBefore, String placeholder, int delta) {
        for (int i = 0; i < listSpan.size(); i++) {
            TextSpanColorBean bean = listSpan.get(i);
            listSpan.set(i, new TextSpanColorBean(bean.getCharacterStyle(), shiftIndex(txtBefore, placeholder, bean.getStartIndex(), delta), shiftIndex(txtBefore, placeholder, bean.getEndIndex(), delta)));
        }
    }

    private static int shiftIndex(String txtBefore, String placeholder, int index, int delta) {
        int shifted = index;
        for (int i = txtBefore.indexOf(placeholder); i >= 0 && i + placeholder.length() <= index; i = txtBefore.indexOf(placeholder, i + Math.max(placeholder.length(), 1))) {
            shifted += delta;
        }
        return shifted;
    }

    /*** 扩大点击区域 */
    public static void expendTouchArea(final View view, final int expendSize) {
        // A null view is ignored. The view must already have a parent View, since getParent() is
        // cast and used directly.
        if (view != null) {
            final View parent = (View) view.getParent();
            // Posting to the parent defers the work to a later UI-thread message, by which time
            // the view has normally been laid out and getHitRect reports its real position.
            parent.post(() -> {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                {
                    // Each edge grows by expendSize: a hit rect of (10,10,40,40) with 50 becomes
                    // (-40,-40,90,90).
                    bounds.left = bounds.left - expendSize;
                    bounds.top = bounds.top - expendSize;
                    bounds.right = bounds.right + expendSize;
                    bounds.bottom = bounds.bottom + expendSize;
                    // A parent holds only one TouchDelegate, so enlarging two children of the same
                    // parent this way leaves only the last one active.
                    parent.setTouchDelegate(new TouchDelegate(bounds, view));
                }

            });
        }

    }
    /*****设置渲染字体*****/
    public static void setData( TextView textView,String txtAll, List<DesColorListBean> list) {
        // Without color entries only emoji conversion runs, with alignment 0.
        if (EmptyUtil.isEmpty(list)) {
            MoonUtil.identifyFaceExpression(NimUIKit.getContext(), textView, txtAll, 0);
            return;
        }
        SpannableString textResolve = TextViewUtil.replace(textView.getContext(), txtAll);
        for (DesColorListBean cablBean : list) {
            // Offsets are searched in the original txtAll, and only the first occurrence of each
            // value is colored; values not found are skipped.
            int start = txtAll.indexOf(cablBean.getValue());
            if (start < 0) {
                continue;
            }
            int end = start + cablBean.getValue().length();
            textResolve.setSpan(new ForegroundColorSpan(Color.parseColor(cablBean.getColor())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(textResolve);

    }


    /*** 文本设置链接点击 */
    public static void setOpenRulerClick(TextView textView) {
        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod, so views
        // rendered with clickable rules need this call.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the colored background otherwise drawn while a link is
        // pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Returns true for the three exact codes 12288, 12644 and 8238, and for any value strictly
     * between 65136 and 65279, with both bounds excluded. checkSpecialChar drops every character
     * flagged here.
     */
    public static boolean checkSpecialAsicc( int asicc ){
        boolean flag = false;
        if (asicc == 12288) {
            flag = true;
        } else if (asicc == 12644) {
            flag = true;
        }else if(asicc == 8238) {
            flag = true;
        }
        else if(65136 < asicc && asicc < 65279) {
            flag = true;
        }
        return flag;
    }
}
