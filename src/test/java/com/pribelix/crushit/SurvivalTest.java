/*
 * Robolectric tests of the survival mode played through the real activity, using GameTestSupport
 * to click views, tap board cells and wait on the game loop. Each test starts the app and a
 * survival game, then pushes the board data through setters for score, lives, level or timers to
 * bring on the case it checks. These cases are bombs at given scores, malus squares from level 3,
 * or a game over. Each test then waits until the board and the views show the result. Audio is
 * checked by the status of the music node only.
 */
package com.pribelix.crushit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jme3.audio.AudioNode;
import com.jme3.audio.AudioSource;

import listener.GameListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest extends GameTestSupport {

    @Test
    public void tapToStartResetsTheBoardAndShowsTheHud() {
        startApp();
        click(R.id.labSurvival);
        waitUntil("the start overlay", () -> isShown(R.id.labTouch));
        // the demo fills the board while it waits
        waitUntil("the demo", () -> board().sizeFreeSquareList() < 64);

        // Starting resets what the demo left: score 0, 3 lives, and a score text ending in six
        // zeros because it is zero-padded to six digits.
        tapToStart();
        waitUntil("the HUD", () -> isShown(R.id.lifeLayout) && isShown(R.id.frameScores));
        assertEquals(0, board().getScore());
        assertEquals(3, board().getNbLife());
        assertTrue(((TextView) shown(R.id.txtScore)).getText().toString().endsWith("000000"));
        assertFalse(isShown(R.id.labTouch));
    }

    @Test
    public void squaresAppearSpreadAndFreezeAndTheLevelRises() {
        startApp();
        startSurvival();
        waitForSquare();
        // Freezing is checked both by the board's freeze count and by a cell showing freezeText,
        // so the count and the textures must agree.
        waitUntil("a frozen square", () -> board().getCurrentNbFreeze() > 0 && cellWithTexture("freezeText") >= 0);

        board().setTimeLvl(100);
        waitUntil("level 2", () -> board().getCurrentLvl() >= 2);
    }

    @Test
    public void tappingASquareFreesItAndScores() {
        startApp();
        startSurvival();
        int index = waitForSquare();
        // Expected points, read before the tap while the square exists: a child square is worth
        // half, cut to an int, so 15 points give (int) 7.5 = 7.
        int squareScore = (int) (squareAt(index).getSquareScore() * (squareAt(index).isChild() ? 0.5f : 1f));

        tapCell(index);
        waitUntil("the square freed", () -> board().ContainFreeSquareList(index));
        assertEquals("offwhiteText", textureAt(index));
        assertEquals(squareScore, board().getScore());
        // The HUD shows the score zero-padded to six digits, e.g. 7 as 000007, and may update
        // after the board does, hence the wait.
        waitUntil("the score shown", () -> ((TextView) shown(R.id.txtScore)).getText().toString().endsWith(String.format("%06d", squareScore)));
    }

    @Test
    public void bombsClearTheirNeighboursRowsAndBoard() {
        startApp();
        startSurvival();
        // a normal bomb comes with 500 points in total
        board().setScore(500);
        waitUntil("a normal bomb", () -> cellWithTexture("normalBomb") >= 0);
        int bomb = cellWithTexture("normalBomb");
        int before = board().getScore();
        tapCell(bomb);
        // A normal bomb gives at least 100 points and frees its whole row and column: for bomb
        // cell 19 the row is 16 to 23 (19 / 8 * 8 = 16) and the column is 3, 11, ..., 59 (19 % 8 =
        // 3).
        waitUntil("the bomb's bonus", () -> board().getScore() >= before + 100);
        for (int cpt = 0; cpt < 8; cpt++) {
            assertTrue(board().ContainFreeSquareList(bomb / 8 * 8 + cpt));
            assertTrue(board().ContainFreeSquareList(bomb % 8 + cpt * 8));
        }
        // The bonus also adds a popup view to frameBonusScore.
        waitUntil("a score popup", () -> ((ViewGroup) activity.findViewById(R.id.frameBonusScore)).getChildCount() > 0);

        // a big bomb at 2000 points clears the whole board
        board().setScore(2000);
        waitUntil("a big bomb", () -> cellWithTexture("bigBomb") >= 0);
        waitForSquare();
        tapCell(cellWithTexture("bigBomb"));
        // The board clear is seen through the score, at least 300 above the 2000 set, and through
        // no big bomb being left.
        waitUntil("the board cleared", () -> board().getScore() >= 2300);
        assertEquals(-1, cellWithTexture("bigBomb"));

        // the little bomb comes with time from level 2 and clears its neighbours
        board().setCurrentLvl(2);
        // A zero timer makes the next little bomb due at once instead of after its usual wait.
        board().setTimeNextLittleBomb(0);
        waitUntil("a little bomb", () -> cellWithTexture("littleBomb") >= 0);
        int little = cellWithTexture("littleBomb");
        int score = board().getScore();
        tapCell(little);
        // Its bonus is at least 50 and its own cell ends free.
        waitUntil("the little bomb's bonus", () -> board().getScore() >= score + 50);
        assertTrue(board().ContainFreeSquareList(little));
    }

    @Test
    public void malusAppearsVanishesAndCostsScoreAndLife() {
        startApp();
        startSurvival();
        // Malus squares, drawn with the skull texture, need level 3.
        board().setCurrentLvl(3);
        waitUntil("a malus", () -> cellWithTexture("skull") >= 0);
        int malus = cellWithTexture("skull");
        int score = board().getScore();

        tapCell(malus);
        waitUntil("a life lost", () -> board().getNbLife() == 2);
        // A tapped malus costs 50 points and one of the 3 lives; the heart at child index 2 of
        // lifeLayout switches to the disabled drawable.
        assertEquals(score - 50, board().getScore());
        View heart = ((ViewGroup) shown(R.id.lifeLayout)).getChildAt(2);
        waitUntil("the heart off", () -> shadowOf(((android.widget.ImageView) heart).getDrawable()).getCreatedFromResId() == R.drawable.coeurdisabled);

        // an untouched malus goes away after its display time (the next one is made due now)
        board().putHCurrentTimeToGenerateMalus("skull", -1f);
        waitUntil("another malus", () -> cellWithTexture("skull") >= 0);
        int next = cellWithTexture("skull");
        // Left untouched, the malus cell loses its skull texture and is back in the free list.
        waitUntil("the malus gone", () -> !textureAt(next).equals("skull"));
        assertTrue(board().ContainFreeSquareList(next));
    }

    @Test
    public void pauseAndMusicButtons() {
        startApp();
        startSurvival();
        // The Music node is judged by status alone: playing, pausing and stopping set it without
        // any sound device.
        AudioNode music = (AudioNode) app().getBoardNode().getChild("Music");
        assertEquals(AudioSource.Status.Playing, music.getStatus());

        // The pause button pauses both the game and the music and swaps its icon to play; a second
        // click brings both back.
        click(R.id.stateGameBt);
        assertEquals(GameListener.eStateGame.pause, board().getStateGame());
        assertEquals(AudioSource.Status.Paused, music.getStatus());
        assertEquals(R.drawable.icone_play, shadowOf(shown(R.id.stateGameBt).getBackground()).getCreatedFromResId());
        click(R.id.stateGameBt);
        assertEquals(GameListener.eStateGame.run, board().getStateGame());
        assertEquals(AudioSource.Status.Playing, music.getStatus());

        // The music button only pauses the music, clears the music flag and shows the music-off
        // icon, while the game keeps running.
        click(R.id.stateMusicBt);
        assertFalse(board().getBmusic());
        assertEquals(AudioSource.Status.Paused, music.getStatus());
        assertEquals(R.drawable.icone_music_off, shadowOf(shown(R.id.stateMusicBt).getBackground()).getCreatedFromResId());
        click(R.id.stateMusicBt);
        assertTrue(board().getBmusic());
        assertEquals(AudioSource.Status.Playing, music.getStatus());
    }

    @Test
    public void gameOverShowsTheScoreKeepsTheBestAndRestarts() {
        startApp();
        startSurvival();
        // No lives left ends the game: the end panel shows GAME OVER and the score, which becomes
        // the best and is written to saveProgress at once.
        board().setScore(1234);
        board().setNbLife(0);
        waitUntil("the end panel", () -> isShown(R.id.endGamePanel));
        assertEquals("GAME OVER", ((TextView) shown(R.id.labEtat)).getText().toString());
        ViewGroup lines = (ViewGroup) shown(R.id.frameCondition);
        assertTrue(((TextView) lines.getChildAt(0)).getText().toString().endsWith(" 1234"));
        assertEquals(1234, board().getBest());
        assertEquals(1234, activity.getSharedPreferences("saveProgress", 0).getInt("best", 0));

        // restarts run again at once; the third one shows the interstitial and waits for a tap
        for (int restart = 1; restart <= 3; restart++) {
            click(R.id.btRestart);
            // Each of the first two restarts is ended again with no lives so the next restart can
            // be clicked; after the third, the lose count is back to 0.
            GameListener.eStateGame expected = restart < 3 ? GameListener.eStateGame.run : GameListener.eStateGame.waitStartGame;
            waitForState(expected);
            if (restart < 3) {
                board().setNbLife(0);
                waitUntil("the end panel", () -> isShown(R.id.endGamePanel));
            }
        }
        assertEquals(0, board().getNbLoose());

        tapToStart();
        board().setNbLife(0);
        waitUntil("the end panel", () -> isShown(R.id.endGamePanel));
        // From the end panel, home goes back to the main menu, where the survival button shows
        // again.
        click(R.id.btHome);
        waitUntil("the main menu", () -> isShown(R.id.labSurvival));
    }
}
