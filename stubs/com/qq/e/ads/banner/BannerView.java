// Stand-in for the Tencent ad SDK's banner, which no registry serves. It is a plain View and
// reaches no ad network: every load tells its listener that there is no ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;

public class BannerView extends View {

    public static final int NO_NETWORK = 1;

    public interface BannerADListener {
        void onADReceive();

        void onNoAD(int errorCode);
    }

    private BannerADListener listener;

    public BannerView(Activity activity, String appId, String posId) {
        super(activity);
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(NO_NETWORK);
        }
    }
}
