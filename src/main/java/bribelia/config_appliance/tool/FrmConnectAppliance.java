/*
 * Shows a small dialog where the user types an appliance address and code, then tries to connect
 * to that appliance when the Connect button is pressed. The button handler builds an Appliance,
 * connects it on a fixed port and hides the dialog. The outcome is left in a field that a caller
 * reads through getApplianceConected after the dialog is hidden: a connected Appliance on success,
 * null otherwise. A main method can also show the dialog standalone under the Nimbus look and
 * feel.
 */
package bribelia.config_appliance.tool;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class FrmConnectAppliance extends javax.swing.JDialog {
    /**
     * Stays null until Connect is pressed, and is put back to null when the connect attempt fails,
     * so a non-null value means a successful connection.
     */
    Appliance applianceConected=null;
    
    /**
     * The no-argument JDialog constructor gives a modeless dialog with no owner, so
     * setVisible(true) returns at once instead of waiting for the click.
     */
    public FrmConnectAppliance() {
        
        initComponents();
    }


    private void initComponents() {
        jTextFieldIndirizzo = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cpBottoneConnect = new libreriacpsoft.BottoniApplicazioni.cpBottoneStandart();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldCodice = new javax.swing.JTextField();

        setTitle("Appliance Remoto");
        setAlwaysOnTop(true);
        setBackground(new java.awt.Color(255,255,255));

        jTextFieldIndirizzo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldIndirizzoActionPerformed(evt);
            }
        });

        jLabel1.setText("Indirizzo IP Appliance");

        cpBottoneConnect.setText("cpBottoneStandart1");
        cpBottoneConnect.setEffetto(0);
        cpBottoneConnect.setTitolo("Connetti");
        cpBottoneConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpBottoneConnectActionPerformed(evt);
            }
        });

        // The button's own GroupLayout holds only a gap, which gives it a preferred size of 100 by
        // 50 that can stretch.
        GroupLayout cpBottoneConnectLayout = new GroupLayout(cpBottoneConnect);
        cpBottoneConnect.setLayout(cpBottoneConnectLayout);
        cpBottoneConnectLayout.setHorizontalGroup(
            cpBottoneConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        cpBottoneConnectLayout.setVerticalGroup(
            cpBottoneConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 50, Short.MAX_VALUE)
        );

        jLabel2.setText("Codice Appliance");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both fields and the button share one trailing-aligned column, and a flexible gap pushes
        // the button to the right edge with a 20-pixel margin. The labels' row ends in a container
        // gap of at least 311, which sets the dialog's minimum width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jTextFieldIndirizzo)
                            .addComponent(jTextFieldCodice)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(cpBottoneConnect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(20, 20, 20))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addContainerGap(311, Short.MAX_VALUE))))
        );
        // Stacks the widgets top to bottom as label, address field, label, code field and button,
        // with each field fixed at 35 pixels high.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldIndirizzo, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldCodice, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(cpBottoneConnect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );
        // Sizes the dialog to the preferred sizes set up by the two layouts above.
        pack();
    }


    /**
     * Returns null before the button is pressed or after a failed connect, so read it only once
     * the button handler has hidden the dialog.
     */
    public Appliance getApplianceConected() {
        return applianceConected;
    }
    private void cpBottoneConnectActionPerformed(java.awt.event.ActionEvent evt) {
        // Each click makes a new Appliance, which replaces any object kept from an earlier click.
        applianceConected=new Appliance();
        // Serial number and password both take the code field's text, and only the address field
        // is passed to connect.
        applianceConected.setSerialNumber(jTextFieldCodice.getText());
        applianceConected.setPassword(jTextFieldCodice.getText());
        // Connects on port 3333. A false result drops the object, so the getter reports failure as
        // null.
        if(!applianceConected.connect(jTextFieldIndirizzo.getText(), 3333))
                applianceConected=null;
        // Hides without disposing, so the typed text is kept and the same dialog can be shown
        // again.
        setVisible(false);
    }
    private void jTextFieldIndirizzoActionPerformed(java.awt.event.ActionEvent evt) {
    }
    public static void main(String args[]) {
        try {
            // Picks Nimbus only if it is installed, or else keeps the default look. Any of the
            // four exceptions below is logged at SEVERE and startup goes on.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(FrmConnectAppliance.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(FrmConnectAppliance.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(FrmConnectAppliance.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(FrmConnectAppliance.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        // Creates and shows the dialog on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new FrmConnectAppliance().setVisible(true);
            }
        });
    }
    private libreriacpsoft.BottoniApplicazioni.cpBottoneStandart cpBottoneConnect;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField jTextFieldCodice;
    private javax.swing.JTextField jTextFieldIndirizzo;
    // End of variables declaration
}
