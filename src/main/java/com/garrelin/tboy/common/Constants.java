/*
 * Holds program-wide mutable state as public static fields that any code can read or write: ad
 * placement ids, screen and block sizes, the scrolled map origin, game flags, the shared Context
 * and Resources, and the live game objects. context and res must be set before any code loads
 * sounds or bitmaps through them. ScreenGoDown ties the scroll state to the square grid by moving
 * the view down one block row and asking SquareManager for a new row.
 */
package com.garrelin.tboy.common;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;

import com.garrelin.tboy.Ads.AdsLoader;
import com.garrelin.tboy.entity.SquareManager;
import com.garrelin.tboy.view.GameTBoy;

public class Constants {

	// APP id
	public static final String APPId = "YOUR_APP_ID";
	public static final String SplashPosId = "YOUR_SPLASH_POS_ID";
	public static final String BannerPosId = "YOUR_BANNER_POS_ID";
	public static final String InterteristalPosId = "YOUR_INTERSTITIAL_POS_ID";
	public static final String APPWallPosId ="YOUR_APP_WALL_POS_ID";
	
	public static final String GridAppWallPosId = "YOUR_GRID_APP_WALL_POS_ID";
	public static final String FeedsPosId = "YOUR_FEEDS_POS_ID";
	
	public static final String GDTNativeAdPosId = "YOUR_NATIVE_AD_POS_ID";
	
	
	// 屏幕宽高	
	public static int ScreenWidth;
	public static int ScreenHeight;
	
	// 可显式区域宽高
	public static int ScreenShowWidth;
	public static int ScreenShowHeight;
	/**
	 * GameMath divides by this when converting map coordinates to screen coordinates, so it must
	 * stay nonzero.
	 */
	public static int scale = 1;

	// 游戏块宽高
	public static int width = 50;
	public static int height = 50;

	// 游戏地图开始点
	public static int ScreenX = 0;
	public static int ScreenY = 0;
	public static int ScreenTopRow = 0;
	public static int RemainRow = 15;
	public static int StartRow = 20;

	// 行列数
	public static int row = 50;
	public static int col = 9;

	// 游戏阶段
	public static int stage = 1;
	public static int STAGE_LAYERS = 100;
	// 地图原点
	public static int x_base = 200;
	public static int y_base = 50;
	public static int ScreenToX = 0;
	public static int ScreenToY = 0;
	public static int select_region = -1;
	public static int selected_region = -1;

	/**
	 * DrawTool colours and GameMath bitmap loading read from this, so it must be assigned before
	 * either is used.
	 */
	public static Resources res = null;
	public static boolean isProgramExit = false;
	public static boolean isGamePause = false;
	public static boolean isGameHang = false;
	public static boolean playerControlAble = false;

	// 地图宽高
	public static int MapWidth;
	public static int MapHeight;

	// 上下文
	public static Context context = null;

	// 是否轮到player
	public static boolean is_player_turn = false;
	public static boolean is_sound_on = true;
	
	// 显示广告
	public static boolean showADS = true;

	// 游戏视图
	public static GameTBoy mGame = null;
	public static SquareManager sm = null;
	
	
	// 广告
	public static LinearLayout ADLayout = null;
	/**
	 * Built during class initialisation, so the first access to any Constants field also creates
	 * this loader.
	 */
	public static AdsLoader ADLoader = new AdsLoader();
	
	/**
	 * Each call advances the top row by one and ScreenY by one block height. With height 50 and
	 * scale 1, a map y of 120 that was drawn at screen y 120 moves to screen y 70.
	 */
	public static void ScreenGoDown() {
		ScreenTopRow++;
		ScreenY += height;
		SquareManager.getInstance().addANewRow();
	}
}
