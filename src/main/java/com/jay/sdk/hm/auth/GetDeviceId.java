/*
 * Returns the id stored in UserStore. When that is empty, it returns a fresh MD5 of a random UUID
 * instead, as 32 lowercase hex digits.
 */
package com.jay.sdk.hm.auth;

import android.content.Context;
import android.text.TextUtils;

import com.jay.sdk.hm.utils.UserStore;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * An id for this install: the MD5 of a random UUID, made once and kept in UserStore.
 */
public class GetDeviceId {

    public static String getDeviceId(Context context) {
        String deviceId = UserStore.GetDeviceID(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = md5(UUID.randomUUID().toString());
        }
        return deviceId;
    }

    private static String md5(String text) {
        try {
            // A UUID string is plain ASCII, so the platform's default charset gives the same bytes
            // on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            // BigInteger drops leading zero bytes and signum 1 keeps the value positive; %032x
            // pads the result back to 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch only wraps the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
