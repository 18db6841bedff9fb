/*
 * Provides one shared on-screen direction pad. init loads and scales five images, then computes a
 * square panel rectangle and four overlapping touch regions around a center point. Touch handling
 * calls checkTabsClicked or checkPanelClicked, which store the hit direction in tabSelected.
 * goLeft, goUp and similar calls set tabSelected directly, and resetTab or stop return it to
 * center. draw reads tabSelected to choose which image to paint centered on the pad, and init
 * supplies every rectangle and image that the other methods read.
 */
package com.garrelin.tboy.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;

import com.garrelin.tboy.R;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.common.GameMath;

/**
 * 按键面板，输出上下左右【控制方向】
 */
public class ButtonPanel {
	private Bitmap bitmapBtnRecruitHero ;     // 英雄招募图
	private Bitmap bitmapBtnRecruitSoldier;   // 士兵招募图
	private Bitmap bitmapBtnRecruitHeroClicked;    // 英雄招募被点击
	private Bitmap bitmapBtnRecruitSoldierClicked;   // 士兵招募被点击
	
	/**
	 * Side length of the square panel in pixels; init sets height equal to it.
	 */
	int width, height;
	public float center_x, center_y;

	public Bitmap bitmap_normal;  // 没选中方向
	public Bitmap bitmap_left;    // 选中左
	public Bitmap bitmap_right;   // 选中右
	public Bitmap bitmap_up;      // 选中上
	public Bitmap bitmap_down;    // 选中下
	/**
	 * Image picked by the latest draw call that had a direction selected.
	 */
	public Bitmap bitmap_use;     // 最后使用的
	
	/**
	 * Direction codes stored in tabSelected; checkTabsClicked maps touch regions to them and draw
	 * maps them to images.
	 */
	static final int TAB_LEFT = 1;
	static final int TAB_RIGHT = 3;
	static final int TAB_UP = 2;
	static final int TAB_DOWN = 4;
	static final int TAB_CENTER = 5;
	private Paint mPaint_Tabs;
	private RectF rectTab1, rectTab2, rectTab3, rectTab4;
	private RectF rectPanel;
	/**
	 * Current direction, one of the TAB_ codes; it starts at TAB_CENTER, which draw treats as no
	 * direction.
	 */
	public int tabSelected = TAB_CENTER;

	private ButtonPanel() {
	}

	public void resetTab() {
		tabSelected = TAB_CENTER;
	}
	
	public int getTabSelection() {
		return tabSelected;
	}

	/**
	 * Returns the one instance, which the holder class builds when it is first loaded, so no panel
	 * exists until the first call.
	 */
	public static final ButtonPanel getInstance() {
		return ButtonPanelHolder.INSTANCE;
	}

	private static class ButtonPanelHolder {
		private static final ButtonPanel INSTANCE = new ButtonPanel();
	}

	/**
	 * Decodes a drawable using the shared resources held in Constants.res.
	 */
	private Bitmap loadImageByResId(int resId) {
		return BitmapFactory.decodeResource(Constants.res, resId);
	}

	public void goLeft() {
		tabSelected = TAB_LEFT;
	}

	public void goRight() {
		tabSelected = TAB_RIGHT;
	}

	public void goDown() {
		tabSelected = TAB_DOWN;
	}

	public void goUp() {
		tabSelected = TAB_UP;
	}

	public void stop() {
		tabSelected = TAB_CENTER;
	}

	public void init() {
		bitmap_right = loadImageByResId(R.drawable.direction_panel4);
		bitmap_normal = loadImageByResId(R.drawable.direction_panel1);
		bitmap_left = loadImageByResId(R.drawable.direction_panel2);
		bitmap_up = loadImageByResId(R.drawable.direction_panel3);
		bitmap_down = loadImageByResId(R.drawable.direction_panel5);
		// Example with a 1280x800 screen: width = 800*9/20 = 360.
		width = Constants.ScreenHeight * 9 / 20;
		// 缩放系数，使按键板的尺寸是屏幕高度的45%
		float scaleValue = (float) width / (float) bitmap_normal.getHeight();

		// The same factor goes to all five images, so the highlighted variants keep the normal
		// image's size and line up when draw swaps them.
		bitmap_normal = GameMath.zoom(bitmap_normal, scaleValue);
		bitmap_right = GameMath.zoom(bitmap_right, scaleValue);
		bitmap_left = GameMath.zoom(bitmap_left, scaleValue);
		bitmap_up = GameMath.zoom(bitmap_up, scaleValue);
		bitmap_down = GameMath.zoom(bitmap_down, scaleValue);
		// 图片变为正方形
		height = width;

		// 设定中心位置
		center_x = width / 2 - Constants.ScreenWidth / 100;
		// All terms use int arithmetic before the float assignment. For 1280x800, center_x above
		// is 180 - 12 = 168 and center_y is 320 + 180 = 500, which puts the pad in the lower left.
		center_y = Constants.ScreenHeight * 16 / 40 + height / 2;

		// setRectPanel reads width, height and the center, so it must come after they are set; in
		// the example it gives left -12, top 320, right 348, bottom 680.
		setRectPanel();

		rectTab1 = new RectF();
		// Left region in the example: x from -12 to 150, y from 410 to 590.
		setRectTab(rectTab1, center_x - width / 2, center_y - height / 4, width * 9 / 20, height / 2);

		rectTab2 = new RectF();
		// Up region is taller than half the panel and starts above it: x 78 to 258, y 212 to 482
		// in the example, reaching past rectPanel's top at 320.
		setRectTab(rectTab2, center_x - width / 4, center_y - height / 2 - height * 3 / 10, width / 2, height * 15/20);

		rectTab3 = new RectF();
		// Right region mirrors the left one, starting just right of center: x 186 to 348, y 410 to
		// 590.
		setRectTab(rectTab3, center_x + width / 20, center_y - height / 4, width * 9 / 20, height / 2);

		rectTab4 = new RectF();
		// Down region: x 78 to 258, y 518 to 788, extending below rectPanel's bottom at 680.
		setRectTab(rectTab4, center_x - width / 4, center_y + height / 20, width / 2, height * 15/20);

	}

	/**
	 * Clears the selection first, so a touch outside every region leaves TAB_CENTER and returns
	 * false. Regions are tested left, right, down, then up, and the first hit wins. Because the up
	 * and down regions overlap the side ones, a touch at (100, 450) in the example lies in both
	 * left and up and selects TAB_LEFT. Before init all rectangles are null, so it returns false.
	 */
	public boolean checkTabsClicked(int px, int py) {
		boolean result = false;
		tabSelected = TAB_CENTER;
		if (rectTab1 != null) {
			result = GameMath.checkPointInRect(px, py, rectTab1);
			if (result) {
				tabSelected = TAB_LEFT;
				return result;
			}
		}
		if (rectTab3 != null) {
			result = GameMath.checkPointInRect(px, py, rectTab3);
			if (result) {
				tabSelected = TAB_RIGHT;
				return result;
			}
		}
		if (rectTab4 != null) {
			result = GameMath.checkPointInRect(px, py, rectTab4);
			if (result) {
				tabSelected = TAB_DOWN;
				return result;
			}
		}
		if (rectTab2 != null) {
			result = GameMath.checkPointInRect(px, py, rectTab2);
			if (result) {
				tabSelected = TAB_UP;
				return result;
			}
		}
		return result;
	}

	public boolean checkPanelClicked(int px, int py) {
		// checkTabsClicked always runs first and updates tabSelected. The square test runs only
		// when no region matched, so it catches touches such as the panel's corners.
		return checkTabsClicked(px, py) || GameMath.checkPointInRect(px, py, rectPanel) ;
	}

	public boolean checkPanelReleased(int px, int py) {
		// Tests only the square, not the regions, and leaves tabSelected unchanged; clearing the
		// direction is left to resetTab or stop.
		return GameMath.checkPointInRect(px, py, rectPanel) ;
	}

	/**
	 * 检测面板所有按钮是否被点击
	 */
	public boolean checkPanelButtonsClicked(int x, int y) {
		// Delegates to checkPanelClicked, so it also updates tabSelected.
		return checkPanelClicked(x, y);
	}


	private void bindButtons() {
		Point centerRecruitHero = new Point(Constants.ScreenWidth / 12,
				Constants.ScreenHeight * 3 / 4);
		Point centerRecruitSoldier = new Point(Constants.ScreenWidth / 12,
				Constants.ScreenHeight * 7 / 8);

	}

	private void bindButtonImgs() {
		bitmapBtnRecruitHero = GameMath.loadImageByResId(R.drawable.btn_cancel);
		bitmapBtnRecruitSoldier = GameMath.loadImageByResId(R.drawable.btn_cancel);
		bitmapBtnRecruitHeroClicked = GameMath.loadImageByResId(R.drawable.btn_cancel_pressed);
		bitmapBtnRecruitSoldierClicked = GameMath.loadImageByResId(R.drawable.btn_cancel_pressed);
		int width_bt = Constants.ScreenWidth / 10;
		int height_bt = Constants.ScreenHeight / 10;
		bitmapBtnRecruitHero = GameMath.rescale(bitmapBtnRecruitHero, width_bt, height_bt);
		bitmapBtnRecruitSoldier = GameMath.rescale(bitmapBtnRecruitSoldier, width_bt, height_bt);
		bitmapBtnRecruitHeroClicked = GameMath.rescale(bitmapBtnRecruitHeroClicked, width_bt, height_bt);
		bitmapBtnRecruitSoldierClicked = GameMath.rescale(bitmapBtnRecruitSoldierClicked, width_bt, height_bt);
	}
	
	/**
	 * Builds the square of side width centered on (center_x, center_y).
	 */
	private void setRectPanel() {
		rectPanel = new RectF();
		rectPanel.left = center_x - width / 2;
		rectPanel.top = center_y - height / 2;
		rectPanel.right = center_x + width / 2;
		rectPanel.bottom = center_y + height / 2;
	}
	
	/**
	 * The second coordinate becomes top and top plus boxHeight becomes bottom, so y grows downward
	 * as on a Canvas.
	 */
	private void setRectTab(RectF rectTab, float leftBottomX, float leftBottomY, float boxWidth, float boxHeight) {
		if (rectTab == null)
			rectTab = new RectF();
		rectTab.left = leftBottomX;
		rectTab.top = leftBottomY;
		rectTab.right = leftBottomX + boxWidth;
		rectTab.bottom = leftBottomY + boxHeight;
	}
	
	/**
	 * Paints a gray filled rounded rectangle with corner radius ScreenHeight/60, then a white
	 * outline. It then writes str with the outline paint at three fifths of the box's width and
	 * height from its corner.
	 */
	private void drawRectTab(RectF rectTab, Canvas mCanvas, String str, 
			float leftBottomX, float leftBottomY, float boxWidth, float boxHeight) {
		// out of the board
		mPaint_Tabs.setColor(Color.GRAY); 
		mPaint_Tabs.setStyle(Style.FILL);
		mCanvas.drawRoundRect(rectTab, Constants.ScreenHeight/60, Constants.ScreenHeight/60, mPaint_Tabs);  
		
		mPaint_Tabs.setColor(Color.WHITE); 
		mPaint_Tabs.setStyle(Style.STROKE); 
		mCanvas.drawRoundRect(rectTab, Constants.ScreenHeight/60, Constants.ScreenHeight/60, mPaint_Tabs);  
		
		mCanvas.drawText(str, leftBottomX+boxWidth * 3/ 5,
				leftBottomY+boxHeight * 3/ 5, mPaint_Tabs);

	}
	
	/**
	 * Paints a plain gray filled rectangle from the given corner and size.
	 */
	private void drawRectEdge(Canvas mCanvas, float leftBottomX, float leftBottomY, float boxWidth, float boxHeight) {
		// out of the board
		mPaint_Tabs.setColor(Color.GRAY); 
		mPaint_Tabs.setStyle(Style.FILL);

		mCanvas.drawRect(
				leftBottomX,
				leftBottomY, 
				leftBottomX+ boxWidth ,
				leftBottomY + boxHeight , 
				mPaint_Tabs);
	}

	/**
	 * 面板的绘制
	 */
	public void draw(Canvas mCanvas, Paint mPaint) {
		// bitmap_normal is null until init runs, and in that case nothing is drawn.
		if (tabSelected == TAB_CENTER) {// use the origin center image
			if (bitmap_normal != null)
				mCanvas.drawBitmap(bitmap_normal, center_x
						- bitmap_normal.getWidth() / 2, center_y
						- bitmap_normal.getHeight() / 2, mPaint);
		} else {
			// Any non-center code other than the four listed falls back to the right image.
			bitmap_use = bitmap_right;
			if (tabSelected == ButtonPanel.TAB_LEFT)
				bitmap_use = bitmap_left;
			else if (tabSelected == ButtonPanel.TAB_RIGHT)
				bitmap_use = bitmap_right;
			else if (tabSelected == ButtonPanel.TAB_UP)
				bitmap_use = bitmap_up;
			else if (tabSelected == ButtonPanel.TAB_DOWN)
				bitmap_use = bitmap_down;

			// Offsets by half the image size so the image is centered on the pad center, matching
			// rectPanel.
			mCanvas.drawBitmap(bitmap_use, center_x - bitmap_use.getWidth() / 2,
					center_y - bitmap_use.getHeight() / 2, mPaint);
		}
	}
}
