/*
 * Plays easy levels end to end. Each test seeds saved progress, launches a level through the
 * menus, then plays or forces the outcome by setting lives, score or time on the board, and reads
 * the end panel and saved preferences. End-panel lines are children of frameCondition; a
 * TextViewImage line holds its icon at index 0 and its text at index 1.
 */
package com.pribelix.crushit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import controls.TextViewImage;

import listener.GameListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest extends GameTestSupport {

    /**
     * Goes through shown rather than findViewById because these ids recur in several layouts and
     * only the visible copy counts.
     */
    private String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    private ViewGroup endLines() {
        return (ViewGroup) shown(R.id.frameCondition);
    }

    private int iconOf(int line) {
        ImageView icon = (ImageView) ((TextViewImage) endLines().getChildAt(line)).getChildAt(0);
        // Compares drawables by the resource id Robolectric recorded when it created them.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private String textOf(int line) {
        return ((TextView) ((TextViewImage) endLines().getChildAt(line)).getChildAt(1)).getText().toString();
    }

    @Test
    public void theHintCountsThePopsLeft() {
        // Saving two available levels lets launchEasyLevel step to level 2, which would otherwise
        // be locked.
        saveEasyLevelsAvailable(2);
        startApp();
        launchEasyLevel(2);
        String popsLeft = activity.getString(R.string.txtNbPopLeft);
        waitUntil("the hint", () -> text(R.id.txtBRight).equals(popsLeft + "\n10"));
        // Passes once the count has moved off ten while the label stays in front of it.
        waitUntil("pops counted", () -> text(R.id.txtBRight).startsWith(popsLeft) && !text(R.id.txtBRight).endsWith("\n10"));
    }

    @Test
    public void aWinUnlocksTheNextLevelWhichIsSavedAndPlayedNext() {
        startApp();
        launchEasyLevel(1);
        tapSquaresUntilTheEnd();

        assertEquals("YOU WIN", text(R.id.labEtat));
        assertTrue(((TextView) endLines().getChildAt(0)).getText().toString().endsWith(" 2"));
        assertTrue(textOf(1).startsWith(activity.getString(R.string.txtNbPop)));
        assertEquals(R.drawable.arrow_next_lvl, shadowOf(shown(R.id.btRestart).getBackground()).getCreatedFromResId());
        assertEquals(2, activity.getSharedPreferences("saveProgress", 0).getInt("lvlMaxAvailable_1", 0));

        click(R.id.btRestart);
        waitForState(GameListener.eStateGame.waitStartGame);
        // Keys count from zero, so level 2 is Lvl1, and the next level waits for its start tap.
        assertEquals("Lvl1", board().getKeyHConfigLvl());
        assertTrue(isShown(R.id.labTouch));

        // the next start finds the level available
        controller.pause().stop().destroy();
        // A fresh start reads the saved progress, and the level menu opens on level 2, the highest
        // available.
        startApp();
        click(R.id.labLevel);
        click(R.id.labEasy);
        waitUntil("the level menu", () -> isShown(R.id.labLvl));
        assertEquals("Level 02", text(R.id.labLvl));
    }

    @Test
    public void aLossListsEachConditionAndRestartReplaysTheLevel() {
        saveEasyLevelsAvailable(4);
        startApp();
        launchEasyLevel(3);
        // Setting no lives left forces the loss without playing.
        board().setNbLife(0);
        waitUntil("the end panel", () -> isShown(R.id.endGamePanel));
        assertEquals("GAME OVER", text(R.id.labEtat));
        assertEquals(R.drawable.icone_fail, iconOf(0));
        assertEquals(activity.getString(R.string.txtScore) + " = 200", textOf(0));
        assertEquals(R.drawable.icone_valider, iconOf(1));
        assertEquals(activity.getString(R.string.txtPercentBoardMax) + " = 80%", textOf(1));

        click(R.id.btRestart);
        waitForState(GameListener.eStateGame.run);
        // Restart keeps the same level, Lvl2 being level 3.
        assertEquals("Lvl2", board().getKeyHConfigLvl());

        // a finish square that can no longer appear ends the level, marked as such
        board().setNbLife(0);
        waitUntil("the end panel", () -> isShown(R.id.endGamePanel));
        click(R.id.btHome);
        launchEasyLevel(4);
        board().setTimeLvl(10000);
        waitUntil("the end panel", () -> isShown(R.id.endGamePanel));
        assertEquals(R.drawable.icone_fail, iconOf(0));
        // The expected text has the Star string in place of the token toto, built the same way the
        // app builds it.
        String impossible = activity.getString(R.string.txtFinishSquareImpossible).replaceFirst("toto", activity.getString(R.string.Star));
        assertTrue(textOf(0).endsWith(impossible));
    }

    @Test
    public void winningTheLastLevelShowsAllLevelsWon() {
        saveEasyLevelsAvailable(5);
        startApp();
        launchEasyLevel(5);
        // The test expects a score of 300 to meet the goal of level 5, the last easy level.
        board().setScore(300);
        waitUntil("the end panel", () -> isShown(R.id.endGamePanel));
        assertEquals("YOU WIN", text(R.id.labEtat));
        assertEquals(activity.getString(R.string.txtWinAllLvl), ((TextView) endLines().getChildAt(0)).getText().toString());
    }
}
