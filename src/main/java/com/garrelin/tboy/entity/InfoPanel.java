/*
 * Draws the in-game heads-up display along the top of the screen and the side panels below it,
 * reading live values directly from Hero's static fields. The constructor must run before any draw
 * call. It loads and scales the shared static bitmaps, places the static coin and oxygen anchors
 * and creates mBSS. Each frame, draw hands off to drawInfo. drawInfo paints the bar background,
 * the two side panels, the oxygen gauge, the head and coin counters through drawLineBar, and the
 * layer and score numbers through numberTypeDemo.
 */
package com.garrelin.tboy.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.garrelin.tboy.Component.BonusScoreShow;
import com.garrelin.tboy.R;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.common.GameMath;
import com.garrelin.tboy.common.Numbers;

// 游戏面板
public class InfoPanel {
	/**
	 * The bitmaps are static, so all InfoPanel instances share them, and each new instance reloads
	 * and overwrites them.
	 */
	private  static Bitmap starBmp;
	private  static Bitmap oxygenBmp; // 氧气
	private  static Bitmap scorePanelBmp;
	private  static Bitmap distancePanelBmp;
	private  static Bitmap oxygenPanelBmp1;
	private  static Bitmap oxygenPanelBmp2;
	private  static Numbers numberTypeDemo = new Numbers();
	
	public InfoPanel() {
		 mBSS = new BonusScoreShow(Constants.x_base+Constants.col*Constants.width/2,Constants.ScreenHeight/6,0,0,Numbers.ALIGN_CENTER,Constants.ScreenHeight/6);
		 starBmp=GameMath.loadImageByResId(R.drawable.star);
		 oxygenBmp=GameMath.loadImageByResId(R.drawable.oxygen);
		 scorePanelBmp=GameMath.loadImageByResId(R.drawable.square_out_blue);
		 oxygenPanelBmp1=GameMath.loadImageByResId(R.drawable.oxygen_counter);
		 oxygenPanelBmp2=GameMath.loadImageByResId(R.drawable.oxygen_filler);
		 // Scale that makes the score panel 22% of the screen width; the distance panel reuses it.
		 // For example, a 1080-wide screen and a 300 px bitmap give 237.6/300 = 0.792.
		 float scaleP=22.0f*Constants.ScreenWidth/100.0f/scorePanelBmp.getWidth();
 
		 scorePanelBmp=GameMath.zoom(scorePanelBmp,scaleP);
		 distancePanelBmp=GameMath.loadImageByResId(R.drawable.square_out_red);
		 distancePanelBmp=GameMath.zoom(distancePanelBmp,scaleP);
		 // The counter and the filler both get the factor that makes the counter 11% of the screen
		 // height, so they stay in proportion when overlaid.
		 scaleP=11.0f*Constants.ScreenHeight/(100.0f) /oxygenPanelBmp1.getHeight();
		 oxygenPanelBmp1=GameMath.zoom(oxygenPanelBmp1,scaleP);
		 oxygenPanelBmp2=GameMath.zoom(oxygenPanelBmp2,scaleP);
		 
		 coin_x  = Constants.x_base+ Constants.ScreenWidth *7/ 15;
		 coin_y = Constants.ScreenHeight / 20;
		 oxygen_x = Constants.x_base + Constants.width;
		 oxygen_y = Constants.width;
		
	}
	public static int oxygen_x;  
	public static int oxygen_y;
	public static int coin_x;  
	public static int coin_y;
	public static BonusScoreShow mBSS; 
 

	/**
	 * Draws an icon scaled to 8% of the screen height (times scale_addition), centred on x,y and
	 * shifted by off_y. Beside it goes yellow text, right-aligned so its right edge sits 11/4 text
	 * sizes right of x.
	 */
	private void drawLineBar(Canvas canvas, Paint paint,Bitmap bm, String str, int x, int y,float scale_addition,float off_y){
		Bitmap leftBought = bm;
		Paint p2; 
		p2 = new Paint(); 
		// The integer division happens before the float conversion, so ScreenHeight 1000 gives 66,
		// not 66.67.
		float num_size= Constants.ScreenHeight/15;
	  float width= Constants.ScreenHeight/22; 
		p2.setTextSize(num_size);
		if(width<1) width=1;  
	  p2.setStrokeWidth(width);
	  p2.setTextAlign(Align.RIGHT); 
	  p2.setColor(Color.YELLOW); 
    float scale=4.0f*Constants.ScreenHeight/50.0f/leftBought.getHeight();
    scale*=scale_addition;
    leftBought= GameMath.zoom(leftBought,scale);
    if (leftBought != null) {
    	canvas.drawBitmap(leftBought, x - leftBought.getWidth() / 2, y - leftBought.getHeight() / 2+off_y, paint);
    }
		canvas.drawText(str, x+ 11.0f*num_size / 4, y + num_size / 2 , p2);
	}
	public void drawInfo(Canvas canvas,Paint paint){ 
		String strStar = new String("" + Hero.coin);
		String strScore = new String("  " + Hero.score);
		String strDepth = new String("  " +Hero.layer);
		// Whole-percent oxygen by integer arithmetic. For example, oxygen 37 of 50 gives 3700/50 =
		// 74.
		String strEnergy = new String(" " + (Hero.oxygen * 100 / Hero.max_oxygen)+" % ");
 
		String strHead = new String(" X " + (Hero.head));
 
		paint.setColor(Color.GREEN);
		int w= Constants.ScreenHeight/200;
		
		// A green strip ScreenHeight/200 tall marks the bottom of the top bar at ScreenHeight/9,
		// and the black fill above it stops short of the strip.
		canvas.drawRect(0, Constants.ScreenHeight / 9-w,Constants.ScreenWidth, Constants.ScreenHeight / 9, paint);
		paint.setColor(Color.BLACK);
		if(w<1) w=1;
		canvas.drawRect(0, 0,Constants.ScreenWidth, Constants.ScreenHeight / 9-w, paint);
		canvas.drawBitmap(scorePanelBmp, (Constants.ScreenWidth/80), Constants.ScreenHeight *12/ 100, paint);
		canvas.drawBitmap(distancePanelBmp, (Constants.ScreenWidth /80), Constants.ScreenHeight*15/100+scorePanelBmp.getHeight(),  paint);
		
		int off_x = Constants.x_base - Constants.width / 2;
		int off_y = Constants.ScreenHeight / 100;
		// Fill width across the right six sevenths of the counter. A 140 px counter at 30 of 60
		// oxygen gives 120*30/60 = 60, so the black cover starts at 60+20 = 80; at full oxygen it
		// starts past the right edge and covers nothing.
		w = oxygenPanelBmp1.getWidth()*6/7 * Hero.oxygen / Hero.max_oxygen;
		// Order matters: filler first, then the black paint set above covers the empty part,
		// then the counter frame goes on top.
		canvas.drawBitmap(oxygenPanelBmp2,off_x, off_y, paint);
		canvas.drawRect(off_x + w+oxygenPanelBmp1.getWidth()/7, off_y, off_x + oxygenPanelBmp1.getWidth()-1, Constants.ScreenHeight / 9-off_y, paint);   
		canvas.drawBitmap(oxygenPanelBmp1,off_x, off_y, paint);
		Paint p2 = new Paint();
		p2.setColor( Color.YELLOW); 
		drawLineBar(canvas, paint,Hero.spriteImgs[1][3],strHead, Constants.ScreenWidth / 15, Constants.ScreenHeight / 20,1.5f,0);
		p2.setColor(Color.WHITE);
		 
		float res_num_size= oxygenPanelBmp1.getHeight()*1/2;
		p2.setTextSize(2 * res_num_size / 3); 
		p2.setTextAlign(Align.LEFT);
		// Text rows centred on each side panel. The labels sit just below the row centre, while
		// the numbers start half a digit size above it.
		int h1= Constants.ScreenHeight*13/100+scorePanelBmp.getHeight()/2; 
		int h2= Constants.ScreenHeight*16/100+3*scorePanelBmp.getHeight()/2; 
		canvas.drawText("层数：", Constants.ScreenWidth / 20, h1 +res_num_size / 12.0f, p2);
		canvas.drawText("分数：", Constants.ScreenWidth / 20,h2 +res_num_size/ 12.0f, p2);	
		numberTypeDemo.draw( canvas,  Hero.layer, (int)res_num_size, Constants.ScreenWidth / 40+scorePanelBmp.getWidth()*3/4,h1- (int)res_num_size/2, 0, Numbers.ALIGN_RIGHT); 
		numberTypeDemo.draw( canvas,  Hero.score, (int)res_num_size, Constants.ScreenWidth / 40+scorePanelBmp.getWidth()*3/4,h2- (int)res_num_size/2, 0, Numbers.ALIGN_RIGHT); 
		canvas.drawText(""+strEnergy, oxygenPanelBmp1.getWidth()/2+off_x, oxygenPanelBmp1.getHeight()/2+off_y   +res_num_size/3.0f, p2);
		// The coin counter uses the first coin animation frame, with no extra scaling.
		drawLineBar(canvas, paint,SquareManager.bitmap_coin[0],strStar, coin_x , coin_y,1.0f,0);
	}
	
	public void draw(Canvas mCanvas,Paint mPaint){
		drawInfo( mCanvas,  mPaint);
	}
}
