/*
 * Times a penalty on one board cell. An elapsed-time counter runs until it passes a delay drawn
 * from the configured range. At that point the cell's tile texture is reset to the "Offwhite"
 * texture, the cell index goes back on the board's free list, and the object flags itself dead.
 * Building the object sets the index first, then the config key; setting the key looks up the
 * config and draws the delay. State survives restarts through per-index SharedPreferences files,
 * written by save and read by load.
 */
package com.pribelix.crushit;

import android.content.Context;
import android.content.SharedPreferences;

import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.texture.Texture;

import config.ConfigMalus;

import java.util.logging.Level;
import java.util.logging.Logger;

import tools.GeneralTools;

public class Malus {

    private ConfigMalus configMalus = null;
    private float timeToDisplayMalus = 0;
    private float time = 0;
    private String keyHConfigMalus = "";
    private int indexBoard = 0;
    private boolean isDead = false;

    /**
     * The index is set before the key because setting the key at once resolves the config and
     * draws the delay. If there is no app instance, no lookup happens and the delay stays 0.
     */
    public Malus (String keyHConfig, int index) {
        setIndexBoard(index);
        setKeyHConfigMalus(keyHConfig);
    }

    public ConfigMalus getConfigMalus () {return configMalus;}
    private void setConfigMalus (ConfigMalus value) {
        if (configMalus != value) {
            configMalus = value;
            updateTimeToDisplayMalus(); }
    }

    public String getKeyHConfigMalus () {return keyHConfigMalus;}
    private void setKeyHConfigMalus (String value) {
        if (keyHConfigMalus != value) {
            keyHConfigMalus = value;
            updateConfigMalus(); }
    }

    private void setTime (float value) { if (time != value) {time = value; } }

    public void setIndexBoard(int value) {
        if (indexBoard != value) {
            indexBoard = value; }
    }
    public int getIndexBoard () {return indexBoard;}

    private  void setTimeToDisplayMalus (float value) {
        if (timeToDisplayMalus != value){
            timeToDisplayMalus = value; }
    }
    private float getTimeToDisplayMalus () {return timeToDisplayMalus;}

    public boolean getIsDead() {return isDead;}
    public void setIsDead(boolean value) {
        if (isDead != value) {
            isDead = value; }
    }

    /**
     * MyRandom draws the delay from the config's min and max; a null config keeps the previous
     * delay.
     */
    private void updateTimeToDisplayMalus () {
        if (configMalus != null) {
            float value = GeneralTools.MyRandom(configMalus.getMinTimeToDisplayMalus(), configMalus.getMaxTimeToDisplayMalus() );
            setTimeToDisplayMalus(value); }
    }

    private void updateConfigMalus () {
        Main app = Main.getApp();
        if (app != null) {
            ConfigMalus config = app.getConfigMalusAtKey(keyHConfigMalus);
            setConfigMalus(config); }

    }

    /**
     * Accumulates frame time in seconds. With a delay of 3.0 and frames of 0.016, the 188th call
     * reaches 3.008 and fires. The dead flag is set even when the app or board is missing, so the
     * owner drops this object either way.
     */
    public void update (float tpf) {
        time = time + tpf;
        if (time > timeToDisplayMalus) {
            Main app = Main.getApp();
            if(app != null) {
                Node board = app.getBoardNode();
                if(board != null) {
                    Texture defaultTexture = app.getTextureAtKey("Offwhite");
                    // Assumes each child of the board is a Node whose first child is the cell's
                    // tile Geometry.
                    Geometry geoSquare = (Geometry)((Node)board.getChild(indexBoard)).getChild(0);
                    geoSquare.getMaterial().setTexture("ColorMap",defaultTexture);
                    geoSquare.forceRefresh(true,true,true);
                    if (geoSquare.getName().equals("A_1")){
                        Logger.getLogger("A_1").log(Level.INFO,"Putin de merde");
                    }
                    // Checked first so the index is not added to the free list twice.
                    if (!app.getBoardData().ContainFreeSquareList(indexBoard))
            		  {
            			  app.getBoardData().addFreeSquareList(indexBoard);
            		  }
                }
            }
            setIsDead(true);
        }
    }
	
	/**
	 * Writes to a file named after key, e.g. "7_Malus". The file is cleared first and stays empty
	 * unless key matches this object's index.
	 */
	public void save(int key)
    {
        Main app = Main.getApp();
        if (app != null) {
            SharedPreferences mPrefs = app.getContextAndroid().getSharedPreferences(String.format("%d_%s",key,"Malus"),Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=mPrefs.edit();
            edit.clear();
            if (indexBoard == key) {
                edit.putFloat("timeToDisplayMalus", timeToDisplayMalus);
                edit.putFloat("time",time);
                edit.putString("keyHConfigMalus",keyHConfigMalus);
                edit.putBoolean("isDead",isDead);
            }
            edit.commit();
        }
    }
	
	/**
	 * The saved delay is restored after the key, so it replaces any delay drawn afresh while the
	 * key resolves its config. Missing entries keep the current values.
	 */
	public void load(int key)
    {
        Main app = Main.getApp();
        if (app != null){
            SharedPreferences mPrefs=app.getContextAndroid().getSharedPreferences(String.format("%d_%s",key,"Malus"),Context.MODE_PRIVATE);
            setIndexBoard(key);
            setKeyHConfigMalus(mPrefs.getString("keyHConfigMalus",keyHConfigMalus));
            setTime(mPrefs.getFloat("time",time));
            setTimeToDisplayMalus(mPrefs.getFloat("timeToDisplayMalus",timeToDisplayMalus));
            setIsDead(mPrefs.getBoolean("isDead",isDead));
        }
    }
}
