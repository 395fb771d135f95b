/*
 * Sends one GET request per instance: the constructor casts the context to LoadCallback, calls
 * showLoading with the request id, and queues a Volley StringRequest through
 * Application.getInstance() under a tag shared with the submitters. The response body, or an empty
 * string on error, goes to onResult with that id.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class UrlLoader {

    String tag = "json_obj_req";
    LoadCallback callback;


    public  UrlLoader(Context activity, String url, final int requestId){
        // A context that does not implement LoadCallback throws ClassCastException here, before
        // anything is queued.
        callback = (LoadCallback) activity;
        callback.showLoading(requestId);

        Log.e("loading url",""+url);
        StringRequest request = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResult(response,requestId);
                Log.e("result",""+response);

            }
        }, new Response.ErrorListener() {
            // A failure is reported as an empty result, so the caller closes its loading dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", ""+error.toString());
                callback.onResult("",requestId);


            }
        });

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(request, tag);

    }
}
