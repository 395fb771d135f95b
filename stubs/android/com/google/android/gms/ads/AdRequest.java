/*
 * Stand-in for the ad SDK's AdRequest and its Builder (no ad network can be had here).
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code every load reports: there is no ad network to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
