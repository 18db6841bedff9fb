// Stand-in for the Tencent ad SDK's interstitial, which no registry serves. It reaches no ad
// network: every load tells its listener that there is no ad, so nothing is ever shown.
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {

    public static final int NO_NETWORK = 1;

    public interface InterstitialADListener {
        void onADReceive();

        void onNoAD(int errorCode);
    }

    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(NO_NETWORK);
        }
    }

    public void show() {
    }
}
