package com.eltator.reportbus.async.db;

import android.content.Context;

/**
 * Where and how a DAO opens its database.
 */
public class DbConfig {

    private Context context;
    private String dbName;
    private int dbVersion;
    /**
     * A folder on shared storage for debug builds; nothing sets it, so the database stays private.
     */
    private String targetDir;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getTargetDir() {
        return targetDir;
    }
}
