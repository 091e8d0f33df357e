// Stand-in for Tencent WCDB (com.tencent.wcdb) on android.database.sqlite (see Cursor): its base SQL error.
package com.tencent.wcdb;

public class SQLException extends RuntimeException {
    public SQLException() {
    }

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
