/*
 * On class load, installs a name resolver that returns this class's full name, then initializes
 * the history provider.
 */
package net.lannovik.ench;

import alib.wordcommon.search.history.HistoryProvider;

public class itTalkDAOProvider extends HistoryProvider {
    private static String packageName = "net.lannovik.ench";
    static {
        nameResolver = new HistoryNameResolver() {
            @Override
            public String resolveName() {
                return packageName + ".itTalkDAOProvider";
            }
        };
        initialize();
    }
}
