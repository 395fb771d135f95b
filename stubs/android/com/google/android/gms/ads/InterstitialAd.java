/*
 * Stand-in for the ad SDK's InterstitialAd (no ad network can be had here): loads never fill, so
 * show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final AdLoader loader = new AdLoader();
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loader.load(request);
    }

    public void show() {
        Log.w("InterstitialAd", "No ad loaded for " + adUnitId + "; nothing shown");
    }
}
