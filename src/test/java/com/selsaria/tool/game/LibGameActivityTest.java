/*
 * Exercises the 2048 game activity, built either from a plain intent or from a launcher intent for
 * the disguise's alias, and drives it through synthetic swipes and clicks. Tests write the board
 * and score fields directly, swipe, and then read back the tiles, the score text and the game-over
 * state. When launched from the alias, five quick taps on the score start the password lock and
 * finish the game. The plain game ignores such taps.
 */
package com.selsaria.tool.game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.R;
import com.selsaria.tool.util.LibAppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2048 game as the tools grid opens it (false) and as the disguise's launcher entry opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibGameActivityTest {
    private Context context;

    @Before
    public void behindTheCheck() {
        // The app context and Hawk are set up before any activity is built.
        context = RuntimeEnvironment.getApplication();
        LibAppUtils.init(context);
        Hawk.init(context).build();
    }

    private LibGameActivity game(Intent intent) {
        return Robolectric.buildActivity(LibGameActivity.class, intent).setup().get();
    }

    private static Intent plain() {
        return new Intent(RuntimeEnvironment.getApplication(), LibGameActivity.class);
    }

    /** The launcher's intent for the disguise's alias. */
    private static Intent fromLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The component is the alias's name, not LibGameActivity's, and the launcher-only
        // behaviour depends on this intent.
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), "com.velvafen.safe.Game2048"));
        return intent;
    }

    /**
     * A down at (200, 200) and an up 50 ms later, offset by dx and dy. For example, dx -300 and dy
     * 10 make a left swipe, because the horizontal distance dominates.
     */
    private static void swipe(LibGameActivity game, float dx, float dy) {
        View board = game.findViewById(R.id.game_board);
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    /**
     * Counts the non-zero cells.
     */
    private static int tiles(int[][] board) {
        int n = 0;
        for (int[] row : board) {
            for (int v : row) {
                n += v == 0 ? 0 : 1;
            }
        }
        return n;
    }

    @Test
    public void swipesMoveAndMergeTilesAndTheGameEndsWhenNoMoveIsLeft() {
        LibGameActivity game = game(plain());
        assertEquals("a new game starts with two tiles", 2, tiles(game.board));

        // Swiping left turns row 0 (2,2,2,2) into 4,4, not 8, since each tile merges once, and row
        // 1 (0,4,0,4) into 8. The score is 4+4+8 = 16. The tiles 4, 4, 8, 8 plus one new tile make
        // 5.
        game.board = new int[][]{{2, 2, 2, 2}, {0, 4, 0, 4}, {0, 0, 0, 0}, {8, 0, 0, 0}};
        game.score = 0;
        swipe(game, -300, 10);
        assertEquals("each tile merges once per swipe", 4, game.board[0][0]);
        assertEquals(4, game.board[0][1]);
        assertEquals(8, game.board[1][0]);
        assertEquals(8, game.board[3][0]);
        assertEquals(16, game.score);
        assertEquals("a tile is added after the move", 5, tiles(game.board));
        assertEquals("分数 16", ((TextView) game.findViewById(R.id.game_score)).getText().toString());

        // A swipe that moves nothing adds no tile.
        game.board = new int[][]{{2, 0, 0, 0}, {4, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        // Both tiles already sit at the left edge, so the left swipe moves nothing and no tile is
        // added.
        swipe(game, -300, 0);
        assertEquals(2, tiles(game.board));
        // dy 300 swipes down: the 2 and the 4 drop to rows 2 and 3 in their order, and one new
        // tile makes 3.
        swipe(game, 0, 300);
        assertEquals(2, game.board[2][0]);
        assertEquals(4, game.board[3][0]);
        assertEquals(3, tiles(game.board));

        // The last free merge: the new tile (2 or 4) lands in the only empty cell and nothing can move.
        game.board = new int[][]{{2, 2, 8, 16}, {32, 64, 128, 256}, {4, 8, 16, 32}, {32, 64, 128, 256}};
        // Row 0 becomes 4, 8, 16 and the new tile. No cell then equals a neighbour in its row or
        // column, so the game-over view shows.
        swipe(game, -300, 0);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_over).getVisibility());
        int[][] end = game.board;
        // Once the game is over, swipes are ignored and the board stays the very same array.
        swipe(game, 300, 0);
        assertTrue(game.over);
        assertEquals(end, game.board);

        // Restart clears the over flag, deals two fresh tiles and hides the game-over view.
        game.findViewById(R.id.game_restart).performClick();
        assertFalse(game.over);
        assertEquals(2, tiles(game.board));
        assertEquals(View.GONE, game.findViewById(R.id.game_over).getVisibility());
    }

    @Test
    public void fromTheLauncherFiveTapsOnTheScoreOpenTheLock() {
        // Four taps, a 2 s pause, then four more taps start nothing, because the pause restarts
        // the count. The fifth tap of the new run opens the lock.
        LibGameActivity game = game(fromLauncher());
        View score = game.findViewById(R.id.game_score);
        for (int i = 0; i < 4; i++) {
            score.performClick();
        }
        // A pause longer than 1.5 s starts the count again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        for (int i = 0; i < 4; i++) {
            score.performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        score.performClick();
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(lock);
        assertEquals("com.velvafen.safe.ui.password.PasswordLockActivity", lock.getComponent().getClassName());
        // The lock is started with type 1, and the game finishes itself.
        assertEquals(1, lock.getIntExtra("type", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void openedFromTheToolsTheScoreIsOnlyAScore() {
        LibGameActivity game = game(plain());
        // Six taps, more than the five that open the lock from the launcher, still start nothing
        // here.
        for (int i = 0; i < 6; i++) {
            game.findViewById(R.id.game_score).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }
}
