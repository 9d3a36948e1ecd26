/*
 * Hands out one cached DAO per class name, building the report DAO and its database settings on
 * the first request.
 */
package com.eltator.reportbus.async.db;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 工厂类
 */
public final class DaoFactory {

    private final static Map<String, IBaseDao> cache = new HashMap<>();
    private static String DATA_HUB_REPORT_NAME = "data_hub_report.db";
    /**
     * Raising this version makes the open helper drop and recreate every table.
     */
    private static int DATA_HUB_REPORT_VERSION = 3;

    /**
     * 生产dao对象
     */
    public static IBaseDao getDao(Context context, Class<?> clazz) {
        // A hit returns without locking. A miss rechecks inside the lock, so two racing callers
        // build only one ReportDao. Any other class yields null and is not cached.
        String key = clazz.getName();
        IBaseDao iDao = cache.get(key);
        if (iDao != null) {
            return iDao;
        }
        synchronized (cache) {
            if (clazz == ReportDao.class) {
                iDao = cache.get(key);
                if (iDao != null)
                    return iDao;
                final DbConfig dbConfig = new DbConfig();
                dbConfig.setContext(context);
                dbConfig.setDbName(DATA_HUB_REPORT_NAME);
                dbConfig.setDbVersion(DATA_HUB_REPORT_VERSION);
                iDao = new ReportDao(dbConfig);
                cache.put(key, iDao);
            }
        }
        return iDao;
    }
}
