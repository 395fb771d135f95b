package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.util.Log;

/**
 * Sends a GET and returns the body through LoadCallback. The activity must implement LoadCallback
 * or the cast throws. showLoading runs before the request is queued.
 */
public class UrlLoader {

    String tag = "json_obj_req";
    LoadCallback callback;


    public  UrlLoader(Context activity, String url, final int requestId){
        callback = (LoadCallback) activity;
        callback.showLoading(requestId);

        Log.e("loading url",""+url);
        // request method 0 is GET
        d.a.a.q.b_2 jsonReq = new d.a.a.q.b_2(0, url,new d.a.a.j.b_2<String>() {
            @Override
            public void a(String response) {
                callback.onResult(response,requestId);
                Log.e("result",""+response);

            }
        }, new d.a.a.j.a_2() {
            // On error onResult is not called; the error is only logged.
            @Override
            public void a(d.a.a.o.f_2 error) {
                Log.e("error", ""+error.toString());


            }
        });

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(jsonReq, tag);

    }
}
