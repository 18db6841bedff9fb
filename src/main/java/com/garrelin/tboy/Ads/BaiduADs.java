/*
 * Builds Baidu AppX banner and interstitial ads for a given Activity. Each show call creates a new
 * ad object and attaches a listener whose callbacks only write log lines under one of two tags. An
 * interstitial call then requests a load, while a banner call inserts the view into a container.
 * The banner object is held in a static field, so all instances share it and every banner call
 * replaces it.
 */
package com.garrelin.tboy.Ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;

public class BaiduADs {
	
    /**
     * Replaced by each showInterstitialAd call; only the latest ad object stays reachable through
     * this field.
     */
    private BDInterstitialAd appxInterstitialAdView;
    private Button appxInterstitialBtn;
    private static String TAG = "AppX_Interstitial";
    private static String TAG2 = "AppX_BannerAd";
    
    private static BDBannerAd bannerAdView; 
    
    /********************************************************************************
     *
     *  BaiDuAD
     *
    *********************************************************************************/
    public void showInterstitialAd(Activity mActivity) {

        appxInterstitialAdView = new BDInterstitialAd(mActivity, "YOUR_BAIDU_APP_KEY",
                "YOUR_INTERSTITIAL_AD_PLACE_ID");
        appxInterstitialAdView
                .setAdListener(new BDInterstitialAd.InterstitialAdListener() {

                    @Override
                    public void onAdvertisementViewWillStartNewIntent() {
                        Log.e(TAG, "leave");
                    }

                    @Override
                    public void onAdvertisementViewDidShow() {
                        Log.e(TAG, "on show");
                    }

                    @Override
                    public void onAdvertisementViewDidHide() {
                        Log.e(TAG, "on hide");
                    }

                    @Override
                    public void onAdvertisementViewDidClick() {
                        Log.e(TAG, "on click");
                    }

                    @Override
                    public void onAdvertisementDataDidLoadSuccess() {
                        Log.e(TAG, "load success");

                    }

                    @Override
                    public void onAdvertisementDataDidLoadFailure() {
                        Log.e(TAG, "load failure");
                    }
                });

        // The listener is attached before loadAd, so it is already in place when load results
        // arrive; its callbacks here only log and do not themselves display anything.
        appxInterstitialAdView.loadAd();

    }

    public void showBannerAD(Activity mActivity, ViewGroup bannerContainer) {

        // Every call builds a fresh banner and overwrites the static field, so an earlier banner
        // is no longer referenced here but remains in whatever container it was added to.
        bannerAdView = new BDBannerAd(mActivity, "YOUR_BAIDU_APP_KEY", "YOUR_BANNER_AD_PLACE_ID");
        bannerAdView.setAdSize(0);
        bannerAdView.setAdListener(new BDBannerAd.BannerAdListener() {

            @Override
            public void onAdvertisementViewWillStartNewIntent() {
                Log.e(TAG2, "leave app");
            }

            @Override
            public void onAdvertisementViewDidShow() {
                Log.e(TAG2, "on show");
            }

            @Override
            public void onAdvertisementViewDidClick() {
                Log.e(TAG2, "on click");
            }

            @Override
            public void onAdvertisementDataDidLoadSuccess() {
                Log.e(TAG2, "load success");
            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {
                Log.e(TAG2, "load failure");
            }
        });

        // Only RelativeLayout, FrameLayout and LinearLayout containers receive the banner. For any
        // other ViewGroup, the banner is built and its listener set, but it is never added, so
        // nothing appears.
        if (bannerContainer instanceof RelativeLayout) {
            ((RelativeLayout) bannerContainer).addView(bannerAdView);
        }

        if (bannerContainer instanceof FrameLayout) {
            ((FrameLayout) bannerContainer).addView(bannerAdView);
        }

        if (bannerContainer instanceof LinearLayout) {
            ((LinearLayout) bannerContainer).addView(bannerAdView);
        }

    }
}
