package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class Application extends android.app.Application {

    public static final String TAG = Application.class.getSimpleName();

    public static Application instance;
    public static d.a.a.i requestQueue;
    public static SessionManager appSession;
    public static Bundle adExtras;

    public static Application getInstance() {
        return instance;
    }

    /**
     * Built lazily from instance, so it must not be called before onCreate has set instance.
     */
    public static d.a.a.i getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = d.a.a.r.h.a(instance);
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
        // Set first so that getInstance and getRequestQueue work for the setup calls below.
        instance = this;
        f.a.a.a.a_2.a(this);
        FontLoader.setDefaultFont(this, "DEFAULT", "txtfont.ttf");
        appSession = new SessionManager(this);
        new ContextHolder(this);

        adExtras = new Bundle();
        // Shared static extras, built once at startup for later ad requests.
        adExtras.putString("max_ad_content_rating", "G");
        com.facebook.m0.b.a.c_2.a(this);
    }

    public <T> void addToRequestQueue(d.a.a.h<T> request, String tag) {
        // Set the retry policy
        request.a(new d.a.a.c_2(50000, 0, 1F));

        request.a(false);

        // A null or empty tag falls back to TAG, so every queued request carries a tag.
        request.b(TextUtils.isEmpty(tag) ? Application.TAG : tag);

        getRequestQueue().a(request);
    }
}
