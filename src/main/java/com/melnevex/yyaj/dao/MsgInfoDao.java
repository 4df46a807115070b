/*
 * Wraps an ORMLite Dao for MsgBean rows obtained from DatabaseHelper. If getDao throws in the
 * constructor, msgDaoOpe stays null, and every later call throws a NullPointerException that its
 * own catch logs. Each method swallows exceptions after printing them, so callers cannot tell a
 * failed write from a successful one.
 */
package com.melnevex.yyaj.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the "msginfo" table (local system messages). All calls run on the calling thread.
 */
public class MsgInfoDao {
    private DatabaseHelper helper;
    private Dao<MsgBean, Integer> msgDaoOpe;

    public MsgInfoDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            msgDaoOpe = helper.getDao(MsgBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(MsgBean msg) {
        try {
            msgDaoOpe.create(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All messages, newest first, or null if the query throws.
     */
    public List<MsgBean> queryNum() {
        List<MsgBean> list = null;
        try {
            // false orders descending, so the highest generated ID, the newest row, comes first.
            list = msgDaoOpe.queryBuilder().orderBy("ID", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Marks every message as read.
     */
    public void updateAll() {
        try {
            // No WHERE clause, so every row's num becomes "false", the read marker.
            msgDaoOpe.updateRaw("UPDATE msginfo SET num = ?", "false");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String id) {
        try {
            // The id is bound as a parameter; an id that does not exist deletes nothing and raises
            // no error.
            msgDaoOpe.updateRaw("DELETE FROM msginfo WHERE ID = ?", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
