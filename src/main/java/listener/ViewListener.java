package listener;

/**
 * Interface qui prévient les classes de la MVC que des données ont été
 * modifiées.
 *
 */
public interface ViewListener {

    /**
     * Menu states passed to stateGameMenuChangedEvent. Declaration order fixes ordinal(), with
     * unknown at 0.
     */
    public enum eStateGameMenu {
        /**
         * @var  unknown : Etat de menu indéterminé.
         */
        unknown,
        /**
         * @var main Etat de menu principal
         */
        main,
        /**
         * @var difficult Etat de menu de choix du
         * niveau de difficulté de jeu.
         */
        difficult,
        /**
         * This is distinct from eTypeGame.lvl. The two enums are unrelated types despite the
         * shared name.
         */
        lvl,
        inGame,
    }

    /**
     * Quand l'état du menu change.
     *
     * @param stateGameMenu Etat du menu.
     */
    void stateGameMenuChangedEvent(eStateGameMenu stateGameMenu);

    /**
     * Quand un niveau de jeu change.
     *
     * @param lvl Niveau de jeu.
     */
    void lvlChangedEvent(int lvl);

    /**
     * Also received by GameListener.typeDifficultChangedEventByLoadData.
     */
    public enum eDifficult {
        /**
         * @var  unknown : Etat de difficulté indéterminé.
         */
        unknown,
        /**
         * @var easy Etat de menu de difficulté facile.
         */
        easy,
        /**
         * @var normal Etat de menu de difficulté normal.
         */
        normal,
        /**
         * @var  hard Etat de menu de difficulté difficile.
         */
        hard,
        /**
         * @var veryHard Etat de menu de difficulté
         * très difficile.
         */
        veryHard,
    }

    /**
     * Also received by GameListener.typeGameChangedEventByLoadData.
     */
    public enum eTypeGame {
        /**
         * @var unknown : Type de jeu indéterminé.
         */
        unknown,
        /**
         * @var survival : Type survie.
         */
        survival,
        /**
         * @var lvl : Type par niveau.
         */
        lvl,
    }

    /**
     * Quand le type de jeu change.
     *
     * @param typeGame Type de jeu.
     */
    void typeGameChangedEvent(ViewListener.eTypeGame typeGame);
}
