/*
 * Wraps an ORMLite Dao for DianzhuBean rows and passes each call straight through, returning the
 * row counts or lists the Dao gives. getInstance keeps one shared instance built from the first
 * Context it receives, though the public constructor can still create others.
 */
package com.sellenex.buymylove.sql;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.buymylove.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class DianzhuDao {
    private Dao<DianzhuBean, Integer> dao;
    private Context context;
    private static DianzhuDao cdao;

    public static synchronized DianzhuDao getInstance(Context context) {
        if (cdao == null) {
            cdao = new DianzhuDao(context);
        }
        return cdao;
    }

    public DianzhuDao(Context context) {
        this.context = context;
        try {
            // If getDao throws, the exception is only printed and dao stays null, so every later
            // method fails when it touches dao.
            dao = DbUtils.getHelper(context).getDao(DianzhuBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 向数据库中添加记录
    public int add(DianzhuBean pro) throws SQLException {
        int flog = dao.create(pro);
        return flog;
    }

    // 从数据库中删除记录
    public int remove(DianzhuBean pro) throws SQLException {
        int flog = dao.delete(pro);
        return flog;
    }

    public int update(DianzhuBean pro) throws SQLException {
        int flog = dao.update(pro);
        return flog;
    }

    // 查询全部记录
    public List<DianzhuBean> queryAll() throws SQLException {
        List<DianzhuBean> products = dao.queryForAll();
        return products;
    }

    // 根据is_default查找
    public List<DianzhuBean> getCalls(String id) throws SQLException {
        List<DianzhuBean> prosucts = dao.queryForEq("is_default", id);
        return prosucts;
    }
    // 从数据库中删除多条记录
    public int remove(List<DianzhuBean> pros) throws SQLException {
        int flog = dao.delete(pros);
        return flog;
    }

    // 向数据库中判断表是否存在
    public boolean isTable() throws SQLException {
        boolean flog = dao.isTableExists();
        return flog;
    }

    /**
     * Loads every row first and then deletes that whole list in one call; any SQLException is
     * printed and swallowed here, instead of being thrown as in the other methods.
     */
    public void clear() {
        try {
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
