/*
 * Stores contacts in the "roster" table, keyed in use by jid, with type, avatar and nickname. The
 * dao comes from the shared DatabaseHelper in the constructor. Writes and reads run on the
 * caller's thread, except delete, which starts its own thread. Failures are printed; the read
 * methods return null on failure.
 */
package com.melnevex.yyaj.dao;

import android.content.Context;

import com.melnevex.yyaj.bean.daobean.RosterBean;
import com.melnevex.yyaj.utils.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class RosterDao {
    private DatabaseHelper helper;
    private Dao<RosterBean, Integer> rosterDaoOpe;
    private Context context;

    /**
     * On failure the dao field stays null.
     */
    public RosterDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            rosterDaoOpe = helper.getDao(RosterBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * REPLACE overwrites a row that conflicts on a unique key in the table, so adding the same
     * contact again updates it instead of making a duplicate.
     */
    public void add(RosterBean roster_item) {
        try {
            rosterDaoOpe.executeRaw(
                    String.format("REPLACE INTO roster(jid,type,avatar,nickname) VALUES (?,?,?,?)"), roster_item.getJid(), roster_item.getType(), roster_item.getAvatar(), roster_item.getNickname()
            );
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns all rows whose jid column equals the argument: an empty list when none match, null
     * when the query throws.
     */
    public List<RosterBean> queryJid(String jid) {
        List<RosterBean> rosterlist = null;
        try {
            rosterlist = rosterDaoOpe.queryBuilder().where().eq("jid", jid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rosterlist;

    }

    /**
     * Null on failure rather than an empty list.
     */
    public List<RosterBean> listallroster() {
        List<RosterBean> rosterlist = null;
        try {
            rosterlist = rosterDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rosterlist;
    }


    /**
     * Runs after this method returns, so a query made right after it may still see the row.
     */
    public void delete(final String id) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    rosterDaoOpe.executeRaw(
                            String.format("DELETE FROM roster WHERE jid = ?"), id
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


}
