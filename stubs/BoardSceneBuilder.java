/*
 * Stand-in for the board scene (Scenes/board.j3o), which is made in jME's scene editor and is not
 * written into the project: at build time this writes a plain board into target/. One node per
 * cell, named "<column letter>_<row digit>", each holding a unit quad with an Unshaded material,
 * as many as Configuration/configuration.xml's board has.
 */
import com.jme3.asset.DesktopAssetManager;
import com.jme3.asset.plugins.ClasspathLocator;
import com.jme3.export.binary.BinaryExporter;
import com.jme3.material.Material;
import com.jme3.material.plugins.J3MLoader;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Quad;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class BoardSceneBuilder {

    public static void main(String[] args) throws Exception {
        Element configuration = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0])).getDocumentElement();
        int nbColumn = Integer.parseInt(value(configuration, "setnbColumn"));
        int nbRow = Integer.parseInt(value(configuration, "setnbRow"));
        char firstColumn = value(configuration, "setIdFirstColumn").charAt(0);
        int firstRow = Integer.parseInt(value(configuration, "setIdFirstRow"));

        DesktopAssetManager assetManager = new DesktopAssetManager();
        assetManager.registerLocator("/", ClasspathLocator.class);
        assetManager.registerLoader(J3MLoader.class, "j3md");

        Node board = new Node("board");
        for (int row = 0; row < nbRow; row++) {
            for (int column = 0; column < nbColumn; column++) {
                String name = String.format("%s_%d", (char) (firstColumn + column), firstRow + row);
                Geometry quad = new Geometry(name + "_quad", new Quad(1, 1));
                quad.setMaterial(new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md"));
                quad.setLocalTranslation(-0.5f, -0.5f, 0);
                Node cell = new Node(name);
                cell.attachChild(quad);
                cell.setLocalTranslation(column - (nbColumn - 1) / 2f, (nbRow - 1) / 2f - row, 0);
                board.attachChild(cell);
            }
        }
        BinaryExporter.getInstance().save(board, new File(args[1]));
    }

    private static String value(Element configuration, String setter) {
        return ((Element) configuration.getElementsByTagName(setter).item(0)).getAttribute("value");
    }
}
