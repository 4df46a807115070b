/*
 * Keeps the local list of recent chats in the "recently" table, one row per lowercased chatid with
 * its last message, time, display fields and an unread count in num. The constructor gets the
 * table's ORMLite dao from the shared DatabaseHelper; every method then goes through that one dao.
 * Each write method starts its own thread and returns at once, so callers get no result and two
 * calls made close together may reach the database in either order. Failures in the writes are
 * only printed; listallim is the one synchronous read.
 */
package com.melnevex.yyaj.dao;

import android.content.Context;

import com.melnevex.yyaj.bean.daobean.RecentlyBean;
import com.melnevex.yyaj.utils.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class RecentlyDao {
    /**
     * If getHelper or getDao throws in the constructor, the exception is printed and these fields
     * stay null.
     */
    private DatabaseHelper helper;
    private Dao<RecentlyBean, Integer> iminfoDaoOpe;
    private Context context;

    public RecentlyDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            iminfoDaoOpe = helper.getDao(RecentlyBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an incoming message for a chat and raises its unread count by one.
     */
    public void add(final RecentlyBean recently) {
        synchronized (this) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {

                        // The subquery reads the stored num for this chatid before REPLACE writes
                        // the row. So num becomes that count plus one, or 1 when no row has the
                        // chatid; a stored 4 gives 5. chatid is lowercased in both places so the
                        // lookup and the written row use the same key.
                        iminfoDaoOpe.executeRaw(
                                String.format("REPLACE INTO recently (chatid, lastmessage,updatetime,type,avatar,nickname,num,chattype,build) VALUES (?, ?, ?, ?, ?, ?, COALESCE((SELECT num FROM recently WHERE chatid=?),0) + 1,?,?)"),
                                recently.getChatid().toLowerCase(), recently.getLastmessage(), recently.getUpdatetime(), recently.getType(), recently.getAvatar(), recently.getNickname(), recently.getChatid().toLowerCase(), recently.getChattype(), recently.getBuild()

                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    /**
     * Writes the row with the caller's own num instead of counting up. This suits messages where
     * the count is already known, for example 0 for a chat the user is reading.
     */
    public void addmy(final RecentlyBean recently) {
        synchronized (this) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {

                        iminfoDaoOpe.executeRaw(
                                String.format("REPLACE INTO recently (chatid, lastmessage,updatetime,type,avatar,nickname,num,chattype,build) VALUES (?, ?, ?, ?, ?, ?, ?,?,?)"),
                                recently.getChatid().toLowerCase(), recently.getLastmessage(), recently.getUpdatetime(), recently.getType(), recently.getAvatar(),
                                recently.getNickname(), recently.getNum() + "", recently.getChattype(), recently.getBuild()

                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    /**
     * Returns every stored row, or null when the query throws, so callers must check for null as
     * well as for an empty list.
     */
    public List<RecentlyBean> listallim() {
        List<RecentlyBean> list = null;
        try {
            list = iminfoDaoOpe.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sets the unread count to 0 for one chat. chatid is matched exactly as passed, while add and
     * addmy store it lowercased, so callers pass the lowercased form to reach those rows.
     */
    public void update(final String chatid) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    iminfoDaoOpe.executeRaw(
                            String.format("UPDATE recently SET num = 0 WHERE chatid = ?"),
                            chatid
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Blanks the last-message text for a chat and leaves the rest of the row unchanged.
     */
    public void updateMeg(final String chatid) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    iminfoDaoOpe.executeRaw(
                            String.format("UPDATE recently SET lastmessage = ''  WHERE chatid = ?"),
                            chatid
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Renames a chat in place. No row is created when chatid has none.
     */
    public void updateName(final String chatid, final String nickname) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    iminfoDaoOpe.executeRaw(
                            String.format("UPDATE recently SET nickname = ? WHERE chatid = ?"),
                            nickname,
                            chatid
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Removes the chat's row on a background thread. Matching on chatid is exact, as in update.
     */
    public void delete(final String id) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    iminfoDaoOpe.executeRaw(
                            String.format("DELETE FROM recently WHERE chatid = ?"), id
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


}
