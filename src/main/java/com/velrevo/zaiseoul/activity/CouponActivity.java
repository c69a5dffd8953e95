/*
 * Lists every coupon, two per row. onCreate inflates the coupon layout into the base frame,
 * rebinds navigation and requests the full coupon array as JSON through the shared Volley queue.
 * The success handler pairs consecutive coupons into DoubleCouponItem rows and installs a new
 * CouponListAdapter. That adapter fills the left and right halves of each row and opens
 * CouponDetailActivity with the tapped coupon's id. The loading dialog is shown before the request
 * and hidden on both success and error.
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
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.item.CouponItem;
import com.velrevo.zaiseoul.item.DoubleCouponItem;
import com.velrevo.zaiseoul.network.GsonRequest;
import com.velrevo.zaiseoul.network.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CouponActivity extends BaseActivity {
    private final String LOG_TAG = getClass().getSimpleName();

    private CouponListAdapter couponListAdapter;
    private ListView listCoupon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout is set again and the coupon layout inflated into its frame_content. This
        // replaces the views BaseActivity bound, so initButton must run again after it.
        setContentView(R.layout.base);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        li.inflate(R.layout.activity_coupon, (FrameLayout) findViewById(R.id.frame_content), true);

        initButton();

        listCoupon = (ListView) findViewById(R.id.coupon_list);

        // Called once per creation only; coming back from a detail page does not reload the list,
        // because onResume does no fetching.
        getCouponList();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The list is built only in the success callback, so it stays as it was if the request fails.
     */
    private void getCouponList() {
        showLoadingDialog(this);

        GsonRequest<CouponItem[]> getCoupons = new GsonRequest<CouponItem[]>(
                "http://api.tourguide.example/couponall",
                CouponItem[].class, new Response.Listener<CouponItem[]>() {
            @Override
            public void onResponse(CouponItem[] response) {
                List<CouponItem> couponList = Arrays.asList(response);
                List<DoubleCouponItem> resultList;

                // Any previous adapter is emptied before a new one replaces it below.
                if (couponListAdapter != null) {
                    couponListAdapter.clear();
                }

                resultList = new ArrayList<DoubleCouponItem>();

                Log.d(LOG_TAG, "coupon size : " + couponList.size());

                // Walks the coupons in steps of two, putting index i on the left and i + 1 on the
                // right. With 5 coupons: i=0 pairs 0 and 1, i=2 pairs 2 and 3, and i=4 sees 5 <=
                // 5, so it adds a row holding only coupon 4 and stops, giving 3 rows. With 4
                // coupons the loop ends normally after i=2 with 2 full rows. An empty response
                // gives no rows.
                for (int i = 0; i < couponList.size(); i += 2) {
                    DoubleCouponItem item = new DoubleCouponItem();

                    item.setCouponL(couponList.get(i));

                    // When i is the last index there is no partner. The row is added with its
                    // right coupon left null, which getView shows as a single.
                    if (couponList.size() <= (i + 1)) {
                        resultList.add(item);
                        break;
                    }

                    item.setCouponR(couponList.get(i + 1));

                    resultList.add(item);
                }

                couponListAdapter = new CouponListAdapter(CouponActivity.this, R.layout.activity_coupon_listitem, resultList);
                listCoupon.setAdapter(couponListAdapter);
                hideLoadingDialog();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is hidden; the list keeps whatever adapter it had, or
                // none.
                hideLoadingDialog();
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(getCoupons);
    }


    /**
     * Each item is one row: a left coupon that the pairing loop always sets, and a right coupon
     * that may be null.
     */
    public class CouponListAdapter extends ArrayAdapter<DoubleCouponItem> {
        private Context context;
        private int resource;
        private List<DoubleCouponItem> couponList;

        public CouponListAdapter(Context context, int resource, List<DoubleCouponItem> couponList) {
            super(context, resource, couponList);
            this.context = context;
            this.resource = resource;
            this.couponList = couponList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            final DoubleCouponItem item = getItem(position);
            LayoutInflater inflater = LayoutInflater.from(context);

            // A row view is inflated when none is offered for reuse, or when the offered view's id
            // differs from the layout resource id. Otherwise the ViewHolder stored in its tag is
            // reused.
            if (convertView == null || convertView.getId() != resource) {
                convertView = inflater.inflate(resource, parent, false);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The holder's views are looked up again on every bind, so they always belong to the
            // current convertView.
            viewHolder.layoutLeft = (RelativeLayout) convertView.findViewById(R.id.couponitem_layout_left);
            viewHolder.imgL = (NetworkImageView) convertView.findViewById(R.id.couponitem_image_left);
            viewHolder.txtCouponL = (TextView) convertView.findViewById(R.id.couponitem_text_left);
            viewHolder.txtTitleL = (TextView) convertView.findViewById(R.id.couponitem_title_left);
            viewHolder.layoutRight = (RelativeLayout) convertView.findViewById(R.id.couponitem_layout_right);
            viewHolder.imgR = (NetworkImageView) convertView.findViewById(R.id.couponitem_image_right);
            viewHolder.txtCouponR = (TextView) convertView.findViewById(R.id.couponitem_text_right);
            viewHolder.txtTitleR = (TextView) convertView.findViewById(R.id.couponitem_title_right);

            // 초기화
            viewHolder.imgL.setImageUrl("http://images.tourguide.example/" + item.getCouponL().getCouponImage(),
                    VolleySingleton.getInstance().getImageLoader());

            // The image URL is the image host joined with the coupon's image path. Discount and
            // title text are set only when they are non-empty.
            if (!TextUtils.isEmpty(item.getCouponL().getDiscount())) {
                viewHolder.txtCouponL.setText(item.getCouponL().getDiscount());
            }
            if (!TextUtils.isEmpty(item.getCouponL().getCoupon_title_cn())) {
                viewHolder.txtTitleL.setText(item.getCouponL().getCoupon_title_cn());
            }

            // A new listener capturing this row's item is set on every bind, so a reused view
            // opens the coupon it now shows.
            viewHolder.layoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(CouponActivity.this, CouponDetailActivity.class);
                    // The id travels as the couponID extra, which CouponDetailActivity reads with
                    // getStringExtra.
                    detailIntent.putExtra("couponID", item.getCouponL().getId());
                    context.startActivity(detailIntent);
                }
            });

            // double였는지 single였는지 확인
            if(item.getCouponR() != null) {
                viewHolder.layoutRight.setVisibility(View.VISIBLE);
                viewHolder.imgR.setImageUrl("http://images.tourguide.example/" + item.getCouponR().getCouponImage(),
                        VolleySingleton.getInstance().getImageLoader());

                if (!TextUtils.isEmpty(item.getCouponR().getDiscount())) {
                    viewHolder.txtCouponR.setText(item.getCouponR().getDiscount());
                }
                if (!TextUtils.isEmpty(item.getCouponR().getCoupon_title_cn())) {
                    viewHolder.txtTitleR.setText(item.getCouponR().getCoupon_title_cn());
                }

                viewHolder.layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detailIntent = new Intent(CouponActivity.this, CouponDetailActivity.class);
                        detailIntent.putExtra("couponID", item.getCouponR().getId());
                        context.startActivity(detailIntent);
                    }
                });
            }
            else{
                // The right half is hidden for a single row; a full pair shows it again above.
                viewHolder.layoutRight.setVisibility(View.INVISIBLE);
            }


            return convertView;
        }

        /**
         * Holds the eight views of a two-coupon row; one is made for each inflated row and kept in
         * that view's tag.
         */
        class ViewHolder {
            RelativeLayout layoutLeft, layoutRight;
            NetworkImageView imgL, imgR;
            TextView txtCouponL, txtCouponR;
            TextView txtTitleL, txtTitleR;
        }
    }
}
