package effects;

import com.jme3.asset.AssetManager;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import java.util.ArrayList;

/**
 * Classe qui gère les effets d'explosion des bombes. Ses méthodes sont appelées depuis le thread
 * du jeu, qui l'a créée.
 *
 */
public class Bomb extends Node {

    // Effets disponibles pour être réutilisés
    private ArrayList<BombEffect> lstEffectAvailable = new ArrayList<BombEffect>();
    private AssetManager assetManager;

    /**
     * Constructeur.
     *
     * @param assetManager AssetManager.
     */
    public Bomb(AssetManager assetManager) {
        this.assetManager = assetManager;

        for (int cpt = 0; cpt < 5; cpt++) {
            lstEffectAvailable.add(new BombEffect(assetManager));
        }
    }

    /**
     * Ajoute un effet d'explosion.
     *
     * @param positionEffect Position de l'effet.
     * @param timeLive Durée de vie de l'effet.
     * @param startSize Taille de départ de l'effet.
     * @param endSize Taille de fin de l'effet.
     */
    public void addEffect(Vector3f positionEffect, float timeLive, float startSize, float endSize) {
        BombEffect explosion;

        if (lstEffectAvailable.size() == 0) {
            explosion = new BombEffect(assetManager);
        } else {
            explosion = lstEffectAvailable.remove(lstEffectAvailable.size() - 1);
        }

        explosion.setTimeLive(timeLive);
        explosion.setStartSize(startSize);
        explosion.setEndSize(endSize);
        explosion.setLocalTranslation(positionEffect.x, positionEffect.y, 0.5f);
        explosion.setIsActivate(true);
        attachChild(explosion);
    }

    /**
     * Mise à jour de chaque frame graphique.
     *
     * @param tpf Float.
     */
    public void simpleUpdate(float tpf) {
        // Parcours à l'envers : un effet terminé est retiré de la node
        for (int cpt = getChildren().size() - 1; cpt >= 0; cpt--) {
            BombEffect explosion = (BombEffect) getChild(cpt);

            if (explosion.getIsActivate()) {
                explosion.setTimerExplosion(explosion.getTimerExplosion() + tpf);

                if (!explosion.getIsEmit()) {
                    explosion.setIsEmit(true);
                    explosion.emitAllParticles();
                }

                // Durée de vie dépassée : l'effet retourne dans la liste des effets disponibles
                if (explosion.getTimerExplosion() > explosion.getTimeLive()) {
                    explosion.setIsEmit(false);
                    explosion.setIsActivate(false);
                    explosion.setTimerExplosion(0f);
                    explosion.killAllParticles();
                    explosion.removeFromParent();
                    lstEffectAvailable.add(explosion);
                }
            }
        }
    }
}
