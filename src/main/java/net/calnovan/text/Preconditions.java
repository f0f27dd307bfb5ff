/*
 * Null check that returns its argument, so callers can check and assign in one step.
 */
package net.calnovan.text;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
