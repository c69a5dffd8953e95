/*
 * Shows a single coupon. onCreate inflates the detail layout into the base frame, reads the
 * couponID extra and requests that coupon, with the id appended to the query string. The first
 * element of the returned array fills the image, title, discount and description. It also wires
 * the shop button to open ShopDetailActivity with that coupon's shop id. An empty array finishes
 * the screen, and an error only hides the loading dialog.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.item.CouponItem;
import com.velrevo.zaiseoul.network.GsonRequest;
import com.velrevo.zaiseoul.network.VolleySingleton;

public class CouponDetailActivity extends BaseActivity {
    private final String LOG_TAG = getClass().getSimpleName();

    private NetworkImageView imgShop;
    private TextView txtShop, txtCoupon, txtDetail;
    private Button btnShop;

    private String strCouponID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        li.inflate(R.layout.activity_coupon_detail, (FrameLayout) findViewById(R.id.frame_content), true);

        initButton();

        // 쿠폰 ID
        if (!TextUtils.isEmpty(getIntent().getStringExtra("couponID"))) {
            // Set only for a non-empty extra. Otherwise strCouponID stays null, and string
            // concatenation puts the text null into the query.
            strCouponID = getIntent().getStringExtra("couponID");
        }

        imgShop = (NetworkImageView) findViewById(R.id.coupondetail_img);
        txtShop = (TextView) findViewById(R.id.coupondetail_title);
        txtCoupon = (TextView) findViewById(R.id.coupondetail_coupon);
        txtDetail = (TextView) findViewById(R.id.coupondetail_detail);
        btnShop = (Button) findViewById(R.id.coupondetail_btn_shop);

        // Runs after the views are looked up, because the success callback writes into them.
        getCouponDetail();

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
     * 상세 데이터 표시
     */
    private void getCouponDetail() {
        showLoadingDialog(this);

        GsonRequest<CouponItem[]> couponRequest = new GsonRequest<CouponItem[]>(
                "http://api.tourguide.example/getcoupon?coupon_id=" + strCouponID,
                CouponItem[].class, new Response.Listener<CouponItem[]>() {
            @Override
            public void onResponse(final CouponItem[] response) {
                // An empty result closes the screen without hiding the dialog here;
                // BaseActivity.onPause dismisses it as the screen goes away.
                if (response.length <= 0) {
                    finish();
                } else {
                    // Only response[0] is used; any further elements are ignored.
                    imgShop.setImageUrl("http://images.tourguide.example/" + response[0].getCouponImage(),
                            VolleySingleton.getInstance().getImageLoader());

                    txtShop.setText(response[0].getCoupon_title_cn());
                    txtCoupon.setText(response[0].getDiscount());
                    txtDetail.setText(response[0].getDescription());

                    // The response parameter is final so this click handler can read the shop id
                    // from it when tapped.
                    btnShop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent detailIntent = new Intent(CouponDetailActivity.this, ShopDetailActivity.class);
                            detailIntent.putExtra("shopID", response[0].getShopID());
                            startActivity(detailIntent);
                        }
                    });

                    hideLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingDialog();
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(couponRequest);
    }
}
