/*
 * Stores report rows in one SQLite table and reads them back in click_time order. The constructor
 * chooses the database file. Every public method is synchronized on the instance, so the single
 * connection is used by one thread at a time. Each write runs in its own transaction and returns
 * the base class's failure value when an exception is logged. The inner open helper creates the
 * table and, when the version changes, wipes and recreates it.
 */
package com.eltator.reportbus.async.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.eltator.reportbus.pojo.Report;
import com.eltator.reportbus.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打点事件类
 */

public final class ReportDao extends BaseDao<Report> {
    /**
     * Table name shared by every statement and by the schema in ReportDBHelper.
     */
    private String REPORT_TABLE = "report";

    /**
     * Set once in the constructor and used by every method.
     */
    private SQLiteDatabase database;

    /**
     * Private, so instances must come from the DbConfig constructor.
     */
    private ReportDao() {
    }

    ReportDao(DbConfig config) {
        if (config == null) {
            Logger.e(new RuntimeException("dbConfig is null"));
        }
        if (config.getContext() == null) {
            Logger.e(new RuntimeException("db context is null"));
        }
        // Only debug builds with a target directory try the external file. If that yields null,
        // the database falls back to the open helper in the app's own storage, which runs onCreate
        // or onUpgrade as needed.
        if(Logger.DEBUG && !TextUtils.isEmpty(config.getTargetDir())) {
            database = createDbOnSDCard(config.getContext(), config.getTargetDir(), config.getDbName());
        }
        if (database == null)
            database = new ReportDBHelper(config.getContext().getApplicationContext(), config.getDbName(), config.getDbVersion()).getWritableDatabase();

    }

    @Override
    public synchronized int delete(String whereClause, String[] whereArgs) {
        // Starts at the base value 0, which is returned if the delete throws.
        int result = super.delete(whereClause, whereArgs);
        try {
            database.beginTransaction();
            // Returns the number of rows removed; a null whereClause removes every row.
            result = database.delete(REPORT_TABLE, whereClause,
                    whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return result;
    }

    @Override
    public synchronized long insert(Report report) {
        // The base value -1 stays the result when the insert fails.
        long result = super.insert(report);
        try {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("user_id", report.getUserId());
            cv.put("click_id", report.getClickId());
            cv.put("user_name", report.getUserName());
            cv.put("trace", report.getTrace());
            cv.put("click_time", report.getClickTime());
            cv.put("ext", report.getAdditionalParameters());
            cv.put("is_right_now", report.isRightNow() ? 1 : 0);
            // insertOrThrow turns a constraint failure, such as a null click_id, into an
            // exception, so the transaction rolls back and -1 is returned.
            result = database.insertOrThrow(REPORT_TABLE, null, cv);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return result;
    }

    @Override
    public synchronized boolean insert(List<Report> list) {
        boolean result = super.insert(list);
        SQLiteStatement statement = null;
        try {
            String insert = "INSERT INTO "
                    + REPORT_TABLE
                    + " (user_id, user_name, trace, click_id, click_time, ext, is_right_now) VALUES (?,?,?,?,?,?,?)";

            // Compiled once and reused for every row in the list.
            statement = database.compileStatement(insert);
            database.beginTransaction();
            // All rows share one transaction. If any row throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row, so the method returns false.
            for (Report report : list) {
                // 清除上一条的绑定，未绑定的列写入 NULL
                statement.clearBindings();
                // 加入组装对象进行数据填充
                if (!TextUtils.isEmpty(report.getUserId())) statement.bindString(1, report.getUserId());                // user_id,
                if (!TextUtils.isEmpty(report.getUserName())) statement.bindString(2, report.getUserName());            //         user_name,
                // trace and click_id are bound without a check, and bindString rejects null, so
                // one such report aborts the whole batch.
                statement.bindString(3, report.getTrace());            //      trace,
                statement.bindString(4, report.getClickId());            //      click_id,
                statement.bindLong(5, report.getClickTime());            //       click_time,
                if (!TextUtils.isEmpty(report.getAdditionalParameters())) statement.bindString(6, report.getAdditionalParameters());    //       ext,
                statement.bindLong(7, report.isRightNow() ? 1 : 0);    //               is_right_now
                statement.executeInsert();
            }
            database.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            // Closed even when the batch failed.
            if (statement != null)
                statement.close();
        }
        return result;
    }

    /**
     * Delegates to the base method, which returns null.
     */
    @Override
    public synchronized List<Report> selectAll() {
        return super.selectAll();
    }

    @Override
    public synchronized List<Report> selectWithArgs(String[] selectionArgs) {
        List<Report> list = new ArrayList<>();
        try {
            // Expects two arguments: the is_right_now value and the row limit. For example, {"0",
            // "50"} returns up to 50 batched reports, oldest click_time first. On error it returns
            // the rows read so far, or an empty list.
            String sql = "SELECT * FROM " + REPORT_TABLE + " WHERE is_right_now=? ORDER BY click_time ASC LIMIT ?";
            Cursor cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    String userName = cursor.getString(cursor.getColumnIndex("user_name"));
                    String trace = cursor.getString(cursor.getColumnIndex("trace"));
                    String clickId = cursor.getString(cursor.getColumnIndex("click_id"));
                    int clickTime = cursor.getInt(cursor.getColumnIndex("click_time"));
                    String additionParams = cursor.getString(cursor.getColumnIndex("ext"));
                    // Any stored value other than 1 reads as false.
                    boolean isRightNow = cursor.getInt(cursor.getColumnIndex("is_right_now")) == 1;
                    Report report = new Report(id, userId, userName, trace, clickId, clickTime, additionParams, isRightNow);
                    list.add(report);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return list;
    }

    @Override
    public synchronized Report selectSingle(Map<String, Object> map) {
        return super.selectSingle(map);
    }

    @Override
    public synchronized int update(Report report, String whereClause, String[] whereArgs) {
        // Writes every column of the report over the matching rows and returns the count updated,
        // or 0 on failure.
        int result = super.update(report, whereClause, whereArgs);
        try {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("user_id", report.getUserId());
            cv.put("user_name", report.getUserName());
            cv.put("trace", report.getTrace());
            cv.put("click_id", report.getClickId());
            cv.put("click_time", report.getClickTime());
            cv.put("ext", report.getAdditionalParameters());
            cv.put("is_right_now", report.isRightNow());
            result = database.update(REPORT_TABLE, cv, whereClause,
                    whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return result;

    }

    /**
     * Builds the schema when the database file is new and rebuilds it when the stored version
     * differs.
     */
    private class ReportDBHelper extends SQLiteOpenHelper {

        ReportDBHelper(Context context, String name, int version) {
            super(context, name, null, version);
            Logger.d("SQLiteDatabase version " + version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                // Apart from id, click_id is the only required column, so rows without it are
                // rejected.
                String sql = "CREATE TABLE " + REPORT_TABLE +
                        " (" +
                        "id INTEGER PRIMARY KEY ASC AUTOINCREMENT NOT NULL, " +
                        " user_id CHAR(20), " +
                        " user_name CHAR(20), " +
                        " trace CHAR(20), " +
                        " click_id CHAR(30) NOT NULL," +
                        " click_time INTEGER," +
                        " ext NVARCHAR," +
                        " is_right_now INTEGER" +
                        ")";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
            Logger.d("SQLiteDatabase onCreate");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.beginTransaction();
                // Lists every user table except SQLite's own sqlite_sequence, so all stored
                // reports are dropped.
                String sql = "SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'";
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        db.execSQL("DROP TABLE " + cursor.getString(0));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
            Logger.d("onUpgrade oldVersion:" + oldVersion + ", newVersion:" + newVersion);
            // Recreates the table after the drops, so every version change starts from the current
            // schema with no rows.
            onCreate(db);
        }

    }
}
