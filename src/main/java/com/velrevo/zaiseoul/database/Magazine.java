/*
 * ORMLite entity for the magazine table, keyed by a string id. It has required name, logo, file
 * and version columns, an optional download file and a boolean update flag. The static helpers
 * query through LocalDatabase.get(), so the database context must already be set. The two list
 * queries differ: getMagazineList sorts ids in descending order and returns an empty list when
 * there are no rows. getMagazineAllList sorts in ascending order and returns null in that case.
 * Both log any SQLException and return null.
 */
package com.velrevo.zaiseoul.database;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "magazine")
public class Magazine {
	
    private static final String LOG_TAG = Magazine.class.getSimpleName();
    
    public static final String COLUMN_MAGAZINE_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LOGO = "logo";
    public static final String COLUMN_FILE = "file";
    public static final String COLUMN_DOWNLOAD_FILE = "download_file";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_NEED_UPDATE = "update";
    
    /**
     * Primary key: inserting a second row with the same id fails.
     */
    @DatabaseField(columnName = COLUMN_MAGAZINE_ID, id = true)
    private String id;
    /**
     * canBeNull = false makes the column NOT NULL, so inserting a magazine with a null name fails;
     * the same holds for logo, file and version.
     */
    @DatabaseField(columnName = COLUMN_NAME, canBeNull = false, index = true)
    private String name;
    @DatabaseField(columnName = COLUMN_LOGO, canBeNull = false, index = true)
    private String logo;
    @DatabaseField(columnName = COLUMN_FILE, canBeNull = false, index = true)
    private String file;
    /**
     * The only string column that may be null.
     */
    @DatabaseField(columnName = COLUMN_DOWNLOAD_FILE)
    private String downloadFile;
    @DatabaseField(columnName = COLUMN_VERSION, canBeNull = false, index = true)
    private String version;
    /**
     * A primitive boolean, so it is never null and defaults to false.
     */
    @DatabaseField(columnName = COLUMN_NEED_UPDATE, canBeNull = false)
    private boolean update;
    
    // getters and setters
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    public String getLogo() {
        return logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    
    public String getFile() {
        return file;
    }
    public void setFile(String file) {
        this.file = file;
    }
    
    public String getDownloadFile() {
        return downloadFile;
    }
    public void setDownloadFile(String downloadFile) {
        this.downloadFile = downloadFile;
    }
    
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isUpdate() {
        return update;
    }
    public void setUpdate(boolean update) {
        this.update = update;
    }
    
    public static List<Magazine> getMagazineList() {
        List<Magazine> magazineList = null;

        try {
            Dao<Magazine, String> magazineDao = LocalDatabase.get().getMagazineDao();
            // Ids are strings, so the order is textual: descending gives "9" before "10".
            magazineList = magazineDao.queryBuilder().orderBy(Magazine.COLUMN_MAGAZINE_ID, false).query();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Database exception", e);
        }

        return magazineList;
    }
    
    /**
     * Deletes every row but keeps the table; unlike the query helpers, errors propagate to the
     * caller.
     */
    public static void clearTable() throws SQLException {
        TableUtils.clearTable(LocalDatabase.get().getConnectionSource(), Magazine.class);
    }
    
    // returns null when the table is empty
    public static List<Magazine> getMagazineAllList() {
        List<Magazine> magazineList = null;

        try {
            Dao<Magazine, String> magazineDao = LocalDatabase.get().getMagazineDao();
            
            // Ascending textual order, e.g. "10" before "9".
            magazineList = magazineDao.queryBuilder().orderBy(Magazine.COLUMN_MAGAZINE_ID, true).query();
            
            // An empty result is turned into null, so callers must check for null rather than for
            // an empty list.
            if(magazineList.size() < 1)
            	magazineList = null;
            
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Database exception", e);
        }

        return magazineList;
    }

}
