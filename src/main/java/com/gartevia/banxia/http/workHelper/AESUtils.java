/*
 * AES (ECB, PKCS5 padding, Base64 text) of the data protocol: the HW-APP header, the form params
 * and the replies are encrypted with it when HttpConfig.IS_ENCRYPT is on. The key is the one the
 * callers pass (a placeholder here); the one-argument decrypt uses the same placeholder.
 */
package com.gartevia.banxia.http.workHelper;

import android.util.Base64;

import com.gartevia.banxia.http.HttpConfig;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String KEY = "YOUR_AES_KEY";

    public static String encrypt(String key, String text) {
        byte[] out = run(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) {
        byte[] out = run(Cipher.DECRYPT_MODE, key, Base64.decode(text, Base64.DEFAULT));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static String decrypt(String text) {
        return decrypt(KEY, text);
    }

    /** The value of the "params" form field for a JSON of the form fields. */
    public static String jsonObjectMake(String json) {
        return HttpConfig.IS_ENCRYPT ? encrypt(KEY, json) : json;
    }

    private static byte[] run(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException("AES failed", e);
        }
    }
}
