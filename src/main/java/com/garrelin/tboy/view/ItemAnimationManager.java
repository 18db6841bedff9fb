/*
 * Keeps the flying item animations in one lazily created singleton; callers queue items with
 * addItem, and the render loop calls draw once per frame, which advances each item and drops
 * finished ones.
 */
package com.garrelin.tboy.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garrelin.tboy.entity.Hero;

import java.util.ArrayList;

public class ItemAnimationManager {
	
    public static final ItemAnimationManager getInstance() {  
        return ItemAnimationManagerHolder.INSTANCE;  
    }  

    private ArrayList<ItemAnimation> item_animation_list;

    public ItemAnimationManager() {
    	item_animation_list = new ArrayList<ItemAnimation>();
    }
	
	//0金币 1闪电
	public void addItem(int bmp_type,float x,float y,float target_x_,float target_y_) {

		ItemAnimation item = new ItemAnimation(bmp_type,x,y,target_x_,target_y_);
		item_animation_list.add(item);

	}
	
	
	
	public void draw(Canvas mCanvas, Paint mPaint){
		
		// Walks backward so remove(i) does not shift items not yet visited.
		for(int i = item_animation_list.size()-1;i>=0;i--){
			ItemAnimation it = item_animation_list.get(i);
			it.draw(mCanvas, mPaint);	
		    
			// An item is removed on the call that makes its last move, after it has been drawn
			// there.
			if(it.time_length<=0){
		    	item_animation_list.remove(i);
				// A coin that reaches the counter adds one to Hero.coin.
				if(it.bmp_type==0) Hero.coin++;
		    }
        }
		
	}

	public static class ItemAnimationManagerHolder {  
		private static final ItemAnimationManager INSTANCE = new ItemAnimationManager();  
    }    
	
}
