/*
 * Posts a wish as form fields together with a web address and reports the answer through the
 * context's LoadCallback under the given request id. Unlike WishSubmitter it does not call
 * showLoading, and it adds webaddress and wishid fields. The response body, or an empty string on
 * a Volley error, goes to onResult.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;

public class WishLinkSubmitter {

    String tag = "json_obj_req";
    LoadCallback callback;


    public  WishLinkSubmitter(Context activity, String url, final int requestId, final PoJo_Wish wish, final String webAddress, final String wishId){
        // The context must implement LoadCallback, or this cast throws ClassCastException.
        callback = (LoadCallback) activity;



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
            public HashMap<String,String> getParams(){
                // Volley calls getParams when it builds the body, so the wish's fields are read at
                // send time, not at construction. webAddress and the attach format are prefixed
                // with an empty string, so a null becomes the text null.
                HashMap<String,String> p = new HashMap<>();
                p.put("userid",wish.getUserid ());
                p.put("wishcode", wish.getWishcode());
                p.put("sender", wish.getWishreceipt());
                p.put("subject", wish.getWishsubject());
                p.put("user_image_name", wish.getWishattachment());
                p.put("timedelay", wish.getWishtime());
                p.put("webaddress", ""+webAddress);
                p.put("attachtype",wish.getAttachtype());
                p.put("attachformat",""+wish.getAttachtypeformat());
                p.put("wishid",wish.getWishid ());

                return p;
            }
        };

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(request, tag);

    }
}
