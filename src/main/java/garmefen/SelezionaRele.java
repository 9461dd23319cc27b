/*
 * Offers a modal dialog that lists the physical relay outputs of the shared msBridge.physical_Out
 * array and returns the one the user picks. caricaTabella first clears the usage data on every
 * output. It then reads the group element list from the database and records, against each
 * referenced output, which elements use it. Only outputs left unflagged become table rows, and
 * their array indexes are saved in ReleLiberi in row order. The buttons and the window close store
 * a row index or a negative code in id_ReleSelezionato and hide the dialog; the caller then reads
 * getId_ReleSelezionato to get an output index or the code. Ticking the checkbox reloads without
 * flagging, so every output is listed along with its users.
 */
package garmefen;

import io.PhysicalOutput;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import libreriacpsoft.FunzioniVarie;

import elvovio.msBridge;

/**
 * Select relay of local CPU, only the free ones or all of them
 *
 *
 */
public class SelezionaRele extends javax.swing.JDialog {

    /**
     * Select relay from this cabin
     */
    protected int id_ReleSelezionato=0;

    /**
     * Translates the stored choice: a table row index becomes the physical_Out index saved for
     * that row, while the codes -1 (Nessuno) and -100 (Esci or window closed) are returned
     * unchanged. For example, with four outputs of which 1 and 3 are in use, ReleLiberi is {0, 2}
     * and choosing row 1 returns 2. Read it after the modal dialog has been hidden.
     */
    public int getId_ReleSelezionato() {
        int Restituisci = 0;
        if (id_ReleSelezionato != -1 & id_ReleSelezionato != -100) {
            // The row index can be used here because rows were added in the same order as
            // ReleLiberi was filled and the table has no sorter, so view rows and model rows
            // coincide.
            Restituisci = ReleLiberi[id_ReleSelezionato];
        } else {
            Restituisci = id_ReleSelezionato;
        }
        return Restituisci;
    }
    /**
     * Maps each table row to the index of its output in msBridge.physical_Out; it is recreated
     * with a new length on each successful load, so it matches the rows shown.
     */
    int[] ReleLiberi;

    /** Creates new form SelezionaRele */
    public SelezionaRele() {
        initComponents();
        
        this.setIconImage(msBridge.IconaLetoCrono.getImage());
        
        // caricaTabella reads jTable1 and jCheckMostraTutti, so it must follow initComponents,
        // which creates them.
        caricaTabella();
        
        //resize the window
        this.setSize(800, 600);
        FunzioniVarie.CentraFinestra(this);
        
        //closing the window without a button is the same as "Esci": nothing selected
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                id_ReleSelezionato = -100;
            }
        });
        
        // Overwrites the label set in initComponents, which differs only in the capital T.
        jCheckMostraTutti.setText("Mostra Tutti");

    }

    /**
     * Rebuilds the rows and ReleLiberi from scratch. It rewrites the usage flag and user text of
     * the shared physical_Out entries, so code reading them afterwards sees the result of this
     * last load, including every flag false after a load with Mostra Tutti ticked.
     */
    private void caricaTabella() {
        
        //Mark all as not in use
        for (PhysicalOutput msbridge1 : msBridge.physical_Out) {
            // Clearing the user text here is what lets the loop below append safely: an output
            // used by two elements ends with text such as "A (id:4)::B (id:9)::".
            msbridge1.setUtilizzato(false);
            msbridge1.setElemento_che_lo_utilizza("");
        }

        /*Scan the list of elements and for each used relay
         * updates the vector physical_Out
         */
        try {
            Statement lettore = msBridge.cnn_GeneraleTemp.createStatement();
            // Types 5, 7 and 12 are Ingresso, IngressoAnalogico and RFID in TipoElementi and are
            // not counted as relay users; CampoTestoA is read as the index of the output an
            // element uses.
            ResultSet rs = lettore.executeQuery("Select * from Lista_Elementi_Gruppo where (tipo<>5 and tipo<>7 and tipo<>12) and CampoTestoA is not null");

            while (rs.next()) {

                // Unticked: each referenced output is flagged as used so it drops out of the list.
                // Ticked: only the user text is recorded, so every output stays free and the last
                // column shows who uses it.
                if (!jCheckMostraTutti.isSelected()) {

                    // The text "-1" marks an element with no output, and an index at or past the
                    // end of physical_Out is skipped instead of indexing out of range.
                    if (!rs.getString("CampoTestoA").equalsIgnoreCase("-1") && rs.getInt("CampoTestoA")<msBridge.physical_Out.length) {
                        msBridge.physical_Out[rs.getInt("CampoTestoA")].setUtilizzato(true);
                        msBridge.physical_Out[rs.getInt("CampoTestoA")].setElemento_che_lo_utilizza(msBridge.physical_Out[rs.getInt("CampoTestoA")].getElemento_che_lo_utilizza() + rs.getString("CampoTestoS") + " (id:" + rs.getString("Id_Lista_Elementi_Gruppo") + ")::");
                    }
                } else {

                    if (!rs.getString("CampoTestoA").equalsIgnoreCase("-1") && rs.getInt("CampoTestoA")<msBridge.physical_Out.length) {
                        msBridge.physical_Out[rs.getInt("CampoTestoA")].setElemento_che_lo_utilizza(msBridge.physical_Out[rs.getInt("CampoTestoA")].getElemento_che_lo_utilizza() + rs.getString("CampoTestoS") + " (id:" + rs.getString("Id_Lista_Elementi_Gruppo") + ")::");
                    }
                }

            }

            rs.close();
            lettore.close();

        } catch (SQLException ex) {
            // Returning here leaves the rows and ReleLiberi of any previous load untouched,
            // although the usage flags of physical_Out were already cleared above.
            Logger.getLogger(SelezionaRele.class.getName()).log(Level.SEVERE, null, ex);
            //without the list of elements the used relays are unknown: none is offered
            JOptionPane.showMessageDialog(this, "Impossibile leggere i relè già utilizzati");
            return;
        }




        // Counted first so ReleLiberi can be sized exactly to the rows the loop below adds.
        int NumReleLiberi = 0;
        for (PhysicalOutput msbridge1 : msBridge.physical_Out) {
            if (!msbridge1.isUtilizzato()) {
                NumReleLiberi++;
            }
        }

        ReleLiberi = new int[NumReleLiberi];




        //ciclo tutti i potenziali
        int tot;
        tot=msBridge.physical_Out.length;
        

        // One six-cell buffer, one cell per table column in header order, refilled for each
        // output.
        String[] momTesto= new String[6];

        DefaultTableModel dati= (DefaultTableModel) jTable1.getModel();

        //resize column
        TableColumn colonna = jTable1.getColumnModel().getColumn(2);
        // Widths are set on each load; with auto-resize off they are kept as given, 1150 pixels in
        // total, wider than the 800-pixel dialog, hence the horizontal scroll bar.
        colonna.setPreferredWidth(50);
        colonna.setWidth(50);
        
        colonna = jTable1.getColumnModel().getColumn(1);
        colonna.setPreferredWidth(50);
        colonna.setWidth(50);
        
        colonna = jTable1.getColumnModel().getColumn(0);
        colonna.setPreferredWidth(200);
        colonna.setWidth(200);

        colonna = jTable1.getColumnModel().getColumn(3);
        colonna.setPreferredWidth(150);
        colonna.setWidth(150);

        colonna = jTable1.getColumnModel().getColumn(4);
        colonna.setPreferredWidth(200);
        colonna.setWidth(200);

        colonna = jTable1.getColumnModel().getColumn(5);
        colonna.setPreferredWidth(500);
        colonna.setWidth(500);

        // Next free slot in ReleLiberi, which is also the index of the next table row.
        int o = 0;

        //Elimina le righe precedenti
        dati.setRowCount(0);

        for (int i=0; i<tot; i++){

            if (!msBridge.physical_Out[i].isUtilizzato()) {
                // Records that row o shows output i; if outputs 0 and 2 are the free ones, row 0
                // gets 0 and row 1 gets 2.
                ReleLiberi[o] = i;

                momTesto[0] = msBridge.physical_Out[i].getEtichettaScheda();
                momTesto[1] = String.valueOf(msBridge.physical_Out[i].getNumeroRele());
                momTesto[2] = String.valueOf(msBridge.physical_Out[i].getId_Rele());
                momTesto[3] = String.valueOf(msBridge.physical_Out[i].getOutputType());
                momTesto[4] = String.valueOf(msBridge.physical_Out[i].getDescriptionOutputType());
                // With Mostra Tutti unticked this is empty for every listed output, since only
                // unused outputs reach this point; ticked, it names the elements that use the
                // output.
                momTesto[5] = String.valueOf(msBridge.physical_Out[i].getElemento_che_lo_utilizza());


                dati.addRow(momTesto);
                o++;


            }
        }


    }
    /**
     * Returns the same label for every cell with a red background, ignoring the value, selection
     * and focus arguments.
     */
    private class RenderizzaCella extends JLabel implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            setBackground(Color.red);
            return this;



        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        testataFinestreLight1 = new libreriacpsoft.ElementiGrafici.TestataFinestreLight();
        jLabel1 = new javax.swing.JLabel();
        jCheckMostraTutti = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        cpBottoneNessuno = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        cpBottoneStandart1 = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        cpBottoneStandart2 = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();

        // A modal dialog makes the caller's setVisible(true) return only after a button or the
        // close box hides it, which is when the choice can be read.
        setAlwaysOnTop(true);
        setModal(true);
        setModalityType(java.awt.Dialog.ModalityType.TOOLKIT_MODAL);

        testataFinestreLight1.setPreferredSize(new java.awt.Dimension(340, 30));

        jLabel1.setText("Seleziona il relè da utilizzare");

        jCheckMostraTutti.setText("Mostra tutti");
        jCheckMostraTutti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckMostraTuttiActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout testataFinestreLight1Layout = new javax.swing.GroupLayout(testataFinestreLight1);
        testataFinestreLight1.setLayout(testataFinestreLight1Layout);
        testataFinestreLight1Layout.setHorizontalGroup(
            testataFinestreLight1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(testataFinestreLight1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                .addGap(180, 180, 180)
                .addComponent(jCheckMostraTutti)
                .addGap(17, 17, 17))
        );
        testataFinestreLight1Layout.setVerticalGroup(
            testataFinestreLight1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(testataFinestreLight1Layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(testataFinestreLight1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jCheckMostraTutti))
                .addGap(9, 9, 9))
        );

        getContentPane().add(testataFinestreLight1, java.awt.BorderLayout.NORTH);

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Six columns in the same order as the cells of momTesto filled by caricaTabella, none of
        // them editable.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Scheda", "N. Out", "Prog Univoco", "Type", "Descrizione", "Element"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false
            };

            // Column classes and editability are looked up by column index in the two arrays
            // above.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Needed for the fixed widths set in caricaTabella; the scroll pane always shows a
        // horizontal bar for the overflow.
        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(jTable1);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(340, 30));
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        // Three equal buttons in a one-row grid, left to right: Nessuno (code -1), Esci (code
        // -100) and Seleziona (the selected row).
        cpBottoneNessuno.setEffetto(0);
        cpBottoneNessuno.setTitolo("Nessuno");
        cpBottoneNessuno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneNessunoActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout cpBottoneNessunoLayout = new javax.swing.GroupLayout(cpBottoneNessuno);
        cpBottoneNessuno.setLayout(cpBottoneNessunoLayout);
        cpBottoneNessunoLayout.setHorizontalGroup(
            cpBottoneNessunoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 187, Short.MAX_VALUE)
        );
        cpBottoneNessunoLayout.setVerticalGroup(
            cpBottoneNessunoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        jPanel1.add(cpBottoneNessuno);

        cpBottoneStandart1.setEffetto(0);
        cpBottoneStandart1.setTitolo("Esci");
        cpBottoneStandart1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneStandart1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout cpBottoneStandart1Layout = new javax.swing.GroupLayout(cpBottoneStandart1);
        cpBottoneStandart1.setLayout(cpBottoneStandart1Layout);
        cpBottoneStandart1Layout.setHorizontalGroup(
            cpBottoneStandart1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 187, Short.MAX_VALUE)
        );
        cpBottoneStandart1Layout.setVerticalGroup(
            cpBottoneStandart1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        jPanel1.add(cpBottoneStandart1);

        cpBottoneStandart2.setEffetto(0);
        cpBottoneStandart2.setTitolo("Seleziona");
        cpBottoneStandart2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneStandart2ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout cpBottoneStandart2Layout = new javax.swing.GroupLayout(cpBottoneStandart2);
        cpBottoneStandart2.setLayout(cpBottoneStandart2Layout);
        cpBottoneStandart2Layout.setHorizontalGroup(
            cpBottoneStandart2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 187, Short.MAX_VALUE)
        );
        cpBottoneStandart2Layout.setVerticalGroup(
            cpBottoneStandart2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        jPanel1.add(cpBottoneStandart2);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stores the selected row index, which getId_ReleSelezionato later turns into an output index.
     */
    private void cpBottoneStandart2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneStandart2ActionPerformed

        //see the selected row
        id_ReleSelezionato = jTable1.getSelectedRow();
        // With no row selected getSelectedRow gives -1, the same value as Nessuno, so the dialog
        // stays open; if the user then closes it, the window listener replaces it with -100.
        if (id_ReleSelezionato == -1) {
            JOptionPane.showMessageDialog(this, "Selezionare prima un relè...");
        } else {
            setVisible(false);
        }
    }//GEN-LAST:event_cpBottoneStandart2ActionPerformed

    private void cpBottoneStandart1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneStandart1ActionPerformed
        // -100 is the code for leaving without a choice, the same one the window listener sets.
        id_ReleSelezionato = -100;
        setVisible(false);
    }//GEN-LAST:event_cpBottoneStandart1ActionPerformed

    private void cpBottoneNessunoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpBottoneNessunoActionPerformed
        // -1 means Nessuno was chosen, as distinct from -100, which means no choice was made.
        id_ReleSelezionato = -1;
        setVisible(false);
    }//GEN-LAST:event_cpBottoneNessunoActionPerformed

    private void jCheckMostraTuttiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckMostraTuttiActionPerformed
        // Reloads using the new checkbox state, which also rewrites the usage flags in
        // physical_Out; on a successful load the rows are rebuilt, so any earlier row selection is
        // lost.
        caricaTabella();
    }//GEN-LAST:event_jCheckMostraTuttiActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneNessuno;
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneStandart1;
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneStandart2;
    /**
     * Its state decides in caricaTabella whether used outputs are flagged and hidden.
     */
    private javax.swing.JCheckBox jCheckMostraTutti;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Row indexes of this table are indexes into ReleLiberi.
     */
    private javax.swing.JTable jTable1;
    private libreriacpsoft.ElementiGrafici.TestataFinestreLight testataFinestreLight1;
    // End of variables declaration//GEN-END:variables
}
