/*
 * Opens the ORMLite database file at schema version 1 and creates the dianzhu table when the file
 * is first created. getHelper returns the helper that OpenHelperManager hands out for this class.
 */
package com.sellenex.buymylove.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.buymylove.sql.DianzhuBean;

import java.sql.SQLException;

/**
 * ORMLite 数据库帮助类
 */
public class DbUtils extends OrmLiteSqliteOpenHelper {

	public DbUtils(Context context) {
		super(context, "ormlite_gouwoai.db", null, 1);
	}

	public static DbUtils getHelper(Context context) {
		return OpenHelperManager.getHelper(context, DbUtils.class);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, DianzhuBean.class);
		} catch (SQLException e) {
			// onCreate cannot declare SQLException, so a failed table creation is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
