/*
 * Hosts the game engine inside an Android activity and layers the menus, the game HUD, floating
 * score texts and an ad banner in one FrameLayout, switching between them by toggling visibility.
 * onCreate loads one level table per difficulty from XML and gives it to the board data, and
 * layoutDisplay builds every view hidden behind a splash screen. Menu navigation goes through
 * updateStateGameMenu, which also keeps a back stack that the back key pops. Game-state events
 * from the board data drive which views are visible and whether music and animations run. Most
 * view changes are sent through runOnUiThread so that callers on any thread can make them.
 */
package com.pribelix.crushit;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.jme3.app.AndroidHarness;
import com.jme3.input.event.TouchEvent;
import com.jme3.math.Vector2f;
import com.jme3.system.android.AndroidConfigChooser;

import config.ConfigLvl;

import data.DifficultData;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;

import listener.GameListener;
import listener.ViewListener;

import org.w3c.dom.Node;

import tools.GeneralTools;

import view.DifficultMenu;
import view.EndGameLvl;
import view.Game;
import view.LvlMenu;
import view.MainMenu;
import view.Score;
import view.WaitStartGame;

/**
 * Receives menu events as a ViewListener and game events as a GameListener, and keeps the current
 * menu state, the selected level and the ad flag that those callbacks share.
 */
public class MainActivity extends AndroidHarness implements ViewListener, GameListener {

    /**
     * Index of the selected level, -1 until lvlChangedEvent runs with the app present; it forms
     * the "Lvl" key used when entering a game.
     */
    private int currentLvl = -1;
    /**
     * Pixels kept free at the bottom for the banner; the layout listener sets it to 90 on each
     * pass before subtracting it.
     */
    private int heigthAdMob = 0;
    private boolean isOnDebug = false;
    /**
     * Set only while onKeyDown is restoring a previous menu, so that updateStateGameMenu does not
     * push the state it is leaving back onto the stack.
     */
    private boolean isOnReturn = false;
    /**
     * When true, the next requestShowInterstitial shows an ad whatever the loss count is.
     */
    private boolean bDisplaypub = false;
    private FrameLayout gameView;
    private MainMenu mainMenuView;
    private DifficultMenu difficultMenu;
    private LvlMenu lvlView;
    private Game hudGame;
    private Score scoreView;
    private WaitStartGame waitStartView;
    private View splashscreenView;
    private EndGameLvl endGameView;
    private AppBrainBanner appBrainBanner;

    /**
     * Run state saved when an exit request paused a running game; the negative dialog answer
     * restores it and then resets it to pause.
     */
    private GameListener.eStateGame stateGameBeforeRequestExit = GameListener.eStateGame.pause;
    private ViewListener.eStateGameMenu currentStateGameMenu = ViewListener.eStateGameMenu.unknown;
    /**
     * Back stack of menu states; a state is appended each time the menu changes by a forward move,
     * and onKeyDown removes the last entry.
     */
    private List<ViewListener.eStateGameMenu> oldStateGameMenu = new ArrayList<>();

    /**
     * Level tables keyed by difficulty; a difficulty whose XML file is not found has no entry, so
     * get returns null for it.
     */
    private HashMap<ViewListener.eDifficult, DifficultData> HDifficultData = new HashMap<>();

    public MainActivity() {
        // Create an AndroidHarness
        super();
        // Set the application class to run
        appClass = "com.pribelix.crushit.Main";
        // Asks the chooser for the best EGL configuration it can find on the device.
        eglConfigType = AndroidConfigChooser.ConfigType.BEST;
        // Enable verbose logging
        eglConfigVerboseLogging = false;
        // Choose screen orientation
        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Enable MouseEvents being generated from TouchEvents
        mouseEventsEnabled = true;

        // Sets the root java.util.logging logger to INFO, which also covers the engine's loggers.
        LogManager.getLogManager().getLogger("").setLevel(Level.INFO);
    }

    /**
     * Parses the four difficulty files the same way: find the URL, read its main XML node, build a
     * DifficultData from it and store it under the matching difficulty.
     */
    private void initLvl() {
        /***************************** LVL ****************************************/
        URL urlPath = GeneralTools.findUrl("Configuration/configLvlEasy.xml");
        // A missing file only skips that difficulty; the lookups in lvlChangedEvent and
        // typeDifficultChangedEventByLoadData check for null.
        if (urlPath != null) {
            Node childNode = GeneralTools.getMainNodeXml(urlPath);
            DifficultData difficultData = new DifficultData(this);
            difficultData.initConfigLvl(childNode);
            HDifficultData.put(ViewListener.eDifficult.easy, difficultData);
        }

        urlPath = GeneralTools.findUrl("Configuration/configLvlNormal.xml");
        if (urlPath != null) {
            Node childNode = GeneralTools.getMainNodeXml(urlPath);
            DifficultData difficultData = new DifficultData(this);
            difficultData.initConfigLvl(childNode);
            HDifficultData.put(ViewListener.eDifficult.normal, difficultData);
        }

        urlPath = GeneralTools.findUrl("Configuration/configLvlHard.xml");
        if (urlPath != null) {
            Node childNode = GeneralTools.getMainNodeXml(urlPath);
            DifficultData difficultData = new DifficultData(this);
            difficultData.initConfigLvl(childNode);
            HDifficultData.put(ViewListener.eDifficult.hard, difficultData);
        }

        urlPath = GeneralTools.findUrl("Configuration/configLvlVeryHard.xml");
        if (urlPath != null) {
            Node childNode = GeneralTools.getMainNodeXml(urlPath);
            DifficultData difficultData = new DifficultData(this);
            difficultData.initConfigLvl(childNode);
            HDifficultData.put(ViewListener.eDifficult.veryHard, difficultData);
        }
    }

    /**
     * Builds the three menu views, registers this activity for their events and stacks them in the
     * root layout.
     */
    private void initMenuView() {
        /*************************** Main Menu ************************************/
        mainMenuView = new MainMenu(this);
        mainMenuView.updateViewEvent(this);

        /*************************** Lvl Menu *************************************/
        lvlView = new LvlMenu(this);
        lvlView.updateViewEvent(this);
        // A new level menu opens with one level unlocked and level 0 selected, so the goal text is
        // filled before any saved data is loaded.
        lvlView.setLvlMaxAvailable(1);
        lvlChangedEvent(0);

        /************************** Difficult Menu *******************************/
        difficultMenu = new DifficultMenu(this, this);
        difficultMenu.updateViewEvent(this);

        // Children added later are drawn on top; all three are hidden again in layoutDisplay until
        // a menu state selects one.
        frameLayout.addView(mainMenuView);
        frameLayout.addView(difficultMenu);
        frameLayout.addView(lvlView);
    }

    /**
     * Builds the in-game layer: the engine surface at the bottom, then HUD, end screen, score
     * texts, start prompt and banner on top. It also adds a layout listener that measures how much
     * height the board may use.
     */
    private void initGameView() {
        /************************ AppBrain Banner *******************************/
        initAppBrainBanner();

        /*************************** GAME *************************************/

        gameView = new FrameLayout(this);
        scoreView = new Score(this);
        hudGame = new Game(this, (Main) app);
        waitStartView = new WaitStartGame(this, (Main) app);
        endGameView = new EndGameLvl(this);
        endGameView.updateViewEvent(this);

        // view is the harness's rendering surface; it is added first so every overlay is drawn
        // above the game scene.
        gameView.addView(view);
        gameView.addView(hudGame);
        gameView.addView(endGameView);
        gameView.addView(scoreView);
        gameView.addView(waitStartView);

        gameView.addView(appBrainBanner);

        ViewTreeObserver vtoFrameScores = frameLayout.getViewTreeObserver();
        // Runs on every global layout pass, so the board size and score target are recomputed
        // whenever the layout changes.
        vtoFrameScores.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example on a 1920 px high screen: percent is 19.2, and laHeight starts at 1920 -
                // 90 - 19.2 = 1810.8. With a 200 px score frame it becomes 1610.8, which is where
                // that frame is placed. With the state button's bottom at 150 it drops to 1460.8,
                // and after 4 percent (76.8) it ends at 1384.
                float laHeight, percent;
                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);

                // One percent of the screen height, used as a margin unit.
                percent = size.y / 100.0f;
                heigthAdMob = 90;

                laHeight = size.y - heigthAdMob - percent;
                laHeight -= hudGame.findViewById(R.id.frameParent).findViewById(R.id.frameScores).getHeight();

                // The score frame is pinned just above the space kept for the banner.
                hudGame.findViewById(R.id.frameScores).setY(laHeight);
                laHeight -= hudGame.findViewById(R.id.frameParent).findViewById(R.id.stateGameBt).getBottom();
                // percent is recomputed with the same value, so the 4-percent margin below uses
                // the same unit as above.
                percent = size.y / 100.0f;
                laHeight -= (4 * percent);

                ((Main) app).setDispoHeight(laHeight);
                ((Main) app).setBoardTopInPx((hudGame.findViewById(R.id.frameParent).findViewById(R.id.stateGameBt).getBottom() + ((int) (percent)) * 2));

                // The on-screen centre of the score frame is where floating score texts end their
                // flight.
                FrameLayout frameScore = (FrameLayout) hudGame.findViewById(R.id.frameParent).findViewById(R.id.frameScores).findViewById(R.id.frameScore);
                int[] location = new int[2];
                frameScore.getLocationOnScreen(location);
                scoreView.setEndPosX((float) location[0] + frameScore.getWidth() / 2);
                scoreView.setEndPosY((float) location[1] + frameScore.getHeight() / 2);
            }
        });

        frameLayout.addView(gameView);
    }

    /**
     * Creates the banner and initialises AppBrain; the banner's layout params must be set before
     * it is added to the game layer.
     */
    private void initAppBrainBanner() {
        appBrainBanner = new AppBrainBanner(this);
        // Full width and its own height, anchored to the bottom edge of the game layer.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        appBrainBanner.setLayoutParams(layoutParams);
        // isOnDebug is only ever false here, so the test-device registration is skipped.
        if (isOnDebug) {
            // Register the test device for ad serving
            AppBrain.addTestDevice("TEST_DEVICE_ID");
        }
        AppBrain.init(this);
    }

    /**
     * Called when the game's configuration has finished loading; it prepares the HUD and leaves
     * the splash screen for the main menu only on the first call.
     */
    @Override
    public void signalInitAllConfigIsDone() {
        hudGame.initialize();
        // Later calls find a known state and leave the menu where it is.
        if (currentStateGameMenu == ViewListener.eStateGameMenu.unknown)
            updateStateGameMenu(ViewListener.eStateGameMenu.main);
    }

    /*********************************************************************************/
    /***************************** Implements ViewListener ***************************/
    /*********************************************************************************/
    @Override
    public void stateGameMenuChangedEvent(ViewListener.eStateGameMenu stateGameMenu) {
        // The menu is switched first; on entering a game, the board data also receives the key of
        // the selected level, for example "Lvl3".
        updateStateGameMenu(stateGameMenu);
        if (stateGameMenu == ViewListener.eStateGameMenu.inGame) {
            String keyHConfigLvl = "Lvl" + currentLvl;
            ((Main) app).getBoardData().setKeyHConfigLvl(keyHConfigLvl);
        }
    }

    /**
     * Does nothing when the mode is already set, so repeated events do not rewrite the hint.
     */
    @Override
    public void typeGameChangedEvent(ViewListener.eTypeGame typeGame) {
        if (((Main) app).getBoardData().getCurrentTypeGame() != typeGame) {
            ((Main) app).getBoardData().setCurrentTypeGame(typeGame);
            if (typeGame == ViewListener.eTypeGame.lvl) {
                // Level mode clears the hint; other modes show the best score padded to six
                // digits, so 1234 shows as 001234.
                hudGame.updateHintDisplay("");
            } else
                hudGame.updateHintDisplay(String.format("%s\n%06d", getString(R.string.labBestScore), ((Main) app).getBoardData().getBest()));
        }
    }

    /**
     * Used when saved data is restored: it applies the mode, then jumps straight into the game.
     */
    @Override
    public void typeGameChangedEventByLoadData(ViewListener.eTypeGame typeGame) {
        typeGameChangedEvent(typeGame);
        stateGameMenuChangedEvent(ViewListener.eStateGameMenu.inGame);
    }

    /**
     * Restores the level menu for a saved difficulty and selects the level just below the maximum
     * available; with 4 available, lvlChangedEvent(3) selects key Lvl3.
     */
    @Override
    public void typeDifficultChangedEventByLoadData(ViewListener.eDifficult typeDifficult) {
        DifficultData difficultData = HDifficultData.get(typeDifficult);
        // A difficulty with no loaded table leaves the menu untouched.
        if (difficultData != null) {
            Main.getApp().getBoardData().setCurrentDifficultLvl(typeDifficult);
            lvlView.setLvlMaxAvailable(difficultData.getLvlMaxAvailable());
            lvlView.setLvlMaxLvl(difficultData.getLvlMaxLvl());
            lvlView.setCurrentLvl(Main.getApp().getBoardData().getlvlMaxAvailable());
            lvlChangedEvent(difficultData.getLvlMaxAvailable() - 1);
        }
    }

    @Override
    public void nbLifeChangedEvent(int value) {
        hudGame.setNbLifeAvailable(value);
    }

    /**
     * Builds a two-line hint of label and value; for "percentBoard" with 42 the text is the label,
     * a newline and "42%".
     */
    @Override
    public void updateHintDisplay(String hint, int value) {
        String txt = "";
        // An unknown hint name leaves txt empty, which clears the HUD hint.
        switch (hint) {
            case "nbPop":
                txt = getString(R.string.txtNbPopLeft);
                txt = String.format("%s\n%d", txt, value);
                break;
            case "nbFreeze":
                txt = getString(R.string.txtNbFreeze);
                txt = String.format("%s\n%d", txt, value);
                break;
            case "percentBoard":
                txt = getString(R.string.txtPercent);
                txt = String.format("%s\n%d%s", txt, value, "%");
                break;
        }
        hudGame.updateHintDisplay(txt);
    }

    @Override
    public void lvlMaxAvailableChangedEvent(int value) {
        lvlView.setLvlMaxAvailable(value);
    }

    @Override
    public void updateTime(float tpf) {
        // Update time on View
        scoreView.updatePositionTextView(tpf);
    }

    /**
     * Selects a level and rebuilds the goal list in the level menu from that level's configuration
     * under the current difficulty.
     */
    @Override
    @TargetApi(21)
    public void lvlChangedEvent(int lvl) {
        // Does nothing until the game app exists, since the difficulty is read from its board
        // data.
        if (Main.getApp() != null) {

            currentLvl = lvl;
            // Earlier goal lines are removed before the new ones are added.
            lvlView.clearFrameLvl();
            ConfigLvl configLvl = null;

            DifficultData difficultData = HDifficultData.get(Main.getApp().getBoardData().getCurrentDifficultLvl());

            if (difficultData != null)
                configLvl = difficultData.getConfigLvlByKey("Lvl" + currentLvl);

            // Lists only goals that are set: counts above 0, a minimum board percentage below 100,
            // and a non-empty finish shape. Otherwise, when the level is locked or has no
            // configuration, buildCadena is called instead.
            if (lvlView.getIsLvlAvailable() && configLvl != null) {
                lvlView.updateTxtLvl(getString(R.string.txtNextGoal), false);
                if (configLvl.getScore() > 0)
                    lvlView.updateTxtLvl(String.format("%s = %d", getString(R.string.txtScore), configLvl.getScore()), true);
                if (configLvl.getNbPop() > 0)
                    lvlView.updateTxtLvl(String.format("%s = %d", getString(R.string.txtNbPop), configLvl.getNbPop()), true);
                if (configLvl.getNbFreezeMin() > 0)
                    lvlView.updateTxtLvl(String.format("%s = %d", getString(R.string.txtNbFreezeMin), configLvl.getNbFreezeMin()), true);
                if (configLvl.getNbFreezeMax() > 0)
                    lvlView.updateTxtLvl(String.format("%s = %d", getString(R.string.txtNbFreezeMax), configLvl.getNbFreezeMax()), true);
                if (configLvl.getPercentBoardMin() < 100)
                    lvlView.updateTxtLvl(String.format("%s = %d%s", getString(R.string.txtPercentBoardMin), configLvl.getPercentBoardMin(), "%"), true);
                if (configLvl.getPercentBoardMax() > 0)
                    lvlView.updateTxtLvl(String.format("%s = %d%s", getString(R.string.txtPercentBoardMax), configLvl.getPercentBoardMax(), "%"), true);
                if (!configLvl.getFinishQuare().equals(""))
                    lvlView.updateTxtLvl(String.format("%s = %s", getString(R.string.txtFinishQuare), formatKeyWordFinishSquare(configLvl.getFinishQuare())), true);
                if (configLvl.getEmptyBoard()) {
                    lvlView.updateTxtLvl(getString(R.string.txtEmptyBoard), true);
                }
            } else
                lvlView.buildCadena();
        }
    }
    /***********************************************************************************/
    /******************************** Implements GameListener ***************************/
    /***********************************************************************************/

    @Override
    public void stateGameChangedEvent(GameListener.eStateGame stateGame) {
        updateStateGame(stateGame);
        updateMainAppWithStateGame(stateGame);
    }

    @Override
    public void showScoreEvent(Vector2f position, String value) {
        scoreView.addTextView(position, value);
    }

    @Override
    public void scoreChangedEvent(float value) {
        updateScoreView("score", ((Main) app).getBoardData().getScore());
    }

    @Override
    public void bestChangedEvent(float value) {
        updateScoreView("best", ((Main) app).getBoardData().getBest());
    }

    @Override
    public void isMusicChangedEvent(boolean value) {
        if (value)
            updateIcon(hudGame.findViewById(R.id.stateMusicBt), R.drawable.icone_music);
        else
            updateIcon(hudGame.findViewById(R.id.stateMusicBt), R.drawable.icone_music_off);

        updatePlayingMusic(value);
    }

    @Override
    public void pubListenerChangedEvent(boolean isDisplay) {
        bDisplaypub = isDisplay;
    }

    /*********************************************************************************/
    /******************************** Override LifeCycle *****************************/
    /*********************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initLvl();
        super.onCreate(savedInstanceState);
        Main mainApp = (Main) app;
        mainApp.setContextAndroid(getBaseContext());

        ((Main) app).getBoardData().updateGameEvent(MainActivity.this);
        mainApp.getBoardData().setHDifficultData(HDifficultData);
        // The harness's exit dialog uses these localized texts, and closeApp reuses them.
        exitDialogTitle = getString(R.string.exitTitle);
        exitDialogMessage = getString(R.string.exitText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // for force immediately kill active all process.
        System.runFinalization();
        android.os.Process.killProcess(android.os.Process.myPid());
        loseFocus();
    }

    /**
     * Handles the exit dialog: any button other than "no" saves the game data, and "no" resumes
     * the game that the exit request paused. The harness then handles the choice as well.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Main appMain;
        if (whichButton != AlertDialog.BUTTON_NEGATIVE) {
            if (app != null)
                ((Main) app).saveData();
        } else {
            appMain = (Main) app;
            GameListener.eStateGame stateGame = appMain.getBoardData().getStateGame();
            // The saved state is restored only if the game is still paused, and is then reset to
            // pause for the next request.
            if (stateGame == GameListener.eStateGame.pause) {
                appMain.getBoardData().setStateGame(stateGameBeforeRequestExit);
                stateGameBeforeRequestExit = eStateGame.pause;
            }
        }
        super.onClick(dialog, whichButton);
    }

    /**
     * An escape touch pauses a running game and remembers that it was running, so that answering
     * "no" in the exit dialog can resume it.
     */
    @Override
    public void onTouch(String name, TouchEvent evt, float tpf) {
        Main appMain;
        // If escape key, pause the running game
        if (name.equals("TouchEscape")) {
            if (app != null) {
                appMain = (Main) app;
                GameListener.eStateGame stateGame = appMain.getBoardData().getStateGame();
                if (stateGame == GameListener.eStateGame.run) {
                    stateGameBeforeRequestExit = stateGame;
                    appMain.getBoardData().setStateGame(GameListener.eStateGame.pause);
                }
            }
        }
        super.onTouch(name, evt, tpf);
    }

    // Operation when key pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Main appMain;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentStateGameMenu != ViewListener.eStateGameMenu.main && currentStateGameMenu != ViewListener.eStateGameMenu.inGame) {
                isOnReturn = true;
                // An empty stack leaves the current menu as it is.
                if (oldStateGameMenu.size() > 0) {
                    updateStateGameMenu(oldStateGameMenu.get(oldStateGameMenu.size() - 1));
                    // The restored state is removed from the stack, and isOnReturn keeps it from
                    // being pushed again.
                    oldStateGameMenu.remove(oldStateGameMenu.size() - 1);
                }
                isOnReturn = false;
            } else {
                closeApp();
                // Trigger event pause in jMe
                if (app != null && currentStateGameMenu == ViewListener.eStateGameMenu.inGame) {
                    appMain = (Main) app;
                    GameListener.eStateGame stateGame = appMain.getBoardData().getStateGame();
                    if (stateGame == GameListener.eStateGame.run) {
                        stateGameBeforeRequestExit = stateGame;
                        appMain.getBoardData().setStateGame(GameListener.eStateGame.pause);
                    }
                }
            }
        }
        return true;
    }

    /***********************************************************************************/
    /********************************* Layout ********************************************/
    /***********************************************************************************/

    @Override
    public void layoutDisplay() {
        // Make the FrameLayout
        frameLayout = new FrameLayout(this);

        /***************************** Init View ***********************************/

        initMenuView();
        initGameView();

        for (int cpt = 0; cpt < frameLayout.getChildCount(); cpt++)
            frameLayout.getChildAt(cpt).setVisibility(View.INVISIBLE);

        // Inflated and added after the hiding loop, so it stays visible and is drawn above every
        // other child.
        splashscreenView = getLayoutInflater().inflate(R.layout.splashscreen_view, null);

        frameLayout.addView(splashscreenView);

        // Add the frameLayout to contentView
        setContentView(frameLayout);
    }

    /**
     * Hides the old view and shows the new one on the UI thread; either may be null, as for the
     * unknown state, and is then skipped.
     */
    public void showNewView(final View oldView, final View newView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (oldView != null)
                    oldView.setVisibility(View.INVISIBLE);
                if (newView != null)
                    newView.setVisibility(View.VISIBLE);

                frameLayout.invalidate();
            }
        });
    }

    /**
     * Counts one more loss and shows an interstitial on every third loss or when forced. For
     * example, a stored count of 2 becomes 3, the ad is shown and the count is saved as 0;
     * otherwise the incremented count is saved. It returns whether the ad was shown.
     */
    public boolean requestShowInterstitial() {
        boolean pubIsDisplayed = false;
        Main appMain = (Main) app;
        int nbLoose = appMain.getBoardData().getNbLoose();

        nbLoose++;
        if (nbLoose >= 3 || bDisplaypub) {
            pubIsDisplayed = true;
            // The force flag is cleared in the board data once the ad is requested.
            appMain.getBoardData().setDisplayPub(false);
            AppBrain.getAds().showInterstitial(this);
            nbLoose = 0;
        }
        appMain.getBoardData().setNbLoose(nbLoose);

        return pubIsDisplayed;
    }

    /**
     * Shows the yes/no exit dialog on the UI thread, with this activity handling both buttons in
     * onClick.
     */
    public void closeApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle(exitDialogTitle)
                        .setPositiveButton(getResources().getString(R.string.yes), MainActivity.this)
                        .setNegativeButton(getResources().getString(R.string.no), MainActivity.this)
                        .setMessage(exitDialogMessage).create();
                dialog.show();
            }
        });
    }

    /***********************************************************************************/
    /********************************* private method **********************************/
    /***********************************************************************************/

    private View findGameMenuView(ViewListener.eStateGameMenu stateGameMenu) {
        View view = null;
        switch (stateGameMenu) {
            case main:
                view = mainMenuView;
                break;
            case difficult:
                view = difficultMenu;
                break;
            case lvl:
                view = lvlView;
                break;
            case inGame:
                view = gameView;
                break;
        }
        return view;
    }

    /**
     * Turns a condition keyword into its localized label; an unknown keyword gives an empty
     * string.
     */
    private String formatKeyWordCondition(String keyWord) {
        String value = "";
        switch (keyWord) {
            case "score":
                value = getString(R.string.txtScore);
                break;
            case "percentBoardMax":
                value = getString(R.string.txtPercentBoardMax);
                break;
            case "percentBoardMin":
                value = getString(R.string.txtPercentBoardMin);
                break;
            case "nbPop":
                value = getString(R.string.txtNbPop);
                break;
            case "nbFreezeMin":
                value = getString(R.string.txtNbFreezeMin);
                break;
            case "nbFreezeMax":
                value = getString(R.string.txtNbFreezeMax);
                break;
            case "finishSquare":
                value = getString(R.string.txtFinishQuare);
                break;
            case "emptyBoard":
                value = getString(R.string.txtEmptyBoard);
                break;
        }
        return value;
    }

    /**
     * Turns a shape keyword into its localized name and returns any other text, such as a number,
     * unchanged.
     */
    private String formatKeyWordFinishSquare(String keyWord) {
        String value = keyWord;
        switch (keyWord) {
            case "Square":
                value = getString(R.string.Square);
                break;
            case "Star":
                value = getString(R.string.Star);
                break;
            case "Circle":
                value = getString(R.string.Circle);
                break;
            case "Triangle":
                value = getString(R.string.Triangle);
                break;
            case "Diamond":
                value = getString(R.string.Diamond);
                break;
            case "Octagon":
                value = getString(R.string.Octagon);
                break;
        }
        return value;
    }

    /**
     * Pauses or resumes the game's music to match the flag.
     */
    private void updatePlayingMusic(boolean playMusic) {
        Main mainApp = (Main) app;
        if (!playMusic) {
            mainApp.pauseMusic();
        } else
            mainApp.playMusic();
    }

    /**
     * Applies a game state to the engine side: the square list is reset while waiting to start,
     * music and 2D animations run or pause with the game, and music stops at game over.
     */
    private void updateMainAppWithStateGame(GameListener.eStateGame stategame) {
        Main appMain = (Main) app;
        switch (stategame) {
            case waitStartGame:
                appMain.initialiseLstSquare();
                break;
            case run:
                try {
                    appMain.playAllAnim2D(true);
                    appMain.playMusic();
                } catch (Exception e) {
                    // ignored: starting animations or music must not break the game
                }

                break;
            case pause:
                appMain.pauseMusic();
                appMain.pauseAllAnim2D();
                break;
            case gameOver:
                appMain.stopMusic();
                break;
        }
    }

    /**
     * Ignores repeats and the unknown state. Otherwise it swaps the visible views, pushes the
     * state being left unless a return is in progress, and records the new state. The first switch
     * from unknown to main therefore pushes unknown.
     */
    private void updateStateGameMenu(ViewListener.eStateGameMenu newState) {
        if (newState != currentStateGameMenu && newState != ViewListener.eStateGameMenu.unknown) {
            showNewView(findGameMenuView(currentStateGameMenu), findGameMenuView(newState));

            if (!isOnReturn)
                oldStateGameMenu.add(currentStateGameMenu);

            currentStateGameMenu = newState;
        }
    }

    /**
     * Shows or hides each listed view on the UI thread. The HUD itself stays visible, and only its
     * life, score, state-button and music-button parts are toggled.
     */
    private void updateShowView(final boolean show, final View[] lstView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int visible;
                if (show)
                    visible = View.VISIBLE;
                else visible = View.INVISIBLE;
                for (int cpt = 0; cpt < lstView.length; cpt++) {

                    if (lstView[cpt] == hudGame) {
                        (hudGame.findViewById(R.id.lifeLayout)).setVisibility(visible);
                        (hudGame.findViewById(R.id.frameScores)).setVisibility(visible);
                        (hudGame.findViewById(R.id.stateGameBt)).setVisibility(visible);
                        (hudGame.findViewById(R.id.stateMusicBt)).setVisibility(visible);
                    } else
                        lstView[cpt].setVisibility(visible);
                }
            }
        });
    }

    /**
     * Sets a background drawable on the UI thread.
     */
    private void updateIcon(final View view, final int ressource) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundResource(ressource);
            }
        });
    }


    /**
     * Writes a two-line label and six-digit value into the score or best-score text; any type
     * other than "score" updates the best score.
     */
    private void updateScoreView(final String type, final int score) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String label, value;
                TextView textView;
                if (type.equals("score")) {
                    label = getString(R.string.labScore);
                    textView = (TextView) hudGame.findViewById(R.id.frameScores).findViewById(R.id.frameScore).findViewById(R.id.txtScore);
                } else {
                    label = getString(R.string.labBestScore);
                    textView = (TextView) hudGame.findViewById(R.id.frameScores).findViewById(R.id.frameBRight).findViewById(R.id.txtBRight);
                }

                value = String.format("%s\n%06d", label, score);
                textView.setText(value);
            }
        });
    }

    /**
     * Fills the end screen. Survival mode shows score and best score with matching padding, while
     * level mode shows each end condition and, on a win, the next level's goals.
     */
    private void updateEndGameView(final int score, final int bestScore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Main mainApp = (Main) app;
                String[] lstParam;
                int index;
                BoardData boardData = mainApp.getBoardData();
                if (boardData.getCurrentTypeGame() == ViewListener.eTypeGame.survival) {
                    // Pads the shorter score label to line up with the best-score label; with
                    // lengths 10 and 5, padWidth is 6 and space is six spaces.
                    int padWidth = getString(R.string.labBestScore).length() - getString(R.string.labScore).length();
                    padWidth += 1;
                    String space = String.format("%" + padWidth + "s", " ");
                    lstParam = new String[]{
                            String.format("%s%s %d", getString(R.string.labScore), space, score),
                            String.format("%s %d", getString(R.string.labBestScore), bestScore)
                    };
                    endGameView.updateFrameCondition(ViewListener.eTypeGame.survival, lstParam);
                } else {
                    boolean isLoose = false;

                    // Each entry reads "result=keyword=value"; a result of "false" marks a failed
                    // condition.
                    List<String> lstCaseGameOver = boardData.getLstCaseGameOver();

                    lstParam = new String[lstCaseGameOver.size()];

                    for (index = 0; index < lstCaseGameOver.size(); index++) {
                        String[] lstSubParam = lstCaseGameOver.get(index).split("=");
                        // A finish-shape value ending in "*" gets the text of the
                        // txtFinishSquareImpossible resource added, with its first "toto" replaced
                        // by the shape name.
                        if (lstSubParam[1].toLowerCase().equals("finishsquare")) {
                            String txtFinishSquare = "";
                            String valueFinishSquare;
                            if (lstSubParam[2].endsWith("*")) {
                                valueFinishSquare = formatKeyWordFinishSquare(lstSubParam[2].substring(0, lstSubParam[2].length() - 1));
                                txtFinishSquare = " " + getString(R.string.txtFinishSquareImpossible).replaceFirst("toto", valueFinishSquare);
                            } else
                                valueFinishSquare = formatKeyWordFinishSquare(lstSubParam[2]);
                            lstSubParam[2] = valueFinishSquare + txtFinishSquare;
                        } else if (lstSubParam[1].toLowerCase().contains("percent"))
                            lstSubParam[2] = lstSubParam[2] + "%";

                        lstSubParam[1] = formatKeyWordCondition(lstSubParam[1]);

                        if (lstSubParam[0].equals("false"))
                            isLoose = true;

                        lstParam[index] = GeneralTools.join(lstSubParam, "=");
                    }

                    // When no condition failed, the list is replaced by the goals of the level at
                    // the current index. Each goal becomes "win=label=value", and the last slot
                    // holds the next level's 1-based number, which is index + 1.
                    if (!isLoose) {
                        ConfigLvl configLvl = HDifficultData.get(Main.getApp().getBoardData().getCurrentDifficultLvl()).getConfigLvlByKey("Lvl" + boardData.getIndexCurrentLvl());
                        if (configLvl != null) {
                            lstParam = new String[configLvl.getLstConditionWin().length + 1];
                            int cpt = 0;
                            for (cpt = 0; cpt < configLvl.getLstConditionWin().length; cpt++) {
                                String[] lstGoal = configLvl.getLstConditionWin()[cpt].split("=");
                                if (lstGoal.length > 1) {
                                    // Every goal value goes through the shape mapping; numbers
                                    // come back unchanged.
                                    lstGoal[1] = formatKeyWordFinishSquare(lstGoal[1]);
                                    if (lstGoal[0].toLowerCase().contains("percent"))
                                        lstGoal[1] = lstGoal[1] + "%";
                                }
                                lstGoal[0] = formatKeyWordCondition(lstGoal[0]);
                                lstParam[cpt] = "win=" + GeneralTools.join(lstGoal, "=");
                            }
                            lstParam[cpt] = Integer.toString(boardData.getIndexCurrentLvl() + 1);
                        } else
                            lstParam = new String[]{"endWin"};
                    }
                    endGameView.updateFrameCondition(ViewListener.eTypeGame.lvl, lstParam);
                }
            }
        });
    }

    /**
     * Sets view visibility for a game state; each updateShowView call is posted in call order, so
     * hides run before shows.
     */
    public void updateStateGame(GameListener.eStateGame stateGame) {
        switch (stateGame) {
            case waitStartGame: {
                // Hide endGameView, splashscreenView
                View[] lstView = {splashscreenView, endGameView};
                updateShowView(false, lstView);
                View[] lstView1 = {waitStartView};
                updateShowView(true, lstView1);
                break;
            }
            case run: {
                // Hide waitStartGame; endGameView
                View[] lstView = {waitStartView, endGameView};
                updateShowView(false, lstView);
                View[] lstView1 = {hudGame, appBrainBanner};
                updateShowView(true, lstView1);
                updateIcon(hudGame.findViewById(R.id.stateGameBt), R.drawable.icone_pause); // Pause
                break;
            }
            case pause: {
                updateIcon(hudGame.findViewById(R.id.stateGameBt), R.drawable.icone_play);
                // Pausing only changes the button icon and hides overlays, leaving the HUD and the
                // board visible.
                View[] lstView = {splashscreenView, endGameView}; // Hide splashscreenView; endGameView
                updateShowView(false, lstView);
                break;
            }
            case gameOver: {
                Main mainApp = (Main) app;
                // Hide hudGame
                View[] lstView = {hudGame};
                updateShowView(false, lstView);
                // The end screen is filled before it is shown, and the floating score texts are
                // cleared.
                updateEndGameView(mainApp.getBoardData().getScore(), mainApp.getBoardData().getBest());
                // Show endGameView
                View[] lstView1 = {endGameView};
                updateShowView(true, lstView1);
                scoreView.removeAllTextview();
                break;
            }
        }
    }

    /**
     * When no end condition is marked "false", points the board data at the level key for the
     * current index, for example "Lvl4" for index 4.
     */
    public void updateLvl() {
        if (Main.getApp() != null) {

            boolean isLoose = false;

            List<String> lstGameOver = Main.getApp().getBoardData().getLstCaseGameOver();
            for (int cpt = 0; cpt < lstGameOver.size(); cpt++) {
                if (lstGameOver.get(cpt).split("=")[0].equals("false")) {
                    isLoose = true;
                    break;
                }
            }
            if (!isLoose)
                Main.getApp().getBoardData().setKeyHConfigLvl("Lvl" + Main.getApp().getBoardData().getIndexCurrentLvl());
        }
    }
}
