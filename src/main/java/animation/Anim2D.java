package animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.pribelix.crushit.Main;
import com.jme3.asset.AndroidImageInfo;
import com.jme3.asset.AssetManager;
import com.jme3.renderer.RenderManager;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.texture.Image;
import com.jme3.texture.Texture;
import com.jme3.texture.Texture2D;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Cuts one sprite-sheet texture into a grid of sub-textures and cycles them on a geometry's
 * ColorMap, showing each frame for timeAnimation / nbImage seconds.
 */
public class Anim2D {
    ///////////////// JMONKEY //////////////////////
    private AssetManager assetManager = null;
    /**
     * While true, the layout setters store their value without reloading or cutting the sheet.
     * resumeLayout then does a single rebuild.
     */
    private boolean bisSuspended = false;

    // variables qui servent à reconstruire le Anim2D
    private int nbRowImage = 0;
    private int nbColumnImage = 0;
    /**
     * Always nbRowImage * nbColumnImage, recomputed by updateAll. For example, 2 rows by 3 columns
     * gives 6 frames.
     */
    private int nbImage = 0;
    private float timeAnimation = 0;
    private String fileNameImgSrc = "";
    private String textureName = "";
    private String tag = ""; 

    //////////////// FICHIER SOURCE D'IMAGE ///////////////
    private Texture texSrc = null;
    private Image imgSrc = null;

    ///////////// VARIABLE DES TEXTURES GENEREES //////////////
    private ArrayList<Texture> spritesList = new ArrayList<>();
    
    ////////////////// VARIABLE DE L'ANIMATION 2D //////////////
    public enum eStateAnim{
        /**
         * save stores the ordinal and load indexes values() with it, so reordering or inserting
         * constants changes what a saved game restores to.
         */
        unknow,
        play,
        pause,
        stop,
    } 
    private float   currentTimeAnim2D = 0;
    private eStateAnim currentStateAnim = eStateAnim.unknow; //état de l'animation
    private boolean bloopAnim = false; //l'animation est une boucle
    private Geometry geoToAttachAnim2D = null; //la forme sur laquelle on affiche l'animation
    private int currentTextureDisplayed = 0;  //numéro de la texture affiché au moment t
    private boolean anim2DIsOver = true; //animation terminé

    /**
     * Copies the settings but not the sprites, the geometry or currentTimeAnim2D. resumeLayout
     * reloads fileNameImgSrc and cuts it again, so the source needs a non-zero grid and a loadable
     * file name.
     */
    public Anim2D(Anim2D srcAnim2D) {
        //copie des variables
        suspendLayout();
        this.assetManager = srcAnim2D.assetManager;
        this.textureName = new String(srcAnim2D.textureName);
        this.anim2DIsOver = new Boolean(srcAnim2D.anim2DIsOver);
        this.tag = new String(srcAnim2D.tag);
        this.currentStateAnim = srcAnim2D.currentStateAnim;
        this.fileNameImgSrc = new String(srcAnim2D.fileNameImgSrc);
        this.bloopAnim = new Boolean(srcAnim2D.bloopAnim);
        this.currentTextureDisplayed = new Integer(srcAnim2D.currentTextureDisplayed);
        this.nbColumnImage = new Integer(srcAnim2D.nbColumnImage);
        this.nbRowImage = new Integer(srcAnim2D.nbRowImage);
        this.timeAnimation = new Float(srcAnim2D.timeAnimation);
        //la liste des spritesList sera réassocié lors du resumeLayout
        //pas d'attache sur la géométrie car créé sans
        this.geoToAttachAnim2D = null;
        resumeLayout();
    }

    //on associe le nom des zones mémoire manager pour pouvoir réassocier apres perte
    public Anim2D(AssetManager assetManager, String textureName) {
        // Nothing is loaded here. The sprite list stays empty until a layout setter or
        // resumeLayout triggers updateAll.
        this.assetManager = assetManager;
        this.textureName = textureName;
    }

    //association nom et valeur
    public void initialiseByNodeName(String nodeName, String value){
        // Unknown node names are ignored, and a malformed number throws NumberFormatException.
        // Each recognised name triggers a full rebuild unless layout is suspended.
        if (nodeName.equalsIgnoreCase("nbRowImage")){
            setNbRowImage(Integer.parseInt(value));
        } else if (nodeName.equalsIgnoreCase("nbColumnImage")){
            setNbColumnImage(Integer.parseInt(value));
        } else if (nodeName.equalsIgnoreCase("timeAnimation")){
            setTimeAnimation(Float.parseFloat(value));
        }
    }
    
    public boolean getAnim2DIsOver() {
        return anim2DIsOver;
    }
    
    private void setCurrentTextureDisplayed(int value) {
        // Setting the index already shown does nothing, so the geometry is not re-textured in that
        // case.
        if(currentTextureDisplayed != value) {
            currentTextureDisplayed = fixCurrentTextureDisplayed(value);
            updateAnim2DAttachedOnGeometry();
        }
    }
    
    //permet de bloquer la valeur maxi de la texture affiché (valeur max possible = nbImage)
    private int fixCurrentTextureDisplayed(int value) {
        // Wraps past the last frame, so with 6 frames index 6 becomes 0. Reaching the end marks
        // the animation over only when it is stopped or not looping.
        if(value >= nbImage) {
            updateAnim2DIsOver(); //texture maxi atteint
            value = 0;
        }
        return value;
    }
    
    public void setTag(String value) {
        if(tag != value) {
            tag = value;
        }
    }
    
    public String getTag() {
        return tag;
    }
    
    public int getCurrentTextureDisplayed() {
        return currentTextureDisplayed;
    }
    
    public void setGeoToAttachAnim2D(Geometry geo) {
        if(geoToAttachAnim2D != geo) {
            geoToAttachAnim2D = geo;
            updateAnim2DAttachedOnGeometry();
        }
    }
    
    public Geometry getGeoToAttachAnim2D() {
        return geoToAttachAnim2D;
    }
    
    public void setNbRowImage(int nbrow) {
        if(nbRowImage != nbrow) {
            nbRowImage = nbrow;
            // Each change reloads and re-cuts the sheet. Call suspendLayout first when changing
            // several layout values.
            updateAll();
        }
    }
    
    public int getNbRowImage() {
        return nbRowImage;
    }
    
    public void setNbColumnImage(int nbColumn) {
        if(nbColumnImage != nbColumn) {
            nbColumnImage = nbColumn;
            updateAll();
        }
    }
    
    public int getNbColumnImage() {
        return nbColumnImage;
    }
    
    public void setTimeAnimation(float value) {
        if(timeAnimation != value) {
            timeAnimation = value;
            updateAll();
        }
    }
    
    public float getTimeAnimation() {
        return timeAnimation;
    }
    
    public String getFileNameImgSrc() {
        return fileNameImgSrc;
    }
    
    public void setfileNameImgSrc(String value) {
        if(fileNameImgSrc != value) {
            fileNameImgSrc = value;
            updateAll();
        }
    }
    
    private void setCurrentStateAnim(eStateAnim stateAnim) {
        if(currentStateAnim!= stateAnim) {
            currentStateAnim = stateAnim;
            updateStateAnim2D();
        }
    }
    
    public eStateAnim getCurrentStateAnim() {
        return currentStateAnim;
    }
    
    public void setLoopAnim2D(boolean value) {
        if(bloopAnim != value) {
            bloopAnim = value;
        }
    }
    
    public boolean getLoopAnim2D() {
        return bloopAnim;
    }
    
    //suspend évite l'appel des update uniquement pour setNbRowImage et autres (refonctionne si update forcé)
    public void suspendLayout() {
        bisSuspended = true;
    }
    
    public void resumeLayout() {
        // Rebuilds only if a suspend was pending, so calling it twice reloads the sheet once.
        if(bisSuspended) {
            bisSuspended = false;
            updateAll();
        }
    }
    
    public void stop() {
        setCurrentStateAnim(eStateAnim.stop);
    }
    
    public void pause() {
        setCurrentStateAnim(eStateAnim.pause);
    }
    
    public void play(boolean bloop) {
        // A finished animation restarts from frame 0. A paused one resumes from its current frame
        // and elapsed time.
        if(anim2DIsOver) {
            //relance l'animation si terminé
            anim2DIsOver = false;
            razAnim2D();
        }
        setLoopAnim2D(bloop);
        setCurrentStateAnim(eStateAnim.play);
    }
    
    //remet l'animation à 0
    public void razAnim2D() {
        // Has no effect when frame 0 is already shown, because the setter ignores an unchanged
        // index.
        setCurrentTextureDisplayed(0);
    }
    
    private void updateAll() {
        if(!bisSuspended) {
            //la création de l'animation se fait en plusieurs étapes!!!
            updateNbImage();
            updateList();
        }
    }
    
    private void updateNbImage() {
        if(!bisSuspended) {
            nbImage = nbColumnImage * nbRowImage;
        }
    }
    
    private void updateList() {
        //récupération créé à partir de fileNameImgSrc
        if (spritesList.size() > 0) {
            // Clearing first keeps the list at exactly nbImage entries after each rebuild.
            spritesList.clear();
        }
        
        //configuration jmonkey
        texSrc = assetManager.loadTexture(fileNameImgSrc);
        texSrc.setName(textureName);
        imgSrc = texSrc.getImage();
        
        // la taille d'une cellule
        int subWidth = imgSrc.getWidth() / nbColumnImage;
        int subHeight = imgSrc.getHeight() / nbRowImage;

        // Row-major order, so frame k sits at row k / nbColumnImage and column k % nbColumnImage.
        for (int i = 0; i < nbRowImage; i++) {
            for (int j = 0; j < nbColumnImage; j++) {
                spritesList.add(createSubTexture(texSrc, j * subWidth, i * subHeight, subWidth, subHeight));
            }
        }
    }
    
    //recopie des informations concerné dans imgSrc vers les motifs (sous Android)
    private Texture createSubTexture(Texture TextureParent, int x, int y, int width, int height) {
        Texture textureReturn = null;
        Image imageParent = TextureParent.getImage();
        
        //android sait gérer les bitmaps
        Bitmap bitmapParent = ((AndroidImageInfo)imageParent.getEfficentData()).getBitmap();
        // Returns null when the parent image carries no Android bitmap.
        if(bitmapParent != null) {
            //création bitmap associé
            Bitmap subBitmap = Bitmap.createBitmap(bitmapParent, x, y, width, height);

            //création image associé
            int byteCount = subBitmap.getByteCount();
            // The buffer is sized from the cropped bitmap while the new Image reuses the parent's
            // format, so both must describe the same pixel layout.
            ByteBuffer buffer = ByteBuffer.allocate(byteCount);
            subBitmap.copyPixelsToBuffer(buffer);
            Image subImage = new Image(imageParent.getFormat(), width, height, buffer);

            //imaage associé au bitmap
            subImage.setEfficentData(subBitmap);

            //création de la sous texture 2D sur l'android associé à l'image
            textureReturn = new Texture2D(subImage);
        }
        return textureReturn;
    }
    
    private void updateStateAnim2D() {
        //l'arrêt de l'animation la marque comme terminée
        if(currentStateAnim == eStateAnim.stop) {
            // Stop always marks the animation over; pause does not.
            updateAnim2DIsOver();
        }
    }
    
    private void updateAnim2DAttachedOnGeometry() {
        //applique l'animation sur la géométrie si elle définie
        //index de l'image dans la liste = currentTextureDisplayed
        if(geoToAttachAnim2D != null && spritesList.size() > 0) {
            // Each frame takes the source texture's name before it replaces the material's
            // ColorMap.
            spritesList.get(currentTextureDisplayed).setName(textureName);
            geoToAttachAnim2D.getMaterial().setTexture("ColorMap", spritesList.get(currentTextureDisplayed));
        }
    }
    
    private void updateAnim2DIsOver() {
        //vérification que l'animation est terminée et la place à l'état correspondant
        if(currentStateAnim == eStateAnim.stop || (!bloopAnim)) {
            anim2DIsOver = true;
        }
    }
    
    //cette fonction doit être placé dans un update pour fonctionner !
    public void simpleUpdate(float tpf) {
        if(!anim2DIsOver && currentStateAnim== eStateAnim.play) {
            // Seconds per frame: 1.2 s over 6 frames is 0.2 s. Elapsed time is reset to 0 rather
            // than reduced, so at most one frame advances per call and any overshoot is dropped.
            float timeToChangeTexture = timeAnimation/nbImage;
            currentTimeAnim2D+=tpf;
            if(currentTimeAnim2D >timeToChangeTexture) {
                currentTimeAnim2D = 0;
                setCurrentTextureDisplayed(getCurrentTextureDisplayed() + 1);   
            }
        }
    }
    
    //précharge toutes les textures dans le rendu si applicable
    public void preloadAnim2D(RenderManager renderManager, Node nodeJmonkey) {
        //affichage des autres sprite en initialisation (évite que le rendu freeze pour les charger ensuite)
        for (int indexTexture = 0; indexTexture < spritesList.size(); indexTexture++) {            
            // Shows each frame in turn and preloads the scene, so every sprite is uploaded before
            // play. Sprites reach no material if no geometry is attached. The loop ends back on
            // frame 0.
            setCurrentTextureDisplayed(indexTexture);
            renderManager.preloadScene(nodeJmonkey);
        }
        setCurrentTextureDisplayed(0);
    }
    
    /**
     * Enregistre les paramètres actuels d'une animation 2D
     * @param key la clef de la zone associé (recommandé int index)
     */
    public void save(int key) {
        Main app = Main.getApp();
        if(app != null) {
            //chargé de la sauvegarde 
            SharedPreferences mPrefs = app.getContextAndroid().getSharedPreferences(String.format("%d_%s",key, "Anim2D"), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.clear();

            //valeur à enregistrer
            edit.putString("Anim2DTag", tag);
            edit.putFloat("currentTimeAnim2D", currentTimeAnim2D);
            edit.putInt("currentTextureDisplayed", currentTextureDisplayed);
            int iStateAnim = currentStateAnim.ordinal();
            edit.putInt("currentStateAnim", iStateAnim);
            edit.putBoolean("loopAnim2D", bloopAnim);
            edit.putBoolean("anim2DIsOver", anim2DIsOver);
            edit.commit();
        }
    }
     
    /**
     * Charge les paramètres actuels d'une animation 2D
     * @param key la clef de la zone associé (recommandé int index)
     */
    public void load(int key) {
        Main app = Main.getApp();
        if(app != null) {
            //chargé de la sauvegarde 
            SharedPreferences mPrefs = app.getContextAndroid().getSharedPreferences(String.format("%d_%s",key, "Anim2D"), Context.MODE_PRIVATE);

            // Suspended so the restored values are applied before resumeLayout reloads and re-cuts
            // the sheet once.
            suspendLayout();
            setTag(mPrefs.getString("Anim2DTag", tag));
            currentTimeAnim2D = mPrefs.getFloat("currentTimeAnim2D", currentTimeAnim2D);
            // A stored index past the last frame wraps to 0.
            setCurrentTextureDisplayed(mPrefs.getInt("currentTextureDisplayed", currentTextureDisplayed));
            int iStateAnim = mPrefs.getInt("currentStateAnim", currentStateAnim.ordinal());
            // A stored ordinal outside the enum throws ArrayIndexOutOfBoundsException.
            setCurrentStateAnim(eStateAnim.values()[iStateAnim]);
            setLoopAnim2D(mPrefs.getBoolean("loopAnim2D", bloopAnim));
            // Assigned last so the saved flag wins over anything the setters above derived, such
            // as a restored stop marking it over.
            anim2DIsOver = mPrefs.getBoolean("anim2DIsOver", anim2DIsOver);
            resumeLayout();
        }
    }
}
