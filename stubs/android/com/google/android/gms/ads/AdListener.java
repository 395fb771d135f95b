/*
 * Stand-in for the ad SDK's AdListener (no ad network can be had here). Every callback is empty;
 * the app overrides the ones it wants.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
