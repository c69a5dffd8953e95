/*
 * Describes one Volley JSON API call: its endpoint name, request body, and success and error
 * callbacks.
 */
package com.velrevo.zaiseoul.network.client;

import com.android.volley.Response;

import org.json.JSONObject;

public interface APIClientInterface {

    String getApiName();

    JSONObject getRequest();

    Response.Listener<JSONObject> getResponseListener();

    Response.ErrorListener getErrorListener();

}
