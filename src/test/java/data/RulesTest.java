/*
 * Robolectric unit tests of the rules the game's data follows, without starting the activity.
 * Level definitions are parsed from XML text, and DifficultData's unlocked count and save flag are
 * driven directly. Level settings are fed name-value pairs, and GeneralTools' shape checks are
 * probed. BoardData.loadProgress is run on seeded SharedPreferences to check the conversion of
 * version-0 progress and the restore of a paused game's free squares. boardWithDifficulties
 * supplies a BoardData with one DifficultData per difficulty for loadProgress to fill.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pribelix.crushit.BoardData;

import config.ConfigLvl;
import config.lvlSetting;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import listener.ViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Node;

import tools.GeneralTools;

/** The rules the level files, the level settings and the saved progress are read by. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** The first child of the document's root, as GeneralTools.getMainNodeXml gives it. */
    private static Node firstChild(String xml) throws Exception {
        // The document's first child is the configLvl element; its first child, given the newline
        // after the root tag in these tests, is the whitespace text node before lvl0, not the lvl0
        // element.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getFirstChild().getFirstChild();
    }

    @Test
    public void levelsAreKeyedInFileOrderWithTheirGoals() throws Exception {
        DifficultData difficultData = new DifficultData(null);
        // LstObjectifs holds goals split by semicolons, each name=value or a bare flag such as
        // emptyBoard: three goals here give getLstConditionWin() a length of 3.
        difficultData.initConfigLvl(firstChild("<configLvl>\n"
                + "  <lvl0 LstObjectifs=\"nbPop=5;score=100;emptyBoard\" lvlStart=\"2\" lvlEnd=\"4\"/>\n"
                + "  <lvl1 LstObjectifs=\"finishSquare=Star;percentBoardMax=80\"/>\n"
                + "</configLvl>"));

        // Two level elements give a max level of 2, keyed Lvl0 and Lvl1 in file order, so Lvl2
        // gives null.
        assertEquals(2, difficultData.getLvlMaxLvl());
        assertNull(difficultData.getConfigLvlByKey("Lvl2"));
        ConfigLvl first = difficultData.getConfigLvlByKey("Lvl0");
        assertEquals(5, first.getNbPop());
        assertEquals(100, first.getScore());
        assertTrue(first.getEmptyBoard());
        assertEquals(3, first.getLstConditionWin().length);
        // lvlStart and lvlEnd set that entry's start and end level.
        assertEquals(2, first.getStartLvl());
        assertEquals(4, first.getEndLvl());
        ConfigLvl second = difficultData.getConfigLvlByKey("Lvl1");
        assertEquals("Star", second.getFinishQuare());
        assertEquals(80, second.getPercentBoardMax());
        // goals not given keep their defaults: no pop count, 100% minimum, levels 1 to 1
        assertEquals(-1, second.getNbPop());
        assertEquals(100, second.getPercentBoardMin());
        assertEquals(1, second.getStartLvl());
    }

    /**
     * The unlocked count starts at 1 and is never lowered: setting 3 then 2 leaves 3. Raising it
     * sets the flag that asks for a save.
     */
    @Test
    public void progressOnlyRisesAndAsksToBeSaved() {
        DifficultData difficultData = new DifficultData(null);
        assertEquals(1, difficultData.getLvlMaxAvailable());
        assertFalse(difficultData.getValueMustBeSavedHasChanged());
        difficultData.setLvlMaxAvailable(3);
        assertTrue(difficultData.getValueMustBeSavedHasChanged());
        difficultData.setLvlMaxAvailable(2);
        assertEquals(3, difficultData.getLvlMaxAvailable());
    }

    @Test
    public void levelSettingsAreReadAttributeByAttribute() {
        lvlSetting setting = new lvlSetting();
        // Names match whatever their case, an unknown name is ignored without an exception, and
        // values are parsed to the setting's float or int type.
        setting.initialiseByNodeName("MINTIMETOGENERATESQUARE", "0.5");
        setting.initialiseByNodeName("nbMaxGenerateSquare", "4");
        setting.initialiseByNodeName("maxTimeToGenerateLittleBomb", "24");
        setting.initialiseByNodeName("unknown", "x");
        assertEquals(0.5f, setting.getMinTimeToGenerateSquare(), 0f);
        assertEquals(4, setting.getNbMaxGenerateSquare());
        assertEquals(24f, setting.getMaxTimeToGenerateLittleBomb(), 0f);
    }

    @Test
    public void configurationValuesAreTypedByTheirShape() {
        // configuration.xml values go to int, float or char setters by these checks
        assertTrue(GeneralTools.isInt("64"));
        assertFalse(GeneralTools.isInt("0.5"));
        // Only plain digits count as an int, so the minus sign makes -1 fail; a single letter is a
        // char, while two digits and the empty string are not.
        assertFalse(GeneralTools.isInt("-1"));
        assertTrue(GeneralTools.isNumeric("0.5"));
        assertFalse(GeneralTools.isNumeric("A"));
        assertTrue(GeneralTools.isChar("A"));
        assertFalse(GeneralTools.isChar("12"));
        assertFalse(GeneralTools.isChar(""));
    }

    /**
     * One DifficultData per difficulty is put in before loadProgress, which writes the loaded
     * counts into them.
     */
    private BoardData boardWithDifficulties() {
        BoardData boardData = new BoardData();
        HashMap<ViewListener.eDifficult, DifficultData> difficulties = new HashMap<>();
        for (ViewListener.eDifficult difficult : new ViewListener.eDifficult[]{ViewListener.eDifficult.easy,
                ViewListener.eDifficult.normal, ViewListener.eDifficult.hard}) {
            difficulties.put(difficult, new DifficultData(null));
        }
        boardData.setHDifficultData(difficulties);
        return boardData;
    }

    @Test
    public void oldProgressIsSplitAcrossDifficulties() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A version-0 store with an old count of 20 and ballLvlAreFinished set must split into 11
        // easy, 9 normal and 3 hard.
        context.getSharedPreferences("saveProgress", 0).edit().putInt("version", 0)
                .putInt("lvlMaxAvailable", 20).putBoolean("ballLvlAreFinished", true).commit();
        // The old in-game level key is converted too, and it picks the current difficulty.
        context.getSharedPreferences("saveInGame", 0).edit().putString("keyHConfigLvl", "Lvl12").commit();
        BoardData boardData = boardWithDifficulties();
        boardData.loadProgress(context);
        assertEquals(11, boardData.getDifficultDataAtKey(ViewListener.eDifficult.easy).getLvlMaxAvailable());
        assertEquals(9, boardData.getDifficultDataAtKey(ViewListener.eDifficult.normal).getLvlMaxAvailable());
        assertEquals(3, boardData.getDifficultDataAtKey(ViewListener.eDifficult.hard).getLvlMaxAvailable());
        // the old level key numbered all levels: 12 is the normal difficulty's third level
        assertEquals(ViewListener.eDifficult.normal, boardData.getCurrentDifficultLvl());
        assertEquals("Lvl2", boardData.getKeyHConfigLvl());
        // After converting, the board reports version 1.
        assertEquals(1, boardData.getVersion());

        // a small old count stays with the easy levels; newer per-difficulty keys win
        context.getSharedPreferences("saveProgress", 0).edit().putInt("version", 0).putInt("lvlMaxAvailable", 8)
                .putBoolean("ballLvlAreFinished", false).putInt("lvlMaxAvailable_" + ViewListener.eDifficult.hard.ordinal(), 2).commit();
        // The in-game store is emptied so the Lvl12 key from the first round does not carry over.
        context.getSharedPreferences("saveInGame", 0).edit().clear().commit();
        boardData = boardWithDifficulties();
        boardData.loadProgress(context);
        // An old count of 8 stays with easy, normal keeps its default of 1, and hard's own key of
        // 2 wins over any split.
        assertEquals(8, boardData.getDifficultDataAtKey(ViewListener.eDifficult.easy).getLvlMaxAvailable());
        assertEquals(1, boardData.getDifficultDataAtKey(ViewListener.eDifficult.normal).getLvlMaxAvailable());
        assertEquals(2, boardData.getDifficultDataAtKey(ViewListener.eDifficult.hard).getLvlMaxAvailable());
    }

    @Test
    public void aPausedGameReplacesTheFreeSquaresAndNoneKeepsThem() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        BoardData boardData = boardWithDifficulties();
        // With no saved free-square table, loading leaves the 64 squares set up here.
        boardData.initializeFreeSquareList(64);
        boardData.loadProgress(context);
        assertEquals(64, boardData.sizeFreeSquareList());

        // lives change before any listener is set
        context.getSharedPreferences("saveInGame", 0).edit().putInt("freeSquareTableCount", 2)
                .putInt("freeSquareTable_0", 5).putInt("freeSquareTable_1", 9).putInt("nbLife", 1).commit();
        // A saved table of count 2 holding squares 5 and 9 replaces the whole free list, and the
        // saved life count of 1 is loaded.
        boardData.loadProgress(context);
        assertEquals(2, boardData.sizeFreeSquareList());
        assertTrue(boardData.ContainFreeSquareList(9));
        assertEquals(1, boardData.getNbLife());
    }
}
