package io;

import java.awt.Component;
import java.awt.Dimension;

import garmefen.Element25;

/**
 * Proprieta' aggiuntive di un'uscita di una scheda plug-in, con il pannello per modificarle.
 */
public interface InputOutputOtherValue {

    public void onPropertyLoad(Element25 element);

    public void onPropertySave(Element25 element);

    public void onPropertyCancel(Element25 element);

    public void onSendControllerAddress(String address);

    public Dimension getParentFormDimension();

    public Component getPropertyPanel();
}
