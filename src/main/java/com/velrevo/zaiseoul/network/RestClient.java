/*
 * Builds GET requests against one fixed base address and adds them to the shared VolleySingleton
 * request queue. startNetworkRequest takes its path, JSON body and callbacks from an
 * APIClientInterface, while startGetCouponRequest decodes a JSON array into CouponItem objects
 * through GsonRequest. Both methods only enqueue the request, and results arrive later on the
 * listeners.
 */
package com.velrevo.zaiseoul.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velrevo.zaiseoul.item.CouponItem;
import com.velrevo.zaiseoul.network.client.APIClientInterface;

import java.util.Arrays;
import java.util.List;

public class RestClient {
	
	public static void startNetworkRequest(APIClientInterface api) {
		// The URL is the base with getApiName() appended as it is, with no separator added, and
		// getRequest() is passed as the JSON body of the GET.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "http://api.coupon-app.example/" + api.getApiName(), api.getRequest(), api.getResponseListener(), api.getErrorListener());
		
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
	
	public static void startGetCouponRequest() {
		
		// Passing CouponItem[].class makes Gson expect a top-level JSON array whose element keys
		// match CouponItem's field names.
		GsonRequest<CouponItem[]> couponRequest = new GsonRequest<CouponItem[]>(
			    "http://api.coupon-app.example/couponHotlist",
			    CouponItem[].class,
			    new Response.Listener<CouponItem[]>() {
			        @Override
			        public void onResponse(CouponItem[] response) {
			            List<CouponItem> coupons = Arrays.asList(response);
			        }
			    },
			    new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        }
			    });
		
		// Adding the request to the queue is what starts the request.
		VolleySingleton.getInstance().addToRequestQueue(couponRequest);
	}	
}
