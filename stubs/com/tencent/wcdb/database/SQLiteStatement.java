// Stand-in for Tencent WCDB (com.tencent.wcdb) on android.database.sqlite (see com.tencent.wcdb.Cursor): a
// compiled statement, run by the platform's statement.
package com.tencent.wcdb.database;

public final class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        SQLiteDatabase.run(() -> { statement.execute(); return null; });
    }

    public int executeUpdateDelete() {
        return SQLiteDatabase.run(statement::executeUpdateDelete);
    }

    public long executeInsert() {
        return SQLiteDatabase.run(statement::executeInsert);
    }

    public void close() {
        statement.close();
    }
}
