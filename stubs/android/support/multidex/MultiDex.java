// A small replacement for the support library's MultiDex, which no registry serves.
// On API 21 and later the platform loads every dex file itself, so install does nothing.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Does nothing below API 21 too, unlike MultiDex.
     */
    public static void install(Context context) {
    }
}
