/*
 * Keeps at most one penalty timer per board index, ticks them each frame and discards those that
 * have expired. Persistence has two levels. save writes a "ManagerMalus" file holding the count
 * and each timer's index and config key, and asks each timer to write its own per-index file. load
 * reads the count back, rebuilds each timer from its index and key, then lets the timer restore
 * its own timing.
 */
package com.pribelix.crushit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ManagerMalus {

    private HashMap<Integer,Malus> HMalus = new HashMap<Integer,Malus>();

    public void putMalus (int indexBoard, String keyHConfig) {
        Malus malus = new Malus(keyHConfig,indexBoard);
        putMalus(malus);
    }

    /**
     * Keyed by the timer's own index, so adding a second timer for the same cell replaces the
     * first.
     */
    public void putMalus (Malus malus) {
        int indexBoard = malus.getIndexBoard();
        HMalus.put(indexBoard,malus);
    }

    public void removeMalusAtKey (int indexBoard) {
        if (HMalus.containsKey(indexBoard)){
            HMalus.remove(indexBoard);
        }
    }

    public boolean containMalusAtKey (int indexBoard) {return HMalus.containsKey(indexBoard);}

    public int getNbMalusDisplay () {return HMalus.size();}

    public void clearHMalus () {
        HMalus.clear();
    }
    public int sizeHMalus () { return HMalus.size(); }

    /**
     * Expired timers are removed through the iterator, which avoids the
     * ConcurrentModificationException that removing directly from the map during the loop would
     * raise.
     */
    public void update (float tpf) {
        Iterator iter = HMalus.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Malus value = (Malus)entry.getValue();
            value.update(tpf);
            if (value.getIsDead()) {
                iter.remove(); }
        }
    }
	
	public void save()
    {
        Main app = Main.getApp();
        if (app != null) {
            SharedPreferences mPrefs = app.getContextAndroid().getSharedPreferences("ManagerMalus",Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=mPrefs.edit();
            edit.clear();
            int sizeHMalus = HMalus.size();
            edit.putInt("sizeHMalus",sizeHMalus);
            int index = 0;
            // Slots are numbered in HashMap iteration order. Timers at cells 7 and 12 may be
            // written as HMalusIndex_0=12 and HMalusIndex_1=7, and load rebuilds the same map
            // either way.
            for (Map.Entry<Integer, Malus> entry: HMalus.entrySet()) {
                int indexBoard = entry.getKey();
                Malus malus = entry.getValue();
                malus.save(indexBoard);

                String keyHconfigMalus = malus.getKeyHConfigMalus();
                edit.putInt(String.format("%s_%d","HMalusIndex",index),indexBoard);
                edit.putString(String.format("%s_%d","KeyHConfigMalus",index),keyHconfigMalus);

                index++;
            }
            edit.commit();
        }
    }
	
	/**
	 * Existing entries are not cleared first; a restored timer for an index already present
	 * replaces it. A missing slot falls back to index 0 and an empty key.
	 */
	public void load()
    {
        Main app = Main.getApp();
        if (app != null){
            SharedPreferences mPrefs=app.getContextAndroid().getSharedPreferences("ManagerMalus",Context.MODE_PRIVATE);
            int sizeHMalus = 0;
            sizeHMalus = mPrefs.getInt("sizeHMalus",sizeHMalus);
            for (int index = 0; index < sizeHMalus; index++) {
                int indexBoard = 0;
                String keyHconfigMalus = "";
                indexBoard = mPrefs.getInt(String.format("%s_%d","HMalusIndex",index),indexBoard);
                keyHconfigMalus = mPrefs.getString(String.format("%s_%d","KeyHConfigMalus",index),keyHconfigMalus);
                Malus malus = new Malus(keyHconfigMalus,indexBoard);
                malus.load(indexBoard);
                putMalus(malus); }
        }
    }
}
