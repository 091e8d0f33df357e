/*
 * Stores chat system tips in the sys_tips table of the message database and reads them back as
 * ChatSysTipsEntity objects. One lazily created instance owns a MessageDBHelper, and each call
 * fetches its database handle from that helper. Writes are batch saves inside a single
 * transaction, deletes by tip type alone or with a dialog or message id, and an update that fills
 * in the message id for a dialog's rows still holding 0. Reads join sys_tips with the friends
 * table and turn each row into an entity with fromCursor, which reads the same column names the
 * saves write. SQL errors in the update and the two saves are caught and reported to EventHandler
 * as AspectJ join points instead of being thrown.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntityV5.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.mass.database.MessageDBHelper;
import com.cyrotec.app.mass.database.dao.interfaces.ISysTipsDao;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class SysTipsDao implements ISysTipsDao {
    /**
     * The save methods write these column names and fromCursor reads them back by name, so both
     * sides change with a rename. The delete and update selections spell some names out as literal
     * text, so a rename must touch those strings too.
     */
    public final static String tableName = "sys_tips";

    public final static String dialogIdColumn = "dialog_id";
    public final static String msgIdColumn = "msg_id";
    public final static String contentColumn = "content";
    public final static String tipTypeColumn = "tip_type";//文案类型
    public final static String positionColumn = "position";
    public final static String cardColumn = "card";

    /**
     * volatile so the double-checked lock in getInstance hands a fully built instance to threads
     * that skip the lock.
     */
    private static volatile SysTipsDao instance;
    // 异常处理的连接点
    private static JoinPoint.StaticPart updateMessageIdHandlerPart;
    private static JoinPoint.StaticPart saveCommonTipsHandlerPart;
    private static JoinPoint.StaticPart saveTipsHandlerPart;
    private MessageDBHelper dbHelper;

    static {
        initJoinPoints();
    }

    /**
     * Builds one static part per catch block when the class loads, each naming this class and the
     * caught exception type. The catch blocks combine it with this and the caught exception to
     * form the join point they log.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SysTipsDao.java", SysTipsDao.class);
        updateMessageIdHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.SysTipsDao", "java.lang.Exception", "e"),
                60);
        saveCommonTipsHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.SysTipsDao",
                "android.database.SQLException", "<missing>"), 130);
        saveTipsHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.SysTipsDao",
                "android.database.SQLException", "<missing>"), 165);
    }

    /**
     * Double-checked locking: the outer test avoids the lock once the instance exists, and the
     * inner test stops two racing threads from both creating one.
     */
    public static SysTipsDao getInstance() {
        if (instance == null) {
            synchronized (SysTipsDao.class) {
                if (instance == null) {
                    instance = new SysTipsDao();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the DAO and all callers share one
     * MessageDBHelper.
     */
    private SysTipsDao() {
        this.dbHelper = new MessageDBHelper(YMTApp.getContext());
        if (HotfixWapperApp.antilazyLoadEnabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 更新消息id
     */
    @Override
    public void updateMessageId(int dialogId, long msgId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(msgIdColumn, msgId);
        try {
            // Only this dialog's rows whose msg_id is still 0 take the new id. For example,
            // dialogId 7 and msgId 9001 bind "7" and set msg_id to 9001 on every tip of dialog 7
            // with msg_id 0, leaving rows that already have an id. CONFLICT_REPLACE resolves a
            // unique-constraint clash by removing the conflicting row instead of failing.
            db.updateWithOnConflict(tableName, contentValues, "dialog_id=? and msg_id =0", new String[]{dialogId + ""}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // The failure is logged and printed but not rethrown, so the caller cannot tell
            // whether the update happened.
            JoinPoint point = Factory.makeJP(updateMessageIdHandlerPart, this, null, e);
            EventHandler.getInstance().logHandlerException(point);
            e.printStackTrace();
        }
    }

    /**
     * 移除
     */
    @Override
    public void deleteByType(String tipsType) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = new String[1];
        args[0] = tipsType;
        // A platform SQLiteDatabase handle is routed through NBSSQLiteInstrumentation, and any
        // other handle runs its own delete; both paths run the same statement. The same split
        // recurs in every write and query below.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            // Removes every tip of this type in all dialogs.
            db.delete(tableName, "tip_type=?", args);
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, tableName, "tip_type=?", args);
        }
    }

    @Override
    public void deleteByTypeAndDialog(String tipsType, String dialogId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = new String[2];
        args[0] = tipsType;
        args[1] = dialogId;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            // Narrows the type delete to one dialog; if no row matches both values, the table is
            // left as it was.
            db.delete(tableName, "tip_type=? and dialog_id=?", args);
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, tableName, "tip_type=? and dialog_id=?", args);
        }
    }

    @Override
    public void deleteByTypeAndMsg(String tipsType, String msgId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = new String[2];
        args[0] = tipsType;
        args[1] = msgId;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.delete(tableName, "tip_type=? and msg_id=?", args);
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, tableName, "tip_type=? and msg_id=?", args);
        }
    }

    //将通用提示语存入数据库中
    @Override
    public synchronized void saveCommonTips(List<ChatCommonTips> entities) {
        // synchronized on the singleton, so saveCommonTips and saveTips cannot run their
        // transactions through this object at the same time.
        ContentValues contentValues;
        // All rows of one call share a transaction. setTransactionSuccessful runs only after the
        // last insert, so any exception thrown in the loop lets endTransaction roll back the whole
        // batch.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            for (ChatCommonTips commonTips : entities) {
                // Each ChatCommonTips groups the tips of one dialog, and every row takes the
                // group's dialog id rather than one from the tip. For example, a group for dialog
                // 5 holding three tips yields three rows with dialog_id 5.
                for (ChatSysTipsEntity tipsEntity : commonTips.getMsg()) {
                    contentValues = new ContentValues();
                    contentValues.put(SysTipsDao.dialogIdColumn, commonTips.getDialog_id());
                    contentValues.put(SysTipsDao.msgIdColumn, tipsEntity.getMessage_id());
                    contentValues.put(SysTipsDao.contentColumn, tipsEntity
                            .getContent());
                    contentValues.put(SysTipsDao.tipTypeColumn, tipsEntity
                            .getType());
                    contentValues.put(SysTipsDao.positionColumn, tipsEntity
                            .getPosition());
                    // The card is stored as its Gson JSON text, and fromCursor hands that text
                    // back unchanged.
                    contentValues.put(SysTipsDao.cardColumn, NBSGsonInstrumentation.toJson(new Gson(), tipsEntity.getCard()));
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        // replaceOrThrow uses SQLite REPLACE: a row clashing with a unique
                        // constraint replaces the old row, and other errors throw SQLException.
                        db.replaceOrThrow(tableName, null, contentValues);
                    } else {
                        NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, tableName, null, contentValues);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            JoinPoint point = Factory.makeJP(saveCommonTipsHandlerPart, this, null, e);
            EventHandler.getInstance().logHandlerException(point);
            // Returning from the catch skips setTransactionSuccessful, and the finally block still
            // ends the transaction, so the batch is discarded.
            return;
        } finally {
            db.endTransaction();
        }
    }

    //将提示语存入数据库中
    @Override
    public synchronized void saveTips(List<ChatSysTipsEntity> entities) {
        ContentValues contentValues;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            for (ChatSysTipsEntity tipsEntity : entities) {
                contentValues = new ContentValues();
                // Unlike saveCommonTips, each row takes its dialog id from the tip itself.
                contentValues.put(SysTipsDao.dialogIdColumn, tipsEntity.getDialog_id());
                contentValues.put(SysTipsDao.msgIdColumn, tipsEntity.getMessage_id());
                contentValues.put(SysTipsDao.contentColumn, tipsEntity
                        .getContent());
                contentValues.put(SysTipsDao.tipTypeColumn, tipsEntity
                        .getType());
                contentValues.put(SysTipsDao.positionColumn, tipsEntity
                        .getPosition());
                contentValues.put(SysTipsDao.cardColumn, NBSGsonInstrumentation.toJson(new Gson(), tipsEntity.getCard()));
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.replaceOrThrow(tableName, null, contentValues);
                } else {
                    NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, tableName, null, contentValues);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            JoinPoint point = Factory.makeJP(saveTipsHandlerPart, this, null, e);
            EventHandler.getInstance().logHandlerException(point);
            return;
        } finally {
            db.endTransaction();
        }
    }

    //按对话查询提示语
    @Override
    public ArrayList<ChatSysTipsEntity> queryByDialog(int dialogId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c;
        ArrayList<ChatSysTipsEntity> rets = new ArrayList<>();
        String[] args = new String[1];
        // The dialog id is bound as its decimal text, for example 12 becomes "12".
        args[0] = dialogId + "";

        // Inner join with friends: a tip is returned only when its dialog also has a friends row,
        // and no order is set. select * yields the dialog_id column of both tables, and the join
        // condition makes them equal, so fromCursor gets the same value whichever one it finds.
        c = !((Object) db instanceof android.database.sqlite.SQLiteDatabase) ? db.rawQuery("select * from " + tableName + ",friends where friends." + SysTipsDao.dialogIdColumn + " = " + tableName + "." + SysTipsDao.dialogIdColumn + " and " + tableName + "." + SysTipsDao.dialogIdColumn + " = ?", args) : NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, "select * from " + tableName + ",friends where friends." + SysTipsDao.dialogIdColumn + " = " + tableName + "." + SysTipsDao.dialogIdColumn + " and " + tableName + "." + SysTipsDao.dialogIdColumn + " = ?", args);

        // A null cursor gives an empty list; otherwise the cursor is closed after the last row.
        if (c != null) {
            while (c.moveToNext()) {
                ChatSysTipsEntity entity = fromCursor(c);
                rets.add(entity);
            }
            c.close();
        }

        return rets;
    }

    /**
     * Reads the current row without moving the cursor. getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is absent, so the cursor must carry all six sys_tips
     * columns.
     */
    public static ChatSysTipsEntity fromCursor(Cursor c) {
        ChatSysTipsEntity tipsEntity = new ChatSysTipsEntity();
        // dialog_id is read as a number and returned as text, for example 42 becomes "42".
        tipsEntity.setDialog_id(String.valueOf(c.getLong(c
                .getColumnIndexOrThrow(SysTipsDao.dialogIdColumn))));
        tipsEntity.setContent(c.getString(c
                .getColumnIndexOrThrow(SysTipsDao.contentColumn)));
        // The message id is read as an int.
        tipsEntity.setMessage_id(c.getInt(c
                .getColumnIndexOrThrow(SysTipsDao.msgIdColumn)));
        tipsEntity.setPosition(c.getString(c
                .getColumnIndexOrThrow(SysTipsDao.positionColumn)));

        tipsEntity.setType(c.getString(c
                .getColumnIndexOrThrow(SysTipsDao.tipTypeColumn)));
        tipsEntity.setCard(c.getString(c
                .getColumnIndexOrThrow(SysTipsDao.cardColumn)));

        return tipsEntity;
    }
}
