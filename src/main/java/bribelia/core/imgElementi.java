/*
 * Holds a pair of images, A and B, which are either assigned through the setters or loaded from
 * two URLs by the second constructor; the no-argument constructor leaves both null.
 */
package bribelia.core;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class imgElementi {

    private Image ImmagineA = null;
    private Image ImmagineB = null;

    public void setImmagineA(Image ImmagineA) {
        this.ImmagineA = ImmagineA;
    }

    public void setImmagineB(Image ImmagineB) {
        this.ImmagineB = ImmagineB;
    }

    public Image getImmagineB() {

        return ImmagineB;
    }

    public Image getImmagineA() {
        return ImmagineA;
    }

    public imgElementi() {
    }

    public imgElementi(URL PercorsoImmA, URL PercorsoImmB) {

        // ImageIcon waits for each URL's image to finish loading before getImage is read.
        ImageIcon iconaA = new ImageIcon(PercorsoImmA);
        ImageIcon iconaB = new ImageIcon(PercorsoImmB);

        ImmagineA = iconaA.getImage();
        ImmagineB = iconaB.getImage();

    }
}
