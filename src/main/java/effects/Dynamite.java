package effects;

import android.os.Handler;
import android.os.Looper;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;

import java.util.ArrayList;

/**
 * Classe qui gère les effets de flamme de la dynamite.
 *
 */
public class Dynamite extends Node {

    /**
     * Seconds an active flame stays attached. It is recycled on the first update where its timer
     * is strictly greater than this value. Left at 0, a flame lasts one frame with a positive tpf.
     */
    private float timeLive; // Durée de vie d'un effet
    // Effets disponibles pour être réutilisés
    private ArrayList<DypsParticlesEmitter> lstEffectAvailable = new ArrayList<DypsParticlesEmitter>();
    private AssetManager assetManager;
    private Handler mHandler;
    private Thread startThread;

    /**
     * Constructeur.
     *
     * @param assetManager AssetManager.
     */
    public Dynamite(AssetManager assetManager) {

        this.assetManager = assetManager;

        // Looper.prepare throws if this thread already has a Looper, so the node must be built on
        // a thread that has none. The Handler below binds to that Looper.
        Looper.prepare();
        mHandler = new Handler();
        startThread = Thread.currentThread();

        // On créé les objets
        for (int cpt = 0; cpt < 70; cpt++) {
            // Prebuilds 70 emitters so that addEffect normally reuses one instead of loading a
            // material and texture during play.
            lstEffectAvailable.add(initFlame());
        }
    }

    /**
     * Change la durée de vie de l'effet.
     *
     * @param timeLive float.
     */
    public void setTimeLive(float timeLive) {

        if (this.timeLive != timeLive) {
            this.timeLive = timeLive;
        }
    }

    /**
     * Exécute l'action sur le thread de création de l'objet.
     *
     * @param action Objet Runnable.
     */
    private void runOnStartThread(final Runnable action) {

        // Scene graph and pool changes happen only on the construction thread. Calls from other
        // threads are queued and run when that thread's Looper processes them.
        if (Thread.currentThread() != startThread) {
            mHandler.post(action);
        } else {
            action.run();
        }
    }

    /**
     * Initialise un objet dynamite.
     *
     * @return Objet particule.
     */
    private DypsParticlesEmitter initFlame() {

        // Each call creates its own material. Particles use a 2x2 sheet with a random cell each,
        // go from red to yellow, live 0.5 s and move along -Z.
        Material matFlame = new Material(assetManager,
                "Common/MatDefs/Misc/Particle.j3md");
        matFlame.setTexture("Texture",
                assetManager.loadTexture("Effects/Explosion/flame.png"));
        matFlame.setBoolean("PointSprite", false);
        DypsParticlesEmitter flame = new DypsParticlesEmitter("Flame", 5);
        flame.setSelectRandomImage(true);
        flame.setStartColor(new ColorRGBA(1f, 0f, 0f, 1f));
        flame.setEndColor(new ColorRGBA(1f, 1f, 0f, 1f));
        flame.setParticlesPerSec(0f);
        flame.setGravity(0f, 0f, 0f);
        flame.setLowLife(0.5f);
        flame.setHighLife(0.5f);
        flame.setImagesX(2);
        flame.setImagesY(2);
        flame.getParticleInfluencer().setInitialVelocity(
                new Vector3f(0f, 0f, -1f));
        flame.getParticleInfluencer().setVelocityVariation(0.2f);
        flame.setMaterial(matFlame);

        return flame;
    }

    /**
     * Ajoute un effet dynamite.
     *
     * @param positionEffect Vecteur3f position.
     * @param startSize Taille de départ de l'effet.
     * @param endSize Taille de fin de l'effet.
     * @param startEffect Timer de départ de l'effet.
     */
    public void addEffect(final Vector3f positionEffect,
            final float startSize, final float endSize,
            final float startEffect) {

        runOnStartThread(new Runnable() {

            public void run() {

                DypsParticlesEmitter flame;

                // An empty pool still serves the request with a new emitter, which joins the pool
                // when it expires.
                if (lstEffectAvailable.size() == 0) {
                    flame = initFlame();
                } else {
                    // On récupère l'effet
                    flame = lstEffectAvailable.get(lstEffectAvailable.size()
                            - 1);
                    lstEffectAvailable.remove(flame);
                }

                flame.setStartSize(startSize);
                flame.setEndSize(endSize);
                // Only x and y are used, and z is fixed at 0.5. When the action is posted, the
                // vector is read at run time, so later changes by the caller show up.
                flame.setLocalTranslation(positionEffect.x, positionEffect.y, 0.5f);
                flame.setTimerStartEffect(startEffect);
                flame.setIsActivate(true);
                attachChild(flame);
            }
        });
    }

    /**
     * Mise à jour de chaque frame graphique.
     *
     * @param tpf Float.
     */
    public void simpleUpdate(float tpf) {

        // Si l'effet n'est plus actif, on le sort de l'écran
        for (int cpt = getChildren().size() - 1; cpt >= 0; cpt--) {
            // Every child is cast, so only DypsParticlesEmitter instances may be attached to this
            // node.
            DypsParticlesEmitter flame = (DypsParticlesEmitter) getChild(cpt);

            // Si l'effet est activé
            if (flame.getIsActivate()) {

                // On incrémente le timer d'explosion
                flame.setTimerExplosion(flame.getTimerExplosion() + tpf);

                // particlesPerSec is 0, so this single burst of up to 5 particles is the only
                // emission per activation.
                if (!flame.getIsEmit()) {
                    flame.setIsEmit(true);
                    flame.emitAllParticles();
                }

                // pour finir, si on a dépassé le temps de vie de
                // la bombe, on le tue
                if (flame.getTimerExplosion() > timeLive) {
                    // On désactive les particules,
                    // ainsi elles ne seront plus émises
                    flame.setIsEmit(false);
                    // On réinitialise l'état de l'effet
                    flame.setIsStart(false);
                    // State and timer are reset before the emitter returns to the pool, so a
                    // reused emitter starts from zero.
                    flame.setIsActivate(false);
                    flame.setTimerExplosion(0f);
                    // On tue toutes les particules,
                    // ainsi on ne verra plus rien
                    flame.killAllParticles();
                    flame.removeFromParent();
                    lstEffectAvailable.add(flame);
                }
            }
        }
    }

    /**
     * Charge l'effet en mémoire.
     */
    public void preloadDynamite(RenderManager renderManager, ViewPort viewPort) {
        // Uses a throwaway emitter and leaves the pool untouched.
        initFlame().preload(renderManager, viewPort);
    }
}
