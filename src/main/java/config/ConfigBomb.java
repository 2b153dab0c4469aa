/*
 * Holds the tunable settings of a bomb: which condition triggers it, the level or score target,
 * how long the explosion animation lasts, a bonus value and its texture. Settings arrive as
 * name/value strings through initialiseByNodeName, which parses each value into its type and
 * passes it to the matching setter. Setting the texture file name loads the texture at once
 * through the AssetManager given to the constructor. If that manager is null, no load happens and
 * textureBomb keeps its previous value.
 */
package config;

import com.jme3.asset.AssetManager;
import com.jme3.texture.Texture;

public class ConfigBomb {
    /**
     * Trigger kinds. The default is unknow until a configuration picks lvlTarget or scoreTarget.
     */
    public enum eConditionToExplose
    {
        unknow,
        lvlTarget,
        scoreTarget
    }
    
    
    eConditionToExplose conditionToExplose = eConditionToExplose.unknow;
    int scoreTarget = 0;
    /**
     * A level target of 3 applies when no lvlTarget entry is given.
     */
    int lvlTarget = 3;
    float timeAnimationExplosion = 1.f;
    int bonus = 1;
    String textureNameFile ="";
    /**
     * Stays null until a file name is set while an asset manager is present, or until
     * setTextureBomb is called directly.
     */
    Texture textureBomb = null;
    AssetManager assetManager = null;

    public ConfigBomb(AssetManager assetManager)
    {
        this.assetManager = assetManager;
    }
    
    
    

    public eConditionToExplose getConditionToExplose() {
        return conditionToExplose;
    }

    public void setConditionToExplose(eConditionToExplose value) {
        if (conditionToExplose != value)
        {
            conditionToExplose = value;
        }
        
    }


    public int getScoreTarget() {
        return scoreTarget;
    }

    public void setScoreTarget(int value) {
        if (scoreTarget != value)
        {
            scoreTarget = value;
        }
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

    
    
    public int getBonus() {
        return bonus;
    }

    public void setBonus(int value) {
        if (bonus != value)
        {
            bonus = value;
        }
    }
    
    

    public float getTimeAnimationExplosion() {
        return timeAnimationExplosion;
    }

    public void setTimeAnimationExplosion(float value) {
        if (timeAnimationExplosion != value)
        {
            timeAnimationExplosion = value;
        }
        
    }


    public String getTextureNameFile() {
        return textureNameFile;
    }

    /**
     * The inequality compares String references, so a distinct String with the same text still
     * reassigns and reloads the texture. Passing the identical reference does nothing.
     */
    public void setTextureNameFile(String value) {
        if (textureNameFile != value)
        {
            textureNameFile = value;
            loadTextureBomb();
        }
        
    }

    
    public Texture getTextureBomb() {
        return textureBomb;
    }

    public void setTextureBomb(Texture value) {
        if (textureBomb != value)
        {
            textureBomb = value;
        }
        
    }
    
    /**
     * Names match case-insensitively, and unrecognised names are ignored. Parsing failures
     * propagate and leave the targeted field unchanged. valueOf is case-sensitive and throws
     * IllegalArgumentException, so "lvltarget" fails while "lvlTarget" works. parseInt and
     * parseFloat throw NumberFormatException on bad text.
     */
    public void initialiseByNodeName(String nodeName, String value)
    {
        if (nodeName.equalsIgnoreCase("conditionToExplose"))
        {
            setConditionToExplose(eConditionToExplose.valueOf(value));
        }
        else if (nodeName.equalsIgnoreCase("scoreTarget"))
        {
            setScoreTarget(Integer.parseInt(value));
        }
        else if (nodeName.equalsIgnoreCase("lvlTarget"))
        {
            setLvlTarget(Integer.parseInt(value));
        }
        else if (nodeName.equalsIgnoreCase("timeAnimationExplosion"))
        {
            setTimeAnimationExplosion(Float.parseFloat(value));
        }
        else if (nodeName.equalsIgnoreCase("bonus"))
        {
            setBonus(Integer.parseInt(value));
        }
        else if (nodeName.equalsIgnoreCase("textureNameFile"))
        {
            setTextureNameFile(value);
        }
    }
    
    /**
     * Called only from setTextureNameFile. It needs the current textureNameFile to already be
     * assigned, so the order of the two steps in that setter matters.
     */
    private void loadTextureBomb()
    {
        if (assetManager != null)
        {
            setTextureBomb(assetManager.loadTexture(textureNameFile));
        }
    }
}
