package data;

import config.ConfigLvl;

import java.util.HashMap;

import listener.GameListener;

import org.w3c.dom.Node;

/**
 * The levels of one difficulty, read from its configLvl XML file, and the player's progress in
 * them. Levels are keyed "Lvl0", "Lvl1", ... in the order of the file.
 */
public class DifficultData {

    private HashMap<String, ConfigLvl> HConfigLvl = new HashMap<>();
    private int lvlMaxLvl = 0;
    private int lvlMaxAvailable = 1;
    private boolean allLvlAreFinished = false;
    /**
     * Raised by any change of progress; BoardData copies it into its own save flag.
     */
    private boolean valueMustBeSavedHasChanged = false;
    private GameListener gameListener;

    public DifficultData(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * Walks the node and its siblings; every node with attributes is one level.
     */
    public void initConfigLvl(Node childNode) {
        while (childNode != null) {
            if (childNode.getAttributes() != null) {
                HConfigLvl.put("Lvl" + lvlMaxLvl, new ConfigLvl(childNode));
                lvlMaxLvl++;
            }
            childNode = childNode.getNextSibling();
        }
    }

    /**
     * Returns null for a key with no level, such as the one after the last level.
     */
    public ConfigLvl getConfigLvlByKey(String key) {
        return HConfigLvl.get(key);
    }

    public int getLvlMaxLvl() {
        return lvlMaxLvl;
    }

    public int getLvlMaxAvailable() {
        return lvlMaxAvailable;
    }

    /**
     * Progress only rises: winning an earlier level again does not lock the later ones.
     */
    public void setLvlMaxAvailable(int value) {
        if (value > lvlMaxAvailable) {
            lvlMaxAvailable = value;
            valueMustBeSavedHasChanged = true;

            if (gameListener != null) {
                gameListener.lvlMaxAvailableChangedEvent(value);
            }
        }
    }

    public boolean getAllLvlAreFinished() {
        return allLvlAreFinished;
    }

    public void setAllLvlAreFinished(boolean value) {
        if (allLvlAreFinished != value) {
            allLvlAreFinished = value;
            valueMustBeSavedHasChanged = true;
        }
    }

    public boolean getValueMustBeSavedHasChanged() {
        return valueMustBeSavedHasChanged;
    }
}
