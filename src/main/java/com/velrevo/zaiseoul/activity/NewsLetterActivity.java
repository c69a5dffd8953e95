/*
 * Shows news categories two per list row, and each cell opens the article list for its category.
 * getNewsList reads category names and icons from resources, pairs them into DoubleNewsItem rows
 * and sets NewsListAdapter; no network call is made. A category's subject id is its 1-based
 * position in the resource array, as a string.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.item.DoubleNewsItem;
import com.velrevo.zaiseoul.item.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsLetterActivity extends BaseActivity {

	private ListView listNews;
	private NewsListAdapter newsListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);

		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.activity_newsletter,
				(FrameLayout) findViewById(R.id.frame_content), true);

		initButton();

		listNews = (ListView)findViewById(R.id.newsletter_list);
		
		getNewsList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getNewsList(){
		List<DoubleNewsItem> itemList = new ArrayList<DoubleNewsItem>();
		
		// Names and icons are parallel arrays, so index i of one matches index i of the other.
		String[] cateList = getResources().getStringArray(R.array.array_category);
		TypedArray cateImgList = getResources().obtainTypedArray(R.array.array_category_img); 
		// Categories go two per row. With 5 names the rows are ("1","2"), ("3","4") and ("5",
		// none), and the loop breaks at the unpaired last one. getResourceId returns -1 where an
		// icon entry holds no resource.
		for(int i=0;i<cateList.length;i=i+2) {
			
			NewsItem newsitemL = new NewsItem(cateList[i], cateImgList.getResourceId(i, -1) , String.valueOf(i+1));
			if(cateList.length <= i+1){
				itemList.add(new DoubleNewsItem(newsitemL, null));
				break;
			}
			
			NewsItem newsitemR = new NewsItem(cateList[i+1], cateImgList.getResourceId(i+1, -1) , String.valueOf(i+2));
			
			itemList.add(new DoubleNewsItem(newsitemL, newsitemR));		
		}
		// The TypedArray is recycled once read; the ids already taken from it remain usable.
		cateImgList.recycle();
		
		newsListAdapter = new NewsListAdapter(this, R.layout.activity_newsletter_listitem, itemList);
		listNews.setAdapter(newsListAdapter);
	}
	
	public class NewsListAdapter extends ArrayAdapter<DoubleNewsItem>{
		private Context context;
		private int resource;

		public NewsListAdapter(Context context, int resource,List<DoubleNewsItem> newsList) {
			super(context, resource, newsList);
			this.context = context;
			this.resource = resource;
		}	
		
		/**
		 * Binds the left cell, which is always present, and binds the right cell only when it is
		 * non-null.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final DoubleNewsItem item = getItem(position);
			ViewHolder viewHolder;

			LayoutInflater inflater = LayoutInflater.from(this.context);
			// A new view and holder are inflated unless convertView's id equals the layout
			// resource; views are looked up again below either way.
			if (convertView == null
					|| convertView.getId() != resource) {
				convertView = inflater.inflate(this.resource, parent, false);
				viewHolder = new ViewHolder();

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.layoutLeft = (LinearLayout) convertView.findViewById(R.id.newsletteritem_layout_left);
			viewHolder.imgL = (ImageView) convertView.findViewById(R.id.newsletteritem_image_left);
			viewHolder.txtL = (TextView) convertView.findViewById(R.id.newsletteritem_text_left);
			viewHolder.layoutRight = (LinearLayout) convertView.findViewById(R.id.newsletteritem_layout_right);
			viewHolder.imgR = (ImageView) convertView.findViewById(R.id.newsletteritem_image_right);
			viewHolder.txtR = (TextView) convertView.findViewById(R.id.newsletteritem_text_right);
			
			viewHolder.imgL.setImageResource(item.getNewsItemL().getResource());
			viewHolder.txtL.setText(item.getNewsItemL().getTitle());
			viewHolder.layoutLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsLetterActivity.this,ArticleListActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an ArticleListActivity already on the back
					// stack, removing the activities above it, instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("subjectID", item.getNewsItemL().getSubjectID());
					// Left-cell taps send an empty regionID, while right-cell taps send none.
					intent.putExtra("regionID", "");					
					context.startActivity(intent);
				}
			});
			
			if(item.getNewsItemR() != null){
				viewHolder.imgR.setImageResource(item.getNewsItemR().getResource());
				viewHolder.txtR.setText(item.getNewsItemR().getTitle());
				viewHolder.layoutRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewsLetterActivity.this,ArticleListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("subjectID", item.getNewsItemR().getSubjectID());
						context.startActivity(intent);
					}
				});
			} else {
				// The last row of an odd-length list hides its right cell; INVISIBLE keeps the
				// cell's space in the layout.
				viewHolder.layoutRight.setVisibility(View.INVISIBLE);
			}
			
			
			return convertView;
		}		
		
		class ViewHolder {
			LinearLayout layoutLeft, layoutRight;
			ImageView imgL, imgR;
			TextView txtL, txtR;
		}
	}
}
