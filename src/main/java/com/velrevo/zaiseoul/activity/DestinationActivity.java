/*
 * Shows the regions from resource arrays as a two-column list and opens the article list for a
 * tapped region. getDestinationList pairs each region name with the image at the same index and
 * builds DoubleDestinationItem rows. It tags each region with its 1-based position as a string,
 * then hands the rows to DestinationListAdapter. getView turns that string back into an index to
 * look up the name, and sends it in the regionID extra when a cell is tapped. onCreate must find
 * listDestination before getDestinationList runs, because the adapter is attached to it.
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
import com.velrevo.zaiseoul.item.DestinationItem;
import com.velrevo.zaiseoul.item.DoubleDestinationItem;

import java.util.ArrayList;
import java.util.List;

public class DestinationActivity extends BaseActivity {

	private DestinationListAdapter destinationListAdapter;
	private ListView listDestination;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		// The activity's own layout is inflated into the frame_content container of the shared
		// base layout, rather than being set as the whole content view.
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.activity_destination, (FrameLayout) findViewById(R.id.frame_content), true);

		initButton();
		listDestination = (ListView) findViewById(R.id.destination_list);
		
		getDestinationList();
	
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * array_region and array_region_img are read in step, so the image at index i belongs to
	 * region i. An empty name array builds no rows.
	 */
	private void getDestinationList(){
		List<DoubleDestinationItem> itemList = new ArrayList<DoubleDestinationItem>();
		String[] regionList = getResources().getStringArray(R.array.array_region);
		TypedArray regionImgList = getResources().obtainTypedArray(R.array.array_region_img);
		
		// Regions are paired two per row; an odd last region gets an empty right side
		for(int i=0;i<regionList.length;i+=2)
		{
			// getResourceId returns -1 when index i holds no resource. The third argument is the
			// 1-based position as a string, so index 0 becomes "1".
			DestinationItem itemL = new DestinationItem(regionImgList.getResourceId(i, -1), regionList[i], String.valueOf(i+1));
			// With 5 regions the loop visits i = 0, 2 and 4. At i = 4 the test 5 <= 5 holds, so
			// the last row is (region 5, null) and the loop stops.
			if(regionList.length<=(i+1))
			{
				itemList.add(new DoubleDestinationItem(itemL, null));
				break;
			}
			else
			{
				DestinationItem itemR = new DestinationItem(regionImgList.getResourceId(i+1, -1), regionList[(i+1)],String.valueOf(i+2));
				itemList.add(new DoubleDestinationItem(itemL, itemR));
			}
		}
		// This must come after every getResourceId call, because the TypedArray cannot be read
		// once it is recycled.
		regionImgList.recycle();
		
		destinationListAdapter = new DestinationListAdapter(DestinationActivity.this, R.layout.activity_destination_item, itemList);
		listDestination.setAdapter(destinationListAdapter);
	}
	
	/**
	 * Each list position is one row of up to two regions. A null right item leaves the right cell
	 * invisible.
	 */
	public class DestinationListAdapter extends ArrayAdapter<DoubleDestinationItem>{
		
		private Context context = null;
		private int resource;
		private List<DoubleDestinationItem> destinationList = null;
		
	    public DestinationListAdapter(Context context, int resource, List<DoubleDestinationItem> destinationList) {
	        super(context, resource, destinationList);
	        this.context = context;
	        this.resource = resource;
	        this.destinationList = destinationList;
	    }
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	final DoubleDestinationItem item = getItem(position);

	    	LayoutInflater inflater = LayoutInflater.from(context);
	    	ViewHolder viewHolder = null;
	    	// A fresh row layout and holder are made when there is no view to reuse. Otherwise the
	    	// holder stored in the view's tag is taken back.
	    	if (convertView == null || convertView.getId() != resource) {
	    		convertView = inflater.inflate(resource, parent, false);
	    		viewHolder = new ViewHolder();
	    		convertView.setTag(viewHolder);
	    	} else {
	    		viewHolder = (ViewHolder) convertView.getTag();
	    	}

	    	viewHolder.layoutLeft = (LinearLayout) convertView.findViewById(R.id.destinationitem_layout_left);
	    	viewHolder.imgL = (ImageView) convertView.findViewById(R.id.destinationitem_image_left);
	    	viewHolder.txtL = (TextView) convertView.findViewById(R.id.destinationitem_txt_left);
	    	viewHolder.layoutRight = (LinearLayout) convertView.findViewById(R.id.destinationitem_layout_right);
	    	viewHolder.imgR = (ImageView) convertView.findViewById(R.id.destinationitem_image_right);
	    	viewHolder.txtR = (TextView) convertView.findViewById(R.id.destinationitem_txt_right);
	    	
	    	String[] regionList = context.getResources().getStringArray(R.array.array_region);
	    	// destFeed holds the 1-based position set in getDestinationList. For example, "3"
	    	// gives index 2, which is the same name the item was built from.
	    	int namePosLeft = Integer.parseInt(item.getDestItemL().getDestFeed())-1;
	    	
	    	viewHolder.txtL.setText(regionList[namePosLeft]);
	    	viewHolder.layoutLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DestinationActivity.this,
							ArticleListActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an ArticleListActivity already in the task.
					// It closes the activities above it and delivers this intent to it instead of
					// starting a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("regionID", item.getDestItemL().getDestFeed());
					intent.putExtra("subjectID", "");
					context.startActivity(intent);
				}
			});
	    	viewHolder.imgL.setImageResource(item.getDestItemL().getCoverImgRes());
	    	
	    	if(item.getDestItemR()!=null)
	    	{
	    		int namePosRight = Integer.parseInt(item.getDestItemR().getDestFeed())-1;
	    		viewHolder.txtR.setText(regionList[namePosRight]);
	    		viewHolder.imgR.setImageResource(item.getDestItemR().getCoverImgRes());
	    		viewHolder.layoutRight.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
						Intent intent = new Intent(DestinationActivity.this,
								ArticleListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("regionID", item.getDestItemR().getDestFeed());
						intent.putExtra("subjectID", "");
						context.startActivity(intent);
    				}
    			});
	    	}
	    	else
	    	{
	    		// INVISIBLE keeps the right cell's space in the row, unlike GONE.
	    		viewHolder.layoutRight.setVisibility(View.INVISIBLE);
	    	}
	        
	        return convertView;
	    }

	    class ViewHolder {
	    	LinearLayout layoutLeft;
	    	ImageView imgL;
	    	TextView txtL;
	    	LinearLayout layoutRight;
	    	ImageView imgR;
	    	TextView txtR;
	    }
	}
}
