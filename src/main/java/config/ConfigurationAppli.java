/*
 * Holds application-wide board and game settings. These are grid dimensions, column and row
 * identifier ranges, overall board size, a level span with time bounds, a child score coefficient
 * and a maximum number of lives. Every field is private, with a public getter and a private
 * setter, so no code outside this class can change the values. Fields never assigned keep Java
 * defaults: zero for numbers and the null character for the column ids.
 */
package config;

public class ConfigurationAppli {
    
    //Data configuration
    //board size

    private int nbColumn;

    private int nbRow;

    /**
     * Columns are identified by char values, while rows use int values.
     */
    private char idFirstColumn;
    private char idLastColumn;
    private int idFirstRow;
    private int idLastRow;

    private int boardSize;

    private int lvlMax;
    private int lvlMin;
    
    /**
     * The explicit 0 matches the default that Java would give anyway.
     */
    private int timeLvlMin = 0;
    private int timeLvlMax = 0;
    private float coeffChildScore;
    
    private int nbMaxLife;
    
    /**
     * Setters here assign unconditionally, with no same-value check like the one in the other
     * settings classes.
     */
    private void setnbColumn(int value) {
        this.nbColumn = value;
    }

    public int getnbColumn() {
        return this.nbColumn;
    }

    private void setnbRow(int value) {
        this.nbRow = value;
    }

    public int getnbRow() {
        return this.nbRow;
    }

    private void setIdFirstColumn(char value) {
        this.idFirstColumn = value;
    }

    public char getIdFirstColumn() {
        return this.idFirstColumn;
    }

    private void setIdLastColumn(char value) {
        this.idLastColumn = value;
    }

    public char getIdLastColumn() {
        return this.idLastColumn;
    }

    private void setIdFirstRow(int value) {
        this.idFirstRow = value;
    }

    public int getIdFirstRow() {
        return this.idFirstRow;
    }

    private void setIdLastRow(int value) {
        this.idLastRow = value;
    }

    public int getIdLastRow() {
        return this.idLastRow;
    }

    private void setBoardSize(int size) {
        this.boardSize = size;
    }

    public int getBoardSize() {
        return this.boardSize;
    }

    private void setLvlMax(int lvlMax) {
        this.lvlMax = lvlMax;
    }

    public int getLvlMax() {
        return this.lvlMax;
    }

    private void setLvlMin(int lvlMin) {
        this.lvlMin = lvlMin;
    }

    public int getLvlMin() {
        return this.lvlMin;
    }

    private void setTimeLvlMin(int timeLvlMin) {
        this.timeLvlMin = timeLvlMin;
    }

    public int getTimeLvlMin() {
        return this.timeLvlMin;
    }

    private void setTimeLvlMax(int timeLvlMax) {
        this.timeLvlMax = timeLvlMax;
    }

    public int getTimeLvlMax() {
        return this.timeLvlMax;
    }

    private void setCoeffChildScore(float value) {
        this.coeffChildScore = value;
    }

    public float getCoeffChildScore() {
        return this.coeffChildScore;
    }
    
    private void setNbMaxLife(int value) {
        this.nbMaxLife = value;
    }
    
     /**
      * Returns 0 unless setNbMaxLife has been called inside this class.
      */
     public int getNbMaxLife() {
        return this.nbMaxLife;
    }
}
