/*
 * Stand-in for an element plug-in (a vendor's jar in <program folder><pathCustomLib>/ElementPlugIn/ loaded by
 * bribelia.core.classloader.ElementContainerV31 through inf/SelraRel.properties): the element of type 14
 * "UscitaV4". Activating it switches the output msBridge.physical_Out[<physical reference>] on, deactivating
 * it switches it off. Its edit panel (msEleventV4Panel, with its own Salva / Esci buttons) edits the label,
 * "esponi su web" and the output number; Salva keeps them in the element's storage (Element25.getElementLocalStorage()),
 * read back the first time the element is used in an opened project.
 * Built into a jar by the project's build (pom.xml, antrun "standin-plugins").
 */
package standin.plugin.element;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import bribelia.msElementV4.msElementV4;
import bribelia.msElementV4.form.msEleventV4Panel;

import elvovio.msBridge;

import garmefen.Element25;

import util.AnnClassToDB;

public class UscitaV4 extends msElementV4 {

    private PannelloUscitaV4 pannello;
    private boolean caricato = false;

    @Override
    public boolean isActive() {
        caricaImpostazioni();
        return super.isActive();
    }

    @Override
    public void setActive(boolean active) {
        caricaImpostazioni();
        super.setActive(active);
        if (msBridge.physical_Out != null && physicalReference >= 0 && physicalReference < msBridge.physical_Out.length) {
            msBridge.physical_Out[physicalReference].setReleAttivo(active);
        }
    }

    @Override
    public String getElementDescription() {
        return "Uscita plug-in V4";
    }

    @Override
    public msEleventV4Panel getElementPanelRef() {
        caricaImpostazioni();
        if (pannello == null) {
            pannello = new PannelloUscitaV4(this);
        }
        return pannello;
    }

    void imposta(String etichetta, boolean web, int uscita) {
        label = etichetta;
        exspose_on_web = web;
        physicalReference = uscita;
    }

    /** l'Element25 che usa questo elemento, se è già nel progetto aperto */
    private Element25 elemento() {
        if (msBridge.ContenitoreGlobaleElementiV25 != null) {
            for (Element25 el : msBridge.ContenitoreGlobaleElementiV25) {
                if (el.getElementV4Associato() == this) {
                    return el;
                }
            }
        }
        return null;
    }

    /** etichetta ed esposizione su web dell'Element25 che usa questo elemento, se c'è */
    private void caricaDaElemento() {
        Element25 el = elemento();
        if (el != null) {
            label = el.getEtichettaElemento();
            exspose_on_web = el.isEsponiSuWeb();
        }
    }

    /** una volta, appena l'elemento è nel progetto aperto: quanto salvato nel suo storage vale anche per l'Element25 */
    private void caricaImpostazioni() {
        Element25 el = elemento();
        if (caricato || el == null) {
            return;
        }
        caricato = true;
        caricaDaElemento();
        Impostazioni imp = impostazioni();
        el.getElementLocalStorage().loadPropertyFromDB(imp);
        imposta(imp.getEtichetta(), imp.isEsponi_su_web(), imp.getUscita());
        el.setEtichettaElemento(label);
        el.setEsponiSuWeb(exspose_on_web);
        el.setIndiceElementoComandato(physicalReference);
    }

    private void salvaImpostazioni() {
        Element25 el = elemento();
        if (el != null) {
            el.getElementLocalStorage().savePropertyToDB(impostazioni());
        }
    }

    private Impostazioni impostazioni() {
        Impostazioni imp = new Impostazioni();
        imp.setEtichetta(label);
        imp.setEsponi_su_web(exspose_on_web);
        imp.setUscita(physicalReference);
        return imp;
    }

    /** le impostazioni del pannello nello storage dell'elemento (drarotia.LCElementLocalStorage) */
    public static class Impostazioni {

        @AnnClassToDB(type = 2)
        private String etichetta;
        @AnnClassToDB(type = 5)
        private boolean esponi_su_web;
        @AnnClassToDB(type = 0)
        private int uscita;

        public String getEtichetta() {
            return etichetta;
        }

        public void setEtichetta(String etichetta) {
            this.etichetta = etichetta;
        }

        public boolean isEsponi_su_web() {
            return esponi_su_web;
        }

        public void setEsponi_su_web(boolean esponi_su_web) {
            this.esponi_su_web = esponi_su_web;
        }

        public int getUscita() {
            return uscita;
        }

        public void setUscita(int uscita) {
            this.uscita = uscita;
        }
    }

    static class PannelloUscitaV4 extends msEleventV4Panel {

        private final JTextField etichetta = new JTextField();
        private final JCheckBox web = new JCheckBox("Esponi su web");
        private final JSpinner uscita = new JSpinner();
        private boolean modificato = false;

        PannelloUscitaV4(UscitaV4 ele) {
            super(ele);
            setLayout(new BorderLayout());
            JPanel campi = new JPanel(new GridLayout(0, 2, 5, 5));
            campi.add(new JLabel("Etichetta"));
            campi.add(etichetta);
            campi.add(new JLabel("N. uscita (-1 nessuna)"));
            campi.add(uscita);
            campi.add(web);
            add(campi, BorderLayout.NORTH);
            JButton salva = new JButton("Salva");
            JButton esci = new JButton("Esci");
            JPanel bottoni = new JPanel();
            bottoni.add(salva);
            bottoni.add(esci);
            add(bottoni, BorderLayout.SOUTH);
            salva.addActionListener(e -> {
                ele.imposta(etichetta.getText(), web.isSelected(), (Integer) uscita.getValue());
                ele.salvaImpostazioni();
                modificato = true;
                chiudi();
            });
            esci.addActionListener(e -> chiudi());
        }

        /** ogni apertura riparte dai valori dell'elemento */
        @Override
        public void addNotify() {
            super.addNotify();
            UscitaV4 ele = (UscitaV4) elementV4;
            ele.caricaDaElemento();
            modificato = false;
            etichetta.setText(ele.getLabel());
            web.setSelected(ele.isExspose_on_web());
            int max = msBridge.physical_Out == null ? -1 : msBridge.physical_Out.length - 1;
            uscita.setModel(new SpinnerNumberModel(Math.min(ele.getPhysicalReference(), max), -1, max, 1));
        }

        private void chiudi() {
            Window w = SwingUtilities.getWindowAncestor(this);
            if (w != null) {
                w.setVisible(false);
            }
        }

        @Override
        public ImageIcon getImageA() {
            return icona(Color.GRAY);
        }

        @Override
        public ImageIcon getImageB() {
            return icona(new Color(40, 170, 60));
        }

        private static ImageIcon icona(Color colore) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(colore);
            g.fillOval(8, 8, 48, 48);
            g.dispose();
            return new ImageIcon(img);
        }

        @Override
        public Dimension getMasterFormDimension() {
            return new Dimension(420, 200);
        }

        @Override
        public boolean hasTheFormBeenModified() {
            return modificato;
        }
    }
}
