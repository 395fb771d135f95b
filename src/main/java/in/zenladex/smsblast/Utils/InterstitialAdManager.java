/*
 * Keeps one interstitial ad ready: the constructor sets the unit id from the initilized_ad_unit
 * string, attaches a listener and starts the first load, and each close of a shown ad starts the
 * next load. show() displays whatever the ad object holds at that moment.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.zenladex.smsblast.lastwish.R;

public class InterstitialAdManager {
    InterstitialAd interstitialAd;


    public   InterstitialAdManager(Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.initilized_ad_unit));
        // Only onAdClosed acts; the other callbacks are empty, so a failed load is not retried.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            // reload a new ad once the current one is closed
            @Override
            public void onAdClosed() {

                loadAd();



            }

        });
        loadAd();
    }
    private  void  loadAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }
    public void show(){
            interstitialAd.show();
    }
}
