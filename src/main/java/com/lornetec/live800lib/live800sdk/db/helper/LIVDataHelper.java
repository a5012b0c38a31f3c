/*
 * Opens the chat SQLite database through ORMLite and keeps one helper for the whole process,
 * created by getHelper from the application context. On first creation, onCreate makes a table for
 * each bean class in TABLES. onUpgrade drops every listed table and runs onCreate again, so any
 * rise of DATABASE_VERSION discards all stored chat rows. SQLException from table creation or
 * dropping is rethrown as IllegalStateException, because these open-helper callbacks cannot throw
 * a checked exception.
 */
package com.lornetec.live800lib.live800sdk.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lornetec.live800lib.live800sdk.db.bean.LIVConnectionBean;
import com.lornetec.live800lib.live800sdk.db.bean.LIVConversationBean;
import com.lornetec.live800lib.live800sdk.db.bean.LIVMessage;
import com.lornetec.live800lib.live800sdk.db.bean.LIVOperatorBean;
import com.lornetec.live800lib.live800sdk.db.bean.LIVSdkSettingBean;
import com.lornetec.live800lib.live800sdk.db.bean.LIVTargetConnectionBean;
import com.lornetec.live800lib.live800sdk.db.bean.LIVUserInfoBean;

import java.sql.SQLException;

/**
 * Written for this project (the live800 SDK core is not in the tree): the ORMLite open helper of
 * the chat database. It creates one table for each LIV*Bean; LIVDataDaoUtil gets its DAOs here.
 */
public class LIVDataHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "live800.db";
    /**
     * Raising this value makes the next open run onUpgrade, which empties every table in TABLES.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * A bean class left out of this array gets no table and is not dropped on upgrade, so a new
     * table bean must be added here.
     */
    private static final Class<?>[] TABLES = {
            LIVUserInfoBean.class, LIVConnectionBean.class, LIVTargetConnectionBean.class,
            LIVOperatorBean.class, LIVConversationBean.class, LIVMessage.class, LIVSdkSettingBean.class
    };

    private static LIVDataHelper instance;

    private LIVDataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot build two helpers over
     * the same file.
     */
    public static synchronized LIVDataHelper getHelper(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold an Activity alive after it is destroyed.
            instance = new LIVDataHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // The if-not-exists form lets onCreate run again after onUpgrade, or over a table
                // that is already there, without failing.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("live800 tables not created", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores errors, so a table missing from the old file does not stop
                // the others from being dropped.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("live800 tables not dropped", e);
        }
        // Dropping alone would leave the database without tables, so the same creation path as a
        // fresh install runs next.
        onCreate(database, connectionSource);
    }
}
