/*
 * Shows a number on the canvas for a fixed run of frames after setShow, counting down one frame
 * per drawing call.
 */
package com.garrelin.tboy.Component;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garrelin.tboy.common.Numbers;

public class BonusScoreShow
{

	private int counter = 0;
	private int center_x;
	private int center_y;
	private int value;
	private int type;
	public Numbers n = new Numbers();
	private int alignType;
	private int textSize;

	public BonusScoreShow(int x, int y, int value_, int type_, int align_type, int text_size)
	{
		initV(x, y, value_, type_, align_type, text_size);
	}
	
	public void initV(int x, int y, int value_, int type_, int align_type, int text_size)
	{
		this.center_x = x;
		this.center_y = y;
		this.value = value_;
		this.alignType = align_type;
		this.type = type_;
		this.textSize = text_size;
	}
	
	public void setShow(int value_)
	{
		this.value = value_;
		// Ten frames: after setShow(50), the next ten drawing calls each draw 50 and decrement the
		// counter, and the eleventh draws nothing until setShow is called again.
		this.counter = 10;
	}
	
	public void setValue(int value_)
	{
		this.value = value_;
	}
	
	public void setSize(int size)
	{
		this.textSize = size;
	}
	
	public void resetCounter()
	{
		// Hides the number at once by ending the countdown.
		this.counter = 0;
	}
	
	public void drawing(Canvas mCanvas, Paint mPaint)
	{
		if(counter > 0)
		{
			counter--;
			n.draw(mCanvas, value, textSize, center_x, center_y, 1, Numbers.ALIGN_CENTER);
		}
		
	}
}
