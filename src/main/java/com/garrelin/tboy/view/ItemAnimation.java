/*
 * Moves one bitmap in a straight line from its start point to a target over 20 draw calls, each
 * stepping a twentieth of the distance and drawing the bitmap centred on the new point.
 */
package com.garrelin.tboy.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.entity.Hero;
import com.garrelin.tboy.entity.Square;
import com.garrelin.tboy.entity.SquareManager;

public class ItemAnimation {
	
	public int bmp_type;	
    public Bitmap mBmp;
    public float center_x,center_y;
    public float move_x,move_y;
    public float target_x,target_y;
    int time_length=20;
    
	public ItemAnimation(int bmp_type_,float x,float y,float target_x_,float target_y_){

		center_x=x;
		center_y=y;
		bmp_type=bmp_type_;
		time_length=20;
		
		target_x=target_x_;
		target_y=target_y_;
		// Per-frame step, e.g. from x 100 to target 300 gives 200 / 20 = 10.
		move_x=target_x-center_x;
		move_x=move_x/time_length;
		
		
		move_y=target_y-center_y;
		move_y=move_y/time_length;
		
	}

	public void setBmp(Bitmap bmp) {
		mBmp = bmp;
	}

	public void draw(Canvas mCanvas, Paint mPaint) {

        if(time_length>0){
			// The step comes before drawing, so the 20th draw lands on the target and later calls
			// draw nothing.
			center_x+=move_x;
			center_y+=move_y;
			time_length--;
	        
			//0金币 1闪电
	        if(bmp_type==0) mBmp = SquareManager.bitmap_coin[Square.tick/4%6];
	        // Coins cycle through six frames, changing every four ticks.
	        if(bmp_type==1) mBmp = Hero.lightningBmp;
	
	        
	        mCanvas.drawBitmap(mBmp, center_x-mBmp.getWidth()/2, center_y-mBmp.getHeight()/2, mPaint);
	    }
	}

}
