/*
 * Shows a shop's pictures as a two-column list of network thumbnails, and tapping one opens a
 * PictureDialog on the full picture list. onCreate places the screen inside the base layout's
 * content frame and reads two parallel arrays, thumbnail and picture path suffixes, from the
 * launching intent. setPictureList then packs them into ShopPictureItem rows for the adapter. Row
 * position p holds array indices 2p and 2p+1, and the click handlers use that mapping to pick the
 * picture the dialog starts at.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.item.ShopPictureItem;
import com.velrevo.zaiseoul.network.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class ShopPictureActivity extends BaseActivity {

	private final String LOG_TAG = getClass().getSimpleName();
	
	private ListView listShopPicture;
	
	private ShopPictureListAdapter shopPictureListAdapter;
	
	private List<ShopPictureItem> resultList;
	
	/**
	 * onCreate replaces this and pictureList with the intent extras, so the empty arrays only hold
	 * before onCreate runs.
	 */
	private String[] thumbnailList = new String [0];
	
	private String[] pictureList = new String [0];
	
	/**
	 * Holds the most recently opened dialog; each thumbnail click builds a new one and replaces
	 * this reference.
	 */
	private PictureDialog mPictureDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.base);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to frame_content must happen before the findViewById call for
		// shop_picture_list below, which would otherwise find nothing.
		li.inflate(R.layout.activity_shop_picture, (FrameLayout) findViewById(R.id.frame_content), true);
		
		thumbnailList = getIntent().getStringArrayExtra("thumbnail");
		pictureList = getIntent().getStringArrayExtra("picture");
		
		initButton();
		
		listShopPicture = (ListView)findViewById(R.id.shop_picture_list);
		
		// Needs thumbnailList and listShopPicture both set, which is why it runs last in onCreate.
		setPictureList();
	}
	
	// pairs the pictures two per row (left / right)
	private void setPictureList() {

		resultList = new ArrayList<ShopPictureItem>();
		
		// Steps by two, so 5 thumbnails give i = 0, 2, 4 and 3 rows: (0,1), (2,3) and (4 alone).
		// pictureList is read at the same indices, so it must be at least as long as
		// thumbnailList.
		for(int i = 0; i < thumbnailList.length; i = i+2) {
			
			ShopPictureItem pictureItem = new ShopPictureItem();
			pictureItem.setThumbnailL(thumbnailList[i]);
			pictureItem.setPictureL(pictureList[i]);
			
			// Reached only for an odd count: the last row keeps its right side null and the loop
			// stops.
			if(thumbnailList.length <= i+1) {
				resultList.add(pictureItem);
				break;
			}
			
			pictureItem.setThumbnailR(thumbnailList[i+1]);
			pictureItem.setPictureR(pictureList[i+1]);
			resultList.add(pictureItem);
		}

		shopPictureListAdapter = new ShopPictureListAdapter(this, R.layout.activity_shop_picture_item, resultList);

		listShopPicture.setAdapter(shopPictureListAdapter);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public class ShopPictureListAdapter extends ArrayAdapter<ShopPictureItem> {

		private Context context;
		private int resource;

		public ShopPictureListAdapter(Context context, int resource,
				List<ShopPictureItem> itemList) {
			super(context, resource, itemList);
			this.context = context;
			this.resource = resource;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ShopPictureItem shopPictureItem = getItem(position);

			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder viewHolder;

			// Reuses the holder only when convertView's id equals the row layout resource;
			// otherwise a new row is inflated and a fresh holder is attached as its tag.
			if (null != convertView && convertView.getId() == this.resource) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(this.resource, parent, false);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
			}
			
			// The four views are looked up again on every call, so the holder is current whichever
			// branch above ran.
			viewHolder.layoutLeft = (RelativeLayout) convertView.findViewById(R.id.shop_picture_layout_left);
			viewHolder.imgL = (NetworkImageView) convertView.findViewById(R.id.shop_picture_image_left);
			
			viewHolder.layoutRight = (RelativeLayout) convertView.findViewById(R.id.shop_picture_layout_right);
			viewHolder.imgR = (NetworkImageView) convertView.findViewById(R.id.shop_picture_image_right);
			
			viewHolder.layoutLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Maps the row back to the left picture's index in pictureList, e.g. row 2
					// opens at index 4.
					mPictureDialog = new PictureDialog(ShopPictureActivity.this, pictureList, position*2);
					mPictureDialog.setCanceledOnTouchOutside(true);
					mPictureDialog.show();
				}
			});
			
			viewHolder.imgL.setImageUrl(
					"http://images.newsfeed.example/" + shopPictureItem.getThumbnailL(), 
					VolleySingleton.getInstance().getImageLoader());
			
			// A null right thumbnail only occurs in the final row of an odd count.
			if(shopPictureItem.getThumbnailR() != null) {
				viewHolder.layoutRight.setVisibility(View.VISIBLE);
				viewHolder.imgR.setImageUrl(
						"http://images.newsfeed.example/" + shopPictureItem.getThumbnailR(), 
						VolleySingleton.getInstance().getImageLoader());
				viewHolder.layoutRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The right picture of row 2 opens at index 5.
						mPictureDialog = new PictureDialog(ShopPictureActivity.this, pictureList, position*2+1);
						mPictureDialog.setCanceledOnTouchOutside(true);
						mPictureDialog.show();
					}
				});
			} else {
				// INVISIBLE rather than GONE, so the empty right half still takes up its space in
				// the row.
				viewHolder.layoutRight.setVisibility(View.INVISIBLE);
			}
            
			return convertView;
		}

		class ViewHolder {
			RelativeLayout layoutLeft;
			NetworkImageView imgL;
			
			RelativeLayout layoutRight;
			NetworkImageView imgR;
		}
	}

}
