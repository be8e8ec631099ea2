/*
 * Runs a 2048 board held in a 4x4 int array, where 0 is an empty cell, and mirrors it into a grid
 * of TextViews after every change. Touch input on the grid becomes one of four directions. swipe
 * reads each row or column through row and col, so one slide routine serves all directions, and
 * slide adds to the score as merges happen. In pose mode the score label counts quick taps; at
 * five it hands over to the application and closes the game.
 */
package com.selsaria.tool.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The 2048 mini-game: a 4x4 board, a swipe slides every tile that way and merges two equal
 * neighbours into one of double value (each tile merges at most once per swipe), the merged value
 * is added to the score, and a 2 (one time in ten a 4) appears on an empty cell after each swipe
 * that changed the board. The game is over when the board is full and no two neighbours are equal.
 * <p>
 * Opened with pose = true, or started from the launcher (the disguise's alias), it is the app's
 * front: tapping the score five times in a row (each tap within 1.5 s of the last) leaves the game
 * for the lock through LibApplication.AppPose().
 */
public class LibGameActivity extends AppCompatActivity {
    private static final String EXTRA_POSE = "pose";
    private static final int SIZE = 4;
    private static final int RULE_TAPS = 5;
    private static final long RULE_GAP = 1500;

    static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;

    /**
     * board[r][c] holds the tile value, 0 for empty; newGame replaces the whole array.
     */
    int[][] board = new int[SIZE][SIZE];
    int score;
    boolean over;
    /**
     * Shared by tile placement and the choice between 2 and 4.
     */
    Random random = new Random();

    private boolean pose;
    /**
     * taps counts the current run of score taps, and lastTap is the uptime of the last tap.
     */
    private int taps;
    private long lastTap;
    /**
     * Finger position at ACTION_DOWN, compared at ACTION_UP to find the swipe.
     */
    private float downX, downY;

    private GridLayout gridBoard;
    private TextView tvScore, tvOver;
    private final TextView[][] cells = new TextView[SIZE][SIZE];

    /**
     * pose true makes five quick score taps lead to the lock.
     */
    public static void lunch(Activity activity, boolean pose) {
        Intent intent = new Intent();
        intent.setClass(activity, LibGameActivity.class);
        intent.putExtra(EXTRA_POSE, pose);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A launcher start carries ACTION_MAIN, so it turns pose on even without the extra.
        pose = intent.getBooleanExtra(EXTRA_POSE, false) || Intent.ACTION_MAIN.equals(intent.getAction());
        // Started from the launcher alias the splash did not run: the library's init (with its
        // checks) runs here once.
        if (pose && !Hawk.isBuilt()) {
            LibHelper.init();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_act_game);
        initUI();
        initListener();
        // Runs only after the cell views exist, because newGame renders at once.
        newGame();
    }

    private void initUI() {
        gridBoard = findViewById(R.id.game_board);
        tvScore = findViewById(R.id.game_score);
        tvOver = findViewById(R.id.game_over);
        float density = getResources().getDisplayMetrics().density;
        // A 4 dp margin on each side of every cell.
        int margin = (int) (density * 4);
        // At most 72dp a cell, and the board keeps 16dp from each side on narrow screens.
        int cell = Math.min((int) (density * 72), (getResources().getDisplayMetrics().widthPixels - (int) (density * 40)) / SIZE - 2 * margin);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                TextView tv = new TextView(this);
                // Starting text look; render resets the size and colour for each value.
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(24);
                tv.setTextColor(0xFF3C3A32);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(r), GridLayout.spec(c));
                // Example: at density 2 on a 720 px wide screen, (720 - 80) / 4 - 16 = 144, equal
                // to the 144 px cap. On a 540 px screen, (540 - 80) / 4 - 16 = 99, so cells are 99
                // px.
                lp.width = cell;
                lp.height = cell;
                lp.setMargins(margin, margin, margin, margin);
                gridBoard.addView(tv, lp);
                cells[r][c] = tv;
            }
        }
    }

    private void initListener() {
        // The listener consumes every event by returning true and only looks at DOWN and UP.
        gridBoard.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A move shorter than 30 dp on both axes is ignored, so a tap doesn't count as a
                // swipe.
                float min = getResources().getDisplayMetrics().density * 30;
                if (Math.max(Math.abs(dx), Math.abs(dy)) >= min) {
                    // The larger axis wins: dx = 80, dy = -50 is a right swipe. A tie goes to the
                    // vertical branch.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        swipe(dx > 0 ? RIGHT : LEFT);
                    } else {
                        swipe(dy > 0 ? DOWN : UP);
                    }
                }
            }
            return true;
        });
        findViewById(R.id.game_restart).setOnClickListener(v -> newGame());
        tvScore.setOnClickListener(v -> onScoreTap());
    }

    void newGame() {
        // A fresh array, so nothing from the old game stays; score and over are reset with it.
        board = new int[SIZE][SIZE];
        score = 0;
        over = false;
        // Two starting tiles; on an empty board both always land.
        addTile();
        addTile();
        render();
    }

    /**
     * One swipe: slides and merges, then a new tile and the game-over test, only if something
     * moved. Returns whether the board changed.
     */
    boolean swipe(int dir) {
        // After game over every swipe is ignored until newGame.
        if (over) {
            return false;
        }
        boolean moved = false;
        for (int i = 0; i < SIZE; i++) {
            // Copies one line out so slide can work on a plain array.
            int[] line = new int[SIZE];
            for (int j = 0; j < SIZE; j++) {
                line[j] = board[row(dir, i, j)][col(dir, i, j)];
            }
            int[] merged = slide(line);
            for (int j = 0; j < SIZE; j++) {
                // Only changed cells are written, and any difference marks the swipe as moved. A
                // swipe that changes nothing, such as one against a wall, adds no tile.
                if (board[row(dir, i, j)][col(dir, i, j)] != merged[j]) {
                    moved = true;
                    board[row(dir, i, j)][col(dir, i, j)] = merged[j];
                }
            }
        }
        if (moved) {
            addTile();
            // Checked only after a tile was added, since only a changed board can have become
            // stuck.
            over = !canMove();
        }
        render();
        return moved;
    }

    /**
     * Line i read from the side the tiles move to: j = 0 is the cell they reach first.
     */
    private int row(int dir, int i, int j) {
        switch (dir) {
            case UP:
                return j;
            case DOWN:
                return SIZE - 1 - j;
            default:
                return i;
        }
    }

    /**
     * Works together with row. For RIGHT and i = 1, j runs over columns 3, 2, 1, 0 of row 1; for
     * UP and i = 2, it runs over rows 0 to 3 of column 2.
     */
    private int col(int dir, int i, int j) {
        switch (dir) {
            case LEFT:
                return j;
            case RIGHT:
                return SIZE - 1 - j;
            default:
                return i;
        }
    }

    /**
     * Packs the non-zero tiles to the front; two equal neighbours become one tile of their sum,
     * and the result does not merge again in this swipe (2,2,2,2 gives 4,4).
     */
    private int[] slide(int[] line) {
        int[] out = new int[SIZE];
        int n = 0;
        // Tells whether out[n-1] was placed unmerged and may still merge; this enforces the
        // once-per-swipe rule.
        boolean mergeable = false;
        for (int v : line) {
            if (v == 0) {
                continue;
            }
            // Trace of 2,0,2,4: the first 2 is placed, the 0 is skipped, the next 2 merges to 4
            // and clears mergeable, and the 4 is placed beside it. The result is 4,4,0,0 with
            // score +4.
            if (mergeable && out[n - 1] == v) {
                out[n - 1] = v * 2;
                score += v * 2;
                mergeable = false;
            } else {
                out[n++] = v;
                mergeable = true;
            }
        }
        return out;
    }

    private void addTile() {
        // Lists every empty cell and picks one uniformly; a full board gets no tile.
        List<int[]> empty = new ArrayList<>();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (board[r][c] == 0) {
                    empty.add(new int[]{r, c});
                }
            }
        }
        if (!empty.isEmpty()) {
            int[] cell = empty.get(random.nextInt(empty.size()));
            // nextInt(10) == 0 gives a 4 in one case out of ten.
            board[cell[0]][cell[1]] = random.nextInt(10) == 0 ? 4 : 2;
        }
    }

    private boolean canMove() {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                // Checking only the right and lower neighbours covers every adjacent pair once.
                if (board[r][c] == 0
                        || (c + 1 < SIZE && board[r][c] == board[r][c + 1])
                        || (r + 1 < SIZE && board[r][c] == board[r + 1][c])) {
                    return true;
                }
            }
        }
        return false;
    }

    void render() {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                int v = board[r][c];
                cells[r][c].setText(v == 0 ? "" : String.valueOf(v));
                // Values of five digits or more get smaller text so they fit the cell.
                cells[r][c].setTextSize(v >= 10000 ? 17 : 24);
                // 2 and 4 keep dark text on their light tiles; higher values get white text.
                cells[r][c].setTextColor(v > 4 ? 0xFFFFFFFF : 0xFF3C3A32);
                cells[r][c].setBackgroundColor(tileColor(v));
            }
        }
        tvScore.setText("分数 " + score);
        tvOver.setVisibility(over ? View.VISIBLE : View.GONE);
    }

    private int tileColor(int v) {
        switch (v) {
            case 0:
                return 0xFFCDC1B4;
            case 2:
                return 0xFFEEE4DA;
            case 4:
                return 0xFFEDE0C8;
            case 8:
                return 0xFFF2B179;
            case 16:
                return 0xFFF59563;
            case 32:
                return 0xFFF67C5F;
            case 64:
                return 0xFFF65E3B;
            default:
                // Every value from 128 up shares one colour.
                return 0xFFEDC22E;
        }
    }

    /**
     * The disguise's rule: five taps on the score, each within RULE_GAP of the last, open the lock.
     */
    private void onScoreTap() {
        // Outside pose mode the score label does nothing.
        if (!pose) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // uptimeMillis is not affected by clock changes. A tap within 1500 ms of the last extends
        // the run, and a slower one starts a new run of 1. Taps at 0, 1.0, 2.2, 3.0 and 4.4 s
        // reach five, while a 2 s gap resets the count.
        taps = now - lastTap <= RULE_GAP ? taps + 1 : 1;
        lastTap = now;
        if (taps >= RULE_TAPS) {
            // Cleared before handing over, so a new run starts from zero.
            taps = 0;
            LibHelper.getApplication().AppPose();
            finish();
        }
    }
}
