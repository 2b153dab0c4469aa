/*
 * Holds the settings of a malus: lives lost, the malus value, the level it targets, a minimum and
 * maximum display time, and its texture. Entries arrive as name/value strings through
 * initialiseByNodeName, which parses them and passes each to its setter. Setting the texture file
 * name loads the texture right away through the AssetManager given to the constructor. With a null
 * manager, that load is skipped.
 */
package config;

import com.jme3.asset.AssetManager;
import com.jme3.texture.Texture;

public class ConfigMalus {
    
    
    
    int nbLifeLost = 1;
    /**
     * The display window defaults to 1 to 2. The setters accept any pair, so the minimum can end
     * up above the maximum if configured that way.
     */
    float minTimeToDisplayMalus = 1;
    float maxTimeToDisplayMalus = 2;
    int lvlTarget = 1;
    int malus = 1;
    String textureNameFile ="";
    Texture textureMalus = null;
    /**
     * Only loadTextureMalus reads this manager. It is never reassigned after construction.
     */
    AssetManager assetManager = null;

    public ConfigMalus(AssetManager assetManager)
    {
        this.assetManager = assetManager;
    }
   
    
    public int getLvlTarget() {
        return lvlTarget;
    }

    public void setLvlTarget(int value) {
        if (lvlTarget != value)
        {
            lvlTarget = value;
        }
    }
    
    public int getMalus() {
        return malus;
    }

    public void setMalus(int value) {
        if (malus != value)
        {
            malus = value;
        }
    }
    
    

    public float getMaxTimeToDisplayMalus() {
        return maxTimeToDisplayMalus;
    }

    public void setMaxTimeToDisplayMalus(float value) {
        if (maxTimeToDisplayMalus != value)
        {
            maxTimeToDisplayMalus = value;
        }
        
    }

    
        public float getMinTimeToDisplayMalus() {
        return minTimeToDisplayMalus;
    }

    public void setMinTimeToDisplayMalus(float value) {
        if (minTimeToDisplayMalus != value)
        {
            minTimeToDisplayMalus = value;
        }
        
    }



    public String getTextureNameFile() {
        return textureNameFile;
    }

    /**
     * The reference comparison means a different String object with the same text still triggers a
     * reload. Only the identical reference is skipped.
     */
    public void setTextureNameFile(String value) {
        if (textureNameFile != value)
        {
            textureNameFile = value;
            loadTextureMalus();
        }
        
    }

    
    public int getNbLifeLost() {
        return nbLifeLost;
    }

    public void setNbLifeLost(int value) {
        if (nbLifeLost != value)
        {
            nbLifeLost = value;
        }
    }

    
    public Texture getTextureMalus() {
        return textureMalus;
    }

    public void setTextureMalus(Texture value) {
        if (textureMalus != value)
        {
            textureMalus = value;
        }
        
    }
    
        
    /**
     * Names match case-insensitively, and unrecognised names are silently ignored. Bad numeric
     * text throws NumberFormatException before the setter runs, so the field keeps its prior
     * value.
     */
    public void initialiseByNodeName(String nodeName, String value)
    {
        if (nodeName.equalsIgnoreCase("malus"))
        {
            setMalus(Integer.parseInt(value));
        }
        else if (nodeName.equalsIgnoreCase("nbLifeLost"))
        {
            setNbLifeLost(Integer.parseInt(value));
        }
        else if (nodeName.equalsIgnoreCase("lvlTarget"))
        {
            setLvlTarget(Integer.parseInt(value));
        }
        else if (nodeName.equalsIgnoreCase("minTimeToDisplayMalus"))
        {
            setMinTimeToDisplayMalus(Float.parseFloat(value));
        }
        else if (nodeName.equalsIgnoreCase("maxTimeToDisplayMalus"))
        {
            setMaxTimeToDisplayMalus(Float.parseFloat(value));
        }
        else if (nodeName.equalsIgnoreCase("textureNameFile"))
        {
            setTextureNameFile(value);
        }
    }
    
    /**
     * Texture loading depends on textureNameFile already holding the new name. Any exception from
     * loadTexture propagates out of setTextureNameFile after the name has been stored.
     */
    private void loadTextureMalus()
    {
        if (assetManager != null)
        {
            setTextureMalus(assetManager.loadTexture(textureNameFile));
        }
    }
    
    

}
