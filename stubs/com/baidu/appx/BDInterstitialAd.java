// Stand-in for the Baidu ad SDK's interstitial, which no registry serves. It reaches no ad
// network: every load tells its listener that it failed, so nothing is ever shown.
package com.baidu.appx;

import android.app.Activity;

public class BDInterstitialAd {

    public interface InterstitialAdListener {
        void onAdvertisementViewWillStartNewIntent();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewDidHide();

        void onAdvertisementViewDidClick();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();
    }

    private InterstitialAdListener listener;

    public BDInterstitialAd(Activity activity, String appKey, String placeId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdvertisementDataDidLoadFailure();
        }
    }
}
