/*
 * ORMLite entity for the news table, with string columns keyed by id. The static helpers count
 * rows, list all rows, or filter by region or subject. Every query goes through
 * LocalDatabase.get(), so the database context must be set first. The thumbnail is stored as a
 * relative path, and getThumbnail turns it into a full image URL. The query helpers log database
 * errors instead of throwing; only clearTable lets its SQLException through.
 */
package com.velrevo.zaiseoul.database;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "news")
public class News {
	
    private static final String LOG_TAG = News.class.getSimpleName();
    
    public static final String COLUMN_NEWS_ID = "id";
    public static final String COLUMN_REGION_ID = "region_id";
    public static final String COLUMN_SUBJECT_ID = "subject_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_VIEW_COUNT = "view_count";
    public static final String COLUMN_THUMBNAIL = "thumbnail";
    public static final String COLUMN_SUBJECT_NAME = "subject_name";
    
    /**
     * Primary key: a second insert with the same id fails.
     */
    @DatabaseField(columnName = COLUMN_NEWS_ID, id = true)
    private String id;
    /**
     * NOT NULL: inserting a row without a region id fails, as it does for subject_id, title,
     * thumbnail and subject_name.
     */
    @DatabaseField(columnName = COLUMN_REGION_ID, canBeNull = false, index = true)
    private String region_id;
    @DatabaseField(columnName = COLUMN_SUBJECT_ID, canBeNull = false, index = true)
    private String subject_id;
    @DatabaseField(columnName = COLUMN_TITLE, canBeNull = false, index = true)
    private String title;
    /**
     * Stored as a string and may be null.
     */
    @DatabaseField(columnName = COLUMN_VIEW_COUNT)
    private String view_count;
    /**
     * Holds only the relative path; the image base URL is added on read.
     */
    @DatabaseField(columnName = COLUMN_THUMBNAIL, canBeNull = false, index = true)
    private String thumbnail;
    @DatabaseField(columnName = COLUMN_SUBJECT_NAME, canBeNull = false, index = true)
    private String subject_name;
    
    // getters and setters
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getSubject_id() {
        return subject_id;
    }
    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
    
    public String getRegion_id() {
        return region_id;
    }
    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }
    
    public String getView_count() {
        return view_count;
    }
    public void setView_count(String view_count) {
        this.view_count = view_count;
    }
    
    // full image URL, or null when no thumbnail is set
    public String getThumbnail() {
    	// Stored "a/b.jpg" yields the base URL followed by "a/b.jpg", while null or "" yields
    	// null. Passing this result back into setThumbnail would therefore add the prefix twice.
    	return TextUtils.isEmpty(thumbnail) ? 
				null :
					"http://images.newsfeed.example/" + thumbnail;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    
    public String getSubject_name() {
        return subject_name;
    }
    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }
    
    // returns -1 on a database error
    public static int getNewsCount() {
        int newsCount = -1;
        
        try {
            Dao<News, String> newsDao = LocalDatabase.get().getNewsDao();
            
            // countOf returns a long; the cast to int assumes the count fits.
            newsCount = (int)newsDao.countOf();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "getNewsCount() Database exception", e);
        }
        
        return newsCount;
    }
    
    public static List<News> getNewsList() {
        List<News> newsList = null;
        
        try {
            Dao<News, String> newsDao = LocalDatabase.get().getNewsDao();
            // Textual descending order on string ids, e.g. "9" before "10".
            newsList = newsDao.queryBuilder().orderBy(News.COLUMN_NEWS_ID, false).query();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Database exception", e);
        }
        
        return newsList;
    }
    
    public static List<News> getNewsListWithRegion(String ID) {
    	// A null or empty ID returns null without querying the database.
    	if(TextUtils.isEmpty(ID))
    		return null;
    	
        List<News> newsList = null;
        
        try {
            Dao<News, String> newsDao = LocalDatabase.get().getNewsDao();
            QueryBuilder<News, String> qb = newsDao.queryBuilder();
            // Filters on region_id, then sorts ids in descending textual order.
            qb.where().eq(News.COLUMN_REGION_ID, ID);
            newsList = qb.orderBy(News.COLUMN_NEWS_ID, false).query();
            
            // No matches, an empty ID and a database error all return null, so callers cannot tell
            // them apart.
            if(newsList.size() < 1)
            	newsList = null;
            
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Database exception", e);
        }

        return newsList;
    }
    
    public static List<News> getNewsListWithSubject(String ID) {
        if(TextUtils.isEmpty(ID))
    		return null;
    	
        List<News> newsList = null;
        
        try {
            Dao<News, String> newsDao = LocalDatabase.get().getNewsDao();
            QueryBuilder<News, String> qb = newsDao.queryBuilder();
            // Same as the region query but filtered on subject_id; no matches also give null.
            qb.where().eq(News.COLUMN_SUBJECT_ID, ID);
            newsList = qb.orderBy(News.COLUMN_NEWS_ID, false).query();
            
            if(newsList.size() < 1)
            	newsList = null;
            
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Database exception", e);
        }

        return newsList;
    }
    
    public static void clearTable() throws SQLException {
        // Deletes all news rows but keeps the table; errors go to the caller.
        TableUtils.clearTable(LocalDatabase.get().getConnectionSource(), News.class);
    }
}
