/*
 * A scene-graph node holding one cell's gameplay settings: score, clicks to destroy, spread count
 * and interval, and freeze count. It also holds the textures used for cells it spreads to and for
 * its frozen look. It expects to be the child named "square" of a cell node named from a column
 * character and a row digit; that cell node's first child is the tile Geometry, and the cell node
 * sits under the board node. Each frame, update times spreads. Each spread walks square rings of
 * growing radius around the cell, retextures randomly chosen free cells, copies its settings into
 * their squares and takes them off the board's free list. The Savable write and read pair persists
 * the settings and the spread progress.
 */
package com.pribelix.crushit;

import animation.Anim2D;

import com.jme3.export.InputCapsule;
import com.jme3.export.JmeExporter;
import com.jme3.export.JmeImporter;
import com.jme3.export.OutputCapsule;
import com.jme3.export.Savable;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;

import config.ConfigurationAppli;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tools.GeneralTools;

public class Square extends Node implements Savable  {
	
	
	private float squareScore = 0;
	/**
	 * Spreads performed since the last reset; compared against nbFreeze to decide when the square
	 * freezes.
	 */
	private int currentFreeze = 0;
	private int timeSpread = 0; // in milliseconds.
	private int nbSpread = 0;
	private int nbFreeze = 0;
	private int nbClickToDie = 0; // nb click to die.
	/**
	 * Seconds accumulated toward the next spread; timeSpread is in milliseconds, so it is divided
	 * by 1000 before comparing.
	 */
	private float timeGenarator = 0;
	/**
	 * Cleared once the square freezes, which stops further spreads until
	 * razDataUsedToGenerateSpread runs.
	 */
	private boolean isDestructible = true;
	private boolean isChild = false;
    private Texture childTexture;
    private Texture freezeTexture;


	public Square () {
		super();
		timeSpread = 0;
		nbSpread = 0;
		nbFreeze = 0;
		nbClickToDie = 0;
	}

	public void setSquareScore (float newvalue) {
		if (squareScore != newvalue){
			squareScore = newvalue;}
	}
	public float getSquareScore () {return squareScore;}

    public void setIsChild(boolean isChild) {this.isChild = isChild; }
	public void setTimeSpread (int time) { timeSpread = time; }
	public void setNbSpread (int nbSpread) { this.nbSpread = nbSpread; }
	public void setNbFreeze (int nbFreeze) { this.nbFreeze = nbFreeze; }
	public void setNbClickToDie (int nbClick) { nbClickToDie = nbClick; }
    public void setFreezeTexture (Texture newText) { freezeTexture = newText; }
    public void setChildTexture(Texture childTexture) {
        if (this.childTexture != childTexture) {
            this.childTexture = childTexture; }
    }

	public int getTimeSpread () { return timeSpread; }
	public int getNbSpread () { return nbSpread; }
	public int getNbFreeze () { return nbFreeze; }
	public int getNbClickToDie () { return nbClickToDie; }
	/**
	 * Position of the enclosing cell node among the board's children, the index used for the
	 * board's free list and for animation lookup.
	 */
	public int getIndex () { return this.getParent().getParent().getChildIndex(this.getParent()); }

    private String getNameParentNode () {return this.getParent().getName(); }

	public Texture getSquareTexture () {
		Geometry geoSquare = (Geometry)this.getParent().getChild(0);
		return geoSquare.getMaterial().getTextureParam("ColorMap").getTextureValue(); }

    public Texture getChildTexture () {return childTexture;}
    public Texture getFreezeTexture () {return freezeTexture;}

	public boolean isChild () {return isChild;}
	public boolean IsDesctructible () {return isDestructible;}

	/**
	 * The four fix methods clamp a ring edge to the configured first and last column or row ids,
	 * so rings near the border are cut off at the board's limits.
	 */
	private int fixleftIdPosition (int left) {
		Main app = Main.getApp();
		
		ConfigurationAppli configApp = app.getConfigApp();
		if (left < configApp.getIdFirstColumn() ) {left = configApp.getIdFirstColumn(); }
		return left; }

	private int fixrightIdPosition (int right) {
		Main app = Main.getApp();
		ConfigurationAppli configApp = app.getConfigApp();
		if (right > configApp.getIdLastColumn() ) {right = configApp.getIdLastColumn(); }
		return right; }

	private int fixtopIdPosition (int top) {
		Main app = Main.getApp();
		ConfigurationAppli configApp = app.getConfigApp();
		if (top < configApp.getIdFirstRow() ) {top = configApp.getIdFirstRow(); }
		return top; }

	private int fixbottomIdPosition (int bottom) {
		Main app = Main.getApp();
		ConfigurationAppli configApp = app.getConfigApp();
		if (bottom > configApp.getIdLastRow() ) {bottom = configApp.getIdLastRow(); }
		return bottom; }

	private Texture getSquareTextureAtIndexSquare (int indexSquare) {
		Geometry geoSquare = (Geometry)((Node)this.getParent().getParent().getChild(indexSquare)).getChild(0);
		return geoSquare.getMaterial().getTextureParam("ColorMap").getTextureValue(); }
	
    private void setSquareTextureAtIndexSquare (int indexSquare, Texture newTexture) {
    	Geometry geoSquare = (Geometry)((Node)this.getParent().getParent().getChild(indexSquare)).getChild(0);
    	geoSquare.getMaterial().setTexture("ColorMap",newTexture);
    }
    
    // Writes the board index of the square at the location into indexFreeSquare[0]; returns true if it is free.
    private boolean getIndexFreeSquareAtLocation (int columnLocation, int rowLocation,int[] indexFreeSquare) {
    	boolean isFree = false;
    	Main app = Main.getApp();
    	// Rebuilds the cell name from the column's character code and the row, e.g. column 66 and
    	// row 3 give "B_3". An unknown name leaves indexFreeSquare untouched and reports not free.
    	String nameParentNode = String.format("%s_%d", (char)columnLocation,rowLocation);
    	Node boardNode = app.getBoardNode();
    	Spatial squareIdPosition = boardNode.getChild(nameParentNode);
		if (squareIdPosition != null) {
    		indexFreeSquare[0] = boardNode.getChildIndex(squareIdPosition);
			if (Main.getApp().getBoardData().ContainFreeSquareList(indexFreeSquare[0])){ isFree = true; } }
    	return isFree;
    }

	/**
	 * Example: with timeSpread 1500 and nbFreeze 3, a spread fires once more than 1.5 s has
	 * accumulated. After the third spread currentFreeze equals nbFreeze and the square freezes.
	 * With nbFreeze 0 it freezes after its first spread. When nbSpread is 0 or less, the timer is
	 * held at zero.
	 */
	public void update (float tpf) {
		if (nbSpread > 0){
			timeGenarator += tpf; }
		else { timeGenarator = 0; }
		if ( timeGenarator > (timeSpread / 1000.0f) && isDestructible) {
			generateSpreadSquare();
			currentFreeze++;
			timeGenarator = 0;
			if (currentFreeze < nbFreeze) {  isDestructible = true;	}
			else {
				isDestructible = false;
				// Only a square with a freeze texture bumps the board's freeze count, stops its
				// cell animation and switches to that texture; without one it just stops
				// spreading.
				if ( getFreezeTexture() != null ) {
					Main app = Main.getApp();
					int currentNbFreeze = app.getBoardData().getCurrentNbFreeze();
					currentNbFreeze = currentNbFreeze + 1 ;
					app.getBoardData().setCurrentNbFreeze(currentNbFreeze);
					Anim2D anim2D = app.getAnim2DInManagerAtKey(getIndex());
					if (anim2D != null) { anim2D.stop(); }
					Geometry geoSquare = (Geometry)this.getParent().getChild(0);
					geoSquare.getMaterial().setTexture("ColorMap",getFreezeTexture()); } } } }

	/**
	 * Called on squares that receive a spread, so they start their own spread cycle from zero.
	 */
	public void razDataUsedToGenerateSpread () {
		currentFreeze = 0;
		timeGenarator = 0;
		isDestructible = true;
	}

	private void generateSpreadSquare() {
		// Only names of one character, an underscore and one character pass. "C_4" proceeds, while
		// a row of 10 or more is skipped.
		String[] result = getNameParentNode().split("_");
		boolean bcontinue = false;
		if ( result.length == 2 && result[0].length() == 1 && result[1].length() == 1) { bcontinue = true; }		  
		if (bcontinue) {
            Main app = Main.getApp();
            int currentColumn = result[0].charAt(0);
		    int currentRow = Integer.parseInt(result[1]);
		    int nbColumn = app.getConfigApp().getnbColumn();
		    int nbRow = app.getConfigApp().getnbRow();
		    int nbMaxRowOrColumn = 0;
		    if (nbColumn > nbRow) {nbMaxRowOrColumn = nbColumn; }
		    else { nbMaxRowOrColumn = nbRow; }
		    // Example on an 8 by 6 board with nbSpread 5: ring 1 yields 3 cells, so the loop goes
		    // on to ring 2, which supplies the last 2 and stops. The loop would also stop once the
		    // radius reached 8, the larger dimension.
		    int lvlFar = 1;
		    int[] nbSpreadGenerate = {0};
		    while ( bcontinue )  {
		    	generateRandomSpreadSquareAt(currentColumn,currentRow,lvlFar,nbSpreadGenerate);
		    	lvlFar++;
		  		if ( nbSpreadGenerate[0] < nbSpread && lvlFar < nbMaxRowOrColumn ) { bcontinue = true; }
		  		else { bcontinue = false; }
		    }
		}
	}


	private void generateRandomSpreadSquareAt(int currentColumn, int currentRow, int lvlFar,int[] nbSpreadGenerate) {
		List<Integer> freeSquareList = new ArrayList<Integer>();
		boolean bstop=false;
		// Each bound is clamped on its own, so near an edge the ring becomes a partial rectangle
		// against the border.
		int left = fixleftIdPosition( (currentColumn - lvlFar) );
		int top = fixtopIdPosition( (currentRow - lvlFar) );
		int right = fixrightIdPosition( (currentColumn + lvlFar) );
		int bottom = fixbottomIdPosition( (currentRow + lvlFar) );
		int columnlocation = left;
		int rowlocation = top;
		boolean topleftTobottomeft = true;
		boolean bottomleftTobottomright = false;
		boolean bottomrightTotopright = false;
		boolean toprightTotopleft = false;
		// Walks the ring perimeter down the left edge, along the bottom, up the right edge, then
		// back along the top to the top-left corner. For column 67, row 4 and radius 1, the checks
		// begin (66,4), (66,5), (67,5).
		do {
			if (topleftTobottomeft) {rowlocation++;
				if (rowlocation>bottom) {rowlocation=bottom;
					topleftTobottomeft = false;
					bottomleftTobottomright = true;}
			}
			if (bottomleftTobottomright) {columnlocation++;
				if (columnlocation>right) {columnlocation=right;
					bottomleftTobottomright=false;
					bottomrightTotopright = true;}
			}
			if (bottomrightTotopright) {rowlocation--;
				if (rowlocation<top) {rowlocation=top;
					bottomrightTotopright =false;
					toprightTotopleft=true;} 
			}
			if (toprightTotopleft) { columnlocation--;
				if (columnlocation<left) { columnlocation=left;
					toprightTotopleft=false;
					bstop=true;} }
			int[] indexSquare = {0};
			if ( getIndexFreeSquareAtLocation(columnlocation, rowlocation ,indexSquare) ) { freeSquareList.add(indexSquare[0]); }
		} while(!bstop);

		Main app = Main.getApp();
		Texture spreadTexture = getChildTexture();
		int min=0;
		int max=freeSquareList.size();
		int indexspread = nbSpreadGenerate[0];
		// Picks continue from the running total, so nbSpreadGenerate carries the count across
		// rings. Each picked cell is taken off the board's free list, so later rings and other
		// squares skip it.
		while ( max > 0 &&  indexspread < nbSpread ) {
			int random = GeneralTools.MyRandom(min,max);
			setSquareTextureAtIndexSquare(freeSquareList.get(random), spreadTexture);
			copySettingToFreeSquare(freeSquareList.get(random));
			app.getBoardData().removeFreeSquareList(freeSquareList.get(random));
			freeSquareList.remove(random);
			indexspread++;
			max=freeSquareList.size(); }
				
		nbSpreadGenerate[0] = indexspread;
	}

	private void copySettingToFreeSquare (int indexFreeSquare) {
		// Textures are not copied, so the receiving square keeps its own child and freeze
		// textures.
		Square freeSquare = (Square)((Node)this.getParent().getParent().getChild(indexFreeSquare)).getChild("square");
		freeSquare.setNbClickToDie(nbClickToDie);
		freeSquare.setNbFreeze(nbFreeze);
		freeSquare.setNbSpread(nbSpread);
		freeSquare.setTimeSpread(timeSpread);
		freeSquare.setSquareScore(squareScore);
		freeSquare.setIsChild(true);
		freeSquare.razDataUsedToGenerateSpread(); }
		
	@Override
	public void write(JmeExporter ex) throws IOException {
		// Field keys and defaults must match those in read; the Node state is written after these
		// fields.
		OutputCapsule capsule = ex.getCapsule(this);
		capsule.write(squareScore,"squareScore",0);
		capsule.write(currentFreeze,"currentFreeze",0);
 		capsule.write(timeSpread,"timeSpread", 0);
 		capsule.write(nbSpread,"nbSpread", 0);
 		capsule.write(nbFreeze,"nbFreeze", 0);
 		capsule.write(nbClickToDie,"nbClickToDie", 0);
 		capsule.write(timeGenarator,"timeGenarator", 0);
 		capsule.write(isDestructible,"isDestructible", true);
 		capsule.write(isChild,"isChild", false);
 		capsule.write(freezeTexture,"freezeTexture",null);
 		capsule.write(childTexture,"childTexture",null);
         super.write(ex); }

	@Override
	public void read( JmeImporter im ) throws IOException {
		InputCapsule capsule = im.getCapsule(this);
		squareScore = capsule.readFloat("squareScore",0);
 		currentFreeze = capsule.readInt("currentFreeze",0);
 		timeSpread = capsule.readInt("timeSpread",0);
 		nbSpread = capsule.readInt("nbSpread",0);
 		nbFreeze = capsule.readInt("nbFreeze",0);
 		nbClickToDie = capsule.readInt("nbClickToDie",0);
 		timeGenarator = capsule.readFloat("timeGenarator",0);
 		isDestructible = capsule.readBoolean("isDestructible",true);
 		isChild = capsule.readBoolean("isChild",false);
 		freezeTexture = (Texture)capsule.readSavable("freezeTexture",null);
 		childTexture = (Texture)capsule.readSavable("childTexture",null);
         super.read( im ); } 	
}
