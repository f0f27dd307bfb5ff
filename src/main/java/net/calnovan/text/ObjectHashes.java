package net.calnovan.text;

import java.util.Arrays;

import javax.annotation.Nullable;

public final class ObjectHashes {


    /**
     * Generates a hash code for multiple values.
     *
     * @param objects the objects to be hashed
     * @return a hash value of the sequence of input values
     */
    public static int hash(@Nullable Object... objects) {
        // The result depends on the order of the values. A null array hashes to 0, and null
        // elements are allowed.
        return Arrays.hashCode(objects);
    }

}
