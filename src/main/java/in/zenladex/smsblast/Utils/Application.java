/*
 * Process-wide application class that sets up libraries and shared objects once in onCreate and
 * keeps them in static fields. It also builds network requests with one common policy. The static
 * instance is set in onCreate, and the lazy Volley queue is built from it, so requests must not be
 * queued before onCreate has run.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;

import net.danlew.android.joda.JodaTimeAndroid;

public class Application extends android.app.Application {

    public static final String TAG = Application.class.getSimpleName();

    /**
     * Assigned in onCreate and null until then.
     */
    public static Application instance;
    public static RequestQueue requestQueue;
    public static SessionManager appSession;
    public static Bundle adExtras;

    public static Application getInstance() {
        return instance;
    }

    /**
     * Built on first use from the application context. Later calls reuse the same queue.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
        // These calls run before any screen is created, so every later screen sees the library,
        // the default font and the session ready to use.
        JodaTimeAndroid.init(this);
        FontLoader.setDefaultFont(this, "DEFAULT", "txtfont.ttf");
        appSession = new SessionManager(this);
        new ContextHolder(this);

        // A single bundle is built here and shared through the static field, so every reader gets
        // the same content-rating extra.
        adExtras = new Bundle();
        adExtras.putString("max_ad_content_rating", "G");
        // Fresco must be initialised before any Drawee view is inflated, such as the zoom view in
        // this package.
        Fresco.initialize(this);
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Set the retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1F));

        request.setShouldCache(false);

        // A null or empty tag falls back to the class name, so the caller can still cancel the
        // request through the queue's cancelAll with that tag.
        request.setTag(TextUtils.isEmpty(tag) ? Application.TAG : tag);

        getRequestQueue().add(request);
    }
}
