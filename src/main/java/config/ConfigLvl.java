/*
 * Parses one level-range entry from an XML DOM node into win conditions and the span of levels
 * they apply to. The LstObjectifs attribute is split on separatorFirst into key=value tokens. Each
 * token is split on separatorSecond and matched against a fixed set of keys. The lvlStart and
 * lvlEnd attributes set the span. All values are fixed at construction and exposed only through
 * getters.
 */
package config;

import org.w3c.dom.Node;

public class ConfigLvl {

    //variable static
    public static String separatorFirst = ";";
    /**
     * Both separators are public, static and not final, so changing them affects every ConfigLvl
     * built afterwards. They go to String.split, which treats them as regular expressions.
     */
    public static String separatorSecond = "=";

    private int score = 0;
    /**
     * These defaults remain whenever the matching key is absent from LstObjectifs.
     */
    private int nbPop = -1;
    private int endLvl = 1;
    private int startLvl = 1;
    private int nbFreezeMin = -1;
    private int nbFreezeMax = 0;
    private int percentBoardMax = 0;
    private int percentBoardMin = 100;
    /**
     * Keeps the raw tokens, still in key=value form. Stays null when the node has no LstObjectifs
     * attribute.
     */
    private String[] lstConditionWin = null;
    private String finishQuare = "";
    private boolean emptyBoard = false;

    public ConfigLvl(Node childNode) {
        if (childNode.getAttributes().getNamedItem("LstObjectifs") != null) {
            this.lstConditionWin = childNode.getAttributes().getNamedItem("LstObjectifs").getTextContent().split(separatorFirst);
        
            //for each objectifs
            for (int cpt = 0; cpt < this.lstConditionWin.length; cpt++) {
                String[] valueParam = this.lstConditionWin[cpt].split(separatorSecond);
                // Key matching is case-sensitive, and unknown or empty tokens are skipped. For
                // example "nbPop=5;score=200" sets nbPop to 5 and score to 200. A token without
                // "=" throws ArrayIndexOutOfBoundsException for any key that reads valueParam[1].
                switch (valueParam[0]) {
                    case "nbPop":
                        this.nbPop = Integer.parseInt(valueParam[1]);
                        break;

                    case "score":
                        this.score = Integer.parseInt(valueParam[1]);
                        break;

                    case "nbFreezeMin":
                        this.nbFreezeMin = Integer.parseInt(valueParam[1]);
                        break;

                    case "nbFreezeMax":
                        this.nbFreezeMax = Integer.parseInt(valueParam[1]);
                        break;

                    case "percentBoardMin":
                        this.percentBoardMin = Integer.parseInt(valueParam[1]);
                        break;

                    case "percentBoardMax":
                        this.percentBoardMax = Integer.parseInt(valueParam[1]);
                        break;

                    case "finishSquare":
                        this.finishQuare = valueParam[1];
                        break;

                    case "emptyBoard":
                        // Only the presence of the key matters, so "emptyBoard=false" also sets
                        // the flag to true.
                        this.emptyBoard = true;
                        break;
                }
            }
        }

        // Both ends default to 1 when their attribute is missing. A non-numeric value throws
        // NumberFormatException.
        if (childNode.getAttributes().getNamedItem("lvlEnd") != null) {
            this.endLvl = Integer.parseInt(childNode.getAttributes().getNamedItem("lvlEnd").getTextContent());
        }

        if (childNode.getAttributes().getNamedItem("lvlStart") != null) {
            this.startLvl = Integer.parseInt(childNode.getAttributes().getNamedItem("lvlStart").getTextContent());
        }

    }

    public int getScore() {
        return score;
    }

    public int getNbPop() {
        return nbPop;
    }

    public int getEndLvl() {
        return endLvl;
    }

    public int getStartLvl() {
        return startLvl;
    }

    public int getNbFreezeMin() {
        return nbFreezeMin;
    }

    public int getNbFreezeMax() {
        return nbFreezeMax;
    }

    public int getPercentBoardMin() {
        return percentBoardMin;
    }

    public int getPercentBoardMax() {
        return percentBoardMax;
    }

    public String getFinishQuare() {
        return finishQuare;
    }

    public boolean getEmptyBoard() {
        return emptyBoard;
    }
    
    public String[] getLstConditionWin()
    {
        // Returns the internal array itself, so a caller's changes to its elements are visible
        // here.
        return this.lstConditionWin;
    }
}
