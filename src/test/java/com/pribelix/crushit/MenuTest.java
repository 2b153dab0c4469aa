/*
 * Drives the menus as a user would: entering survival and its demo board, and browsing the level
 * picker with its wrap-around, padlock and long-press repeat. It also checks the level counts of
 * the four difficulties and follows the back key down to the quit dialog. touch and back send raw
 * events, then run the looper briefly so the app's handlers and repeat timer get to act.
 */
package com.pribelix.crushit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import controls.TextViewImage;

import listener.GameListener;
import listener.ViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameTestSupport {

    private String levelLabel() {
        return ((TextView) shown(R.id.labLvl)).getText().toString();
    }

    private LinearLayout levelFrame() {
        return (LinearLayout) shown(R.id.frameLvl);
    }

    /**
     * A y of half the height keeps the touch inside vertically; callers pick x, where 1 lies just
     * inside the left edge and -1000 far outside.
     */
    private void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
        play(10);
    }

    private void back() {
        // Only the key-down is sent; the 50 ms of play lets the app react before the next
        // assertion.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play(50);
    }

    @Test
    public void survivalShowsTheGameWithTheStartOverlay() {
        startApp();
        click(R.id.labSurvival);
        waitUntil("the start overlay", () -> isShown(R.id.labTouch));
        assertEquals(ViewListener.eTypeGame.survival, board().getCurrentTypeGame());
        assertEquals(GameListener.eStateGame.waitStartGame, board().getStateGame());
        // The board has 64 cells, so fewer than 64 free ones means the demo has placed at least
        // one square before the start tap.
        waitUntil("the demo", () -> board().sizeFreeSquareList() < 64);
    }

    @Test
    public void levelMenuBrowsesWrapsAndLaunches() {
        startApp();
        click(R.id.labLevel);
        waitUntil("the difficulty menu", () -> isShown(R.id.labEasy));
        click(R.id.labEasy);
        waitUntil("the level menu", () -> isShown(R.id.labLvl));
        assertEquals(ViewListener.eDifficult.easy, board().getCurrentDifficultLvl());
        assertEquals("Level 01", levelLabel());
        // the first level is available: its goals are listed
        assertTrue(levelFrame().getChildAt(1) instanceof TextViewImage);

        // right steps, and a locked level shows the padlock; launch does nothing there
        click(R.id.btRight);
        assertEquals("Level 02", levelLabel());
        // A locked level shows an ImageView padlock as child 0, instead of the goal lines that
        // start at child 1 for an available level.
        assertTrue(levelFrame().getChildAt(0) instanceof ImageView);
        click(R.id.labLaunch);
        assertTrue(isShown(R.id.labLvl));

        // left wraps from the first level to the last of the five easy levels, right wraps back
        click(R.id.btLeft);
        // From level 2 the first left gives level 1, and the second wraps to level 5.
        click(R.id.btLeft);
        assertEquals("Level 05", levelLabel());
        click(R.id.btRight);
        assertEquals("Level 01", levelLabel());

        // a long press repeats until the finger lifts, or slides off the button
        View right = shown(R.id.btRight);
        touch(right, MotionEvent.ACTION_DOWN, 1);
        // A single down event must step from level 1 to level 3, showing that the repeat runs from
        // a timer.
        waitUntil("repeated steps", () -> levelLabel().equals("Level 03"));
        touch(right, MotionEvent.ACTION_UP, 1);
        play(300);
        // After 300 ms to settle, the label is sampled and must stay unchanged over another 300
        // ms, proving the repeats have stopped.
        String stopped = levelLabel();
        play(300);
        assertEquals(stopped, levelLabel());
        touch(right, MotionEvent.ACTION_DOWN, 1);
        waitUntil("repeated steps", () -> !levelLabel().equals(stopped));
        // Sliding to x = -1000 leaves the button, which must stop the repeat even though the up
        // event also lands outside.
        touch(right, MotionEvent.ACTION_MOVE, -1000);
        touch(right, MotionEvent.ACTION_UP, -1000);
        play(300);
        String slidOff = levelLabel();
        play(300);
        assertEquals(slidOff, levelLabel());

        // Stepping right wraps round, so this loop reaches level 1 from wherever the repeats
        // stopped.
        while (!levelLabel().equals("Level 01")) {
            click(R.id.btRight);
        }
        click(R.id.labLaunch);
        waitUntil("the game", () -> isShown(R.id.labTouch));
        assertEquals("Lvl0", board().getKeyHConfigLvl());
        assertEquals(ViewListener.eTypeGame.lvl, board().getCurrentTypeGame());
    }

    @Test
    public void eachDifficultyHasItsLevels() {
        startApp();
        int[] labels = {R.id.labEasy, R.id.labNormal, R.id.labHard, R.id.labVeryHard};
        // A left press from level 1 wraps to the last level, so these labels give the level
        // counts: five, four, three and three.
        String[] last = {"Level 05", "Level 04", "Level 03", "Level 03"};
        for (int cpt = 0; cpt < labels.length; cpt++) {
            click(R.id.labLevel);
            waitUntil("the difficulty menu", () -> isShown(R.id.labEasy));
            click(labels[cpt]);
            waitUntil("the level menu", () -> isShown(R.id.labLvl));
            // Expects eDifficult to list easy, normal, hard and very hard from index 1, in that
            // order.
            assertEquals(ViewListener.eDifficult.values()[cpt + 1], board().getCurrentDifficultLvl());
            assertEquals("Level 01", levelLabel());
            click(R.id.btLeft);
            assertEquals(last[cpt], levelLabel());
            // Two backs: from the level picker to the difficulty menu, then to the main menu.
            back();
            back();
            waitUntil("the main menu", () -> isShown(R.id.labSurvival));
        }
    }

    @Test
    public void backWalksTheMenusAndAsksToQuit() {
        startApp();
        click(R.id.labLevel);
        click(R.id.labNormal);
        waitUntil("the level menu", () -> isShown(R.id.labLvl));

        back();
        assertTrue(isShown(R.id.labEasy));
        back();
        assertTrue(isShown(R.id.labSurvival));
        back();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog, and the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        play(50);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        click(R.id.labQuit);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exitText), shadowOfDialogMessage(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(isShown(R.id.labSurvival));
    }

    private static String shadowOfDialogMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
