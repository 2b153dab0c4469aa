/*
 * Runs a tap-to-clear tile game on jME3. XML files fill maps of square, bomb, malus, level and
 * animation settings, and an orthographic camera shows a board whose first getBoardSize() children
 * are cell nodes, each holding a Geometry at child 0 and a Square after it. Squares, bombs and
 * malus tiles are painted onto cells taken from boardData's free-cell list, and a left click
 * clears the hit cell for score or fires its bomb or malus. A cell's kind is read back from its
 * texture name. In run state each frame advances level time, spawns tiles, levels up and checks
 * the level's end conditions, and board and progress are saved on focus loss and game over.
 */
package com.pribelix.crushit;

import android.content.Context;

import animation.Anim2D;
import animation.ManagerAnim2D;

import com.jme3.app.SimpleApplication;
import com.jme3.audio.AudioNode;
import com.jme3.bounding.BoundingBox;
import com.jme3.collision.CollisionResults;
import com.jme3.input.MouseInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Ray;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;
import com.jme3.ui.Picture;

import config.ConfigBomb;
import config.ConfigLvl;
import config.ConfigMalus;
import config.ConfigSquare;
import config.ConfigurationAppli;
import config.lvlSetting;

import effects.Bomb;
import effects.BombEffect;
import effects.Dynamite;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import listener.GameListener;
import listener.ViewListener;

import org.w3c.dom.Node;

import tools.GeneralTools;

/**
 * The single application object; game state lives in boardData and in the board node, and other
 * code reaches this instance through getApp.
 */
public class Main extends SimpleApplication
{
    /**
     * Set in simpleInitApp, so getApp returns null until the engine has initialised the
     * application.
     */
    private static Main  mainStatic = null ;
	/**
	 * Board scene whose first getBoardSize() children are cell nodes; it comes from findBoardScale
	 * on a fresh start or from the saved game in loadSaveData, and must be rootNode's first child
	 * because initializeBoardTexture and saveInGame read it as rootNode.getChild(0).
	 */
	private Spatial board;
	/**
	 * Effect node for the little and big bomb explosions; it is attached to rootNode once and
	 * ticked from simpleUpdate.
	 */
	private Bomb NBomb;
	/**
	 * Effect node for the staggered row-and-column blasts of the normal bomb; its lifetime comes
	 * from the normalBomb config.
	 */
	private Dynamite NDynamiteBomb;
	/**
	 * Filled by reflection in initializeConfiguration; the initializers that run after it read
	 * board size, level bounds and life count from it, so that call has to come first.
	 */
	private ConfigurationAppli configAppli;
	private ManagerMalus managerMalus = null;
    private ManagerAnim2D managerAnim2D = null ;
    /**
     * Pixel offset of the board top, expected to be set through setBoardTopInPx before
     * simpleInitApp; findBoardTranslation turns it into a world Y.
     */
    private int boardTopInPx = 0;
    /**
     * Height available to the board in pixels, expected before simpleInitApp; with the default 0
     * findBoardScale computes laScaleY = 0 and picks it as the smaller scale.
     */
    private float sizeDispoHeight = 0 ;
	/**
	 * Coefficients of the level timer: level n ends once timeLvl passes polynom_A * n² + polynom_B
	 * * n.
	 */
	private float polynom_A = 0 ;
	private float polynom_B = 0 ;
    private BoardData boardData = new BoardData();
    private Context contextAndroid = null ;
    /**
     * Weighted pool of square keys for the current level: a key appears as many times as its
     * probability, so a uniform pick by index gives the weighted draw.
     */
    private List<String> lstSquare = new ArrayList<>() ;
    /**
     * Square settings keyed by XML node name with its original case, for example "Offwhite";
     * texture names derive from the lowercased key plus "Text".
     */
    private HashMap<String, ConfigSquare> HDataSquare = new HashMap<>() ;
    /**
     * Level settings keyed by the 0-based position of each element in settingGame.xml.
     */
    private HashMap<Integer, lvlSetting> HlvlSetting = new HashMap<>() ;
    private HashMap<String, ConfigBomb> HConfigBomb = new HashMap<>() ;
    private HashMap<String, ConfigMalus> HConfigMalus = new HashMap<>() ;
    private HashMap<String, Anim2D> HConfigAnim2D = new HashMap<>() ;
    /**
     * Raised for the whole of razData so simpleUpdate skips a frame that would otherwise read a
     * half-reset board.
     */
    private boolean isInRazData = false;
    /**
     * Guards triggerBigBomb against itself: it fires every bonus on the board, so a second big
     * bomb hit during that sweep only clears its own cell instead of sweeping again.
     */
    private boolean nukInProgress = false;

    /**
     * Only mouse button presses are handled; the other input callbacks are empty.
     */
    private RawInputListener rawInputListener = new RawInputListener()
    {
        @Override public void beginInput() {}
        @Override public void endInput() {}
        @Override public void onJoyAxisEvent(JoyAxisEvent evt) {}
        @Override public void onJoyButtonEvent(JoyButtonEvent evt) {}
        @Override public void onMouseMotionEvent(MouseMotionEvent evt) {}
        @Override public void onKeyEvent(KeyInputEvent evt) {}
        @Override public void onTouchEvent(TouchEvent evt) {}

        // Acts only on a left press while the game is in run state; presses in pause, game over or
        // waitStartGame are ignored.
        @Override public void onMouseButtonEvent(MouseButtonEvent evt)
        {
            // Left mouse button is pressed
            if (evt.getButtonIndex() == MouseInput.BUTTON_LEFT && evt.isPressed() && boardData.getStateGame() == GameListener.eStateGame.run)
            {
                // Reset results list.
                CollisionResults results = new CollisionResults();
                // Convert screen click to 3d position
                Vector2f click2d = new Vector2f(evt.getX(), evt.getY());
                // Near-plane point under the cursor; it is cloned because the far-plane call below
                // may reuse the camera's temporary vectors.
                Vector3f click3d = cam.getWorldCoordinates(new Vector2f(click2d.x, click2d.y), 0f).clone();
                // Direction from the near-plane point to the far-plane point under the same pixel;
                // with the parallel projection this is the same for every click and only the
                // origin moves.
                Vector3f dir = cam.getWorldCoordinates(new Vector2f(click2d.x, click2d.y), 1f).subtractLocal(click3d).normalizeLocal();
                // Aim the ray from the clicked spot forwards.
                Ray ray = new Ray(click3d, dir);
                // Collect intersections between ray and all nodes in results list.
                board.collideWith(ray, results);
                // (For each "hit", we know distance, impact point, geometry.)
                if (results.size() > 0)
                {
                    // The closest collision point is what was truly hit:
                    Geometry geoSquare = results.getClosestCollision().getGeometry();
                    // Lowercased so it can be compared with the finish square name built below,
                    // for example key "Blue" gives "BlueText", which becomes "bluetext" on both
                    // sides.
                    String nomText = geoSquare.getMaterial().getTextureParam("ColorMap").getTextureValue().getName().toLowerCase();
                    // A bomb or malus tile is fired here and then skips the normal scoring below,
                    // since the trigger has already cleared the cell and counted its points.
                    boolean btriggerConsumed = triggerMalusBonus(geoSquare);
                    if (!btriggerConsumed)
                    {
                        // get propertie's square
                        Square square = (Square) geoSquare.getParent().getChild("square");
                        // Cell index in the board; it is also the key used by the free-cell list,
                        // managerMalus and managerAnim2D.
                        int indexFound = square.getIndex();

                        // Non-destructible squares cannot be cleared by a click at all.
                        if(square.IsDesctructible())
                        {
                            // Teste si le carré est dans la liste des carrés libres
                            if (boardData.ContainFreeSquareList(indexFound) == false)
                            {
                                // gestion de la condition permettant de terminer la partie
                                String finishSquare = boardData.getFinishSquareValue() + "Text";
                                // Reaching the finish square marks the condition and re-evaluates
                                // the end of the level right away, so a win is decided within the
                                // same click.
                                if (nomText.equals(finishSquare.toLowerCase())) {
                                    boardData.setConditionFinishSquareIsOk(true);
                                    updateEStateEndGame();
                                } else {
                                    // Any other cleared square resets the flag, so the condition
                                    // only holds while the last cleared square is the finish
                                    // square.
                                    boardData.setConditionFinishSquareIsOk(false);
                                }

                                // ajout du score
                                int squareScore = (int) computeSquareScore(square);
                                // computeSquareScore returns a float and is truncated to int, so a
                                // child score of 7.5 adds 7.
                                int newscore = squareScore + boardData.getScore();
                                boardData.setScore(newscore);
                                // Clears the cell last, after its score has been read, because the
                                // reset loads the Offwhite properties into the Square.
                                doOffWhiteTextureAtGeoSquare(geoSquare);
                            }
                        }
                    }
                }
            }
        }
    };

	/**
	 * Engine entry point; registers the instance for getApp and creates both managers before
	 * initializeAll, whose save-loading step fills them.
	 */
	@Override
	public void simpleInitApp()
	{
        mainStatic = this ;
	    // Start state init; loadSaveData may replace it with the saved state, and initializeAll
	    // only resets the board when it is still init afterwards.
	    boardData.setStateGame(GameListener.eStateGame.init);
        managerMalus = new ManagerMalus();
        managerAnim2D = new ManagerAnim2D();
		initializeAll();
	}

	private void initializeAll()
	{
        // The order below matters: configuration before the polynomial and level data that read
        // it, square, bomb and malus configs before initializeTexture, and loadSaveData before the
        // steps that depend on the current level.
        setDisplayFps(false);
        setDisplayStatView(false);
        initializeConfiguration();
        initializePolynomeValues();
        initializelvlSetting();
        initializeConfigBomb();
        initializeConfigMalus();
        initializeCamera();
        initializeConfigAnim2D();
        initializeHAttributSquare();
		// Preloads every square, bomb and malus texture on a separate board copy so their first
		// use during play does not stall.
		initializeTexture();
        // attache une image vide au guiNode
        initializeGuinode();
        // Restores a saved board and progress, or builds a fresh scene; it also decides which
        // state the checks below see.
        loadSaveData();
        // Builds the weighted pool for the current level, which loadSaveData may have restored to
        // a value other than 1.
        generateLstSquarePossible();
		initializeInputManager();
        // Draws the first delay between square spawns for the current level.
        initializeTimeToGenerateSquare();
        // A save taken outside pause stores state init, so only a paused save resumes the board as
        // it was; otherwise every cell goes back to Offwhite and free.
        if(boardData.getStateGame() == GameListener.eStateGame.init)
        {
            initializeFreeSquareList();
            initializeBoardTexture();
            pauseMusic();
            // waitStartGame makes updateCommonGame keep filling the board once per second until
            // the game is started.
            boardData.setStateGame(GameListener.eStateGame.waitStartGame);
        }
		// Bomb effect nodes are attached after the board so the board remains rootNode's first
		// child.
		initializeNodeEffectBomb();
        // signal que la configuration est OK
        boardData.signalInitAllConfigIsDone();
	}

    /**
     * Puts a zero-width, zero-height picture on guiNode, so nothing from it is visible on screen.
     */
    private void initializeGuinode()
    {
        String geoName = "uselessPicture";
        Picture pic = new Picture(geoName);
        pic.setImage(assetManager, "Textures/offwhiteFreeze.jpg", true);
        pic.setWidth(0);
        pic.setHeight(0);
        pic.setPosition(0, 0f);
        guiNode.attachChild(pic);
    }

    /**
     * Picks a random delay for the next square spawn from the minimum and maximum given for the
     * current level.
     */
    private void initializeTimeToGenerateSquare()
    {
        lvlSetting currentlvlSetting = HlvlSetting.get(boardData.getCurrentLvl());
        double timeToGenerateSquare = GeneralTools.MyRandom(currentlvlSetting.getMinTimeToGenerateSquare(),currentlvlSetting.getMaxTimeToGenerateSquare());
        timeToGenerateSquare = GeneralTools.MyRandom(currentlvlSetting.getMinTimeToGenerateSquare(),currentlvlSetting.getMaxTimeToGenerateSquare());
        boardData.setTimeToGenerateSquare((float)timeToGenerateSquare);
    }

    // //////////////////////////////
    // Initialization of attribute //
    // //////////////////////////////

    @SuppressWarnings("unchecked")
    private void initializeConfiguration()
    {
        // Reads configuration.xml and applies each entry by reflection: an element's name selects
        // a method of ConfigurationAppli and its "value" attribute is the single argument.
        String path = "Configuration/configuration.xml";

        try
        {
            String xmlMethod = "";
            URL urlPath = GeneralTools.findUrl(path);

            // extraction de tous les attributs du fichier xml
            if (urlPath != null)
            {
                Node childNode;
                HashMap<String, String> HMethod = new HashMap<>();
                Method[] allMethods;

                childNode = GeneralTools.getMainNodeXml(urlPath);

                // Walks the siblings of the root's first child; DOM text nodes return null
                // attributes and are skipped.
                while (childNode != null)
                {
                    if (childNode.getAttributes() != null)
                    {
                        // appel des methods avec key = nomNode et value = value de
                        // la node
                        HMethod.put(childNode.getNodeName(), childNode.getAttributes().getNamedItem("value").getTextContent());
                    }
                    childNode = childNode.getNextSibling();
                }

                // création de l'objet configurationAppli
                Class<?> c = Class.forName("config.ConfigurationAppli");
                // Needs a public no-argument constructor; the instance replaces any earlier
                // configAppli.
                configAppli = (ConfigurationAppli) c.newInstance();
                // Declared methods include private ones, which is why setAccessible is called
                // before invoking.
                allMethods = c.getDeclaredMethods();
                for (Method m : allMethods)
                {
                    // parcourt tous les méthodes de l'instance c et compare leur nom avec
                    // celles qui sont dans le xml
                    xmlMethod = m.getName();
                    if (HMethod.containsKey(xmlMethod))
                    {
                        // lecture du nom des méthods
                        m.setAccessible(true);

                        // Type is guessed from the text in this order: "12" is passed as an
                        // Integer, "1.5" as a Float, a value accepted by isChar as its first
                        // character, anything else as a String; a mismatch with the method's
                        // parameter throws and lands in the catch below.
                        if (GeneralTools.isInt(HMethod.get(xmlMethod)))
                        {
                            m.invoke(configAppli, Integer.parseInt(HMethod.get(xmlMethod)));
                        }
                        else if (GeneralTools.isNumeric(HMethod.get(xmlMethod)))
                        {
                            m.invoke(configAppli, Float.parseFloat(HMethod.get(xmlMethod)));
                        }
                        else if (GeneralTools.isChar(HMethod.get(xmlMethod)))
                        {
                            m.invoke(configAppli, HMethod.get(xmlMethod).charAt(0));
                        }
                        else
                        {
                            m.invoke(configAppli, HMethod.get(xmlMethod));
                        }

                        // Removing the entry makes only the first declared method with that name
                        // receive the value, so an overloaded name is not invoked twice.
                        HMethod.remove(xmlMethod);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and the remaining entries are skipped, which can leave
            // configAppli partly set or null.
            Logger.getLogger("Configuration").log(Level.SEVERE, "Error: Failed to read " + path, e);
        }
    }

    /**
     * Derives polynom_A and polynom_B from the configured times of the lowest and highest levels.
     */
    private void initializePolynomeValues()
    {
        // One-element arrays serve as out-parameters for getValueOfAandB.
        float polynomA[] = { 0 };
        float polynomB[] = { 0 };

        int x1 = configAppli.getLvlMin() ;
        int y1 = configAppli.getTimeLvlMin() ;
        int x2 = configAppli.getLvlMax() ;
        int y2 = configAppli.getTimeLvlMax() ;
        // Arguments go as (time, level) pairs; the results become the coefficients of time = A *
        // level² + B * level used in updateCommonGame and razData.
        GeneralTools.getValueOfAandB(y1, x1, y2, x2, polynomA, polynomB);
        polynom_A = polynomA[0];
        polynom_B = polynomB[0];
    }

	/**
	 * Loads one lvlSetting per element of settingGame.xml, numbering them 0, 1, 2 in document
	 * order.
	 */
	private void initializelvlSetting()
	{
		Node childNode ;
        int indexlvlSetting = 0;
        String path = "Configuration/settingGame.xml";
        URL urlPath = GeneralTools.findUrl(path);
		
		if (urlPath != null)
		{		    
		    childNode = GeneralTools.getMainNodeXml(urlPath);
		
		    while (childNode != null)
		    {
		    	if (childNode.getAttributes() != null)
		        {
		            // créé un nouvelle instance de la classe qui permet de stocker les
		            // caractéristique des objets du jeux
		    		lvlSetting currentLvlSetting = new lvlSetting();

		            // recherche attribut par attribut pour récuperer chaque valeur
		            for (int cpt = 0; cpt < childNode.getAttributes().getLength(); cpt++)
		            {
		                String attributNodeName = childNode.getAttributes().item(cpt).getNodeName();
		                String value = childNode.getAttributes().item(cpt).getTextContent();
		                // Each attribute name and text is handed to the setting object, which
		                // decides which field it fills.
		                currentLvlSetting.initialiseByNodeName(attributNodeName, value);
		            }
		            HlvlSetting.put(indexlvlSetting, currentLvlSetting);

		            // Counted only for elements, so text nodes between them do not leave gaps in
		            // the keys.
		            indexlvlSetting++;
		        }
		
		        childNode = childNode.getNextSibling();
		    }
		}
	}

    /**
     * Loads one ConfigMalus per element of attributsMalus.xml, keyed by element name, and starts
     * that malus's spawn timer.
     */
    private void initializeConfigMalus()
    {
        String path = "Models/attributsMalus.xml";
        URL urlPath = GeneralTools.findUrl(path);
        
        if (urlPath != null)
        {
            Node childNode;

            childNode = GeneralTools.getMainNodeXml(urlPath);
            
            while (childNode != null)
            {
                if (childNode.getAttributes() != null)
                {
                	
                    // créé une nouvelle instance de la classe qui permet de stocker les
                    // caractéristique des objets du jeux
                	ConfigMalus configMalus = new ConfigMalus(assetManager);

                    // recherche attribut par attribut pour récupérer chaque valeur
                    for (int cpt = 0; cpt < childNode.getAttributes().getLength(); cpt++)
                    {
                        String attributNodeName = childNode.getAttributes().item(cpt).getNodeName();
                        String value = childNode.getAttributes().item(cpt).getTextContent();
                        configMalus.initialiseByNodeName(attributNodeName, value);
                    }
                    HConfigMalus.put(childNode.getNodeName(), configMalus);
                    // Timer 0 means the malus spawns soon after its level is reached: updateMalus
                    // first drops it to -tpf, and on the next frame the negative value triggers a
                    // spawn.
                    boardData.putHCurrentTimeToGenerateMalus(childNode.getNodeName() ,0);
                }

                childNode = childNode.getNextSibling();
            }
        }
    }

    /**
     * Builds one Anim2D template per element of attributsAnim2D.xml; generateSquare copies these
     * to animate new squares.
     */
    private void initializeConfigAnim2D()
    {
        String path = "Models/attributsAnim2D.xml";
        URL urlPath = GeneralTools.findUrl(path);

        if (urlPath != null)
        {
            Node childNode;

            childNode = GeneralTools.getMainNodeXml(urlPath);

            while (childNode != null)
            {
                if (childNode.getAttributes() != null)
                {

                    // créé une nouvelle instance de la classe qui permet de stocker les
                    // caractéristique des objets du jeux
                    Anim2D configAnim2D = new Anim2D(assetManager,childNode.getNodeName()+"Text");
                    // The texture name is the element name plus "Text", matching the names given
                    // to square textures, so cells painted by the animation are recognised by the
                    // same checks.
                    configAnim2D.setTag(childNode.getNodeName());
                    // Attributes are applied between suspendLayout and resumeLayout.
                    configAnim2D.suspendLayout();

                    // Source image path from the lowercased element name, for example element
                    // "Blue" gives "Textures/blueMother.jpg".
                    String fileName = "Textures/"+childNode.getNodeName().toLowerCase()+"Mother.jpg";
                    configAnim2D.setfileNameImgSrc(fileName);

                    // recherche attribut par attribut pour récupérer chaque valeur
                    for (int cpt = 0; cpt < childNode.getAttributes().getLength(); cpt++)
                    {
                        String attributNodeName = childNode.getAttributes().item(cpt).getNodeName();
                        String value = childNode.getAttributes().item(cpt).getTextContent();
                        configAnim2D.initialiseByNodeName(attributNodeName, value);
                    }
                    configAnim2D.resumeLayout();

                    // Keyed with the same names as HDataSquare, so a key drawn from lstSquare
                    // finds its template in findNextSquare.
                    HConfigAnim2D.put(childNode.getNodeName(), configAnim2D);
                }

                childNode = childNode.getNextSibling();
            }
        }
    }

    /**
     * Loads one ConfigBomb per element of attributsBomb.xml; later code looks up "littleBomb",
     * "normalBomb" and "bigBomb", so those entries are expected in the file.
     */
    private void initializeConfigBomb()
    {
        String path = "Models/attributsBomb.xml";
        URL urlPath = GeneralTools.findUrl(path);
        
        if (urlPath != null)
        {

            Node childNode;
            childNode = GeneralTools.getMainNodeXml(urlPath);

            while (childNode != null)
            {
                if (childNode.getAttributes() != null)
                {

                    // créé une nouvelle instance de la classe qui permet de stocker les
                    // caractéristique des objets du jeux
                    ConfigBomb configBomb = new ConfigBomb(assetManager);

                    // recherche attribut par attribut pour récupérer chaque valeur
                    for (int cpt = 0; cpt < childNode.getAttributes().getLength(); cpt++) {
                        String attributNodeName = childNode.getAttributes().item(cpt).getNodeName();
                        String value = childNode.getAttributes().item(cpt).getTextContent();
                        configBomb.initialiseByNodeName(attributNodeName, value);
                    }
                    HConfigBomb.put(childNode.getNodeName(), configBomb);
                }

                childNode = childNode.getNextSibling();
            }
        }
    }
	
	/**
	 * Sets up a fixed orthographic view of the whole scene in place of the default fly camera.
	 */
	private void initializeCamera()
	{
        // désactive le flyCam par défaut
        flyCam.setEnabled(false);
        // définition de la camera pour avoir une vue 2D de toute la scene
        cam.setParallelProjection(true);
        // Copies the GUI camera's frustum so the main camera covers the same extent as the screen.
        cam.setFrustum(guiViewPort.getCamera().getFrustumNear(), guiViewPort.getCamera().getFrustumFar(),guiViewPort.getCamera().getFrustumLeft(), guiViewPort.getCamera().getFrustumRight(), guiViewPort.getCamera().getFrustumTop(), guiViewPort.getCamera().getFrustumBottom());
        // Placed on the Z axis at the far-plane distance, with X and Y at the origin.
        cam.setLocation(new Vector3f(0, 0, cam.getFrustumFar()));
        cam.update();
        viewPort.setBackgroundColor(new ColorRGBA(231f / 255f, 231f / 255f, 206f / 255f, 1));
	}
	
	/**
	 * Marks every cell index from 0 to getBoardSize() - 1 as free, emptying the list first.
	 */
	private void initializeFreeSquareList()
	{
        if(boardData.sizeFreeSquareList() > 0)
		{
			boardData.ClearFreeSquareList();
		}
		
		for(int idSquare = 0; idSquare < configAppli.getBoardSize(); ++idSquare)
		{
			boardData.addFreeSquareList(idSquare);
		} 
	}

    // //////////////
    // Scene init //
    // //////////////

    private void initializeScene2D()
    {
        // Positionne le sol à l'écran dans le bon ordre de grandeur et en x et z
        float laScale = findBoardScale();
        // findBoardScale also loads the board model into the field, so it must run before anything
        // below touches board.
        board.scale(laScale, laScale, laScale);
        // Attention : la position du sol est calculée pour le rootNode. Il ne peut être mis dans une autre node
        Vector3f translation = findBoardTranslation();
        // The translation is computed for a board attached directly to rootNode, as the existing
        // note says.
        board.setLocalTranslation(translation);

        Geometry geoSquare;
        Square square;
        // Each cell node gets a fresh Square appended after its Geometry, which is why other code
        // finds it at child index 1 or by the name "square".
        for (int cpt = 0; cpt < configAppli.getBoardSize(); cpt++)
        {
            // récupère le node enfant du bloc
            com.jme3.scene.Node nodeParent = (com.jme3.scene.Node) board;
            com.jme3.scene.Node nodeEnfant =  (com.jme3.scene.Node) nodeParent.getChild(cpt);
            Spatial NodeSquare = nodeEnfant.getChild(0);
            // ajout d'un property square pour chaque case
            square = new Square();
            nodeEnfant.attachChild(square);
            // assignation de la texture de chaque case
            geoSquare = (Geometry)NodeSquare;
            // Every cell starts on the Offwhite texture, the state that means empty.
            geoSquare.getMaterial().setTexture("ColorMap", HDataSquare.get("Offwhite").getTexture());
            // ajout du nom au square
            assignPropSquare("Offwhite", square).setName("square");
        }

        // Attached here, before the bomb effect nodes, so it becomes rootNode's first child.
        rootNode.attachChild(board);
    }

    /**
     * Resets every cell of the attached board to the Offwhite texture and properties; it finds the
     * board as rootNode's first child.
     */
    private void initializeBoardTexture()
	{
        com.jme3.scene.Node nodeParent = (com.jme3.scene.Node) rootNode.getChild(0);
        Square square;
        Geometry geoSquare;
        String key = "Offwhite";
		
		for (int cpt = 0; cpt < configAppli.getBoardSize(); cpt++)
		{
			// récupère le node enfant du bloc
            com.jme3.scene.Node nodeEnfant =  (com.jme3.scene.Node) nodeParent.getChild(cpt);
            Spatial NodeSquare = nodeEnfant.getChild(0);
            // récupère le property square de chaque case
            square = (Square) nodeEnfant.getChild("square");
			// assignation de la texture de chaque case
			geoSquare = (Geometry)NodeSquare;
            geoSquare.getMaterial().setTexture("ColorMap", HDataSquare.get(key).getTexture());
            // Clears the child flag too, so Square.update in updateCommonGame runs again for every
            // cell.
            assignPropSquare(key, square).setIsChild(false);
		}
	}
	
	private void initializeInputManager()
	{
		inputManager.addRawInputListener(rawInputListener);
	}
	
	/**
	 * Loads one ConfigSquare per element of attributsSquare.xml, stored in HDataSquare under the
	 * element name, together with its main, child and freeze textures.
	 */
	private void initializeHAttributSquare()
	{
        String path = "Models/attributsSquare.xml";
        URL urlPath = GeneralTools.findUrl(path);
        
        if (urlPath != null)
        {

            Node childNode;
            childNode = GeneralTools.getMainNodeXml(urlPath);

            while (childNode != null)
            {
                if (childNode.getAttributes() != null)
                {

                    // créé une nouvelle instance de la classe qui permet de stocker les
                    // caractéristique des objets du jeux
                    ConfigSquare configSquare = new ConfigSquare(childNode);

                    // ajout des textures
                    Texture texture;
                    // File names come from the lowercased element name, for example "Blue" loads
                    // "Textures/blue.jpg".
                    String nomTexture = childNode.getNodeName().toLowerCase();
                    String extension = ".jpg";

                    // ajoute les textures (parent et child) dans le config
                    if(nomTexture.equals("offwhite") == false)
                    {
                        // Squares other than Offwhite get a main texture and a child texture
                        // loaded from the same file, both named "<name>Text".
                        texture = assetManager.loadTexture("Textures/"+nomTexture+extension);
                        texture.setName(nomTexture+"Text");
                        configSquare.setTexture(texture);
                        texture = assetManager.loadTexture("Textures/"+nomTexture+extension);
                        texture.setName(nomTexture+"Text");
                        configSquare.setChildTexture(texture);
                    }
                    else
                    {
                        // Offwhite has no child texture; initializeTexture uses its freeze texture
                        // in that slot instead.
                        texture = assetManager.loadTexture("Textures/"+nomTexture+extension);
                        texture.setName(nomTexture + "Text");
                        configSquare.setTexture(texture);
                    }
                    // Every square shares the freeze image, named "freezeText".
                    texture = assetManager.loadTexture("Textures/offwhiteFreeze"+extension);
                    texture.setName("freezeText");
                    configSquare.setTextureFreeze(texture);

                    // ajout de la configuration dans la hashmap
                    HDataSquare.put(childNode.getNodeName(), configSquare);
                }

                childNode = childNode.getNextSibling();
            }
        }
		
	}

    /**
     * Builds and preloads the explosion effects before play so the first blast does not stall the
     * frame.
     */
    private void initializeNodeEffectBomb()
    {
        // This effect is only preloaded and never attached or kept.
        BombEffect littleBomb = new BombEffect(assetManager);
        littleBomb.preloadBombEffect(renderManager, viewPort);
        renderManager.preloadScene(littleBomb);

        NDynamiteBomb = new Dynamite(assetManager);
        NDynamiteBomb.setTimeLive(HConfigBomb.get("normalBomb").getTimeAnimationExplosion());
        NDynamiteBomb.setLocalTranslation(0,0,0);
        NBomb = new Bomb(assetManager);
        NBomb.setLocalTranslation(0,0,0);

        renderManager.preloadScene(NDynamiteBomb);
        renderManager.preloadScene(NBomb);
        rootNode.attachChild(NDynamiteBomb);
        rootNode.attachChild(NBomb);
    }
	
	/**
	 * Gives successive children of a throwaway board copy one material per texture and preloads
	 * it, so every texture is uploaded before play.
	 */
	private void initializeTexture()
	{
        // A local copy that shadows the field; it is never attached to the scene.
        com.jme3.scene.Node board = (com.jme3.scene.Node) assetManager.loadModel("Scenes/board.j3o");
        int cpt = 0;

        // One material is re-textured and cloned per child, so each child keeps its own texture.
        Material squareMat = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");

        // Each square uses two children, main plus child or freeze texture; with 3 squares, 2
        // bombs and 1 malus, children 0 to 8 are used, so the model needs at least that many.
        Iterator it = HDataSquare.keySet().iterator();
		while (it.hasNext()) 
        {
            String key = it.next().toString();
            squareMat.setTexture("ColorMap", HDataSquare.get(key).getTexture());
            board.getChild(cpt).setMaterial(squareMat.clone());
            cpt++;

            if(key.toLowerCase().equals("offwhite"))
            {
                squareMat.setTexture("ColorMap", HDataSquare.get(key).getTextureFreeze());
                board.getChild(cpt).setMaterial(squareMat.clone());
                cpt++;
            }
            else
            {
                squareMat.setTexture("ColorMap", HDataSquare.get(key).getChildTexture());
                board.getChild(cpt).setMaterial(squareMat.clone());
                cpt++;
            }
        }

        // Bomb textures follow on the next free children.
        it = HConfigBomb.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next().toString();
            squareMat.setTexture("ColorMap", HConfigBomb.get(key).getTextureBomb());
            board.getChild(cpt).setMaterial(squareMat.clone());
            cpt++;
        }

        // Malus textures take the children after the bombs.
        it = HConfigMalus.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next().toString();
            squareMat.setTexture("ColorMap", HConfigMalus.get(key).getTextureMalus());
            board.getChild(cpt).setMaterial(squareMat.clone());
            cpt++;
        }
        renderManager.preloadScene(board);
    }

    // //////////////////////////
    // Getter and Setter class //
    // //////////////////////////

    public Anim2D getConfigAnim2DAtKey(String key)
    {
        // Returns null when the key has no animation template.
        Anim2D anim2D = null;
        if(HConfigAnim2D.containsKey(key))
            anim2D = HConfigAnim2D.get(key);

        return(anim2D);
    }

    public Anim2D getAnim2DInManagerAtKey(int key)
    {
        // Live animation registered for a cell index, as stored by generateSquare.
        return  (managerAnim2D.getAnim2DAtKey(key));
    }
	
	public Texture getTextureAtKey(String key) 
	{
		// Main texture of the square config for the key, or null when the key is unknown.
		Texture textureFound = null;
		
		if (HDataSquare.containsKey(key)) 
		{
			textureFound = HDataSquare.get(key).getTexture();
		}

		return textureFound;
	}

    public ConfigMalus getConfigMalusAtKey(String key)
    {
        // Returns null when the key is unknown.
        ConfigMalus configMalus = null;

        if (HConfigMalus.containsKey(key)) {
            configMalus = HConfigMalus.get(key);
        }

        return configMalus;
    }

    public void setContextAndroid(Context contextAndroid)
    {
        if(this.contextAndroid != contextAndroid)
        {
            this.contextAndroid = contextAndroid;
        }

    }

    public Context getContextAndroid()
    {
        return(contextAndroid);
    }

    public BoardData getBoardData()
    {
        return boardData;
    }

    public com.jme3.scene.Node getBoardNode()
    {
        return (com.jme3.scene.Node)board;
    }
	
	public ConfigurationAppli getConfigApp()
	{
		return configAppli;
	}

    /**
     * Shared access to the running instance, set in simpleInitApp.
     */
    public static Main getApp()
    {
        return mainStatic ;
    }

    public float getDispoHeight()
    {
        return (sizeDispoHeight);
    }

    public void setDispoHeight(float sizeDispo)
    {
        sizeDispoHeight = sizeDispo;
    }

    public int getBoardTopInPx()
    {
        return boardTopInPx;
    }

    public void setBoardTopInPx(int value)
    {
        boardTopInPx = value;
    }

    /**
     * Score of a cleared square; a child square's score is multiplied by the configured
     * coefficient, for example 10 with coefficient 0.5 gives 5.0.
     */
    private float computeSquareScore(Square square)
    {
        float value = square.getSquareScore();

        if(square.isChild())
            value *= getConfigApp().getCoeffChildScore();

        return(value);
    }

    // ////////////////
    // update class //
    // ///////////////

    @Override
    public void simpleUpdate(float tpf)
    {
        // The whole frame is skipped while razData is rebuilding the board.
        if(isInRazData == false)
        {
		    // ------------------- mettre le programme en pause ou non-----------------
            if (boardData.getStateGame() == GameListener.eStateGame.run)
            {
                // mise à jour de timeLvl;
                boardData.setTimeLvl(boardData.getTimeLvl() + tpf);

                //gestion des bombes, des malus et des anim2D
                updateBombPop();
                // Malus timers and animations only advance while running, so they freeze during
                // pause.
                updateMalus(tpf);
                managerAnim2D.update(tpf);
            }

            // These run in every state, so pending explosion effects still play out during pause
            // and game over.
            updateCommonGame(tpf);
            NBomb.simpleUpdate(tpf);
            NDynamiteBomb.simpleUpdate(tpf);
        }
	}
	
	/**
	 * Per-frame rules that depend on the state: pre-filling while waiting to start, and timers,
	 * level-ups, spawning and end checks while running.
	 */
	private void updateCommonGame(float tpf)
	{
        if(boardData.getStateGame() == GameListener.eStateGame.waitStartGame)
        {
            float currentTimeWaitStartGame = boardData.getCurrentTimeWaitStartGame();
            currentTimeWaitStartGame += tpf;
            // Once at least one second has gathered, (squares - 1) * 2 squares are generated, for
            // example 8 when HDataSquare holds 5 entries including Offwhite.
            if(currentTimeWaitStartGame >= 1)
            {
                try
                {
                    int cpt = 0;
                    while (cpt < (HDataSquare.size() - 1) * 2 )
                    {
                        // If the state leaves waitStartGame during the batch, the board is reset
                        // for a new game and the loop counter jumps to its bound to end the loop.
                        if(boardData.getStateGame() == GameListener.eStateGame.waitStartGame)
                        {
                            generateSquare();
                            ++cpt;
                        }
                        else
                        {
                            razData();
                            cpt = (HDataSquare.size() - 1) * 2 ;
                        }
                    }
                }catch (Exception e){}
                // Reset after a batch, even when the batch threw, so batches come about once per
                // second.
                currentTimeWaitStartGame = 0 ;
            }

            boardData.setCurrentTimeWaitStartGame(currentTimeWaitStartGame);
        }
        else if(boardData.getStateGame() == GameListener.eStateGame.run)
        {
            // permet le déclenchement des publicitées
            float currentTimeToDisplayPub = boardData.getCurrentTimeToDisplayPub();
            // The ad timer counts up only until it reaches its limit; the flag is raised once, on
            // the frame it crosses.
            float timeToDisplayPub = boardData.getTimeToDisplayPub();
            if(currentTimeToDisplayPub < timeToDisplayPub)
            {
                currentTimeToDisplayPub += tpf;
                if(currentTimeToDisplayPub >= timeToDisplayPub)
                    boardData.setDisplayPub(true);
            }
            boardData.setCurrentTimeToDisplayPub(currentTimeToDisplayPub);

            //mise à jour lvl
            int currentlvl = boardData.getCurrentLvl();
            // Worked example: with A = 2 and B = 10, level 3 ends after 2 * 9 + 10 * 3 = 48
            // seconds of level time.
            double timeNextLvl = polynom_A * Math.pow(currentlvl, 2) + polynom_B * currentlvl;
            // At most one level per frame, and never beyond the configured maximum.
            if(boardData.getTimeLvl() > timeNextLvl && currentlvl < configAppli.getLvlMax())
            {
                ++currentlvl;
                boardData.setCurrentLvl(currentlvl);
                // Rebuilds the weighted pool so the new level's probabilities apply to the next
                // spawns.
                generateLstSquarePossible();
            }

            float timeToGenerateSquare = boardData.getTimeToGenerateSquare();
            float currentTimeToGenerateSquare = boardData.getCurrentTimeToGenerateSquare();
            currentTimeToGenerateSquare += tpf;

            // déclanche la génération de carrés
            if(currentTimeToGenerateSquare >= timeToGenerateSquare && boardData.getStopGenerateSquare() == false)
            {
                // Number of squares in this burst is drawn from the level's minimum and maximum.
                lvlSetting currentlvlSetting = HlvlSetting.get(currentlvl);
                int nbMaxGenerateSquare = GeneralTools.MyRandom(currentlvlSetting.getNbMinGenerateSquare(),currentlvlSetting.getNbMaxGenerateSquare());

                // Draws the next delay before spawning and reads it back so the value stored below
                // is the new one.
                initializeTimeToGenerateSquare();
                timeToGenerateSquare = boardData.getTimeToGenerateSquare();

                //initializeTimeToGenerateSquare() met à jour le temps à attendre pour générer le prochain carré
                for(int cpt = 0 ; cpt <nbMaxGenerateSquare; ++cpt)
                {
                    generateSquare();
                }

                // The timer restarts from 0, so any overshoot past the delay is dropped.
                currentTimeToGenerateSquare = 0 ;
            }

            boardData.setTimeToGenerateSquare(timeToGenerateSquare);

            boardData.setCurrentTimeToGenerateSquare(currentTimeToGenerateSquare);

            // permet la gestion des carrés enfants
            Square square;
            // Only squares that are not children and are destructible get their own per-frame
            // update.
            for (int cpt = 0; cpt < configAppli.getBoardSize(); cpt++)
            {
                // récupère le node enfant du bloc
                com.jme3.scene.Node nodeParent = (com.jme3.scene.Node) board;
                com.jme3.scene.Node nodeEnfant =  (com.jme3.scene.Node) nodeParent.getChild(cpt);
                // récupère le property square
                square = (Square) nodeEnfant.getChild("square");
                // The Square is found by name here, while other code uses child index 1.
                if(square.isChild() == false && square.IsDesctructible())
                {
                    square.update(tpf);
                }
            }

		    // ---------- Gestion des conditions de fin de jeu -----------
		    updateEStateEndGame();

		    // mise à jour du texte vert
		    updateHintDisplay();
        }
	}

	/**
	 * Picks which value the hint shows in level mode; entries of lstCaseGameOver have the form
	 * "ok=name=target", and "false=condition=value" marks an unused slot.
	 */
	private void updateHintDisplay()
	{
		if(boardData.getCurrentTypeGame() == ViewListener.eTypeGame.lvl)
		{
			String prio = "percentBoard";

			// liste des case d'affiche des valeur de GameOver
			List<String> lstCase = boardData.getLstCaseGameOver();
			for(int cpt = 0 ; cpt < lstCase.size(); ++cpt)
			{
				String value = lstCase.get(cpt);
				// on vérifie qu'on a pas un null
				if(!value.equals("false=condition=value"))
				{
					String[]lstValue = value.split("=");
					// si la condition n'est pas rempli
					if(lstValue[0].equals("false"))
					{
						// si la condition est au dessus ou égale à la valeur
						// si le nb de population est le premier ( il passe déjà à la police rouge)
                        if(lstValue[1].equals("nbPop"))
						{
							// An unmet nbPop wins over everything else and ends the scan.
							prio = "nbPop";
							break;
						}
						// si la condition est le nb freeze mini
						if(lstValue[1].equals("nbFreezeMin") && prio.equals("percentBoard"))
						{
							// An unmet minimum freeze count shows the freeze count, unless nbPop
							// was already chosen.
							prio = "nbFreeze";
						}
					}
					else
					{
						// si la condition est au dessous ou égale à la valeur
						// si la condition est le nb freeze maxi
						if(lstValue[1].equals("nbFreezeMax") )
						{
							// A met maximum freeze count also switches the hint to the freeze
							// count.
							if(prio.equals("percentBoard"))
								prio = "nbFreeze";
						}
					}
				}
			}

			int hintValue = 0 ;
			switch (prio)
			{
				case "percentBoard":
					// Worked example: a 36-cell board with 27 free cells has 9 filled, so the hint
					// shows 25.
					float nbSquareOnBoard = configAppli.getBoardSize() - boardData.sizeFreeSquareList() ;
					float percentBoard = (nbSquareOnBoard / configAppli.getBoardSize()) * 100;
					hintValue = (int)percentBoard ;
					break;
				case "nbPop":
					hintValue = boardData.getCurrentNbGenerateSquare() ;
					break;
				case "nbFreeze":
					hintValue = boardData.getCurrentNbFreeze();
					break;
			}
			boardData.updateHintDisplay(prio,hintValue);
		}
	}
	
	/**
	 * Decides whether the game ends and whether it is a win; in level mode every condition of the
	 * level config is checked and logged each frame, otherwise only a full board or zero lives
	 * ends it.
	 */
	private void updateEStateEndGame()
	{
        if(boardData.getCurrentTypeGame() == ViewListener.eTypeGame.lvl)
        {
            ConfigLvl currentConfigLvl = boardData.getCurrentConfigLvl();
            if(currentConfigLvl != null)
            {
                // mise en pause du programme si les conditions sont remplies
                String[] conditionsWin = currentConfigLvl.getLstConditionWin();

                String[] valueParam;
                boolean gameIsFinish = false;
                // ajouter une hashmap qui contiendra les conditions de fin de jeux remplis
                HashMap<String, Boolean> HConditionsIsOK = new HashMap<>();

                for (int cpt = 0; cpt < conditionsWin.length; ++cpt) {
                    // Each entry is split on ConfigLvl.separatorSecond, and its first part names
                    // the condition.
                    valueParam = conditionsWin[cpt].split(ConfigLvl.separatorSecond);
                    // initialisation de la condition à false
                    // i = 0 , le nom de la condition
                    HConditionsIsOK.put(valueParam[0], false);
                    // The checks for nbPop, nbFreezeMax, percentBoardMax and an unreachable
                    // finishSquare can force the end right away; the other cases only fill
                    // HConditionsIsOK.
                    switch (valueParam[0]) {
                        case "nbPop":
                            if (checkConditionNbPopIsOK(cpt, valueParam[0], HConditionsIsOK)) {
                                if (gameIsFinish == false)
                                    gameIsFinish = true;
                            }
                            break;
                        case "score":
                            checkConditionScoreIsOK(cpt, valueParam[0], currentConfigLvl, HConditionsIsOK);
                            break;
                        case "nbFreezeMin":
                            checkConditionNbFreezeMin(cpt, valueParam[0], currentConfigLvl, HConditionsIsOK);
                            break;
                        case "nbFreezeMax":
                            if (checkConditionNbFreezeMax(cpt, valueParam[0], currentConfigLvl, HConditionsIsOK)) {
                                if (gameIsFinish == false)
                                    gameIsFinish = true;
                            }
                            break;
                        case "percentBoardMin":
                            checkPercentBoardMin(cpt, valueParam[0], currentConfigLvl, HConditionsIsOK);
                            break;
                        case "percentBoardMax":
                            if (checkPercentBoardMax(cpt, valueParam[0], currentConfigLvl, HConditionsIsOK)) {
                                if (gameIsFinish == false)
                                    gameIsFinish = true;
                            }
                            break;
                        case "finishSquare":
                            // vérifie si la condition est jouable ou non
                            boolean finishSquareIsPossible = checkFinishSquareIsPossible(currentConfigLvl.getFinishQuare());
                            if (finishSquareIsPossible == false) {
                                if (gameIsFinish == false)
                                    gameIsFinish = true;
                            }
                            // on stoque la valeur du carré à avoir
                            boardData.setFinishSquareValue(currentConfigLvl.getFinishQuare());
                            // on test si la condition est rempli ou non
                            checkFinishSquareIsOk(cpt, valueParam[0], HConditionsIsOK, finishSquareIsPossible);
                            break;
                        case "emptyBoard":
                            // teste si toutes les cases sont vides
                            checkEmptyBoardIsOK(cpt, valueParam[0], HConditionsIsOK);
                            break;
                        default:
                            break;
                    }
                }

                // teste si toutes les valeurs de la hashmap sont à true
                int nbTrue = 0;
                // When no case forced the end, the level ends once every condition holds; with an
                // empty condition list 0 equals 0, so that counts as finished.
                if (gameIsFinish == false) {
                    // parcour la hashmap
                    for (Map.Entry<String, Boolean> entry : HConditionsIsOK.entrySet()) {
                        if (entry.getValue() == true)
                        {
                            ++nbTrue;
                        }
                    }

                    // A forced end skips this count, leaving nbTrue at 0, so bWin then needs an
                    // empty map.
                    if (nbTrue == HConditionsIsOK.size()) {
                        gameIsFinish = true;
                    } else {
                        gameIsFinish = false;
                    }
                }

                GameListener.eStateGame currentStateGame = boardData.getStateGame();
                if (currentStateGame == GameListener.eStateGame.run) {
                    // A full board or zero lives ends the game too, whatever the level's
                    // conditions say.
                    if (boardData.sizeFreeSquareList() <= 0 || boardData.getNbLife() == 0 || gameIsFinish) {
                        // déclanche l'arret du jeu
                        boolean bWin = false;
                        if(nbTrue == HConditionsIsOK.size())
                        {
                            bWin = true;
                        }

                        if (bWin)
                        {
                            // A win unlocks the level after the current index; all levels count as
                            // finished once that reaches the level count.
                            int lvlMaxAvailable = boardData.getIndexCurrentLvl() + 1 ;
                            boolean allLvlAreFinished = (lvlMaxAvailable >= boardData.getLvlMaxLvl());
                            boardData.setlvlMaxAvailable(lvlMaxAvailable);
                            boardData.setAllLvlAreFinished(allLvlAreFinished);
                        }
                        // Switches to gameOver and saves when flagged values changed, so this
                        // block only runs once per game.
                        gameOver();
                    }
                }
            }
        }
        else
        {
            GameListener.eStateGame currentStateGame = boardData.getStateGame();
            if (currentStateGame == GameListener.eStateGame.run)
            {
                if (boardData.sizeFreeSquareList() <= 0 || boardData.getNbLife() == 0)
                {
                    // déclanche l'arret du jeu
                    gameOver();
                }
            }
        }
	}

	/**
	 * The condition holds while no cell shows a square texture; the log entry has a blank target.
	 */
	private void checkEmptyBoardIsOK(int index, String valueParam, HashMap<String, Boolean> HConditionsIsOK)
	{
		// teste si toutes les cases du board sont vides
		if(checkBoardIsEmptySquare())
		{
			HConditionsIsOK.put(valueParam, true);

		}

		// mise à jour du log
		List<String> listCaseGameOver = boardData.getLstCaseGameOver();
		listCaseGameOver.set(index, String.format("%s=%s=%s", HConditionsIsOK.get(valueParam).toString(), valueParam, " "));
	}

	/**
	 * Holds once the pop counter reaches 0; spawning stops then, and the game only ends when the
	 * board is also empty.
	 */
	private boolean checkConditionNbPopIsOK(int index, String valueParam, HashMap<String, Boolean> HConditionsIsOK)
	{
		boolean gameIsFinish = false ;
		// condition 1 : nombre de pop nécessaire - si -1 : c'est une condition à prendre en compte
		if(boardData.getCurrentNbGenerateSquare() <= 0 )
		{
			// stop la génération de carré
			boardData.setStopGenerateSquare(true);
			HConditionsIsOK.put(valueParam, true);
			// vérifie si toutes les cases sont libres, pour confirmer que la condition est bien rempli
			if(checkBoardIsEmptySquare())
			{
				gameIsFinish = true;
			}
		}
		else
		{
			HConditionsIsOK.put(valueParam, false);
		}

		// mise à jour du log
		List<String> listCaseGameOver = boardData.getLstCaseGameOver();
		listCaseGameOver.set(index, String.format("%s=%s=%s", HConditionsIsOK.get(valueParam).toString(), valueParam, Integer.toString((boardData.getCurrentConfigLvl()).getNbPop())));

		return(gameIsFinish);
	}

	/**
	 * Holds while the current score is at least the level's target score.
	 */
	private void checkConditionScoreIsOK(int index, String valueParam, ConfigLvl configLvl, HashMap<String, Boolean> HConditionsIsOK)
	{
		// condition 2 : score à atteindre - si -1 : c'est une condition à prendre en compte
		if(boardData.getScore() >= configLvl.getScore()  )
		{
			HConditionsIsOK.put(valueParam, true);
		}

		// mise à jour du log
		List<String> listCaseGameOver = boardData.getLstCaseGameOver();
		listCaseGameOver.set(index, String.format("%s=%s=%s", HConditionsIsOK.get(valueParam).toString(), valueParam, Integer.toString((boardData.getCurrentConfigLvl()).getScore())));
	}

	/**
	 * Once the freeze count has reached the minimum, the done flag keeps the condition met even if
	 * the count drops later.
	 */
	private void checkConditionNbFreezeMin(int index, String valueParam, ConfigLvl configLvl, HashMap<String, Boolean> HConditionsIsOK)
	{
		// condition 3 : nombre minimum de carré gelé - si -1 : c'est une condition à prendre en compte
		if(boardData.getCurrentNbFreeze() >= configLvl.getNbFreezeMin() || boardData.getNbFreezeMinDone())
		{
			HConditionsIsOK.put(valueParam, true);
			boardData.setNbFreezeMinDone(true);
		}

		// mise à jour du log
		List<String> listCaseGameOver = boardData.getLstCaseGameOver();
		listCaseGameOver.set(index, String.format("%s=%s=%s", HConditionsIsOK.get(valueParam).toString(), valueParam, Integer.toString(configLvl.getNbFreezeMin())));
	}

	/**
	 * Returns true, ending the game, when the freeze count goes above the level's maximum.
	 */
	private boolean checkConditionNbFreezeMax(int index, String valueParam, ConfigLvl configLvl, HashMap<String, Boolean> HConditionsIsOK)
	{
		// condition 4 : nombre maximum de carré gelé - si -1 : c'est une condition à prendre en compte
		if(boardData.getCurrentNbFreeze() <= configLvl.getNbFreezeMax()  )
		{
			HConditionsIsOK.put(valueParam, true);
		}

		// mise à jour du log
		List<String> listCaseGameOver = boardData.getLstCaseGameOver();
		listCaseGameOver.set(index, String.format("%s=%s=%s", HConditionsIsOK.get(valueParam).toString(), valueParam, Integer.toString(configLvl.getNbFreezeMax())));

		return(!HConditionsIsOK.get(valueParam));
	}

	/**
	 * Also latched through a done flag once reached; the percentage is truncated, so 24.9 counts
	 * as 24.
	 */
	private void checkPercentBoardMin( int index, String valueParam, ConfigLvl configLvl, HashMap<String, Boolean> HConditionsIsOK)
	{
		// condition 5 : pourcentage du board remplis minimum - si -1 : c'est une condition à prendre en compte
		float nbSquareOnBoard = configAppli.getBoardSize() - boardData.sizeFreeSquareList() ;
		float percentBoard = (nbSquareOnBoard / configAppli.getBoardSize()) * 100;

		if( (int)percentBoard >= configLvl.getPercentBoardMin() || boardData.getPercentBoardMinDone())
		{
			HConditionsIsOK.put(valueParam, true);
			boardData.setPercentBoardMinDone(true);
		}

		// mise à jours du log
		List<String> listCaseGameOver = boardData.getLstCaseGameOver();
		listCaseGameOver.set(index, String.format("%s=%s=%s", HConditionsIsOK.get(valueParam).toString(), valueParam, boardData.getCurrentConfigLvl().getPercentBoardMin()));		
	}

	/**
	 * Returns true, ending the game, once the truncated fill percentage goes above the maximum.
	 */
	private boolean checkPercentBoardMax(int index, String valueParam, ConfigLvl configLvl, HashMap<String, Boolean> HConditionsIsOK)
	{
		// condition 6 : pourcentage du board remplis maximum - si -1 : c'est une condition à prendre en compte
		boolean bEndGame = false;
		float nbSquareOnBoard = configAppli.getBoardSize() - boardData.sizeFreeSquareList() ;
		float percentBoard = (nbSquareOnBoard / configAppli.getBoardSize()) * 100;

		if(  (int)percentBoard <= configLvl.getPercentBoardMax() )
		{
			HConditionsIsOK.put(valueParam, true);
		}
		else
		{
			bEndGame = true;
		}

		// mise à jour du log
		List<String> listCaseGameOver = boardData.getLstCaseGameOver();
		listCaseGameOver.set(index, String.format("%s=%s=%s", HConditionsIsOK.get(valueParam).toString(), valueParam, boardData.getCurrentConfigLvl().getPercentBoardMax()));

		return(bEndGame);
	}

	private void checkFinishSquareIsOk( int index, String valueParam, HashMap<String, Boolean> HConditionsIsOK, boolean finishSquareIsPossible)
	{
		String format = "%s=%s=%s";
		if(!finishSquareIsPossible)
		{
			// The trailing "*" in the log marks a finish square that can no longer be reached.
			format = "%s=%s=%s*";
		}

		// condition 7 : atteindre la case du board - si -1 : c'est une condition à prendre en compte
		// si finishSquareIsPossible est à false, le joueur ne peut pas finir le lvl.
		if(boardData.getConditionFinishSquareIsOk())
		{
			HConditionsIsOK.put(valueParam, true);

		}

		// mise à jour du log
		List<String> listCaseGameOver = boardData.getLstCaseGameOver();
		listCaseGameOver.set(index, String.format(format, HConditionsIsOK.get(valueParam).toString(), valueParam, boardData.getCurrentConfigLvl().getFinishQuare()));
	}

	/**
	 * Scans cells until one shows a square texture, "<key>text" for a non-Offwhite key; bomb,
	 * malus, Offwhite and freeze textures count as empty.
	 */
	private boolean checkBoardIsEmptySquare()
	{
		boolean boardIsEmpty = true;
		Geometry geo = null;
		com.jme3.scene.Node plane;
		// parcour le board
		for (int indexGeometry = 0; boardIsEmpty && indexGeometry < configAppli.getBoardSize(); ++indexGeometry)
		{
			plane = (com.jme3.scene.Node) getBoardNode().getChild(indexGeometry);
			geo = (Geometry)plane.getChild(0);
		
			// récupére le nom de la texture
			String textureName = geo.getMaterial().getTextureParam("ColorMap").getTextureValue().getName().toLowerCase();
		
			for (Map.Entry<String, ConfigSquare> entry : HDataSquare.entrySet())
			{
				if(!entry.getKey().toLowerCase().equals("offwhite"))
				{
					if(!entry.getKey().equals(HDataSquare.get(entry.getKey()).getTextureFreeze().getName()))
					{						
						if(textureName.equals(entry.getKey().toLowerCase()+"text"))
						{			
							boardIsEmpty = false;
							break ;
						}
					}
				}
			}
		}
		return(boardIsEmpty);
	}

	/**
	 * True when the finish square can still spawn at a level from its lvlPop list at or above the
	 * current one, or when it already sits on the board.
	 */
	private boolean checkFinishSquareIsPossible(String finishSquareValue)
	{
		boolean canFinishSquare = false;
		// vérifie si le carré voulu peut apparaitre avec le niveau actuel		
		if( HDataSquare.containsKey(finishSquareValue))
		{
			// lvlPop holds "level;probability" pairs separated by commas; with "1;5,3;10" at level
			// 2 the first pair fails and the second makes it possible.
			String[] tabLstPop = HDataSquare.get(finishSquareValue).getLvlPop().split(",");
			for(int cpt = 0 ; canFinishSquare == false && cpt < tabLstPop.length ; ++cpt)
			{
				String[] paramPop = tabLstPop[cpt].split(";") ;
				int lvlPop = Integer.parseInt(paramPop[0]);
				if(lvlPop >= boardData.getCurrentLvl())
				{
					canFinishSquare = true;
				}
				else
				{
					canFinishSquare = false;
				}
			}
		}
		// si le carré ne peut pas apparaitre, vérifie si le carré est déjà sur le board
		if(canFinishSquare == false)
		{
			for (int indexGeometry = 0; indexGeometry < configAppli.getBoardSize(); ++indexGeometry)
			{
				com.jme3.scene.Node plane = (com.jme3.scene.Node) getBoardNode().getChild(indexGeometry);
				Geometry geo = (Geometry)plane.getChild(0);
				// récupére le nom de la texture
				String textureName = geo.getMaterial().getTextureParam("ColorMap").getTextureValue().getName().toLowerCase();
		
				if(textureName.equals(finishSquareValue.toLowerCase()+"text"))
				{
					canFinishSquare = true;
					break ;
				}
			}
		}	
		return(canFinishSquare);
	}

    /**
     * Spawns each malus whose target level is reached, using its own countdown that is redrawn
     * from the level setting after every spawn.
     */
    private void updateMalus(float tpf)
    {
        managerMalus.update(tpf) ;
        Iterator it = HConfigMalus.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, ConfigMalus> entry = (Map.Entry<String, ConfigMalus>) it.next();
            String key = entry.getKey();
            ConfigMalus configMalus = entry.getValue();
            // Current level minus one is used as the 0-based level index, so a target of 0 applies
            // from level 1.
            if( (boardData.getCurrentLvl()-1) >= configMalus.getLvlTarget())
            {
                float currentTimeToGenerateMalus = boardData.getCurrentTimeToGenerateMalus(key);
                if(currentTimeToGenerateMalus < 0)
                {
                    lvlSetting lvlSetting = HlvlSetting.get((boardData.getCurrentLvl()-1));
                    generateMalus(key) ;
                    currentTimeToGenerateMalus = GeneralTools.MyRandom(lvlSetting.getMinTimeToGenerateMalus(),lvlSetting.getMaxTimeToGenerateMalus());
                }
                // The countdown runs down each frame, and the next frame after it turns negative
                // spawns a malus.
                currentTimeToGenerateMalus -= tpf;
                boardData.putHCurrentTimeToGenerateMalus(key, currentTimeToGenerateMalus);
            }
        }
    }

    /**
     * Schedules little bombs by level time and normal and big bombs by total score thresholds,
     * spawning at most one of each kind per frame.
     */
    private void updateBombPop()
    {
        ConfigBomb littleBomb = HConfigBomb.get("littleBomb");
		// Before the little bomb's target level the due time is only pushed forward, so none
		// arrive early and none pile up.
		if(boardData.getTimeLvl() >= boardData.getTimeNextLittleBomb() && littleBomb.getLvlTarget() > (boardData.getCurrentLvl()-1) )
		{
			lvlSetting lvlSetting = HlvlSetting.get((boardData.getCurrentLvl()-1));
			boardData.setTimeNextLittleBomb(GeneralTools.MyRandom(lvlSetting.getMinTimeToGenerateLittleBomb(),lvlSetting.getMaxTimeToGenerateLittleBomb()) + boardData.getTimeNextLittleBomb());
		}

        if(boardData.getTimeLvl() >= boardData.getTimeNextLittleBomb() && littleBomb.getLvlTarget() <= (boardData.getCurrentLvl()-1) )
        {
            lvlSetting lvlSetting = HlvlSetting.get((boardData.getCurrentLvl()-1));
            boardData.setTimeNextLittleBomb(GeneralTools.MyRandom(lvlSetting.getMinTimeToGenerateLittleBomb(),lvlSetting.getMaxTimeToGenerateLittleBomb()) + boardData.getTimeNextLittleBomb());
            generateBomb("littleBomb");
        }

        // Thresholds step by the bomb's scoreTarget, for example 500, 1000, 1500; a score jump
        // past several steps still yields one bomb this frame.
        if(boardData.getScoreTotal() >= boardData.getNextScoreNormalBomb())
        {
            ConfigBomb normalBomb = HConfigBomb.get("normalBomb");
            boardData.setNextScoreNormalBomb(normalBomb.getScoreTarget() + boardData.getNextScoreNormalBomb());
            generateBomb("normalBomb");
        }

        if(boardData.getScoreTotal() >= boardData.getNextScoreBigBomb())
        {
            ConfigBomb bigBomb = HConfigBomb.get("bigBomb");
            boardData.setNextScoreBigBomb(bigBomb.getScoreTarget() + boardData.getNextScoreBigBomb());
            generateBomb("bigBomb");
        }
    }

    public void pauseAllAnim2D()
    {
        managerAnim2D.pauseAllAnim2D();
    }

    public void playAllAnim2D(boolean bloop)
    {
        managerAnim2D.playAllAnim2D(bloop);
    }

    /**
     * Rebuilds lstSquare with each non-Offwhite key once, without weights.
     */
    public void initialiseLstSquare()
    {
        lstSquare.clear();
        Iterator it = HDataSquare.keySet().iterator();

        while(it.hasNext())
        {
            String key = it.next().toString();
            if(key.toLowerCase().equals("offwhite") == false)
            {
                lstSquare.add(key);
            }
        }
    }
	
	/**
	 * Paints one new square on a random free cell and starts its animation; in waitStartGame a
	 * full board is reset instead so the pre-fill keeps cycling.
	 */
	private void generateSquare()
	{
		int min = 0;
		// nombre de carré disponible
		int max = boardData.sizeFreeSquareList();
        GameListener.eStateGame currentStateGame = boardData.getStateGame() ;

        if(max <= 0 && currentStateGame == GameListener.eStateGame.waitStartGame)
        {
            initializeBoardTexture();
            initializeFreeSquareList();
        }
        else if(max > 0 && (currentStateGame == GameListener.eStateGame.run || currentStateGame == GameListener.eStateGame.waitStartGame))
		{
            // contiendra le nom du square à affecter au carré de base
            StringBuilder squareName = new StringBuilder();
            // indexSquare permet de chercher la case dans le board
			int random = GeneralTools.MyRandom(min, max);
			// The random position indexes into the free list, so the chosen cell is one currently
			// free.
			int indexSquare = boardData.getFreeSquareListAt(random);
            com.jme3.scene.Node nodeParent = (com.jme3.scene.Node) board;
            com.jme3.scene.Node nodeEnfant = (com.jme3.scene.Node) nodeParent.getChild(indexSquare) ;
            Square squareEnfant = (Square) nodeEnfant.getChild("square");
            if(boardData.ContainFreeSquareList(indexSquare))
            {
                Geometry geoSquare = (Geometry) nodeEnfant.getChild(0);

                // suppression de la liste le numero de la case qui va changer de texture
                boardData.removeFreeSquareList(indexSquare);

                // animation du cube
                Anim2D anim2DConfig = findNextSquare(squareName);
                // A copy of the template is played on the cell, and registering it under the cell
                // index lets doOffWhiteTextureAtGeoSquare stop it when the cell is cleared.
                Anim2D anim2D = new Anim2D(anim2DConfig);
                anim2D.setGeoToAttachAnim2D(geoSquare);
                anim2D.play(true);
                managerAnim2D.putAnim2D(anim2D,indexSquare);
                // squareName was filled by findNextSquare, so the Square gets the properties of
                // the drawn key.
                assignPropSquare(squareName.toString(), squareEnfant);
            }
            // Only spawns during run count against the level's pop limit.
            if(boardData.getCurrentNbGenerateSquare() > 0 && currentStateGame == GameListener.eStateGame.run)
            {
                boardData.setCurrentNbGenerateSquare(boardData.getCurrentNbGenerateSquare() - 1);
            }
        }
	}

    /**
     * Places a bomb of the given kind on a random free cell, unless square spawning has stopped.
     */
    private void generateBomb(String typeObject)
    {
        int min = 0;
        int level = 0;

        // nombre de carré disponible
        int max = boardData.sizeFreeSquareList();
        if(max > 0 && boardData.getStopGenerateSquare() ==false)
        {
            // indexSquare permet de chercher la case dans le board
            int random = GeneralTools.MyRandom(min, max);
            int indexSquare = boardData.getFreeSquareListAt(random) ;
            com.jme3.scene.Node nodeParent = (com.jme3.scene.Node) board;
            com.jme3.scene.Node nodeEnfant =  (com.jme3.scene.Node) nodeParent.getChild(indexSquare) ;

            if(boardData.ContainFreeSquareList(indexSquare))
            {
                Geometry geoSquare = (Geometry) nodeEnfant.getChild(0);

                Texture bombText = null;
                boardData.removeFreeSquareList(indexSquare);

                // For a name other than the three bomb keys level is -1, no texture is set, and
                // the cell has still been taken from the free list.
                switch(typeObject)
                {
                    case "littleBomb":
                        level = 0 ;
                        break;
                    case "normalBomb":
                        level = 1 ;
                        break;
                    case "bigBomb":
                        level = 2 ;
                        break;
                    default:
                        level = -1;
                }

                // choisi la texture qui correspond à la bombe
                switch(level)
                {
                    case 0 : // little bomb
                        bombText = HConfigBomb.get("littleBomb").getTextureBomb();
                        // The texture is named after its bomb key, which is how triggerMalusBonus
                        // recognises the cell later.
                        bombText.setName("littleBomb");
                        break;
                    case 1 : // normal bomb
                        bombText = HConfigBomb.get("normalBomb").getTextureBomb();
                        bombText.setName("normalBomb");
                        break;
                    case 2 : // big bomb
                        bombText = HConfigBomb.get("bigBomb").getTextureBomb();
                        bombText.setName("bigBomb");
                        break;
                }
                // si la texture à été instancié
                if(bombText != null )
                    geoSquare.getMaterial().setTexture("ColorMap",bombText);
            }
        }
    }

    /**
     * Places the named malus on a random free cell and records it in managerMalus under the cell
     * index.
     */
    private void generateMalus(String typeObject)
    {
        int min = 0;


        // nombre de carré disponible
        int max = boardData.sizeFreeSquareList();
        if(max > 0 )
        {
            // indexSquare permet de chercher la case dans le board
            int random = GeneralTools.MyRandom(min, max);
            int indexSquare = boardData.getFreeSquareListAt(random) ;
            com.jme3.scene.Node nodeParent = (com.jme3.scene.Node) board;
            com.jme3.scene.Node nodeEnfant =  (com.jme3.scene.Node) nodeParent.getChild(indexSquare) ;

            if(boardData.ContainFreeSquareList(indexSquare))
            {
                Geometry geoSquare = (Geometry) nodeEnfant.getChild(0);

                Texture textureObject = HConfigMalus.get(typeObject).getTextureMalus() ;
                // Named after the malus key so triggerMalusBonus can match it.
                textureObject.setName(typeObject);
                //on indique dans le manager de malus qu'il contient une nouvelle texture
                managerMalus.putMalus(indexSquare, typeObject);
                boardData.removeFreeSquareList(indexSquare);

                // si la texture à été instancié
                if(textureObject != null )
                    geoSquare.getMaterial().setTexture("ColorMap",textureObject);
            }
        }
    }
	
	/**
	 * Rebuilds lstSquare for the current level: each non-Offwhite key is added as many times as
	 * its probability for that exact level, so "1;5,2;3" at level 2 adds it 3 times and a level
	 * missing from the list adds it 0 times.
	 */
	private void generateLstSquarePossible()
	{
        if(lstSquare.size() > 0)
        {
            lstSquare.clear();
        }
		
		Iterator it = HDataSquare.keySet().iterator();
		
		while(it.hasNext())
		{
			String key = it.next().toString();
			if(key.toLowerCase().equals("offwhite") == false)
			{
				String[] tabLstPop = HDataSquare.get(key).getLvlPop().split(",") ;
				int probaPop = 0;
				int lvlPop;
				
				for(int cpt = 0 ; cpt < tabLstPop.length ; ++cpt)
				{
					String[] paramPop = tabLstPop[cpt].split(";") ; 
					lvlPop = Integer.parseInt(paramPop[0]);
					
					if(lvlPop == boardData.getCurrentLvl())
					{
						probaPop = Integer.parseInt(paramPop[1]);
						break ;
					}
				}
				
				for(int cpt = 0 ; cpt < probaPop; ++cpt )
				{
					lstSquare.add(key);
				}
			}
		}
	}

    /**
     * Clears the bomb cell and up to eight neighbours, firing any bomb or malus among them, then
     * adds the neighbours' scores plus the bomb bonus.
     */
    private void triggerLittleBomb(Geometry geoSquare)
    {
        String idPosition = geoSquare.getParent().getName(); // récupère parentNode.getName
        String[] result = idPosition.split("_");

        // vérifie si la bombe est à l'intérieur du board et correctement posifions
        boolean bcontinue;
        // Parent names must be a one-character row and a one-character column, for example "C_4";
        // other names are treated as off the board and nothing happens.
        if(result.length == 2 && result[0].length() == 1 && result[1].length() == 1 )
        {
            bcontinue = true ; // bombe à l'intérieur du board et bien position
        }
        else
        {
            bcontinue = false ;// bombe en dehors du board ou mal position
        }

        if(bcontinue)
        {
            // Cell width in world units; the explosion grows from a third of it to three times it.
            float size = ((BoundingBox) geoSquare.getWorldBound()).getXExtent() * 2;
            Vector3f translation = geoSquare.getWorldTranslation();
            Vector3f vectorPosition = new Vector3f(translation.x,translation.y,0.5f);

            NBomb.addEffect(vectorPosition,HConfigBomb.get("littleBomb").getTimeAnimationExplosion(), size/3, 3*size);


            // déclanche le pop des cases voisines de la bombe
            int currentRow;
            int currentColumn; // numerique

            Main app = Main.getApp();
            // récupère les coordonnées x y de l'emplacement de la bombe
            int score = 0;
            currentColumn = Integer.parseInt(result[1]) ;
            // The row is kept as a character code, so "C_4" gives row 67 and column 4, and
            // neighbours are rebuilt as "B_4", "D_4", "C_3" and "C_5".
            currentRow = result[0].charAt(0);

            // initialise les numero de column et row
            int nextColumnLeft = currentColumn - 1 ;
            int nextColumnRight = currentColumn + 1 ;
            int nextRowTop = currentRow - 1  ;
            int nextRowBottom = currentRow + 1  ;


            // pour vérifier les débordement du board
            int nbColumn = app.getConfigApp().getnbColumn() ; // nb de colonne (max)
            // Row limits are character codes from the configuration and columns run from 1 to
            // nbColumn.
            int maxRow = app.getConfigApp().getIdLastColumn() ; // id de ligne (max)
            int minRow = app.getConfigApp().getIdFirstColumn() ; // id de ligne (min)

            // initialise les condition pour savoir si la bombe peut etre activé en (Top, Bottom, Left et Right)
            boolean isTop = false;
            boolean isBottom = false;

            ArrayList<String> lstNameParentNode = new ArrayList<>();
            // The bomb cell was removed from the free list when it was placed, so it is cleared
            // here.
            Square currentSquare = (Square) geoSquare.getParent().getChild(1);
            
            // ajout du texture à la case central
            if(!boardData.ContainFreeSquareList(currentSquare.getIndex()))
            {
                doOffWhiteTextureAtGeoSquare(geoSquare);
            }

            if(nextRowTop >= minRow )
            {
                lstNameParentNode.add(String.format("%s_%d", (char)nextRowTop, currentColumn));
                isTop = true;
            }

            if( nextRowBottom <= maxRow)
            {
                lstNameParentNode.add(String.format("%s_%d", (char)nextRowBottom, currentColumn));
                isBottom = true;
            }

            if(nextColumnLeft > 0)
            {
                lstNameParentNode.add(String.format("%s_%d", (char)currentRow, nextColumnLeft));
                if(isTop)
                    lstNameParentNode.add(String.format("%s_%d", (char)nextRowTop, nextColumnLeft));
                if(isBottom)
                    lstNameParentNode.add(String.format("%s_%d", (char)nextRowBottom, nextColumnLeft));
            }

            if( nextColumnRight <= nbColumn)
            {
                lstNameParentNode.add(String.format("%s_%d", (char)currentRow, nextColumnRight));
                if(isTop)
                    lstNameParentNode.add(String.format("%s_%d", (char)nextRowTop, nextColumnRight));
                if(isBottom)
                    lstNameParentNode.add(String.format("%s_%d", (char)nextRowBottom, nextColumnRight));
            }

            // ajout du texture à tous les carré possible
            for(int cpt = 0; cpt < lstNameParentNode.size(); ++cpt)
            {
                String nameParentNode = lstNameParentNode.get(cpt);
                Geometry geometryNeighborSquare = (Geometry)((com.jme3.scene.Node) geoSquare.getParent().getParent().getChild(nameParentNode)).getChild(0); 
                Square neighborSquare = ((Square) ((com.jme3.scene.Node) geoSquare.getParent().getParent().getChild(nameParentNode)).getChild(1));
                // The score is read before the neighbour is cleared, because clearing loads
                // Offwhite properties into its Square; empty neighbours still add the Offwhite
                // score.
                score += (neighborSquare.getSquareScore());

                // A neighbour holding a bomb or malus fires it, which can chain through further
                // bombs.
                if(!triggerMalusBonus(geometryNeighborSquare))
                {
                    if(!boardData.ContainFreeSquareList(neighborSquare.getIndex()))
                    {
                        doOffWhiteTextureAtGeoSquare(geometryNeighborSquare);
                    }

                }
            }
            score += (HConfigBomb.get("littleBomb").getBonus());

            // Converted to screen coordinates for the floating "+score" label.
            translation = cam.getScreenCoordinates(translation) ;
            boardData.addScoreView(new Vector2f(translation.x,translation.y), "+"+score);
            boardData.setScore(boardData.getScore() + score);
        }
    }

    /**
     * Clears every cell in the bomb's row and column, outward from the bomb, with each step
     * delayed by another 0.125 seconds.
     */
    private void triggerDynamite(Geometry geoSquare)
    {
        String idPosition = geoSquare.getParent().getName(); // récupère parentNode.getName
        String[] result = idPosition.split("_");

        // vérifie si la bombe est à l'intérieur du board et correctement posifions
        boolean bcontinue ;
        if(result.length == 2 && result[0].length() == 1 && result[1].length() == 1 )
        {
            bcontinue = true ; // bombe à l'intérieur du board et bien position
        }
        else
        {
            bcontinue = false ;// bombe en dehors du board ou mal position
        }

        if(bcontinue)
        {
            int currentRow;
            int currentColumn; // numerique

            Main app = Main.getApp();

            // initialise les condition pour savoir si la bombe peut etre activé en (Top, Bottom, Left et Right)
            boolean continueT = true;
            boolean continueB = true;
            boolean continueL = true;
            boolean continueR = true;

            // récupère les coordonnées x y de l'emplacement de la bombe
            currentColumn = Integer.parseInt(result[1]) ;
            currentRow = result[0].charAt(0);

            // initialise les numero de column et row
            int nextColumnLeft = currentColumn - 1 ;
            int nextColumnRight = currentColumn + 1 ;
            int nextRowTop = currentRow - 1  ;
            int nextRowBottom = currentRow + 1  ;

            // pour vérifier les débordement du board
            int nbColumn = app.getConfigApp().getnbColumn() ; // nb de colonne (max)
            int maxRow = app.getConfigApp().getIdLastColumn() ; // id de ligne (max)
            int minRow = app.getConfigApp().getIdFirstColumn() ; // id de ligne (min)
            float score = 0 ;

            // initialisation des variables pour gérer l'animation
            float betweenEffect = 0.125f ;
            float timerStartEffectT = betweenEffect;
            float timerStartEffectB = betweenEffect;
            float timerStartEffectL = betweenEffect;
            float timerStartEffectR = betweenEffect;
            float timerStartEffectCurrentPosition = betweenEffect;

                Square currentSquare = (Square) geoSquare.getParent().getChild(1);
                // ajout du texture à la case central
                if(!boardData.ContainFreeSquareList(currentSquare.getIndex()))
                {
                    doOffWhiteTextureAtGeoSquare(geoSquare);
                }
                // Starts from the normal bomb bonus; the value returned for the bomb cell's own
                // effect below is not added.
                score = HConfigBomb.get("normalBomb").getBonus();
                // ajout de l'animation sur la case de la bombe
                generateDynamiteEffect(geoSquare,String.format("%s_%d", (char)currentRow, currentColumn), timerStartEffectCurrentPosition);

            // Each pass takes one more cell in every direction still on the board; for a bomb in
            // column 2 of 6, the right side gets columns 3 to 6 at delays 0.125 to 0.5 s and the
            // left side column 1 at 0.125 s.
            while(bcontinue)
            {
                    if(nextRowTop >= minRow)
                    {
                        score += generateDynamiteEffect(geoSquare, String.format("%s_%d", (char)nextRowTop, currentColumn), timerStartEffectT);
                        timerStartEffectT += betweenEffect;
                        nextRowTop--;
                    }
                    else
                    {
                        continueT = false;
                    }

                if(nextRowBottom <= maxRow)
                {
                    score += generateDynamiteEffect(geoSquare, String.format("%s_%d", (char)nextRowBottom, currentColumn), timerStartEffectB);
                    timerStartEffectB += betweenEffect;
                    nextRowBottom++;
                }
                else
                {
                    continueB = false;
                }

                if(nextColumnLeft > 0)
                {
                    score += generateDynamiteEffect(geoSquare, String.format("%s_%d", (char)currentRow, nextColumnLeft), timerStartEffectL);
                    timerStartEffectL += betweenEffect;
                    nextColumnLeft--;
                }
                else
                {
                    continueL = false;
                }

                if( nextColumnRight <= nbColumn)
                {
                    score += generateDynamiteEffect(geoSquare, String.format("%s_%d", (char)currentRow, nextColumnRight), timerStartEffectR);
                    timerStartEffectR += betweenEffect;
                    nextColumnRight++;
                }
                else
                {
                    continueR = false;
                }

                // vérifie si bcontinue doit être à true ou à false
                if(!continueB && !continueL && !continueR && !continueT)
                    bcontinue = false ;
                else
                    bcontinue = true ;
            }

            // The label shows the float sum, while the score adds it truncated to int.
            Vector3f translation = geoSquare.getWorldTranslation();
            translation = cam.getScreenCoordinates(translation) ;
            boardData.addScoreView(new Vector2f(translation.x,translation.y), "+"+score);
            boardData.setScore(boardData.getScore()+ (int) score);
        }

    }

    /**
     * Clears the named sibling of the bomb cell, firing any bonus on it, queues its delayed blast
     * and returns its score as read before clearing.
     */
    public float generateDynamiteEffect(Geometry geoSquare, String nameParentNode, float timerStartEffect)
    {
        Geometry geometryNeighborSquare = (Geometry)((com.jme3.scene.Node) geoSquare.getParent().getParent().getChild(nameParentNode)).getChild(0);
        Square neighborSquare = ((Square) ((com.jme3.scene.Node) geoSquare.getParent().getParent().getChild(nameParentNode)).getChild(1));
        float score = neighborSquare.getSquareScore();
        if(!triggerMalusBonus(geometryNeighborSquare) )
        {
            if(!boardData.ContainFreeSquareList(neighborSquare.getIndex()))
            {
                doOffWhiteTextureAtGeoSquare(geometryNeighborSquare);
            }
        }

        // ajout de l'animation sur la case visée
        float size = ((BoundingBox) geometryNeighborSquare.getWorldBound()).getXExtent() * 2;
        Vector3f translation = geometryNeighborSquare.getWorldTranslation();
        NDynamiteBomb.addEffect(translation,size/3, size, timerStartEffect);

        return(score);
    }

    // vérifie si la geoSquare est un bonus ou un malus
    private boolean triggerMalusBonus(Geometry geoSquare)
    {
        // Matches the exact texture name against bomb keys first, then malus keys, and fires the
        // first match; the result tells callers the cell was handled.
        boolean bTriggerConsumed = false;
        String nomTexture = geoSquare.getMaterial().getTextureParam("ColorMap").getTextureValue().getName();
        // parcourt tous les config bombe et les compare
        Map.Entry<String, ConfigBomb> entry;
        Iterator entryIterator = HConfigBomb.entrySet().iterator();
        while (entryIterator.hasNext())
        {
            entry = (Map.Entry<String, ConfigBomb>) entryIterator.next();
            bTriggerConsumed = nomTexture.equals(entry.getKey());
            if (bTriggerConsumed)
            {
                triggerBomb(geoSquare);
                break ;
            }
        }

        // comparaison entre la texture actuelle et le Node configmalus
        if( !bTriggerConsumed)
        {
            entryIterator = HConfigMalus.entrySet().iterator();
            while (entryIterator.hasNext())
            {
                Map.Entry<String, ConfigMalus> malusEntry = (Map.Entry<String, ConfigMalus>) entryIterator.next();
                bTriggerConsumed = nomTexture.equals(malusEntry.getKey());
                if (bTriggerConsumed)
                {
                    triggerMalus(geoSquare, malusEntry.getValue());
                    break ;
                }
            }
        }

        return(bTriggerConsumed);
    }

    /**
     * Deducts the malus points and lives, clears the cell and shows a "-points" label.
     */
    private void triggerMalus(Geometry geoSquare, ConfigMalus configMalus)
    {
        int newScore =  boardData.getScore() - configMalus.getMalus();
        boardData.setScore(newScore);
        // supprime des vies au joueur, si existe
        int nbLife =  boardData.getNbLife() - configMalus.getNbLifeLost();
        boardData.setNbLife(nbLife);

        // ajoute la texture de base à la case detruite grâce au malus
        Square currentSquare = (Square) geoSquare.getParent().getChild(1);
        if(!boardData.ContainFreeSquareList(currentSquare.getIndex()))
        {
            doOffWhiteTextureAtGeoSquare(geoSquare);
        }

        Vector3f translation = geoSquare.getWorldTranslation();
        translation = cam.getScreenCoordinates(translation) ;
        boardData.addScoreView(new Vector2f(translation.x,translation.y), "-"+configMalus.getMalus());
    }

    /**
     * Fires every bonus on the board, then clears all occupied cells and adds their scores plus
     * the big bomb bonus.
     */
    private void triggerBigBomb(Geometry geoSquare)
    {
        // empêche une bigbomb d'être jouée si une bigbomb est en cours d'utilisation
        if(!nukInProgress)
        {
            nukInProgress = true ;
            Geometry geometryNeighborSquare ;
            Square neighborSquare ;
            int score = 0 ;

            for (int cpt = 0; cpt < configAppli.getBoardSize(); cpt++)
            {
                // récupère le node enfant du bloc
                com.jme3.scene.Node parentNode = (com.jme3.scene.Node) ((com.jme3.scene.Node) board).getChild(cpt);
                geometryNeighborSquare = (Geometry) parentNode.getChild(0);
                neighborSquare = (Square) parentNode.getChild(1);

                // déclenche les bonus et malus présents sur la case
                triggerMalusBonus(geometryNeighborSquare);
                
                // Cells freed by a bonus that fired just above are now in the free list, so their
                // squares are not scored a second time here.
                if(!boardData.ContainFreeSquareList(neighborSquare.getIndex()))
                {
                    score += neighborSquare.getSquareScore() ;
                    doOffWhiteTextureAtGeoSquare(geometryNeighborSquare);
                }
            }

            // taille de l'animation
            float sizeBoard = ((BoundingBox) board.getWorldBound()).getXExtent() * 2 * 2;//*2 = scale
            // Board extent times two gives its width, and the second factor two is the existing
            // scale note.
            float sizegeoSquare = ((BoundingBox) geoSquare.getWorldBound()).getXExtent() * 2;
            Vector3f translation = geoSquare.getWorldTranslation();
            Vector3f vectorPosition = new Vector3f(translation.x,translation.y,0.5f);

            // affiche la bombe sur le board (effet de la bombe)
            NBomb.addEffect(vectorPosition,HConfigBomb.get("bigBomb").getTimeAnimationExplosion(), sizeBoard/24, sizeBoard);

            // affiche la bombe sur la case où elle a été ramasser (pour rappeler qu'une bombe est apparue)
            NBomb.addEffect(vectorPosition, HConfigBomb.get("bigBomb").getTimeAnimationExplosion(), sizegeoSquare/3, 3*sizegeoSquare);

            score += HConfigBomb.get("bigBomb").getBonus();
            boardData.setScore(boardData.getScore() + score);

            translation = cam.getScreenCoordinates(translation) ;
            boardData.addScoreView(new Vector2f(translation.x,translation.y), "+"+score);

            // Cleared again after the sweep so later big bombs work.
            nukInProgress = false ;
        }
        else
        {
            // ajout du texture à la case au milieu
            Square currentSquare = (Square) geoSquare.getParent().getChild(1);
            // A nested big bomb only clears its own cell.
            if(!boardData.ContainFreeSquareList(currentSquare.getIndex()))
            {
                doOffWhiteTextureAtGeoSquare(geoSquare);
            }
        }

    }

    /**
     * Picks the bomb handler from the cell's texture name, the key set by generateBomb; other
     * names do nothing.
     */
    private void triggerBomb(Geometry geoSquare)
    {
        String nomText = geoSquare.getMaterial().getTextureParam("ColorMap").getTextureValue().getName();

            switch (nomText)
            {
                case "littleBomb":
                    triggerLittleBomb(geoSquare);
                    break ;
                case "normalBomb":
                    triggerDynamite(geoSquare);
                    break;
                case "bigBomb":
                    triggerBigBomb(geoSquare);
                    break ;
                default:
                    break;
            }
    }
	
	/**
	 * Empties a cell: stops its animation, clears the child flag, shows Offwhite, returns the
	 * index to the free list and loads Offwhite properties; callers check the cell is not already
	 * free so the index is not added twice.
	 */
	private void doOffWhiteTextureAtGeoSquare(Geometry geoSquare)
	{
        Square currentSquare = (Square) geoSquare.getParent().getChild(1);
	    // stoppe l'animation à la case sélectionnée et la détruit grâce à la remise de la texture blanche
        Anim2D currentAnim2D = managerAnim2D.getAnim2DAtKey(currentSquare.getIndex()) ;
        if(currentAnim2D != null )
        {
            currentAnim2D.stop();
        }
		currentSquare.setIsChild(false);
		// ajoute la texture de base à la case detruite
        geoSquare.getMaterial().getTextureParam("ColorMap").setTextureValue(HDataSquare.get("Offwhite").getTexture());
        // mise à jour de la liste des cases libres
        boardData.addFreeSquareList(currentSquare.getIndex());
		assignPropSquare("Offwhite", currentSquare);	
	}
	
	/**
	 * Copies one square config into a Square and returns it so calls can chain; the freeze texture
	 * is set only while the Square has none yet.
	 */
	private Square assignPropSquare(String key, Square square)
	{
		// attribution des valeur du carré à bonus (si !offWhiteSquare)  
		square.setTimeSpread(HDataSquare.get(key).getTimeSpread());
		square.setNbSpread(HDataSquare.get(key).getNbSpread());
		square.setNbFreeze(HDataSquare.get(key).getNbFreeze());
		square.setSquareScore(HDataSquare.get(key).getScore());
        square.setChildTexture(HDataSquare.get(key).getChildTexture());
        if(square.getFreezeTexture() == null)
            square.setFreezeTexture(HDataSquare.get(key).getTextureFreeze());
		square.razDataUsedToGenerateSpread();
		return square;
	}

	/**
	 * Draws a weighted key from lstSquare, appends it to the caller's builder as an out-parameter
	 * and returns its animation template.
	 */
	private Anim2D findNextSquare(StringBuilder squareName)
	{
		int min = 0;
		int max = lstSquare.size(); // prend en compte les probabilité
	
		int random = GeneralTools.MyRandom(min, max); 
		squareName.append(lstSquare.get(random)) ;

		return HConfigAnim2D.get(squareName.toString());
	}

    // //////////////////
    // autre fonction //
    // //////////////////

    private float findBoardScale()
    {
        // Fits the board to the screen: one scale fills the width, the other the available height,
        // and the smaller one wins.
        float laScale = 1;
        board = assetManager.loadModel("Scenes/board.j3o");

        // rapport hauteur / largeur
        float rapport = ((float) settings.getHeight() / settings.getWidth());

        //rapport de scale
        float sizeBoard = ((BoundingBox) board.getWorldBound()).getXExtent() * 2;  // *2 = en abs corigé pour pouvoir remplir tous l'écran
        // Example: on 1080x1920 the ratio is about 1.778; a model 2 units wide gives 1 / 3.556,
        // about 0.281.
        float laScaleX = (laScale / (sizeBoard * rapport));

        laScale = getDispoHeight() / settings.getHeight();
        sizeBoard = ((BoundingBox) board.getWorldBound()).getYExtent() * 2; //*2 = scale
        // With sizeDispoHeight 1500 and a model 2 units tall, (1500 / 1920) / 2 gives about 0.39,
        // so the width scale of 0.281 is used.
        float laScaleY = (laScale / (sizeBoard));

        // applique le scaleX si c'est la valeur minimal pour afficher le board
        if (laScaleX < laScaleY)
        {
            laScale = laScaleX;
        }
        else
        {
            laScale = laScaleY;
        }

        return(laScale);
    }

    /**
     * Converts the pixel top into world Y; for example 192 on a 1920-pixel screen gives (192 /
     * 1920) / 2 = 0.05.
     */
    private Vector3f findBoardTranslation()
    {
        float posYInWu = ((float) getBoardTopInPx() / settings.getHeight()) / 2.0f;
        return(new Vector3f(board.getLocalTranslation().x, posYInWu, board.getLocalTranslation().z));
    }

    /**
     * Resets boardData, managers and the board for a new game at level 1.
     */
    public void razData()
    {
        isInRazData = true ;
	    // mise à jour tu Raz du niveau (attention :  boardData.getCurrentLvl c'est l'identifieur du lvl et non son index)
        boardData.setCurrentLvl(1);
        // ré-initialise le temps du niveau
        float razTimeLvl = 0 ;
        // The level number is 1-based, so the reset time is taken for level index 0, which gives
        // 0.
        int currentLvl = boardData.getCurrentLvl()-1;
        if(currentLvl >= 0 )
        {
            razTimeLvl = polynom_A * (float) Math.pow(currentLvl, 2) + polynom_B * currentLvl;
        }
        boardData.setTimeLvl(razTimeLvl);//initialisation de  l'algo
        // The first spawn delay is 1 second instead of a random draw.
        boardData.setTimeToGenerateSquare(1);
        // ré-intialise le temps actuel de génération de carré
        boardData.setCurrentTimeToGenerateSquare(0);
        // ré-initialise le score
        boardData.setScore(0);

        if(boardData.getCurrentConfigLvl() != null)
        {
            // remise de la valeur du nombre de pop pour la condition de victoire
            boardData.setCurrentNbGenerateSquare(boardData.getCurrentConfigLvl().getNbPop());
        }

        // ré-autorise l'apparition de square
        boardData.setStopGenerateSquare(false);
        // raz nb freeze actuel
        boardData.setCurrentNbFreeze(0);
        // raz de la valeur de la case qui gère la fin du jeu
        boardData.setFinishSquareValue("");
        boardData.setConditionFinishSquareIsOk(false);
        // raz différentes conditions
        boardData.setNbFreezeMinDone(false);
        boardData.setPercentBoardMinDone(false);
        // raz nb vie
        boardData.setNbLife(configAppli.getNbMaxLife());
        // raz score total
        boardData.setScoreTotal(0);

        lvlSetting currentlvlSetting = HlvlSetting.get(boardData.getCurrentLvl());

        // The first little bomb is due a random delay after the reset level time.
        boardData.setTimeNextLittleBomb(GeneralTools.MyRandom(currentlvlSetting.getMinTimeToGenerateLittleBomb(),currentlvlSetting.getMaxTimeToGenerateLittleBomb()) + boardData.getTimeLvl());

        boardData.setNextScoreNormalBomb(HConfigBomb.get("normalBomb").getScoreTarget());
        boardData.setNextScoreBigBomb(HConfigBomb.get("bigBomb").getScoreTarget());

        Iterator it = HConfigMalus.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry<String, ConfigMalus> entry = (Map.Entry<String, ConfigMalus>) it.next();
            String key = entry.getKey();
            boardData.putHCurrentTimeToGenerateMalus(key,0);
        }

        // Managers are cleared before the board textures and free list are rebuilt.
        managerMalus.clearHMalus();
        managerAnim2D.clearHAnim2D();
		initializeBoardTexture();
        initializeFreeSquareList();
		generateLstSquarePossible();
        isInRazData = false;
    }

	// fin de la partie
	public void gameOver()
	{
		// Updates the best score before switching state; the save then only runs when a saved
		// value changed, and the change flag is consumed first.
		boardData.updateBestScore();
        boardData.setStateGame(GameListener.eStateGame.gameOver);
        if( boardData.getValueMustBeSavedHasChanged())
        {
            boardData.saveValueMustBeSavedHasChangedConsumed();
            saveData();
        }
	}
    
    /**
     * Pauses a running game and saves as the app loses focus.
     */
    @Override
    public void loseFocus()
    {
        if(boardData != null)
        {
            if (boardData.getStateGame() == GameListener.eStateGame.run)
            {
                boardData.setStateGame(GameListener.eStateGame.pause);
            }
            saveData();
        }

        super.loseFocus();
    }

    /**
     * Keeps the music paused when focus returns to a paused game.
     */
    @Override
    public void gainFocus()
    {
        super.gainFocus();
        if (boardData.getStateGame() == GameListener.eStateGame.pause)
        {
            pauseMusic();
        }
    }

    /**
     * Skips saving in unknown or init state; outside pause the state is set to init before saving,
     * so the next start resets the board, while a paused game also saves the board itself.
     */
    public void saveData()
    {
        if(boardData.getStateGame() != GameListener.eStateGame.unknown && boardData.getStateGame() != GameListener.eStateGame.init)// les valeurs sauvegardées sont inexploitables si le state game = unknown ou init
        {
            if (boardData.getStateGame() != GameListener.eStateGame.pause)
            {
                boardData.setStateGame(GameListener.eStateGame.init);
                boardData.saveProgress(contextAndroid);
                managerMalus.save();
                managerAnim2D.save();
            }
            else
            {
                saveInGame();
            }
        }

    }

    /**
     * Writes the board, rootNode's first child, to the "CrushIt" file under the app root path plus
     * "assets/Configuration/", then saves progress and both managers.
     */
    private void saveInGame()
    {
        String nameFile = "CrushIt";
        String path = "assets/Configuration/";
        String dirSave = GeneralTools.getAbsoluteRootPath("com.pribelix.crushit") + path;
        GeneralTools.saveGame(dirSave, nameFile, (com.jme3.scene.Node)rootNode.getChild(0));
        boardData.saveProgress(contextAndroid);
        managerMalus.save();
        managerAnim2D.save();
    }

    /**
     * Loads the board saved by saveInGame when one exists, otherwise builds a fresh scene and
     * music, then restores progress, malus and animations and restarts all animations.
     */
    private void loadSaveData()
    {
        String nameFile = "CrushIt";
        String path = "assets/Configuration/";

        // chemin du dossier de sauvegarde
        String dirSave = GeneralTools.getAbsoluteRootPath("com.pribelix.crushit") + path;
        com.jme3.scene.Node rootNodeTemp = GeneralTools.loadGame(dirSave, nameFile, this);

        if (rootNodeTemp != null)
        {
            // Le board a été chargé, ses data ont été mis dans le user data
            board = rootNodeTemp;
            if (board.getUserData("boardData") != null)
            {
                // boardData saved with the board is copied into the live object and then removed
                // from the node, so it is not saved again with it.
                BoardData boardToCopy = board.getUserData("boardData");
                boardData.loadBoardData(boardToCopy);
                board.setUserData("boardData", null);
            }
            rootNode.attachChild(board);
        }
        else
        {
            initializeScene2D();
            // Music is attached only to a freshly built board; a loaded board keeps the Music node
            // it was saved with.
            initializeMusic("MusicCrushIt.ogg");
        }

        boardData.loadProgress(contextAndroid);
        managerMalus.load();
        managerAnim2D.load();
        managerAnim2D.playAllAnim2D(true);
    }

    /**
     * Replaces any Music child of the board with a looping, non-positional track.
     */
    private void initializeMusic(String fileName)
    {
        if (((com.jme3.scene.Node) board).getChild("Music") != null)
            ((com.jme3.scene.Node) board).detachChildNamed("Music");

        // attache la musique au noeud board
        String path = "Sound/"+fileName;
        AudioNode music = new AudioNode(assetManager, path);
        music.setPositional(false);
        music.setDirectional(false);
        music.setLooping(true);
        music.setVolume(3);
        music.setName("Music");
        ((com.jme3.scene.Node) board).attachChild(music);
    }

    /**
     * Plays only when music is switched on in boardData.
     */
    public void playMusic()
    {
        AudioNode audioNode = (AudioNode) ((com.jme3.scene.Node) board).getChild("Music");
        if(this.boardData.getBmusic() == true)
        {
            this.getAudioRenderer().playSource(audioNode);
        }
    }

    public void pauseMusic()
    {
        AudioNode audioNode = (AudioNode) ((com.jme3.scene.Node) board).getChild("Music");
        this.getAudioRenderer().pauseSource(audioNode);
    }

    public void stopMusic()
    {
        AudioNode audioNode = (AudioNode) ((com.jme3.scene.Node) board).getChild("Music");
        this.getAudioRenderer().stopSource(audioNode);
    }

}
