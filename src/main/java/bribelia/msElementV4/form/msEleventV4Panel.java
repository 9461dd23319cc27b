package bribelia.msElementV4.form;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import bribelia.msElementV4.msElementV4;

public abstract class msEleventV4Panel extends JPanel
{

    protected msElementV4 elementV4;

    public msEleventV4Panel(msElementV4 ele)
    {
        this.elementV4 = ele;
    }

    public msElementV4 getElementV4()
    {
        return this.elementV4;
    }

    /**
     * Restituisce l'immagine A da mostrare a form
     */
    public abstract ImageIcon getImageA();

    /**
     * Restituisce l'immagine B da mostrare a form
     */
    public abstract ImageIcon getImageB();

    /**
     * Restituisce le dimension del form
     */
    public abstract Dimension getMasterFormDimension();

    /**
     * Se è stato modificato restituisce true
     */
    public abstract boolean hasTheFormBeenModified();
}
