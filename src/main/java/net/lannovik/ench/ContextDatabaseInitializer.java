/*
 * Database initializer that can only be built through create, which keeps the given context and
 * runs setup from the constructor.
 */
package net.lannovik.ench;

import android.content.Context;

public final class ContextDatabaseInitializer extends DatabaseInitializer {
    private Context appContext;

    private ContextDatabaseInitializer(Context context) {
        this.appContext = context;
        setup();
    }

    public static ContextDatabaseInitializer create(Context context) {
        return new ContextDatabaseInitializer(context);
    }

    private void setup() {
    }
}
