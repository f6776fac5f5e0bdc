/*
 * My verification, reached from Me: real-person verification takes a photo with the camera, the
 * photo goes up through OSS and selfAuthPerson verifies the user; the WeChat row opens its dialog;
 * real-name verification checks its form and hands over to Alipay, which isn't installed here, so the
 * user stays unverified; binding an Alipay account checks its form and shows the bound account.
 */
package com.gartevia.banxia.view.my.set;

import com.gartevia.banxia.view.my.dialog.WxWithdrawalDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Native graphics, as the start runs: the real-person photo is decoded for its preview before it goes up.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineVerifiedActivityTest extends SetTest {

    private void openVerified(String userId) {
        signIn(userId);
        driver.launch();
        tap("tv_sure");
        tap("我的");
        driver.waitFor(700);
        tap("我的认证");
        assertEquals(driver.screen(), MineVerifiedActivity.class, top(MineVerifiedActivity.class));
    }

    @Test
    public void peoplePhotoGoesUpAndVerifies() throws Exception {
        openVerified("100003");
        JsonObject u = server.store().user("100003");
        tap("ll_real_layout");
        tap("tv_go_auth");
        driver.answerPermission(true);
        driver.waitFor(500);
        assertEquals(PeopleAuthCameraActivity.class, top(PeopleAuthCameraActivity.class));
        File photo = File.createTempFile("face", ".png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        driver.pick(Collections.singletonList(photo));
        driver.waitFor(500);
        tap("tv_sure");
        assertEquals(MineVerifiedActivity.class, top(MineVerifiedActivity.class));
        assertEquals(1, u.get("personAuth").getAsInt());
    }

    @Test
    public void wechatRowOpensItsDialog() {
        openVerified("100002");
        tap("ll_bind_wx_layout");
        waitUntil(() -> driver.screen().contains(WxWithdrawalDialog.class.getName()));
        assertTrue(driver.screen(), driver.screen().contains(WxWithdrawalDialog.class.getName()));
    }

    @Test
    public void realNameGoesToAlipayAndStaysUnverified() {
        openVerified("100005");
        tap("ll_card_layout");
        assertEquals(VerifiedActivity.class, top(VerifiedActivity.class));
        driver.type("ed_name", "张");
        tap("rl_verified_layout");
        assertTrue(driver.screen(), driver.screen().contains("toast: 姓名最少2个字符"));
        driver.type("ed_name", "张伟");
        tap("rl_verified_layout");
        assertTrue(driver.screen(), driver.screen().contains("toast: 身份证号码不能为空"));
        driver.type("ed_card", "110101199003071234");
        tap("rl_verified_layout");
        assertTrue(driver.screen(), driver.screen().contains("toast: 未安装支付宝"));
        JsonObject u = server.store().user("100005");
        assertEquals("110101199003071234", u.getAsJsonObject("realNameCertify").get("identityId").getAsString());
        assertTrue(!u.has("realName"));
        assertTrue(driver.screen(), driver.screen().contains("去支付宝认证"));
    }

    @Test
    public void alipayAccountIsCheckedAndBound() {
        openVerified("100006");
        tap("ll_bind_alipay_layout");
        assertEquals(BindAliPayActivity.class, top(BindAliPayActivity.class));
        tap("tv_sure_bind");
        assertTrue(driver.screen(), driver.screen().contains("toast: 支付宝账号不能为空"));
        driver.type("ed_ali", "juzi1006@example.com");
        tap("tv_sure_bind");
        assertTrue(driver.screen(), driver.screen().contains("toast: 真实姓名不能为空"));
        driver.type("ed_real_name", "李橘");
        tap("tv_sure_bind");
        assertEquals(MineVerifiedActivity.class, top(MineVerifiedActivity.class));
        waitUntil(() -> driver.screen().contains("绑定支付宝(juzi1006@example.com)"));
        assertTrue(driver.screen(), driver.screen().contains("绑定支付宝(juzi1006@example.com)"));
        assertEquals("李橘", server.store().user("100006").get("alipayName").getAsString());
    }
}
