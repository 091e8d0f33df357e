// Stand-in for Tencent WCDB (com.tencent.wcdb), the app's SQLite engine. The served library runs on its own
// native library built for Android devices only, which a JVM can't load; this stand-in keeps the same calls
// on the platform's android.database.sqlite. A WCDB cursor is a platform cursor.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
