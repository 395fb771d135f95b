/*
 * Part of the ad SDK stand-in (no ad network can be had here): a load reaches no network, so it
 * reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, after the caller's current
 * work, as a real load would answer later.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoader {
    AdListener listener;

    void load(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
