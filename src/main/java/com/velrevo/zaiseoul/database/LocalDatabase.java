/*
 * Opens the app's SQLite database through ORMLite and holds one shared helper for the process.
 * get() builds that helper from APP_CONTEXT, so setApplicationContext must be called first.
 * releaseDatabase releases the helper and clears both static fields, so another
 * setApplicationContext is needed before the next get(). The news and magazine DAOs are created on
 * first request and cached on the helper.
 */
package com.velrevo.zaiseoul.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class LocalDatabase extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "velrevo.zaiseoul.db";

    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;
    
    /**
     * Shared helper, created by the first get() and reset to null by releaseDatabase.
     */
    private static LocalDatabase DATABASE_INSTANCE = null;
    private static Context APP_CONTEXT = null;
    
    // static methods to get/set/release application context and to retrieve database instance
    public static void setApplicationContext(Context c) {
        APP_CONTEXT = c;
    }
    
    public static Context getApplicationContext() {
        return APP_CONTEXT;
    }
    
    /**
     * The first call builds the helper; later calls return the same instance until
     * releaseDatabase.
     */
    public static LocalDatabase get() {
        if (DATABASE_INSTANCE == null) {
            DATABASE_INSTANCE = OpenHelperManager.getHelper(APP_CONTEXT, LocalDatabase.class);
        }
        
        return DATABASE_INSTANCE;
    }
    public static void releaseDatabase() {
        if (DATABASE_INSTANCE != null) {
            // Releases the helper obtained by getHelper in get().
            OpenHelperManager.releaseHelper();
            DATABASE_INSTANCE = null;
        }
        
        APP_CONTEXT = null;
    }

    // the DAO objects we use to access the news and magazine tables
    private Dao<News, String> newsDao = null;
    private Dao<Magazine, String> magazineDao = null;
    
    public LocalDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
        	Log.i(LocalDatabase.class.getName(), "onCreate");
            
            // Runs only when the database file is first created, making both tables for version 1.
            TableUtils.createTable(connectionSource, News.class);
            TableUtils.createTable(connectionSource, Magazine.class);
            
        } catch (SQLException e) {
            Log.e(LocalDatabase.class.getName(), "Can't create database", e);
            
            // onCreate cannot throw SQLException, so the failure is rethrown unchecked and reaches
            // whoever opened the database.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    	
    }


    // lazily created DAOs
    public Dao<News, String> getNewsDao() throws SQLException {
        if (newsDao == null) {
        	newsDao = getDao(News.class);
        }

        return newsDao;
    }
    
    public Dao<Magazine, String> getMagazineDao() throws SQLException {
        if (magazineDao == null) {
        	magazineDao = getDao(Magazine.class);
        }

        return magazineDao;
    }
    
    @Override
    public void close() {
        super.close();

        // Cleared so the next getNewsDao call fetches a new DAO instead of one tied to the closed
        // helper.
        newsDao = null;
    }


    /**
     * Delegates to News.clearTable and lets its SQLException propagate to the caller.
     */
    public static void clearAllTables() throws SQLException {
        News.clearTable();
    }
}
