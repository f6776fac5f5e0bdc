/*
 * Sending an image in chat: the all-files permission page (when not yet granted), MsgSendImageDialog
 * once, then the gallery pick and an IM image message.
 */
package com.gartevia.banxia.nim.business.session.actions;

import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImageActionTest extends ChatAppTest {

    @Test
    public void pickAndSendImage() throws Exception {
        // Arguments are phone, gender 1 and gold 0. signIn creates the user in the store if it is
        // new.
        signIn("13800001251", 1, 0);
        openChat("100004");
        driver.tap("nim_input_image", false);
        // The screen shows this "outside:" line when the app has left for the all-files settings
        // action. The answer grants the permission, and a second tap brings the app back to the
        // image flow.
        if (driver.screen().contains("outside: android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")) {
            driver.answerPermission(true);
            driver.tap("nim_input_image", false);
        }
        // The dialog that appears first carries this text. After bt_know closes it, the next tap
        // on the image button should open the gallery pick instead.
        assertTrue(driver.screen(), driver.screen().contains("我知道了"));
        driver.tap("bt_know", false);
        driver.tap("nim_input_image", false);
        assertTrue(driver.screen(), driver.screen().contains("pick: open"));

        // Four bytes written to a temp .jpg give the pick a real file to send.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        driver.pick(Collections.singletonList(photo));
        // waitUntil gives up silently after 15 s, so the assertion that follows is what actually
        // fails the test.
        waitUntil(() -> lastType() == MsgTypeEnum.image);
        assertEquals(MsgTypeEnum.image, lastType());
    }

    /** The type of the newest message of the newest recent contact, as the IM store keeps it. */
    private MsgTypeEnum lastType() {
        // A one-slot array lets the anonymous callback hand its result back to this method.
        MsgTypeEnum[] type = new MsgTypeEnum[1];
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> contacts) {
                // An empty list yields null, and so does a failed query because the other
                // callbacks leave the slot unset. Either way the caller's equality check fails.
                type[0] = contacts.isEmpty() ? null : contacts.get(0).getMsgType();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        // settle runs the app's pending work so the callback has delivered before the slot is
        // read.
        driver.settle();
        return type[0];
    }
}
