/*
 * Shows a fixed list of picture thumbnails in two columns and opens DictionDetailActivity with the
 * full-size picture of the tapped thumbnail. onCreate builds five ZaiseoulDictionaryItem rows.
 * Each row pairs a left and a right thumbnail drawable with a matching detail drawable, and the
 * rows go to DictionListAdapter. getView binds each thumbnail and attaches a click listener that
 * passes the matching detail drawable id in the dictionResourceID extra.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.item.ZaiseoulDictionaryItem;

import java.util.ArrayList;
import java.util.List;

public class DictionActivity extends BaseActivity {
	private final String LOG_TAG = this.getClass().getSimpleName();
	
	private DictionListAdapter dictionListAdapter;
	private ListView listDiction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The activity's own layout is placed inside the frame_content container of the shared
		// base layout.
		li.inflate(R.layout.activity_diction, (FrameLayout) findViewById(R.id.frame_content), true);

		initButton();
		listDiction = (ListView) findViewById(R.id.diction_list);
		
		List<ZaiseoulDictionaryItem> dictionList = new ArrayList<ZaiseoulDictionaryItem>();
		List<ZaiseoulDictionaryItem> listItem = new ArrayList<ZaiseoulDictionaryItem>();
		
		// Each row holds a left and right thumbnail, each with its full-size detail image
		ZaiseoulDictionaryItem obj1 = new ZaiseoulDictionaryItem();
		
		obj1.setResourceIdsL(R.drawable.cartoon_bus_sumb);
		obj1.setResourceIdsDL(R.drawable.cartoon_bus);
		obj1.setResourceIdsR(R.drawable.cartoon_exchangcard_sumb);
		obj1.setResourceIdsDR(R.drawable.cartoon_exchangcard);
		
		listItem.add(obj1);
		
		ZaiseoulDictionaryItem obj2 = new ZaiseoulDictionaryItem();
		
		obj2.setResourceIdsL(R.drawable.cartoon_phone_sumb);
		obj2.setResourceIdsDL(R.drawable.cartoon_phone);
		obj2.setResourceIdsR(R.drawable.cartoon_shopping_sumb);
		obj2.setResourceIdsDR(R.drawable.cartoon_shopping);
		
		listItem.add(obj2);
		
		ZaiseoulDictionaryItem obj3 = new ZaiseoulDictionaryItem();
		
		obj3.setResourceIdsL(R.drawable.cartoon_sos_sumb);
		obj3.setResourceIdsDL(R.drawable.cartoon_sos);
		obj3.setResourceIdsR(R.drawable.cartoon_store_sumb);
		obj3.setResourceIdsDR(R.drawable.cartoon_store);
		
		listItem.add(obj3);
		
		ZaiseoulDictionaryItem obj4 = new ZaiseoulDictionaryItem();
		
		obj4.setResourceIdsL(R.drawable.cartoon_traffic_sumb);
		obj4.setResourceIdsDL(R.drawable.cartoon_traffic);
		obj4.setResourceIdsR(R.drawable.cartoon_visa_sumb);
		obj4.setResourceIdsDR(R.drawable.cartoon_visa);
		
		listItem.add(obj4);
		
		ZaiseoulDictionaryItem obj5 = new ZaiseoulDictionaryItem();
		
		obj5.setResourceIdsL(R.drawable.cartoon_weater_sumb);
		obj5.setResourceIdsDL(R.drawable.cartoon_weater);
		
		// obj5 sets only the left drawables, so the last row is meant to show a single left
		// thumbnail. getView hides the right cell when the right thumbnail id is 0.
		listItem.add(obj5);
		
		// The rows appear in the order they were added to listItem, with obj1 at the top.
		dictionListAdapter = new DictionListAdapter(DictionActivity.this, R.layout.activity_diction_listitem, listItem);
		listDiction.setAdapter(dictionListAdapter);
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
	 * Each position is one ZaiseoulDictionaryItem row. A thumbnail id of 0 means that side gets no
	 * image and no click listener.
	 */
	public class DictionListAdapter extends ArrayAdapter<ZaiseoulDictionaryItem>{
		
		private Context context = null;
		private int resource;
		
	    public DictionListAdapter(Context context, int resource, List<ZaiseoulDictionaryItem> dictionList) {
	        super(context, resource, dictionList);
	        this.context = context;
	        this.resource = resource;
	    }
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	final ZaiseoulDictionaryItem item = getItem(position);

	    	LayoutInflater inflater = LayoutInflater.from(context);
	    	ViewHolder viewHolder = null;
	    	// A fresh row layout and holder are made when there is no view to reuse. Otherwise the
	    	// holder kept in the view's tag is taken back.
	    	if (convertView == null || convertView.getId() != resource) {
	    		convertView = inflater.inflate(resource, parent, false);
	    		viewHolder = new ViewHolder();
	    		convertView.setTag(viewHolder);
	    	} else {
	    		viewHolder = (ViewHolder) convertView.getTag();
	    	}

	    	viewHolder.layoutLeft = (RelativeLayout) convertView.findViewById(R.id.dictionitem_layout_left);
	    	viewHolder.imgL = (ImageView) convertView.findViewById(R.id.dictionitem_image_left);
	    	viewHolder.layoutRight = (RelativeLayout) convertView.findViewById(R.id.dictionitem_layout_right);
	    	viewHolder.imgR = (ImageView) convertView.findViewById(R.id.dictionitem_image_right);

	    	// When the left id is 0, the left image and listener stay unset. Unlike the right
	    	// side, the left cell stays visible in that case.
	    	if(item.getResourceIdsL() != 0){
	    		viewHolder.imgL.setImageResource(item.getResourceIdsL());
	    		viewHolder.imgL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DictionActivity.this,
								DictionDetailActivity.class);
						// The detail drawable id is sent, not the thumbnail id, so the detail
						// screen gets the full-size picture for the left side.
						intent.putExtra("dictionResourceID", item.getResourceIdsDL());
						context.startActivity(intent);
					}
				});
	    	}
	    	if(item.getResourceIdsR()!=0){
	    		viewHolder.imgR.setImageResource(item.getResourceIdsR());
	    		viewHolder.imgR.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					Intent intent = new Intent(DictionActivity.this,
    							DictionDetailActivity.class);
    					// This matches the left listener but sends the right side's detail
    					// drawable id.
    					intent.putExtra("dictionResourceID", item.getResourceIdsDR());
						context.startActivity(intent);
    				}
    			});
	    	}
	    	else
	    	{
	    		// GONE takes the right cell out of the row's layout entirely, whereas INVISIBLE
	    		// would keep its space.
	    		viewHolder.layoutRight.setVisibility(View.GONE);
	    	}
	        
	        return convertView;
	    }

	    class ViewHolder {
	    	RelativeLayout layoutLeft;
	    	ImageView imgL;
	    	RelativeLayout layoutRight;
	    	ImageView imgR;
	    }
	}
}
