// A plain stand-in for the MAN ad SDK's SecurityUtil, which no registry serves. The SDK's own
// cipher is unknown; this one turns the parameters into URL-safe Base64 and back.
package com.adsdk.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class SecurityUtil {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decrypt(String text) {
        return new String(Base64.decode(text, FLAGS), StandardCharsets.UTF_8);
    }
}
