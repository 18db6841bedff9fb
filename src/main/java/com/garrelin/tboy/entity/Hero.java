/*
 * Controls the player character as it digs down a wrapping grid of squares held by Constants.sm.
 * When the game is not paused, each draw call spends one unit of oxygen and calls move(). move()
 * reads the ButtonPanel direction, steps sideways, and collects oxygen squares (kind 0) and coin
 * squares (kind 7). It then calls checkFalling, checkScreenScroll and checkDeath, in that order.
 * dig() maps the facing direction to a grid cell and passes it to dig_action, which either wears a
 * tough square down at a cost in oxygen or clears the square for score. Score, coin, layer, oxygen
 * and lives (head) are static and shared game-wide; initHero resets them, and the death sequence
 * in draw either spends a life through reborn or ends the game.
 */
package com.garrelin.tboy.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.garrelin.tboy.Component.BonusScoreShow;
import com.garrelin.tboy.MainActivity;
import com.garrelin.tboy.Music.SoundPlayer;
import com.garrelin.tboy.R;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.common.GameMath;
import com.garrelin.tboy.common.Numbers;
import com.garrelin.tboy.view.FrameAnimation;
import com.garrelin.tboy.view.GameTBoy;

public class Hero {

    /**
     * Number of sprite-sheet rows that init wraps in a FrameAnimation.
     */
    static int row = 3;
    static int col = 4;

    /**
     * Current frame, chosen by move, checkFalling or the death sequence in draw. checkFalling
     * reads its height, and move sets it earlier in the same call.
     */
    private Bitmap bitmap;

    /**
     * After init this holds the Square width, not the sprite width, and move uses it for its
     * collision offsets.
     */
    int width;

    int height;

    /**
     * Points per square marked by signSameColorWith in dig_action.
     */
    public static final int BASIC_SCORE_BONUS = 10;

    /**
     * Counts the squares cleared through dig_action; initHero resets it to 0.
     */
    public static int digging_num = 0;

    public static int coin = 0;

    public static int score = 0;

    public static int layer = 0;

    /**
     * Lives left: initHero sets 5, and the death sequence in draw spends one per death until it
     * reaches 0.
     */
    public static int head;

    private static Numbers numberTypeDemo = new Numbers();

    /**
     * Set to Constants.height in init; serves as the hero's nominal height in the landing math and
     * as the drawing scale.
     */
    public static float DEFAULT_HEIGHT;

    /**
     * 4x4 frames cut from role_hero: row 0 holds the up/down frames, row 1 the walk frames, row 2
     * the death and idle frames, row 3 the later idle and falling frames.
     */
    public static Bitmap[][] spriteImgs = null;

    public FrameAnimation[] frameAnimations;

    public static Bitmap lightningBmp;

    /**
     * Drops by one per live, unpaused draw call and is capped at max_oxygen; when it reaches 0,
     * draw marks the hero dead.
     */
    public static int oxygen;
    /**
     * With 1000, an oxygen bonus adds 200 and each hit on a tough square costs 25.
     */
    static int max_oxygen = 1000;
    /**
     * Sideways moves happen only while this is above 0; nothing in the shown code lowers it below
     * 10.
     */
    public int x_energy;
    public int y_energy;
    /**
     * x at the end of the previous move(); idle column snapping runs only when x has changed by
     * less than 0.1 since then.
     */
    public float mem_x;
    /**
     * Frame counter that wraps at 5000; tick / 3 % 2 switches between two frames every 3 ticks.
     */
    int tick = 0;
    int s_row = 0;
    int s_col = 0;
    /**
     * Last non-centre direction; dig and the idle branch of move still act on it after the pad is
     * released.
     */
    int mem_direction;
    /**
     * Ticks spent with no direction pressed; drives the idle frames and sounds.
     */
    int tick_boring = 0;
    /**
     * Ticks since death; reborn sets it back to 0.
     */
    int tick_death = 0;
    String name;
    int speed;
    /**
     * Negative means moving left. Its size is capped at max_speed, and the idle branch of move
     * sets it to 0.
     */
    int x_speed;
    /**
     * Fall speed; checkFalling sets it to max_speed while falling and to 0 on landing.
     */
    int y_speed;
    public float x;
    public float y;
    /**
     * This frame's ButtonPanel selection, read at the start of move.
     */
    int direction;
    boolean isDead = false;

    /**
     * A quarter of the scaled sprite width, computed before init replaces width with the Square
     * width. It caps both the sideways speed and the fall speed.
     */
    static int max_speed;

    /**
     * init must run first, because it sets DEFAULT_HEIGHT, the sprites and max_speed. The bonus
     * display is centred over the grid, a sixth of the screen height from the top.
     */
    public Hero() {
        init();
        initHero();
        mBSS = new BonusScoreShow(Constants.x_base + Constants.col * Constants.width / 2, Constants.ScreenHeight / 6, 0, 0, Numbers.ALIGN_CENTER, Constants.ScreenHeight / 6);
    }

    /**
     * Resets the per-game statics and places the hero at grid column 3, row 17. The sprites and
     * max_speed from init are left as they are.
     */
    public void initHero() {
        x_speed = 0;
        y_speed = 0;
        x_energy = 10;
        y_energy = 10;
        setX(Constants.x_base + Constants.width * 3);
        setY(Constants.y_base + Constants.height * 17);
        score = 0;
        layer = 0;
        head = 5;
        coin = 0;
        digging_num = 0;
        tick_death = 0;
        isDead = false;
        oxygen = max_oxygen;
    }

    /**
     * Loads and scales the images once per Hero, then fixes the size values that move and
     * checkFalling rely on.
     */
    private void init() {
        DEFAULT_HEIGHT = Constants.height;

        lightningBmp = GameMath.loadImageByResId(R.drawable.lightning);

        spriteImgs = GameMath.generateBitmapArray(Constants.context,
                R.drawable.role_hero, 4, 4);

        // Only frame [0][0] is scaled to one cell height here; the other frames are scaled when
        // draw runs.
        float scale = (float) Constants.height / spriteImgs[0][0].getHeight();
        spriteImgs[0][0] = GameMath.zoom(spriteImgs[0][0], scale);

        scale = Constants.height * 2.0f / 3 / lightningBmp.getHeight();
        lightningBmp = GameMath.zoom(lightningBmp, scale);

        this.width = spriteImgs[0][0].getWidth();
        this.height = spriteImgs[0][0].getHeight();

        // For example, a scaled sprite 80 px wide gives max_speed 20, so a sideways press reaches
        // full speed in two ticks (0, -10, -20).
        max_speed = width / 4;

        this.x_speed = 0;
        this.y_speed = 0;
        this.x_energy = 10;
        this.y_energy = 10;

        // One looping FrameAnimation per sprite row for the first row rows, each with four frame
        // timings of 150.
        frameAnimations = new FrameAnimation[row];

        Bitmap[] im;
        for (int i = 0; i < row; i++) {
            im = spriteImgs[i];
            FrameAnimation spriteAnimation = new FrameAnimation(
                    im, new int[]{150, 150, 150, 150}, true);
            frameAnimations[i] = spriteAnimation;
        }
        // Overwrites the sprite size with the Square size; max_speed keeps the value taken from
        // the sprite.
        this.width = (int) Square.getWidth();
        this.height = (int) Square.getHeight();
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Only the vertical axis scrolls, so x passes through unchanged.
     */
    public float mapToScreenX(float x) {
        return x;
    }

    /**
     * Subtracts the scroll offset; for example, y 1500 with ScreenY 1200 lands at screen y 300.
     */
    public float mapToScreenY(float y) {
        return y - Constants.ScreenY;
    }

    private BonusScoreShow mBSS;

    /**
     * Marks the square DIEING, adds a flat 100 to score, shows the bonus, and starts animation 0
     * flying from the hero's screen position to InfoPanel's coin slot.
     */
    public void eatCoin(Square s) {
        s.state = Square.DIEING;
        if (Constants.is_sound_on) {
            SoundPlayer.playSound(R.raw.bubble);
        }
        int tmp = 100;
        scoreBonus = tmp;
        mBSS.setShow(scoreBonus);
        Constants.mGame.animationManager.addItem(0, x, mapToScreenY(y),
                InfoPanel.coin_x, InfoPanel.coin_y);

        score += tmp;
    }

    /**
     * Adds a fifth of max_oxygen and clamps: 900 becomes 1000, not 1100. Callers set the square's
     * state themselves; this method adds 100 to score and starts animation 1 toward the oxygen
     * gauge.
     */
    public void eatBonusOxygen() {
        if (Constants.is_sound_on) {
            SoundPlayer.playSound(R.raw.bubble);
        }
        oxygen += max_oxygen / 5;
        if (oxygen > max_oxygen) {
            oxygen = max_oxygen;
        }
        int tmp = 100;
        scoreBonus = tmp;
        mBSS.setShow(scoreBonus);

        score += tmp;
        Constants.mGame.animationManager.addItem(1, x, mapToScreenY(y),
                InfoPanel.oxygen_x, InfoPanel.oxygen_y);
    }

    public void dig_action(Square s, int r_check, int c_check) {
        // oxygen and coin squares are collected, not dug
        if (s.getKind() == 0) {
            return;
        }
        if (s.getKind() == 7){
            return;
        }
        // A kind-2 square with life above 1 is tough. Each call takes one life point and
        // max_oxygen / 40 oxygen (25 of 1000), and nothing happens when oxygen is 25 or less. The
        // sound plays only while life is at least 3. Once life is 1, the next call falls through
        // and clears the square.
        if (s.getKind() == 2 && s.life > 1) {
            if(s.life >= 3 && Constants.is_sound_on) {
                SoundPlayer.playSound(R.raw.zuantou);
            }
            if (oxygen > max_oxygen / 40) {
                oxygen -= max_oxygen / 40;
                s.life--;
            }
            return;
        }
        int tmp;
        // Clearing sets life to 0 and state to DIEING. Other kinds score BASIC_SCORE_BONUS for
        // each square that signSameColorWith marks (4 squares give 40); kind 2 gives a flat 20.
        if (s.inStateNoDead()) {
            SoundPlayer.playSound(R.raw.water);
            digging_num++;
            s.life = 0;
            s.state = Square.DIEING;
            if (s.getKind() != 2) {
                tmp = SquareManager.getInstance().signSameColorWith(r_check, c_check, Square.DIEING);
                tmp *= BASIC_SCORE_BONUS;
            } else {
                tmp = BASIC_SCORE_BONUS * 2;
            }
            scoreBonus = tmp;
            // With nothing marked, tmp is 0: scoreBonus becomes 0, but no bonus is shown and score
            // is unchanged.
            if (tmp > 0) {
                mBSS.setShow(scoreBonus);

                score += tmp;
            }
        }
    }

    /**
     * Amount of the most recent bonus, handed to the BonusScoreShow display.
     */
    public static int scoreBonus;

    /**
     * Finds the square the hero faces or stands on and hands it to dig_action. Left and right act
     * only on the current direction; down also acts on the remembered mem_direction.
     */
    public void dig() {
        int tmp;

        // Probes three quarters of a cell left of the centre. getPointInSquare packs its result as
        // row * 100 + column, so 1203 decodes to row 12, column 3; a negative column skips the
        // dig.
        if (direction == ButtonPanel.TAB_LEFT) {
            tmp = Constants.sm.getPointInSquare(
                    this.x - Constants.width * 3 / 4, this.y);
            int r_check = tmp / 100;
            int c_check = tmp % 100;

            if (c_check >= 0) {
                Square s = Constants.sm.getSquare(r_check, c_check);
                if (s.inStateNoDead()) {
                    dig_action(s, r_check, c_check);
                }
            }
        }
        if (direction == ButtonPanel.TAB_RIGHT) {
            tmp = Constants.sm.getPointInSquare(
                    this.x + Constants.width * 3 / 4, this.y);
            int r_check = tmp / 100;
            int c_check = tmp % 100;
            // To the right, the column is clamped to the last column instead of being skipped.
            if (c_check >= Constants.col) {
                c_check = Constants.col - 1;
            }
            Square s = Constants.sm.getSquare(r_check, c_check);
            if (s.inStateNoDead()) {
                dig_action(s, r_check, c_check);
            }
        }
        // tmp is the hero's bottom offset from the grid top; the row below is its row index plus
        // 1, wrapped by Constants.row because the grid rows form a ring.
        if (direction == ButtonPanel.TAB_DOWN || mem_direction == ButtonPanel.TAB_DOWN) {
            tmp = (int) (this.y - Constants.y_base + DEFAULT_HEIGHT / 2 - Square
                    .getHeight() / 2);
            int r_check = tmp / Constants.height + 1;
            r_check = r_check % Constants.row;
            // Digs only when the hero is within a sixth of a cell of the row boundary, i.e.
            // standing on the square below rather than partway through a fall.
            if (tmp % Constants.height <= DEFAULT_HEIGHT / 6) {
                Log.d("dig", r_check + "");
                float tmp2 = this.x - Constants.x_base;
                int c_check = 0;
                // Column by repeated subtraction: an offset of 250 with a cell width of 100 gives
                // column 2 and leaves 50.
                while (tmp2 - Constants.width >= 0) {
                    tmp2 -= Constants.width;
                    c_check++;
                }
                Square s = Constants.sm.getSquare(r_check, c_check);
                // Down and up dig squares that pass inStateWeakStand, while left and right use
                // inStateNoDead.
                if (s.inStateWeakStand()) {
                    dig_action(s, r_check, c_check);
                }
            }
        }
        // Up targets the row above and digs only when the hero's top is within 2 px of a row
        // boundary.
        if (direction == ButtonPanel.TAB_UP) {
            tmp = (int) (this.y - Constants.y_base);
            int r_check = tmp / Constants.height - 1;
            r_check = r_check % Constants.row;
            if (tmp % Constants.height <= 2) {
                float tmp2 = this.x - Constants.x_base;
                int c_check = 0;
                while (tmp2 - Constants.width >= 0) {
                    tmp2 -= Constants.width;
                    c_check++;
                }
                Square s = Constants.sm.getSquare(r_check, c_check);
                if (s.inStateWeakStand()) {
                    dig_action(s, r_check, c_check);
                }
            }
        }
    }

    /**
     * Runs once per unpaused frame. Directions are ButtonPanel's TAB codes, TAB_CENTER for none.
     */
    public void move() {
        int tmp;
        // After 5000 ticks the counter drops back by 5000, and the banner is requested only when
        // Constants.showADS is set.
        tick++;
        if (tick > 5000) {
            tick = tick - 5000;
            if(Constants.showADS){
                ((MainActivity)Constants.context).showBannerADI();
            }
        }

        // The direction is read once per tick, and the rest of move acts on that one value.
        this.direction = ButtonPanel.getInstance().getTabSelection();

        // Only a real direction is remembered; releasing the pad (TAB_CENTER) keeps the last one
        // in mem_direction and leaves the idle counter running.
        if (this.direction != ButtonPanel.TAB_CENTER) {
            mem_direction = this.direction;
            tick_boring = 0;
        }

        if (this.direction == ButtonPanel.TAB_LEFT) {
            if (x_energy > 0) {
                // Walk frames [1][0] and [1][1] alternate; speed moves by half of max_speed per
                // tick toward -max_speed.
                bitmap = spriteImgs[1][tick / 3 % 2];
                if (x_speed > -max_speed) {
                    x_speed -= max_speed / 2;
                }
                if (x_speed < -max_speed) {
                    x_speed = -max_speed;
                }
                // Probes the hero's leading edge where it would be after this tick's step.
                tmp = Constants.sm.getPointInSquare(
                        this.x - width / 2 + x_speed, this.y);
                int r_check = tmp / 100;
                int c_check = tmp % 100;

                if (c_check >= 0) {
                    int state = Constants.sm.getState(r_check, c_check);
                    Square s = Constants.sm.getSquare(r_check, c_check);
                    // s0 is the square in the row above the target, so a square reaching down into
                    // the hero's path also blocks it.
                    Square s0 = Constants.sm.getSquare(Constants.sm.getUPRow(r_check), c_check);
                    // Oxygen and coin squares in the target cell, or in the row below it when that
                    // square is SHAKING, are stepped into and collected before the wall test.
                    if (s.inStateNoDead() && s.getKind() == 0) {
                        // Each collection adds a further x_speed step, so one tick can move the
                        // hero more than once.
                        this.x += x_speed;
                        s.state = Square.DEAD;
                        eatBonusOxygen();
                    }
                    if (s.inStateNoDead() && s.getKind() == 7){
                        this.x += x_speed;
                        s.state = Square.DEAD;
                        eatCoin(s);
                    }
                    r_check = Constants.sm.getDOWNRow(r_check);
                    int state2 = Constants.sm.getState(r_check, c_check);
                    Square s1 = Constants.sm.getSquare(r_check, c_check);
                    if (s1.state == Square.SHAKING && s1.getKind() == 0) {
                        this.x += x_speed;
                        s1.state = Square.DEAD;
                        eatBonusOxygen();
                    }
                    if (s1.state == Square.SHAKING && s1.getKind() == 7){
                        this.x += x_speed;
                        s1.state = Square.DEAD;
                        eatCoin(s1);
                    }
                    // A square blocks the step when its area contains either of two points on the
                    // leading edge: 1 px inside the hero's top, or 1 px inside its bottom.
                    if (!(s.inStateNoDead() && (s.checkPointIn((int)(this.x - width / 2 + x_speed), (int)(this.y - height / 2 + 1)) ||
                            s.checkPointIn((int)(this.x - width / 2 + x_speed), (int)(this.y + height / 2 - 1))))
                    &&!(s0.inStateNoDead() && (s0.checkPointIn((int)(this.x - width / 2 + x_speed), (int)(this.y - height / 2 + 1)) ||
                            s0.checkPointIn((int)(this.x - width / 2
                                    + x_speed), (int)(this.y + height / 2 - 1)))
                    )){
                        // Even with the way clear, the step is taken only when the target is
                        // DEAD and the square below is neither FALLING nor SHAKING, or when the
                        // target is SHAKING.
                        if (state == Square.DEAD && state2 != Square.FALLING && state2 != Square.SHAKING && x_speed < 0) {

                            // The x_speed < 0 test matters on reversal: moving right at 20, a left
                            // press gives 20 - 10 = 10, so the hero does not move left until the
                            // next tick brings x_speed to 0 and then below.
                            this.x = this.x + x_speed;
                        }
                        if (state == Square.SHAKING) {

                            this.x = this.x + x_speed;
                        }
                    }
                }
                // Keeps the hero from going left of the grid.
                tmp = Constants.x_base;
                if (this.x < tmp) {
                    this.x = tmp;
                }
            }
        } else if (this.direction == ButtonPanel.TAB_RIGHT) {
            if (x_energy > 0) {
                // The same walk frames as the left branch, mirrored.
                bitmap = spriteImgs[1][tick / 3 % 2];
                bitmap = GameMath.flipHorizontal(bitmap);
                if (x_speed < max_speed) {
                    x_speed += max_speed / 2;
                }
                if (x_speed > max_speed) {
                    x_speed = max_speed;
                }
                tmp = Constants.sm.getPointInSquare(
                        this.x + width / 2 + x_speed, this.y);
                int r_check = tmp / 100;
                int c_check = tmp % 100;
                if (c_check >= Constants.col) {
                    c_check = Constants.col - 1;
                }
                int state = Constants.sm.getState(r_check, c_check);
                Square s = Constants.sm.getSquare(r_check, c_check);
                Square s0 = Constants.sm.getSquare(Constants.sm.getUPRow(r_check), c_check);
                if (s.inStateNoDead() && s.getKind() == 0) {
                    this.x += x_speed;
                    s.state = Square.DEAD;
                    eatBonusOxygen();
                }
                if (s.inStateNoDead() && s.getKind() == 7){
                    this.x += x_speed;
                    // eatCoin itself sets this square to DIEING.
                    eatCoin(s);
                }
                r_check = Constants.sm.getDOWNRow(r_check);
                int state2 = Constants.sm.getState(r_check, c_check);
                Square s1 = Constants.sm.getSquare(r_check, c_check);
                if (s1.state == Square.SHAKING && s1.getKind() == 0) {
                    this.x += x_speed;
                    s1.state = Square.DEAD;
                    eatBonusOxygen();
                }
                if (s1.state == Square.SHAKING && s1.getKind() == 7){
                    this.x += x_speed;
                    s1.state = Square.DEAD;
                    eatCoin(s1);
                }
                if (!(s.inStateNoDead() && (s.checkPointIn((int)(this.x + width / 2 + x_speed), (int)(this.y - height / 2 + 1)) ||
                        s.checkPointIn((int)(this.x + width / 2 + x_speed), (int)(this.y + height / 2 - 1))))&&
                        !(s0.inStateNoDead() && (s0.checkPointIn((int)(this.x + width / 2 + x_speed), (int)(this.y - height / 2 + 1)) ||
                                s0.checkPointIn((int)(this.x + width / 2 + x_speed), (int)(this.y + height / 2 - 1))))
                        ){
                    // Unlike the left branch, there is no speed sign test here, so the step is
                    // taken even while x_speed has not yet turned positive.
                    if (state == Square.DEAD && state2 != Square.FALLING && state2 != Square.SHAKING) {
                        this.x = this.x + x_speed;
                    }

                    if (state == Square.SHAKING) {

                        this.x = this.x + x_speed;
                    }

                    // Clamps to the last column, but only when the way ahead was judged clear.
                    tmp = Constants.x_base + Constants.width * (Constants.col - 1);
                    if (this.x > tmp) {
                        this.x = tmp;
                    }
                }
            }
        } else if (this.direction == ButtonPanel.TAB_UP) {
            // Up and down only change the frame here; vertical motion comes from checkFalling and
            // dig.
            bitmap = spriteImgs[0][tick / 3 % 2 + 2];
        } else if (this.direction == ButtonPanel.TAB_DOWN) {
            bitmap = spriteImgs[0][tick / 3 % 2];
        } else {
            // Idle: the first sound plays at 5 idle ticks, the second frame and sound start at 21,
            // the third frame at 46, and the count starts over after 180.
            tick_boring++;
            if(tick_boring == 5 && Constants.is_sound_on){
                SoundPlayer.playSound(R.raw.child_hai);
            }
            // Default idle frame, replaced below once the idle count passes 20.
            bitmap = spriteImgs[2][2];
            if (tick_boring > 20 && tick_boring <= 45) {
                bitmap = spriteImgs[2][3];
                if(tick_boring == 20  + 1 && Constants.is_sound_on){
                    SoundPlayer.playSound(R.raw.child_aiai);
                }
            } else if (tick_boring > 45 && tick_boring <= 180) {
                bitmap = spriteImgs[3][0];
            } else if (tick_boring > 180) {
                tick_boring = 0;
            }
            float dis;
            // After a sideways move ends, checkX returns any overlap with a wall, and the hero is
            // pushed back by it. mem_direction then becomes TAB_CENTER, so the push happens once.
            if (mem_direction == ButtonPanel.TAB_LEFT) {
                dis = Constants.sm.checkX(this.x, this.y, true);
                if (dis > 0) {
                    this.x -= dis;
                    mem_direction = ButtonPanel.TAB_CENTER;
                }
            }
            if (mem_direction == ButtonPanel.TAB_RIGHT) {
                dis = Constants.sm.checkX(this.x, this.y, false);
                if (dis > 0) {
                    this.x += dis;
                    mem_direction = ButtonPanel.TAB_CENTER;
                }
            }
            // A remembered down direction keeps the down frames while the pad is released.
            if (mem_direction == ButtonPanel.TAB_DOWN) {
                bitmap = spriteImgs[0][tick / 3 % 2];
            }
            // When x has not moved since the last tick, x is snapped to the nearest column start.
            // With a cell width of 100, an offset of 370 leaves 70 and moves x up by 30 to 400,
            // while 330 leaves 30 and moves x back to 300.
            if ((mem_x - x < 0.1 && x - mem_x < 0.1)) {
                float x_mod = 0;
                x_mod = this.x - Constants.x_base;
                while (x_mod > Constants.width) {
                    x_mod -= Constants.width;
                }
                if (x_mod < 0) {
                    x_mod += Constants.width;
                }
                if (x_mod > Constants.width / 2) {
                    this.x = this.x + Constants.width - x_mod;
                } else {
                    this.x -= x_mod;
                }
            }
            // Resets x_speed, so the next sideways press builds speed from 0 again.
            x_speed = 0;
        }
        // mem_x is recorded before checkFalling, which changes only y, so the next tick's snap
        // test compares horizontal positions alone.
        mem_x = x;
        checkFalling();
        checkScreenScroll();
        checkDeath();
    }

    /**
     * Scrolls the view when the hero nears the bottom of the screen. Near the bottom, ScreenY
     * jumps by ScreenHeight minus four squares, e.g. 1600 - 4 * 100 = 1200. Past half the screen,
     * ScreenY scrolls by y_speed, at least 1. Each call adds at most one new row, when ScreenY
     * enters a row beyond ScreenTopRow.
     */
    public void checkScreenScroll() {
        if (this.y - Constants.ScreenY > Constants.ScreenHeight
                - Square.getHeight()) {

            Constants.ScreenY += Constants.ScreenHeight
                    - Square.getHeight() * 4;
            if (Constants.ScreenY / Constants.height > Constants.ScreenTopRow) {
                Constants.ScreenTopRow++;
                SquareManager.getInstance().addANewRow();
            }
        } else if (this.y - Constants.ScreenY > Constants.ScreenHeight / 2) {

            int m = y_speed;
            if (m < 1) {
                m = 1;
            }
            Constants.ScreenY += m;
            if (Constants.ScreenY / Constants.height > Constants.ScreenTopRow) {
                Constants.ScreenTopRow++;
                SquareManager.getInstance().addANewRow();
            }
        }
    }

    /**
     * Moves the hero down toward the nearest floor. col_t is the hero's column and tmp its
     * leftover offset within that column. row_t is the row of the hero's bottom, measured with the
     * unscaled frame height and wrapped by Constants.row.
     */
    public void checkFalling() {
        float tmp = this.x - Constants.x_base;
        int col_t = 0;
        while (tmp - Constants.width >= 0) {
            tmp -= Constants.width;
            col_t++;
        }
        int row_t;
        float tmp2 = this.y - Constants.y_base + bitmap.getHeight() / 2;
        row_t = (int) tmp2 / Constants.height;
        row_t = row_t % Constants.row;

        Square ss;
        float dis;
        float dis2;
        if (tmp < 0.1 && tmp > -0.1) {
            // the hero stands exactly within one column
            dis = Constants.height - (int) tmp2 % Constants.height;
            if (dis == 0) {
                dis = Constants.height;
            }
            Constants.sm.getState(row_t % Constants.row, col_t);
            ss = Constants.sm.getSquare(row_t % Constants.row, col_t);
            if (ss.inStateNoDead() && ss.getKind() != 0 &&ss.getKind() != 7) {
                dis2 = (Constants.sm.getYPos(row_t % Constants.row, col_t)
                        - Square.getHeight() / 2 - (this.y + DEFAULT_HEIGHT / 2));

                if (dis2 < dis) {
                    dis = dis2;
                }
                // An overlap deeper than a quarter square sets dis to 0, so no vertical move
                // happens this tick.
                if (dis < -Square.getHeight() / 4) {
                    dis = 0;
                }
            }
            ss = Constants.sm.getSquare((row_t + 1) % Constants.row, col_t);

            if (ss.inStateNoDead() && ss.getKind() != 0 &&ss.getKind() != 7) {
                dis2 = (Constants.sm.getYPos((row_t + 1) % Constants.row,
                        col_t) - Square.getHeight() / 2 - (this.y + DEFAULT_HEIGHT / 2));

                if (dis2 < dis) {
                    dis = dis2;
                }
            }

            // While the gap exceeds y_speed, the hero falls at exactly max_speed. Otherwise a gap
            // between minus a quarter square and y_speed is closed exactly and y_speed returns to
            // 0. With max_speed 20, a gap of 50 falls 20, then 20, then 10 on landing.
            if (dis != 0) {
                if (dis > y_speed) {
                    if (y_speed < max_speed) {
                        y_speed = max_speed;
                    }
                    if (y_speed > max_speed) {
                        y_speed = max_speed;
                    }
                    bitmap = spriteImgs[3][tick / 2 % 3 + 1];
                    this.y = this.y + y_speed;
                } else if (dis >= -Square.getHeight() / 4 && dis <= y_speed) {

                    bitmap = spriteImgs[3][tick / 2 % 3 + 1];
                    this.y = this.y + dis;
                    y_speed = 0;
                }
            }
        } else if (Constants.sm.getState(row_t, col_t) == Square.DEAD && Constants.sm.getState(row_t, col_t + 1) == Square.DEAD) {
            // the hero straddles two columns and both squares below are cleared
            dis = Constants.height - (int) tmp2 % Constants.height;
            if (dis == 0) {
                dis = Constants.height;
            }
            ss = Constants.sm.getSquare(row_t % Constants.row, col_t);
            if (ss.inStateNoDead()) {
                dis2 = (Constants.sm.getYPos(row_t % Constants.row, col_t)
                        - Square.getHeight() / 2 - (this.y + DEFAULT_HEIGHT / 2));

                if (dis2 < dis) {
                    dis = dis2;
                }
                if (dis < -Square.getHeight() / 4) {
                    dis = 0;
                }
            }
            ss = Constants.sm.getSquare((row_t + 1) % Constants.row, col_t);
            if (ss.inStateNoDead()) {
                dis2 = (Constants.sm.getYPos((row_t + 1) % Constants.row,
                        col_t) - Square.getHeight() / 2 - (this.y + DEFAULT_HEIGHT / 2));

                if (dis2 < dis) {
                    dis = dis2;
                }
            }
            ss = Constants.sm.getSquare(row_t % Constants.row, col_t + 1);
            if (ss.inStateNoDead()) {
                dis2 = (Constants.sm.getYPos(row_t % Constants.row,
                        col_t + 1) - Square.getHeight() / 2 - (this.y + DEFAULT_HEIGHT / 2));

                if (dis2 < dis) {
                    dis = dis2;
                }
                if (dis < -Square.getHeight() / 4) {
                    dis = 0;
                }
            }
            ss = Constants
                    .sm.getSquare((row_t + 1) % Constants.row, col_t + 1);
            if (ss.inStateNoDead()) {
                dis2 = (Constants.sm.getYPos((row_t + 1) % Constants.row,
                        col_t + 1) - Square.getHeight() / 2 - (this.y + DEFAULT_HEIGHT / 2));

                if (dis2 < dis) {
                    dis = dis2;
                }
            }

            if (dis != 0) {
                if (dis > y_speed) {
                    if (y_speed < max_speed) {
                        y_speed = max_speed;
                    }
                    if (y_speed > max_speed) {
                        y_speed = max_speed;
                    }
                    bitmap = spriteImgs[3][tick / 2 % 3 + 1];
                    this.y = this.y + y_speed;
                } else if (dis >= -Square.getHeight() / 4 && dis <= y_speed) {

                    bitmap = spriteImgs[3][tick / 2 % 3 + 1];
                    this.y = this.y + dis;
                    y_speed = 0;
                }
            }
        }
    }

    /**
     * Marks the hero dead and plays the death sound when sound is on; the death sequence itself
     * runs in draw.
     */
    public void setDeath() {
        this.isDead = true;
        if(Constants.is_sound_on){
            SoundPlayer.playSound(R.raw.awo);
        }
    }

    /**
     * Tests the hero's centre point against the squares in the row above, in its own row and in
     * the row below. An oxygen or coin square containing that point is collected; any other live
     * square containing it kills the hero, and one call can hit more than one square.
     */
    public void checkDeath() {
        int tmp = Constants.sm.getPointInSquare(this.x, this.y);
        int r_check = tmp / 100;
        int c_check = tmp % 100;
        Square s;

        if (c_check >= 0) {

            s = Constants.sm.getSquare(Constants.sm.getUPRow(r_check),
                    c_check);

            if (s.inStateNoDead() && s.checkPointIn((int)this.x, (int)this.y)) {
                if (s.getKind() == 0) {
                    s.state = Square.DIEING;
                    eatBonusOxygen();
                } else if (s.getKind() == 7) {
                    eatCoin(s);
                } else {
                    setDeath();
                }
            }

            s = Constants.sm.getSquare(r_check, c_check);
            if (s.inStateNoDead() && s.checkPointIn((int)this.x, (int)this.y)) {
                if (s.getKind() == 0) {
                    s.state = Square.DIEING;
                    eatBonusOxygen();
                } else if (s.getKind() == 7) {
                    s.state = Square.DIEING;
                    eatCoin(s);
                } else {
                    setDeath();
                }
            }

            r_check = (r_check + 1);
            r_check = r_check % Constants.row;
            s = Constants.sm.getSquare(r_check, c_check);
            if (s.inStateNoDead() && s.checkPointIn((int)this.x, (int)this.y)) {
                if (s.getKind() == 0) {
                    s.state = Square.DIEING;
                    eatBonusOxygen();
                } else if (s.getKind() == 7) {
                    s.state = Square.DIEING;
                    eatCoin(s);
                } else {
                    setDeath();
                }
            }
        }
    }

    public void checkInSquare(){
    }

    private void drawLineBar(Canvas canvas, Paint paint, Bitmap bitmap,
                             String str, int x, int y, float scale_addition) {
        // Builds a yellow, right-aligned text paint sized to a fifteenth of the screen height,
        // with a stroke width of at least 1.
        Paint p2 = new Paint();
        float textSize = Constants.ScreenHeight / 15;
        p2.setTextSize(textSize);
        float w = Constants.ScreenHeight / 22;
        if (w < 1) {
            w = 1;
        }
        p2.setStrokeWidth(w);
        p2.setTextAlign(Paint.Align.RIGHT);
        p2.setColor(Color.YELLOW);
        float scale;

        // The icon is scaled to 4/50 of the screen height times scale_addition and centred on (x,
        // y); the text ends three text sizes to the right of x.
        scale = Constants.ScreenHeight * 4.0f / 50 / bitmap.getHeight();
        scale = scale * scale_addition;
        Bitmap bitmap1 = GameMath.zoom(bitmap, scale);
        if (bitmap1 != null) {
            canvas.drawBitmap(bitmap1, x - bitmap1.getWidth() / 2, y
                    - bitmap1.getHeight() / 2, paint);
        }
        canvas.drawText(str, (x + 12 * textSize / 4), y + textSize / 2, p2);
    }

    public void drawInfo(Canvas canvas, Paint paint) {
        // Only layer is updated here; nothing is drawn.
        int tmp = Constants.sm.getPointInTrueSquare(this.x, this.y);
        int r_check = tmp / 100;
        // The layer shown is the row below StartRow, plus 2 (0 while the hero falls in from above),
        // plus STAGE_LAYERS for each earlier stage.
        layer = Math.max(r_check - Constants.StartRow + 2, 0);
        // For example, row 30, StartRow 10, stage 2 and STAGE_LAYERS 50 give 22 + 50 = 72.
        layer += (Constants.stage - 1) * Constants.STAGE_LAYERS;
    }

    /**
     * Asks clearAbove for the hero's column and both neighbouring columns, using the unwrapped row
     * from getPointInTrueSquare.
     */
    public void clearSquaresAbove() {
        int tmp = Constants.sm.getPointInTrueSquare(this.x, this.y);
        int r_check = tmp / 100;
        int c_check = tmp % 100;
        Constants.sm.clearAbove(r_check, c_check);
        Constants.sm.clearAbove(r_check, c_check - 1);
        Constants.sm.clearAbove(r_check, c_check + 1);
    }

    /**
     * Restores life and full oxygen at the same position; score, layer and coins are kept.
     */
    public void reborn(){
        this.tick_death = 0;
        this.isDead = false;
        oxygen = max_oxygen;
        clearSquaresAbove();
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!Constants.isGamePause) {
            // When oxygen reaches 0, the hero dies in the same way as after setDeath.
            if (oxygen <= 0) {
                this.isDead = true;
            }
            if (this.isDead) {
                // Death ticks 1 to 6 show frame [2][0]; ticks 7 to 16 show [2][1] and raise the
                // hero by max_speed / 4 per tick; at tick 17 a life is spent and reborn restarts
                // the count.
                tick_death++;
                if (tick_death < 7) {
                    bitmap = spriteImgs[2][0];
                } else if (tick_death < 7 + 10) {
                    this.y -= max_speed / 4;
                    bitmap = spriteImgs[2][1];
                } else {

                    if (head > 0) {
                        head--;

                        reborn();
                    } else {
                        bitmap = spriteImgs[2][0];
                        // With no lives left, end_time is refreshed on every call, and after 25
                        // death ticks the game switches to showingState 3.
                        GameTBoy.end_time = System.currentTimeMillis();

                        if (tick_death > 25) {
                            GameTBoy.showingState = 3;
                        }
                    }
                }
            } else {
                // On a live tick, oxygen drops by one before move; without bonuses, 1000 oxygen
                // lasts 1000 ticks.
                if (oxygen > 0) {
                    oxygen--;
                }
                this.move();
            }
        }

        // Drawing runs even while paused. The frame is scaled to 1.2 cell heights, centred on the
        // hero, and nudged down by a twentieth of DEFAULT_HEIGHT.
        float scale = DEFAULT_HEIGHT / bitmap.getHeight();
        scale = scale * 12 / 10;
        Bitmap bitmapS = GameMath.zoom(bitmap, scale);

        if (bitmapS != null) {
            canvas.drawBitmap(bitmapS,
                    x - bitmapS.getWidth() / 2, mapToScreenY(this.y) - bitmapS.getHeight() / 2 + DEFAULT_HEIGHT / 20 , paint);
        }

        // drawInfo only updates layer, and mBSS then draws the latest bonus text.
        drawInfo(canvas, paint);

        mBSS.drawing(canvas, paint);
    }
}
