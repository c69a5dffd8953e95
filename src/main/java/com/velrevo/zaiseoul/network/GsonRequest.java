package com.velrevo.zaiseoul.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * Volley request that fetches a URL with GET and turns the JSON body into an object of the given
 * class with Gson. parseNetworkResponse decodes the bytes and builds the result off the main
 * thread, and Volley then hands a successful result to deliverResponse, which passes it to the
 * listener. Decoding and syntax failures become ParseError, which goes to the error listener.
 */
public class GsonRequest<T> extends Request<T> {
	protected final Gson gson;
    protected final Class<T> clazz;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        // The request method is always GET, and Volley keeps the error listener in the base
        // Request.
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.gson = new Gson();
    }

    @Override
    protected void deliverResponse(T response) {
    	listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        try {
            // Decodes the raw bytes using the charset from the Content-Type header, or Volley's
            // default when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache headers are passed along so Volley's cache can store and reuse the parsed
            // result.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
