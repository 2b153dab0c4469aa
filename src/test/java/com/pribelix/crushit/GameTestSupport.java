package com.pribelix.crushit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import listener.GameListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as Android would and plays the host's part: runs the main looper while the
 * engine works on its own thread, and touches the render view.
 */
public abstract class GameTestSupport {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void clearSavedScene() {
        deleteAll(new File("data"));
    }

    @After
    public void finishActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the app and waits for the main menu. */
    protected Main startApp() {
        return startApp(R.id.labSurvival);
    }

    /** Starts the app and waits until its engine is up and the view with this id shows. */
    protected Main startApp(int shownId) {
        Main before = Main.getApp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil("the start", () -> app() != before && app() != null && isShown(shownId));
        return app();
    }

    protected Main app() {
        return Main.getApp();
    }

    protected BoardData board() {
        return app().getBoardData();
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            SystemClock.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected void waitForState(GameListener.eStateGame state) {
        waitUntil("state " + state, () -> board().getStateGame() == state);
    }

    /** Runs the main looper for a while, the engine going on meanwhile. */
    protected void play(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }

    /** True when the view with this id is shown on screen (it and all its parents visible). */
    protected boolean isShown(int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        return view != null && view.isShown();
    }

    /** The shown view with this id, for views whose id is used in several layouts. */
    protected View shown(int id) {
        return find(activity.getWindow().getDecorView(), view -> view.getId() == id && view.isShown());
    }

    private View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int cpt = 0; cpt < ((ViewGroup) view).getChildCount(); cpt++) {
                View found = find(((ViewGroup) view).getChildAt(cpt), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void click(int id) {
        View view = shown(id);
        if (view == null) {
            fail("no shown view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's render view: the plain View the harness made. */
    protected View renderView() {
        return find(activity.getWindow().getDecorView(), view -> view.getClass() == View.class);
    }

    /** Touches the board cell at this index, where the camera shows its centre. */
    protected void tapCell(int index) {
        com.jme3.scene.Spatial cell = app().getBoardNode().getChild(index);
        Vector3f screen = app().getCamera().getScreenCoordinates(cell.getWorldTranslation());
        View view = renderView();
        float y = view.getHeight() - screen.y;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, screen.x, y, 0));
    }

    /** The name of the texture a board cell shows. */
    protected String textureAt(int index) {
        com.jme3.scene.Node cell = (com.jme3.scene.Node) app().getBoardNode().getChild(index);
        return ((Geometry) cell.getChild(0)).getMaterial().getTextureParam("ColorMap").getTextureValue().getName();
    }

    protected Square squareAt(int index) {
        return (Square) ((com.jme3.scene.Node) app().getBoardNode().getChild(index)).getChild("square");
    }

    /** The first cell showing this texture, or -1. */
    protected int cellWithTexture(String name) {
        for (int index = 0; index < 64; index++) {
            if (textureAt(index).equals(name)) {
                return index;
            }
        }
        return -1;
    }

    /** Waits for a cell holding a coloured square that can still be tapped, and gives its index. */
    protected int waitForSquare() {
        int[] found = {-1};
        waitUntil("a square", () -> (found[0] = findSquare()) >= 0);
        return found[0];
    }

    private int findSquare() {
        for (int index = 0; index < 64; index++) {
            String name = textureAt(index);
            if (name.endsWith("Text") && !name.equals("freezeText") && !name.equals("offwhiteText")
                    && squareAt(index).IsDesctructible() && !board().ContainFreeSquareList(index)) {
                return index;
            }
        }
        return -1;
    }

    /** Saved progress the next start reads: this many easy levels available. */
    protected void saveEasyLevelsAvailable(int count) {
        RuntimeEnvironment.getApplication().getSharedPreferences("saveProgress", 0).edit()
                .putInt("version", 1).putInt("lvlMaxAvailable_1", count).commit();
    }

    /** From the main menu to the easy level menu, then to this level (counted from 1) and launch. */
    protected void launchEasyLevel(int level) {
        click(R.id.labLevel);
        click(R.id.labEasy);
        waitUntil("the level menu", () -> isShown(R.id.labLvl));
        String label = String.format("%s %02d", activity.getString(R.string.labLevel), level);
        while (!((TextView) shown(R.id.labLvl)).getText().toString().equals(label)) {
            click(R.id.btRight);
        }
        click(R.id.labLaunch);
        waitUntil("the start overlay", () -> isShown(R.id.labTouch));
        tapToStart();
    }

    /** Taps squares as they come until the end panel shows. */
    protected void tapSquaresUntilTheEnd() {
        waitUntil("the end panel", () -> {
            if (isShown(R.id.endGamePanel)) {
                return true;
            }
            if (board().getStateGame() == GameListener.eStateGame.run) {
                int index = findSquare();
                if (index >= 0) {
                    tapCell(index);
                    play(50);
                }
            }
            return false;
        });
    }

    /** From the main menu: Survival, then the tap that starts the game. */
    protected void startSurvival() {
        click(R.id.labSurvival);
        waitUntil("the start overlay", () -> isShown(R.id.labTouch));
        tapToStart();
    }

    protected void tapToStart() {
        ((View) shown(R.id.labTouch).getParent()).performClick();
        waitForState(GameListener.eStateGame.run);
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
