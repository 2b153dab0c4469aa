/*
 * Holds the eight generation timings of one level, each starting at a built-in default. A reader
 * calls initialiseByNodeName once per name and value pair, and the getters then return whatever
 * was last stored. A field whose key never arrives keeps its default.
 */
package config;

/**
 * Timings of one game level, filled one attribute at a time through initialiseByNodeName. Times
 * are in seconds; the square counts are the bounds of one generation batch.
 */
public class lvlSetting {

    /**
     * Defaults stay in force for any key the input omits, so a level that lists only some keys
     * still gets values for the rest, for example 1 to 2 seconds between square batches.
     */
    float minTimeToGenerateSquare = 1;
    float maxTimeToGenerateSquare = 2;
    int nbMinGenerateSquare = 1;
    int nbMaxGenerateSquare = 2;
    float minTimeToGenerateMalus = 10;
    float maxTimeToGenerateMalus = 20;
    float minTimeToGenerateLittleBomb = 15;
    float maxTimeToGenerateLittleBomb = 30;

    public float getMinTimeToGenerateSquare() {
        return minTimeToGenerateSquare;
    }

    public float getMaxTimeToGenerateSquare() {
        return maxTimeToGenerateSquare;
    }

    public int getNbMinGenerateSquare() {
        return nbMinGenerateSquare;
    }

    public int getNbMaxGenerateSquare() {
        return nbMaxGenerateSquare;
    }

    public float getMinTimeToGenerateMalus() {
        return minTimeToGenerateMalus;
    }

    public float getMaxTimeToGenerateMalus() {
        return maxTimeToGenerateMalus;
    }

    public float getMinTimeToGenerateLittleBomb() {
        return minTimeToGenerateLittleBomb;
    }

    public float getMaxTimeToGenerateLittleBomb() {
        return maxTimeToGenerateLittleBomb;
    }

    /**
     * Keys match case-insensitively and unknown keys are ignored. Numeric text that does not parse
     * throws NumberFormatException.
     */
    public void initialiseByNodeName(String nodeName, String value)
    {
        // The names are distinct, so at most one branch runs per call, and a later call with the
        // same name overwrites the earlier value. A null nodeName throws NullPointerException
        // here, before any field changes.
        if (nodeName.equalsIgnoreCase("minTimeToGenerateSquare"))
        {
            minTimeToGenerateSquare = Float.parseFloat(value);
        }
        else if (nodeName.equalsIgnoreCase("maxTimeToGenerateSquare"))
        {
            maxTimeToGenerateSquare = Float.parseFloat(value);
        }
        else if (nodeName.equalsIgnoreCase("nbMinGenerateSquare"))
        {
            // Integer.parseInt accepts neither a fraction nor surrounding spaces, so "2.5" or " 2"
            // throws NumberFormatException, whereas Float.parseFloat in the other branches trims
            // spaces.
            nbMinGenerateSquare = Integer.parseInt(value);
        }
        else if (nodeName.equalsIgnoreCase("nbMaxGenerateSquare"))
        {
            nbMaxGenerateSquare = Integer.parseInt(value);
        }
        else if (nodeName.equalsIgnoreCase("minTimeToGenerateMalus"))
        {
            minTimeToGenerateMalus = Float.parseFloat(value);
        }
        else if (nodeName.equalsIgnoreCase("maxTimeToGenerateMalus"))
        {
            maxTimeToGenerateMalus = Float.parseFloat(value);
        }
        else if (nodeName.equalsIgnoreCase("minTimeToGenerateLittleBomb"))
        {
            minTimeToGenerateLittleBomb = Float.parseFloat(value);
        }
        else if (nodeName.equalsIgnoreCase("maxTimeToGenerateLittleBomb"))
        {
            maxTimeToGenerateLittleBomb = Float.parseFloat(value);
        }
    }
}
