/*
 * Describes one kind of square read from an XML DOM node: its score, spread count and spread time,
 * freeze count, and a lvlPop string. The constructor reads only numeric and text attributes. The
 * three textures start null and are assigned afterwards through their setters.
 */
package config;

import com.jme3.texture.Texture;

import org.w3c.dom.Node;

public class ConfigSquare {

    /**
     * None of the three textures is read from the node. They stay null until their setters are
     * called.
     */
    private Texture childTexture;
    private Texture texture;
    private Texture textureFreeze;
    private int score = 0;
    private int nbSpread = 0;
    private int nbFreeze = 0;
    private int timeSpread = 0;
    /**
     * Kept as raw text; nothing in this class parses it.
     */
    private String lvlPop = "";

    /**
     * Each attribute is optional, and a missing one leaves its zero or empty default. A present
     * but non-numeric value throws NumberFormatException. The score field is read from the
     * attribute named squareScore.
     */
    public ConfigSquare(Node childNode) {
        if (childNode.getAttributes().getNamedItem("lvlPop") != null) {
            this.lvlPop = childNode.getAttributes().getNamedItem("lvlPop").getTextContent();
        }

        if (childNode.getAttributes().getNamedItem("nbSpread") != null) {
            this.nbSpread = Integer.parseInt(childNode.getAttributes().getNamedItem("nbSpread").getTextContent());
        }

        if (childNode.getAttributes().getNamedItem("nbFreeze") != null) {
            this.nbFreeze = Integer.parseInt(childNode.getAttributes().getNamedItem("nbFreeze").getTextContent());
        }
        if (childNode.getAttributes().getNamedItem("squareScore") != null) {
            this.score = Integer.parseInt(childNode.getAttributes().getNamedItem("squareScore").getTextContent());
        }
        if (childNode.getAttributes().getNamedItem("timeSpread") != null) {
            this.timeSpread = Integer.parseInt(childNode.getAttributes().getNamedItem("timeSpread").getTextContent());
        }

    }

    /**
     * @return the score
     */
    public int getScore() {
        return score;
    }

    /**
     * @return the nbSpread
     */
    public int getNbSpread() {
        return nbSpread;
    }

    /**
     * @return the nbFreeze
     */
    public int getNbFreeze() {
        return nbFreeze;
    }

    /**
     * @return the timeSpread
     */
    public int getTimeSpread() {
        return timeSpread;
    }

    /**
     * @return the lvlPop
     */
    public String getLvlPop() {
        return lvlPop;
    }

    /**
     * @return the Texture
     */
    public Texture getTexture() {
        return texture;
    }

    /**
     * @return the childTexture
     */
    public Texture getChildTexture() {
        return childTexture;
    }

    /**
     * @return the textureFreeze
     */
    public Texture getTextureFreeze() {
        return textureFreeze;
    }

    /**
     * @param texture the texture to set
     */
    public void setTexture(Texture texture) {
        // Setting the same reference again changes nothing, and null is accepted.
        if (this.texture != texture) {
            this.texture = texture;
        }

    }

    /**
     * @param texture the childTexture to set
     */
    public void setChildTexture(Texture texture) {
        // Follows the same rule as setTexture: a reassignment only when the reference differs.
        if (this.childTexture != texture) {
            this.childTexture = texture;
        }

    }

    /**
     * @param textureFreeze the textureFreeze to set
     */
    public void setTextureFreeze(Texture textureFreeze) {
        // Assigns only when the reference differs. Null clears the freeze texture.
        if (this.textureFreeze != textureFreeze) {
            this.textureFreeze = textureFreeze;
        }
    }
}
