/*
 * Builds the title screen. The constructor loads a background scaled to the full screen and
 * creates two image buttons, and draw paints the background and then both buttons. Pressing start
 * sets GameTBoy's showingGoCounter to 1, and pressing help sets showingState to 4. Each of these
 * assignments runs before the button's base click handling.
 */
package com.garrelin.tboy.entity;

import static com.garrelin.tboy.common.Constants.ScreenHeight;
import static com.garrelin.tboy.common.Constants.ScreenWidth;
import static com.garrelin.tboy.view.GameTBoy.showingGoCounter;
import static com.garrelin.tboy.view.GameTBoy.showingState;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.garrelin.tboy.Component.MImageButton;
import com.garrelin.tboy.R;
import com.garrelin.tboy.common.GameMath;

public class StartPanel {
	private Paint mPaint = new Paint();
	public Bitmap bitmap_start_background;
	public Bitmap bitmap_start_helpBtn;
	public Bitmap bitmap_start_startBtn;
	public Bitmap bitmap_start_startBtn_clicked;
	public MImageButton btnStartStart;
	public MImageButton btnHelp;

	public StartPanel() {
		setStartMenu();
	}

	private void setStartMenu() {
		bitmap_start_background = GameMath.loadImageByResId(R.drawable.start_background);
		bitmap_start_startBtn = GameMath.loadImageByResId(R.drawable.start_startbtn);
		bitmap_start_startBtn_clicked = GameMath.loadImageByResId(R.drawable.start_startbtn_clicked);
		bitmap_start_background = GameMath.rescale(bitmap_start_background, ScreenWidth, ScreenHeight);
		// The factor comes from the unpressed image and is applied to both states, so they zoom
		// alike; the target is a fifth of the screen height, e.g. 144 on a 720-pixel-high screen.
		float scale = ScreenHeight / 5f / bitmap_start_startBtn.getHeight();
		bitmap_start_startBtn = GameMath.zoom(bitmap_start_startBtn, scale);
		bitmap_start_startBtn_clicked = GameMath.zoom(bitmap_start_startBtn_clicked, scale);

		//创建引导按钮
		bitmap_start_helpBtn = GameMath.loadImageByResId(R.drawable.start_help);
		// The help image gets its own factor from its own height, toward the same fifth-of-height
		// target.
		scale = ScreenHeight / 5f / bitmap_start_helpBtn.getHeight();
		bitmap_start_helpBtn = GameMath.zoom(bitmap_start_helpBtn, scale);
		//创建开始按钮
		Point centerPoint = new Point(ScreenWidth / 2, ScreenHeight * 70 / 100);
		btnStartStart = new MImageButton("", bitmap_start_startBtn, bitmap_start_startBtn_clicked, centerPoint);
		btnStartStart.isVisible = true;
		btnStartStart.setOnClickListener(btnStartStart.new onClickListener() {
			@Override
			public void onClick() {
				showingGoCounter = 1;
				// The counter is set before the base handler runs.
				super.onClick();
			}
		});
		//创建帮助按钮
		centerPoint = new Point(ScreenWidth / 6, ScreenHeight * 70 / 100);
		// The same bitmap is passed for both states, so the help button looks unchanged when
		// pressed.
		btnHelp = new MImageButton("", bitmap_start_helpBtn, bitmap_start_helpBtn, centerPoint);
		btnHelp.isVisible = true;
		btnHelp.setOnClickListener(btnHelp.new onClickListener() {
			@Override
			public void onClick() {
				showingState = 4;
				super.onClick();
			}
		});
	}

	public void draw(Canvas mCanvas) {
		// The background is drawn first so both buttons paint over it.
		mCanvas.drawBitmap(bitmap_start_background, 0, 0, mPaint);
		btnStartStart.draw(mCanvas, mPaint);
		btnHelp.draw(mCanvas, mPaint);
	}

}
