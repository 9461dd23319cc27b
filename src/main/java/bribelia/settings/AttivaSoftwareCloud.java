/*
 * Dialog that collects the software code, account and password, asks the license server for a key
 * through BribeLiaActivator and, once a key is granted, stores it with the credentials in
 * msBridge.accountBribeLiaSetting and writes that to file. The activator reports progress, errors
 * and the granted key through the listener built in Attiva, and every message goes into the
 * read-only text area. The attivato flag is the only result a caller can read back after the
 * dialog closes.
 */
package bribelia.settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import bribelia.settings.activator.BribeLiaActivateEvent;
import bribelia.settings.activator.BribeLiaActivator;

import elvovio.msBridge;

/**
 * "Attiva Software": chiede codice software, account e password BribeLia e attiva online il software.
 * Se il server licenze concede la chiave la salva in msBridge.accountBribeLiaSetting e isAttivato() diventa vero.
 */
public class AttivaSoftwareCloud extends JDialog {

    /**
     * Set only in onKeyGenerated; closing with Esci or the window button leaves it false.
     */
    private boolean attivato = false;
    private final JTextField jTextCodice = new JTextField(24);
    private final JTextField jTextAccount = new JTextField(24);
    private final JPasswordField jPassword = new JPasswordField(24);
    private final JTextArea jTextMessaggi = new JTextArea(6, 40);
    private final JButton jButtonAttiva = new JButton("Attiva");
    private final JButton jButtonEsci = new JButton("Esci");

    /**
     * Code and account are filled in from the saved settings when they exist; the password field
     * always starts empty.
     */
    public AttivaSoftwareCloud() {
        setTitle("Attiva Software");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        if (msBridge.accountBribeLiaSetting != null) {
            jTextCodice.setText(msBridge.accountBribeLiaSetting.getBribeLiaSoftwareCode());
            jTextAccount.setText(msBridge.accountBribeLiaSetting.getBribeLiaAccount());
        }
        JPanel campi = new JPanel(new GridLayout(3, 2, 5, 5));
        campi.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        campi.add(new JLabel("Codice software"));
        campi.add(jTextCodice);
        campi.add(new JLabel("Account BribeLia"));
        campi.add(jTextAccount);
        campi.add(new JLabel("Password"));
        campi.add(jPassword);
        // The messages area is output only: progress lines and error texts are both appended to
        // it.
        jTextMessaggi.setEditable(false);
        JPanel pulsanti = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pulsanti.add(jButtonAttiva);
        pulsanti.add(jButtonEsci);
        jButtonAttiva.addActionListener(evt -> Attiva());
        jButtonEsci.addActionListener(evt -> dispose());
        getContentPane().add(campi, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jTextMessaggi), BorderLayout.CENTER);
        getContentPane().add(pulsanti, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    private void Attiva() {
        // Code and account are trimmed, but the password is taken exactly as typed, so spaces in
        // it count.
        String codice = jTextCodice.getText().trim();
        String account = jTextAccount.getText().trim();
        String pass = new String(jPassword.getPassword());
        // activeSoftwareOnLine calls these methods before it returns, so on success the settings
        // are written and the dialog is disposed within this same Attiva call.
        BribeLiaActivator att = new BribeLiaActivator(new BribeLiaActivateEvent() {
            @Override
            public void onKeyGenerated(String key, String softwareName) {
                // All five values are set before writeToFile, so the file holds the new code,
                // account, password, key and name together.
                msBridge.accountBribeLiaSetting.setBribeLiaSoftwareCode(codice);
                msBridge.accountBribeLiaSetting.setBribeLiaAccount(account);
                msBridge.accountBribeLiaSetting._setPasswordEncode(pass);
                msBridge.accountBribeLiaSetting._setBribeLiaSoftwareKeyEncode(key);
                msBridge.accountBribeLiaSetting.setBribeLiaSoftwareName(softwareName);
                msBridge.accountBribeLiaSetting.writeToFile();
                attivato = true;
                JOptionPane.showMessageDialog(AttivaSoftwareCloud.this, "Software attivato: " + softwareName + "\nBribeLia verrà riavviato.");
                dispose();
            }

            @Override
            public void onKeyGeneratedError(String message) {
                // A failure leaves the dialog open with its fields filled, so the user can correct
                // them and press Attiva again.
                jTextMessaggi.append(message + "\n");
            }

            @Override
            public void onConsoleOutput(String text) {
                jTextMessaggi.append(text + "\n");
            }
        });
        att.activeSoftwareOnLine(codice, account, pass, msBridge.ChiaveUnivocaSistema);
    }

    /**
     * @return vero solo se il server licenze ha concesso la chiave
     */
    public boolean isAttivato() {
        return attivato;
    }
}
