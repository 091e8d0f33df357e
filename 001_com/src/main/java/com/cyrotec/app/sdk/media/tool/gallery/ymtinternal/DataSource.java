/*
 * Base for cursor readers that look up columns by name and fall back to a default when the cursor
 * is closed or lacks the column, so parsing goes on past a missing field.
 */
package com.cyrotec.app.sdk.media.tool.gallery.ymtinternal;

import android.database.Cursor;

import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DataSource {

    protected int getInt(Cursor cursor, String key) {
        int columnIndex = hasColumn(cursor, key);
        return columnIndex != -1 ? cursor.getInt(columnIndex) : 0;
    }

    protected long getLong(Cursor cursor, String key) {
        int columnIndex = hasColumn(cursor, key);
        return columnIndex != -1 ? cursor.getLong(columnIndex) : 0;
    }

    protected String getString(Cursor cursor, String key) {
        int columnIndex = hasColumn(cursor, key);
        return columnIndex != -1 ? cursor.getString(columnIndex) : "";
    }

    /**
     * Returns the column index, or -1 when the cursor is closed or getColumnIndexOrThrow throws;
     * the getters above then yield 0, 0 or an empty string.
     */
    protected int hasColumn(Cursor cursor, String key) {
        if (cursor.isClosed()) {
            return -1;
        }

        try {
            return cursor.getColumnIndexOrThrow(key);
        } catch (Exception e) {
          LocalLog.log(e, "com/ymt360/app/sdk/media/tool/gallery/ymtinternal/DataSource");
        }
        return -1;
    }
}
