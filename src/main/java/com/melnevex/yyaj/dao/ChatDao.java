package com.melnevex.yyaj.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.melnevex.yyaj.bean.daobean.ChatBean;
import com.melnevex.yyaj.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the "chat" table (chat records). All calls run on the calling thread.
 */
public class ChatDao {
    private DatabaseHelper helper;
    private Dao<ChatBean, Integer> chatDaoOpe;

    public ChatDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            chatDaoOpe = helper.getDao(ChatBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records of one chat with the given type, in insertion order, or null if the query throws.
     */
    public List<ChatBean> whereLlim(String chatid, String type) {
        List<ChatBean> list = null;
        try {
            list = chatDaoOpe.queryBuilder().orderBy("id", true).where().eq("chatid", chatid).and().eq("type", type).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sets the unheard mark of the records whose message (the voice path) equals message.
     */
    public void updateIsmark(int ismark, String message) {
        try {
            chatDaoOpe.updateRaw("UPDATE chat SET ismark = ? WHERE message = ?", ismark + "", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
