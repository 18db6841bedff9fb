/*
 * Runs a single-view Android game on a SurfaceView: a render thread started in surfaceCreated
 * redraws about every 80 ms and picks the start, play, end or help screen from the static
 * showingState. Touches go first to onOperatorEvent, which tests each pointer against the buttons
 * of the current screen, and then to a GestureDetector whose scroll callback steers the direction
 * panel. Game state lives mostly in static fields of Constants and in singletons, so click
 * handlers, the render thread and the touch code all share it. surfaceDestroyed stops the loop and
 * joins the thread before the surface goes away.
 */
package com.garrelin.tboy.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garrelin.tboy.Component.MImageButton;
import com.garrelin.tboy.MainActivity;
import com.garrelin.tboy.Music.SoundPlayer;
import com.garrelin.tboy.MyApplication;
import com.garrelin.tboy.R;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.common.GameMath;
import com.garrelin.tboy.entity.ButtonPanel;
import com.garrelin.tboy.entity.HelpPanel;
import com.garrelin.tboy.entity.Hero;
import com.garrelin.tboy.entity.InfoPanel;
import com.garrelin.tboy.entity.SquareManager;
import com.garrelin.tboy.entity.StageEndPanel;
import com.garrelin.tboy.entity.StartPanel;

import java.util.ArrayList;
import java.util.List;

public class GameTBoy extends SurfaceView implements
		SurfaceHolder.Callback, Runnable,
		GestureDetector.OnGestureListener{
    
    private static final int PIPE_WIDTH = 60;
 
    // 集合，用于存入管子对象
    private List<Pipe> mPipes = new ArrayList<Pipe>();

    /**
     * Cleared at the end of the first pass of LoadingThread, so that loop body runs at most once.
     */
    private boolean isPreLoading = true;
    
    /**
     * Caps how many pointers of one MotionEvent are examined.
     */
    private static final int MAX_TOUCHPOINTS = 10;
    public static int showingState=1;///showingState    1游戏开始画面 2游戏中   3游戏结束画面 4帮助画面
    /**
     * Once set above zero, it counts frames of the start screen; draw() switches to the play
     * screen when it reaches 4.
     */
    public static int showingGoCounter=0;
    
    public static long start_time;
    public static long end_time;
    
    private StartPanel mStartPanel;
    
    private InfoPanel mInfoPanel;
    
    private StageEndPanel mStageEndPanel;
    
    private HelpPanel mHelpPanel;
    
    
    private MImageButton btnEndTurn,btnGameMenu;
    
    public MImageButton btnHelp;
    
    private MImageButton btnDigging,btnGamePause,btnGoDown;
    
    private ButtonPanel direction_panel;

    private GestureDetector gd;

    private SurfaceHolder mHolder;

    private Canvas mCanvas;

    /**
     * Render thread; replaced in each surfaceCreated and set to null after surfaceDestroyed has
     * joined it.
     */
    private Thread t;
    
    /**
     * Volatile so the render thread sees the false written by surfaceDestroyed on the UI thread
     * and leaves its loop.
     */
    private volatile boolean isRunning;

    private RectF mGamePanelRect = new RectF();

    private int mWidth;
    private int mHeight;
    

    public Bitmap bitmap_hexagon_map,bitmapBtnEndTurn,bitmapBtnEndTurnClicked,bitmapBtnGamePause,
    bitmapBtnGamePauseClicked,bitmapBtnGameStart,bitmapBtnGameStartClicked,bitmap_start_helpBtn,bitmap_start_helpBtn_clicked;
    
    
    public Bitmap  bitmap_background;

    // 管子移动速度
    private int mSpeed;

    // 与画布相关的画笔
    private Paint mPaint;
    
    /**
     * Frame counter for drawGame; it advances only while unpaused and wraps so it stays within 1
     * to 90.
     */
    static int coun = 1;

    /**
     * Static, reset to 0 on surface create, change and destroy; keepFrameCount can only lower it.
     */
    static int frameCount = 2;
    
    static int moving=0;
    
    public Hero mHero;
    public ItemAnimationManager animationManager;
    public SoundPlayer musicBar;

    public GameTBoy(Context context) {
        this(context, null);
    }

    /**
     * Reads Constants.ScreenWidth and ScreenHeight through bindButtons, so those must hold the
     * screen size before this view is built.
     */
    public GameTBoy(Context context, AttributeSet attrs) {
        super(context, attrs);
        gd = new GestureDetector(this);
        mHolder = this.getHolder(); // 初始化SurfaceHolder
        mHolder.addCallback(this); // 设置SurfaceHolder的回调函数，类似于SurfaceView的生命周期。
        setZOrderOnTop(true);// 设置画布 背景透明
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setKeepScreenOn(true);
        // Must run before direction_panel.init(), because direction_panel is only assigned inside
        // setManagers.
        setManagers();
        mPaint = new Paint(); // 创建画笔
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        Constants.mGame=this;
        
        
        direction_panel.init();
        mHero = new Hero();
        initBitmaps();
        bindButtons();
        musicBar = new SoundPlayer();
        musicBar.startMusic();
        mStartPanel = new StartPanel(); 
        mInfoPanel = new InfoPanel(); 
        mStageEndPanel = new StageEndPanel(); 
        mHelpPanel = new HelpPanel(); 
        start_time = System.currentTimeMillis();
    }
    
    public void setManagers(){
		animationManager = ItemAnimationManager.getInstance();
		direction_panel = ButtonPanel.getInstance();
		Constants.sm=SquareManager.getInstance();  

    }
    
    /**
     * Resets Constants.sm, the hero and the round timer, leaving showingState and the buttons as
     * they are.
     */
    public void restart(){
    	Constants.sm.reInit();
    	mHero.initHero();
    	start_time = System.currentTimeMillis();
    }


	/**
	 * Loads and scales the button images and builds the end-turn, pause, dig and help buttons with
	 * their click handlers; only pause, dig and help are drawn and tested for touches.
	 */
	private void bindButtons() {
		bitmapBtnEndTurn = GameMath.loadImageByResId(R.drawable.dig1);
		bitmapBtnEndTurnClicked = GameMath.loadImageByResId(R.drawable.dig2);
		bitmapBtnGamePause = GameMath.loadImageByResId(R.drawable.btn_stop);
		bitmapBtnGamePauseClicked = GameMath.loadImageByResId(R.drawable.btn_stop_clicked);
		bitmapBtnGameStart = GameMath.loadImageByResId(R.drawable.btn_start);
		bitmapBtnGameStartClicked = GameMath.loadImageByResId(R.drawable.btn_start_clicked);
		
		// Buttons are squares of 20% of the screen height, e.g. 216 px on a 1080-px-tall screen.
		int height_bt = Constants.ScreenHeight*20/100;
		int width_bt = height_bt;
		
		bitmapBtnEndTurn = GameMath.rescale(bitmapBtnEndTurn, width_bt, height_bt);
		bitmapBtnEndTurnClicked = GameMath.rescale(bitmapBtnEndTurnClicked, width_bt, height_bt);
		
		// bitmapBtnGamePause is still the unscaled loaded image here, so its own height sets the y
		// offset; the end-turn and pause buttons are given this one Point object.
		Point centerPoint =	new Point(Constants.ScreenWidth*10/11, bitmapBtnGamePause.getHeight()/2 + Constants.ScreenHeight/8);
		
		btnEndTurn = new MImageButton("向下", bitmapBtnEndTurn, bitmapBtnEndTurnClicked, 
				centerPoint
				);
		// Hidden, and neither drawButtons nor onOperatorEvent touches it.
		btnEndTurn.isVisible=false;
		btnEndTurn.setOnClickListener(btnEndTurn.new onClickListener() {

			@Override
			public void onClick() {            	
				// Toggles the pressed flag directly rather than through super.onClick().
				btnEndTurn.isClicked=!btnEndTurn.isClicked;
            	Constants.ScreenGoDown();
				
			}
		});
		
	///////////////////////////////////////////////////////////////////////////////////////////////////////暂停
		
		bitmapBtnGamePause = GameMath.rescale(bitmapBtnGamePause, width_bt, height_bt);
		bitmapBtnGamePauseClicked = GameMath.rescale(bitmapBtnGamePauseClicked, width_bt, height_bt);
		bitmapBtnGameStart = GameMath.rescale(bitmapBtnGameStart, width_bt, height_bt);
		bitmapBtnGameStartClicked = GameMath.rescale(bitmapBtnGameStartClicked, width_bt, height_bt);
		
		btnGamePause = new MImageButton("", bitmapBtnGamePause, bitmapBtnGamePauseClicked, 
				centerPoint
				);
		btnGamePause.isVisible=true;
		// drawGame copies this button's useBackTurn into Constants.isGamePause every frame, so the
		// button's turn state is the pause state.
		btnGamePause.setBackTurn(bitmapBtnGameStart,bitmapBtnGameStartClicked);
		btnGamePause.setOnClickListener(btnGamePause.new onClickListener() {

			@Override
			public void onClick() {            			
				// Checked before super.onClick(), so the ad is requested only on a click made
				// while the game is unpaused and showADS is on; Constants.context must be a
				// MainActivity or the cast throws.
				if(!Constants.isGamePause&&Constants.showADS)
				{
					((MainActivity)Constants.context).loadInterstitialAd();
				}
				super.onClick();                   	
			}
		});
		////////////////////////////////////////////////////////////////////////////////////////////////////////挖掘
		
		centerPoint =	new Point(Constants.ScreenWidth*10/11, Constants.ScreenHeight*7/10);
		
		// Reuses the dig images scaled above, placed at 70% of the screen height in the same
		// right-hand column as the other buttons.
		btnDigging = new MImageButton("挖掘", bitmapBtnEndTurn, bitmapBtnEndTurnClicked, 
				centerPoint
				);
		
		btnDigging.setOnClickListener(btnDigging.new onClickListener() {

			@Override
			public void onClick() {   
				super.onClick();  
				// super.onClick() runs even while paused; only the hero's dig is skipped then.
				if(!Constants.isGamePause)  mHero.dig(); 
            	              	
			}
		});
		
		////////////////////////////////////////////////////////////////////////////////////////////////////////////////帮助
		bitmap_start_helpBtn = GameMath.loadImageByResId(R.drawable.btn_help);   
		bitmap_start_helpBtn = GameMath.rescale(bitmap_start_helpBtn, width_bt, height_bt);
		
		bitmap_start_helpBtn_clicked = GameMath.loadImageByResId(R.drawable.btn_help_clicked);  
		bitmap_start_helpBtn_clicked = GameMath.rescale(bitmap_start_helpBtn_clicked, width_bt, height_bt);
		
		// Uses the scaled height now, so the help button sits one and a half button heights plus
		// ScreenHeight/8 and ScreenHeight/25 down, e.g. 324 + 135 + 43 = 502 px on a 1080-px-tall
		// screen.
		centerPoint =	new Point(Constants.ScreenWidth*10/11, bitmapBtnGamePause.getHeight()*3/2 + Constants.ScreenHeight/8 + Constants.ScreenHeight/25);
		                              
		btnHelp = new MImageButton("", bitmap_start_helpBtn, bitmap_start_helpBtn_clicked, 
				centerPoint
				);
		btnHelp.isVisible=true;
		btnHelp.setOnClickListener(btnHelp.new onClickListener() {

			@Override
			public void onClick() {      
				
				// Writes the static showingState through Constants.mGame; the next frame draw()
				// reads it and shows the help screen.
				Constants.isGameHang=true;
				Constants.mGame.showingState = 4;
				
				
				
				super.onClick();                   	
			}
		});
		       		
	}

    private void initBitmaps() {      
    }


    /**
     * A new render thread starts every time a surface is created. The old thread has already ended,
     * because surfaceDestroyed waits for it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isRunning = true;
        t = new Thread(this);
        t.start();
        frameCount=0;
    }
    
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // frameCount is cleared on each size or format change, as it is on create and destroy.
        frameCount=0;
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The render loop ends after its current frame, and the surface is torn down only once it
        // has.
        isRunning = false;
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        t = null;
        frameCount=0;
        Constants.select_region=-1;
    }

    /**
     * 游戏加载中
     */
    public class LoadingThread extends Thread {
        @Override
        public void run() {

            // The body runs at most once: preLoad, a 10 ms pause, then the flag is cleared.
            while (isPreLoading) {
                preLoad();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isPreLoading = false;
                frameCount=0;
            }
        }
    }

    /**
     * 预加载
     */
    private void preLoad() {	
        // Movement step of 2 dp in pixels, e.g. 6 px at a display density of 3.
        mSpeed = Util.dp2px(getContext(), 2.0f);
    }
    
    /**
     * Lowers frameCount to i when it is above i and otherwise leaves it, e.g. keepFrameCount(3)
     * turns 7 into 3 but leaves 1 at 1.
     */
    public static void keepFrameCount(int i){
    	if(frameCount>i){
    		frameCount=i;
    	}
    }

    /**
     * <li>SurfaceView已经启动，通过SurfaceHolder对象得到界面的Canvas对象
     * <li>用Canvas对象绘制图形 <li>用SurfaceHolder对象释放纹理数据（更新显示界面），并通知后台发送线程执行发送功能
     *
     * CPU 绘制
     *
     */
    @Override
    public void run() {    	
        while (isRunning) {
            try {
                // lockCanvas can return null when the surface is not ready. draw() then throws,
                // the catch prints it, and nothing is posted.
                mCanvas = mHolder.lockCanvas();
                long start = System.currentTimeMillis();
                draw();
                long end = System.currentTimeMillis();
                try {
                    // Pads each frame to at least 80 ms, about 12 frames a second; a 30 ms draw
                    // sleeps 50 ms, and a draw over 80 ms gets no sleep.
                    if (end - start < 80) {
                        Thread.sleep(80 - (end - start));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posting in finally gives a locked canvas back even when draw() throws.
                if (mCanvas != null) {
                    mHolder.unlockCanvasAndPost(mCanvas);
                }
            }
        }
    }


    /**
     * 绘制部分
     */
    private void drawGame() {
    	if(!Constants.isGamePause){
	    	 coun=coun+1;
	         if (coun > 90) {
	             coun = coun -90;
	             if (mWidth > 0 && mHeight > 0) {               	
	             }
	         }
         }
        // Layers are drawn back to front: map squares, hero, direction panel, info panel, flying
        // items, buttons, then the pause text over everything.
        drawSquares();     
        
        mHero.draw(mCanvas,mPaint);
        
        direction_panel.draw(mCanvas,mPaint);

        mInfoPanel.draw(mCanvas,mPaint);
        
        animationManager.draw(mCanvas,mPaint);
        
        drawButtons();
          
        // Synced from the pause button each frame after the layers are drawn, so the text below
        // matches the button's current state.
        Constants.isGamePause=btnGamePause.useBackTurn;
        if(Constants.isGamePause){
        	mPaint.setColor(Color.WHITE);
			mPaint.setTextAlign(Align.CENTER);
			mPaint.setTextSize(Constants.ScreenHeight / 8);
			mCanvas.drawText("游戏暂停", Constants.ScreenWidth/2, Constants.ScreenHeight*4/9,
					mPaint);        
        }
        
    }
    
    private void drawStart(){
    	mStartPanel.draw(mCanvas);
    }

    private void draw() {  	
    	// Screens by showingState: 4 help, 3 stage end, 1 start, and any other value falls through
    	// to the game.
    	if(showingState==4){
    		mHelpPanel.draw(mCanvas);
    	}else{
    		
    		if(showingState==3){
    			mStageEndPanel.draw(mCanvas);
    		}else{   		
    			if(showingState==1){
			    	// Once something sets the counter to 1, three frames follow: 1 to 2, 2 to 3,
			    	// then 3 to 4, which switches showingState to 2 while this frame still draws
			    	// the start screen; a counter of 0 keeps the start screen up.
			    	if(showingGoCounter>0&&showingGoCounter<5){
    		
			    		showingGoCounter=showingGoCounter+1;
			    	}  
			    	if(showingGoCounter>=4){
			    		showingState=2;
			    	}
			    	drawStart();
			    }else{
			    	drawGame();
			    }
    		}    		
    	}
    }




    private void drawSquares() {  	
    	Constants.sm.draw(mCanvas);
    }
    
    private void drawButtons() {   
    	btnDigging.draw(mCanvas,mPaint);
    	btnGamePause.draw(mCanvas,mPaint);
    	btnHelp.draw(mCanvas,mPaint);
    	
    }
    

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mGamePanelRect.set(0, 0, w, h);
    }

    
    private void checkClickSquares(int x,int y){
    	Constants.sm.checkClickSquares(x,y);
    }
    
    public void onOperatorEvent(MotionEvent event) {

        int pointerCount = event.getPointerCount();

        if (pointerCount > MAX_TOUCHPOINTS) {
            pointerCount = MAX_TOUCHPOINTS;
        }
        
        int iAction=event.getAction();
        
        // Unmasked getAction() equals ACTION_UP only when the final finger lifts; then only the
        // play screen's direction panel is checked and no button test runs.
        if(iAction == MotionEvent.ACTION_UP){
            for (int i = 0; i < pointerCount; i++) {
                // 触摸点
                int x_get = (int) event.getX(i);
                int y_get = (int) event.getY(i);
                // The first pointer released on the panel resets it and ends handling.
                if(showingState==2)  if(direction_panel.checkPanelReleased(x_get,y_get)){
                	
                	// 重置方向盘
                	direction_panel.resetTab();
                	return;
                }          	
            }
        	return;
        }

        // Down, move and other actions test every pointer against the current screen's buttons, so
        // a held finger is tested again on each move event.
        for (int i = 0; i < pointerCount; i++) {
            // 触摸点
            int pointerID = event.getPointerId(i);
          
            int x_get = (int) event.getX(i);
            int y_get = (int) event.getY(i);
            
            
            if(showingState==1){   
            	
            	mStartPanel.btnStartStart.checkClicked(x_get,y_get);
            	mStartPanel.btnHelp.checkClicked(x_get,y_get);
    	    }
            
            if(showingState==2){ 
                direction_panel.checkPanelClicked(x_get,y_get);
                btnGamePause.checkClicked(x_get,y_get);
                btnDigging.checkClicked(x_get,y_get);
                btnHelp.checkClicked(x_get,y_get);
    	    }

            if(showingState==3){ 
            	
            	mStageEndPanel.btnReturn.checkClicked(x_get,y_get);
    	    }
            
            if(showingState==4){ 
            	
            	mHelpPanel.btnReturn.checkClicked(x_get,y_get);
            	mHelpPanel.btnNext.checkClicked(x_get,y_get);
            	
    	    }           
           
        }     
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Click checks run first, because a touch outside the panel's tabs clears its direction;
        // the gesture detector then sees the event, so a scroll can steer the panel. Returning
        // true keeps the whole touch sequence coming to this view.
        onOperatorEvent(event);
        gd.onTouchEvent(event);
        return true;
    }

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		}
	
	//地图移动
	public boolean onMapScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY){
		
			// Pans the view by ScreenWidth/20 along whichever axis the scroll mostly moved, e.g.
			// 54 px on a 1080-px-wide screen; vertical steps also use ScreenWidth.
			int minDistance = 5;
			float f1 = distanceX;
			// Absolute values of the scroll deltas; scrolls of 5 px or less on both axes are
			// ignored.
			f1 = f1 > 0 ? f1 : (f1 < 0 ? -f1 : 0);
			float f2 = distanceY;
			f2 = f2 > 0 ? f2 : (f2 < 0 ? -f2 : 0);
			
			//画面变动范围
			int move_distance = Constants.ScreenWidth / 20;
			
			if (f1 <= minDistance && f2 <= minDistance) {
				return false;
			}

			
			if (f1 > f2) {
				// GestureDetector gives distanceX as previous minus current x, so a negative value
				// is a finger moving right, which lowers ScreenToX here.
				if (distanceX < 0) {
					
					Constants.ScreenToX=Constants.ScreenToX-move_distance;
					if(Constants.ScreenToX<0) Constants.ScreenToX=0;
				} else {
					
					Constants.ScreenToX=Constants.ScreenToX+move_distance;
					// Keeps the right edge within the map: ScreenToX ends in 0 to MapWidth -
					// ScreenWidth, and 0 if the map is narrower than the screen.
					if(Constants.ScreenToX+Constants.ScreenWidth>=Constants.MapWidth) Constants.ScreenToX=Constants.MapWidth-Constants.ScreenWidth;
					if(Constants.ScreenToX<0) Constants.ScreenToX=0;
				}
			} else {
				if (distanceY < 0) {
					
					Constants.ScreenToY=Constants.ScreenToY-move_distance;
					if(Constants.ScreenToY<0) Constants.ScreenToY=0;
				} else {
					
					Constants.ScreenToY=Constants.ScreenToY+move_distance;
					if(Constants.ScreenToY+Constants.ScreenHeight>=Constants.MapHeight) Constants.ScreenToY=Constants.MapHeight-Constants.ScreenHeight;
					if(Constants.ScreenToY<0) Constants.ScreenToY=0;
				}
			}
			
			return false;
		
	}
	
	public boolean onPlayerScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Turns a scroll into one direction-panel step along its dominant axis; e.g. distanceX -12
		// and distanceY 3 give 12 > 3 with a negative x, so goRight().
		int minDistance = 5;
		float f1 = distanceX;
		f1 = f1 > 0 ? f1 : (f1 < 0 ? -f1 : 0);
		float f2 = distanceY;
		f2 = f2 > 0 ? f2 : (f2 < 0 ? -f2 : 0);

		// 忽略过小的滑动
		if (f1 <= minDistance && f2 <= minDistance) {
			return false;
		}
		// 只处理屏幕左半边的滑动
		if(e1.getX()<Constants.ScreenWidth/2&&e2.getX()<Constants.ScreenWidth/2){
			// Both the gesture's first touch and its current point must lie in the left half; ties
			// between axes go to the vertical branch.
			if (f1 > f2) {
				if (distanceX < 0) {
					
					direction_panel.goRight();
				} else {
					
					direction_panel.goLeft();
				}
			} else {
				if (distanceY < 0) {
					
					direction_panel.goDown();
				} else {

					direction_panel.goUp();
				}
			}

		}
		
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return onPlayerScroll(e1,e2,distanceX,distanceY);
	}

	@Override
	public void onShowPress(MotionEvent e) {
	

	}	

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Asks before leaving; only the positive button calls MyApplication.getInstance().exit().
	 */
	protected void dialog() {
        // 显示对话框
		new CustomDialog.Builder(Constants.context)
		.setTitle("退出游戏")
		.setMessage("确定要退出游戏吗（再来玩哦～）?")
		.setNegativeButton("再玩一会", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setPositiveButton("不玩了", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 退出按钮
				MyApplication.getInstance().exit();
				
			}
		}).create().show();
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first back press of a hold opens the dialog and is consumed; repeats from
		// holding the key and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}


}
