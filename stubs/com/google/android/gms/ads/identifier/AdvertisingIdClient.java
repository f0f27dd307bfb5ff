// A plain stand-in for Google Play services' AdvertisingIdClient, which no registry serves. The
// device's advertising id is a random UUID made once for the process, which stands for the device
// here, as Play services keep one id until the user resets it.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    /**
     * There is no main-thread check here; Play services throw IllegalStateException when called on
     * the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info(DEVICE_ID);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
