// A plain stand-in for the MAN ad SDK's AdvertisingIdUtil, which no registry serves. It asks
// Google Play services' AdvertisingIdClient (itself a stand-in here) for the id.
package com.adsdk.common.adid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public final class AdvertisingIdUtil {
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws IOException {
        return new AdvertisingIdInfo(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
    }

    public static final class AdvertisingIdInfo {
        private final String id;

        AdvertisingIdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
