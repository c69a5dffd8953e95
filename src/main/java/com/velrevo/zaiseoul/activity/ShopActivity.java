/*
 * Lists shops two per row and filters them by a region spinner and a category spinner. onCreate
 * inflates the screen into the base layout's content frame, builds both spinners and requests the
 * full shop list; the response is packed in pairs into apiResultList, the unfiltered source that
 * every filter reads. resultList is the list the adapter wraps, so each filter clears and refills
 * it, then notifies the adapter. Each spinner handler reads the other spinner's current position,
 * so both choices apply together. Position 0 of either spinner means "all", and any other position
 * is compared, as text, with the shop's region or category code.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.item.DoubleShopItem;
import com.velrevo.zaiseoul.item.ShopItem;
import com.velrevo.zaiseoul.network.GsonRequest;
import com.velrevo.zaiseoul.network.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopActivity extends BaseActivity {
	private final String LOG_TAG = getClass().getSimpleName();
	/**
	 * Every shop from the server, packed two per row; filters read from it and never change it.
	 */
	private List<DoubleShopItem> apiResultList;
	/**
	 * Rows currently shown; this same list instance is handed to the adapter, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<DoubleShopItem> resultList;
	private List<DoubleShopItem> sortList;
	private ListView listShop;
	private Spinner spinnerRegion, spinnerCate;
	private TextView emptyList;
	private ShopListAdapter shopListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the screen layout inside the frame supplied by the shared base layout.
		li.inflate(R.layout.activity_shop, (FrameLayout) findViewById(R.id.frame_content), true);
		initButton();
		emptyList = (TextView) findViewById(R.id.shop_empty_list);
		listShop = (ListView) findViewById(R.id.shop_list);
		spinnerRegion = (Spinner) findViewById(R.id.shop_spinner_location);
		spinnerCate = (Spinner) findViewById(R.id.shop_spinner_store);
		resultList = new ArrayList<DoubleShopItem>();
		apiResultList = new ArrayList<DoubleShopItem>();
		shopListAdapter = new ShopListAdapter(this, R.layout.activity_shop_listitem, resultList);
		listShop.setAdapter(shopListAdapter);
		// Clicks are handled by the left and right halves of each row in getView, so the list
		// itself has no item listener.
		listShop.setOnItemClickListener(null);
		setShopSpinner();
		getShopList();
	}

	/*
	 * Set ShopSpinner EventListener, Item
	 */
	private void setShopSpinner() {
		// The "all regions" entry goes ahead of the resource array, shifting each region one
		// place: resource item k sits at spinner position k+1, and that position number is what a
		// shop's region code is compared with.
		String[] regionList = getResources().getStringArray(R.array.array_region);
		List<String> listRegion = new ArrayList<String>();
		listRegion.add(getResources().getString(R.string.all_region));
		for (String a : regionList) {
			listRegion.add(a);
		}
		ArrayAdapter<String> spinnerRegionAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, listRegion);
		spinnerRegion.setAdapter(spinnerRegionAdapter);
		spinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				setSelectedRegion(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Categories follow the same layout, with "all categories" at position 0.
		String[] cateList = getResources().getStringArray(R.array.array_shop_category);
		List<String> listCate = new ArrayList<String>();
		listCate.add(getResources().getString(R.string.all_category));
		for (String a : cateList) {
			listCate.add(a);
		}
		ArrayAdapter<String> spinnerCateAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, listCate);
		spinnerCate.setAdapter(spinnerCateAdapter);
		spinnerCate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				setSelectedCate(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/*
	 * Get CateList Item from Spinner
	 */
	protected void setSelectedCate(int position) {
		// Does nothing until the shop list has arrived, so a selection made before the response
		// leaves the list as it is.
		if (apiResultList == null || apiResultList.size() <= 0)
			return;
		resultList.clear();
		// The region comes from the other spinner so that both filters combine.
		int regionPosition = spinnerRegion.getSelectedItemPosition();
		// Holds single matching shops; rows are flattened here and repacked below, since filtering
		// can keep one half of a row and drop the other.
		List<ShopItem> sortShopList = new ArrayList<ShopItem>();
		for (int i = 0; i < apiResultList.size(); i++) {
			if (regionPosition == 0) {
				if (position == 0)
					sortShopList.add(apiResultList.get(i).getShopL());
				else {
					// Codes are compared as strings, so category spinner position 3 matches a shop
					// whose category is "3".
					if (apiResultList.get(i).getShopL().getCategory().equals(String.valueOf(position))) {
						sortShopList.add(apiResultList.get(i).getShopL());
					}
				}
			} else {
				if (position == 0) {
					if (apiResultList.get(i).getShopL().getRegion()
							.equals(String.valueOf(regionPosition))) {
						sortShopList.add(apiResultList.get(i).getShopL());
					}
				} else {
					if (apiResultList.get(i).getShopL().getRegion()
							.equals(String.valueOf(regionPosition))
							&& apiResultList.get(i).getShopL().getCategory()
									.equals(String.valueOf(position))) {
						sortShopList.add(apiResultList.get(i).getShopL());
					}
				}
			}
			// The right half is null in the last row when the shop count is odd, so it is checked
			// before being filtered.
			if (apiResultList.get(i).getShopR() != null) {
				if (regionPosition == 0) {
					if (position == 0)
						sortShopList.add(apiResultList.get(i).getShopR());
					else {
						if (apiResultList.get(i).getShopR().getCategory().equals(String.valueOf(position))) {
							sortShopList.add(apiResultList.get(i).getShopR());
						}
					}
				} else {
					if (position == 0) {
						if (apiResultList.get(i).getShopR().getRegion()
								.equals(String.valueOf(regionPosition))) {
							sortShopList.add(apiResultList.get(i).getShopR());
						}
					} else {
						if (apiResultList.get(i).getShopR().getRegion()
								.equals(String.valueOf(regionPosition))
								&& apiResultList.get(i).getShopR().getCategory()
										.equals(String.valueOf(position))) {
							sortShopList.add(apiResultList.get(i).getShopR());
						}
					}
				}
			}
		}
		// Repacks matches two per row: 5 matches give rows (0,1), (2,3) and (4) alone, and the
		// break ends the loop after that single-item row.
		for (int i = 0; i < sortShopList.size(); i += 2) {
			DoubleShopItem newItem = new DoubleShopItem();
			newItem.setShopL(sortShopList.get(i));

			if (sortShopList.size() > i + 1) {
				newItem.setShopR(sortShopList.get(i + 1));
				resultList.add(newItem);
			} else {
				resultList.add(newItem);
				break;
			}
		}
		// The empty-list message shows only when no shop matches the current pair of selections.
		if (resultList.size() == 0) {
			emptyList.setVisibility(View.VISIBLE);
		} else {
			emptyList.setVisibility(View.GONE);
		}
		// resultList is the adapter's own list, so notifying is enough to redraw it.
		shopListAdapter.notifyDataSetChanged();
	}
	/*
	 * Get ShopList Item from Spinner
	 */
	protected void setSelectedRegion(int position) {
		// Mirror of setSelectedCate with the roles swapped: the argument is the region position
		// and the category comes from the other spinner, so the same pair of selections yields the
		// same rows whichever spinner changed.
		if (apiResultList == null || apiResultList.size() <= 0)
			return;
		resultList.clear();
		int catePosition = spinnerCate.getSelectedItemPosition();
		List<ShopItem> sortShopList = new ArrayList<ShopItem>();
		for (int i = 0; i < apiResultList.size(); i++) {
			if (catePosition == 0) {
				if (position == 0)
					sortShopList.add(apiResultList.get(i).getShopL());
				else {
					if (apiResultList.get(i).getShopL().getRegion().equals(String.valueOf(position))) {
						sortShopList.add(apiResultList.get(i).getShopL());
					}
				}
			} else {
				if (position == 0) {
					if (apiResultList.get(i).getShopL()
							.getCategory().equals(String.valueOf(catePosition))) {
						sortShopList.add(apiResultList.get(i).getShopL());
					}
				} else {
					if (apiResultList.get(i).getShopL().getCategory()
							.equals(String.valueOf(catePosition))
							&& apiResultList.get(i).getShopL().getRegion()
									.equals(String.valueOf(position))) {
						sortShopList.add(apiResultList.get(i).getShopL());
					}
				}
			}
			// Skipped when the last row holds a single shop.
			if (apiResultList.get(i).getShopR() != null) {
				if (catePosition == 0) {
					if (position == 0)
						sortShopList.add(apiResultList.get(i).getShopR());
					else {
						if (apiResultList.get(i).getShopR().getRegion().equals(String.valueOf(position))) {
							sortShopList.add(apiResultList.get(i).getShopR());
						}
					}
				} else {
					if (position == 0) {
						if (apiResultList.get(i).getShopR()
								.getCategory().equals(String.valueOf(catePosition))) {
							sortShopList.add(apiResultList.get(i).getShopR());
						}
					} else {
						if (apiResultList.get(i).getShopR().getCategory()
								.equals(String.valueOf(catePosition))
								&& apiResultList.get(i).getShopR().getRegion()
										.equals(String.valueOf(position))) {
							sortShopList.add(apiResultList.get(i).getShopR());
						}
					}
				}
			}
		}
		// Same pairing as in setSelectedCate: 3 matches give rows (0,1) and (2) with no right
		// half.
		for (int i = 0; i < sortShopList.size(); i += 2) {
			DoubleShopItem newItem = new DoubleShopItem();
			newItem.setShopL(sortShopList.get(i));

			if (sortShopList.size() > i + 1) {
				newItem.setShopR(sortShopList.get(i + 1));
				resultList.add(newItem);
			} else {
				resultList.add(newItem);
				break;
			}
		}
		if (resultList.size() == 0) {
			emptyList.setVisibility(View.VISIBLE);
		} else {
			emptyList.setVisibility(View.GONE);
		}
		shopListAdapter.notifyDataSetChanged();
	}
	/*
	 * Resume Lifecycle
	 */
	@Override
	public void onResume() {
		super.onResume();

	}
	/*
	 * Pause Lifecycle
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	/*
	 * Call ShopItem List from API Server
	 */
	private void getShopList() {
		// The loading dialog shown here is hidden in both the success and the error listener.
		showLoadingDialog(this);
		String url = "http://api.example/shopall";
		GsonRequest<ShopItem[]> shopListRequest = new GsonRequest<ShopItem[]>(url,
				ShopItem[].class, new Response.Listener<ShopItem[]>() {
					@Override
					public void onResponse(ShopItem[] response) {
						// shopListAdapter.clear() also empties resultList, since an ArrayAdapter
						// built on a List removes items from that same list.
						resultList.clear();
						List<ShopItem> shopList = Arrays.asList(response);
						if (shopListAdapter != null)
							shopListAdapter.clear();
						Log.d(LOG_TAG, "shop size : " + shopList.size());
						// Pairs the server's shops in order: 7 shops give rows (0,1), (2,3), (4,5)
						// and (6) with no right half.
						for (int i = 0; i < shopList.size(); i += 2) {
							DoubleShopItem newItem = new DoubleShopItem();
							newItem.setShopL(shopList.get(i));
							if (shopList.size() > i + 1) {
								newItem.setShopR(shopList.get(i + 1));
								apiResultList.add(newItem);
							} else {
								apiResultList.add(newItem);
								break;
							}
						}
						// Every shop is shown at first; the spinners later filter from
						// apiResultList.
						for (DoubleShopItem doubleShop : apiResultList) {
							resultList.add(doubleShop);
						}
						if (resultList.size() == 0) {
							emptyList.setVisibility(View.VISIBLE);
						} else {
							emptyList.setVisibility(View.GONE);
						}
						shopListAdapter.notifyDataSetChanged();
						hideLoadingDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the empty message is shown and the rows already in the list
						// stay as they were.
						emptyList.setVisibility(View.VISIBLE);
						hideLoadingDialog();
					}
				});

		VolleySingleton.getInstance().addToRequestQueue(shopListRequest);
	}

	/*
	 * Define shopListAdapter Class
	 */
	public class ShopListAdapter extends ArrayAdapter<DoubleShopItem> {
		/**
		 * Layout id used to inflate each row, and also compared with a recycled view's id in
		 * getView.
		 */
		private int resource;
		private Context context;

		public ShopListAdapter(Context context, int resource,
				List<DoubleShopItem> shopList) {
			super(context, resource, shopList);
			this.context = context;
			this.resource = resource;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final DoubleShopItem item = getItem(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder viewHolder;
			// A recycled view is reused only when its id equals the row layout id; otherwise a new
			// row is inflated with a fresh holder.
			if (convertView == null || convertView.getId() != resource) {
				convertView = inflater.inflate(resource, parent, false);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(); 
			}
			// Child views are looked up again on every call, so the holder is refilled each time
			// rather than trusting earlier lookups.
			viewHolder.layoutLeft = (RelativeLayout) convertView
					.findViewById(R.id.shopitem_layout_left);
			viewHolder.imgL = (NetworkImageView) convertView
					.findViewById(R.id.shopitem_image_left);
			viewHolder.txtTitleL = (TextView) convertView
					.findViewById(R.id.shopitem_title_left);
			viewHolder.layoutRight = (RelativeLayout) convertView
					.findViewById(R.id.shopitem_layout_right);
			viewHolder.imgR = (NetworkImageView) convertView
					.findViewById(R.id.shopitem_image_right);
			viewHolder.txtTitleR = (TextView) convertView
					.findViewById(R.id.shopitem_title_right);
			viewHolder.imgL.setImageUrl("http://images.example/" + item.getShopL().getThumbnail(),
					VolleySingleton.getInstance().getImageLoader());
			if (!TextUtils.isEmpty(item.getShopL().getName()))
				viewHolder.txtTitleL.setText(item.getShopL().getName());
			// A row without a right shop is the last row of an odd count.
			if (item.getShopR() != null) {
				viewHolder.layoutRight.setVisibility(View.VISIBLE);
				viewHolder.imgR.setImageUrl("http://images.example/" + item.getShopR().getThumbnail(),
						VolleySingleton.getInstance().getImageLoader());
				if (!TextUtils.isEmpty(item.getShopR().getName()))
					viewHolder.txtTitleR.setText(item.getShopR().getName());
			} else {
				// INVISIBLE, unlike GONE, keeps the right half's space in the layout.
				viewHolder.layoutRight.setVisibility(View.INVISIBLE);
			}
			// Each half opens the detail screen with its own shop id under the "shopID" extra,
			// which ShopDetailActivity reads in onCreate.
			viewHolder.layoutLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent goDetail = new Intent(ShopActivity.this,
							ShopDetailActivity.class);
					goDetail.putExtra("shopID", item.getShopL().getId());
					context.startActivity(goDetail);
				}
			});
			viewHolder.layoutRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent goDetail = new Intent(ShopActivity.this,
							ShopDetailActivity.class);
					goDetail.putExtra("shopID", item.getShopR().getId());
					context.startActivity(goDetail);
				}
			});
			return convertView;
		}

		class ViewHolder {
			RelativeLayout layoutLeft, layoutRight;
			LinearLayout starLeft, starRight;
			NetworkImageView imgL, imgR;
			TextView txtTitleL, txtCouponL, txtTitleR, txtCouponR;
		}
	}
}
