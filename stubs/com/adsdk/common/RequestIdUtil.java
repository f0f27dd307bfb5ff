// A plain stand-in for the MAN ad SDK's RequestIdUtil, which no registry serves: a new random id
// for each ad request.
package com.adsdk.common;

import java.util.UUID;

public final class RequestIdUtil {
    public static String create() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
