/*
 * Sets up a full-screen game screen. It records the display size and the derived map size in the
 * shared Constants, builds the GameTBoy view, places it in the layout's game container and hands
 * the banner container to Constants. Lifecycle callbacks show the banner when ads are enabled and
 * set the shared exit flag on stop or destroy.
 */
package com.garrelin.tboy;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.view.GameTBoy;
import com.garrelin.tboy.view.MView;

public class MainActivity extends Activity {

    private LinearLayout bannerContainer;
    public LinearLayout gameContainer;
    public MView mView;

    public GameTBoy mGame = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        //设置全屏 ===========================
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        ); 
        // The window flags and the no-title feature are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //========================================================== Basic Configuration

        //初始化数据 ===========================
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.ScreenWidth = dm.widthPixels;
       	Constants.ScreenHeight = dm.heightPixels;
       	
        //和计算坐标的值
        Constants.x_base = Constants.ScreenWidth / 3;
       	// These bases use the raw display size before the swap below: a portrait 720x1280 display
       	// gives x_base 240 and y_base 128.
       	Constants.y_base = Constants.ScreenHeight / 10;

       	// Forces landscape values: 720x1280 becomes width 1280 and height 720, so the map is 3840
       	// by 2160.
       	if (Constants.ScreenWidth < Constants.ScreenHeight) {
            int tmp = Constants.ScreenHeight;
            Constants.ScreenHeight = Constants.ScreenWidth;
            Constants.ScreenWidth = tmp;
        }
        
        Constants.MapHeight = Constants.ScreenHeight * 3;
        Constants.MapWidth = Constants.ScreenWidth * 3;
        Constants.context=this;
        Constants.res = this.getResources();

        //========================================================== Screen Configuration
        if (mGame == null) {
            mGame = new GameTBoy(this);
        }

        // 添加界面呈现
		setContentView(R.layout.activity_main);

        // 获取AD容器
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        Constants.ADLayout = bannerContainer;
       
        // 游戏内容区域
        gameContainer = (LinearLayout) findViewById(R.id.gameContainer);
        // The containers are looked up after setContentView, because findViewById searches the
        // inflated layout.
        gameContainer.addView(mGame);

        // AD呈现
        if (Constants.showADS) {
            showBannerAD(bannerContainer);
        }
	}

    @Override
    public void onStop() {
        Constants.isProgramExit = true;
        super.onStop();
    }
    
    @Override
    public void onResume() {
        // 如果策略是显示广告，显示广告
        if (Constants.showADS) {
            // onResume also runs right after onCreate at launch, so with ads on, the banner is
            // requested from both callbacks at start.
            showBannerAD(bannerContainer);
        }
        super.onResume();
    }
    
    @Override 
    protected void onDestroy() {
        Constants.isProgramExit = true;
        super.onDestroy();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    
    /********************************************************************************
     *
     *  广告呈现
     *
    *********************************************************************************/
    
    private void showBannerAD(ViewGroup bannerContainer) {
        Constants.ADLoader.showBannerADs(this, bannerContainer);
    }
    
    /**
     * These public entry points let other code request the banner or an interstitial for this
     * Activity through the shared loader.
     */
    public void showBannerADI() {
        Constants.ADLoader.showBannerADs(this, bannerContainer);
    }
 
	public void loadInterstitialAd() {
        Constants.ADLoader.showInterstitialAd(this);
    }


}
