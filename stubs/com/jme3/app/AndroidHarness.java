/*
 * Stand-in for jME's Android harness (jme3-android is not served by the registry): an Activity
 * that creates the application named by appClass, lets the subclass lay out its views and starts
 * the application once the render view has its size, as Android's GL thread does after onCreate.
 * There is no GL here: the render view is a plain View whose touches feed the mouse input.
 */
package com.jme3.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jme3.input.event.TouchEvent;
import com.jme3.system.AppSettings;
import com.jme3.system.android.AndroidConfigChooser;
import com.jme3.system.android.JmeAndroidSystem;

public class AndroidHarness extends Activity implements DialogInterface.OnClickListener {

    protected String appClass = "jme3test.android.Test";
    protected AndroidConfigChooser.ConfigType eglConfigType = AndroidConfigChooser.ConfigType.FASTEST;
    protected boolean eglConfigVerboseLogging = false;
    protected int screenOrientation;
    protected boolean mouseEventsEnabled = true;
    protected String exitDialogTitle = "Do you want to exit?";
    protected String exitDialogMessage = "Use your home key to bring this app into the background or exit to terminate it.";

    protected FrameLayout frameLayout;
    protected View view;
    protected LegacyApplication app;

    private boolean started = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(screenOrientation);
        try {
            app = (LegacyApplication) Class.forName(appClass).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + appClass, e);
        }
        view = new View(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                // Touches become left mouse button events, as mouseEventsEnabled asks.
                if (mouseEventsEnabled && started && app.getContext().getMouseInput() instanceof JmeAndroidSystem.TouchMouseInput) {
                    ((JmeAndroidSystem.TouchMouseInput) app.getContext().getMouseInput()).onTouch(event, v.getHeight());
                }
                return true;
            }
        });
        layoutDisplay();
    }

    /** Builds the views; the subclass sets the content view. */
    public void layoutDisplay() {
        frameLayout = new FrameLayout(this);
        frameLayout.addView(view);
        setContentView(frameLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!started) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (!started && v.getWidth() > 0 && v.getHeight() > 0) {
                        v.removeOnLayoutChangeListener(this);
                        // Started once this layout pass, global layout listeners included, is over.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                startApp();
                            }
                        });
                    }
                }
            });
        } else {
            JmeAndroidSystem.setPaused(app, false);
            app.gainFocus();
        }
    }

    private void startApp() {
        started = true;
        AppSettings settings = new AppSettings(true);
        settings.setResolution(view.getWidth(), view.getHeight());
        settings.setFrameRate(60);
        app.setSettings(settings);
        app.start();
    }

    @Override
    protected void onPause() {
        loseFocus();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            app.stop(true);
        }
        super.onDestroy();
    }

    /** Tells the application it lost the focus and holds its loop, as the paused GL view does. */
    public void loseFocus() {
        if (app != null && started) {
            app.loseFocus();
            JmeAndroidSystem.setPaused(app, true);
        }
    }

    /** jME's back-key mapping is not registered here: the activity's own key handling runs. */
    public void onTouch(String name, TouchEvent evt, float tpf) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (whichButton != AlertDialog.BUTTON_NEGATIVE) {
            if (app != null) {
                app.stop(true);
            }
            finish();
        }
    }
}
