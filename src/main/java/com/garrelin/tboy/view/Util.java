/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.garrelin.tboy.view;

import android.content.Context;
import android.util.TypedValue;

public class Util {
    /**
     * 将dp转化为px
     */
    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 2.5 dp at density 2 gives 5 px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
        return px;
    }

}
