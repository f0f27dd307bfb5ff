/*
 * Joins parts into text with a fixed separator between them. Every join overload funnels into the
 * Appendable appendTo, which writes the first part and then writes a separator before each later
 * part. Parts that are CharSequences are appended directly; others go through toString.
 */
package net.calnovan.text;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

public class Joiner {
    private final String separator;

    public static Joiner on(String separator) {
        return new Joiner(separator);
    }

    private Joiner(String separator) {
        this.separator = Preconditions.checkNotNull(separator);
    }

    /**
     * An empty iterator appends nothing. A null part throws NullPointerException after the earlier
     * parts have already been written.
     */
    public <A extends Appendable> A appendTo(A appendable, Iterator<?> parts) throws IOException {
        Preconditions.checkNotNull(appendable);
        if (parts.hasNext()) {
            appendable.append(toCharSequence(parts.next()));
            while (parts.hasNext()) {
                appendable.append(separator);
                appendable.append(toCharSequence(parts.next()));
            }
        }
        return appendable;
    }

    public final StringBuilder appendTo(StringBuilder builder, Iterator<?> parts) {
        try {
            appendTo((Appendable) builder, parts);
        } catch (IOException impossible) {
            // StringBuilder's append never throws IOException, so reaching this catch is treated
            // as an assertion failure.
            throw new AssertionError(impossible);
        }
        return builder;
    }

    public final String join(Iterable<?> parts) {
        return join(parts.iterator());
    }

    /**
     * For example, Joiner.on(", ") joining the parts 1 and "a" gives "1, a".
     */
    public final String join(Iterator<?> parts) {
        return appendTo(new StringBuilder(), parts).toString();
    }

    public final String join(Object[] parts) {
        return join(Arrays.asList(parts));
    }

    CharSequence toCharSequence(Object part) {
        Preconditions.checkNotNull(part);
        return (part instanceof CharSequence) ? (CharSequence) part : part.toString();
    }
}
