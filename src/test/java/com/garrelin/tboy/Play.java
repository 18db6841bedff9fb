package com.garrelin.tboy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.garrelin.tboy.Component.MImageButton;
import com.garrelin.tboy.Music.SoundPlayer;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.entity.ButtonPanel;
import com.garrelin.tboy.entity.Square;
import com.garrelin.tboy.entity.SquareManager;
import com.garrelin.tboy.view.GameTBoy;
import com.garrelin.tboy.view.ItemAnimationManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as the host does and plays it: touches into the game view and frames drawn
 * by its own draw(), as the device's surface would. Statics live on between tests, so start()
 * sets those the game starts from.
 */
final class Play {
    final ActivityController<MainActivity> host;
    final MainActivity activity;
    final GameTBoy game;
    Screen screen;

    private Play(ActivityController<MainActivity> host) {
        this.host = host;
        this.activity = host.get();
        this.game = activity.mGame;
    }

    static Play start() {
        // The host decodes the media, as a device does.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Play p = new Play(Robolectric.buildActivity(MainActivity.class).setup());
        GameTBoy.showingState = 1;
        GameTBoy.showingGoCounter = 0;
        Constants.isGamePause = false;
        Constants.isGameHang = false;
        Constants.stage = 1;
        Constants.y_base = -Constants.height * Constants.RemainRow;
        p.game.restart();
        ButtonPanel.getInstance().resetTab();
        ((List<?>) get(ItemAnimationManager.getInstance(), "item_animation_list")).clear();
        SoundPlayer.setSoundSt(true);
        return p;
    }

    /** Starts play on a known board: the start rows cleared, dirt below them. */
    static Play playing() {
        Play p = start();
        GameTBoy.showingState = 2;
        for (int r = Constants.StartRow; r < Constants.row; r++)
            for (int c = 0; c < Constants.col; c++)
                p.put(r, c, 1, Square.STABLE2);
        return p;
    }

    /** One frame on a new canvas, drawn as the render loop draws it; returns what it would catch. */
    Throwable frame() {
        screen = new Screen();
        try {
            set(game, "mCanvas", screen);
            Method draw = GameTBoy.class.getDeclaredMethod("draw");
            draw.setAccessible(true);
            draw.invoke(game);
            return null;
        } catch (InvocationTargetException e) {
            return e.getCause();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        game.onTouchEvent(e);
        e.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void tap(MImageButton b) {
        Point p = (Point) get(b, "centerPoint");
        tap(p.x, p.y);
    }

    MImageButton button(String field) {
        return (MImageButton) get(game, field);
    }

    /** Gives a square a kind and a state, as the board's own members do. */
    Square put(int r, int c, int kind, int state) {
        Square s = Constants.sm.getSquare(r, c);
        s.setKind(kind, ((Bitmap[]) get(SquareManager.class, "bitmap_squares"))[kind]);
        s.state = state;
        return s;
    }

    /** A field of o, or a static field where o is a class. */
    static Object get(Object o, String name) {
        try {
            return o instanceof Class ? field((Class<?>) o, name).get(null) : field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** A screen-sized canvas that keeps the texts drawn on it. */
    static class Screen extends Canvas {
        final Bitmap bitmap;
        final List<String> texts = new ArrayList<String>();

        Screen() {
            this(Bitmap.createBitmap(Constants.ScreenWidth, Constants.ScreenHeight, Bitmap.Config.ARGB_8888));
        }

        private Screen(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        int pixel(float x, float y) {
            return bitmap.getPixel((int) x, (int) y);
        }
    }
}
