/*
 * Stand-in for jME's Android EGL config chooser (jme3-android is not served): only the config
 * types the harness is given. There is no EGL here, so the choice changes nothing.
 */
package com.jme3.system.android;

public class AndroidConfigChooser {

    public enum ConfigType {
        FASTEST,
        BEST,
        LEGACY,
        BEST_TRANSLUCENT
    }
}
