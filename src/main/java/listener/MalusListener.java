package listener;

/**
 * Interface qui permet d'exécuter du code quand le malus
 * est terminé.
 *
 */
public interface MalusListener {

    /**
     * Évènement de suppression automatique de pop du malus.
     *
     * @param typeMalus Type de malus.
     */
    void autoDestroyMalusEvent(int typeMalus);
}
