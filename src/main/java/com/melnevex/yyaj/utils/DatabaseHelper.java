/*
 * Manages the OrmLite-backed SQLite database at schema version 1 through one lazily created
 * instance built on the application context. onCreate creates a table for each bean class in
 * TABLES, and onUpgrade drops them all, ignoring missing ones, then recreates them, which discards
 * stored rows. close clears the instance under the class lock, so the next getHelper opens a fresh
 * helper.
 */
package com.melnevex.yyaj.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melnevex.yyaj.bean.daobean.ChatBean;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.bean.daobean.RecentlyBean;
import com.melnevex.yyaj.bean.daobean.RosterBean;

import java.sql.SQLException;

/**
 * 本地数据库（单例）；close 后下一次 getHelper 重新打开
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME = "yyaj.db";
	/**
	 * This order is used for both creating and dropping tables, so a new bean added here is
	 * covered by both callbacks.
	 */
	private static final Class<?>[] TABLES = {RecentlyBean.class, RosterBean.class, MsgBean.class, ChatBean.class};
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			// The application context is stored, so an activity passed in is not kept alive by the
			// static field.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> c : TABLES) {
				TableUtils.createTable(connectionSource, c);
			}
		} catch (SQLException e) {
			// The loop sits inside the try, so one failed create skips the remaining tables and is
			// only logged.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> c : TABLES) {
				TableUtils.dropTable(connectionSource, c, true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		onCreate(database, connectionSource);
	}

	@Override
	public void close() {
		// Locks the same monitor as the static synchronized getHelper, so getHelper cannot hand
		// out the instance while it is being closed.
		synchronized (DatabaseHelper.class) {
			super.close();
			instance = null;
		}
	}
}
