/*
 * Robolectric tests that start MainActivity through Play and check what it sets up and how it
 * answers the back key and ad requests: the full-screen window and screen sizes, the single banner
 * in its container, the exit dialog, and when an interstitial is asked for. Ad requests are seen
 * through the log lines written under the ad classes' tags, which in these runs report a failed
 * load.
 */
package com.garrelin.tboy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.appx.BDBannerAd;
import com.garrelin.tboy.Ads.AdsLoader;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.entity.StartPanel;
import com.garrelin.tboy.view.GameTBoy;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The qualifiers fix a 640 x 360 dp landscape screen at mdpi, so one dp is one pixel and the sizes
 * asserted below are exact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static LinearLayout banners(MainActivity a) {
        return (LinearLayout) a.findViewById(R.id.bannerContainer);
    }

    @Test
    public void startsFullScreenWithGameBannerAndStartScreen() {
        Play p = Play.start();
        int flags = p.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(640, Constants.ScreenWidth);
        assertEquals(360, Constants.ScreenHeight);
        // The map is three screens in each direction here: 640 x 3 = 1920 and 360 x 3 = 1080.
        assertEquals(1920, Constants.MapWidth);
        assertEquals(1080, Constants.MapHeight);
        assertSame(p.game, p.activity.gameContainer.getChildAt(0));
        assertEquals(1, banners(p.activity).getChildCount());
        assertTrue(banners(p.activity).getChildAt(0) instanceof BannerView);

        // null means the frame was drawn without an exception.
        assertNull(p.frame());
        assertEquals(0xFF1A237E, p.screen.pixel(5, 5)); // the start screen's background
        assertEquals(1, GameTBoy.showingState);
        StartPanel start = (StartPanel) Play.get(p.game, "mStartPanel");
        assertEquals(72, start.bitmap_start_startBtn.getHeight()); // a fifth of the screen height
        assertEquals(72, start.bitmap_start_helpBtn.getHeight());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        Play p = Play.start();
        p.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        assertEquals("确定要退出游戏吗（再来玩哦～）?", shadowOf(dialog).getMessage().toString());
        assertEquals("不玩了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("再玩一会", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // This event has a repeat count of 1, as from a held key, and must not open a second
        // dialog.
        p.activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs what the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(p.activity.isFinishing());

        p.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.activity.isFinishing());
    }

    @Test
    public void oneBannerAfterResumeAndAfterARequestFromTheRenderThread() throws Exception {
        Play p = Play.start();
        View first = banners(p.activity).getChildAt(0);
        // A pause and resume of the activity must leave one banner, not two.
        p.host.pause().resume();
        assertEquals(1, banners(p.activity).getChildCount());

        // Asks for a banner from a plain thread, then idles the main looper so the posted view
        // work runs before the checks.
        Thread render = new Thread(p.activity::showBannerADI);
        render.start();
        render.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banners(p.activity).getChildCount());
        // The new banner replaced the first instead of being added beside it.
        assertNotSame(first, banners(p.activity).getChildAt(0));
        assertTrue(ShadowLog.getLogsForTag("GDT_BannerAd").get(0).msg.startsWith("load failure"));
    }

    @Test
    public void pausingAsksForAnInterstitialAndResumingDoesNot() {
        Play p = Play.playing();
        p.frames(2);
        p.tap(p.button("btnGamePause"));
        // Tapping pause asks for exactly one interstitial, seen as one log line.
        assertEquals(1, ShadowLog.getLogsForTag("GDT_Interstitial").size());
        assertTrue(ShadowLog.getLogsForTag("GDT_Interstitial").get(0).msg.startsWith("load failure"));
        p.frames(3);
        assertTrue(Constants.isGamePause);
        p.tap(p.button("btnGamePause"));
        // Tapping pause again resumes without a second request.
        assertEquals(1, ShadowLog.getLogsForTag("GDT_Interstitial").size());
    }

    @Test
    public void baiduCallsRunOnItsStandIn() {
        Play p = Play.start();
        LinearLayout container = banners(p.activity);
        // Each Baidu call is checked by the view it appends to the container's end and by the
        // first line logged under its tag.
        new AdsLoader().showBaiduBannerAD(p.activity, container);
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof BDBannerAd);
        assertEquals("load failure", ShadowLog.getLogsForTag("AppX_BannerAd").get(0).msg);
        new AdsLoader().showBaiduInterstitialAd(p.activity);
        assertEquals("load failure", ShadowLog.getLogsForTag("AppX_Interstitial").get(0).msg);
    }
}
