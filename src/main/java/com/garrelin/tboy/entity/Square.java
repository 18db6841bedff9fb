/*
 * Models one block of the grid: its position, kind, hit points and a state code that the fall,
 * click and draw methods read and advance each frame. fallAble moves a block down by at most
 * max_speed per call; on landing it switches the block to SHAKING2 and raises checkCrush. draw
 * plays the death sequence (DIEING, DIEING2, DEAD), jitters SHAKING blocks and animates kinds 0
 * and 7 from the shared tick. width, height, tick and max_speed are static, so the last block
 * constructed sets them for all blocks.
 */
package com.garrelin.tboy.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garrelin.tboy.R;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.common.GameMath;
import com.garrelin.tboy.common.Numbers;

public class Square {
	private static float width;
	private static float height;
	/**
	 * Shared frame counter. Every draw call of every square bumps it, and it resets to 0 after
	 * passing 10000.
	 */
	public static int tick = 0;
	private float center_x;
	private float center_y;
	public  int mSet; 
	public int support=0;
	private int kind;
	private Bitmap mImg; 
	public final static int NORMAL = 0;
	public final static int DIEING = 1;
	public final static int FALLING = 2;
	public final static int SHAKING = 3;
	public final static int CHECKING = 4;
	public final static int DEAD = 5;
	public final static int DIEING2 = 6;
	
	public final static int STABLE = 0;
	public final static int STABLE2 = 7;
	public final static int SHAKING2 = 8;
	public final static int CLICKED = 100;
	public int shaking_counter=0;
	public int speed=2;
	public static int max_speed=5;
	public boolean checkCrush=false;
	/**
	 * New blocks start in the long-stable state. STABLE and NORMAL share the value 0.
	 */
	public int state=STABLE2; 

	public int life=5; 
	public boolean joinLeft;
	public boolean joinRight;
	public boolean joinUp;
	public boolean joinDown;
	public boolean inStateDeath(){
		return (state == DIEING||state == DIEING2||state == DEAD);
	}
	public boolean inStateNoDead(){
		return !inStateDeath();
	}
	/**
	 * States in which a block still counts as standing and can be clicked. The shaking states
	 * count; falling, checking and dying do not.
	 */
	public boolean inStateWeakStand(){
		return state == NORMAL||state == STABLE2||state==SHAKING||state==SHAKING2;
	}
	public boolean inStateStable(){
		return state == NORMAL||state == STABLE2;
	}

	public boolean inStateLongStable(){
		return state == STABLE2;
	}
	public float getCenter_x() {
		return center_x;
	}

	public float getCenter_y() {
		return center_y;
	}

	public static float getHeight() {
		return height;
	}

	public static float getWidth() {
		return width;
	}

	public void setImg(Bitmap m_img) {
		mImg = m_img;
	}

	public void setKind(int m_kind,Bitmap bm) {
		kind = m_kind;
		if (kind == 2)
			life = 5;
		mImg=bm;
	}

	public int getKind() {
		return kind;
	}

	public void setCenterX(float m_x) {
		center_x = m_x;
	}

	public void setCenterY(float m_y) {
		center_y = m_y;
	}

	public Square(Bitmap m_img, float m_x, float m_y, float mw, float mh, int m_kind) {
		checkCrush=false;
		mImg = m_img;
		center_x = m_x;
		center_y = m_y;
		width = mw;
		height = mh;
		kind = m_kind;
		// max_speed changes only when the row height divided by 5 is non-zero; otherwise the
		// previous value stays.
		if(Constants.height/5 >0)
		max_speed=Constants.height/5;
		this.speed=0;
	}
	public void moveDownAScreen(){
		center_y+= Constants.height * Constants.row;
		state=STABLE2;
	}
	public void moveToRow(int mm, int m_kind,Bitmap bm){
		center_y = Constants.y_base + Constants.height*mm;
		state = STABLE2;
		this.life=5;
		checkCrush=false;
		setKind( m_kind, bm);
	}
	public void moveUpAPlate(){
		center_y -= Constants.height;
	}
	 
	public float mapToScreenX(float x){
		return x;
	}
	public float mapToScreenY(float y){
		// Converts world y to screen y by removing the scroll offset ScreenY.
		return y-Constants.ScreenY;
	}
	public void fall( int target_row, int col){  
		// target_row wraps into the grid. For example, row 13 with 10 rows becomes row 3.
		int m= target_row%Constants.row;
		int n= Constants.sm.getDOWNRow(m);
		  float dis= Constants.sm.checkFallDistance(m,n,col);  
		  // The block moves only when there is room below, and each step is capped at max_speed. A
		  // 30 px gap with max_speed 12 therefore takes three calls: 12, 12, then 6.
		  if(dis>0){
				speed=max_speed;
			if (speed < dis) {
				dis = speed;
			}
			center_y += dis;
			}
	}

	public boolean checkClicked(int x  ,int y){
		if(!inStateWeakStand() ) return false;
		// Unlike checkPointIn, the hit box here is raised by ScreenTopRow rows.
		return GameMath.checkPointInRect(x, y, center_x - width/2, center_y - height/2-Constants.ScreenTopRow*height, width,  height);
	}
	public boolean fallAble( int target_row, int col){
		if (state == DIEING||state==DIEING2 || state == DEAD) {
			return false;
		}
		if(state==SHAKING){

			// Kinds 0, 1 and 7 skip shaking: the counter jumps to 21 and the block goes straight
			// to SHAKING2. Other kinds stay in SHAKING until the counter passes 20.
			if(kind == 0||kind == 1||kind == 7)
				shaking_counter=20;
			shaking_counter++;
			if(shaking_counter>20) state=SHAKING2;
			return false;
		}
		if (center_y <Constants.y_base+Constants.height*target_row ) {
			state = FALLING;
			fall( target_row,col);
			// Clamp, so a capped step never overshoots the target row's y.
			if (center_y > Constants.y_base + Constants.height * target_row) {
				center_y = Constants.y_base + Constants.height * target_row;
				
			}
			return true;
		} else if(state == FALLING){
			state=SHAKING2;
			shaking_counter=0;
			checkCrush=true;
			return false;
		}
		return false;
	}
	public boolean checkPointIn(int x1, int y1) {
		return GameMath.checkPointInRect(x1, y1, center_x -width/2, center_y -height/2, width,  height);
	}
	 
	//判断每一块状态
	public void draw(Canvas mCanvas,Paint mPaintSquare) {
		if(tick>10000) tick=0;else tick++;
		// Above the grid top nothing is drawn, and a dying block's state does not advance either.
		if(mapToScreenY( center_y)<Constants.y_base) return;
		// Each death state is drawn for one frame and then advanced, so a dying block shows two
		// frames and becomes DEAD. Kind 7 draws no image but still advances.
		if(state==DIEING||state == DIEING2){
			float center_x1=mapToScreenX(center_x);
			float center_y1=mapToScreenY(center_y);
			if(kind!=7){
				if(kind == 0)
				mCanvas.drawBitmap(
						Constants.sm.bitmap_die_bonus[(state ==DIEING)?0:1],
						center_x1 - width / 2f, center_y1 - height / 2f, mPaintSquare);
				else
				mCanvas.drawBitmap(
							Constants.sm.bitmap_die[(state ==DIEING)?0:1],
							center_x1 - width / 2f, center_y1 - height / 2f, mPaintSquare);
			}
			if(state ==DIEING)
				state = DIEING2;
			else
				state = DEAD;
			return;
		} else if(state == DEAD){
			return;
		}
			float center_x1=mapToScreenX(center_x);
			float center_y1=mapToScreenY(center_y);
		switch (kind){
			case 1:   
				mPaintSquare.setColor(Constants.res.getColor(R.color.red));
				break;
			case 2: 
				mPaintSquare.setColor(Constants.res.getColor(R.color.blue));
				break;
			case 3:
				mPaintSquare.setColor(Constants.res.getColor(R.color.yellow));
				break;
			case 4:
				mPaintSquare.setColor(Constants.res.getColor(R.color.orange));
				break;
			case 5:
				mPaintSquare.setColor(Constants.res.getColor(R.color.pink));
				break;
			default :
				mPaintSquare.setColor(Constants.res.getColor(R.color.cyan));
				break;
		}
		if(kind==0)
			mImg=Constants.sm.bitmap_energy[(tick/2)%4];
		if(kind==7)
			mImg=Constants.sm.bitmap_coin[(tick/4)%6];
	
		if(state == SHAKING){
			// Jitter of max_speed/2 that cycles every 8 counter steps: left, up, right, then down,
			// two steps each.
			if( shaking_counter%8<2){
				mCanvas.drawBitmap(mImg, center_x1-width/2-max_speed/2,center_y1-height/2,mPaintSquare);
			}
			else if( shaking_counter%8<4){

				mCanvas.drawBitmap(mImg, center_x1-width/2,center_y1-height/2-max_speed/2,mPaintSquare);
			}
			else if( shaking_counter%8<6){
				mCanvas.drawBitmap(mImg, center_x1-width/2+max_speed/2,center_y1-height/2,mPaintSquare);
			}
			else if( shaking_counter%8<8){

				mCanvas.drawBitmap(mImg, center_x1-width/2,center_y1-height/2+max_speed/2,mPaintSquare);
			}
		}else{ if( kind == 0 )
				mCanvas.drawBitmap(mImg, center_x1-width/2 +width/12,center_y1-height/2+height/12 ,mPaintSquare);
			else
				mCanvas.drawBitmap(mImg, center_x1-width/2,center_y1-height/2,mPaintSquare);
			// The hit-point digit is scaled to four fifths of the block width and drawn centred,
			// only on kind 2 blocks.
			Bitmap tm=Numbers.mNumBitmap[life];
			float scale1=4*width/5.0f/tm.getWidth(); 
			tm=GameMath.zoom( tm, scale1);
			if(kind==2&&life>=0 )
				mCanvas.drawBitmap(tm, center_x1-tm.getWidth()/2,center_y1-tm.getHeight()/2,mPaintSquare);
		}
	}
}
