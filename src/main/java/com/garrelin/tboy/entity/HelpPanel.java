/*
 * Shows a help screen with an explanation image, a title and one of nine tip texts, plus a return
 * button and a next button. The constructor sizes the images from the screen dimensions. It
 * creates the two static buttons only once, but calls setOnClickListener with fresh listeners on
 * every construction. The next button advances the shared tip index, and draw splits the current
 * tip at spaces and paints one piece per line. The return button writes GameTBoy.showingState,
 * showingGoCounter and Constants.isGameHang.
 */
package com.garrelin.tboy.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;

import com.garrelin.tboy.Component.MImageButton;
import com.garrelin.tboy.R;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.common.GameMath;
import com.garrelin.tboy.view.GameTBoy;

import java.util.StringTokenizer;

public class HelpPanel {

	private Bitmap bitmapBtnReturn;
	private Bitmap bitmapBtnReturnClicked;
	private Bitmap bitmapBtnNext;
	private Bitmap bitmapBtnNextClicked; 
	public static MImageButton btnReturn ;
	public static MImageButton btnNext ;
	private static int textSize;
	
	private Paint mPaint = new Paint();
	 
	/**
	 * tipCounter and str_tip are static, so the current tip carries over between HelpPanel
	 * instances. CountNum must equal the length of str_tips (nine) for the wrap in showNextTip to
	 * reach every tip without running past the array.
	 */
	public static int tipCounter = 0;
	private static int CountNum = 9;
	/**
	 * Spaces inside each tip mark where draw breaks lines, so editing a tip's spacing changes its
	 * layout.
	 */
	private static String[] str_tips = {
		"按键操作左侧方向面板，" +
		"控制人物 钻地君向左右" +
		"方向移动，上下控制 钻头方向，按住方向键" +
		"同时点击 挖掘按钮即可挖掘相应方向石块 ",
		
		
		"小心下落的石块，当钻空石块后， 上方失去支撑的石块会摇晃后下落, " +
		"钻地君被不幸砸中后会扣掉一条生命值 ",
		
		
		"相同花色的石块会自动连成一个整体， " +
		"形成对彼此的支撑 ",
		
		
		"留心氧气量变化，当氧气不足时需要 " +
		"及时捡拾氧气瓶补充， " +
		"氧气耗尽后扣掉钻地君一条生命值 ",
		
		
		"尽可能在氧气耗尽之前向下挖掘出 "+
		"更远的距离吧！",
		
		
		"挖掘时相邻相同花色的石块会一起 " +
		"消失，利用这一点可以事半功倍哦～",
		
		
		"下落的石块会自动和周围相同花色 " +
		"的石块重新连接起来形成支撑，不 " +
		"再继续下落",
		
		
		"尽可能收集金币吧,但是 要注意安全哦 ",
		"钻地君，萌萌哒！ "};
	private static String str_tip = str_tips[0];
	
	public Bitmap bitmap_explain;
	
	public HelpPanel() {
		
		// Static title font size; the tip text uses two thirds of it. With an 800-pixel screen
		// height it is 40.
		textSize = Constants.ScreenHeight / 20;

		
		bitmap_explain = GameMath.loadImageByResId(R.drawable.explain);
		bitmap_explain = GameMath.rescale(bitmap_explain,
				Constants.ScreenWidth * 74 / 100, Constants.ScreenHeight * 4 / 5);
		
		
		bitmapBtnReturn = GameMath.loadImageByResId(R.drawable.btn_s_return);
		bitmapBtnReturnClicked = GameMath.loadImageByResId(R.drawable.btn_s_return_clicked);
		bitmapBtnNext = GameMath.loadImageByResId(R.drawable.btn_s_goon);
		bitmapBtnNextClicked = GameMath.loadImageByResId(R.drawable.btn_s_goon_clicked);
		int height_bt = Constants.ScreenHeight * 18 / 100;
		int width_bt = Constants.ScreenHeight * 19 / 100;
		bitmapBtnReturn = GameMath.rescale(bitmapBtnReturn, width_bt, height_bt);
		bitmapBtnReturnClicked = GameMath.rescale(bitmapBtnReturnClicked, width_bt,	height_bt);
		bitmapBtnNext = GameMath.rescale(bitmapBtnNext, width_bt, height_bt);
		bitmapBtnNextClicked = GameMath.rescale(bitmapBtnNextClicked, width_bt, height_bt);

		

		Point centerPoint = new Point(Constants.ScreenWidth * 35 / 40,
				Constants.ScreenHeight * 24 / 32);
		// Later constructions reuse the existing static buttons, set them visible again and
		// register new listeners on them.
		if(btnReturn == null)
			btnReturn = new MImageButton("", bitmapBtnReturn, bitmapBtnReturnClicked, centerPoint);
		btnReturn.isVisible = true;
		btnReturn.setOnClickListener(btnReturn.new onClickListener() {
			@Override
			public void onClick() {
				// Flips the button's clicked flag. If the game is not hung, it writes showing
				// state 1 and resets showingGoCounter; if it is hung, it writes state 2 and clears
				// the hang flag.
				HelpPanel.btnReturn.isClicked = !HelpPanel.btnReturn.isClicked;
				if(!Constants.isGameHang){
					GameTBoy.showingState = 1;
					GameTBoy.showingGoCounter = 0;
				}
				else{
					GameTBoy.showingState = 2;
					Constants.isGameHang = false;
				}
			}
		});
		
		
		Point centerPoint1 = new Point(Constants.ScreenWidth * 35 / 40,
				Constants.ScreenHeight * 18 / 32);
		if(btnNext == null)
			btnNext = new MImageButton("", bitmapBtnNext, bitmapBtnNextClicked, centerPoint1);
		btnNext.isVisible = true;
		btnNext.setOnClickListener(btnNext.new onClickListener() {

			@Override
			public void onClick() {
				// Advances the tip before running the base listener's onClick.
				showNextTip() ;
				super.onClick();
			}
		});
		
	}

 public void showNextTip(){
		// The modulo wraps the index: from the last tip, 8 becomes 9 and then 0, back to the first
		// tip.
		tipCounter ++;
		tipCounter %= CountNum;
		str_tip = str_tips[tipCounter];
	}
	public void draw(Canvas mCanvas) {
		mCanvas.drawColor(Color.WHITE);
		// The image's x offset is ScreenWidth/10 + ScreenWidth*3/100, e.g. 128 + 38 = 166 on a
		// 1280-wide screen, and it is drawn at the top edge.
		mCanvas.drawBitmap(bitmap_explain, Constants.ScreenWidth/10 + Constants.ScreenWidth * 3/100,
				0, mPaint);
		btnReturn.draw(mCanvas, mPaint);
		btnNext.draw(mCanvas, mPaint);
		
		
		// 设置画笔
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(Constants.res.getColor(R.color.darkcyan));
		
		mPaint.setTextSize(textSize);
		mCanvas.drawText("提示", Constants.ScreenWidth/2, Constants.ScreenHeight/10, mPaint);
		// 画出文字
		
		// 按空格分行绘制
		mPaint.setTextSize(textSize * 2 / 3);
		int len = str_tip.length() ;
		int hang = 0 ;
		
		// Line n is drawn centered at y = ScreenHeight/8 + textSize*n, so with height 800 the
		// lines fall at 140, 180, 220 and so on. The spacing follows the title size, not the
		// smaller tip size, and runs of spaces produce no empty lines because StringTokenizer
		// skips them.
		StringTokenizer token = new StringTokenizer(str_tip, " "); // 空格作为分隔符
		while (token.hasMoreElements()) {
			hang++;
			mCanvas.drawText("" + token.nextToken(), Constants.ScreenWidth / 2,
					Constants.ScreenHeight / 8 + textSize * hang, mPaint);
		}
	}

}
