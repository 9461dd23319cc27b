package bribelia.msElementV4;

import bribelia.core.ElementVariables;
import bribelia.msElementV4.form.msEleventV4Panel;

/**
 * Base degli elementi plug-in V4 (caricati da ElementContainerV31 con il costruttore senza argomenti).
 * Il plug-in fornisce il pannello e la descrizione; etichetta, esposizione su web e riferimento
 * fisico li imposta nei campi protetti dal suo pannello.
 */
public abstract class msElementV4
{

    protected final ElementVariables elementVariables = new ElementVariables(null, this);
    protected volatile boolean active = false;
    protected int physicalReference = -1;
    protected String label = "";
    protected boolean exspose_on_web = false;

    public ElementVariables getElementVariables()
    {
        return elementVariables;
    }

    public abstract msEleventV4Panel getElementPanelRef();

    public abstract String getElementDescription();

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public int getPhysicalReference()
    {
        return physicalReference;
    }

    public void setPhysicalReference(int physicalReference)
    {
        this.physicalReference = physicalReference;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isExspose_on_web()
    {
        return exspose_on_web;
    }
}
