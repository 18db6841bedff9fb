/*
 * Keeps the game board as a fixed grid of Square objects used as a ring of rows: true row r lives
 * in slot r % Constants.row, and Constants.ScreenTopRow is the top true row, so addANewRow refills
 * the bottom row's slot instead of shifting the array. Each unpaused draw call may first advance a
 * stage, then runs checkAndFallSquares. That method joins touching squares of the same colour with
 * a union-find (ids are row*100+col, stored in Square.mSet) and marks groups that rest on the
 * bottom row as supported. It then sets squares stable, shaking or dying, and scores connected
 * groups of four or more. The singleton constructor sizes squares from the screen height, then
 * loads and scales the bitmaps, then fills the grid, and it writes several static Constants fields
 * along the way.
 */
package com.garrelin.tboy.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garrelin.tboy.R;
import com.garrelin.tboy.common.Constants;
import com.garrelin.tboy.common.GameMath;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class SquareManager {
	/**
	 * Static, although the class is a singleton; the background is scaled to 12 square widths, and
	 * the current backland is picked from bitmap_backlands by stage.
	 */
	private static Bitmap bitmap_background, bitmap_backland;
	/**
	 * Outline stroke width, ScreenHeight/200 but at least 1; draw also uses it to pad the frame
	 * rectangle.
	 */
	private static int w;
	/**
	 * randKind turns an oxygen roll into a colour while this is above 2; RandSquare resets it to 0
	 * while ScreenTopRow is 1.
	 */
	static int oxygen_counter = 0;
	static int temp = 0;
	/**
	 * Seeded from the clock, so boards differ between runs.
	 */
	static Random random = new Random(System.currentTimeMillis());
	/**
	 * Indexed by square kind; initBitmaps fills slots 0 to 7.
	 */
	private static Bitmap[] bitmap_squares = new Bitmap[9];
	public static Bitmap[] bitmap_die = new Bitmap[2];
	public static Bitmap[] bitmap_die_bonus = new Bitmap[2];
	public static Bitmap[] bitmap_energy = new Bitmap[4];
	public static Bitmap[] bitmap_coin = new Bitmap[6];
	/**
	 * Six slots, but only the first five are loaded, and draw picks among them with stage % 5.
	 */
	public static Bitmap[] bitmap_backlands = new Bitmap[6];
	private ArrayList<ArrayList<Square>> m_square_list;// 方砖棋盘生成链接表
	private Square[][] square_list = new Square[Constants.row][Constants.col];// 方砖棋盘生成链接表
	/**
	 * Indexed by ring cell; after checkAndFallSquares, the flag at a group's root id tells whether
	 * that group rests on the bottom row.
	 */
	public boolean[][] support = new boolean[Constants.row][Constants.col];// 辅助方块判断下落被否支持
	private Paint mPaintSquare = new Paint(), mPaintOutline = new Paint();

	/**
	 * Constants.width and height must be set before initBitmaps, whose scale factors divide by
	 * them, and before initSquares, which places squares with them. y_base puts RemainRow rows
	 * above the top of the screen, e.g. height 80 and RemainRow 3 give y_base -240.
	 */
	private SquareManager() {
		// 方砖外框的线宽和颜色
		w = Constants.ScreenHeight / 200;
		if (w < 1) {
			w = 1;
		}
		mPaintOutline.setColor(Constants.res.getColor(R.color.gold));
		mPaintOutline.setStyle(Paint.Style.STROKE);
		mPaintOutline.setStrokeWidth(w);

		if (Constants.ScreenHeight > 0) {
			// 方砖的基本大小
			Constants.width = Constants.ScreenHeight / 12;
			Constants.height = Constants.ScreenHeight / 12;
		}
		// 方砖的y坐标基点位置
		Constants.y_base = -Constants.height * Constants.RemainRow;
		initBitmaps();
		// 初始化方砖列表
		initSquares();
	}

	/**
	 * Holder idiom: the constructor runs on the first call, during class initialization of the
	 * holder, which the JVM performs once.
	 */
	public static final SquareManager getInstance() {
		return SquareManagerHolder.INSTANCE;
	}

	private static class SquareManagerHolder {
		private static final SquareManager INSTANCE = new SquareManager();
	}

	/**
	 * Refills every slot with random squares and moves the view back to the first row; the bitmaps
	 * stay as loaded.
	 */
	public void reInit() {
		initSquares();
		Constants.ScreenTopRow = 0;
		Constants.ScreenY = 0;
	}

	private Bitmap loadImageByResId(int ResId) {
		return BitmapFactory.decodeResource(Constants.res, ResId);
	}

	/*
	 * 0 oxygen; 1 dirt; 2 hard; 3,4,5,6 colours; 7 coin
	 */
	private void initBitmaps() {
		// Coin frames are loaded first so that slot 7 of the square table can take the first
		// frame.
		bitmap_coin = GameMath.generateBitmapArrayS(Constants.context,
				R.drawable.coin_mov, 6);

		bitmap_squares[0] = loadImageByResId(R.drawable.oxygen);
		bitmap_squares[1] = loadImageByResId(R.drawable.square_dirt);
		bitmap_squares[2] = loadImageByResId(R.drawable.square_hard);
		bitmap_squares[3] = loadImageByResId(R.drawable.square_blue);
		bitmap_squares[4] = loadImageByResId(R.drawable.square_green);
		bitmap_squares[5] = loadImageByResId(R.drawable.square_red);
		bitmap_squares[6] = loadImageByResId(R.drawable.square_yellow);
		bitmap_squares[7] = bitmap_coin[0];

		bitmap_energy[0] = loadImageByResId(R.drawable.energy1);
		bitmap_energy[1] = loadImageByResId(R.drawable.energy2);
		bitmap_energy[2] = loadImageByResId(R.drawable.energy3);
		bitmap_energy[3] = loadImageByResId(R.drawable.energy4);

		bitmap_die_bonus[0] = loadImageByResId(R.drawable.oxygen_die);
		bitmap_die_bonus[1] = loadImageByResId(R.drawable.oxygen_die2);

		bitmap_die[0] = loadImageByResId(R.drawable.rock_die);
		bitmap_die[1] = loadImageByResId(R.drawable.rock_die2);

		// One factor, taken from the hard square's height, scales kind images 0 to 6 and both
		// death pairs to Constants.height; slot 7 keeps the coin frame as it was when assigned
		// above, because the loop stops at 6.
		float scal = (float) Constants.height / bitmap_squares[2].getHeight();
		for (int i = 0; i < 7; ++i) {
			bitmap_squares[i] = GameMath.zoom(bitmap_squares[i], scal);
		}

		for (int i = 0; i < 2; ++i) {
			bitmap_die[i] = GameMath.zoom(bitmap_die[i], scal);
			bitmap_die_bonus[i] = GameMath.zoom(bitmap_die_bonus[i], scal);
		}

		scal = (float) Constants.height / bitmap_coin[0].getHeight();
		for (int i = 0; i < 6; ++i) {
			bitmap_coin[i] = GameMath.zoom(bitmap_coin[i], scal);
		}

		// Energy images are scaled by width, using the third image's width as the reference.
		scal = (float) Constants.width / bitmap_energy[2].getWidth();
		for (int i = 0; i < 4; ++i) {
			bitmap_energy[i] = GameMath.zoom(bitmap_energy[i], scal);
		}

		bitmap_background = loadImageByResId(R.drawable.main_sight);
		// The background spans 12 square widths; each backland spans 9, the same width as the
		// frame that draw puts round the board.
		scal = (float) (Constants.width * 12) / bitmap_background.getWidth();
		bitmap_background = GameMath.zoom(bitmap_background, scal);

		bitmap_backlands[0] = loadImageByResId(R.drawable.background1);
		bitmap_backlands[1] = loadImageByResId(R.drawable.background2);
		bitmap_backlands[2] = loadImageByResId(R.drawable.background3);
		bitmap_backlands[3] = loadImageByResId(R.drawable.background4);
		bitmap_backlands[4] = loadImageByResId(R.drawable.background5);

		for (int i = 0; i < 5; ++i) {
			scal = (float) (Constants.width * 9) / bitmap_backlands[i].getWidth();
			bitmap_backlands[i] = GameMath.zoom(bitmap_backlands[i], scal);
		}

		bitmap_backland = bitmap_backlands[0];
	}

	/**
	 * Maps a roll of 0 to 99 to a kind: 0-1 oxygen (2%), 2-7 dirt (6%), 8-17 hard (10%), 18-24
	 * coin (7%), 25-99 one of the colours 3 to 6 (75%); e.g. k = 12 gives hard, kind 2.
	 */
	private int randKind() {
		int k = random.nextInt(100);
		int kind;
		if (k < 2) {
			kind = 0;
			if (SquareManager.oxygen_counter > 2) {
				// nextInt(19999) is non-negative, so % 4 + 3 lands in 3..6.
				kind = (random.nextInt(19999) % 4) + 3;
			}
		} else if (k < 8) {
			kind = 1;
		} else if (k < 18) {
			kind = 2;
		} else if (k < 25) {
			kind = 7;
		} else {
			kind = (random.nextInt(19999) % 4) + 3;
		}
		return kind;
	}

	private Square RandSquare(float x, float y, float width, float height) {
		int k = randKind();
		if (Constants.ScreenTopRow == 1)
			SquareManager.oxygen_counter = 0;
		Square square = new Square(bitmap_squares[k], x, y, width, height, k);
		return square;
	}

	private void addANewSquare(ArrayList<Square> col_list, float x, float y,
			float width, float height) {
		Square square = RandSquare(x, y, width, height);
		col_list.add(square);
	}

	/**
	 * Recycles the ring slot of the bottom true row, ScreenTopRow + row - 1; e.g. ScreenTopRow 5
	 * gives true row 4 + Constants.row, which is kept in slot 4 when there are more than four
	 * rows.
	 */
	public void addANewRow() {
		int m_row = Constants.ScreenTopRow + Constants.row - 1;
		for (int i = 0; i < Constants.col; i++) {
			int k = randKind();
			Random ra = new Random();
			square_list[m_row % Constants.row][i].moveToRow(m_row, k,
					bitmap_squares[k]);
			// An oxygen square is walled in with hard squares: each side neighbour when its random
			// test passes, the square directly above always, and the two squares diagonally above
			// when their tests pass.
			if (k == 0) {
				if (i > 0 && ra.nextInt() % 10 > 0)
					square_list[m_row % Constants.row][i - 1].setKind(2,
							bitmap_squares[2]);
				if (i + 1 < Constants.col && ra.nextInt() % 10 > 0)
					square_list[m_row % Constants.row][i + 1].setKind(2,
							bitmap_squares[2]);
				// getUPRow already returns a ring slot, so the extra % Constants.row below leaves
				// it unchanged.
				int n_row = getUPRow(m_row);
				if (i > 0 && ra.nextInt() % 13 < 11)
					square_list[n_row % Constants.row][i - 1].setKind(2,
							bitmap_squares[2]);
				square_list[n_row % Constants.row][i].setKind(2,
						bitmap_squares[2]);
				if (i + 1 < Constants.col && ra.nextInt() % 13 < 11)
					square_list[n_row % Constants.row][i + 1].setKind(2,
							bitmap_squares[2]);
			}
		}
	}

	/**
	 * Starts one true row below r_true (rows grow downward, since y = height * row) and walks up
	 * to ScreenTopRow. It sets every square in column c DIEING except oxygen (kind 0) and coins
	 * (kind 7); a column outside the board does nothing.
	 */
	public void clearAbove(int r_true, int c) {
		if (c < 0 || c >= Constants.col)
			return;
		for (int i = r_true + 1; i >= Constants.ScreenTopRow; --i) {
			int m_row = i % Constants.row;
			if (square_list[m_row][c].getKind() == 0
					|| square_list[m_row][c].getKind() == 7)
				continue;
			square_list[m_row][c].state = Square.DIEING;
		}
	}

	// 初始化方砖列表
	private void initSquares() {
		// Slot i starts as true row i, placed at x_base + width*j, y_base + height*i; rows whose
		// index is below StartRow start DEAD, which leaves empty space at the top.
		for (int i = 0; i < Constants.row; i++) {
			for (int j = 0; j < Constants.col; j++) {
				float x = Constants.width * j;
				float y = Constants.height * i;
				square_list[i][j] = RandSquare(Constants.x_base + x,
						Constants.y_base + y, Constants.width,
						Constants.height);
				if (i < Constants.StartRow)
					square_list[i][j].state = Square.DEAD;
			}
		}
	}

	/**
	 * r is a true row and is reduced to its ring slot; c must already be in 0..col-1.
	 */
	public int getState(int r, int c) {
		int i = r % Constants.row;
		return square_list[i][c].state;
	}

	public float getYPos(int r, int c) {
		int i = r % Constants.row;
		return square_list[i][c].getCenter_y();
	}

	/**
	 * Unlike getState and getYPos, r here is a ring slot used directly, so it must be in
	 * 0..Constants.row-1.
	 */
	public Square getSquare(int r, int c) {
		return square_list[r][c];
	}

	/**
	 * Adds half a square before dividing, then returns slot*100 + column. The cast covers the
	 * whole sum and the division is on ints, e.g. x_base 40, width 80 and half-width 40 turn x =
	 * 300 into (300+40-40)/80 = 3. Negative offsets clamp to 0.
	 */
	public int getPointInSquare(float x, float y) {

		int i_check = (int) (x + Square.getWidth() / 2.f - Constants.x_base)
				/ Constants.width;
		if (i_check < 0)
			i_check = 0;
		int tmp = (int) (y + Square.getHeight() / 2.f - Constants.y_base);
		if (tmp < 0)
			tmp = 0;
		int j_check = tmp / Constants.height;
		return j_check % Constants.row * 100 + i_check;
	}

	/**
	 * Same as getPointInSquare, but keeps the true row, so the result can exceed
	 * Constants.row*100.
	 */
	public int getPointInTrueSquare(float x, float y) {

		int i_check = (int) (x + Square.getWidth() / 2.f - Constants.x_base)
				/ Constants.width;
		if (i_check < 0)
			i_check = 0;
		int tmp = (int) (y + Square.getHeight() / 2.f - Constants.y_base);
		if (tmp < 0)
			tmp = 0;
		int j_check = tmp / Constants.height;
		return j_check * 100 + i_check;
	}

	/**
	 * Returns how far x is, measured from x_base, from the column edge it moves toward. Moving
	 * left, that is the distance back to its column's edge (width 80, offset 250 gives 250 - 240 =
	 * 10), or 0 when at or left of x_base. Moving right, it is the distance up to the next edge
	 * (320 - 250 = 70), or 0 when already on an edge or when that edge is past the last column.
	 */
	public float checkX(float x, float y, boolean movingLeft) {
		float dis = 0;
		float x_check = x - Constants.x_base;
		if (movingLeft && x_check <= 0)
			return dis;
		int i_check = (int) x_check / Constants.width;
		if (movingLeft)
			dis = x_check - Constants.width * i_check;
		else {
			if ((int) x_check % Constants.width != 0)
				i_check++;
			if (i_check < Constants.col)
				dis = Constants.width * i_check - x_check;
		}
		return dis;
	}

	/**
	 * Takes a ring slot; true only inside the grid and for a square in weak-stand state, which
	 * bounds the flood fill in signSameColorWith.
	 */
	public boolean checkFit(int r, int c) {
		return r >= 0 && c >= 0 && r < Constants.row && c < Constants.col
				&& square_list[r][c].inStateWeakStand();
	}

	/**
	 * Breadth-first flood from slot (i, j) over neighbours that pass checkFit and share its kind,
	 * queued as r*100+c. Up and down use getUPRow/getDOWNRow, so the fill wraps between the top
	 * and bottom slots. The count starts at 1 for the start square, kinds 0 and 1 return 0, and
	 * the caller sets the start square's own state.
	 */
	public int signSameColorWith(int i, int j, int state) {
		int num = 1;
		boolean[][] checklist = new boolean[Constants.row][Constants.col];
		for (int ii = 0; ii < Constants.row; ++ii) {
			for (int jj = 0; jj < Constants.col; ++jj) {
				checklist[ii][jj] = false;
			}
		}
		int kind = square_list[i][j].getKind();
		if (kind < 2) {// 氧气和泥土方块没有消融效果
			num = 0;
		} else {
			Queue<Integer> queue = new LinkedList<Integer>();
			queue.offer(i * 100 + j);
			checklist[i][j] = true;
			while (!queue.isEmpty()) {
				int t = queue.poll();
				int r = t / 100;
				int c = t % 100;
				// DEAD squares may be counted but do not spread the flood.
				if (square_list[r][c].state == Square.DEAD)
					continue;
				int r1 = getDOWNRow(r);
				int c1 = c;
				// A neighbour is marked visited even when its kind differs, so it is tested only
				// once.
				if (checkFit(r1, c1) && !checklist[r1][c1]) {
					checklist[r1][c1] = true;
					if (square_list[r1][c1].getKind() == kind) {
						queue.offer(r1 * 100 + c1);
						num++;
						// CHECKING means count only.
						if (state != Square.CHECKING)
							square_list[r1][c1].state = state;
					}
				}
				r1 = getUPRow(r);
				if (checkFit(r1, c1) && !checklist[r1][c1]) {
					checklist[r1][c1] = true;
					if (square_list[r1][c1].getKind() == kind) {
						queue.offer(r1 * 100 + c1);
						num++;
						if (state != Square.CHECKING)
							square_list[r1][c1].state = state;
					}
				}
				r1 = r;
				c1 = c + 1;
				if (checkFit(r1, c1) && !checklist[r1][c1]) {
					checklist[r1][c1] = true;
					if (square_list[r1][c1].getKind() == kind) {
						queue.offer(r1 * 100 + c1);
						num++;
						if (state != Square.CHECKING)
							square_list[r1][c1].state = state;
					}
				}
				c1 = c - 1;
				if (checkFit(r1, c1) && !checklist[r1][c1]) {
					checklist[r1][c1] = true;
					if (square_list[r1][c1].getKind() == kind) {
						queue.offer(r1 * 100 + c1);
						num++;
						if (state != Square.CHECKING)
							square_list[r1][c1].state = state;
					}
				}
			}
		}
		return num;
	}

	/**
	 * Only the first square hit, scanning slot rows then columns, dies with its connected group;
	 * for oxygen or dirt the group count is 0, so only that square dies.
	 */
	public void checkClickSquares(int x, int y) {

		for (int i = 0; i < Constants.row; ++i) {
			for (int j = 0; j < Constants.col; ++j) {
				if (square_list[i][j].checkClicked(x, y)) {
					square_list[i][j].state = Square.DIEING;
					signSameColorWith(i, j, Square.DIEING);
					return;
				}
			}
		}
	}

	/**
	 * Calls moveUpAPlate on the square at (i1, j1) before exchanging slots; checkAndFallSquares
	 * passes the DEAD square below as the first pair, so that square moves into the upper slot.
	 */
	public void swap(int i1, int j1, int i2, int j2) {
		Square t = square_list[i1][j1];
		t.moveUpAPlate();
		square_list[i1][j1] = square_list[i2][j2];
		square_list[i2][j2] = t;
	}

	/**
	 * Ring slot above: getUPRow(0) returns Constants.row - 1, and adding Constants.row first keeps
	 * the remainder non-negative.
	 */
	public int getUPRow(int row) {
		int up_row = row - 1 + Constants.row;
		return up_row % Constants.row;
	}

	/**
	 * Ring slot below; the last slot wraps to 0.
	 */
	public int getDOWNRow(int row) {
		int dw_row = row + 1;
		return dw_row % Constants.row;
	}

	public boolean checkStable(int row_, int col_) {
		return false;
	}

	/**
	 * Support is stored per group, at the root id; getGrandestFather returns -1 for a square in
	 * death state, and the only caller in this class tests inStateNoDead first.
	 */
	public boolean checkSupport(int row_, int col_) {
		int t = row_ * 100 + col_;
		t = getGrandestFather(t);
		return support[t / 100][t % 100];
	}

	/**
	 * Follows mSet links until an id points to itself, without path compression; the chain ends
	 * only after checkAndFallSquares has set each mSet to its own id.
	 */
	public int getGrandestFather(int id) {
		int t = id;
		if (square_list[t / 100][t % 100].inStateDeath())
			t = -1;
		else
			while (t != square_list[t / 100][t % 100].mSet) {
				t = square_list[t / 100][t % 100].mSet;
			}
		return t;
	}

	/**
	 * Links the larger root under the smaller, so a group's root is its lowest id: topmost slot,
	 * then leftmost column. Equal roots or a -1 root change nothing; e.g. roots 305 and 204 make
	 * mSet of 305 become 204.
	 */
	public void mergeSquares(int id1, int id2) {
		int t1 = getGrandestFather(id1);
		int t2 = getGrandestFather(id2);
		if ((t1 < t2) && (t1 >= 0))
			square_list[t2 / 100][t2 % 100].mSet = t1;
		else if ((t1 > t2) && (t2 >= 0))
			square_list[t1 / 100][t1 % 100].mSet = t2;
	}

	/**
	 * Free space between the square in slot m_row and the lower one in n_row, e.g. centres 100 and
	 * 190 with height 80 give 10, and touching squares give 0; if either is dead, it returns a
	 * full height.
	 */
	public float checkFallDistance(int m_row, int n_row, int col) {
		Square s1 = square_list[m_row][col];
		Square s2 = square_list[n_row][col];
		if (s1.inStateNoDead() && s2.inStateNoDead())
			return s2.getCenter_y() - (s1.getCenter_y() + Square.getHeight());
		else
			return Square.getHeight();
	}

	/**
	 * Runs once per unpaused frame from draw, in phases that each use the previous one: reset
	 * links, merge neighbours, flatten roots, seed support from the bottom row, spread support
	 * upward, update states, then let squares fall.
	 */
	public void checkAndFallSquares() {

		int m_row, n_row;
		// Every cell becomes its own root and unsupported, so no link from the previous frame
		// survives.
		for (int i = 0; i < Constants.row; ++i) {
			for (int j = 0; j < Constants.col; ++j) {
				support[i][j] = false;
				square_list[i][j].mSet = i * 100 + j;
			}
		}

		// Only kinds 2 to 6 in weak-stand state join groups; oxygen, dirt and coins stay single.
		for (int i = Constants.row + Constants.ScreenTopRow - 1; i >= Constants.ScreenTopRow; --i) {
			for (int j = 0; j < Constants.col; ++j) {
				m_row = i % Constants.row;
				if (j > 0
						&& square_list[m_row][j].getKind() == square_list[m_row][j - 1]
								.getKind()
						&& square_list[m_row][j].getKind() > 1
						&& square_list[m_row][j].getKind() < 7
						&& square_list[m_row][j].inStateWeakStand()
						&& square_list[m_row][j - 1].inStateWeakStand()) {
					mergeSquares(m_row * 100 + j, m_row * 100 + j - 1);
				}
				// The bottom true row gets no down-link, because its getDOWNRow slot wraps to the
				// top row.
				if (i < Constants.row + Constants.ScreenTopRow - 1) {
					n_row = getDOWNRow(m_row);
					if (square_list[m_row][j].getKind() == square_list[n_row][j]
							.getKind()
							&& square_list[m_row][j].getKind() > 1
							&& square_list[m_row][j].getKind() < 7
							&& square_list[m_row][j].inStateWeakStand()
							&& square_list[n_row][j].inStateWeakStand()) {
						mergeSquares(m_row * 100 + j, n_row * 100 + j);
					}
				}
			}
		}

		// Stores each root in mSet, so later lookups take one step; dead squares get -1 here.
		for (int j = 0; j < Constants.col; ++j) {
			for (int i = Constants.row + Constants.ScreenTopRow - 1; i >= Constants.ScreenTopRow; --i) {
				m_row = i % Constants.row;
				square_list[m_row][j].mSet = getGrandestFather(m_row * 100 + j);
			}
		}

		// Only stable squares in the bottom row start support, and the flag goes on both the
		// square and its root.
		for (int j = 0; j < Constants.col; ++j) {
			int t = (Constants.row + Constants.ScreenTopRow - 1)
					% Constants.row;
			t = t * 100 + j;
			if (square_list[t / 100][t % 100].inStateStable()) {
				support[t / 100][t % 100] = true;
				t = getGrandestFather(t);
				support[t / 100][t % 100] = true;
			}
		}

		// Support passes from a group to the group of the square directly above when both are
		// weak-standing. Columns run one after another, so a group that gains support through a
		// later column is missed in earlier columns; the identical pass below gives those columns
		// another chance.
		for (int j = 0; j < Constants.col; ++j) {
			for (int i = Constants.row + Constants.ScreenTopRow - 1; i > Constants.ScreenTopRow; --i) {
				m_row = i % Constants.row;
				n_row = getUPRow(m_row);
				if (square_list[m_row][j].inStateWeakStand()
						&& square_list[n_row][j].inStateWeakStand()) {
					int t = m_row;
					t = t * 100 + j;
					t = getGrandestFather(t);
					int t2 = n_row * 100 + j;
					t2 = getGrandestFather(t2);
					if (support[t / 100][t % 100])
						support[t2 / 100][t2 % 100] = true;
				}
			}
		}

		for (int j = 0; j < Constants.col; ++j) {
			for (int i = Constants.row + Constants.ScreenTopRow - 1; i > Constants.ScreenTopRow; --i) {
				m_row = i % Constants.row;
				n_row = getUPRow(m_row);
				if (square_list[m_row][j].inStateWeakStand()
						&& square_list[n_row][j].inStateWeakStand()) {
					int t = m_row;
					t = t * 100 + j;
					t = getGrandestFather(t);
					int t2 = n_row * 100 + j;
					t2 = getGrandestFather(t2);
					if (support[t / 100][t % 100])
						support[t2 / 100][t2 % 100] = true;
				}
			}
		}

		// Rows run from the bottom up, and each step updates the upper square n_row of the pair,
		// so the bottom true row itself is never an n_row here.
		for (int i = Constants.row + Constants.ScreenTopRow - 1; i > Constants.ScreenTopRow; --i) {
			for (int j = 0; j < Constants.col; ++j) {
				m_row = i % Constants.row;
				n_row = getUPRow(m_row);
				if (square_list[n_row][j].inStateNoDead()) {
					if (checkSupport(n_row, j)) {
						square_list[n_row][j].state = Square.STABLE;
						if (square_list[n_row][j].checkCrush
								&& square_list[n_row][j].getKind() != 2) {
							// CHECKING only counts the connected group without marking it; marking
							// and scoring (10 per square, e.g. 5 squares give 50) happen only when
							// at least 4 are connected.
							int n = signSameColorWith(n_row, j, Square.CHECKING);
							if (n >= 4) {
								square_list[n_row][j].state = Square.DIEING;
								signSameColorWith(n_row, j, Square.DIEING);
								Hero.score += n * Hero.BASIC_SCORE_BONUS;
							}
							// Cleared whether or not the group scored, so each set flag triggers
							// the count once.
							square_list[n_row][j].checkCrush = false;
						}
					} else {
						// An unsupported stable square starts SHAKING; a SHAKING2 square trades
						// places with a DEAD square below it, or goes back to STABLE otherwise.
						if (square_list[n_row][j].inStateStable())
							square_list[n_row][j].state = Square.SHAKING;
						if (square_list[n_row][j].state == Square.SHAKING2) {
							if (square_list[m_row][j].state == Square.DEAD) {
								swap(m_row, j, n_row, j);
							} else {
								square_list[n_row][j].state = Square.STABLE;
								square_list[n_row][j].shaking_counter = 0;
							}
						}
					}
				}
			}
		}
		// Every square in each true row except the top one gets its fall step, with its true row
		// and column.
		for (int i = Constants.row + Constants.ScreenTopRow - 1; i > Constants.ScreenTopRow; --i) {
			for (int j = 0; j < Constants.col; ++j) {
				m_row = i % Constants.row;
				n_row = getDOWNRow(m_row);
				square_list[m_row][j].fallAble(i, j);
			}
		}
	}

	/**
	 * Resets the hero, refills the board and restarts at row 0, then raises stage, so the
	 * threshold in draw moves up with it.
	 */
	public void addStage() {
		Constants.mGame.mHero.initHero();
		reInit();
		Constants.stage++;
	}

	/**
	 * Game logic runs before painting, so the frame shows this update; while paused only painting
	 * happens.
	 */
	public void draw(Canvas mCanvas) {
		if (!Constants.isGamePause) {
			// For example, if STAGE_LAYERS were 50, stage 1 would end once the top row reaches 50.
			if (Constants.ScreenTopRow >= Constants.STAGE_LAYERS
					* Constants.stage) {
				this.addStage();
			}
			checkAndFallSquares();
		}

		mCanvas.drawColor(Constants.res.getColor(R.color.deepskyblue));

		// Cycles through the five loaded backlands as the stage grows.
		bitmap_backland = bitmap_backlands[Constants.stage % 5];

		mCanvas.drawBitmap(bitmap_background, (int) (Constants.x_base - Square
				.getWidth() * 2), Constants.ScreenHeight / 8, mPaintOutline);
		mCanvas.drawBitmap(bitmap_backland, (int) (Constants.x_base - Square
				.getWidth() / 2), Constants.ScreenHeight / 8, mPaintOutline);
		for (int i = 0; i < Constants.row; ++i) {
			for (int j = 0; j < Constants.col; ++j) {
				square_list[i][j].draw(mCanvas, mPaintSquare);
			}
		}
		// The frame runs from half a square left of x_base to 8.5 widths right of it, the same
		// nine widths as the backland, padded by half the stroke.
		mCanvas.drawRect(
				(int) (Constants.x_base - w / 2 - Square.getWidth() / 2),
				Constants.ScreenHeight / 8 - w,
				(int) (Constants.x_base + Square.getWidth() * 17 / 2.f + w / 2),
				Constants.ScreenHeight - w, mPaintOutline);
	}
}
