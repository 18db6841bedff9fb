/*
 * Draws non-negative integers on a canvas using digit images cut from one drawable strip of 12
 * frames. The constructor slices and scales the frames into the static mNumBitmap array, which all
 * instances share and which is replaced whenever a new instance is built. draw then maps each
 * decimal character of the value to the frame with the same index.
 */
package com.garrelin.tboy.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.garrelin.tboy.R;

public class Numbers {
	public static final int[] mNums = {R.drawable.n0,
									R.drawable.n1,
									R.drawable.n2,
									R.drawable.n3,
									R.drawable.n4,
									R.drawable.n5,
									R.drawable.n6,
									R.drawable.n7,
									R.drawable.n8,
									R.drawable.n9};
	
	private static final float RADIO_SINGLE_NUM_HEIGHT = 1.0f / 15;
	public static Bitmap[] mNumBitmap;
	private int mSingleGradeHeight;
	private int mSingleGradeWidth;
	private RectF mSingleNumRectF;
	
	public static final int ALIGN_LEFT= 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_CENTER= 3;
	
	public Numbers()
	{
		initBitmaps();
	}
	
    /**
     * 将整张的数字图片分割 
     */
    private void initBitmaps()
    {
        mNumBitmap  = GameMath.generateBitmapArrayS(Constants.context, R.drawable.number, 12);
        
        // Scales frames so their height is one fifteenth of the screen height; a screen height of
        // 1500 and a frame height of 50 give a scale of 2. Only the first 11 frames are scaled,
        // and frame 11 keeps its source size.
        float scale = (float)Constants.ScreenHeight / 15 / (float) mNumBitmap[0].getHeight();
        
        for (int i = 0 ; i < 11 ; i++)
        {
        	mNumBitmap[i] = GameMath.zoom(mNumBitmap[i], scale);
        }
            
        // 将第10张（数字0）移到首位
        Bitmap tmp = mNumBitmap[9]; 
        // Moving frames 0 to 8 up one slot and putting frame 9 at index 0 makes each index equal
        // its digit; frame 10 stays as the extra glyph that draw uses.
        for(int i=9; i> 0;i--)
        {           
            mNumBitmap[i] = mNumBitmap[i - 1];
        }
        mNumBitmap[0] = tmp;         
    }  
    /**
     * 画一个数字
     * 
     * @param value 数值
     * @param textHeight 显示高度
     * @param x x位置
     * @param y y位置
     * @param type 为1时在数字前额外绘制第11张图
     * @param alignType    对齐方式
     */
    public void draw(Canvas mCanvas, int value,int textHeight, int x, int y,int type,int alignType)
    {   
    	mSingleGradeHeight = textHeight;

        // 内嵌数字的宽度 = 显示高度 * 0.7 / 图片高度 * 图片宽度
        mSingleGradeWidth =  (int) ( mSingleGradeHeight * 0.7f / mNumBitmap[0].getHeight() * mNumBitmap[0].getWidth());
         
        mSingleNumRectF = new RectF(0, 0, mSingleGradeWidth, mSingleGradeHeight);      
        String grade = value + "";                           
        
        int graSize  = mSingleGradeWidth*grade.length();
        int ox = x;
        
        // For value 123 with digit width 16 the run is 48 wide. With x at 100, centre alignment
        // starts at 76, right alignment at 52, and left or any other alignType at 100.
        if (alignType == ALIGN_CENTER)
        	ox = x - graSize / 2;
        else if (alignType == ALIGN_RIGHT)
        	ox = x - graSize;
        
        mCanvas.save(Canvas.MATRIX_SAVE_FLAG);
        mCanvas.translate(ox, y);// 移动坐标原点到 （x,y）
        
        if (type == 1){
        	// Draws frame 10 one digit width to the left of the start, then moves back so the
        	// digits keep their aligned positions.
        	mCanvas.translate(-mSingleGradeWidth, 0);
        	mCanvas.drawBitmap(mNumBitmap[10], null, mSingleNumRectF, null);
        	mCanvas.translate(mSingleGradeWidth, 0);
        	
        }
        
        for(int i=0;i<grade.length();i++){
            String numStr = grade.substring(i, i+1);
            // A minus sign here would make Integer.valueOf throw NumberFormatException, so value
            // must not be negative.
            int num = Integer.valueOf(numStr);
                      
            mCanvas.drawBitmap(mNumBitmap[num], null, mSingleNumRectF, null);
            mCanvas.translate(mSingleGradeWidth, 0);
        }    
        // Restoring undoes every translation, so the caller's canvas matrix is left as it was.
        mCanvas.restore();
    }
}
