/*
 * Stores the positions and sizes of two screen areas as eight AnnClassToDB-annotated ints and also
 * exposes them as java.awt Point and Dimension objects. The ints are the source of truth. Each
 * object getter copies its pair of ints into a cached object before returning it, and each object
 * setter copies x/y or width/height back into the ints. The per-coordinate setters change only the
 * ints, and the change appears in the object at its next getter call.
 */
package bribelia.settings;

import java.awt.Dimension;
import java.awt.Point;

import util.AnnClassToDB;

public class LocalizzaMonitorStato {
    @AnnClassToDB(save = "1",type=0)
    protected int DimReleX;
    @AnnClassToDB(save = "1",type=0)
    protected int DimReleY;
    @AnnClassToDB(save = "1",type=0)
    protected int DimIngX;
    @AnnClassToDB(save = "1",type=0)
    protected int DimIngY;
    @AnnClassToDB(save = "1",type=0)
    protected int PosReleX;
    @AnnClassToDB(save = "1",type=0)
    protected int PosReleY;
    @AnnClassToDB(save = "1",type=0)
    protected int PosIngX;
    @AnnClassToDB(save = "1",type=0)
    protected int PosIngY;
    
   
    
    
    /**
     * These objects carry no annotation; they are reused between getter calls and are replaced by
     * whatever object is passed to the matching setter.
     */
    protected Dimension DimRele=new Dimension();
    protected Dimension DimIng=new Dimension();
    
    protected Point PosRele=new Point();
    protected Point PosIng=new Point();

    /**
     * Returns the same cached Point each time, refreshed from PosIngX and PosIngY; moving the
     * returned Point directly does not change the ints until setPosIng is called.
     */
    public Point getPosIng() {
        PosIng.setLocation(this.PosIngX, PosIngY);
        return PosIng;
    }

    public void setPosIng(Point PosIng) {
        // For a plain Point, getX is the int x widened to double, so the cast gives x back
        // exactly.
        this.PosIngX=(int)PosIng.getX();
        this.PosIngY=(int)PosIng.getY();
        // Keeps the caller's Point as the cache, so the next getPosIng rewrites that caller's
        // object in place.
        this.PosIng = PosIng;
    }

    public Point getPosRele() {
         PosRele.setLocation(this.PosReleX, PosReleY);
        return PosRele;
    }

    public void setPosRele(Point PosRele) {
        this.PosReleX=(int)PosRele.getX();
        this.PosReleY=(int)PosRele.getY();
        this.PosRele = PosRele;
    }

    public Dimension getDimIng() {
        DimIng.setSize(this.DimIngX, this.DimIngY);
        return DimIng;
    }

    public void setDimIng(Dimension DimMonitor) {
        this.DimIngX=(int)DimMonitor.getWidth();
        this.DimIngY=(int)DimMonitor.getHeight();
        // As with the positions, the passed Dimension becomes the cache and later getDimIng calls
        // resize it in place.
        this.DimIng = DimMonitor;
    }

    public Dimension getDimRele() {
        DimRele.setSize(this.DimReleX, this.DimReleY);
        return DimRele;
    }

    public void setDimRele(Dimension DimRele) {
        this.DimReleX=(int)DimRele.getWidth();
        this.DimReleY=(int)DimRele.getHeight();
        this.DimRele = DimRele;
    }

    public int getDimIngX() {
        return DimIngX;
    }

    /**
     * Changes only the int: after setDimIngX(800), the next getDimIng() returns width 800 with the
     * stored DimIngY as height.
     */
    public void setDimIngX(int DimIngX) {
        this.DimIngX = DimIngX;
    }

    public int getDimIngY() {
        return DimIngY;
    }

    public void setDimIngY(int DimIngY) {
        this.DimIngY = DimIngY;
    }

    public int getDimReleX() {
        return DimReleX;
    }

    public void setDimReleX(int DimReleX) {
        this.DimReleX = DimReleX;
    }

    public int getDimReleY() {
        return DimReleY;
    }

    public void setDimReleY(int DimReleY) {
        this.DimReleY = DimReleY;
    }

    public int getPosIngX() {
        return PosIngX;
    }

    public void setPosIngX(int PosIngX) {
        this.PosIngX = PosIngX;
    }

    public int getPosIngY() {
        return PosIngY;
    }

    public void setPosIngY(int PosIngY) {
        this.PosIngY = PosIngY;
    }

    public int getPosReleX() {
        return PosReleX;
    }

    public void setPosReleX(int PosReleX) {
        this.PosReleX = PosReleX;
    }

    public int getPosReleY() {
        return PosReleY;
    }

    public void setPosReleY(int PosReleY) {
        this.PosReleY = PosReleY;
    }
    
    
}
