/*
 * Holds the app's one ORMLite SQLite helper. getHelper hands out a shared instance bound to the
 * application context, and both onCreate and onUpgrade run createTables, which walks TABLES and
 * creates each table that is absent. Neither path alters or drops a table, so a version bump adds
 * new tables only. A column added to an existing entity class is therefore not added to an
 * existing database by this code.
 */
package com.brabevio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.brabevio.db.ormbean.ORMAlarm;
import com.brabevio.db.ormbean.ORMAttDept;
import com.brabevio.db.ormbean.ORMAttendanceLocation;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMDeviceItem;
import com.brabevio.db.ormbean.ORMDevice_Level;
import com.brabevio.db.ormbean.ORMEmergency;
import com.brabevio.db.ormbean.ORMEvent;
import com.brabevio.db.ormbean.ORMForm;
import com.brabevio.db.ormbean.ORMFormIds;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMFormsLabel;
import com.brabevio.db.ormbean.ORMGlobalSystemParams;
import com.brabevio.db.ormbean.ORMGpsOutsideRecord;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMMsg;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.db.ormbean.ORMNodeForm;
import com.brabevio.db.ormbean.ORMPost;
import com.brabevio.db.ormbean.ORMRecordsUpPkgUuid;
import com.brabevio.db.ormbean.ORMRemoteServer;
import com.brabevio.db.ormbean.ORMSch;
import com.brabevio.db.ormbean.ORMSchDevice;
import com.brabevio.db.ormbean.ORMSector;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.db.ormbean.ORMShiftGpsRangeRecord;
import com.brabevio.db.ormbean.ORMSite;
import com.brabevio.db.ormbean.ORMStatus;
import com.brabevio.db.ormbean.ORMTestOne;
import com.brabevio.db.ormbean.ORMTestTwo;
import com.brabevio.db.ormbean.ORMUnit;
import com.brabevio.db.ormbean.ORMWoCategory;
import com.brabevio.db.ormbean.ORMWoPost;
import com.brabevio.db.ormbean.ORMWoSector;
import com.brabevio.db.ormbean.ORMWoTeam;
import com.brabevio.db.ormbean.ORMWoUser;
import com.brabevio.db.ormbean.ORMWoWorkType;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.db.ormbean.ORMWorksheetRecord;

import java.sql.SQLException;

/**
 * The main database: every table whose Dao MyApplication.getDao() opens here (the track tables live in MyOpenHelper2).
 */
public class MyOpenHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes SQLite call onUpgrade on the next open, which here only creates
     * the tables missing from TABLES.
     */
    private static final int databaseVersion = 1;
    private static final String databaseName = "db_xj.db";
    /**
     * Null selects SQLite's default cursor factory.
     */
    private static final SQLiteDatabase.CursorFactory factory = null;
    /**
     * Set lazily by getHelper and read only under that method's class-level lock.
     */
    private static MyOpenHelper instance;

    /**
     * Tables are created in this order, and each entry must be an ORMLite-annotated entity class.
     * A class left out of this array gets no table from this helper.
     */
    private static final Class<?>[] TABLES = {
            ORMMyRecords.class, ORMMySchDevice.class, ORMDevice.class, ORMEvent.class, ORMSch.class,
            ORMSchDevice.class, ORMShift.class, ORMSite.class, ORMStatus.class, ORMUnit.class,
            ORMRemoteServer.class, ORMMsg.class, ORMEmergency.class, ORMGlobalSystemParams.class,
            ORMMySch.class, ORMAlarm.class, ORMLoginUser.class, ORMDeviceItem.class, ORMMyContents.class,
            ORMGpsOutsideRecord.class, ORMShiftGpsRangeRecord.class, ORMRecordsUpPkgUuid.class,
            ORMDevice_Level.class, ORMDepartment.class, ORMFormsLabel.class, ORMPost.class, ORMForm.class,
            ORMFormIds.class, ORMNodeForm.class, ORMFormRecord.class, ORMSector.class, ORMWoCategory.class,
            ORMWorksheet.class, ORMCustomer.class, ORMWorksheetRecord.class, ORMWoPost.class,
            ORMWoSector.class, ORMWoTeam.class, ORMWoUser.class, ORMWoWorkType.class,
            ORMAttendanceLocation.class, ORMAttDept.class, ORMTestOne.class, ORMTestTwo.class
    };

    /**
     * Each direct call builds a separate helper on the same database file; callers wanting the
     * shared one go through getHelper.
     */
    public MyOpenHelper(Context context) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two helpers. The
     * application context is kept so that the singleton does not hold an Activity.
     */
    public static synchronized MyOpenHelper getHelper(Context context) {
        if (instance == null) {
            instance = new MyOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // On a fresh database file every class in TABLES gets its table.
        createTables(connectionSource);
    }

    /**
     * Tables added in a newer version are created; the rows of the existing ones (hosts, logins, records) are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted, so an upgrade that skips several versions
        // runs the same single creation pass.
        createTables(connectionSource);
    }

    private void createTables(ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // The IfNotExists form makes the pass repeatable: tables already present keep
                // their rows and columns as they are.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The overridden callbacks cannot declare SQLException, so it is rethrown unchecked. A
            // failure stops the loop, leaving later entries of TABLES uncreated, and the exception
            // propagates out of onCreate or onUpgrade.
            throw new RuntimeException(e);
        }
    }
}
