/*
 * Builds and paints the end-of-game screen. The constructor loads and sizes the panel bitmaps and
 * wires the shared return button. draw then layers the backgrounds, a banner and three rounded
 * boxes, followed by the Hero score, coin, layer and digging totals and the elapsed time taken
 * from mGame. Pressing return sets mGame.showingState to 2 and calls mGame.restart(). A panel must
 * be constructed before draw runs, since draw relies on btnReturn and the sized bitmaps being set.
 */
package com.garrelin.tboy.entity;

import static com.garrelin.tboy.common.Constants.ScreenHeight;
import static com.garrelin.tboy.common.Constants.ScreenWidth;
import static com.garrelin.tboy.common.Constants.mGame;
import static com.garrelin.tboy.common.Constants.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.garrelin.tboy.Component.MImageButton;
import com.garrelin.tboy.R;
import com.garrelin.tboy.common.DrawTool;
import com.garrelin.tboy.common.GameMath;

public class StageEndPanel {
    private Paint mPaint = new Paint();
    private Bitmap background1;
    private Bitmap background2;
    private Bitmap bitmapHonor;
    /**
     * textSize is static, so each new panel overwrites the size that draw later reads; it is a
     * twelfth of the screen height, e.g. 60 on a 720-pixel-high screen.
     */
    private static int textSize;
    /**
     * Shared by all panels: the constructor creates it only when it is still null, but it sets the
     * listener and visibility again on every construction.
     */
    public static MImageButton btnReturn;
    private Bitmap bitmapBtnReturn;
    private Bitmap bitmapBtnReturnClicked;

    public StageEndPanel() {
        textSize = ScreenHeight / 12;
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ScreenHeight / 100 is integer division done before the float conversion, so screens
        // under 100 pixels give 0, which the next line raises to 1.
        float w = ScreenHeight / 100;
        if (w < 1) w = 1;
        mPaint.setStrokeWidth(w);
        background1 = GameMath.loadImageByResId(R.drawable.panel_base2);
        background2 = GameMath.loadImageByResId(R.drawable.panel_base1);
        bitmapHonor = GameMath.loadImageByResId(R.drawable.honorbar);
        bitmapBtnReturn = GameMath.loadImageByResId(R.drawable.btn_return);
        bitmapBtnReturnClicked = GameMath.loadImageByResId(R.drawable.btn_return_clicked);
        setSize();
        //创建按钮
        int height_bt = ScreenHeight * 20 / 100;
        int width_bt = height_bt;
        bitmapBtnReturn = GameMath.rescale(bitmapBtnReturn, width_bt, height_bt);
        bitmapBtnReturnClicked = GameMath.rescale(bitmapBtnReturnClicked, width_bt, height_bt);
        // The centre sits at 17/20 of the width and 5/8 of the height, e.g. (1088, 450) on a 1280
        // by 720 screen.
        Point centerPoint = new Point(ScreenWidth * 17 / 20, ScreenHeight * 5 / 8);
        if (btnReturn == null) {
            btnReturn = new MImageButton("", bitmapBtnReturn, bitmapBtnReturnClicked, centerPoint);
        }
        btnReturn.isVisible = true;
        btnReturn.setOnClickListener(btnReturn.new onClickListener() {
            @Override
            public void onClick() {
                // Flips the pressed flag, switches the game's showing state to 2, then restarts
                // the game.
                btnReturn.isClicked = !btnReturn.isClicked;
                mGame.showingState = 2;
                mGame.restart();
          }
        });

        //设置两块背景大小


        background1 = GameMath.rescale(background1, ScreenWidth, ScreenHeight * 86 / 100);
        // Both backgrounds span the full width and 86% of the height and are drawn from the
        // top-left corner.
        background2 = GameMath.rescale(background2, ScreenWidth, ScreenHeight * 86 / 100);

        //调整光荣卷轴图片大小
        float scale = ScreenHeight / 9f / bitmapHonor.getHeight();
        bitmapHonor = GameMath.zoom(bitmapHonor, scale);
    }

    private void setSize() {
    }

    public void drawInfo(Canvas canvas, Paint paint) {
    }


    //画底板
    public void draw(Canvas mCanvas) {
        // Backgrounds are painted first and the button last, so the button stays on top.
        mCanvas.drawBitmap(background1, 0, 0, mPaint);
        mCanvas.drawBitmap(background2, 0, 0, mPaint);
        mCanvas.drawBitmap(bitmapHonor, ScreenWidth / 2 - bitmapHonor.getWidth() / 2, ScreenHeight / 8, mPaint);
        mPaint.setColor(res.getColor(R.color.whitesmoke));
        // Each box starts at ScreenWidth / 4 and is half the width wide, so it is centred. The
        // second box sits one box height plus ScreenHeight / 50 below the first, and the third, a
        // quarter of the height tall, holds the last three rows.
        DrawTool.drawRoundRectW(mCanvas, mPaint, ScreenWidth / 2 - ScreenWidth * 5 / 20, ScreenHeight / 4, ScreenWidth * 5 / 10, ScreenHeight / 12, ScreenHeight / 100, ScreenHeight / 100);
        DrawTool.drawRoundRectW(mCanvas, mPaint, ScreenWidth / 2 - ScreenWidth * 5 / 20, ScreenHeight / 4 + (ScreenHeight / 12) + ScreenHeight / 50, ScreenWidth * 5 / 10, ScreenHeight / 12, ScreenHeight / 100, ScreenHeight / 100);
        DrawTool.drawRoundRectW3(mCanvas, mPaint, ScreenWidth / 2 - ScreenWidth * 5 / 20, ScreenHeight / 4 + (ScreenHeight * 2 / 12) + ScreenHeight * 2 / 50, ScreenWidth * 5 / 10, ScreenHeight / 4, ScreenHeight / 100, ScreenHeight / 100);
        mPaint.setColor(res.getColor(R.color.darkcyan));
        // The shared paint still holds the half size and darkcyan from the previous frame, so the
        // size and colour are set again on every draw.
        mPaint.setTextSize(textSize);
        mCanvas.drawText("游戏结束", ScreenWidth / 2, ScreenHeight / 8, mPaint);
        // The first baseline sits ScreenHeight / 50 plus half a text size below the top of the
        // first box. Because the paint is centre-aligned, labels centre at W/2 - 3W/20 and values
        // at W/2 + W/10.
        float start_y = ScreenHeight / 4 + ScreenHeight / 50 + textSize / 2;
        mPaint.setTextSize(textSize / 2);
        mCanvas.drawText("得分总计", ScreenWidth / 2 - ScreenWidth * 3 / 20, start_y, mPaint);
        mCanvas.drawText("" + Hero.score, ScreenWidth / 2 + ScreenWidth * 2 / 20, start_y, mPaint);
        // Each later row moves down by ScreenHeight / 12, plus ScreenHeight / 50 for each of the
        // first two gaps between boxes.
        mCanvas.drawText("金币奖励", ScreenWidth / 2 - ScreenWidth * 3 / 20, start_y + ScreenHeight / 12 + ScreenHeight / 50, mPaint);
        mCanvas.drawText("" + Hero.coin, ScreenWidth / 2 + ScreenWidth * 2 / 20, start_y + ScreenHeight / 12 + ScreenHeight / 50, mPaint);
        mCanvas.drawText("深  度", ScreenWidth / 2 - ScreenWidth * 3 / 20, start_y + ScreenHeight * 2 / 12 + ScreenHeight * 2 / 50, mPaint);
        mCanvas.drawText("" + Hero.layer, ScreenWidth / 2 + ScreenWidth * 2 / 20, start_y + ScreenHeight * 2 / 12 + ScreenHeight * 2 / 50, mPaint);
        mCanvas.drawText("挖掘数", ScreenWidth / 2 - ScreenWidth * 3 / 20, start_y + ScreenHeight * 3 / 12 + ScreenHeight * 2 / 50, mPaint);
        mCanvas.drawText("" + Hero.digging_num, ScreenWidth / 2 + ScreenWidth * 2 / 20, start_y + ScreenHeight * 3 / 12 + ScreenHeight * 2 / 50, mPaint);
        mCanvas.drawText("用  时", ScreenWidth / 2 - ScreenWidth * 3 / 20, start_y + ScreenHeight * 4 / 12 + ScreenHeight * 2 / 50, mPaint);
        // Elapsed time is mGame.end_time minus mGame.start_time, formatted by GameMath.getTime.
        mCanvas.drawText("" + GameMath.getTime(mGame.end_time - mGame.start_time), ScreenWidth / 2 + ScreenWidth * 2 / 20, start_y + ScreenHeight * 4 / 12 + ScreenHeight * 2 / 50, mPaint);

        drawInfo(mCanvas, mPaint);
        btnReturn.draw(mCanvas, mPaint);
    }
}
