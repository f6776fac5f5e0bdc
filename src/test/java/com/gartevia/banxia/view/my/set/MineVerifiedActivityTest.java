/*
 * My verification, reached from Me: real-person verification takes a photo with the camera, the
 * photo goes up through OSS and selfAuthPerson verifies the user; the WeChat row opens its dialog.
 */
package com.gartevia.banxia.view.my.set;

import com.gartevia.banxia.view.my.dialog.WxWithdrawalDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
