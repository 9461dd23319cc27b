/*
 * Provides a dialog that shows only a save/cancel bar and passes the choice to the
 * InputOutputOtherValue of the current physical_IO, together with the Element25 given to the
 * constructor. The listener reads physical_IO only when a button is pressed, so setPhysical_IO
 * must be called before either button is used. Both choices hide the dialog rather than dispose
 * it.
 */
package garmefen.form.card;

import io.InputOutputOtherValue;
import io.InputOutputValue;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import garmefen.Element25;

import libreriacpsoft.Dialog.EventiGruppoSalvaEsci;

/**
 * Generic Other Value Panel 
 */
public class IOOtherValueCard extends JDialog {
       
    /**
     * Null until setPhysical_IO is called. The save/cancel listener dereferences it on every
     * press.
     */
    InputOutputValue physical_IO = null;
    
    JDialog finestra =  null;
    
    Element25 element;

    public InputOutputValue getPhysical_IO() {
        return physical_IO;
    }

    public void setPhysical_IO(InputOutputValue physical_IO) {
        this.physical_IO = physical_IO;
    }

    public IOOtherValueCard(Element25 element) {
        finestra=this;
        initComponents();
        this.element=element;
        initSaveCancel();
    }
    
    private void initSaveCancel() {
        finestra=this;
        gruppoSalvaEsci1.AggiungiEventoGruppoSE(new EventiGruppoSalvaEsci() {
            @Override
            public void QuandoSiSalva(int tastoSelezionato) 
            {
                // Looked up at press time; if it is null, the button only hides the dialog.
                InputOutputOtherValue other=physical_IO.getOtherValue();
                
                // Value 0 saves the properties; every other value is handled as cancel.
                if (tastoSelezionato==0)
                {
                    if (other!=null)
                        other.onPropertySave(element);
                    finestra.setVisible(false);
                }
                else
                {
                    if (other!=null)
                        other.onPropertyCancel(element);
                    finestra.setVisible(false);
                }
            }
        });
    }

    
    private void initComponents() {

        gruppoSalvaEsci1 = new libreriacpsoft.Dialog.GruppoSalvaEsci();

        // The window's close button does nothing, so only the save/cancel bar can close the
        // dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        getContentPane().add(gruppoSalvaEsci1, BorderLayout.SOUTH);

        pack();
    }

    // Variables declaration - do not modify                     

    private libreriacpsoft.Dialog.GruppoSalvaEsci gruppoSalvaEsci1;
    // End of variables declaration                   
}
