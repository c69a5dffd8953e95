/*
 * Implements the coupon API description as a singleton that is created on first use and sends no
 * request body. Its callbacks come from static fields, so every caller gets the same listeners.
 */
package com.velrevo.zaiseoul.network.client;

import com.android.volley.Response;
import com.velrevo.zaiseoul.item.CouponItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCoupons implements APIClientInterface {

    private static GetCoupons singleton = null;
    /**
     * Endpoint path segment, which keeps its trailing slash as part of the returned name.
     */
    private static final String API_NAME = "couponTotal/";

    private static Response.Listener<JSONObject> listener = null;
    private static Response.ErrorListener errorListener = null;

    /**
     * Public and static, so its contents are shared by every caller and outlive any instance.
     */
    public static ArrayList<CouponItem> couponData = new ArrayList<>();

    /**
     * Returns the one shared instance, created on the first call.
     */
    public static APIClientInterface getInstance() {
        if (singleton == null) {
            singleton = new GetCoupons();
        }
        return singleton;
    }

    @Override
    public String getApiName() {
        return API_NAME;
    }

    @Override
    public JSONObject getRequest() {
        // Returns null instead of a JSON object.
        return null;
    }

    @Override
    public Response.Listener<JSONObject> getResponseListener() {
        return listener;
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }
}
