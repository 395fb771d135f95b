/*
 * Posts a wish as form fields to the given url: the constructor casts the context to LoadCallback,
 * calls showLoading with the request id, and queues a POST StringRequest. The response body, or an
 * empty string on a Volley error, reaches onResult with the same id, so the caller can end its
 * loading state either way.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;

public class WishSubmitter {

    String tag = "json_obj_req";
    LoadCallback callback;


    public  WishSubmitter(Context activity, String url, final int requestId, final PoJo_Wish wish){
        callback = (LoadCallback) activity;
        callback.showLoading(requestId);



        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                callback.onResult(response,requestId);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "Error at sign in : "  + error.getMessage());
                callback.onResult("",requestId);

            }
        }){
            // form parameters sent with the request
            @Override
            public  HashMap<String,String> getParams(){
                // Read when Volley builds the body, so changes to the wish before sending are
                // included. Unlike WishLinkSubmitter, attachformat goes without the empty-string
                // prefix and there are no webaddress or wishid fields.
                HashMap<String,String> p = new HashMap<>();
                p.put("userid",wish.getUserid ());
                p.put("wishcode", wish.getWishcode());
                p.put("sender", wish.getWishreceipt());
                p.put("subject", wish.getWishsubject());
                p.put("user_image_name", wish.getWishattachment());
                p.put("timedelay", wish.getWishtime());
                p.put("attachtype",wish.getAttachtype());
                p.put("attachformat",wish.getAttachtypeformat());

                return p;
            }
        };

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(request, tag);

    }
}
