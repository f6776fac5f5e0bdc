/*
 * Sends a picture from the phone's gallery: onClick opens the picker, and the picked image is
 * copied into the app's cache and sent as an image message of the chat.
 */
package com.gartevia.banxia.nim.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.gartevia.banxia.nim.common.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a gallery image and sends it as an image message: onClick opens a content
 * picker with a code from makeRequestCode, and onActivityResult, which gets that code back reduced
 * to its low byte, copies the picked content into the cache directory and sends the copy through
 * the chat's sendMessage.
 */
public class ImageAction extends BaseAction {

    private static final int PICK_IMAGE = 1;

    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // For the first action (index 0) the code is (1 << 8) + 1 = 257; the panel decodes index
        // (257 >> 8) - 1 = 0 and hands back 257 & 0xff = 1, which onActivityResult compares with
        // PICK_IMAGE.
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(data.getData());
        if (file == null) {
            ToastHelper.showToast(getActivity(), "图片读取失败");
            return;
        }
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

    /**
     * Returns null when the stream cannot be opened or any read or write throws, so the caller
     * shows a toast instead of sending.
     */
    private File copyToCache(Uri uri) {
        File file = new File(getActivity().getCacheDir(), "nim_image_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
