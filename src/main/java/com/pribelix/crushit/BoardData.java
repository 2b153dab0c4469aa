/*
 * Holds the whole state of a board game session: game state, level, timers, score, lives, free
 * square ids, bomb thresholds, malus timers, selected game type and difficulty, and ad timing. It
 * sends changes to the single GameListener registered through updateGameEvent. Per-difficulty
 * progress lives in a shared DifficultData map that setHDifficultData must supply before any
 * method that reads it. saveProgress writes the "saveProgress" preferences and then the
 * "saveInGame" ones. loadProgress reads them back in the same order, converts version 0 layouts,
 * and then sets version to newVersion. valueMustBeSavedHasChanged marks unsaved progress until
 * saveValueMustBeSavedHasChangedConsumed clears it.
 */
package com.pribelix.crushit;

import android.content.Context;
import android.content.SharedPreferences;

import com.jme3.export.InputCapsule;
import com.jme3.export.JmeExporter;
import com.jme3.export.JmeImporter;
import com.jme3.export.Savable;
import com.jme3.math.Vector2f;

import config.ConfigLvl;

import data.DifficultData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.GameListener;
import listener.ViewListener;

public class BoardData implements Savable {

    // Variable
    private int newVersion = 1;
    /**
     * Layout version of the loaded save; 0 selects the conversion branches in saveProgress,
     * loadProgress and loadInGame, and read() falls back to 0 when the capsule has no entry.
     */
    private int version = 1;
    /**
     * Changed through setStateGame so the listener hears about it; setCurrentTypeGame and
     * setKeyHConfigLvl read it to decide whether to reset to waitStartGame.
     */
    private GameListener.eStateGame stateGame = GameListener.eStateGame.unknown;
    private int currentLvl = 1;
    private float timeLvl = 0; // décompte le temps
    private float currentTimeToGenerateSquare = 0;
    private float timeToGenerateSquare = 1.0f;
    private float stepTimeToGenerateSquare = 0; // etape que le jeu attend pour passer en mode plus difficile
    private float currentTimeWaitStartGame = 0; // Temps que l'on attend avec la fonction action pour commencer le jeu
    /**
     * Malus timers keyed by string; saveInGame stores them as indexed key/value pairs, and
     * loadInGame merges them back.
     */
    private HashMap<String, Float> HCurrentTimeToGenerateMalus = new HashMap<String, Float>();
    private boolean bsound = true;
    private boolean bmusic = true;
    private int score = 0;
    private int best = 0;
    private int scoreTotal = 0;
    /**
     * Ids of the squares still free, kept in insertion order and saved as a count plus one key per
     * position.
     */
    private List<Integer> freeSquareList = new ArrayList<Integer>();
    // pour update l'affichage, je passe par un listener
    private GameListener dataBoardListener = null;
    /**
     * Only raised here (by setBest and the DifficultData delegating setters) and cleared by
     * saveValueMustBeSavedHasChangedConsumed.
     */
    private boolean valueMustBeSavedHasChanged = false; // true, si une valeure a changé d'ou flag a ne pas perdre
    private int nbLife = 0;
    private float timeNextLittleBomb = 0;
    private float nextScoreNormalBomb = 0;
    private float nextScoreBigBomb = 0;

    // Variables liées aux mode types
    private ViewListener.eTypeGame currentTypeGame = ViewListener.eTypeGame.unknown;
    private ViewListener.eDifficult currentDifficultLvl = ViewListener.eDifficult.unknown;
    private int lvlMaxAvailable = 1;
    private int lvlMaxLvl = 1;
    /**
     * Shared reference set by setHDifficultData; save, load and most level getters index it by
     * currentDifficultLvl.
     */
    private HashMap<ViewListener.eDifficult, DifficultData> HDifficultData = null;
    private ConfigLvl currentConfigLvl = null;
    private boolean ballLvlAreFinished = false; // Conserve en mémoire que les lvl Max sont finis
    /**
     * Expected as "Lvl" followed by a number, for example "Lvl3", which getIndexCurrentLvl and
     * loadInGame parse.
     */
    private String keyHConfigLvl = "";
    private int currentNbGenerateSquare = 0;
    private boolean stopGenerateSquare = false;
    private int currentNbFreeze = 0;
    private boolean bPercentBoardMinDone = false;
    private boolean bNbFreezeMinDone = false;

    // Stocker une fois un type event a canné
    private boolean conditionFinishSquareIsOk = false;
    private String finishSquareValue = "";
    /**
     * One entry per win condition of currentConfigLvl, rebuilt whenever the config changes.
     */
    private List<String> lstCaseGameOver = new ArrayList<String>();
    private int nbLoose = 0;

    // Variables liées à la Pubs
    private float timeToDisplayPub = 600;
    /**
     * Saved and restored with the paused session, so the count carries over after a restart.
     */
    private float currentTimeToDisplayPub = 0;

    /**
     * Changed through setDisplayPub, which tells the listener.
     */
    private boolean bDisplayPub = false;

    /*
     * Gestion de la freeSquareList
     * **********************************************************
     */
    public boolean removeFreeSquareList(int idFree) {
        // The cast selects List.remove(Object), so the value idFree is removed rather than the
        // element at index idFree; for [4, 7], removing 7 returns true and leaves [4], while
        // remove(7) on an int would target index 7.
        return freeSquareList.remove((Integer) idFree);
    }

    public void addFreeSquareList(int idFree) {
        freeSquareList.add(idFree);
    }

    public int getFreeSquareListAt(int index) {
        // An index outside [0, size) gives -1 instead of throwing; with three entries, index 3
        // returns -1.
        int idreturn = -1;
        if (index >= 0 && index < freeSquareList.size()) {
            idreturn = freeSquareList.get(index);
        }
        return idreturn;
    }

    public boolean ContainFreeSquareList(int idFree) {
        return freeSquareList.contains(idFree);
    }

    public void ClearFreeSquareList() {
        freeSquareList.clear();
    }

    /**
     * Refills the list with ids 0 to nbFreeSquare - 1 in ascending order; 4 gives [0, 1, 2, 3],
     * and zero or a negative count leaves it empty.
     */
    public void initializeFreeSquareList(int nbFreeSquare) {
        if (freeSquareList.size() > 0) {
            ClearFreeSquareList();
        }

        for (int idFreeSquare = 0; idFreeSquare < nbFreeSquare; ++idFreeSquare) {
            addFreeSquareList(idFreeSquare);
        }
    }

    public int sizeFreeSquareList() {
        return freeSquareList.size();
    }

    public void setHDifficultData(HashMap<ViewListener.eDifficult, DifficultData> hDifficultRef) {
        // Stores the caller's map itself, so changes made by either side are seen by both.
        if (HDifficultData != hDifficultRef) {
            HDifficultData = hDifficultRef;
        }
    }

    public DifficultData getDifficultDataAtKey(ViewListener.eDifficult key) {
        // Returns null when no map was set or the key is absent.
        DifficultData difficultData = null;
        if (HDifficultData != null) {
            if (HDifficultData.containsKey(key)) {
                difficultData = HDifficultData.get(key);
            }
        }

        return difficultData;
    }

    public ViewListener.eDifficult getCurrentDifficultLvl() {
        return currentDifficultLvl;
    }

    /**
     * The listener hears only a real change.
     */
    public void setCurrentDifficultLvl(ViewListener.eDifficult value) {
        if (currentDifficultLvl != value) {
            currentDifficultLvl = value;

            if (dataBoardListener != null) {
                dataBoardListener.typeDifficultChangedEventByLoadData(currentDifficultLvl);
            }
        }
    }

    public void setPercentBoardMinDone(boolean value) {
        if (bPercentBoardMinDone != value) {
            bPercentBoardMinDone = value;
        }
    }

    public boolean getPercentBoardMinDone() {
        return bPercentBoardMinDone;
    }

    public void setNbFreezeMinDone(boolean value) {
        if (bNbFreezeMinDone != value) {
            bNbFreezeMinDone = value;
        }
    }

    public boolean getNbFreezeMinDone() {
        return bNbFreezeMinDone;
    }

    public void setAllLvlAreFinished(boolean value) {
        // Delegates to the DifficultData of the current difficulty; the dirty flag can only be
        // raised here, so a save still pending is not forgotten. HDifficultData must already be
        // set.
        if (HDifficultData.containsKey(currentDifficultLvl)) {
            DifficultData currentDifficultData = HDifficultData.get(currentDifficultLvl);

            currentDifficultData.setAllLvlAreFinished(value);
            if (valueMustBeSavedHasChanged == false) {
                valueMustBeSavedHasChanged = currentDifficultData.getValueMustBeSavedHasChanged();
            }
        }
    }

    public void signalInitAllConfigIsDone() {
        if (dataBoardListener != null) {
            dataBoardListener.signalInitAllConfigIsDone();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the null-checked notifications.
     */
    public void updateGameEvent(GameListener parent) {
        dataBoardListener = parent;
    }

    public boolean getConditionFinishSquareIsOk() {
        return conditionFinishSquareIsOk;
    }

    public void setConditionFinishSquareIsOk(boolean value) {
        if (conditionFinishSquareIsOk != value) {
            conditionFinishSquareIsOk = value;
        }
    }

    public String getFinishSquareValue() {
        return finishSquareValue;
    }

    public void setFinishSquareValue(String value) {
        if (finishSquareValue != value) {
            finishSquareValue = value;
        }
    }

    public int getCurrentNbFreeze() {
        return currentNbFreeze;
    }

    public void setCurrentNbFreeze(int value) {
        if (currentNbFreeze != value) {
            currentNbFreeze = value;
        }
    }

    public int getCurrentNbGenerateSquare() {
        return currentNbGenerateSquare;
    }

    public void setCurrentNbGenerateSquare(int value) {
        if (currentNbGenerateSquare != value) {
            currentNbGenerateSquare = value;
        }
    }

    public boolean getStopGenerateSquare() {
        return stopGenerateSquare;
    }

    public void setStopGenerateSquare(boolean value) {
        if (stopGenerateSquare != value) {
            stopGenerateSquare = value;
        }
    }

    public ViewListener.eTypeGame getCurrentTypeGame() {
        return currentTypeGame;
    }

    /**
     * Outside pause, a new game type resets the state to waitStartGame, which fires
     * stateGameChangedEvent. While paused, the state stays pause and
     * typeGameChangedEventByLoadData fires instead; this is the path loadInGame takes when
     * restoring a paused session.
     */
    public void setCurrentTypeGame(ViewListener.eTypeGame value) {
        if (currentTypeGame != value) {
            currentTypeGame = value;

            if (stateGame != GameListener.eStateGame.pause) {
                setStateGame(GameListener.eStateGame.waitStartGame);
            } else {
                if (dataBoardListener != null) {
                    dataBoardListener.typeGameChangedEventByLoadData(currentTypeGame);
                }
            }
        }
    }

    /**
     * A new config rebuilds lstCaseGameOver so it has one entry per win condition of that config.
     */
    public void setCurrentConfigLvl(ConfigLvl value) {
        if (currentConfigLvl != value) {
            currentConfigLvl = value;

            initializeLstCaseGameOver();
        }
    }

    public ConfigLvl getCurrentConfigLvl() {
        return currentConfigLvl;
    }

    public int getIndexCurrentLvl() {
        int indexCurrentLvl = -1;

        // Strips the "Lvl" prefix, parses the rest and adds one: "Lvl4" gives 5. A key whose rest
        // is not a number makes parseInt throw NumberFormatException.
        String lvl = "Lvl";
        // deduit le num du lvl from keyHConfigLvl
        indexCurrentLvl = Integer.parseInt(getKeyHConfigLvl().substring(lvl.length()));
        indexCurrentLvl++;

        return indexCurrentLvl;
    }

    public String getKeyHConfigLvl() {
        return keyHConfigLvl;
    }

    /**
     * The state is reset before the config lookup. The lookup uses currentDifficultLvl, so the
     * difficulty must be set before the key, as loadInGame does.
     */
    public void setKeyHConfigLvl(String value) {
        if (keyHConfigLvl != value) {
            keyHConfigLvl = value;

            if (stateGame != GameListener.eStateGame.pause) {
                setStateGame(GameListener.eStateGame.waitStartGame);
            }

            if (HDifficultData.containsKey(currentDifficultLvl)) {
                setCurrentConfigLvl(HDifficultData.get(currentDifficultLvl).getConfigLvlByKey(
                        keyHConfigLvl));
            }
        }
    }

    public int getlvlMaxAvailable() {
        // Falls back to 1 when the current difficulty has no DifficultData.
        int lvlAvailable = 1;
        
        if (HDifficultData.containsKey(currentDifficultLvl)) {
            lvlAvailable = HDifficultData.get(currentDifficultLvl).getLvlMaxAvailable();
        }
        
        return lvlAvailable;
    }

    public int getLvlMaxLvl() {
        // Reads the DifficultData value, not the lvlMaxLvl field, and falls back to 1 when the
        // difficulty is absent.
        int lvlMaxlvl = 1;
        
        if (HDifficultData.containsKey(currentDifficultLvl)) {
            lvlMaxlvl = HDifficultData.get(currentDifficultLvl).getLvlMaxLvl();
        }
        
        return lvlMaxlvl;
    }

    public void setLvlMaxLvl(int value) {
        if (lvlMaxLvl != value) {
            lvlMaxLvl = value;
        }
    }

    public void setlvlMaxAvailable(int value) {
        // Same delegation as setAllLvlAreFinished: the DifficultData is updated, and its dirty
        // flag is copied only when ours is still false.
        if (HDifficultData.containsKey(currentDifficultLvl)) {
            DifficultData currentDifficultData = HDifficultData.get(currentDifficultLvl);

            currentDifficultData.setLvlMaxAvailable(value);
            if (valueMustBeSavedHasChanged == false) {
                valueMustBeSavedHasChanged = currentDifficultData.getValueMustBeSavedHasChanged();
            }
        }
    }

    /**
     * Calls the listener with no null check, so updateGameEvent must have registered one first.
     */
    public void addScoreView(Vector2f position, String value) {
        dataBoardListener.showScoreEvent(position, value);
    }

    public boolean getValueMustBeSavedHasChanged() {
        return valueMustBeSavedHasChanged;
    }

    /**
     * Meant to be called once the pending progress has been written, so the flag starts over.
     */
    public void saveValueMustBeSavedHasChangedConsumed() {
        valueMustBeSavedHasChanged = false;
    }

    public boolean getDisplayPub() {
        return bDisplayPub;
    }

    public void setDisplayPub(boolean value) {
        if (bDisplayPub != value) {
            bDisplayPub = value;

            if (dataBoardListener != null) {
                dataBoardListener.pubListenerChangedEvent(value);
            }
        }
    }

    public void setNbLoose(int value) {
        if (nbLoose != value) {
            nbLoose = value;
        }
    }

    public int getNbLoose() {
        return nbLoose;
    }

    public float getTimeToDisplayPub() {
        return timeToDisplayPub;
    }

    public float getCurrentTimeToDisplayPub() {
        return currentTimeToDisplayPub;
    }

    public void setCurrentTimeToDisplayPub(float value) {
        if (currentTimeToDisplayPub != value) {
            currentTimeToDisplayPub = value;
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        if (version != value) {
            version = value;
        }
    }

    public GameListener.eStateGame getStateGame() {
        return stateGame;
    }

    /**
     * The listener gets the new value before the field changes, so getStateGame still returns the
     * old state inside the callback.
     */
    public void setStateGame(GameListener.eStateGame value) {
        if (stateGame != value) {
            if (dataBoardListener != null) {
                dataBoardListener.stateGameChangedEvent(value);
            }

            stateGame = value;
        }
    }

    public int getCurrentLvl() {
        return currentLvl;
    }

    /**
     * The value is clamped by fixCurrentlvl before it is compared and stored.
     */
    public void setCurrentLvl(int value) {
        int fixCurrentlvl = fixCurrentlvl(value);

        if (currentLvl != fixCurrentlvl) {
            currentLvl = fixCurrentlvl;
        }
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(int value) {
        if (scoreTotal != value) {
            scoreTotal = value;
        }
    }

    public float getTimeLvl() {
        return timeLvl;
    }

    /**
     * The listener gets the change, not the new total: going from 10.0 to 10.5 passes 0.5,
     * computed before timeLvl is overwritten.
     */
    public void setTimeLvl(float value) {
        if (timeLvl != value) {

            if (dataBoardListener != null) {
                dataBoardListener.updateTime(value - timeLvl);
            }

            timeLvl = value;
        }
    }

    public float getTimeNextLittleBomb() {
        return timeNextLittleBomb;
    }

    public void setTimeNextLittleBomb(float value) {
        if (timeNextLittleBomb != value) {
            timeNextLittleBomb = value;
        }
    }

    public float getNextScoreNormalBomb() {
        return nextScoreNormalBomb;
    }

    public void setNextScoreNormalBomb(float value) {
        if (nextScoreNormalBomb != value) {
            nextScoreNormalBomb = value;
        }
    }

    public float getNextScoreBigBomb() {
        return nextScoreBigBomb;
    }

    public void setNextScoreBigBomb(float value) {
        if (nextScoreBigBomb != value) {
            nextScoreBigBomb = value;
        }
    }

    public float getCurrentTimeToGenerateSquare() {
        return currentTimeToGenerateSquare;
    }

    public void setCurrentTimeToGenerateSquare(float value) {
        if (currentTimeToGenerateSquare != value) {
            currentTimeToGenerateSquare = value;
        }
    }

    public float getTimeToGenerateSquare() {
        return timeToGenerateSquare;
    }

    public void setTimeToGenerateSquare(float value) {
        if (timeToGenerateSquare != value) {
            timeToGenerateSquare = value;
        }
    }

    public float getStepTimeToGenerateSquare() {
        return stepTimeToGenerateSquare;
    }

    public void setStepTimeToGenerateSquare(float value) {
        if (stepTimeToGenerateSquare != value) {
            stepTimeToGenerateSquare = value;
        }
    }

    public float getCurrentTimeWaitStartGame() {
        return currentTimeWaitStartGame;
    }

    public void setCurrentTimeWaitStartGame(float value) {
        if (currentTimeWaitStartGame != value) {
            currentTimeWaitStartGame = value;
        }
    }

    public boolean getBsound() {
        return bsound;
    }

    public void setBsound(boolean value) {
        if (bsound != value) {
            bsound = value;
        }
    }

    public boolean getBmusic() {
        return bmusic;
    }

    public void setBmusic(boolean value) {
        if (bmusic != value) {
            bmusic = value;

            if (dataBoardListener != null) {
                dataBoardListener.isMusicChangedEvent(value);
            }
        }
    }

    /**
     * A new score also raises scoreTotal when it exceeds it, and never lowers it: with scoreTotal
     * 120, a score of 150 sets scoreTotal to 150, while a score of 80 leaves it at 120.
     */
    public void setScore(int value) {
        if (score != value) {
            score = value;

            if (dataBoardListener != null) {
                dataBoardListener.scoreChangedEvent(score);
            }

            if (getScoreTotal() < value) {
                setScoreTotal(value);
            }
        }
    }

    public int getScore() {
        return score;
    }

    /**
     * Marks progress as unsaved, so a changed best score reaches the next saveProgress; this also
     * happens when loadProgress restores a different stored value.
     */
    public void setBest(int value) {
        if (best != value) {
            best = value;
            valueMustBeSavedHasChanged = true;

            if (dataBoardListener != null) {
                dataBoardListener.bestChangedEvent(best);
            }
        }
    }

    public int getBest() {
        return best;
    }

    public int getNbLife() {
        return nbLife;
    }

    /**
     * Negative values are raised to 0 first, so -2 stores 0, and the event fires only when the
     * clamped value differs.
     */
    public void setNbLife(int value) {
        int[] valueInOut = {value};
        fixNbLife(valueInOut);

        if (nbLife != valueInOut[0]) {
            nbLife = valueInOut[0];

            if (dataBoardListener != null) {
                dataBoardListener.nbLifeChangedEvent(valueInOut[0]);
            }
        }
    }

    /**
     * Returns the live list, so changes made by callers show up here.
     */
    public List<String> getLstCaseGameOver() {
        return lstCaseGameOver;
    }

    public void putHCurrentTimeToGenerateMalus(String key, float value) {
        HCurrentTimeToGenerateMalus.put(key, value);
    }

    /**
     * HashMap.get returns null for a key that was never put, and unboxing it to float throws
     * NullPointerException, so the key must be stored first.
     */
    public float getCurrentTimeToGenerateMalus(String key) {
        return HCurrentTimeToGenerateMalus.get(key);
    }

    public void updateHintDisplay(String hint, int value) {
        if (dataBoardListener != null) {
            dataBoardListener.updateHintDisplay(hint, value);
        }

    }

    /**
     * Uses a one-element array as an in/out parameter so the clamped value gets back to the
     * caller.
     */
    private void fixNbLife(int[] value) {
        if (value[0] < 0) {
            value[0] = 0;
        }
    }

    /**
     * Only in lvl mode with a config is the value clamped, to the range startLvl + 1 to endLvl +
     * 1; with start 0 and end 9, 15 becomes 10 and 0 becomes 1. The lower bound is checked last,
     * so it wins when the two bounds conflict. Other modes return the value unchanged.
     */
    private int fixCurrentlvl(int value) {
        int fixValue = value;
        if (getCurrentTypeGame() == ViewListener.eTypeGame.lvl) {
            if (currentConfigLvl != null) {
                if (value > currentConfigLvl.getEndLvl() + 1) {
                    fixValue = currentConfigLvl.getEndLvl() + 1;
                }

                if (value < currentConfigLvl.getStartLvl() + 1) {
                    fixValue = currentConfigLvl.getStartLvl() + 1;
                }
            }
        }

        return fixValue;
    }

    private void initializeLstCaseGameOver() {
        // With no config the list is left as it is; otherwise every entry starts as the same
        // "false=condition=value" placeholder, one per win condition.
        if (currentConfigLvl != null) {

            if (lstCaseGameOver.size() > 0) {
                lstCaseGameOver.clear();
            }

            for (int index = 0; index < currentConfigLvl.getLstConditionWin().length; ++index) {
                lstCaseGameOver.add(String.format("%s=%s=%s", "false", "condition", "value"));
            }
        }
    }

    public void updateBestScore() {
        // A higher score replaces the best score only in survival mode; other modes leave best
        // unchanged.
        if (score > best) {// Verifie que le score est>
            // au meilleur score, si le mode
            // n'est pas Survival, cela est
            // toléré

            if (currentTypeGame == ViewListener.eTypeGame.survival) {
                setBest(score);
            }
        }
    }

    // Sauvegarde *****************************
    @Override
    public void write(JmeExporter ex) throws IOException {
    }

    /**
     * Clears the whole "saveProgress" file before writing, so keys not written again are dropped.
     * Version 0 also writes the single legacy level counter. HDifficultData must be set for the
     * loop below. commit writes synchronously before saveInGame runs.
     */
    public void saveProgress(Context contextAndroid) {
        if (contextAndroid != null) {
            SharedPreferences mPrefs;
            SharedPreferences.Editor edit;

            // Données de progression (menu, niveaux disponibles, options)
            mPrefs = contextAndroid.getSharedPreferences("saveProgress", Context.MODE_PRIVATE);
            edit = mPrefs.edit();

            // Clear all datas
            edit.clear();

            edit.putInt("version", version);
            edit.putInt("best", best);
            edit.putBoolean("bsound", bsound);
            edit.putBoolean("bmusic", bmusic);
            // Stored as an ordinal, so reordering the enum would change what saved numbers mean on
            // reload.
            edit.putInt("stateGame", stateGame.ordinal());

            if (version == 0) { // Lors de la version 0 aucune différence de
                // difficult était encore opérante

                edit.putInt("lvlMaxAvailable", lvlMaxAvailable);
                edit.putBoolean("ballLvlAreFinished", ballLvlAreFinished);
            }

            // niveau possible pour l'user par difficult
            for (Map.Entry<ViewListener.eDifficult, DifficultData> entry : HDifficultData.entrySet()) {
                ViewListener.eDifficult currentDifficult = entry.getKey();
                int iTypeDifficult = currentDifficult.ordinal();
                DifficultData difficultData = entry.getValue();

                edit.putBoolean("ballLvlAreFinished_" + iTypeDifficult, difficultData.getAllLvlAreFinished());
                edit.putInt("lvlMaxAvailable_" + iTypeDifficult, difficultData.getLvlMaxAvailable());
            }

            edit.commit();

            // The session part is saved after progress, to its own preferences file.
            saveInGame(contextAndroid);
        }
    }

    private void saveInGame(Context contextAndroid) {
        if( contextAndroid != null){
            // The file is cleared first and refilled only while paused, so saving in any other
            // state erases an earlier paused session and loadInGame then keeps the current values.
            SharedPreferences mPrefs = contextAndroid.getSharedPreferences("saveInGame", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = mPrefs.edit();

            // Clear all datas
            edit.clear();

            // Ces données doivent être chargées lors du lancement de l'application afin 
            // de retrouver les informations qu'avait ou n'avait pas fait le joueur 
            // (par.ex.le temps courant de la partie, le type de partie(survival ou lvl) 
            // puis la difficult et enfin si il a déjà la config du lvl en cours(déjà générée))

            // Je ne sauve l'état que si c'est lors d'une pause
            if (stateGame == GameListener.eStateGame.pause) {
                edit.putFloat("timeLvl", timeLvl);
                edit.putFloat("currentTimeToGenerateSquare", currentTimeToGenerateSquare);
                edit.putFloat("timeToGenerateSquare", timeToGenerateSquare);
                edit.putFloat("currentTimeWaitStartGame", currentTimeWaitStartGame);
                edit.putInt("currentLvl", currentLvl);
                edit.putInt("score", score);

                // Saved as a count plus indexed keys: [3, 8] gives a count of 2, freeSquareTable_0
                // = 3 and freeSquareTable_1 = 8.
                edit.putInt("freeSquareTableCount", freeSquareList.size());
                for (int indexFreeSquare = 0; indexFreeSquare < freeSquareList.size(); indexFreeSquare++) {
                    edit.putInt(String.format("freeSquareTable_%d", indexFreeSquare), freeSquareList.get(indexFreeSquare));
                }

                edit.putInt("nbLife", nbLife);
                edit.putInt("scoreTotal", scoreTotal);

                edit.putFloat("timeNextLittleBomb", timeNextLittleBomb);
                edit.putFloat("nextScoreNormalBomb", nextScoreNormalBomb);
                edit.putFloat("nextScoreBigBomb", nextScoreBigBomb);

                int sizeTimeToGenerateMalus = HCurrentTimeToGenerateMalus.size();
                edit.putInt("sizeTimeToGenerateMalus", sizeTimeToGenerateMalus);
                // One running index pairs each key with its value under matching names, in the
                // map's iteration order; loadInGame reads them back by the same index.
                int indexHKey = 0;
                for (Map.Entry<String, Float> entry : HCurrentTimeToGenerateMalus.entrySet()) {
                    String keyHConfigMalus = entry.getKey();
                    float currentTime = entry.getValue();

                    edit.putString(String.format("%s_%d", "KeyHCurrentTimeToGenerateMalus", indexHKey), keyHConfigMalus);
                    edit.putFloat(String.format("%s_%d", "ValueHCurrentTimeToGenerateMalus", indexHKey), currentTime);

                    indexHKey++;
                }

                // Enums are stored as ordinals and turned back into values through values() on
                // load.
                edit.putInt("currentTypeGame", currentTypeGame.ordinal());
                edit.putString("keyHConfigLvl", keyHConfigLvl);
                edit.putInt("currentNbGenerateSquare", currentNbGenerateSquare);
                edit.putBoolean("stopGenerateSquare", stopGenerateSquare);
                edit.putInt("currentNbFreeze", currentNbFreeze);
                edit.putBoolean("conditionFinishSquareIsOk", conditionFinishSquareIsOk);
                edit.putString("finishSquareValue", finishSquareValue);
                edit.putBoolean("bNbFreezeMinDone", bNbFreezeMinDone);
                edit.putBoolean("bPercentBoardMinDone", bPercentBoardMinDone);
                edit.putInt("nbLoose", nbLoose);
                edit.putFloat("currentTimeToDisplayPub", currentTimeToDisplayPub);
                edit.putInt("currentDifficultLvl", currentDifficultLvl.ordinal());
            }


            edit.commit();
        }
    }

    // Chargement *****************************
    @Override
    public void read(JmeImporter im) throws IOException {
        // Each value comes from the jME capsule with a default; a missing version gives 0, which
        // selects the conversion paths.
        InputCapsule capsule = im.getCapsule(this);

        currentLvl = capsule.readInt("currentLvl", 1);
        timeLvl = capsule.readFloat("timeLvl", 0.0f);
        currentTimeToGenerateSquare = capsule.readFloat("currentTimeToGenerateSquare", 0.0f);
        timeToGenerateSquare = capsule.readFloat("timeToGenerateSquare", 1.0f);
        stepTimeToGenerateSquare = capsule.readFloat("stepTimeToGenerateSquare", 0.0f);
        score = capsule.readInt("score", 0);
        best = capsule.readInt("best", 0);
        stateGame = capsule.readEnum("eStateGame", GameListener.eStateGame.class,
                GameListener.eStateGame.unknown);
        currentTimeWaitStartGame = capsule.readFloat("currentTimeWaitStartGame", 0.0f);
        bsound = capsule.readBoolean("bsound", true);
        bmusic = capsule.readBoolean("bmusic", true);

        int[] defaultFreeSquareTable = new int[0];
        int[] freeSquareTable = capsule.readIntArray("freeSquareTable", defaultFreeSquareTable);
        // The current ids are replaced only when the capsule holds a non-empty table; otherwise
        // the list is kept unchanged.
        if (freeSquareTable.length > 0 && freeSquareList.size() > 0) {
            freeSquareList.clear();
        }
        for (int index = 0; index < freeSquareTable.length; ++index) {
            freeSquareList.add(freeSquareTable[index]);
        }

        version = capsule.readInt("version", 0);
    }

    public void loadProgress(Context contextAndroid) {

        if( contextAndroid != null ){
            SharedPreferences mPrefs;

            //Toutes ces données ne sont pas lié au session et doivent être chargées 
            //à l'ouverture de l'application afin de poper les infos nécessaire au joueur 
            //(niveau max etc ...)

            mPrefs = contextAndroid.getSharedPreferences("saveProgress", Context.MODE_PRIVATE);

            // Each stored value defaults to the current field, so missing keys change nothing; the
            // setters still fire their listener events.
            setVersion(mPrefs.getInt("version", version));
            setBest(mPrefs.getInt("best", best));
            setBsound(mPrefs.getBoolean("bsound", bsound));
            setBmusic(mPrefs.getBoolean("bmusic", bmusic));
            int istateGame = mPrefs.getInt("stateGame", stateGame.ordinal());
            setStateGame(GameListener.eStateGame.values()[istateGame]);

            // Version 0 kept one level counter for all difficulties, which is split here: 15 gives
            // easy 11 and normal 5 and leaves hard alone; 20 with all levels finished gives easy
            // 11, normal 9 and hard 3; 19 gives easy 11, normal 9 and hard 1.
            if (version == 0) { // Lors de la version 0 aucune différence de
                // difficult était encore opérante
                lvlMaxAvailable = mPrefs.getInt("lvlMaxAvailable", lvlMaxAvailable);
                ballLvlAreFinished = mPrefs.getBoolean("ballLvlAreFinished", ballLvlAreFinished);

                DifficultData difficultDataEasy = HDifficultData.get(ViewListener.eDifficult.easy);
                if (lvlMaxAvailable > 10) {
                    difficultDataEasy.setLvlMaxAvailable(11);
                } else {
                    difficultDataEasy.setLvlMaxAvailable(lvlMaxAvailable);
                }
                DifficultData difficultDataNormal = HDifficultData.get(ViewListener.eDifficult.normal);

                if (lvlMaxAvailable > 18) {
                    difficultDataNormal.setLvlMaxAvailable(9);

                } else if ((lvlMaxAvailable > 10) && (lvlMaxAvailable <= 18)) {
                    difficultDataNormal.setLvlMaxAvailable(lvlMaxAvailable - 10);
                }

                DifficultData difficultDataHard = HDifficultData.get(ViewListener.eDifficult.hard);
                if ((lvlMaxAvailable == 20) && (ballLvlAreFinished)) {
                    difficultDataHard.setLvlMaxAvailable(3);
                } else if ((lvlMaxAvailable > 18) && (lvlMaxAvailable <= 20)) {
                    difficultDataHard.setLvlMaxAvailable(lvlMaxAvailable - 18);
                }
            }

            // Stored per-difficulty keys override those values; when a key is missing, the default
            // is the value already present, so the converted values remain.
            for (Map.Entry<ViewListener.eDifficult, DifficultData> entry : HDifficultData.entrySet()) {
                ViewListener.eDifficult currentDifficult = entry.getKey();
                int iTypeDifficult = currentDifficult.ordinal();
                DifficultData difficultData = entry.getValue();

                difficultData.setAllLvlAreFinished(mPrefs.getBoolean("ballLvlAreFinished_" + iTypeDifficult, difficultData.getAllLvlAreFinished()));
                difficultData.setLvlMaxAvailable(mPrefs.getInt("lvlMaxAvailable_" + iTypeDifficult, difficultData.getLvlMaxAvailable()));
            }

            // loadInGame runs while version still holds the loaded value, so its version 0 key
            // conversion can apply; only afterwards does version become newVersion.
            loadInGame(contextAndroid);

            version = newVersion;
        }
    }

    private void loadInGame(Context contextAndroid) {
        if (contextAndroid != null) {
            SharedPreferences mPrefs;

            // Données de la partie en cours sauvegardées lors d'une pause

            mPrefs = contextAndroid.getSharedPreferences("saveInGame", Context.MODE_PRIVATE);

            // Each key defaults to the current value, so a session file cleared outside pause
            // leaves the state as it is.
            setTimeLvl(mPrefs.getFloat("timeLvl", timeLvl));
            setCurrentTimeToGenerateSquare(mPrefs.getFloat("currentTimeToGenerateSquare", currentTimeToGenerateSquare));
            setTimeToGenerateSquare(mPrefs.getFloat("timeToGenerateSquare", timeToGenerateSquare));
            setCurrentTimeWaitStartGame(mPrefs.getFloat("currentTimeWaitStartGame", currentTimeWaitStartGame));
            setCurrentLvl(mPrefs.getInt("currentLvl", currentLvl));
            setScore(mPrefs.getInt("score", score));

            // A stored non-empty table replaces the current list; without one the list is kept. A
            // missing entry reads as square id 0.
            int size = mPrefs.getInt("freeSquareTableCount", 0);
            if (size > 0) {
                freeSquareList.clear();
            }
            for (int indexFreeSquare = 0; indexFreeSquare < size; indexFreeSquare++) {
                freeSquareList.add(mPrefs.getInt(String.format("freeSquareTable_%d", indexFreeSquare), 0));
            }

            setNbLife(mPrefs.getInt("nbLife", nbLife));
            setScoreTotal(mPrefs.getInt("scoreTotal", scoreTotal));

            setTimeNextLittleBomb(mPrefs.getFloat("timeNextLittleBomb", timeNextLittleBomb));
            setNextScoreNormalBomb(mPrefs.getFloat("nextScoreNormalBomb", nextScoreNormalBomb));
            setNextScoreBigBomb(mPrefs.getFloat("nextScoreBigBomb", nextScoreBigBomb));

            int sizeTimeToGenerateMalus = 0;

            sizeTimeToGenerateMalus = mPrefs.getInt("sizeTimeToGenerateMalus", sizeTimeToGenerateMalus);

            // Entries are added to the existing map without clearing it, and entries with an empty
            // key are skipped.
            for (int indexHKey = 0; indexHKey < sizeTimeToGenerateMalus; indexHKey++) {
                String keyHConfigMalus = mPrefs.getString(String.format("%s_%d", "KeyHCurrentTimeToGenerateMalus", indexHKey), "");
                float currentTime = mPrefs.getFloat(String.format("%s_%d", "ValueHCurrentTimeToGenerateMalus", indexHKey), 0.0f);

                if (!keyHConfigMalus.isEmpty()) {
                    HCurrentTimeToGenerateMalus.put(keyHConfigMalus, currentTime);
                }
            }

            // Type and difficulty are restored before the level key, because setKeyHConfigLvl
            // looks up the config under the current difficulty.
            int iTypeGame = mPrefs.getInt("currentTypeGame", currentTypeGame.ordinal());
            setCurrentTypeGame(ViewListener.eTypeGame.values()[iTypeGame]);

            int iTypeDifficult = mPrefs.getInt("currentDifficultLvl", currentDifficultLvl.ordinal());
            setCurrentDifficultLvl(ViewListener.eDifficult.values()[iTypeDifficult]);

            String tempKeyHConfigLvl = mPrefs.getString("keyHConfigLvl", keyHConfigLvl);

            // En version 0 la difficult n'était pas distinguée :
            // je la déduis ici du num du lvl
            String lvl = "Lvl";
            // Version 0 numbered levels across all difficulties; here the number picks the
            // difficulty and is rebased. "Lvl5" stays easy "Lvl5", "Lvl12" becomes normal "Lvl2",
            // and "Lvl20" becomes hard "Lvl2". A key no longer than "Lvl" is left unchanged.
            if ((version == 0) && (tempKeyHConfigLvl.length() > lvl.length())) {
                // deduit le num du lvl from keyHConfigLvl
                int keyLvl = Integer.parseInt(tempKeyHConfigLvl.substring(lvl.length()));
                ViewListener.eDifficult currentDifficult = currentDifficultLvl;

                if (keyLvl < 10) {
                    currentDifficult = ViewListener.eDifficult.easy;
                } else if (keyLvl >= 10 && keyLvl < 18) {
                    currentDifficult = ViewListener.eDifficult.normal;
                    keyLvl -= 10;
                } else if (keyLvl >= 18) {
                    currentDifficult = ViewListener.eDifficult.hard;
                    keyLvl -= 18;
                }
                setCurrentDifficultLvl(currentDifficult);

                tempKeyHConfigLvl = lvl + keyLvl;
            }

            // Set after the difficulty, so the level config is taken from the right DifficultData.
            setKeyHConfigLvl(tempKeyHConfigLvl);
            setCurrentNbGenerateSquare(mPrefs.getInt("currentNbGenerateSquare", currentNbGenerateSquare));
            setStopGenerateSquare(mPrefs.getBoolean("stopGenerateSquare", stopGenerateSquare));
            setCurrentNbFreeze(mPrefs.getInt("currentNbFreeze", currentNbFreeze));
            setConditionFinishSquareIsOk(mPrefs.getBoolean("conditionFinishSquareIsOk", conditionFinishSquareIsOk));
            setFinishSquareValue(mPrefs.getString("finishSquareValue", finishSquareValue));
            setNbFreezeMinDone(mPrefs.getBoolean("bNbFreezeMinDone", bNbFreezeMinDone));
            setPercentBoardMinDone(mPrefs.getBoolean("bPercentBoardMinDone", bPercentBoardMinDone));
            setNbLoose(mPrefs.getInt("nbLoose", nbLoose));
            setCurrentTimeToDisplayPub(mPrefs.getFloat("currentTimeToDisplayPub", currentTimeToDisplayPub));
        }
    }

    /**
     * Copies the fields through the setters, so listener events fire as if each value had been set
     * directly; fields not listed here are kept.
     */
    public void loadBoardData(BoardData boardDataToCopy) {
        setTimeLvl(boardDataToCopy.timeLvl);
        setStateGame(boardDataToCopy.stateGame);
        setBmusic(boardDataToCopy.bmusic);
        setBsound(boardDataToCopy.bsound);
        setCurrentLvl(boardDataToCopy.currentLvl);
        setCurrentTimeToGenerateSquare(boardDataToCopy.currentTimeToGenerateSquare);
        setCurrentTimeWaitStartGame(boardDataToCopy.currentTimeWaitStartGame);
        setTimeToGenerateSquare(boardDataToCopy.timeToGenerateSquare);
        setVersion(boardDataToCopy.version);
        setScore(boardDataToCopy.score);
        setBest(boardDataToCopy.best);

        // add(index, value) puts the copied ids at positions 0 to n - 1 in their original order,
        // ahead of any ids this list already holds, which are kept.
        for (int index = 0; index < boardDataToCopy.freeSquareList.size(); ++index) {
            freeSquareList.add(index, boardDataToCopy.freeSquareList.get(index));
        }
    }

}
