/*
 * Builds the home screen: a list whose header is a banner pager and whose rows are coupon pairs
 * and recommended articles. onCreate inflates the layout into the base frame, attaches the header,
 * starts a separate article load through NewsLoader and requests the main feed with Volley. When
 * the feed arrives, setMainList flattens it into one MainSubItem list (a coupon title, coupon rows
 * of two, a news title, then one row per recommendation). It then wires both adapters, the touch
 * listeners and the page dots. Both adapters read the activity's bannerList and mainSubList
 * fields, so setMainList must fill those before either adapter draws.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.CustomViewPager;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.database.LocalDatabase;
import com.velrevo.zaiseoul.database.NewsLoader;
import com.velrevo.zaiseoul.item.MainItem;
import com.velrevo.zaiseoul.item.MainSubItem;
import com.velrevo.zaiseoul.item.banner;
import com.velrevo.zaiseoul.item.doublecoupons;
import com.velrevo.zaiseoul.network.GsonRequest;
import com.velrevo.zaiseoul.network.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

	/**
	 * True for two seconds after a first back press; a second press inside that window closes the
	 * activity.
	 */
	private boolean isShowFinishHelp = false;
	/**
	 * Flattened rows for the list, rebuilt on every feed response; the titles "coupon" and "news"
	 * mark the section header rows.
	 */
	private List<MainSubItem> mainSubList;
	private RelativeLayout mHeader;
	private ListView mListView;
	private CustomViewPager mPager;
	private MainPagerAdapter pagerAdapter;
	private MainListAdapter mainListAdapter;
	/**
	 * Banners from the last feed, read by MainPagerAdapter and setPageControlView; it stays null
	 * until a response arrives.
	 */
	private List<banner> bannerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base);

		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.activity_main,
				(FrameLayout) findViewById(R.id.frame_content), true);

		initButton();

		// The shared LocalDatabase context is set only when no earlier caller has set it.
		if (LocalDatabase.getApplicationContext() == null) {
			LocalDatabase.setApplicationContext(this);
		}

		mListView = (ListView) findViewById(R.id.main_list);
		// The guard keeps a second header from being added; the header is attached before any
		// adapter is set, and mHeader and mPager must exist before setMainList uses them.
		if (mListView.getHeaderViewsCount() == 0) {
			mListView.addHeaderView(mainHeader());
			mListView.setPadding(0, 0, 0, 0);
		}

		// article 데이터는 MAIN 호출과 별도 호출
		getArticleAll();

		// Shows the loading dialog and queues the feed request; the list stays empty until the
		// response arrives.
		getMainList();
	}

	@Override
	public void onBackPressed() {
		// Second press inside the window: stores false under the splash key, then finishes.
		if (isShowFinishHelp) {
			SharedPreferences settings = getSharedPreferences(
					"ZaiSeoulPrefsFile",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("KEY_SPLASH_FADEOUT_COMPLETE", false);
			editor.commit();
			finish();
		} else {
			// First press: arm the flag, show the exit hint, and start a 2-second timer (it ticks
			// each second, but only onFinish acts) that disarms it again.
			isShowFinishHelp = true;
			Toast.makeText(this, getResources().getString(R.string.exit_msg),
					Toast.LENGTH_SHORT).show();
			(new CountDownTimer(2000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					isShowFinishHelp = false;
				}
			}).start();
		}
	}

	private View mainHeader() {
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the list view supplies its layout params when this is added
		// as a header.
		mHeader = (RelativeLayout) li.inflate(
				R.layout.activity_main_header, null);

		mPager = (CustomViewPager) mHeader.findViewById(R.id.main_banner);

		return mHeader;
	}

	private void getArticleAll() {
		// Both listener bodies are empty, so the outcome of this load is neither awaited nor shown
		// here, and a failure leaves the screen unchanged.
		NewsLoader
				.startLoadingNewsListFromServer(new NewsLoader.NewsLoaderListener() {
					@Override
					public void onLoadingSuccess() {

					}

					@Override
					public void onLoadingFailed() {

					}
				});
	}

	private void getMainList() {

		showLoadingDialog(MainActivity.this);

		String url = "http://api.news-portal.example/android_main";
		// Volley delivers both callbacks on the main thread, so setMainList can touch views
		// directly; both paths hide the loading dialog, and on error no adapter is set.
		GsonRequest<MainItem> mainRequest = new GsonRequest<MainItem>(url,
				MainItem.class, new Response.Listener<MainItem>() {
					@Override
					public void onResponse(MainItem response) {

						Log.d("getMainList", "success");

						setMainList(response);

						hideLoadingDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						Log.d("getMainList", error.toString());
						hideLoadingDialog();
					}
				});

		VolleySingleton.getInstance().addToRequestQueue(mainRequest);
	}

	protected void setMainList(MainItem response) {
		bannerList = new ArrayList<banner>();

		mainSubList = new ArrayList<MainSubItem>();

		// Section header row; getView recognises it only by the exact title "coupon".
		MainSubItem couponTitleItem = new MainSubItem();
		couponTitleItem.setTitle("coupon");
		mainSubList.add(couponTitleItem);

		// Coupons go two per row. With 5 coupons: i=0 pairs 0 and 1, i=2 pairs 2 and 3, and i=4
		// has no partner, so that row keeps only a left coupon and the loop breaks, giving 3 rows.
		// An empty coupon list yields just the title row.
		for (int i = 0; i < response.getCoupons().size(); i = i + 2) {
			MainSubItem couponSubItem = new MainSubItem();
			// An empty title keeps this row out of the title branch in getView.
			couponSubItem.setTitle("");

			doublecoupons coup = new doublecoupons();
			coup.setCouponsL(response.getCoupons().get(i));
			if (response.getCoupons().size() <= i + 1) {
				couponSubItem.setDoublecoupons(coup);
				mainSubList.add(couponSubItem);
				break;
			}

			coup.setCouponsR(response.getCoupons().get(i + 1));

			couponSubItem.setDoublecoupons(coup);
			mainSubList.add(couponSubItem);
		}

		MainSubItem newsTitleItem = new MainSubItem();
		newsTitleItem.setTitle("news");
		mainSubList.add(newsTitleItem);

		// One row per recommended article, each with an empty title and no coupon pair, so getView
		// falls through to the article branch.
		for (int i = 0; i < response.getRecommend().size(); i++) {
			MainSubItem recommendSubItem = new MainSubItem();
			recommendSubItem.setTitle("");
			recommendSubItem.setRecommend(response.getRecommend().get(i));
			mainSubList.add(recommendSubItem);
		}

		// Replaces the empty list created above with the response's banners, which the pager
		// adapter and the dots read.
		bannerList = response.getBanner();

		pagerAdapter = new MainPagerAdapter(this, bannerList);
		mPager.setAdapter(pagerAdapter);

		mainListAdapter = new MainListAdapter(this,
				R.layout.activity_main_item, mainSubList);
		mListView.setAdapter(mainListAdapter);

		// Touching the list lets the inherited slideMenu slide again, while touching the banner
		// pager turns sliding off so horizontal swipes page the banners. Both listeners return
		// false, so the views still handle the event.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				slideMenu.setSlidingEnabled(true);
				return false;
			}
		});
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				slideMenu.setSlidingEnabled(false);
				return false;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Dots are rebuilt on every scroll-state change, so the highlighted dot follows
				// the current page once a swipe settles.
				setPageControlView();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
		// Draws the first set of dots, highlighting the pager's current item (page 0 on a fresh
		// adapter).
		setPageControlView();
	}

	/**
	 * Serves banner pages from the activity's bannerList field; the constructor's list and context
	 * arguments are not stored.
	 */
	class MainPagerAdapter extends PagerAdapter {

		private LayoutInflater mInflater;

		public MainPagerAdapter(Context mContext, List<banner> bannerList) {
			mInflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View pager, Object obj) {
			return pager == obj;
		}

		@Override
		public Object instantiateItem(View container, final int position) {

			// Each call builds a new page view, and destroyItem removes it when the pager drops
			// that page.
			final banner item = bannerList.get(position);
			ViewHolder viewHolder = new ViewHolder();
			View v = mInflater.inflate(R.layout.activity_main_header_item,
					(ViewGroup) container, false);

			viewHolder.layout = (RelativeLayout) v
					.findViewById(R.id.main_header_layout);
			viewHolder.img = (NetworkImageView) v
					.findViewById(R.id.main_header_img);

			viewHolder.img.setImageUrl(item.getImg(), VolleySingleton
					.getInstance().getImageLoader());

			// Tapping a banner opens WebViewActivity on the mobile article address built from the
			// banner's article id.
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,
							WebViewActivity.class);
					intent.putExtra("newsURL",
							"http://v2.news-portal.example/article/"
									+ item.getArticle_id()
									+ "?mobile=y");
					startActivity(intent);
				}
			});
			((ViewGroup) container).addView(v);

			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as gone on a data change, so all
			// pages are rebuilt.
			return POSITION_NONE;
		}

		class ViewHolder {
			NetworkImageView img;
			RelativeLayout layout;
		}
	}

	/**
	 * Rebuilds the dot row from scratch: one ImageView per banner, with the current page drawn as
	 * paging_on. Sizes are dp turned into pixels with rounding; at density 2.0, 8*2+0.5=16.5 gives
	 * 16 px left, and 7*2+0.5 gives 14 px bottom.
	 */
	private void setPageControlView() {
		float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		int margin_left = (int) ((8 * scale) + 0.5f);
		int margin_bottom = (int) ((7 * scale) + 0.5f);

		LinearLayout linearPageCnt = (LinearLayout) mHeader
				.findViewById(R.id.main_pager_cnt);
		// Clearing first keeps the dot count equal to the banner count on every call.
		linearPageCnt.removeAllViews();

		for (int i = 0; i < bannerList.size(); i++) {
			ImageView pageDot = new ImageView(linearPageCnt.getContext());
			pageDot.setPadding(margin_left, 0, 0, margin_bottom);
			if (mPager.getCurrentItem() == i) {
				pageDot.setImageResource(R.drawable.paging_on);
			} else {
				pageDot.setImageResource(R.drawable.paging_off);
			}
			linearPageCnt.addView(pageDot);
		}
	}

	/**
	 * Renders three row kinds from mainSubList, chosen by content: a title of "coupon" or "news",
	 * a non-null coupon pair, or else a recommended article.
	 */
	public class MainListAdapter extends ArrayAdapter<MainSubItem> {
		private Context context;
		private int resource;

		public MainListAdapter(Context context, int resource,
				List<MainSubItem> itemList) {
			super(context, resource, itemList);
			this.context = context;
			this.resource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MainSubItem item = getItem(position);
			ViewHolder viewHolder;

			LayoutInflater inflater = LayoutInflater.from(this.context);
			// Title and coupon rows always inflate a fresh view instead of reusing convertView,
			// and their tag is the layout id rather than a ViewHolder.
			if (!TextUtils.isEmpty(item.getTitle())
					&& (item.getTitle().equals("coupon") || item.getTitle()
							.equals("news"))) {

				convertView = inflater.inflate(
						R.layout.activity_main_titleitem, parent, false);
				convertView
						.setTag(R.layout.activity_main_titleitem);

				View lineView = convertView.findViewById(R.id.mainlist_title_line);
				TextView txtTitle = (TextView) convertView
						.findViewById(R.id.mainlist_title);
				// The coupon header hides the divider line; the news header shows it and adds 10dp
				// of bottom padding.
				if (item.getTitle().equals("coupon")) {
					lineView.setVisibility(View.GONE);
					txtTitle.setText(getString(R.string.main_title_coupon));
				} else {
					float scale = getApplicationContext().getResources()
							.getDisplayMetrics().density;
					int margin_bottom = (int) ((10 * scale) + 0.5f);

					lineView.setVisibility(View.VISIBLE);
					txtTitle.setText(getString(R.string.main_title_recommand));
					txtTitle.setPadding(0 , 0, 0, margin_bottom);
				}
				
			} else if (item.getDoublecoupons() != null) {
				convertView = inflater.inflate(
						R.layout.activity_coupon_listitem, parent, false);
				convertView
						.setTag(R.layout.activity_coupon_listitem);

				RelativeLayout layoutLeft = (RelativeLayout) convertView
						.findViewById(R.id.couponitem_layout_left);
				NetworkImageView imgL = (NetworkImageView) convertView
						.findViewById(R.id.couponitem_image_left);
				TextView txtCouponL = (TextView) convertView
						.findViewById(R.id.couponitem_text_left);
				TextView txtTitleL = (TextView) convertView
						.findViewById(R.id.couponitem_title_left);
				RelativeLayout layoutRight = (RelativeLayout) convertView
						.findViewById(R.id.couponitem_layout_right);
				NetworkImageView imgR = (NetworkImageView) convertView
						.findViewById(R.id.couponitem_image_right);
				TextView txtCouponR = (TextView) convertView
						.findViewById(R.id.couponitem_text_right);
				TextView txtTitleR = (TextView) convertView
						.findViewById(R.id.couponitem_title_right);

				// The left coupon is always present in a pair; its image URL is the image host
				// plus the coupon's image name. Text fields are filled only when the values are
				// non-empty.
				imgL.setImageUrl("http://images.coupon-cdn.example/"
						+ item.getDoublecoupons().getCouponsL()
								.getCouponImage(), VolleySingleton
						.getInstance().getImageLoader());
				if (!TextUtils.isEmpty(item.getDoublecoupons().getCouponsL()
						.getDiscount())) {
					txtCouponL.setText(item.getDoublecoupons().getCouponsL()
							.getDiscount());
				}
				if (!TextUtils.isEmpty(item.getDoublecoupons().getCouponsL()
						.getCoupon_title_cn())) {
					txtTitleL.setText(item.getDoublecoupons().getCouponsL()
							.getCoupon_title_cn());
				}

				float scale = getApplicationContext().getResources()
						.getDisplayMetrics().density;
				// The outer side gets 13dp and the other sides 10dp; the right cell mirrors this
				// so the two cells sit symmetrically.
				int margin_left = (int) ((13 * scale) + 0.5f);
				int margin = (int) ((10 * scale) + 0.5f);
				layoutLeft
						.setPadding(margin_left, margin, margin, margin);

				layoutLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this,
								CouponDetailActivity.class);
						intent.putExtra("couponID", item.getDoublecoupons()
								.getCouponsL().getId());
						context.startActivity(intent);
					}
				});

				// The right coupon is null only on the last row of an odd-length coupon list; its
				// cell then keeps its padding but is made invisible.
				if (item.getDoublecoupons().getCouponsR() != null) {
					imgR.setImageUrl("http://images.coupon-cdn.example/"
							+ item.getDoublecoupons().getCouponsR()
									.getCouponImage(), VolleySingleton
							.getInstance().getImageLoader());
					if (!TextUtils.isEmpty(item.getDoublecoupons()
							.getCouponsR().getDiscount())) {
						txtCouponR.setText(item.getDoublecoupons()
								.getCouponsR().getDiscount());
					}
					if (!TextUtils.isEmpty(item.getDoublecoupons()
							.getCouponsR().getCoupon_title_cn())) {
						txtTitleR.setText(item.getDoublecoupons()
								.getCouponsR().getCoupon_title_cn());
					}

					layoutRight.setPadding(margin, margin,
							margin_left, margin);

					layoutRight.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this,
									CouponDetailActivity.class);
							intent.putExtra("couponID",
									item.getDoublecoupons().getCouponsR()
											.getId());
							context.startActivity(intent);
						}
					});
				} else {
					layoutRight.setPadding(margin, margin,
							margin_left, margin);
					layoutRight.setVisibility(View.INVISIBLE);
				}
			} else {
				// Article rows reuse convertView only when its id equals the layout resource, and
				// then read its tag as a ViewHolder; otherwise they inflate a new view and holder.
				if (convertView == null
						|| convertView.getId() != resource) {
					convertView = inflater.inflate(this.resource, parent,
							false);
					viewHolder = new ViewHolder();

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// Views are looked up again on every call, so the holder does not save any
				// lookups.
				viewHolder.layout = (RelativeLayout) convertView
						.findViewById(R.id.newslist_layout);
				viewHolder.img = (NetworkImageView) convertView
						.findViewById(R.id.newslist_img);
				viewHolder.txtView = (TextView) convertView
						.findViewById(R.id.newslist_view);
				viewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.newslist_title);

				viewHolder.img.setImageUrl(item.getRecommend().getImg(),
						VolleySingleton.getInstance().getImageLoader());
				viewHolder.txtTitle.setText(item.getRecommend().getTitle());

				// Tapping an article opens WebViewActivity on the mobile address built from its
				// article id.
				viewHolder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this,
								WebViewActivity.class);
						intent.putExtra(
								"newsURL",
								"http://v2.news-portal.example/article/"
										+ item.getRecommend().getArticle_id()
										+ "?mobile=y");
						context.startActivity(intent);
					}
				});

			}

			return convertView;
		}

		class ViewHolder {
			NetworkImageView img;
			TextView txtView, txtTitle;
			RelativeLayout layout;
		}
	}
}
