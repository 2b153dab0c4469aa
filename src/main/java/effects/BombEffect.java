/*
 * Builds one explosion emitter: flame particles drawn at random from a 2 by 2 texture sheet,
 * shaded from orange to half-transparent yellow. Its lifetime is what Bomb reads to decide when to
 * recycle it.
 */
package effects;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;

/**
 * Effet d'explosion d'une bombe : une gerbe de flammes avec sa propre durée de vie.
 *
 */
public class BombEffect extends DypsParticlesEmitter {

    // Durée de vie de l'effet
    private float timeLive = 1f;

    /**
     * Constructeur.
     *
     * @param assetManager AssetManager.
     */
    public BombEffect(AssetManager assetManager) {
        super("Explosion", 20);

        Material matFlame = new Material(assetManager,
                "Common/MatDefs/Misc/Particle.j3md");
        matFlame.setTexture("Texture",
                assetManager.loadTexture("Effects/Explosion/flame.png"));
        matFlame.setBoolean("PointSprite", false);
        setSelectRandomImage(true);
        setStartColor(new ColorRGBA(1f, 0.4f, 0f, 1f));
        setEndColor(new ColorRGBA(1f, 1f, 0f, 0.5f));
        // There is no steady emission: Bomb fires every particle at once with emitAllParticles
        // when the effect is activated.
        setParticlesPerSec(0f);
        setGravity(0f, 0f, 0f);
        // Particles live 0.5 to 1 second whatever timeLive is; when timeLive runs out first, Bomb
        // kills the remaining ones.
        setLowLife(0.5f);
        setHighLife(1f);
        setImagesX(2);
        setImagesY(2);
        getParticleInfluencer().setInitialVelocity(new Vector3f(0f, 0f, -1f));
        // A variation of 1 replaces the -Z start velocity entirely with a random direction for
        // each particle.
        getParticleInfluencer().setVelocityVariation(1f);
        setMaterial(matFlame);
    }

    public void setTimeLive(float value) {
        if (timeLive != value) {
            timeLive = value;
        }
    }

    public float getTimeLive() {
        return timeLive;
    }

    /**
     * Charge l'effet en mémoire.
     */
    public void preloadBombEffect(RenderManager renderManager, ViewPort viewPort) {
        preload(renderManager, viewPort);
    }
}
