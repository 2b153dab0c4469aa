package animation;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribelix.crushit.Main;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the running animations keyed by board cell index. There is at most one per cell, and
 * putAnim2D replaces any existing one.
 */
public class ManagerAnim2D {
    private HashMap<Integer, Anim2D> HAnim2D = new HashMap<>();  //stockage des zones mémoire concernant l'Anim2D

    //stockage temporaire d'une configuration d'Anim2D, permet de la retrouver lors du chargement de la partie 
    public void putAnim2D(Anim2D anim2D, int index) { HAnim2D.put(index, anim2D); }
    //supprime si une configuration Anim2D définie pour cette clef
    public void removeAnim2DAtKey(int indexBoard) { if(HAnim2D.containsKey(indexBoard)) {HAnim2D.remove(indexBoard);} }
    public boolean containAnim2DAtKey(int indexBoard) { return HAnim2D.containsKey(indexBoard); }
    public int getNbAnim2DDisplay() { return HAnim2D.size(); }
    public void clearHAnim2D() { HAnim2D.clear(); }
    
    public int sizeHAnim2D(){ return HAnim2D.size(); } //retourne le nombre de zone stocké dans le manager
    
    //retourne l'animation 2D associé à la clef si existant (sinon null)
    public Anim2D getAnim2DAtKey(int key) {
        // Returns null for an absent key, so callers must check before use.
        Anim2D anim2D = null;
        if(HAnim2D.containsKey(key)) {
            anim2D = HAnim2D.get(key);
        }
        return anim2D;
    }
    
    public void stopAllAnim2D() {
        // stop marks every animation over, so the next update removes them all.
        Iterator<Map.Entry<Integer, Anim2D>> iter = HAnim2D.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Anim2D> entry = iter.next();
            Anim2D anim2D = entry.getValue();
            anim2D.stop();
        }
    }
    public void pauseAllAnim2D() {
        Iterator<Map.Entry<Integer, Anim2D>> iter = HAnim2D.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Anim2D> entry = iter.next();
            Anim2D anim2D = entry.getValue();
            anim2D.pause();
        }
    }
    public void playAllAnim2D(boolean bloop) {
        Iterator<Map.Entry<Integer, Anim2D>> iter = HAnim2D.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Anim2D> entry = iter.next();
            Anim2D anim2D = entry.getValue();
            // Finished animations restart from frame 0 and paused ones resume. All of them take
            // the same loop flag.
            anim2D.play(bloop);
        }
    }
    
    //doit être utilisé pour gérer les anims 2D contenu sous la clef
    //Les animations s'arrête lorsque terminé et elle est supprimé de la liste
    public void update(float tpf) {
        // Removal goes through the iterator so the map can shrink while it is walked. A removed
        // animation leaves its last frame on the geometry.
        Iterator<Map.Entry<Integer, Anim2D>> iter = HAnim2D.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Anim2D> entry = iter.next();
            Anim2D anim2D = entry.getValue();
            anim2D.simpleUpdate(tpf);
            if(anim2D.getAnim2DIsOver()){
                iter.remove();
            }
        }
    }
    
    /**
     * Enregistre les paramètres actuels d'affichage
     */
    public void save() {
        Main app = Main.getApp();
        if(app != null) {
            //chargé de la sauvegarde 
            SharedPreferences mPrefs = app.getContextAndroid().getSharedPreferences("ManagerAnim2D", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = mPrefs.edit();
            // clear drops entries from an earlier save that held more animations. Entries are
            // numbered 0 to size-1 in iteration order, each pairing a board index with the tag
            // used to find the config on load.
            edit.clear();

            //valeur à enregistrer de ce manager spécifique   
            int index = 0;
            int sizeHAnim2D = HAnim2D.size();
            edit.putInt("sizeHAnim2D", sizeHAnim2D);
            Iterator<Map.Entry<Integer, Anim2D>> iter = HAnim2D.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Anim2D> entry = iter.next();
                int indexBoard = entry.getKey();
                Anim2D anim2D = entry.getValue();
                // Each animation also writes its own "<indexBoard>_Anim2D" file, which load reads
                // back with the same index.
                anim2D.save(indexBoard);
                //config anim2D qui a servi à créé l'animation
                String keyHconfigAnim2D = anim2D.getTag();
                edit.putInt(String.format("%s_%d","HAnim2DIndex",index), indexBoard);
                edit.putString(String.format("%s_%d","keyHconfigAnim2D",index), keyHconfigAnim2D);
                index++;
            }
            edit.commit();
        }
    }
    
    /**
     * Charge les paramètres actuels d'affichage
     */
    public void load() {
        Main app = Main.getApp();
        if(app != null) {
            //chargé de la sauvegarde 
        SharedPreferences mPrefs = app.getContextAndroid().getSharedPreferences("ManagerAnim2D", Context.MODE_PRIVATE);
            //récupération de la taille de hash anim2D a récupéré
            int sizeHAnim2D = 0;
            // Reads the count and numbered pairs that save wrote. The map is not cleared first, so
            // loaded entries replace only the cells they name.
            sizeHAnim2D = mPrefs.getInt("sizeHAnim2D", sizeHAnim2D);
            for(int index = 0; index < sizeHAnim2D; index++) {
                int indexBoard = 0;
                String keyHconfigAnim2D = "";
                indexBoard = mPrefs.getInt(String.format("%s_%d","HAnim2DIndex",index), indexBoard);
                keyHconfigAnim2D = mPrefs.getString(String.format("%s_%d","keyHconfigAnim2D",index), keyHconfigAnim2D);

                //UTILISATION DE KEYANIM2D POUR RETROUVER LA CONFIGURATION D'ANIM2D PAR RAPPORT ET ATTACHER LA
                ////////récupération de la zone de configuration d'anim2D contenu sous cette clef (si elle existe)
                Anim2D configAnim2D = app.getConfigAnim2DAtKey(keyHconfigAnim2D);
                
                //on créé une copie de ce paramètre à notre usage pour une anim et on la charge
                Anim2D anim2D = new Anim2D(configAnim2D);
                //la géométrie à attacher à la zone via l'indexboard
                Geometry geoSquare = (Geometry) ((Node) app.getBoardNode().getChild(indexBoard)).getChild(0);
                // Attached before load so the restored frame reaches the material. The board child
                // at indexBoard must be a Node whose first child is a Geometry.
                anim2D.setGeoToAttachAnim2D(geoSquare);
                //et on charge les données du config Anim2D à son état final
                anim2D.load(indexBoard);
                //et on remet le Anim2D concerné à l'emplacement
                putAnim2D(anim2D, indexBoard);
            }
        }
    }
}
