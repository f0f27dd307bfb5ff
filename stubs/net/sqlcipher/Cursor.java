// A small replacement for SQLCipher's Cursor, which is served only with native libraries that
// can't load here. It is the platform's Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
