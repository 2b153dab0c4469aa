/*
 * Starts the app in Robolectric and checks that the main menu shows its Survival, Level and Quit
 * entries while the board still waits for a game to start.
 */
package com.pribelix.crushit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import listener.GameListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends GameTestSupport {

    @Test
    public void startShowsTheMainMenu() {
        startApp();

        assertTrue(isShown(R.id.labSurvival));
        assertTrue(isShown(R.id.labLevel));
        assertTrue(isShown(R.id.labQuit));
        assertEquals(GameListener.eStateGame.waitStartGame, board().getStateGame());
    }
}
