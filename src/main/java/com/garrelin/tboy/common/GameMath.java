package com.garrelin.tboy.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName: GameMath 
 * @Description: 常用的数学计算
 */
public class GameMath {
	/**
	 * @Method: checkPointInRect 
	 * @Description: 判断点是否在矩形区域内
	 * @param px
	 * @param py
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return 是:true; 否:false
	 */
	public static boolean checkPointInRect(int px, int py, float x, float y, float w, float h) {
		// Comparisons are strict, so a point lying exactly on an edge counts as outside.
		return (px > x && px < x + w && py > y && py < y + h) ? true : false;
	}

	/**
	 * @Method: checkPointInRect 
	 * @Description: 判断点是否在矩形内部
	 * @param px
	 * @param py
	 * @param rect
	 * @return
	 */
	public static boolean checkPointInRect(int px, int py, RectF rect) {
		// A null rect counts as no hit. Right and bottom are converted back to width and height.
		return rect == null ? false : checkPointInRect(px, py, rect.left, rect
				.top, rect.right - rect.left, rect.bottom - rect.top);
	}

	/**
	 * @Method: checkRectInRect 
	 * @Description: 判断矩形是否相交
	 * @param x1
	 * @param y1
	 * @param w1
	 * @param h1
	 * @param x2
	 * @param y2
	 * @param w2
	 * @param h2
	 * @return
	 */
	public static boolean checkRectInRect(int x1, int y1, int w1, int h1, int x2, int y2,int w2, int h2) {
		// Only the four corners and four edge midpoints of rect 1 are tested against rect 2.
		boolean b = false;
		b |= checkPointInRect(x1, y1, x2, y2, w2, h2);
		b |= checkPointInRect(x1 + w1, y1, x2, y2, w2, h2);
		b |= checkPointInRect(x1, y1 + h1, x2, y2, w2, h2);
		b |= checkPointInRect(x1 + w1, y1 + h1, x2, y2, w2, h2);

		b |= checkPointInRect(x1, y1 + h1 / 2, x2, y2, w2, h2);
		b |= checkPointInRect(w1 / 2 + x1, y1, x2, y2, w2, h2);
		b |= checkPointInRect(x1 + w1, h1 / 2 + y1, x2, y2, w2, h2);
		b |= checkPointInRect(w1 / 2 + x1, y1 + h1, x2, y2, w2, h2);
		return b;
	}

	/**
	 * @Method: checkRectCollision 
	 * @Description: 判断两个矩形是否发生碰撞
	 * @param x1
	 * @param y1
	 * @param w1
	 * @param h1
	 * @param x2
	 * @param y2
	 * @param w2
	 * @param h2
	 * @return
	 */
	public static boolean checkRectCollision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		boolean b = false;
		b |= checkRectInRect(x1, y1, w1, h1, x2, y2, w2, h2);
		// Testing both directions catches a rect lying wholly inside the other.
		b |= checkRectInRect(x2, y2, w2, h2, x1, y1, w1, h1);
		return b;
	}

	/**
	 * @Method: adjustImgRotation 
	 * @Description: 整个图片的旋转
	 * @param bm
	 * @param orientationDegree
	 * @return
	 */
	public static Bitmap adjustImgRotation(Bitmap bm, int orientationDegree) {

		Matrix m = new Matrix();
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,(float) bm.getHeight() / 2);	
		Bitmap bitmap = null;
		// Returns null instead of throwing when the rotated copy cannot be allocated, so callers
		// must handle null.
		try {
			bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		} catch (OutOfMemoryError ex) {
		}
		return bitmap;

	}

	/**
	 * @Method: flipHorizontal 
	 * @Description: 图片水平翻转
	 * @param bm
	 * @return
	 */
	public static Bitmap flipHorizontal(Bitmap bm) {

		Matrix m = new Matrix();
		// Mirroring makes x negative. createBitmap re-fits the transformed bounds, and null is
		// returned on OutOfMemoryError as above.
		m.setScale(-1, 1); // 水平镜像
		m.postTranslate(0, 0);
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		} catch (OutOfMemoryError ex) {
		}
		return bitmap;

	}

	/**
	 * @Method: adjustPhotoRotation 
	 * @Description: 照相后改变图片的旋向
	 * @param bm
	 * @param orientationDegree
	 * @return
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {

		Matrix m = new Matrix();
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,(float) bm.getHeight() / 2);
		float targetX = 0, targetY = 0;
		// 照相后图片旋向
		if (orientationDegree == 90) {
			// The output swaps width and height. The source's top-left corner is moved to (height,
			// 0) for 90 degrees, otherwise to (height, width). A 400x300 source at 90 degrees
			// lands its corner at (300, 0) on a 300x400 bitmap.
			targetX = bm.getHeight();
			targetY = 0;
		} else {
			targetX = bm.getHeight();
			targetY = bm.getWidth();
		}
		final float[] values = new float[9];
		m.getValues(values);

		float x1 = values[Matrix.MTRANS_X];
		float y1 = values[Matrix.MTRANS_Y];

		m.postTranslate(targetX - x1, targetY - y1);

		Bitmap bm1 = Bitmap.createBitmap(bm.getHeight(),bm.getWidth(),
				Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		Canvas canvas = new Canvas(bm1);
		canvas.drawBitmap(bm, m, paint);

		return bm1;
	}

	/**
	 * @Method: zoom 
	 * @Description: 放大缩小图片
	 * @param bitmap_model 图片
	 * @param scale 缩放比例
	 * @return Bitmap
	 */
	public static Bitmap zoom(Bitmap bitmap_model, float scale) {
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// Scale must be positive. A scale of 0.5 on 200x100 gives 100x50.
		matrix.postScale(scale,scale);
		// 得到新的图片
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap_model, 0, 0,
				bitmap_model.getWidth(), bitmap_model.getHeight(), matrix, true);
		return resizeBmp;
	}

	/**
	 * @Method: rescale 
	 * @Description: 图片格式重算
	 * @param bitmap_model
	 * @param width
	 * @param height
	 * @return Bitmap res
	 */
	public static Bitmap rescale(Bitmap bitmap_model, int width,int height) {
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		float dx = 0, dy = 0;
		// Each axis is scaled on its own, so aspect ratio is not kept. 100x50 to 200x200 gives dx
		// 2 and dy 4.
		dx = (float) width / bitmap_model.getWidth();
		dy = (float) height / bitmap_model.getHeight();

		matrix.postScale(dx, dy);
		// 得到新的图片
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap_model, 0, 0,
				bitmap_model.getWidth(), bitmap_model.getHeight(), matrix, true);
		return resizeBmp;
	}

	/**
	 * @Method: DegreeBetweenPoints 
	 * @Description: 两个点之间的夹角
	 * @param p1
	 * @param p2
	 * @return 0代表向上，角度顺时针增加
	 */
	public static int DegreeBetweenPoints(Point p1, Point p2)
	{
		int degree = 0;
		
		float x1 = p1.x;
		float x2 = p2.x;
		float y1 = p1.y;
		float y2 = p2.y;
		
		float slope = (float) Math.sqrt((x1 - x2) * (x1 - x2) +(y1 - y2) * (y1 - y2));

		// acos of dy over distance gives 0 along +y and 180 along -y, truncated to int. Identical
		// points give NaN, which casts to 0.
		degree = (int)(Math.acos((y2-y1) / slope) * 180 / 3.1415926);
		
		if (x2 > x1) {
			// When p2 lies toward +x, the angle is mirrored. For p1 (0,0) and p2 (1,0), 90 becomes
			// 270.
			degree = 360-degree;
		}

		return degree;
	}

	/**
	 * @Method: x_MapToScreen 
	 * @Description: 坐标转换
	 * @param x
	 * @return 地图坐标转换为屏幕坐标
	 */
	public static int x_MapToScreen(int x) {
		// Integer division truncates, so a round trip can lose up to scale-1. With scale 2 and
		// ScreenX 100, map 151 gives 25, which maps back to 150.
		return  (x - Constants.ScreenX) / Constants.scale;
	}

	public static int y_MapToScreen(int y) {
		return  (y - Constants.ScreenY) / Constants.scale;
	}
	
	// 屏幕坐标转换为地图坐标
	public static int x_ScreenToMap(int x) {
		return Constants.scale * x + Constants.ScreenX;
	}
	public static int y_ScreenToMap(int y) {
		return Constants.scale * y + Constants.ScreenY;
	}


	/**
	 * @Method: isPosLegalInMap 
	 * @Description: 该位置是否在实际地图内部
	 * @param x
	 * @param y
	 * @return 是-true 否-false
	 */
	public static boolean isPosLegalInMap(float x, float y) {
		// Bounds are exclusive, so 0 and the map edges are outside.
		if (x <= 0 || y <= 0 || x >= Constants.MapWidth  || y >= Constants.MapHeight) {
			return false;
		}
		return true;
	}

	/**
	 * @Method: isPosLegalInScreen 
	 * @Description: 地图坐标位置是否在显示窗口内部
	 * @param tx
	 * @param ty
	 * @return
	 */
	public static boolean isPosLegalInScreen(float tx, float ty) {
		
		float x = x_MapToScreen((int)tx);
		float y = y_MapToScreen((int)ty);

		if (x <= 0 || y <= 0 || x >= Constants.ScreenWidth || y >= Constants.ScreenHeight) {
			return false;
		}

		return true;
	}

	/**
	 * @Method: isPosInAroundScreen 
	 * @Description: 地图位置是否在显示窗口周围内部
	 * @param x
	 * @param y
	 * @return
	 */
	public static boolean isPosInAroundScreen(float x, float y) {

		float dx = x_MapToScreen((int)x);
		float dy = y_MapToScreen((int)y);

		// Allows half a screen of margin on every side. With width 1080 and scale 1, dx may run
		// from -540 to 1620.
		if (dx < -Constants.ScreenWidth / 2 * Constants.scale
				|| dy < -Constants.ScreenHeight / 2 * Constants.scale
				|| dx > (Constants.ScreenWidth * 3 / 2 * Constants.scale)
				|| dy > (Constants.ScreenHeight * 3 / 2 * Constants.scale)) {
			return false;
		}

		return true;
	}

	/**
	 * @Method: isCircleInScreen 
	 * @Description: 地图圆形是否在显示窗口内部，包括部分区域
	 * @param x
	 * @param y
	 * @param radius
	 * @return
	 */
	public static boolean isCircleInScreen(int x, int y, float radius) {

		float dx = x_MapToScreen(x);
		float dy = y_MapToScreen(y);

		// Widened by the radius so partly visible circles still count.
		if (dx <= -radius || dy <= -radius || dx >= Constants.ScreenWidth + radius || dy >= Constants.ScreenHeight + radius) {
			return false;
		}

		return true;
	}

	/**
	 * @Method: loadImageByResId 
	 * @Description: 载入位图
	 * @param resID
	 * @return
	 */
	public static Bitmap loadImageByResId(int resID) {
		return BitmapFactory.decodeResource(Constants.res, resID);

	}

	public static Bitmap loadCopiedImageByResId(int resId) {
	
		// A mutable ARGB_8888 copy, so it can be drawn into.
		return BitmapFactory.decodeResource(Constants.res, resId).copy(Bitmap.Config.ARGB_8888, true);
	}
	
	/**
	 * @Method: createBitmap 
	 * @Description: 帧动画图库
	 * @param context
	 * @param src
	 * @param Row ：获得横向第几个动作
	 * @param Column：获得竖向第几个动作
	 * @param srcRow：总竖列数目
	 * @param srcColumn:总横向数目
	 * @return
	 */
	public static Bitmap createBitmap(Context context, Bitmap src, int Row, int Column, int srcRow, int srcColumn) {
		Bitmap bitmap;

		// Row and Column are 1-based. A 600-pixel-wide sheet with 12 columns gives 50-pixel
		// frames, with column 3 starting at x 100.
		bitmap = Bitmap.createBitmap(src,
				(Column - 1) * src.getWidth() / srcColumn,
				(Row - 1) * src.getHeight() / srcRow,
				src.getWidth() / srcColumn,
				src.getHeight() / srcRow);

		return bitmap;
	}

	/**
	 * @Method: decodeBitmapFromRes 
	 * @Description: 载入帧动画图像
	 * @param context
	 * @param resourseId
	 * @return Bitmap
	 */
	public static Bitmap decodeBitmapFromRes(Context context, int resourseId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resourseId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @Method: generateBitmapArray 
	 * @Description: 帧动画图像数组
	 * @param context
	 * @param resourseId
	 * @param srcRow 总竖列数目
	 * @param srcColumn 总横向数目
	 * @return Bitmap[][] 特定的动作组合
	 */
	public static Bitmap[][] generateBitmapArray(Context context,int resourseId, int srcRow, int srcColumn) {
		Bitmap[][] bitmaps = new Bitmap[srcRow][srcColumn];
		Bitmap bitmap;
		bitmap = decodeBitmapFromRes(context, resourseId);
		for (int i = 1; i <= srcRow; i++) {
			for (int j = 1; j <= srcColumn; j++) {
				bitmaps[i - 1][j - 1] = createBitmap(context,bitmap, i, j,srcRow, srcColumn);
			}
		}
		// The sheet is recycled once all frames are cut and must not be used afterwards.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

		return bitmaps;
	}
	
	public static Bitmap[] generateBitmapArrayS(Context context,int resourseId, int srcColumn) {
		Bitmap[] bitmaps = new Bitmap[srcColumn];
		Bitmap bitmap;
		bitmap = decodeBitmapFromRes(context, resourseId);
		
			for (int j = 1; j <= srcColumn; j++) {
				bitmaps[j - 1] = createBitmap(context,bitmap, 1, j,1, srcColumn);
			}
			
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

		return bitmaps;
	}
	
	
	
	/**
	 * @Method: movePointTowards 
	 * @Description: 朝着某一个点移动
	 * @param destP 出发点
	 * @param sourceP 目标点
	 * @return 是否移动
	 */
	public static boolean movePointTowards(Point destP, Point sourceP) {

		// destP is changed in place and moved toward sourceP. Each axis steps by a sixth of its
		// distance when farther than 6, else by 1, so a distance of 60 moves 10. Returns false
		// only when the points already match.
		final int spd =6;
		
		boolean result = false;
		float disX = sourceP.x - destP.x;
		float disY = sourceP.y - destP.y;

		if (disX > 0) {
			if (disX > spd) {
				destP.set((int) (destP.x + disX / spd), destP.y);
			} else {
				destP.set(destP.x + 1, destP.y);
			}
			result = true;
		} else if (disX < 0) {
			if (disX < -spd) {
				destP.set((int) (destP.x + disX / spd), destP.y);
			} else {
				destP.set(destP.x - 1, destP.y);
			}
			result = true;
		}

		if (disY > 0) {
			if (disY > spd) {
				destP.set(destP.x, (int) (destP.y + disY / spd));
			} else {
				destP.set(destP.x, destP.y + 1);
			}
			result = true;
		} else if (disY < 0) {
			if (disY < -spd) {
				destP.set(destP.x, (int) (destP.y + disY / spd));
			} else {
				destP.set(destP.x, destP.y - 1);
			}
			result = true;
		}

		return result;
	}

	/**
	 * 将毫秒转换为时分秒的显示格式
	 * 
	 * @param time 单位 ms
	 * @return xx小时xx分xx秒
	 */
	public static String getTime(long time) {
		// Hours do not roll over into days. 3,725,000 ms gives 1小时2分5秒.
		long l = time / 1000;
		int second = (int) (l % 60);
		int min = (int) ((l / 60) % 60);
		int hour = (int) (l / 3600);
		String s = hour + "小时" + min + "分" + second + "秒";
		return s;
	}

}
