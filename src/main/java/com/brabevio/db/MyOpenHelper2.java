/*
 * Provides one shared ORMLite SQLite helper for the database file db_xj_track.db. On first open it
 * creates two tables, from ORMMyPatrol and ORMPatrolUpPkgUuid. getHelper builds the single
 * instance lazily from the application context, and every later call returns that same object. The
 * file name, version and cursor factory are fixed constants passed to the superclass, so each
 * caller opens the same database.
 */
package com.brabevio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.brabevio.db.ormbean.ORMMyPatrol;
import com.brabevio.db.ormbean.ORMPatrolUpPkgUuid;

import java.sql.SQLException;

public class MyOpenHelper2 extends OrmLiteSqliteOpenHelper {
    /**
     * Passed to the superclass, which compares it with the version stored in the file to choose
     * between onCreate on a new file and onUpgrade on an older one.
     */
    private static final int databaseVersion=3;
    private static final String databaseName="db_xj_track.db";
    /**
     * A null factory makes SQLite use its default cursor factory.
     */
    private static final SQLiteDatabase.CursorFactory factory=null;
    private static MyOpenHelper2 instance;

    public MyOpenHelper2(Context context) {
        super(context, databaseName, factory, databaseVersion);
    }
    /**
     * Only the first call's context is used; later calls return the existing instance. The
     * application context is kept rather than the caller's, so the singleton does not hold on to a
     * short-lived Activity.
     */
    public static synchronized MyOpenHelper2 getHelper(final Context context) {
        Context applicationContex = context.getApplicationContext();
        if (instance == null) {
            synchronized (MyOpenHelper2.class) {
                if (instance == null) instance = new MyOpenHelper2(applicationContex);
            }
        }
        return instance;
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Runs only when the database file is new. If the first createTable throws, the second is
        // skipped and the exception is only printed, so open still succeeds with missing tables.
        try {
            TableUtils.createTable(connectionSource, ORMMyPatrol.class);
            TableUtils.createTable(connectionSource, ORMPatrolUpPkgUuid.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
