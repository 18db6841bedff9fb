/*
 * Robolectric tests of the game rules, each played frame by frame through Play: walking, falling
 * and scrolling, oxygen and coins, digging, unsupported squares, dying, the next stage, and sound.
 * Every test starts from landed(), then changes single squares with Play.put and steers with
 * ButtonPanel or taps on the game's buttons; the board is a ring of rows reused as the view
 * scrolls down.
 */
package com.garrelin.tboy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.garrelin.tboy.Music.SoundPlayer;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.entity.ButtonPanel;
import com.garrelin.tboy.entity.Hero;
import com.garrelin.tboy.entity.Square;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRulesTest {

    /** Squares are 30 px on this screen; a cell's centre is at x_base + 30 col, y_base + 30 row. */
    private static final int CELL = 30;

    /**
     * Twelve frames let the hero come to rest at row 19's centre, y_base + 19 * 30; the tests
     * count rows and columns from there.
     */
    private static Play landed() {
        Play p = Play.playing();
        p.frames(12);
        assertEquals(Constants.y_base + 19 * CELL, p.game.mHero.y, 0);
        return p;
    }

    private static float column(int c) {
        return Constants.x_base + c * CELL;
    }

    private static ButtonPanel panel() {
        return ButtonPanel.getInstance();
    }

    private static boolean dead(Hero hero) {
        return (Boolean) Play.get(hero, "isDead");
    }

    @Test
    public void heroWalksIntoClearedCellsFallsIntoGapsAndTheViewFollows() {
        Play p = landed();
        Hero hero = p.game.mHero;
        // A solid square at column 1 blocks the way, so walking left ends with the hero at column
        // 2, next to it.
        p.put(19, 1, 1, Square.STABLE2);
        panel().goLeft();
        p.frames(8);
        panel().resetTab();
        p.frames(2);
        assertEquals(column(2), hero.x, 0);

        // Clearing rows 20 to 24 under column 2 lets the hero fall five rows, to row 24.
        for (int r = 20; r < 25; r++) p.put(r, 2, 1, Square.DEAD);
        p.frames(25);
        assertEquals(Constants.y_base + 24 * CELL, hero.y, 0);
        assertTrue(Constants.ScreenY > 0);
        assertTrue(Constants.ScreenTopRow > 0);
        // Scrolling reused ring slot 0 for the row below the last one: its centre is now y_base +
        // row * 30 and it holds a new stable square.
        Square refilled = Constants.sm.getSquare(0, 0);
        assertEquals(Constants.y_base + Constants.row * CELL, refilled.getCenter_y(), 0);
        assertTrue(refilled.inStateStable());
    }

    @Test
    public void oxygenRefillsUpToTheTankAndCoinsScoreAndFlyToTheCounter() {
        Play p = landed();
        Hero hero = p.game.mHero;
        // Each pair is the oxygen before and after taking a kind-0 square put right of the hero,
        // whose column is (x - x_base) / 30 rounded: 500 ends at 699, a refill of 200 less the
        // frame's cost of one, and 990 stops at 1000.
        for (int[] tank : new int[][] {{500, 699}, {990, 1000}}) {
            p.put(19, Math.round((hero.x - Constants.x_base) / CELL) + 1, 0, Square.STABLE2);
            Hero.oxygen = tank[0];
            panel().goRight();
            p.frame();
            assertEquals(tank[1], Hero.oxygen);
            panel().resetTab();
            p.frames(2);
        }

        Hero.score = 0;
        Square coin = p.put(19, Math.round((hero.x - Constants.x_base) / CELL) - 1, 7, Square.STABLE2);
        panel().goLeft();
        for (int i = 0; i < 5 && coin.inStateNoDead(); i++) p.frame();
        panel().resetTab();
        assertEquals(100, Hero.score);
        // The object in mBSS holds value 100 and a running counter, while Hero.coin goes up only
        // after 21 more frames.
        Object bonus = Play.get(hero, "mBSS");
        assertEquals(100, Play.get(bonus, "value"));
        assertTrue((Integer) Play.get(bonus, "counter") > 0);
        assertEquals(0, Hero.coin);
        p.frames(21);
        assertEquals(1, Hero.coin);
    }

    @Test
    public void diggingClearsAColourGroupWearsDownHardSquaresAndSkipsBonuses() {
        Play p = landed();
        // Four touching kind-3 squares form one group under the hero; the kind-4 square at column
        // 5 touches it but is left alone.
        p.put(20, 2, 3, Square.STABLE2);
        p.put(20, 3, 3, Square.STABLE2);
        p.put(20, 4, 3, Square.STABLE2);
        p.put(21, 3, 3, Square.STABLE2);
        Square other = p.put(20, 5, 4, Square.STABLE2);
        panel().goDown();
        p.frame();
        p.tap(p.button("btnDigging"));
        assertEquals(40, Hero.score);
        assertEquals(1, Hero.digging_num);
        for (int[] rc : new int[][] {{20, 2}, {20, 3}, {20, 4}, {21, 3}})
            assertTrue(Constants.sm.getSquare(rc[0], rc[1]).inStateDeath());
        assertTrue(other.inStateStable());

        // Kind 2 is hard: each tap, with no frame passing, takes one life from 5 and 25 oxygen,
        // and the fifth removes it for 20 more score and a second dig.
        Square hard = p.put(20, 3, 2, Square.STABLE2);
        int oxygen = Hero.oxygen;
        for (int hit = 1; hit <= 4; hit++) {
            p.tap(p.button("btnDigging"));
            assertEquals(5 - hit, hard.life);
            assertEquals(oxygen - hit * 25, Hero.oxygen);
        }
        p.tap(p.button("btnDigging"));
        assertTrue(hard.inStateDeath());
        assertEquals(60, Hero.score);
        assertEquals(2, Hero.digging_num);

        // Kinds 0 and 7 can't be dug: they stay STABLE2 and digging_num stays at 2.
        for (int kind : new int[] {0, 7}) {
            Square bonus = p.put(20, 3, kind, Square.STABLE2);
            p.tap(p.button("btnDigging"));
            assertEquals(Square.STABLE2, bonus.state);
        }
        assertEquals(2, Hero.digging_num);
    }

    @Test
    public void unsupportedSquaresShakeFallAndSettleAndLandedGroupsOfFourAreCrushed() {
        Play p = landed();
        // In columns 1 and 7 only row 22 stays solid, so the squares placed there have nothing
        // under them.
        for (int r = 20; r < 24; r++) {
            p.put(r, 7, 1, r == 22 ? Square.STABLE2 : Square.DEAD);
            p.put(r, 1, 1, r == 22 ? Square.STABLE2 : Square.DEAD);
        }
        Square single = p.put(22, 7, 5, Square.STABLE2);
        Square dropped = p.put(22, 1, 4, Square.STABLE2);
        // When dropped lands at (23, 1) it joins these three at row 24 in an L of four kind-4
        // squares.
        p.put(24, 0, 4, Square.STABLE2);
        p.put(24, 1, 4, Square.STABLE2);
        p.put(24, 2, 4, Square.STABLE2);
        p.frame();
        // The first frame only starts the shaking.
        assertEquals(Square.SHAKING, single.state);
        boolean fell = false;
        for (int i = 0; i < 40 && single.state != Square.STABLE; i++) {
            p.frame();
            fell |= single.state == Square.FALLING;
        }
        assertTrue(fell);
        assertEquals(Square.STABLE, single.state);
        // The square object itself moves to row 23 and is centred there.
        assertSame(single, Constants.sm.getSquare(23, 7));
        assertEquals(Constants.y_base + 23 * CELL, single.getCenter_y(), 0);

        assertSame(dropped, Constants.sm.getSquare(23, 1));
        assertTrue(dropped.inStateDeath());
        for (int c = 0; c < 3; c++) assertTrue(Constants.sm.getSquare(24, c).inStateDeath());
        assertEquals(40, Hero.score);
    }

    @Test
    public void framesCostOxygenAndDeathTakesASpareLife() {
        Play p = landed();
        Hero hero = p.game.mHero;
        int oxygen = Hero.oxygen;
        p.frame();
        assertEquals(oxygen - 1, Hero.oxygen);

        // A square put at row 17 above the hero kills it within 20 frames.
        Square rock = p.put(17, 3, 1, Square.STABLE2);
        for (int i = 0; i < 20 && !dead(hero); i++) p.frame();
        assertTrue(dead(hero));
        Hero.oxygen = 500;
        // Seventeen frames later the hero is back with one spare head fewer, 5 to 4, a full tank
        // of 1000 and the square gone.
        p.frames(17);
        assertFalse(dead(hero));
        assertEquals(4, Hero.head);
        assertEquals(1000, Hero.oxygen);
        assertTrue(rock.inStateDeath());

        // With one oxygen left, two frames use it up and kill the hero.
        Hero.oxygen = 1;
        p.frames(2);
        assertTrue(dead(hero));
    }

    @Test
    public void reachingTheStageDepthStartsTheNextStage() {
        Play p = landed();
        Square old = Constants.sm.getSquare(25, 4);
        p.game.mHero.x = column(6);
        Hero.score = 50;
        // Putting ScreenTopRow at STAGE_LAYERS makes the next frame start stage 2 from score 0,
        // top row 0, the hero at column 3 and a newly built board.
        Constants.ScreenTopRow = Constants.STAGE_LAYERS;
        p.frame();
        assertEquals(2, Constants.stage);
        assertEquals(0, Constants.ScreenTopRow);
        assertEquals(0, Hero.score);
        assertEquals(column(3), p.game.mHero.x, 0);
        assertNotSame(old, Constants.sm.getSquare(25, 4));
    }

    @Test
    public void gameEventsPlayTheirEffectsAndMusicPlaysOnlyWhenSwitchedOn() {
        Play p = landed();
        // soundPool and music are private statics of SoundPlayer; the shadow records which sound
        // resources were played.
        ShadowSoundPool sounds = shadowOf((SoundPool) Play.get(SoundPlayer.class, "soundPool"));
        MediaPlayer music = (MediaPlayer) Play.get(SoundPlayer.class, "music");
        assertFalse(music.isPlaying());
        assertTrue(music.isLooping());

        p.frames(5);
        assertTrue(sounds.wasResourcePlayed(R.raw.child_hai));
        p.put(20, 3, 2, Square.STABLE2);
        panel().goDown();
        p.frame();
        p.tap(p.button("btnDigging"));
        assertTrue(sounds.wasResourcePlayed(R.raw.zuantou));
        p.put(20, 3, 1, Square.STABLE2);
        p.tap(p.button("btnDigging"));
        assertTrue(sounds.wasResourcePlayed(R.raw.water));
        // getPointInSquare packs the hero's cell as row * 100 + column, so 1903 would be row 19,
        // column 3.
        int cell = Constants.sm.getPointInSquare(p.game.mHero.x, p.game.mHero.y);
        // A kind-7 square in the hero's own cell is taken on the next frame, playing bubble.
        p.put(cell / 100, cell % 100, 7, Square.STABLE2);
        p.frame();
        assertTrue(sounds.wasResourcePlayed(R.raw.bubble));
        p.game.mHero.setDeath();
        assertTrue(sounds.wasResourcePlayed(R.raw.awo));

        sounds.clearPlayed();
        SoundPlayer.setSoundSt(false);
        p.put(20, 3, 1, Square.STABLE2);
        p.tap(p.button("btnDigging"));
        assertFalse(sounds.wasResourcePlayed(R.raw.water));

        shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
        SoundPlayer.setMusicSt(true);
        assertTrue(music.isPlaying());
        SoundPlayer.setMusicSt(false);
        assertFalse(music.isPlaying());
        SoundPlayer.setMusicSt(true);
        assertTrue(music.isPlaying());
        SoundPlayer.setMusicSt(false);
    }

    @Test
    public void heroInRingSlotZeroChecksTheLastSlotAboveIt() {
        Play p = landed();
        // Scrolling moves rows into reused ring slots; the hero is then put at y_base + row * 30,
        // the height slot 0 has once reused.
        for (int i = 0; i < 30; i++) Constants.ScreenGoDown();
        Hero hero = p.game.mHero;
        hero.y = Constants.y_base + Constants.row * CELL;
        p.put(0, 3, 1, Square.DEAD);
        p.put(1, 3, 1, Square.STABLE2);
        // In the ring the slot above 0 is row - 1; centring it 10 px above the hero makes the two
        // overlap, and the hero must die.
        Square above = p.put(Constants.row - 1, 3, 1, Square.STABLE2);
        above.setCenterY(hero.y - 10);
        assertNull(p.frame());
        assertTrue(dead(hero));
        assertEquals(0xFFFF8C00, p.screen.pixel(hero.x, hero.y - Constants.ScreenY));
    }
}
