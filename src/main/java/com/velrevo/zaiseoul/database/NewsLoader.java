package com.velrevo.zaiseoul.database;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.velrevo.zaiseoul.network.GsonRequest;
import com.velrevo.zaiseoul.network.VolleySingleton;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Downloads the full article list and replaces the local news table with it, reporting to one
 * listener at a time.
 */
public class NewsLoader {

    private static final String LOG_TAG = NewsLoader.class.getSimpleName();
    
    /**
     * Non-null while a request is in flight; it acts as the in-progress flag and is cleared when a
     * result is reported.
     */
    private static NewsLoaderListener pendingListener = null;
    
    // returns false if a load is already in progress
    public static boolean startLoadingNewsListFromServer(NewsLoaderListener listener) {
        
        if (pendingListener != null)
            return false;

        pendingListener = listener;
        
        GsonRequest<News[]> newsRequest = new GsonRequest<News[]>(
                "http://api.newsfeed.example/articleall", 
                News[].class, 
                new Response.Listener<News[]>() {
                    @Override
                    public void onResponse(News[] response) {
                    	Log.d("startLoadingNewsListFromServer", "success");
                        // store the downloaded news in the local database
                        setNewsDatabase(response);
                    }
                }, 
                new Response.ErrorListener() {
                	@Override
                    public void onErrorResponse(VolleyError error) {
                		Log.d("startLoadingNewsListFromServer", error.toString());
                		if (pendingListener != null) {
                			pendingListener.onLoadingFailed();
                			pendingListener = null;
                		}
                    }
                });
        
        VolleySingleton.getInstance().addToRequestQueue(newsRequest);
        
        return true;
    }
    
    /**
     * An empty response is reported as failure and leaves the table as it was.
     */
    protected static void setNewsDatabase(final News[] response) {
    	
    	if(response.length > 0) {
    		boolean dbOperationSuccess = true;
            
            try {
	            TransactionManager.callInTransaction(LocalDatabase.get().getConnectionSource(), new Callable<Void>() {
	                @Override
	                public Void call() throws Exception {
	                    // The clear runs inside the transaction, so if an insert then fails the old
	                    // rows are kept.
	                    News.clearTable();
	                    Dao<News, String> newsDao = LocalDatabase.get().getNewsDao();
	                    
	                    for (int i=0; i<response.length; ++i) {
	                        // Any row not inserted exactly once aborts the transaction and rolls
	                        // back the clear and all inserts made so far.
	                        if (newsDao.create(response[i]) != 1)
	                            throw new Exception("newsDao.create() returned not 1");
	                    }
	                    
	                    return null;
	                }
	            });
            } catch (SQLException e) {
                Log.e(LOG_TAG, "Database exception", e);
                dbOperationSuccess = false;
            }
            
            // Both branches report once and then clear pendingListener, so the next load can start.
            if (dbOperationSuccess)
                pendingListener.onLoadingSuccess();
            else
                pendingListener.onLoadingFailed();
            
            pendingListener = null;
    	} else {
    		pendingListener.onLoadingFailed();
    		pendingListener = null;
    	}
    }


    public interface NewsLoaderListener {
        void onLoadingFailed();
        void onLoadingSuccess();
    }
}
