/*
 * Fetches a notice from a remote JSON endpoint through one shared Volley queue and passes the
 * parsed result to a callback supplied by the caller. getInstance lazily builds the single manager
 * from the application context. checkForNotice sends an uncached GET request. On success it copies
 * four fields into a GlobalNotice, and on a parse or network failure it reports a text message
 * through onError instead.
 */
package com.ralnetro.online.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralnetro.online.model.GlobalNotice;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalNoticeManager {
    private static final String TAG = "GlobalNoticeManager";
    /**
     * The system property notice.api.url can override the default endpoint, and the URL is read
     * once when the class loads.
     */
    private static final String NOTICE_API_URL = System.getProperty("notice.api.url", "https://notice-service.example");

    private static GlobalNoticeManager instance;
    private RequestQueue requestQueue;

    public interface NoticeCheckCallback {
        void onNoticeChecked(GlobalNotice notice);
        void onError(String error);
    }

    private GlobalNoticeManager(Context context) {
        // Using the application context stops the queue from holding on to an Activity that passed
        // itself in.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and any later calls
     * ignore their context argument.
     */
    public static synchronized GlobalNoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalNoticeManager(context);
        }
        return instance;
    }

    public void checkForNotice(final NoticeCheckCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.GET,
            NOTICE_API_URL,
            null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // All four keys are required, so a missing or mistyped one throws
                        // JSONException and onNoticeChecked is skipped.
                        GlobalNotice notice = new GlobalNotice();
                        notice.setActive(response.getBoolean("active"));
                        notice.setMessage(response.getString("message"));
                        notice.setGifUrl(response.getString("gif_url"));
                        notice.setContactLink(response.getString("contact_link"));

                        callback.onNoticeChecked(notice);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing notice data", e);
                        callback.onError("Failed to parse notice data");
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error fetching notice", error);
                    callback.onError("Failed to fetch notice: " + error.getMessage());
                }
            }
        );

        // Turning caching off makes each check reach the server, so a changed notice shows up on
        // the next call.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
