/*
 * Shows a modal, always-on-top list of elements read from the table "qelementicercasmart25",
 * sorted by element name and optionally narrowed by a where condition, and reports which row the
 * user picked. Each constructor builds the components, stores the filter, loads the list through
 * CaricaLista, then sets modality, size and position. A row click, the OK button and the Annulla
 * button all write id_record_selezionato and, except for Annulla, the selected text, before the
 * dialog is hidden or disposed. Because the dialog is modal, a caller that shows it can read
 * getId_record_selezionato and getTestoElementoSelezionato once setVisible(true) returns. With the
 * no-argument constructor and SoloCerca set to true, a click instead brings the element into view
 * in its group and leaves the dialog open.
 */
package garmefen.form.card;

import javax.swing.JDialog;

import garmefen.Element25;

import libreriacpsoft.BottoniApplicazioni.cpBottoneStandart;
import libreriacpsoft.FunzioniVarie;
import libreriacpsoft.ListaDati.CampiDaVisualizzare;
import libreriacpsoft.ListaDati.EventiMouse;
import libreriacpsoft.ListaDati.Parametri_Lettore_Dati;

import bribelia.core.ContenitoreElementiGruppo;

import elvovio.msBridge;

public class CercaElementi extends JDialog {

    /**
     * Holds this dialog so the anonymous mouse listener can dispose it, since inside that listener
     * the keyword this refers to the listener itself.
     */
    private JDialog me;

    /**
     * Stays -1 until a row is chosen, and Annulla sets it back to -1, so callers can treat -1 as
     * "nothing selected".
     */
    protected long id_record_selezionato = -1;
    /**
     * Filled from getTestoSelezionato(1) on the list's current row whenever a selection is taken.
     */
    protected String TestoElementoSelezionato;

    /**
     * Read by the row-click listener at click time, so setSoloCerca can be called after
     * construction as long as it happens before the user clicks; only the no-argument
     * constructor's listener checks it.
     */
    protected boolean SoloCerca;

    public boolean isSoloCerca() {
        return SoloCerca;
    }

    public void setSoloCerca(boolean SoloCerca) {
        this.SoloCerca = SoloCerca;
    }

    public cpBottoneStandart getCpBottoneModifica() {
        return cpBottoneModifica;
    }

    public cpBottoneStandart getCpBottoneOK() {
        return cpBottoneOK;
    }

    public cpBottoneStandart getCpBottoneStandart1() {
        return cpBottoneStandart1;
    }

    public String getTestoElementoSelezionato() {
        return TestoElementoSelezionato;
    }

    public void setTestoElementoSelezionato(String TestoElementoSelezionato) {
        this.TestoElementoSelezionato = TestoElementoSelezionato;
    }

    public long getId_record_selezionato() {
        return id_record_selezionato;
    }

    /**
     * Where condition passed to the list by CaricaLista. It must be non-null when CaricaLista runs
     * because isEmpty is called on it, and an empty string means no condition.
     */
    protected String FiltroElementi;

    /**
     * Creates new form CercaElementi
     */
    public CercaElementi() {
        // initComponents must run first because every later step uses jListaDati1 or the buttons
        // that it creates.
        initComponents();
        // The edit button is laid out in the footer but hidden, so only Annulla and OK are shown.
        cpBottoneModifica.setVisible(false);

        setIconImage(msBridge.IconaLetoCrono.getImage());
        me = this;
        // The filter is set to "" before CaricaLista so the isEmpty check there does not see a
        // null and the list loads unfiltered.
        setFiltroElementi("");
        CaricaLista();
        // Modality takes effect when the dialog is shown, so a later setVisible(true) blocks the
        // caller until one of the handlers hides or disposes the dialog.
        setModal(true);
        // Replaces the size that pack gave in initComponents with a fixed 680 by 400.
        setSize(680, 400);

        // Centering comes after setSize so the position is computed from the final 680 by 400
        // size.
        FunzioniVarie.CentraFinestra(this);

        jListaDati1.AggiungiEvento(new EventiMouse() {
            @Override
            public void QuandoSiCliccaSullaLista() {
                // The id and the text are captured before any dispose, so they are still available
                // after the window closes.
                id_record_selezionato = jListaDati1.getId_Record_Selezionato();
                setTestoElementoSelezionato(jListaDati1.getTestoSelezionato(1));
                // SoloCerca true keeps the dialog open and shows the element; false closes it with
                // the selection already stored.
                if (SoloCerca) {
                    MostraElemento();
                } else {
                    me.dispose();
                }
            }
        });
    }

    /**
     * Re-reads the selected id and text, then looks the element up in
     * msBridge.ContenitoreGlobaleElementiV25 with an empty second argument. It casts the parent of
     * the element's group to ContenitoreElementiGruppo, activates that group through AzionaGruppo
     * and then calls AnimaElemento on the element. The cast assumes that the group's parent is a
     * ContenitoreElementiGruppo.
     */
    private void MostraElemento() {
        id_record_selezionato = jListaDati1.getId_Record_Selezionato();
        setTestoElementoSelezionato(jListaDati1.getTestoSelezionato(1));
        Element25 el = msBridge.ContenitoreGlobaleElementiV25.getElemento(id_record_selezionato, "");

        ContenitoreElementiGruppo contenitore = (ContenitoreElementiGruppo) el.getElementoGruppoAppartenenza().getParent();

        contenitore.AzionaGruppo(el.getElementoGruppoAppartenenza());
        el.AnimaElemento();
    }

    /**
     * Same setup as the no-argument constructor, but the given filter becomes the list's where
     * condition, and a row click always stores the selection and disposes the dialog, whatever
     * SoloCerca holds.
     */
    public CercaElementi(String Filtro) {
        initComponents();
        cpBottoneModifica.setVisible(false);

        setIconImage(msBridge.IconaLetoCrono.getImage());
        me = this;
        setFiltroElementi(Filtro);
        CaricaLista();
        setModal(true);
        setSize(680, 400);

        FunzioniVarie.CentraFinestra(this);
        jListaDati1.AggiungiEvento(new EventiMouse() {
            @Override
            public void QuandoSiCliccaSullaLista() {
                id_record_selezionato = jListaDati1.getId_Record_Selezionato();
                setTestoElementoSelezionato(jListaDati1.getTestoSelezionato(1));
                me.dispose();
            }
        });
    }

    /**
     * Describes two columns ("elemento" and "Tipo"), names the table and its key column
     * "id_Lista_elementi_gruppo", sets the order and the optional where condition on jListaDati1,
     * and only then initialises the list on msBridge.cnn_Generale1 with those parameters.
     */
    private void CaricaLista() {

        Parametri_Lettore_Dati par = new Parametri_Lettore_Dati();

        CampiDaVisualizzare[] campi = new CampiDaVisualizzare[2];

        campi[0] = new CampiDaVisualizzare();
        campi[0].setNomeCampo("elemento");
        campi[0].setNomeTitoloColonna("Elemento");
        campi[0].setTipo_Campo(1);
        campi[0].setDimensioneColonna(40);
        // Both columns are created with setSelezionaNellaRicerca(false).
        campi[0].setSelezionaNellaRicerca(false);

        campi[1] = new CampiDaVisualizzare();
        campi[1].setNomeCampo("Tipo");
        campi[1].setNomeTitoloColonna("Tipo.");
        campi[1].setTipo_Campo(1);
        campi[1].setDimensioneColonna(18);
        campi[1].setSelezionaNellaRicerca(false);

        par.setCampi(campi);
        par.setNomeTabella("qelementicercasmart25");

        // Names the key column whose value the list returns from getId_Record_Selezionato and
        // which ends up in id_record_selezionato.
        par.setNomeCampoID("id_Lista_elementi_gruppo");

        par.setNomeTabellaPerAggiuntaRecord("qelementicercasmart25");

        // The same server type value 2 is also given to GruppoCampiData in SchedaGruppo.
        jListaDati1.TipoServerUtilizzato = 2;

        jListaDati1.setIstruzioneOrder("Order by Elemento");
        // With an empty filter no where condition is set, so every row of the table is listed,
        // ordered by Elemento.
        if (!FiltroElementi.isEmpty()) {
            jListaDati1.setCondizione_Where(FiltroElementi);

        }
        jListaDati1.InizializzaListaDati(msBridge.cnn_Generale1, par);
        jListaDati1.setTipoVisualizzazione(0);
    }

    public String getFiltroElementi() {
        return FiltroElementi;
    }

    public void setFiltroElementi(String FiltroElementi) {
        this.FiltroElementi = FiltroElementi;
    }

    /**
     * Builds a panel with the list on top and a picture-box footer below that holds three buttons,
     * and wires each button to its handler method.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jListaDati1 = new libreriacpsoft.ListaDati.jListaDati();
        cpPictureBox1 = new libreriacpsoft.ElementiGrafici.cpPictureBox();
        cpBottoneModifica = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        cpBottoneOK = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        cpBottoneStandart1 = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();

        // Keeps the search window above other windows while it is open.
        setAlwaysOnTop(true);
        // The icon is cleared here and then set to msBridge.IconaLetoCrono by each constructor
        // after initComponents returns.
        setIconImage(null);

        jListaDati1.setTestataChiara(true);
        jListaDati1.setTitoloLista( "  Elementi Letocrono");

        cpPictureBox1.setAutoSize(true);
        // The footer background image is loaded as a resource relative to the msBridge class.
        cpPictureBox1.setImmagineDaVisualizzare(msBridge.class.getResource("resource/Fondo.png"));
        cpPictureBox1.setNonSelezionabile(true);
        cpPictureBox1.setPreferredSize(new java.awt.Dimension(40, 40));
        cpPictureBox1.setRidimensiona(true);

        cpBottoneModifica.setEffetto(0);
        cpBottoneModifica.setPreferredSize(new java.awt.Dimension(73, 25));
        cpBottoneModifica.setTitolo( "Modifica Elemento");
        cpBottoneModifica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneModificaActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout cpBottoneModificaLayout = new javax.swing.GroupLayout(cpBottoneModifica);
        cpBottoneModifica.setLayout(cpBottoneModificaLayout);
        cpBottoneModificaLayout.setHorizontalGroup(
            cpBottoneModificaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 126, Short.MAX_VALUE)
        );
        cpBottoneModificaLayout.setVerticalGroup(
            cpBottoneModificaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 45, Short.MAX_VALUE)
        );

        cpBottoneOK.setEffetto(0);
        cpBottoneOK.setPreferredSize(new java.awt.Dimension(73, 25));
        cpBottoneOK.setTitolo( "OK");
        cpBottoneOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneOKActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout cpBottoneOKLayout = new javax.swing.GroupLayout(cpBottoneOK);
        cpBottoneOK.setLayout(cpBottoneOKLayout);
        cpBottoneOKLayout.setHorizontalGroup(
            cpBottoneOKLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 73, Short.MAX_VALUE)
        );
        cpBottoneOKLayout.setVerticalGroup(
            cpBottoneOKLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 17, Short.MAX_VALUE)
        );

        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setPreferredSize(new java.awt.Dimension(70, 30));
        cpBottoneStandart1.setTitolo( "Annulla");
        cpBottoneStandart1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout cpBottoneStandart1Layout = new javax.swing.GroupLayout(cpBottoneStandart1);
        cpBottoneStandart1.setLayout(cpBottoneStandart1Layout);
        cpBottoneStandart1Layout.setHorizontalGroup(
            cpBottoneStandart1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 70, Short.MAX_VALUE)
        );
        cpBottoneStandart1Layout.setVerticalGroup(
            cpBottoneStandart1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 17, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout cpPictureBox1Layout = new javax.swing.GroupLayout(cpPictureBox1);
        cpPictureBox1.setLayout(cpPictureBox1Layout);
        // From left to right: the hidden edit button at 126 px, a stretchable gap of at least 75
        // px, Annulla, OK, and a 14 px right margin. The stretchable gap keeps Annulla and OK
        // aligned to the right as the dialog widens.
        cpPictureBox1Layout.setHorizontalGroup(
            cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, cpPictureBox1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cpBottoneModifica, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 75, Short.MAX_VALUE)
                .addComponent(cpBottoneStandart1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cpBottoneOK, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14))
        );
        cpPictureBox1Layout.setVerticalGroup(
            cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, cpPictureBox1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cpPictureBox1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(cpBottoneModifica, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
                    .addComponent(cpBottoneStandart1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
                    .addComponent(cpBottoneOK, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
                .addContainerGap())
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The list and the footer share one column with a 20 px left gap, and each stretches to
        // the dialog's width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(cpPictureBox1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                    .addComponent(jListaDati1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The list takes all extra height, while the footer stays at its preferred 57 px at the
        // bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jListaDati1, javax.swing.GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cpPictureBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 57, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from these layouts, but the constructors then set a fixed size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cpBottoneOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cpBottoneOKActionPerformed
    {//GEN-HEADEREND:event_cpBottoneOKActionPerformed
        // Takes whatever row is currently selected in the list, then only hides the dialog, which
        // ends the modal wait for the caller.
        id_record_selezionato = jListaDati1.getId_Record_Selezionato();
        setTestoElementoSelezionato(jListaDati1.getTestoSelezionato(1));
        setVisible(false);
    }//GEN-LAST:event_cpBottoneOKActionPerformed

    private void cpBottoneStandart1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cpBottoneStandart1ActionPerformed
    {//GEN-HEADEREND:event_cpBottoneStandart1ActionPerformed
        // Resets the id to -1 so the caller sees no selection. TestoElementoSelezionato keeps its
        // previous value.
        id_record_selezionato = -1;
        setVisible(false);
    }//GEN-LAST:event_cpBottoneStandart1ActionPerformed

    private void cpBottoneModificaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cpBottoneModificaActionPerformed
    {//GEN-HEADEREND:event_cpBottoneModificaActionPerformed
        //Modifica
    }//GEN-LAST:event_cpBottoneModificaActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneModifica;
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneOK;
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneStandart1;
    private libreriacpsoft.ElementiGrafici.cpPictureBox cpPictureBox1;
    private libreriacpsoft.ListaDati.jListaDati jListaDati1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
