// Stand-in for the Baidu ad SDK's banner, which no registry serves. It is a plain View and
// reaches no ad network: once it is in a window, it tells its listener that the load failed.
package com.baidu.appx;

import android.app.Activity;
import android.view.View;

public class BDBannerAd extends View {

    public interface BannerAdListener {
        void onAdvertisementViewWillStartNewIntent();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewDidClick();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();
    }

    private BannerAdListener listener;

    public BDBannerAd(Activity activity, String appKey, String placeId) {
        super(activity);
    }

    public void setAdSize(int size) {
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdvertisementDataDidLoadFailure();
        }
    }
}
