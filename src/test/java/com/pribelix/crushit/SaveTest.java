/*
 * Robolectric tests of what the app keeps between runs, driven through the activity lifecycle by
 * GameTestSupport's controller and helpers. One test seeds a version-0 progress store and starts
 * the app. It checks that the single level count is split over the easy and normal menus,
 * rewritten as version 1 on pause, and read back after a restart. Another pauses a running
 * survival game and checks that a new start restores it paused with the same score, free-square
 * list and board textures. The last covers the back key's quit dialog during a game.
 */
package com.pribelix.crushit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;

import listener.GameListener;
import listener.ViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveTest extends GameTestSupport {

    /**
     * Scene file under the app's data folder, resolved against the test's working directory; both
     * game-saving tests expect it to exist once the game has been paused or quit.
     */
    private static final File SCENE = new File("data/data/com.pribelix.crushit/assets/Configuration/CrushIt.j3o");

    /**
     * The store the app reads on start and writes on pause; mode 0 is MODE_PRIVATE. Writing to it
     * before startApp is how a test seeds an old save.
     */
    private SharedPreferences progress() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("saveProgress", 0);
    }

    /**
     * Opens one difficulty's level menu and returns the text of its labLvl label, which the tests
     * compare with the unlocked count. Two back presses, one per menu opened, return to the main
     * menu so the next call can open it again.
     */
    private String levelMenuLabel(int difficulty) {
        click(R.id.labLevel);
        click(difficulty);
        waitUntil("the level menu", () -> isShown(R.id.labLvl));
        String label = ((TextView) shown(R.id.labLvl)).getText().toString();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play(50);
        return label;
    }

    /**
     * A version-0 save holds one lvlMaxAvailable for all difficulties; from 15 the tests expect 11
     * for easy and 5 for normal, the latter shown zero-padded as Level 05.
     */
    @Test
    public void progressOfTheOldFormatIsSplitAcrossDifficultiesAndSavedAgain() {
        progress().edit().putInt("version", 0).putInt("lvlMaxAvailable", 15).putInt("best", 77)
                .putBoolean("bmusic", false).commit();
        startApp();
        assertEquals(77, board().getBest());
        assertFalse(board().getBmusic());
        assertEquals("Level 11", levelMenuLabel(R.id.labEasy));
        assertEquals("Level 05", levelMenuLabel(R.id.labNormal));

        // Pausing saves: the store then reads version 1, has a lvlMaxAvailable_<ordinal> key per
        // difficulty, keeps best, and no longer holds the old single key.
        controller.pause();
        assertEquals(1, progress().getInt("version", 0));
        assertEquals(11, progress().getInt("lvlMaxAvailable_" + ViewListener.eDifficult.easy.ordinal(), 0));
        assertEquals(5, progress().getInt("lvlMaxAvailable_" + ViewListener.eDifficult.normal.ordinal(), 0));
        assertEquals(77, progress().getInt("best", 0));
        assertFalse(progress().contains("lvlMaxAvailable"));

        // A second start reads only the converted keys, so normal must still show level 05 with no
        // old count left to split.
        controller.stop().destroy();
        startApp();
        assertEquals("Level 05", levelMenuLabel(R.id.labNormal));
    }

    @Test
    public void aGameThatLosesTheFocusIsSavedAndRestoredPaused() {
        startApp();
        startSurvival();
        // A square is freed and scored before the pause, so the restored values differ from a
        // fresh game's; the second waitForSquare makes sure the board holds a square again.
        int index = waitForSquare();
        tapCell(index);
        waitUntil("the square freed", () -> board().ContainFreeSquareList(index) && board().getScore() > 0);
        waitForSquare();

        // Score and free-square count are read right after the pause, before the activity is
        // destroyed, to compare with the restored game.
        controller.pause();
        assertEquals(GameListener.eStateGame.pause, board().getStateGame());
        assertTrue(SCENE.isFile());
        int score = board().getScore();
        int free = board().sizeFreeSquareList();
        controller.stop().destroy();

        // A new activity restores the saved game; labTouch is the tap-to-start overlay the
        // restored game waits on.
        startApp(R.id.labTouch);
        assertEquals(GameListener.eStateGame.pause, board().getStateGame());
        assertEquals(ViewListener.eTypeGame.survival, board().getCurrentTypeGame());
        assertEquals(score, board().getScore());
        assertEquals(free, board().sizeFreeSquareList());
        // The board has 64 cells, so with, say, 60 free squares exactly 4 cells must show a
        // texture other than the empty one.
        assertEquals(64 - free, countOccupiedCells());

        // Unlike a new game, which starts from score 0, resuming the restored game keeps the saved
        // score.
        tapToStart();
        assertEquals(score, board().getScore());
    }

    /**
     * Counts cells whose texture is not offwhiteText, the texture a freed cell shows.
     */
    private int countOccupiedCells() {
        int occupied = 0;
        for (int index = 0; index < 64; index++) {
            if (!textureAt(index).equals("offwhiteText")) {
                occupied++;
            }
        }
        return occupied;
    }

    /**
     * During a game, back opens a quit dialog: No returns to the state the game was in, and Yes
     * finishes the activity after saving.
     */
    @Test
    public void backInGamePausesAndAsksToQuit() {
        startApp();
        startSurvival();
        // a game paused by its button stays paused after No
        click(R.id.stateGameBt);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play(50);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        play(50);
        assertEquals(GameListener.eStateGame.pause, board().getStateGame());
        click(R.id.stateGameBt);

        // Back on a running game pauses it at once, while the dialog is open; No then sets it
        // running again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play(50);
        assertEquals(GameListener.eStateGame.pause, board().getStateGame());
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        play(50);
        assertEquals(GameListener.eStateGame.run, board().getStateGame());

        // Yes finishes the activity; the scene file and the saveInGame type show the survival game
        // was saved on the way out.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play(50);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        play(50);
        assertTrue(activity.isFinishing());
        assertTrue(SCENE.isFile());
        assertEquals(ViewListener.eTypeGame.survival.ordinal(),
                RuntimeEnvironment.getApplication().getSharedPreferences("saveInGame", 0).getInt("currentTypeGame", 0));
    }
}
