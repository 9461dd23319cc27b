/*
 * Decides whether the user may act on an element by checking its advanced properties. Unprotected
 * elements pass at once, and protected ones get a modal password dialog. The method returns true
 * when the entry is accepted and false when the user cancels.
 */
package garmefen.properties;

import garmefen.Element25;

import libreriacpsoft.Dialog.cpSolo_Password;
import libreriacpsoft.FunzioniVarie;

import elvovio.msUtility;

public class verifica_proprieta {

    // se l'elemento è protetto chiede la password finché non è corretta
    // o l'utente annulla
    public static boolean verifica_password_elemento (Element25 elemento) {
        // Stays false when the loop ends through cancellation, so cancelling always denies access.
        boolean rest=false;
        
       if (elemento.getOggettoProprietaAvanzate().isElement_protection()) {
           // Controlla la password
        cpSolo_Password pw=new cpSolo_Password();
        FunzioniVarie.CentraFinestra(pw);
        pw.setTitolo("Inserire la password di questo Elemento");
        pw.setModal(true);
        
        // The loop exits either by break on acceptance or once the dialog reports cancellation. A
        // wrong or refused entry shows a message and reopens the same dialog instance.
        while (!pw.isOperazione_annullata()) {
          pw.setVisible(true);
        if (!pw.isOperazione_annullata()) {
            if (!pw.isPw_vuota()) {
            // The entry is converted with String.valueOf and compared with equals, so the match is
            // exact and case-sensitive.
            if (String.valueOf(pw.getPassword()).equals(elemento.getOggettoProprietaAvanzate().getEdit_element_password()))  {
                rest=true;
                break;
            } else {
                msUtility.MessageBoxShow(null,"Password errata!!!");
            }
            } else {
                // controlla se la password dell'elemento è vuota
                if (elemento.getOggettoProprietaAvanzate().getEdit_element_password().isEmpty()) {
                    rest=true;
                    break;
                } else {
                    msUtility.MessageBoxShow(null,"La Password non è nulla!!!");
                }
            }
        }
        }
       } else {
           // non ha la password
           rest=true;
       }
       return rest;
    }
    
}
