package com.garrelin.tboy.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.garrelin.tboy.R;

public class DrawTool {

	/**
	 * Shared paint whose color, stroke width and style are overwritten on each bordered draw and
	 * carry over between calls.
	 */
	public static Paint LocalPaint = new Paint();
	
	/**
	 * 画有颜色的圆角
	 * @param mCanvas
	 * @param mPaint
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param radius_x
	 * @param radius_y
	 */
	public static void drawRoundRect(Canvas mCanvas, Paint mPaint, int left , int top, int width,
			int height, float radius_x, float radius_y)
	{
		RectF r1 = new RectF();
		r1.left = left;
		r1.right = left + width;
		r1.top = top;
		r1.bottom = top + height;
		
		// Width and height are turned into right and bottom edges, e.g. left 10, width 40 gives
		// right 50.
		mCanvas.drawRoundRect(r1, radius_x, radius_y, mPaint);
	}

	/**
	 * 画带边框的圆角
	 * @param mCanvas
	 * @param mPaint
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param radius_x
	 * @param radius_y
	 */
	public static void drawRoundRectW(Canvas mCanvas, Paint mPaint, int left ,int top,int width,
			int height, float radius_x, float radius_y)
	{	
		// The border width equals radius_x and sits centred on the outline.
		LocalPaint.setColor(Constants.res.getColor(R.color.cornflowerblue));	
		LocalPaint.setStrokeWidth(radius_x);
		LocalPaint.setStyle(Paint.Style.STROKE);	
		
		RectF r1 = new RectF();
		r1.left = left;
		r1.right = left + width;
		r1.top = top;
		r1.bottom = top + height;
		
		mCanvas.drawRoundRect(r1, radius_x, radius_y, LocalPaint);
		
		// The fill is inset by half the border width on each side, so it meets the inner edge of
		// the stroke.
		mCanvas.drawRect(r1.left + radius_x / 2,  r1.top + radius_y / 2, 
				r1.right - radius_x/2, r1.bottom - radius_y / 2, mPaint);
		
	}

	/**
	 * 画带边框的圆角
	 * @param mCanvas
	 * @param mPaint
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param radius_x
	 * @param radius_y
	 */
	public static void drawRoundRectW3(Canvas mCanvas, Paint mPaint, int left,int top,int width,
			int height, float radius_x, float radius_y)
	{
		
		LocalPaint.setColor(Constants.res.getColor(R.color.cornflowerblue));	
		LocalPaint.setStrokeWidth(radius_x);
		// FILL_AND_STROKE fills the whole rounded shape in the border colour before the inner fill
		// covers it.
		LocalPaint.setStyle(Paint.Style.FILL_AND_STROKE);	
		
		RectF r1 = new RectF();
		r1.left = left;
		r1.right = left + width;
		r1.top = top;
		r1.bottom = top + height;
		
		mCanvas.drawRoundRect(r1, radius_x, radius_y, LocalPaint);
		mCanvas.drawRect(r1.left + radius_x / 2, r1.top + radius_y / 2, 
				r1.right - radius_x/2, r1.bottom - radius_y / 2, mPaint);
		
		// Two lines split the box into thirds using integer division. Height 90 at top 0 puts them
		// at y 30 and 60.
		mCanvas.drawLine(left, top + height / 3, left + width,top + height / 3 , LocalPaint);
		mCanvas.drawLine(left, top + height * 2 / 3,left + width, top + height * 2 / 3 , LocalPaint);
		
	}
}
