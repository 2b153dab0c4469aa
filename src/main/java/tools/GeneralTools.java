package tools;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pribelix.crushit.Main;
import com.jme3.asset.plugins.FileLocator;
import com.jme3.export.binary.BinaryExporter;
import com.jme3.system.JmeSystem;

import controls.TextViewImage;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Fonction qui peuvent être utilisées par toutes les classes.
 *
 */
public class GeneralTools {

    /**
     * Génère un random.
     *
     * @param min Nombre minimale.
     * @param max Nombre maximale.
     * @return Nombre aléatoire entre "min" et "max".
     */
    public static int MyRandom(int min, int max) {
        // The result covers min up to max - 1, so max is excluded. For example, (2, 5) yields 2, 3
        // or 4. When min equals max, it always returns min.
        return (int) (Math.random() * (max - min)) + min;
    }

    /**
     * Génère un random.
     *
     * @param min Nombre minimale.
     * @param max Nombre maximale.
     * @return Nombre aléatoire entre "min" et "max".
     */
    public static double MyRandom(double min, double max) {
        return Math.random() * (max - min) + min;
    }

    /**
     * Génère un random.
     *
     * @param min Nombre minimale.
     * @param max Nombre maximale.
     * @return Nombre aléatoire entre "min" et "max".
     */
    public static float MyRandom(float min, float max) {
        // The result covers min inclusive to max exclusive, apart from float rounding.
        return (float) (Math.random() * (max - min)) + min;
    }

    /**
     * Vérifie que la chaine contient bien uniquement
     * des valeurs numériques.
     *
     * @param chaine Chaine à vérifier.
     * @return Vrai si la chaine ne contient que des
     * chiffres, Faux si elle contient du texte.
     */
    public static boolean isNumeric(String chaine) {
        boolean isTrue = true;
        // A null string throws NullPointerException. An empty string yields true, since no
        // character fails the test. Dots and commas are accepted anywhere and in any number, so
        // "1,2.3" passes.
        char[] tab = chaine.toCharArray();

        for (char carac : tab) {
            if (!Character.isDigit(carac) && carac != '.' && carac != ',') {
                isTrue = false;
                break;
            }
        }
        return isTrue;
    }

    /**
     * Vérifie que la chaine contient bien des valeurs
     * entières.
     *
     * @param chaine Chaine à vérifier.
     * @return Vrai si la chaine est un entier ne contient que des
     * chiffres, Faux si elle contient du texte.
     */
    public static boolean isInt(String chaine) {
        boolean isTrue = true;
        char[] tab = chaine.toCharArray();

        for (char carac : tab) {
            // Character.isDigit also accepts non-ASCII digits, and a sign character makes the
            // result false.
            if (!Character.isDigit(carac)) {
                isTrue = false;
                break;
            }
        }
        return isTrue;
    }

    /**
     * Vérifie que la chaine est un mot.
     *
     * @param chaine Chaine à vérifier.
     * @return Vrai si la chaine ne contient pas de chiffre.
     */
    public static boolean isChar(String chaine) {
        boolean isTrue = true;

        if (chaine.length() == 0) {
            isTrue = false;
        }

        if (chaine.length() < 1) {
            isTrue = false;
        }

        // Any string made only of digits, dots and commas counts as not a word.
        if (isNumeric(chaine)) {
            isTrue = false;
        }

        return isTrue;
    }

    /**
     * Convertit le chemin Asset en URL, valable sur ordinateur
     * et Android.
     *
     * @param path Chemin assets au format texte, ( Exemples :
     * Interface/Fonts/Default.fnt, Interface/Textures/LoadingProgressBar.png ) …
     * @return URL à partir d'un chemin texte.
     */
    public static URL findUrl(String path) {
        URL urlPath = null;

        // The path is relative to the assets folder. For example, "Interface/Fonts/Default.fnt" is
        // looked up as "/assets/Interface/Fonts/Default.fnt".
        urlPath = JmeSystem.getResource("/assets/" + path);
        return urlPath;
    }

    /**
     * Récupère le nœud XML principal d'un fichier.
     *
     * @param urlPath Chemin absolu du fichier XML.
     * @return Nœud XML principal.
     */
    public static Node getMainNodeXml(URL urlPath) {
        Node node = null;

        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
            // Any parsing or I/O exception is logged below, and the method then returns null.
            Document doc = docBuilder.parse(urlPath.toString());

            // normalize text representation
            doc.getDocumentElement().normalize();

            // on se place sur le premier nœud
            node = doc.getFirstChild().getFirstChild();
        } catch (Exception ex) {
            // En cas d'erreur, on retourne null
            Logger.getLogger("ReadXml").log(
                    Level.SEVERE,
                    "Error: Failed to read " + urlPath,
                    ex);
        }

        // The result is the first child of the document's first node, which can be a text node
        // rather than an element. normalize() only merges adjacent text nodes.
        return node;

    }

    /**
     * Donne l'adresse absolue d'où est installé le jeu en fonction
     * du nom du packet.
     *
     * @param packageName Nom du packet.
     * @return Adresse de chemin absolu du jeu.
     */
    public static String getAbsoluteRootPath(String packageName) {

        String dir = "data/data/";

        // For example, "a.b" gives "data/data/a.b/". The result ends with a separator, so a file
        // name can be appended directly.
        return dir + packageName + "/";
    }

    /**
     * Sauvegarde la partie
     */
    public static boolean saveGame(String dirSave, String nameScene, com.jme3.scene.Node sceneSave) {

        boolean isDone = false;
        BinaryExporter exporter = BinaryExporter.getInstance();
        // dirSave must end with a separator. For example, "dir/" and "scene" give "dir/scene.j3o".
        File file = new File(dirSave + nameScene + ".j3o");
        file.setWritable(true);
        try {
            exporter.save(sceneSave, file);
            isDone = true;
        } catch (IOException ex) {
            Logger.getLogger("SaveData").log(
                    Level.SEVERE,
                    "Error: Failed to save game.",
                    ex);
        }

        // This is false only after an IOException. Other exceptions propagate to the caller.
        return (isDone);
    }

    /**
     * Récupère la partie.
     *
     * @param appli Application de référence.
     */
    public static com.jme3.scene.Node loadGame(String dirSave, String nameScene, Main appli) {
        com.jme3.scene.Node node = null;
        // The locator is registered on every call, and the model name is resolved relative to
        // dirSave.
        appli.getAssetManager().registerLocator(dirSave, FileLocator.class);
        try {
            node = (com.jme3.scene.Node) appli.getAssetManager().loadModel(nameScene + ".j3o");
        } catch (Exception e) {
            Logger.getLogger("SaveData").log(
                    Level.INFO,
                    "Error: Failed to load save game.",
                    e);
        }

        // This is null when loading fails or when the loaded root is not a Node, since the
        // ClassCastException is caught too.
        return (node);
    }

    /**
     * Inverse de la fonction Split.
     *
     * @param tabString Vecteurs de String.
     * @param delimiteur Délimiteur à insérer.
     * @return String correspondant à la fusion des vecteurs.
     */
    public static String join(String[] tabString, String delimiteur) {
        String chaine = "";

        // For example, {"a","b","c"} with "-" gives "a-b-c". An empty array gives an empty string,
        // and no delimiter follows the last item.
        for (int cpt = 0; cpt < tabString.length; cpt++) {
            chaine += tabString[cpt];

            if (cpt < tabString.length - 1) {
                chaine += delimiteur;
            }
        }

        return chaine;
    }

    /**
     * Calcule les valeurs de "a" et "b" de la courbe
     * "y = a*x*x + b*x" passant par les points (x1, y1) et (x2, y2).
     *
     * @param y1 Ordonnée du premier point.
     * @param x1 Abscisse du premier point.
     * @param y2 Ordonnée du second point.
     * @param x2 Abscisse du second point.
     * @param outA Valeur de "a".
     * @param outB Valeur de "b".
     */
    public static void getValueOfAandB(float y1, float x1,
            float y2, float x2, float[] outA, float[] outB) {

        // Calcul de "b"
        outB[0] = (y2 - y1 * x2 * x2 / (x1 * x1)) / (-x1 * x2 * x2 / (x1 * x1) + x2);
        // Calcul de "a"
        outA[0] = (y1 - outB[0] * x1) / (x1 * x1);
    }

    /**
     * Retourne la valeur multipliée par 1.25 si l'écran est grand et
     * 1.5 si l'écran est une tablette.
     *
     * @param value Valeur à multiplier.
     * @param configAndroid Configuration Android.
     * @return Float.
     */
    public static float getValueByTypeScreen(float value, Configuration configAndroid) {
        float newValue = value;

        // Only the screen size bits are compared. For example, 16 becomes 20 on a large screen and
        // 24 on an xlarge one. Small and normal screens return the value unchanged.
        if ((configAndroid.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            newValue = value * 1.25f;
        } else if ((configAndroid.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            newValue = value * 1.5f;
        }

        return (newValue);
    }

    /**
     * Si l'écran est plus grand, il Resize les éléments.
     *
     * @param view Vue à modifier.
     * @param configAndroid Configuration Android.
     */
    public static void resizeViewByTypeScreen(View view, Configuration configAndroid) {

        // TextViewImage views and their children are skipped entirely. Each call scales again, so
        // a view must go through this only once.
        if (!(view instanceof TextViewImage)) {
            // Redimension du padding
            view.setPadding(
                    (int) getValueByTypeScreen(view.getPaddingLeft(), configAndroid),
                    (int) getValueByTypeScreen(view.getPaddingTop(), configAndroid),
                    (int) getValueByTypeScreen(view.getPaddingRight(), configAndroid),
                    (int) getValueByTypeScreen(view.getPaddingBottom(), configAndroid));

            // Redimension de la taille du texte
            if (view instanceof TextView) {
                TextView textView;
                textView = (TextView) view;
                // getTextSize returns pixels, so the size is set back in pixels. Any other unit
                // would convert it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getValueByTypeScreen(textView.getTextSize(), configAndroid));
            } else if (view instanceof ScrollView) {
                ScrollView scrollView;
                scrollView = (ScrollView) view;

                for (int cpt = 0; cpt < scrollView.getChildCount(); cpt++) {
                    resizeViewByTypeScreen(scrollView.getChildAt(cpt), configAndroid);
                }
            } else if (view instanceof FrameLayout) {
                FrameLayout frameLayout;
                frameLayout = (FrameLayout) view;

                for (int cpt = 0; cpt < frameLayout.getChildCount(); cpt++) {
                    resizeViewByTypeScreen(frameLayout.getChildAt(cpt), configAndroid);
                }
            } else if (view instanceof LinearLayout) {
                LinearLayout linearLayout;
                linearLayout = (LinearLayout) view;

                for (int cpt = 0; cpt < linearLayout.getChildCount(); cpt++) {
                    resizeViewByTypeScreen(linearLayout.getChildAt(cpt), configAndroid);
                }
            } else if (view instanceof RelativeLayout) {
                RelativeLayout relativeLayout;
                relativeLayout = (RelativeLayout) view;

                for (int cpt = 0; cpt < relativeLayout.getChildCount(); cpt++) {
                    resizeViewByTypeScreen(relativeLayout.getChildAt(cpt), configAndroid);
                }
            }

            // Redimension de la taille du layout
            changeLayoutParams(view, configAndroid);
        }
    }

    /**
     * Permet de redimensionner les informations de la
     * Vue précise.
     *
     * @param view Vue à redimensionner.
     */
    private static void changeLayoutParams(View view, Configuration configAndroid) {

        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            changeLayoutLinear(view, configAndroid);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            changeLayoutRelative(view, configAndroid);
        } else {
            // Any other params are cast to FrameLayout.LayoutParams, so a view with a different
            // params class throws ClassCastException.
            changeLayoutDef(view, configAndroid);
        }
    }

    private static void changeLayoutLinear(View view, Configuration configAndroid) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();

        // Only views whose gravity is NO_GRAVITY have their translation scaled.
        if (layoutParams.gravity == Gravity.NO_GRAVITY) {
            view.setTranslationX(getValueByTypeScreen(view.getTranslationX(), configAndroid));
            view.setTranslationY(getValueByTypeScreen(view.getTranslationY(), configAndroid));
        }

        // Redimension de la hauteur de la vue.
        if (layoutParams.height != LayoutParams.MATCH_PARENT
                && layoutParams.height != LayoutParams.WRAP_CONTENT) {
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so scaling them would turn
            // them into invalid sizes. Casting to int truncates, so 10 * 1.25 gives 12.
            layoutParams.height = (int) getValueByTypeScreen(layoutParams.height,
                    configAndroid);
        }

        // Redimension de la largeur de la vue.
        if (layoutParams.width != LayoutParams.MATCH_PARENT
                && layoutParams.width != LayoutParams.WRAP_CONTENT) {
            layoutParams.width = (int) getValueByTypeScreen(layoutParams.width,
                    configAndroid);
        }

        // Redimension des marges.
        layoutParams.leftMargin = (int) getValueByTypeScreen(
                layoutParams.leftMargin, configAndroid);
        layoutParams.topMargin = (int) getValueByTypeScreen(
                layoutParams.topMargin, configAndroid);
        layoutParams.rightMargin = (int) getValueByTypeScreen(
                layoutParams.rightMargin, configAndroid);
        layoutParams.bottomMargin = (int) getValueByTypeScreen(
                layoutParams.bottomMargin, configAndroid);

        // Reassigning the params makes the view request a new layout, which editing the fields
        // alone does not do.
        view.setLayoutParams(layoutParams);
    }

    private static void changeLayoutDef(View view, Configuration configAndroid) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                .getLayoutParams();

        if (layoutParams.gravity == Gravity.NO_GRAVITY) {
            view.setTranslationX(getValueByTypeScreen(view.getTranslationX(), configAndroid));
            view.setTranslationY(getValueByTypeScreen(view.getTranslationY(), configAndroid));
        }

        // Redimension de la hauteur de la vue.
        if (layoutParams.height != LayoutParams.MATCH_PARENT
                && layoutParams.height != LayoutParams.WRAP_CONTENT) {
            layoutParams.height = (int) getValueByTypeScreen(layoutParams.height,
                    configAndroid);
        }

        // Redimension de la largeur de la vue.
        if (layoutParams.width != LayoutParams.MATCH_PARENT
                && layoutParams.width != LayoutParams.WRAP_CONTENT) {
            layoutParams.width = (int) getValueByTypeScreen(layoutParams.width,
                    configAndroid);
        }

        // Redimension des marges.
        layoutParams.leftMargin = (int) getValueByTypeScreen(
                layoutParams.leftMargin, configAndroid);
        layoutParams.topMargin = (int) getValueByTypeScreen(
                layoutParams.topMargin, configAndroid);
        layoutParams.rightMargin = (int) getValueByTypeScreen(
                layoutParams.rightMargin, configAndroid);
        layoutParams.bottomMargin = (int) getValueByTypeScreen(
                layoutParams.bottomMargin, configAndroid);

        view.setLayoutParams(layoutParams);
    }

    /**
     * RelativeLayout.LayoutParams has no gravity field, so translation is not scaled here.
     */
    private static void changeLayoutRelative(View view, Configuration configAndroid) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();

        // Redimension de la hauteur de la vue.
        if (layoutParams.height != LayoutParams.MATCH_PARENT
                && layoutParams.height != LayoutParams.WRAP_CONTENT) {
            layoutParams.height = (int) getValueByTypeScreen(layoutParams.height,
                    configAndroid);
        }

        // Redimension de la largeur de la vue.
        if (layoutParams.width != LayoutParams.MATCH_PARENT
                && layoutParams.width != LayoutParams.WRAP_CONTENT) {
            layoutParams.width = (int) getValueByTypeScreen(layoutParams.width,
                    configAndroid);
        }

        // Redimension des marges.
        layoutParams.leftMargin = (int) getValueByTypeScreen(
                layoutParams.leftMargin, configAndroid);
        layoutParams.topMargin = (int) getValueByTypeScreen(
                layoutParams.topMargin, configAndroid);
        layoutParams.rightMargin = (int) getValueByTypeScreen(
                layoutParams.rightMargin, configAndroid);
        layoutParams.bottomMargin = (int) getValueByTypeScreen(
                layoutParams.bottomMargin, configAndroid);

        view.setLayoutParams(layoutParams);
    }
}
