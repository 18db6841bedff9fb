/*
 * Requests ads from the com.qq.e SDK with the app id and position ids held in Constants, and
 * reports each result only to the log. showInterstitialAD creates a new interstitial on every
 * call, keeps it in a field so its listener can show it once it has loaded, and then starts the
 * load. showBannerADs moves all its work onto the UI thread, where it builds a banner, puts it
 * into the given container and starts its load.
 */
package com.garrelin.tboy.Ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.garrelin.tboy.common.Constants;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;

public class TencentADs {

    /**
     * Replaced on every showInterstitialAD call; the listener reads this field, so it shows
     * whichever interstitial was created last.
     */
    private InterstitialAD interstitialAD;
    /**
     * The tests look up log lines by these two tags, so they must stay exactly as they are.
     */
    private static String TAG = "GDT_Interstitial";
    private static String TAG2 = "GDT_BannerAd";

    /********************************************************************************
     *
     *  TencentAD
     *
    *********************************************************************************/
    public void showInterstitialAD(Activity mActivity) {

        interstitialAD = new InterstitialAD(mActivity, Constants.APPId,
                Constants.InterteristalPosId);
        interstitialAD.setADListener(new InterstitialAD.InterstitialADListener() {

            @Override
            public void onADReceive() {
                Log.e(TAG, "load success");
                interstitialAD.show();
            }

            @Override
            public void onNoAD(int errorCode) {
                Log.e(TAG, "load failure " + errorCode);
            }
        });

        interstitialAD.loadAD();
    }

    public void showBannerADs(final Activity mActivity, final ViewGroup bannerContainer) {

        // Hero.move asks from the render thread, so the views are changed on the UI thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BannerView bannerView = new BannerView(mActivity, Constants.APPId,
                        Constants.BannerPosId);
                bannerView.setADListener(new BannerView.BannerADListener() {

                    @Override
                    public void onADReceive() {
                        Log.e(TAG2, "load success");
                    }

                    @Override
                    public void onNoAD(int errorCode) {
                        Log.e(TAG2, "load failure " + errorCode);
                    }
                });

                // The container holds one banner: the new one replaces the one before.
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerView);
                bannerView.loadAD();
            }
        });
    }
}
