/*
 * Robolectric tests of the screens and input, played through Play: the render loop's pacing on a
 * SurfaceHolder proxy, the way from the start screen into play, the help tips, the direction
 * panel, pausing, and the game-over panel. The showingState values checked are 1 on the start
 * screen, 2 in play, 3 at game over and 4 on the help screen.
 */
package com.garrelin.tboy;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.garrelin.tboy.Component.MImageButton;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.entity.ButtonPanel;
import com.garrelin.tboy.entity.HelpPanel;
import com.garrelin.tboy.entity.Hero;
import com.garrelin.tboy.entity.Square;
import com.garrelin.tboy.entity.StageEndPanel;
import com.garrelin.tboy.view.GameTBoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private static MImageButton startButton(Play p, String name) {
        return (MImageButton) Play.get(Play.get(p.game, "mStartPanel"), name);
    }

    @Test
    public void renderLoopPostsAFrameAtMostEvery80msUntilTheSurfaceGoes() throws Exception {
        final Play p = Play.start();
        final Play.Screen screen = new Play.Screen();
        final List<Long> posts = Collections.synchronizedList(new ArrayList<Long>());
        // Only lockCanvas and unlockCanvasAndPost do anything: the first hands out the test's
        // canvas and the second records when a frame was posted; every other call returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, m, args) -> {
                    if (m.getName().equals("lockCanvas")) return screen;
                    if (m.getName().equals("unlockCanvasAndPost")) posts.add(System.nanoTime());
                    return null;
                });
        Play.set(p.game, "mHolder", holder);
        p.game.surfaceCreated(holder);
        // Waits at most 100 x 50 ms = 5 s for four posts.
        for (int i = 0; i < 100 && posts.size() < 4; i++) Thread.sleep(50);
        p.game.surfaceDestroyed(holder);
        // After destroy, 200 ms let a frame in progress finish; the count must then stay the same
        // for another 300 ms.
        Thread.sleep(200);
        int stopped = posts.size();
        Thread.sleep(300);
        assertEquals(stopped, posts.size());
        assertTrue(stopped >= 4);
        for (int i = 1; i < stopped; i++)
            assertTrue(posts.get(i) - posts.get(i - 1) >= 79_000_000L);
        assertEquals(0xFF1A237E, screen.pixel(5, 5));
    }

    @Test
    public void startButtonLeadsToPlayThreeFramesLater() {
        Play p = Play.start();
        // A start tap sets showingGoCounter to 1; two frames later the start screen still shows,
        // and the third frame switches to play.
        p.tap(startButton(p, "btnStartStart"));
        assertEquals(1, GameTBoy.showingGoCounter);
        p.frames(2);
        assertEquals(1, GameTBoy.showingState);
        p.frame();
        assertEquals(2, GameTBoy.showingState);
        for (int i = 0; i < 12; i++) assertNull(p.frame()); // the hero falls to the first solid row
        p.put(21, 0, 3, Square.STABLE2);
        assertNull(p.frame());
        // Screen pixel of the square at column 0, row 21: its map y, 21 * 30 past y_base, less
        // ScreenY.
        assertEquals(0xFF1E63D6, p.screen.pixel(Constants.x_base, Constants.y_base + 21 * 30 - Constants.ScreenY));
        ButtonPanel panel = ButtonPanel.getInstance();
        assertEquals(0xFF6E6E6E, p.screen.pixel(panel.center_x, panel.center_y));
        assertEquals(0xFFFF8C00, p.screen.pixel(p.game.mHero.x, p.game.mHero.y - Constants.ScreenY));
        assertTrue(p.screen.texts.contains("层数："));
        assertTrue(p.screen.texts.contains("挖掘"));
    }

    @Test
    public void helpScreenShowsTipsInTurnAndReturnsWhereItCameFrom() {
        Play p = Play.start();
        p.tap(startButton(p, "btnHelp"));
        assertEquals(4, GameTBoy.showingState);
        // From tip 7, one next tap shows another tip and a second brings the counter back to 0,
        // the first tip.
        HelpPanel.tipCounter = 7;
        p.tap(HelpPanel.btnNext);
        p.frame();
        assertTrue(p.screen.texts.contains("钻地君，萌萌哒！"));
        p.tap(HelpPanel.btnNext);
        p.frame();
        assertEquals(0, HelpPanel.tipCounter);
        assertTrue(p.screen.texts.contains("按键操作左侧方向面板，控制人物"));
        // Leaving help opened from the start screen goes back to state 1 and clears the go
        // counter.
        GameTBoy.showingGoCounter = 2;
        p.tap(HelpPanel.btnReturn);
        assertEquals(1, GameTBoy.showingState);
        assertEquals(0, GameTBoy.showingGoCounter);

        // Help opened during play sets isGameHang; return clears it and goes back to state 2.
        GameTBoy.showingState = 2;
        p.tap(p.game.btnHelp);
        assertEquals(4, GameTBoy.showingState);
        assertTrue(Constants.isGameHang);
        p.tap(HelpPanel.btnReturn);
        assertEquals(2, GameTBoy.showingState);
        assertFalse(Constants.isGameHang);
    }

    @Test
    public void directionPanelTabsReleaseAndSwipes() {
        Play p = Play.playing();
        ButtonPanel panel = ButtonPanel.getInstance();
        // side is 9/20 of the screen height, 360 * 9 / 20 = 162; touches a quarter side left or
        // right and half a side up or down of the centre select 1, 3, 2 and 4.
        float x = panel.center_x, y = panel.center_y, side = Constants.ScreenHeight * 9 / 20;
        float[][] tabs = {{x - side / 4, y, 1}, {x + side / 4, y, 3}, {x, y - side / 2, 2}, {x, y + side / 2, 4}};
        for (float[] tab : tabs) {
            p.touch(MotionEvent.ACTION_DOWN, tab[0], tab[1]);
            assertEquals((int) tab[2], panel.getTabSelection());
        }
        p.touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(5, panel.getTabSelection());

        // A drag in the play area picks a direction: 60 px down gives 4, then 60 px left gives 1,
        // and lifting keeps that choice.
        p.touch(MotionEvent.ACTION_DOWN, 250, 100);
        p.touch(MotionEvent.ACTION_MOVE, 250, 160);
        assertEquals(4, panel.getTabSelection());
        p.touch(MotionEvent.ACTION_MOVE, 190, 160);
        assertEquals(1, panel.getTabSelection());
        p.touch(MotionEvent.ACTION_UP, 190, 160);
        assertEquals(1, panel.getTabSelection());

        // The same drag from x 400 picks nothing and leaves 5.
        p.touch(MotionEvent.ACTION_DOWN, 400, 100);
        p.touch(MotionEvent.ACTION_MOVE, 400, 160);
        assertEquals(5, panel.getTabSelection());
        panel.goLeft();
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0);
        p.game.onPlayerScroll(e, e, 0, -4);
        assertEquals(1, panel.getTabSelection());
    }

    @Test
    public void pauseStopsHeroAndOxygenAndDigging() {
        Play p = Play.playing();
        p.frames(12);
        ButtonPanel.getInstance().goDown();
        p.frame();
        ButtonPanel.getInstance().resetTab();
        p.tap(p.button("btnGamePause"));
        p.frames(3);
        assertTrue(Constants.isGamePause);
        assertTrue(p.screen.texts.contains("游戏暂停"));
        float x = p.game.mHero.x, y = p.game.mHero.y;
        int oxygen = Hero.oxygen;
        // While paused, a dig tap and three frames change neither the hero, its oxygen nor the dig
        // count.
        p.tap(p.button("btnDigging"));
        p.frames(3);
        assertEquals(x, p.game.mHero.x, 0);
        assertEquals(y, p.game.mHero.y, 0);
        assertEquals(oxygen, Hero.oxygen);
        assertEquals(0, Hero.digging_num);

        p.tap(p.button("btnGamePause"));
        p.frames(3);
        assertFalse(Constants.isGamePause);
        p.frame();
        assertTrue(Hero.oxygen < oxygen);
        p.tap(p.button("btnDigging"));
        assertEquals(1, Hero.digging_num);
    }

    @Test
    public void gameOverShowsTheEndPanelAndItsReturnStartsAFreshGame() {
        Play p = Play.playing();
        p.frames(12);
        // No spare heads and no oxygen, so the next death ends the game; up to 40 frames are
        // allowed for state 3.
        Hero.head = 0;
        Hero.oxygen = 0;
        Hero.score = 120;
        Hero.coin = 3;
        Hero.digging_num = 7;
        for (int i = 0; i < 40 && GameTBoy.showingState == 2; i++) p.frame();
        assertEquals(3, GameTBoy.showingState);
        p.frame();
        // The end panel's texts include the numbers set above: 120, 3 and 7.
        assertTrue(p.screen.texts.containsAll(java.util.Arrays.asList(
                "游戏结束", "得分总计", "120", "金币奖励", "3", "深  度", "1", "挖掘数", "7", "用  时")));
        // A DEAD square placed before return shows the board is rebuilt: the cell then holds a new
        // STABLE2 square.
        Square dug = p.put(25, 4, 3, Square.DEAD);
        p.tap(StageEndPanel.btnReturn);
        assertEquals(2, GameTBoy.showingState);
        assertEquals(0, Hero.score);
        assertEquals(0, Hero.coin);
        assertEquals(0, Hero.digging_num);
        assertEquals(5, Hero.head);
        assertEquals(1000, Hero.oxygen);
        assertNotSame(dug, Constants.sm.getSquare(25, 4));
        assertEquals(Square.STABLE2, Constants.sm.getSquare(25, 4).state);
    }
}
