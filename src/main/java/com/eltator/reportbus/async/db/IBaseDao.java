/*
 * Declares the table operations each DAO supplies for its row type T: delete by clause, insert of
 * one row or a list, selects and update by clause.
 */
package com.eltator.reportbus.async.db;

import java.util.List;
import java.util.Map;

/**
 * The table operations of a DAO.
 */
public interface IBaseDao<T> {

    int delete(String whereClause, String[] whereArgs);

    boolean insert(List<T> list);

    long insert(T t);

    List<T> selectAll();

    List<T> selectWithArgs(String[] selectionArgs);

    T selectSingle(Map<String, Object> map);

    int update(T t, String whereClause, String[] whereArgs);
}
