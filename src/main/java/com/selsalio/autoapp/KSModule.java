package com.selsalio.autoapp;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wire encoding of the protocol: AES/ECB/PKCS5Padding with one key per env, then Base64
 * (NO_WRAP).
 */
public class KSModule {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * One 16-byte key per env; an unknown env uses the key of env 0.
     */
    private static final String[] KEYS = {
            "Pl4gW1reK3y-e0#A",
            "Pl4gW1reK3y-e1#B"
    };

    private static SecretKeySpec key(int env) {
        String k = env >= 0 && env < KEYS.length ? KEYS[env] : KEYS[0];
        return new SecretKeySpec(k.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * Returns "" for null input or when encryption fails.
     */
    public static String encrypt(String text, int env) {
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(env));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" for null, empty or undecryptable input.
     */
    public static String decrypt(String text, int env) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(env));
            byte[] out = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Body of the local environment upload: the six values as JSON, encrypted with env 0.
     */
    public static String getNativeData(String md5, String gameId, String gameName, String deviceId,
                                       String loginPassword, String randStr) {
        JSONObject json = new JSONObject(true);
        json.put("md5", md5);
        json.put("gameId", gameId);
        json.put("gameName", gameName);
        json.put("deviceId", deviceId);
        json.put("loginPassword", loginPassword);
        json.put("randStr", randStr);
        return encrypt(json.toJSONString(), 0);
    }
}
