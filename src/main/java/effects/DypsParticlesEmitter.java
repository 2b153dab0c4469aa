package effects;

import com.jme3.effect.ParticleEmitter;
import com.jme3.effect.ParticleMesh;

/**
 * Permet d'attribuer rapidement l'état et les timers d'un effet.
 *
 */
public class DypsParticlesEmitter extends ParticleEmitter {

    // Indique si les particules sont réellement émises
    private boolean isEmit;
    // Indique si l'effet a démarré
    private boolean isStart;
    // Indique si l'effet est activé
    private boolean isActivate;
    // Temps d'explosion
    private float timerExplosion = 0f;
    private float timerEffect = 0f;
    // Timer pour savoir à quelle position faire débuter l'effet
    private float timerStartEffect = 0f;

    /**
     * Constructeur de la particule.
     *
     * @param name String
     * @param nbParticleMax Nombre de particule maximale
     */
    public DypsParticlesEmitter(String name, int nbParticleMax) {
        // The Triangle mesh draws each particle as a quad, which matches PointSprite set to false
        // in the material built by Dynamite.
        super(name, ParticleMesh.Type.Triangle, nbParticleMax);
        isEmit = false;
        isStart = false;
        // A new emitter is inactive. Dynamite neither advances its timer nor emits until
        // setIsActivate(true) is called.
        isActivate = false;
    }

    /**
     *
     * @param value Boolean.
     */
    public void setIsEmit(boolean value) {
        // Like every setter here, this only assigns. The comparison changes nothing and has no
        // side effect.
        if (isEmit != value) {
            isEmit = value;
        }
    }

    /**
     *
     * @return Boolean
     */
    public boolean getIsEmit() {
        return isEmit;
    }

    /**
     *
     * @param value Boolean.
     */
    public void setIsStart(boolean value) {
        if (isStart != value) {
            isStart = value;
        }
    }

    /**
     *
     * @return Boolean
     */
    public boolean getIsStart() {
        return isStart;
    }

    /**
     *
     * @param value Boolean.
     */
    public void setIsActivate(boolean value) {
        if (isActivate != value) {
            isActivate = value;
        }
    }

    /**
     *
     * @return Boolean
     */
    public boolean getIsActivate() {
        return isActivate;
    }

    /**
     *
     * @param value Float
     */
    public void setTimerExplosion(float value) {
        // Seconds, accumulated from tpf by Dynamite.simpleUpdate and set back to 0 when the effect
        // expires.
        if (timerExplosion != value) {
            timerExplosion = value;
        }
    }

    /**
     *
     * @return Float
     */
    public float getTimerExplosion() {
        return timerExplosion;
    }

    /**
     *
     * @param value Float
     */
    public void setTimerEffect(float value) {
        if (timerEffect != value) {
            timerEffect = value;
        }
    }

    /**
     *
     * @return Float
     */
    public float getTimerEffect() {
        return timerEffect;
    }

    /**
     *
     * @param value Float.
     */
    public void setTimerStartEffect(float value) {
        if (timerStartEffect != value) {
            timerStartEffect = value;
        }
    }

    /**
     *
     * @return Float.
     */
    public float getTimerStartEffect() {
        return timerStartEffect;
    }
}
