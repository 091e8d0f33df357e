/*
 * A Writer that appends everything to an in-memory StringBuilder. toString returns the text so
 * far. close and flush do nothing, so the writer can still be written to and read after close.
 */
package com.aliyun.common.stream;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {

    private final StringBuilder builder;

    public StringBuilderWriter() {
        builder = new StringBuilder();
    }

    public StringBuilderWriter(final int capacity) {
        builder = new StringBuilder(capacity);
    }


    @Override
    public Writer append(final char value) {
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(final CharSequence value) {
        builder.append(value);
        return this;
    }


    @Override
    public Writer append(final CharSequence value, final int start, final int end) {
        builder.append(value, start, end);
        return this;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    @Override
    public void write(final String value) {
        // A null string is skipped, whereas append(null) goes through StringBuilder and adds the
        // text null.
        if (value != null) {
            builder.append(value);
        }
    }

    @Override
    public void write(final char[] value, final int offset, final int length) {
        // Writer's inherited overloads, such as write(int) and write(char[]), end up here.
        if (value != null) {
            builder.append(value, offset, length);
        }
    }

}
