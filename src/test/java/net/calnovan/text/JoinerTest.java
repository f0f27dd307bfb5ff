/*
 * Checks Joiner: parts of mixed types become text with the separator only between them, an empty
 * list gives an empty string, and a null part throws NullPointerException.
 */
package net.calnovan.text;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class JoinerTest {

    @Test
    public void joinsPartsWithTheSeparatorOnlyBetweenThem() {
        assertEquals("100,2000,32", Joiner.on(",").join(Arrays.asList(100, "2000", 32)));
        assertEquals("", Joiner.on(",").join(Collections.emptyList()));
    }

    @Test(expected = NullPointerException.class)
    public void aNullPartThrows() {
        Joiner.on(",").join(new Object[] {"a", null});
    }
}
