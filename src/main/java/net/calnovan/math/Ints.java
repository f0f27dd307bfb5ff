/*
 * Three-way int comparison returning -1, 0 or 1, with no subtraction that could overflow.
 */
package net.calnovan.math;

public final class Ints {
    public static int compare(int a, int b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }
}
