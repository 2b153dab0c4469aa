package listener;

import com.jme3.math.Vector2f;

/**
 * Interface qui prévient les classes de la MVC que des données ont été
 * modifiées.
 *
 */
public interface GameListener {

    /**
     * Game states passed to stateGameChangedEvent. ordinal() and values() follow declaration
     * order, with unknown at 0, so inserting or reordering constants changes any value derived
     * from them. Elsewhere in this interface, scores are floats, updateTime receives minutes as a
     * float, and updateHintDisplay receives a duration in whole seconds. Difficulty and game type
     * use the enums declared in ViewListener.
     */
    public enum eStateGame {
        /**
         * @var  unknown : Etat indéterminé variable.
         */
        unknown,
        /**
         * @var init Etat initialisation de variable
         */
        init,
        /**
         * @var waitStartGame Etat attente démarrage du
         * jeu
         */
        waitStartGame,
        /**
         * @var run Etat en action de jeu
         */
        run,
        /**
         * @var pause Etat en pause de jeu
         */
        pause,
        /**
         * @var gameOver Etat fin de partie
         */
        gameOver,
    }

    /**
     * Quand la musique est mise à jour.
     *
     * @param isMusic Etat de la musique True/False.
     */
    void isMusicChangedEvent(boolean isMusic);

    /**
     * Quand une publicité est affichée.
     *
     * @param isPub Etat de publicité True/False.
     */
    void pubListenerChangedEvent(boolean isPub);

    /**
     * Quand le nombre de vies change.
     *
     * @param nbLife Nombre de vies.
     */
    void nbLifeChangedEvent(int nbLife);

    /**
     * Quand un texte doit être affiché.
     *
     * @param text Texte à afficher.
     * @param duration Nombre de seconde d'affichage
     */
    void updateHintDisplay(String text, int duration);

    /**
     * Quand un score s'incrémente.
     *
     * @param score Score de l'utilisateur.
     */
    void scoreChangedEvent(float score);

    /**
     * Quand le chronomètre s'actualise.
     *
     * @param minute Minute de jeu.
     */
    void updateTime(float minute);

    /**
     * Quand un nouveau meilleur score est enregistré.
     *
     * @param score Meilleur score enregistré.
     */
    void bestChangedEvent(float score);

    /**
     * Quand les informations d'une difficulté changent.
     *
     * @param typeDiff Le type de difficulté.
     */
    void typeDifficultChangedEventByLoadData(
            ViewListener.eDifficult typeDiff);

    /**
     * Quand le niveau de jeu maximum disponible change.
     *
     * @param lvl Niveau de jeu maximum disponible .
     */
    void lvlMaxAvailableChangedEvent(int lvl);

    /**
     * Quand le type de jeu change.
     *
     * @param typeGame Type de jeu.
     */
    void typeGameChangedEventByLoadData(ViewListener.eTypeGame typeGame);

    /**
     * Quand l'état de jeu change.
     *
     * @param stateGame État de jeu.
     */
    void stateGameChangedEvent(eStateGame stateGame);

    /**
     * Quand un score doit être affiché.
     *
     * @param position Position du score.
     * @param score Score à afficher.
     */
    void showScoreEvent(Vector2f position, String score);

    /**
     * Quand l'initialisation de la config de jeu est terminée.
     */
    void signalInitAllConfigIsDone();
}
