/*
 * Draws an image button centred on a point and tracks a brief pressed state. A touch point passes
 * through checkClicked to the attached listener, which hit-tests the button rectangle. On a hit,
 * it sets isClicked and starts a frame counter. Each later draw advances that counter and shows
 * the pressed bitmap until the counter runs out, then swaps bitmap pairs if back-turn bitmaps were
 * supplied.
 */
package com.garrelin.tboy.Component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.common.GameMath;

public class MImageButton {
	/**
	 * An inner, non-static class, so onClick writes the enclosing button's isClicked and counter.
	 */
	public class onClickListener {
		public onClickListener() {
		}

		public void onClick() {
			isClicked = true;
			click_time_counter = 1;
		}

		public boolean checkClicked(int x, int y) {
			boolean flag = false;
			// The hit rectangle is width by height around centerPoint: centre (100, 200) with an
			// 80x40 bitmap gives left 60, top 180, 80 wide and 40 high.
			if (GameMath.checkPointInRect(x, y, centerPoint.x - width / 2,
					centerPoint.y - height / 2, width, height)) {
				flag = true;
				this.onClick();
			}
			return flag;
		}
	}

	private String text;

	private int width;
	private int height;
	private Point centerPoint;
	private Bitmap bitmapButtonNormal;
	private Bitmap bitmapButtonClicked;
	private Bitmap bitmapButtonNormalTurn;
	private Bitmap bitmapButtonClickedTurn;

	public int click_time_counter = 0;
	public boolean allowBackTurn = false;
	public boolean useBackTurn = false;
	public boolean isVisible = true;
	public boolean isClicked = false;

	private onClickListener ocl;

	public MImageButton(String text, Bitmap button_normal,
			Bitmap button_clicked, Point centerPoint) {
		this.bitmapButtonNormal = button_normal;
		this.bitmapButtonClicked = button_clicked;
		// The centre is copied into a new Point, so later changes to the caller's Point do not
		// move the button.
		this.centerPoint = new Point();
		this.centerPoint.x = centerPoint.x;
		this.centerPoint.y = centerPoint.y;
		this.text = text;
		this.width = button_normal.getWidth();
		this.height = button_normal.getHeight();
	}

	public void setBackTurn(Bitmap button_normal, Bitmap button_clicked) {
		this.allowBackTurn = true;
		this.bitmapButtonNormalTurn = button_normal;
		this.bitmapButtonClickedTurn = button_clicked;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean checkClicked(int x, int y) {
		// Requires setOnClickListener first; with no listener set, ocl is null and this call
		// throws NullPointerException.
		return ocl.checkClicked(x, y);
	}

	public void setVisibility(boolean visibility) {
		this.isVisible = visibility;
	}

	public void setOnClickListener(onClickListener ocl_) {
		ocl = ocl_;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (isVisible) {
			paint.setTextAlign(Paint.Align.CENTER);
			// The shared Paint is left with centre alignment, this size and the last colour set; a
			// screen height of 720 gives text size 24.
			paint.setTextSize(Constants.ScreenHeight / 30);

			if (click_time_counter > 0) {
				click_time_counter++;
			}
			// After a click, the counter goes 1, 2, 3, 4 over three draws. The first two draws
			// show the pressed bitmap and the third resets the state, so the press is visible for
			// two frames.
			if (click_time_counter > 3) {
				click_time_counter = 0;
				isClicked = false;
				if (allowBackTurn == true) {
					// allowBackTurn becomes true only through setBackTurn, which also supplies the
					// turn bitmaps drawn below.
					useBackTurn = (useBackTurn == false) ? true : false;
				}
			}
				
			if (isClicked == false) {
				paint.setColor(Color.WHITE);
				if (useBackTurn == false) {
					canvas.drawBitmap(bitmapButtonNormal, centerPoint.x
							- width / 2, centerPoint.y - height / 2, paint);
					canvas.drawText(text, centerPoint.x, centerPoint.y, paint);
				} else {
					canvas.drawBitmap(bitmapButtonNormalTurn, centerPoint.x
							- width / 2, centerPoint.y - height / 2, paint);
					canvas.drawText(text, centerPoint.x, centerPoint.y, paint);
				}
			} else {
				paint.setColor(Color.BLACK);
				if (useBackTurn == false) {
					canvas.drawBitmap(bitmapButtonClicked, centerPoint.x
							- width / 2, centerPoint.y - height / 2, paint);
					canvas.drawText(text, centerPoint.x, centerPoint.y, paint);
				} else {
					canvas.drawBitmap(bitmapButtonClickedTurn, centerPoint.x
							- width / 2, centerPoint.y - height / 2, paint);
					canvas.drawText(text, centerPoint.x, centerPoint.y, paint);
				}
			}
		}
	}

}
