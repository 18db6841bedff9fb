/*
 * Routes the app's ad requests to a Baidu-backed helper or a Tencent-backed helper, each created
 * with the loader and held in its own field. The generic banner and interstitial entry points both
 * go to the Tencent helper. The Baidu methods are reached only when they are called by name.
 */
package com.garrelin.tboy.Ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdsLoader {
	/**
	 * Both helpers are created with each AdsLoader, so every loader owns its own pair.
	 */
	private BaiduADs BA = new BaiduADs();
	private TencentADs TA = new TencentADs();

    public void showBannerADs(Activity mActivity, ViewGroup bannerContainer) {
        // 300秒为一个时间段
        long ADL = System.currentTimeMillis();
        ADL = ADL / 1000;
        ADL = ADL / 300;

        showTencentBannerADs( mActivity, bannerContainer );
    }
    
    /**
     * Interstitials also go to the Tencent helper, which receives the same Activity unchanged.
     */
    public void showInterstitialAd(Activity mActivity) {
        showTencentInterstitialAd(mActivity);
    }
    
    /*
     * 腾讯插屏广告
     * 
    */
    public void showTencentInterstitialAd(Activity mActivity) {
    	TA.showInterstitialAD(mActivity);
    }

    /*
     * 腾讯横幅广告
     * 
    */
    public void showTencentBannerADs(Activity mActivity, ViewGroup bannerContainer) {
    	TA.showBannerADs(mActivity, bannerContainer);
    }
    
    /*
     * 百度横幅广告
     * 
    */
    public void showBaiduBannerAD(Activity mActivity, ViewGroup bannerContainer) {
    	BA.showBannerAD(mActivity, bannerContainer);
    }
 
    /*
     * 百度插屏广告
     * 
    */
    public void showBaiduInterstitialAd(Activity mActivity) {
    	BA.showInterstitialAd(mActivity);
    }
    
    public void showSplash(Activity mActivity, FrameLayout container) {
    	
    }

    public void showAppWall(Activity mActivity) {
    	
    }
    
}
