/*
 * Supplies neutral defaults for every IBaseDao operation, plus a helper that opens a SQLite file
 * in a chosen directory.
 */
package com.eltator.reportbus.async.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BaseDao<T> implements IBaseDao<T> {

    /**
     * An existing file is opened as is, and a missing one is first created empty. The method
     * returns null when MilitaryBox does not report the STORAGE group, when the file cannot be
     * created, or when creation throws; the caller can then fall back to another database.
     */
    SQLiteDatabase createDbOnSDCard(Context context, String dir, String dbName) {
        if (MilitaryBox.isPermissionGroupRequested(context, MilitaryBox.STORAGE)) {
            File file = new File(dir, dbName);
            if (file.exists()) {
                return SQLiteDatabase.openOrCreateDatabase(file, null);
            } else {
                try {
                    if (file.createNewFile()) {
                        return SQLiteDatabase.openOrCreateDatabase(file, null);
                    }
                } catch (Throwable e) {
                    Logger.e("create db failed", e);
                }
            }
        }
        return null;
    }

    /**
     * Subclasses start from these defaults (0, false, -1 and null) and return them when their own
     * work fails.
     */
    @Override
    public int delete(String whereClause, String[] whereArgs) {
        return 0;
    }

    @Override
    public boolean insert(List<T> list) {
        return false;
    }

    @Override
    public long insert(T t) {
        return -1;
    }

    @Override
    public List<T> selectAll() {
        return null;
    }

    @Override
    public List<T> selectWithArgs(String[] selectionArgs) {
        return null;
    }

    @Override
    public T selectSingle(Map<String, Object> map) {
        return null;
    }

    @Override
    public int update(T t, String whereClause, String[] whereArgs) {
        return 0;
    }
}
