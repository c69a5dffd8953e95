/*
 * Shows one shop's details, fetched by the id passed in the "shopID" extra. onCreate only inflates
 * the screen and reads that id; onResume requests the details each time the screen comes to the
 * foreground, and the first element of the response array is bound to the views by setShopDetail.
 * From there the picture button opens the picture screen with the comma-split thumbnail and
 * picture lists, and the coupon row opens the coupon screen.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.item.ShopDetail;
import com.velrevo.zaiseoul.network.GsonRequest;
import com.velrevo.zaiseoul.network.VolleySingleton;

import java.util.Arrays;

/*
 * Shop Detail Activity.
 */
public class ShopDetailActivity extends BaseActivity {
	private final String LOG_TAG = getClass().getSimpleName();
	private String strShopID;
	private ListView listShop;
	private NetworkImageView imgMain;
	private LinearLayout layoutCoupon, layoutTime;
	private ImageView imgCoupon;
	private TextView txtShopTitle, txtCoupon, txtAddressCN, txtAddressKR, txtTime, txtDesc;
	private Button btnShopPic;
	/**
	 * Both start as empty arrays, so they are non-null before any detail arrives.
	 */
	private String[] thumbnailList = {}, pictureList = {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.activity_shop_detail, (FrameLayout) findViewById(R.id.frame_content),
				true);
		Intent intent = getIntent();
		strShopID = intent.getStringExtra("shopID");
		initButton();
	}
	/*
	 * onResume Lifecylce for network data reset.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the data whenever the activity returns,
		// for example after the picture or coupon screen closes.
		getShopDetail();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/*
	 * Call Shop Detail from API Server
	 */
	private void getShopDetail() {
		// The loading dialog is hidden in both the success and the error listener.
		showLoadingDialog(this);
		String url = "http://api.example/getshop?shop_id=" + strShopID;
		GsonRequest<ShopDetail[]> shopRequest = new GsonRequest<ShopDetail[]>(url,
				ShopDetail[].class, new Response.Listener<ShopDetail[]>() {
					@Override
					public void onResponse(ShopDetail[] response) {
						Log.d(LOG_TAG, Arrays.toString(response));
						// The server returns an array; only its first entry is used, and an empty
						// response or a null first entry leaves the views untouched.
						if (response.length > 0 && response[0] != null)
							setShopDetail(response[0]);
						hideLoadingDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(LOG_TAG, error.toString());
						hideLoadingDialog();
					}
				});
		VolleySingleton.getInstance().addToRequestQueue(shopRequest);
	}
	/*
	 * Set ShopItem Data to Layout.
	 */
	protected void setShopDetail(final ShopDetail shopDetail) {
		// Views are looked up on each bind, since this runs after every response.
		imgMain = (NetworkImageView) findViewById(R.id.shopdetail_main_img);
		txtShopTitle = (TextView) findViewById(R.id.shopdetail_title);
		layoutCoupon = (LinearLayout) findViewById(R.id.shopdetail_layout_coupon);
		txtCoupon = (TextView) findViewById(R.id.shopdetail_couponDescription);
		imgCoupon = (ImageView) findViewById(R.id.shopdetail_coupon_more);
		txtAddressCN= (TextView) findViewById(R.id.shopdetail_address_cn);
		txtAddressKR = (TextView) findViewById(R.id.shopdetail_address_kr);
		layoutTime = (LinearLayout) findViewById(R.id.shopdetail_layout_hours);
		txtTime = (TextView) findViewById(R.id.shopdetail_hours);
		txtDesc = (TextView) findViewById(R.id.shopdetail_detail);
		btnShopPic = (Button) findViewById(R.id.shopdetail_btn_viewPicture);
		if (!TextUtils.isEmpty(shopDetail.getThumbnail())) {
			// Thumbnails and file names are comma-separated lists: "a.jpg,b.jpg" splits into two
			// entries, and the first file name becomes the main image.
			thumbnailList = shopDetail.getThumbnail().split(",");
			pictureList = shopDetail.getFileName().split(",");
			imgMain.setImageUrl("http://images.example/" + pictureList[0],
					VolleySingleton.getInstance().getImageLoader());
		}
		txtShopTitle.setText(shopDetail.getName());
		txtAddressCN.setText(shopDetail.getAddress());
		if (TextUtils.isEmpty(shopDetail.getAddress_kr()))
			txtAddressKR.setVisibility(View.GONE);
		txtAddressKR.setText(shopDetail.getAddress_kr());
		// The server may send the literal text "null", which is treated like an empty value, so
		// the hours row is hidden in that case too.
		if (!TextUtils.isEmpty(shopDetail.getBusiness_hours())
				&& !shopDetail.getBusiness_hours().equals("null"))
			layoutTime.setVisibility(View.VISIBLE);
		else
			layoutTime.setVisibility(View.GONE);
		txtTime.setText(shopDetail.getBusiness_hours());
		// The review is HTML, rendered with its markup as styled text.
		txtDesc.setText(Html.fromHtml(shopDetail.getReview()));
		// The same "null" text check applies: the coupon row shows only for a real coupon id, with
		// the discount as its text.
		if (!TextUtils.isEmpty(shopDetail.getCoupon_id())
				&& !shopDetail.getCoupon_id().equals("null")) {
			layoutCoupon.setVisibility(View.VISIBLE);
			txtCoupon.setText(shopDetail.getDiscount());
		} else {
			layoutCoupon.setVisibility(View.GONE);
		}
		btnShopPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!TextUtils.isEmpty(shopDetail.getThumbnail())) {
					// File names are split again at click time; both arrays go to the picture
					// screen as string-array extras.
					pictureList = shopDetail.getFileName().split(",");
					Intent intent = new Intent(ShopDetailActivity.this, ShopPictureActivity.class);
					intent.putExtra("thumbnail", thumbnailList);
					intent.putExtra("picture", pictureList);
					startActivity(intent);
				}
			}
		});
		layoutCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The coupon screen receives the id under the "couponID" extra.
				Intent intent = new Intent(ShopDetailActivity.this, CouponDetailActivity.class);
				intent.putExtra("couponID", shopDetail.getCoupon_id());
				startActivity(intent);
			}
		});
	}
}
