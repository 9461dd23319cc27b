/*
 * Shows a dialog that lists the loaded plug-in controllers and their configuration buttons. The
 * constructor first lays out the window, then loads the plug-in jars through a
 * ControllerContainer, then calls Disegna to fill a single "Home" tab. That tab holds one group
 * element per loaded controller class. Opening a group shows one element for each configuration
 * button reported by a fresh instance of that controller. Clicks on those button elements go to a
 * shared eventiButtonsItems listener. Disegna depends on cpSSTAB1 from initComponents, on
 * eventielemento from DefinisciEventi, and on ctrlAzioni being built before any inner container is
 * created.
 */
package bribelia.plugin;

import cpLibUI.ContenitoreElementiGrafici;
import cpLibUI.ControllerDiTuttiiContenitoriElementiGrafici;
import cpLibUI.ControllerGeneraleElementiGrafici;
import cpLibUI.ElementoGrafico;
import cpLibUI.EventiElementoGrafico;
import cpLibUI.interfacciaPannelloAggiungi;
import cpLibUI.sstab.cpSSTAB;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import drarotia.LCControllerInterface;
import drarotia.configurationgui.LCConfigButton;
import drarotia.configurationgui.LCConfigButtonItems;

import libreriacpsoft.ElementiGrafici.TestataFinestre;
import libreriacpsoft.ElementiGrafici.TestataFinestreLight;

import bribelia.Start;
import bribelia.core.classloader.ClassSingleController;
import bribelia.core.classloader.ControllerContainer;

import org.jdesktop.layout.GroupLayout;

public class ConfigurePlugIn extends JDialog
{

    /**
     * Icon for each controller group element; set in Disegna before any element is added.
     */
    private ImageIcon imgruA;
    /**
     * Icon for each configuration-button element inside a controller group.
     */
    private ImageIcon imgruB;
    /**
     * Listener for the top-level container; stays null until DefinisciEventi runs, which is why
     * Disegna calls it first.
     */
    private EventiElementoGrafico eventielemento = null;
    /**
     * Source of the plug-in classes; Disegna iterates its getClasses() once loading has run.
     */
    private ControllerContainer controllercontainer;
    private ControllerDiTuttiiContenitoriElementiGrafici ctrGeneraleAzioni;
    /**
     * Built on ctrGeneraleAzioni and shared by the top-level container and every inner container
     * created here.
     */
    private ControllerGeneraleElementiGrafici ctrlAzioni;
    private cpSSTAB cpSSTAB1;
    private JLabel jLabelTipoDiAzione;
    private TestataFinestre testataFinestre1;
    private TestataFinestreLight testataFinestreLight1;

    public ConfigurePlugIn()
    {
        // initComponents must run first, because Disegna uses cpSSTAB1, which it creates.
        initComponents();
        controllercontainer = new ControllerContainer();
        // Each loading failure is only logged at SEVERE, so the dialog is still built and shows
        // whatever classes the container holds.
        try {
            controllercontainer.LoadJarsFromCardPlungin();
        } catch (URISyntaxException ex) {
            Logger.getLogger(ConfigurePlugIn.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ConfigurePlugIn.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ConfigurePlugIn.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ConfigurePlugIn.class.getName()).log(Level.SEVERE, null, ex);
        }
        Disegna();
    }

    private void initComponents()
    {
        testataFinestreLight1 = new TestataFinestreLight();
        cpSSTAB1 = new cpSSTAB();
        testataFinestre1 = new TestataFinestre();
        jLabelTipoDiAzione = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Keeps the dialog above other windows; closing it disposes it rather than hiding it.
        setAlwaysOnTop(true);

        testataFinestreLight1.setPreferredSize(new Dimension(483, 40));

        GroupLayout testataFinestreLight1Layout = new GroupLayout(testataFinestreLight1);
        testataFinestreLight1.setLayout(testataFinestreLight1Layout);
        // The bottom bar is an empty strip, 650 wide and 40 high, that can grow.
        testataFinestreLight1Layout.setHorizontalGroup(
                testataFinestreLight1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 650, Short.MAX_VALUE));
        testataFinestreLight1Layout.setVerticalGroup(
                testataFinestreLight1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 40, Short.MAX_VALUE));

        // BorderLayout places the title bar north, the tabs in the centre and the light bar south.
        getContentPane().add(testataFinestreLight1, BorderLayout.SOUTH);
        getContentPane().add(cpSSTAB1, BorderLayout.CENTER);

        testataFinestre1.setPreferredSize(new Dimension(627, 40));

        jLabelTipoDiAzione.setBackground(new Color(204, 204, 204));
        jLabelTipoDiAzione.setFont(new Font("Arial", 0, 14));
        jLabelTipoDiAzione.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTipoDiAzione.setText("Configurazione Plug In Controller");

        GroupLayout testataFinestre1Layout = new GroupLayout(testataFinestre1);
        testataFinestre1.setLayout(testataFinestre1Layout);
        // The title label keeps its preferred width of 252, followed by a flexible trailing gap of
        // at least 392.
        testataFinestre1Layout.setHorizontalGroup(
                testataFinestre1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(testataFinestre1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelTipoDiAzione, GroupLayout.PREFERRED_SIZE, 252, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(392, Short.MAX_VALUE)));
        testataFinestre1Layout.setVerticalGroup(
                testataFinestre1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(testataFinestre1Layout.createSequentialGroup()
                .add(3, 3, 3)
                .add(jLabelTipoDiAzione, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(testataFinestre1, BorderLayout.NORTH);

        // Sizes the dialog from the preferred sizes of its three parts.
        pack();
    }

    private void Disegna()
    {
        // Both image paths resolve relative to the package of Start.
        imgruA = new ImageIcon(Start.class.getResource("resource/element/Controller-l.png"));
        imgruB = new ImageIcon(Start.class.getResource("resource/element/menuconfigbutton.png"));

        DefinisciEventi();

        cpSSTAB1.setFinestra_Madre(this);

        // ctrlAzioni must exist before any container, because get_newContenitoreElementiGrafici
        // builds on it.
        ctrGeneraleAzioni = new ControllerDiTuttiiContenitoriElementiGrafici();
        ctrlAzioni = new ControllerGeneraleElementiGrafici(ctrGeneraleAzioni);
        ctrlAzioni.setSSTAB_def(cpSSTAB1);

        ContenitoreElementiGrafici Con_Azioni = new ContenitoreElementiGrafici(ctrlAzioni, 0, "primo");
        // Top-level elements show no popup menu and are 200 by 102 each.
        Con_Azioni.setNoPopUpMunu(true);
        Con_Azioni.add_eventi_elementi(eventielemento);
        Con_Azioni.setDim_X_Def_Elemento(200);
        Con_Azioni.setDim_Y_Def_Elemento(102);

        // A single listener instance serves the inner containers of every controller.
        EventiElementoGrafico eventi_button_Items = new eventiButtonsItems();

        // ids start at 1 and grow by one per class, even when instantiation fails, so names run
        // "cardplug_1", "cardplug_2" and so on in iteration order.
        int id = 1;
        for (Iterator<ClassSingleController> it = controllercontainer.getClasses().iterator(); it.hasNext();) {
            ClassSingleController classSingleController = it.next();
            // The caption is the label above the card name in bold; for example, "Relay" and "R1"
            // give "Relay<br>-<br><b>R1</b>".
            String descrizione = classSingleController.getProperties().getProperty("LableController");

            ElementoGrafico el_plugIn = Con_Azioni.add_Elemento(id, "cardplug_" + id, descrizione + "<br>-<br><b>" + classSingleController.getIdCardName() + "</b>", imgruA.getImage(), imgruA.getImage(), false, false, false);
            // The inner container is built with no add panel; marking the element as a group lets
            // it open that container.
            el_plugIn.setSuoContenitoreElementi(get_newContenitoreElementiGrafici("cardplug_" + id, null, eventi_button_Items, el_plugIn));
            el_plugIn.setContieneElementi(true);
            el_plugIn.getjMenuItemSmartGUI().setVisible(false);
            try {
                // A fresh instance is made only to ask for its buttons. If instantiation fails,
                // the error is logged and the group stays empty.
                LCControllerInterface controller = (LCControllerInterface) classSingleController.getClassOfCardController().newInstance();
                LCConfigButtonItems buttonsMenu = controller.getConfigButtonItems();
                // A null result means the controller offers no buttons, so its group stays empty.
                if (buttonsMenu != null) {
                    for (LCConfigButton buttonM : buttonsMenu.getButtonItems()) {
                        ElementoGrafico el_button = el_plugIn.getSuoContenitoreElementi().add_Elemento(LCConfigButton.getID(), "button_" + LCConfigButton.getID(), buttonM.getCaption(), imgruB.getImage(), imgruB.getImage(), false, false, false);
                        // The button object is stored on the element so that
                        // eventiButtonsItems.el_cliccato can cast it back when clicked.
                        el_button.setVarObject(buttonM);
                    }
                }
            } catch (InstantiationException ex) {
                Logger.getLogger(ConfigurePlugIn.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(ConfigurePlugIn.class.getName()).log(Level.SEVERE, null, ex);
            }

            id++;
        }


        // The container is added as the only tab, then refreshed so that the elements added above
        // are shown.
        cpSSTAB1.Aggiungi_Scheda("Home", Con_Azioni);

        Con_Azioni.AggiornaContenitore();
    }

    /**
     * Creates an inner container on ctrlAzioni: 500 by 70 elements with the label at 12,5 and 495
     * by 65. An add-control element is set up only when a panel is given.
     */
    private ContenitoreElementiGrafici get_newContenitoreElementiGrafici(String Nome, interfacciaPannelloAggiungi pannello_aggiungi, EventiElementoGrafico eventi, ElementoGrafico elementoGrafico_tipo_gruppo)
    {

        ContenitoreElementiGrafici cont = new ContenitoreElementiGrafici(ctrlAzioni, 0, Nome);
        cont.add_eventi_elementi(eventi);

        cont.setDim_X_Def_Elemento(500);
        cont.setDim_Y_Def_Elemento(70);
        cont.Set_Pos_Def_Etichetta(12, 5);
        cont.Set_Dim_Def_Etichetta(495, 65);

        // With a panel, the panel is attached, the control element is added, the container is
        // linked to its group element, and the panel is pointed back at the container.
        if (pannello_aggiungi != null) {
            cont.setPanelPerElementoDiControllo(pannello_aggiungi);
            cont.AggiungiElementoDiControllo();
            cont.setSuoElementoGraficoTipoGruppo(elementoGrafico_tipo_gruppo);
            pannello_aggiungi.setContenitoreElementi(cont);
        }



        return cont;
    }

    private void DefinisciEventi()
    {
        // Every callback of the top-level listener does nothing, except the check before opening a
        // group, which returns true for any element.
        eventielemento = new EventiElementoGrafico()
        {

            public void el_cliccato(ElementoGrafico el_cliccato, MouseEvent evt)
            {
            }

            public void el_PopMenu_ApriFinestra_Cliccato(ElementoGrafico el_cliccato)
            {
            }

            public void el_PopMenu_Proprieta_Cliccato(ElementoGrafico el_cliccato)
            {
            }

            public void el_PopMenu_Elimina_Cliccato(ElementoGrafico el_cliccato)
            {
            }

            public void el_PopMenu_Esporta_Cliccato(ElementoGrafico el_cliccato)
            {
            }

            public void el_PopMenu_Duplica_Cliccato(ElementoGrafico el_cliccato)
            {
            }

            public void el_PopMenu_SmartGui_Cliccato(ElementoGrafico el_cliccato)
            {
            }

            public void el_PopMenu_ValoriVariabili_Cliccato(ElementoGrafico el_cliccato)
            {
            }

            public boolean el_Prima_che_apro_Gruppo(ElementoGrafico el_cliccato)
            {
                return true;
            }

            public void el_Gruppo_Aperto(ElementoGrafico el_aperto)
            {
            }

            public void el_Spostamento_Elemento_Avvenuto(ElementoGrafico el_aperto, String PercorsoDiProvenienza)
            {
            }

            public void Con_ele_PopMenu_Importa_Cliccato(ContenitoreElementiGrafici con_ele)
            {
            }

            public void QuandoRiceviDropDaUnContenitoreEsterno(ContenitoreElementiGrafici con_ele, ElementoGrafico elemento_ricevuto)
            {
            }
        };
    }

}
