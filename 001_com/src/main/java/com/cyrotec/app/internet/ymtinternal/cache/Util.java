package com.cyrotec.app.internet.ymtinternal.cache;

import java.nio.charset.Charset;

/**
 * Charset of the cache's line-based files.
 */
final class Util {
    /**
     * The only charset StrictLineReader accepts.
     */
    static final Charset SUPPORTED_CHARSET = Charset.forName("US-ASCII");

    private Util() {
    }
}
