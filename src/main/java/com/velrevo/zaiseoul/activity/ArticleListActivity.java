/*
 * Shows a list of news articles read from the local database for one region or one subject passed
 * in the launching intent, and opens a tapped article in a web view. Each resume rebuilds the list
 * through getArticleList; when a region is shown, a header row with four subject toggles is added,
 * and a tap on a toggle updates the flags and calls setArticleSorting to refilter that region's
 * articles. The click handler, the sorting method and the adapter share resultList, where a row
 * whose id is "-1" stands for nothing to show. The isFinish flag ties onPause to navigation: the
 * activity finishes itself on pause unless it is opening an article.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.database.LocalDatabase;
import com.velrevo.zaiseoul.database.News;
import com.velrevo.zaiseoul.network.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity {

	/**
	 * Only set from non-empty intent extras; when both are given, the region takes priority in
	 * getArticleList.
	 */
	private String strRegionID, strSubjectID;
	private ListView listArticle;
	private ArticleListAdapter articleListAdapter;
	
	/* Header */
	private LinearLayout mHeader;
	/**
	 * Kept as fields so the click handler can recolour every toggle, not just the tapped one.
	 */
	private TextView txtSortShop, txtSortShopping, txtSortHouse, txtSortPlace;
	private LinearLayout layoutSortShop, layoutSortShopping, layoutSortHouse, layoutSortPlace;
	/**
	 * At most one of these four flags is true, since the click handler clears the other three
	 * whenever one is turned on.
	 */
	private boolean isShop = false;
	private boolean isShopping = false;
	private boolean isHouse = false;
	private boolean isPlace = false;
	/**
	 * Read in onPause: true finishes the activity. It is set false only just before an article is
	 * opened, and reset to true on every resume.
	 */
	private boolean isFinish = true;
	
	/**
	 * Rows backing the current adapter; the item click handler reads this field at tap time, so it
	 * must hold the same rows, in the same order, as the adapter on screen.
	 */
	private List<News> resultList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the list layout into the base layout's content frame, so it must run after
        // setContentView.
        li.inflate(R.layout.activity_news_list,(FrameLayout)findViewById(R.id.frame_content), true);
        
		/* Init button on base view */
		initButton();
		
		// An absent or empty extra leaves the field null, which getArticleList treats as not
		// chosen.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("regionID"))) {
			strRegionID = getIntent().getStringExtra("regionID");
		}
		
		if (!TextUtils.isEmpty(getIntent().getStringExtra("subjectID"))) {
			strSubjectID = getIntent().getStringExtra("subjectID");
		}
		
		listArticle = (ListView) findViewById(R.id.newslist_list);
		resultList = new ArrayList<News>();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Back from an article, leaving by another route ends this activity again.
		isFinish = true;
		
		// Reloads on every resume, so the list reflects the database after returning from an
		// article; the rows shown are then the unfiltered list, while the toggle flags keep their
		// values.
		getArticleList();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Any pause other than opening an article, such as leaving the app, ends this activity.
		if (isFinish) {
			finish();
		}
	}
    
    @Override
    public void onBackPressed() {
    	finish();
    }
    
    private View newsHeader() {
		// Inflated without a parent; the returned view is kept in mHeader so removeHeaderView can
		// later find the same instance.
		mHeader = (LinearLayout) ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_destination_header, null);
		
		layoutSortShop = (LinearLayout) mHeader.findViewById(R.id.destination_header_shoplayout);
		layoutSortShopping = (LinearLayout) mHeader.findViewById(R.id.destination_header_shoppinglayout);
		layoutSortHouse = (LinearLayout) mHeader.findViewById(R.id.destination_header_houselayout);
		layoutSortPlace = (LinearLayout) mHeader.findViewById(R.id.destination_header_placelayout);
		
		txtSortShop = (TextView) mHeader.findViewById(R.id.destination_header_shop);
		txtSortShopping = (TextView) mHeader.findViewById(R.id.destination_header_shopping);
		txtSortHouse = (TextView) mHeader.findViewById(R.id.destination_header_house);
		txtSortPlace = (TextView) mHeader.findViewById(R.id.destination_header_place);
		
		// All four toggles share one listener, which tells them apart by view id.
		txtSortShop.setOnClickListener(sortArticleListClick);
		txtSortShopping.setOnClickListener(sortArticleListClick);
		txtSortHouse.setOnClickListener(sortArticleListClick);
		txtSortPlace.setOnClickListener(sortArticleListClick);
		
		return mHeader;
    }
    
    private void getArticleList() {
    	// Gives the database a context before querying, if none has been set yet.
    	if (LocalDatabase.getApplicationContext() == null) {
			LocalDatabase.setApplicationContext(ArticleListActivity.this);
		}
		// Empties the previous rows before the query result replaces the list reference.
		resultList.clear();
		
		if (!TextUtils.isEmpty(strRegionID)) {
			resultList = News.getNewsListWithRegion(strRegionID);
		} else if (!TextUtils.isEmpty(strSubjectID)) {
			resultList = News.getNewsListWithSubject(strSubjectID);
		}
		
		// A null result becomes a single placeholder row with id "-1", which the adapter draws as
		// the empty layout and the click handler ignores; no header is added in this case.
		if (resultList == null) {
			resultList = new ArrayList<News>();
			News item = new News();
	    	item.setId("-1");
	    	resultList.add(item);
			articleListAdapter = new ArticleListAdapter(ArticleListActivity.this, R.layout.activity_news_list_item, resultList);
			listArticle.setAdapter(articleListAdapter);
		} else {
			if (!TextUtils.isEmpty(strRegionID)) {
		    	// The header count check keeps repeated resumes from adding a second header.
		    	if (listArticle.getHeaderViewsCount() == 0) {
		    		listArticle.addHeaderView(newsHeader());
		    		listArticle.setPadding(0, 0, 0, 0);
		    	}
		    } else {
		    	// Without a region, a header added earlier is removed so list positions map
		    	// directly onto resultList.
		    	if (listArticle.getHeaderViewsCount() != 0) {
		    		listArticle.removeHeaderView(mHeader);
		    	}
		    }
			
			articleListAdapter = new ArticleListAdapter(ArticleListActivity.this, R.layout.activity_news_list_item, resultList);
			listArticle.setAdapter(articleListAdapter);
			listArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            	// The sort header occupies the first row when a region is shown
	            	int realPos;
	            	if (!TextUtils.isEmpty(strRegionID)) {
	            		// With a region the sort header is row 0, so list positions are shifted by
	            		// one; tapping the header gives -1 and is ignored below, as is the
	            		// placeholder row of an empty list.
	            		realPos = position - 1;
	            	} else {
	            		realPos = position;
	            	}
	            	if (realPos < 0 || resultList.get(realPos).getId().equals("-1")) {
	            		return;
	            	}
	            	
	            	// Marks this pause as navigation so onPause keeps the list activity alive.
	            	isFinish = false;
	            	
					Intent intent = new Intent(ArticleListActivity.this, WebViewActivity.class);
					// The article address is built from the row's id, and the page is requested in
					// its mobile form.
					intent.putExtra("newsURL", "http://v2.articles.example/article/" + resultList.get(realPos).getId() + "?mobile=y");
					startActivity(intent);
	            }
	        });
		}
    }
    
    /**
     * Rebuilds the rows from the region's full list, keeping only articles whose subject id
     * matches the active toggle. It leaves the header and the click listener set by getArticleList
     * in place; the listener keeps working because it reads resultList at tap time. Its caller
     * here, the header click handler, exists only when a region is set.
     */
    protected void setArticleSorting() {
    	if (LocalDatabase.getApplicationContext() == null) {
			LocalDatabase.setApplicationContext(ArticleListActivity.this);
		}
		resultList.clear();
		
		List<News> needSortingList = News.getNewsListWithRegion(strRegionID);
		
		// No region data gives a lone placeholder row, as in getArticleList.
		if (needSortingList == null) {
			News item = new News();
	    	item.setId("-1");
	    	resultList.add(item);
			articleListAdapter = new ArticleListAdapter(ArticleListActivity.this, R.layout.activity_news_list_item, resultList);
			listArticle.setAdapter(articleListAdapter);
		} else {
			// Each block appends matches in the region list's order; with at most one flag set, at
			// most one block adds rows. Example: with isHouse true and subject ids 3, 5, 5, 2, the
			// two items with id 5 are kept.
			if (isShop) {
				for (News item : needSortingList) {
					if (item.getSubject_id().equals("3")) {
						resultList.add(item);
					}
				}
			}
			if (isShopping) {
				for (News item : needSortingList) {
					if (item.getSubject_id().equals("4")) {
						resultList.add(item);
					}
				}
			}
			if (isHouse) {
				for (News item : needSortingList) {
					if (item.getSubject_id().equals("5")) {
						resultList.add(item);
					}
				}
			}
			if (isPlace) {
				for (News item : needSortingList) {
					if (item.getSubject_id().equals("2")) {
						resultList.add(item);
					}
				}
			}
			
			// resultList is not null here; an empty list means either no toggle is on or the
			// active toggle matched nothing.
			if (resultList == null || resultList.size() == 0) {
				// A toggle matched nothing, so the placeholder row is shown instead.
				if (isPlace || isHouse || isShopping || isShop) {
					News item = new News();
			    	item.setId("-1");
			    	resultList.add(item);
					articleListAdapter = new ArticleListAdapter(ArticleListActivity.this, R.layout.activity_news_list_item, resultList);
					listArticle.setAdapter(articleListAdapter);
				} else {
					// With no toggle on, the full list is shown; copying it into resultList keeps
					// the click handler's indexes aligned with the adapter's rows.
					resultList.addAll(needSortingList);
					articleListAdapter = new ArticleListAdapter(ArticleListActivity.this, R.layout.activity_news_list_item, needSortingList);
					listArticle.setAdapter(articleListAdapter);
				}
			} else {
				articleListAdapter = new ArticleListAdapter(ArticleListActivity.this, R.layout.activity_news_list_item, resultList);
				listArticle.setAdapter(articleListAdapter);
			}
		}
    }
    
    private View.OnClickListener sortArticleListClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Tapping an inactive toggle turns it on, switches the others off and highlights it
        	// with a white background and coloured text; tapping the active one turns every flag
        	// off. A transparent argb(0, ...) background with white text marks the off state.
        	switch (v.getId()) {
	        	case R.id.destination_header_shop:
	        		isShop = !isShop;
	        		if (isShop) {
	        			isShopping = false;
	        			isHouse = false;
	        			isPlace = false;
	        			layoutSortShop.setBackgroundColor(Color.WHITE);
	        	    	txtSortShop.setTextColor(Color.argb(255, 255, 100, 100));
	        	    	
	        			layoutSortShopping.setBackgroundColor(Color.argb(0, 255, 255, 255));
	        			txtSortShopping.setTextColor(Color.WHITE);
	    		    	
	    		    	layoutSortHouse.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    		    	txtSortHouse.setTextColor(Color.WHITE);
	    		    	
	    		    	layoutSortPlace.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    		    	txtSortPlace.setTextColor(Color.WHITE);
	        		} else {
	        			isShopping = false;
	        			isHouse = false;
	        			isPlace = false;
	        			layoutSortShop.setBackgroundColor(Color.argb(0, 255, 255, 255));
	        	    	txtSortShop.setTextColor(Color.WHITE);
	        		}
	        		break;
	        	case R.id.destination_header_shopping:
	        		isShopping = !isShopping;
	        		if (isShopping) {
	        			isShop = false;
	        			isHouse = false;
	        			isPlace = false;
	        			layoutSortShopping.setBackgroundColor(Color.WHITE);
	        	    	txtSortShopping.setTextColor(Color.argb(255, 248, 163, 53));
	        	    	
	        			layoutSortShop.setBackgroundColor(Color.argb(0, 255, 255, 255));
	        			txtSortShop.setTextColor(Color.WHITE);
	    		    	
	    		    	layoutSortHouse.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    		    	txtSortHouse.setTextColor(Color.WHITE);
	    		    	
	    		    	layoutSortPlace.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    		    	txtSortPlace.setTextColor(Color.WHITE);
	        		} else {
	        			isShop = false;
	        			isHouse = false;
	        			isPlace = false;
	        			layoutSortShopping.setBackgroundColor(Color.argb(0, 255, 255, 255));
	        	    	txtSortShopping.setTextColor(Color.WHITE);
	        		}
	        		break;
	        	case R.id.destination_header_house:
	        		isHouse = !isHouse;
	        		if (isHouse) {
	        			isShop = false;
	        			isShopping = false;
	        			isPlace = false;
	        			layoutSortHouse.setBackgroundColor(Color.WHITE);
	        	    	txtSortHouse.setTextColor(Color.argb(255, 192, 219, 65));
	        	    	
	        			layoutSortShop.setBackgroundColor(Color.argb(0, 255, 255, 255));
	        			txtSortShop.setTextColor(Color.WHITE);
	    		    	
	    		    	layoutSortShopping.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    		    	txtSortShopping.setTextColor(Color.WHITE);
	    		    	
	    		    	layoutSortPlace.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    		    	txtSortPlace.setTextColor(Color.WHITE);
	        		} else {
	        			isShop = false;
	        			isShopping = false;
	        			isPlace = false;
	        			layoutSortHouse.setBackgroundColor(Color.argb(0, 255, 255, 255));
	        	    	txtSortHouse.setTextColor(Color.WHITE);
	        		}
	        		break;
	        	case R.id.destination_header_place:
	        		isPlace = !isPlace;
	        		if (isPlace) {
	        			isShop = false;
	        			isShopping = false;
	        			isHouse = false;
	        			layoutSortPlace.setBackgroundColor(Color.WHITE);
	        	    	txtSortPlace.setTextColor(Color.argb(255, 48, 216, 194));
	        	    	
	        			layoutSortShop.setBackgroundColor(Color.argb(0, 255, 255, 255));
	        			txtSortShop.setTextColor(Color.WHITE);
	    		    	
	    		    	layoutSortShopping.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    		    	txtSortShopping.setTextColor(Color.WHITE);
	    		    	
	    		    	layoutSortHouse.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    		    	txtSortHouse.setTextColor(Color.WHITE);
	        		} else {
	        			isShop = false;
	        			isShopping = false;
	        			isHouse = false;
	        			layoutSortPlace.setBackgroundColor(Color.argb(0, 255, 255, 255));
	        	    	txtSortPlace.setTextColor(Color.WHITE);
	        		}
	        		break;
        	}
        	
        	// Refilters after every tap, whether a toggle was switched on or off.
        	setArticleSorting();
        }
    };
    
    /**
     * Adapter that draws article rows, or the empty layout for the placeholder row with id "-1".
     */
    public class ArticleListAdapter extends ArrayAdapter<News> {
		private Context context;
		private int resource;
		
		public ArticleListAdapter(Context context, int resource, List<News> newsList) {
			super(context, resource, newsList);
			
			this.context = context;
			this.resource = resource;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			News item = getItem(position);
			
			LayoutInflater inflater = LayoutInflater.from(context);
			
			// A fresh row is inflated when there is no recycled view or its id differs from the
			// layout resource id; otherwise the holder stored in the view's tag is reused.
			if (!item.getId().equals("-1") && (convertView == null || convertView.getId() != resource)) {
	    		convertView = inflater.inflate(resource, parent, false);
	    		viewHolder = new ViewHolder();
	    		convertView.setTag(viewHolder);
	    	} else if (item.getId().equals("-1")){
	    		// Placeholder rows are always inflated fresh and return early, so no holder fields
	    		// are filled.
	    		convertView = inflater.inflate(R.layout.activity_news_empty_item, parent, false);
	    		convertView.setTag(R.layout.activity_news_empty_item);
	    		return convertView;
	    	} else {
	    		viewHolder = (ViewHolder) convertView.getTag();
	    	}
			
			// The holder's views are looked up again on every call, recycled or not.
			viewHolder.img = (NetworkImageView) convertView.findViewById(R.id.newslist_img);
			viewHolder.txtView = (TextView) convertView.findViewById(R.id.newslist_view);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.newslist_title);
			// The thumbnail is loaded through the shared Volley image loader.
			viewHolder.img.setImageUrl(item.getThumbnail(), VolleySingleton.getInstance().getImageLoader());
			viewHolder.txtView.setText(item.getView_count());
			viewHolder.txtTitle.setText(item.getTitle());
			
			return convertView;
		}
		
		/**
		 * Holds the three views of an article row, stored as the row view's tag.
		 */
		class ViewHolder {
			NetworkImageView img;
			TextView txtTitle;
			TextView txtView;
		}
	}
}
