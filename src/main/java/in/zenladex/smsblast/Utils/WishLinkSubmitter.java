package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Same POST as WishSubmitter, plus webaddress and wishid. It does not call showLoading, so the
 * caller controls the loading state.
 */
public class WishLinkSubmitter {

    String tag = "json_obj_req";
    LoadCallback callback;


    public  WishLinkSubmitter(Context activity, String url, final int requestId, final PoJo_Wish wish, final String webAddress, final String wishId){
        callback = (LoadCallback) activity;



        // request method 1 is POST
        d.a.a.q.b_2 url1 = new d.a.a.q.b_2(1, url, new d.a.a.j.b_2<String>() {
            @Override
            public void a(String response) {
                callback.onResult(response,requestId);

            }
        }, new d.a.a.j.a_2() {
            @Override
            public void a(d.a.a.o.f_2 error) {
                Log.e("error", "Error at sign in : "  + error.getMessage());
                // A failure is reported as an empty result with the same requestId.
                callback.onResult("",requestId);

            }
        }){
            // form parameters sent with the request
            @Override
            public HashMap<String,String> n(){
                HashMap<String,String> p = new HashMap<>();
                p.put("userid",wish.getUserid ());
                p.put("wishcode", wish.getWishcode());
                p.put("sender", wish.getWishreceipt());
                p.put("subject", wish.getWishsubject());
                p.put("user_image_name", wish.getWishattachment());
                p.put("timedelay", wish.getWishtime());
                // String concatenation turns a null into the text "null". Only webaddress and
                // attachformat get this, and the other fields are sent as they are.
                p.put("webaddress", ""+webAddress);
                p.put("attachtype",wish.getAttachtype());
                p.put("attachformat",""+wish.getAttachtypeformat());
                p.put("wishid",wish.getWishid ());

                return p;
            }
        };

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(url1, tag);

    }
}
