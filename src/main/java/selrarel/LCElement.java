package selrarel;

import io.InputOutputValue;

import java.awt.Dimension;
import java.awt.Image;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import elvovio.msBridge;

import util.ClassToDB;

/**
 * Elemento per definizione generale per poter lavorare con LatoClientIMP Ver.3
 *
 * deve essere costruito ed inizializzato dal costruttore
 * implementa classi fondamentali per input handling
 *
 */
public abstract class LCElement
{

    /**
     * Descrizione dell'elemento
     */
    private String description;

    /**
     * Label per UI ed identificazione di base
     */
    private String label;

    //**************************************************************************
    // PARAMETRI OTTIMIZZATI richiesti da LatoClient (NON USARE PER ALTRO!)
    //**************************************************************************
    /**
     * Parametri ottimizzati per l'utilizzo con gli eventi di lcimp.
     * Da usare con max accortezza.
     */
    private LCOtherValues otherValues = new LCOtherValues();  //un set di valori aggiuntivi opzionali richiesti da LatoClientIMP

    //**************************************************************************
    // Proprietà generali dell'elemento/variabile
    //**************************************************************************
    /**
     * ID unico fonti configurato
     */
    private int elementID;

    /**
     * Indica se l'elemento è di input o output o entrambi.
     * Utilizzato per abilitare alcune caratteristiche.
     */
    private LCElementType type = LCElementType.NONE;  //di default l'elemento non ha il supporto per un input o output

    private int indexOfRealOUTPUT = -1; // Indice dell'elemento reale di output
    private int indexOfRealINPUT = -1; // Indice dell'elemento reale di input

    public int getIndexOfRealOUTPUT()
    {
        return indexOfRealOUTPUT;
    }

    public void setIndexOfRealOUTPUT(int indexOfRealOUTPUT)
    {
        this.indexOfRealOUTPUT = indexOfRealOUTPUT;
    }

    public int getIndexOfRealINPUT()
    {
        return indexOfRealINPUT;
    }

    public void setIndexOfRealINPUT(int indexOfRealINPUT)
    {
        this.indexOfRealINPUT = indexOfRealINPUT;
    }

    /**
     * Ritorna il tipo di elemento
     *
     * @return tipo dell'elemento
     */
    public LCElementType getType()
    {
        return type;
    }

    /**
     * setta il tipo dell'elemento input/output.
     *
     * @param type tipo dell'elemento
     */
    public void setType(LCElementType type)
    {
        this.type = type;
    }

    /**
     * Restituisce le dimensioni preferite per la finestra di edit (solo se ne usa una dedicata)
     *
     * @return Dimension preferita per la finestra di edit
     */
    public abstract Dimension getDimensionOfEditForm();

    /**
     * Restituisce l'immagine primaria (che rappresenta l'elemento sia come icona che come visualizzazione grafica)
     *
     * @return Restituisce l'immagine primaria del sistema
     */
    public abstract Image getImageA();

    /**
     * Restituisce l'immagine secondaria (che rappresenta l'elemento)
     *
     * @return Restituisce l'immagine secondaria del sistema
     */
    public abstract Image getImageB();

    //**************************************************************************
    //------------------------ EVENTI --------------------------------
    //**************************************************************************
    /**
     * Evento che verrà chiamato ogni qual volta un input viene modificato
     *
     * @param input valore d'insieme di tutti gli input dell'elemento logico
     * @return Da utilizzare per gestire il cambiamento di stato, aggiornamento
     * di visualizzazione, comportamento.
     */
    public abstract boolean onInputUpdate(InputOutputValue input);

    //--------------------------------------------------------------------------
    //     METODI BASE DI SUPPORTO PER LATOCLIENT IMP
    //--------------------------------------------------------------------------
    /**
     * Costruttore vuoto
     */
    public LCElement()
    {

    }

    /**
     * Costruttore con label e ID.
     *
     * @param label Label per l'identificazione dell'elemento da un punto di vista
     * dell'utente
     * @param elementID ID dell'elemento
     */
    public LCElement(String label, int elementID)
    {
        this.label = label;
        this.elementID = elementID;

    }

    /**
     * Restituisce l'ID configurato per l'elemento
     *
     * @return Intero dell'id dell'elemento
     */
    public int getElementID()
    {
        return elementID;
    }

    /**
     * Imposta l'ID configurato per l'elemento
     *
     * @param elementID Intero dell'id dell'elemento
     */
    public void setElementID(int elementID)
    {
        this.elementID = elementID;
    }

    /**
     * Restituisce la descrizione dell'elemento
     *
     * @return Stringa per descrizione interna dell'elemento
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Setta la descrizione dell'elemento
     *
     * @param description Stringa per descrizione interna dell'elemento
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Restituisce la label dell'elemento come viene visto dall'utente
     *
     * @return Label elemento
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Imposta la label dell'elemento come viene visto dall'utente
     *
     * @param label Label elemento
     */
    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Metodo da utilizzare con la massima accortezza per non influenzare altri thread/oggetti
     *
     * Utilizzabile per impostare valori o leggere il necessario.
     *
     * NOTA: Espone tutto l'oggetto, puoi fare danni!
     *
     * @return valore di {@link LCOtherValues} con i valori ottimizzati per
     * accesso/rilettura veloce
     */
    public abstract LCOtherValues getOtherValues();

    /**
     * Restituisce i valori di target interni in modalità sicura (a scapito di un rallentamento di poco conto). <b>Si consiglia
     * di utilizzare questo metodo quasi sempre.</b>
     *
     * @return valori di {@link LCOtherValues}
     */
    public final synchronized LCOtherValues getOtherValuesSync()
    {
        return getOtherValues();
    }

    /**
     * Settaggio rapido dell'oggetto di values
     *
     * @param otherValues valori da impostare
     */
    public void setOtherValues(LCOtherValues otherValues)
    {
        this.otherValues = otherValues;
    }

    //**************************************************************************
    //------------------------ ACTIVE PROPERTY --------------------------------
    //**************************************************************************
    /**
     * Se un elemento è settato come non attivo, non è da gestire
     *
     * @param actived Stato attivazione
     * @return Azione riuscita
     */
    public abstract boolean setActived(boolean actived);

    /**
     * Se un elemento è settato come non attivo, non è da gestire
     *
     * @param actived Stato attivazione
     * @return Azione riuscita
     */
    public synchronized boolean setActiveSync(boolean actived)
    {
        return setActived(actived); //if in extend class is override synch is not more valid.!
    }

    /**
     * Restituisce lo stato di attivazione dell'elemento
     *
     * @return stato di attivazione
     */
    public abstract boolean isActived();

    /**
     * Restituisce lo stato di attivazione dell'elemento
     *
     * @return stato di attivazione
     */
    public synchronized boolean isActivedSync()
    {
        return isActived();
    }

    /**
     * Permette di salvare nel DB di LCimp una particolare proprietà dell'elemento
     * editabile e salvabile tramite annotazioni.
     *
     * @param obj oggetto da salvare
     */
    public void savePropertyToDB(Object obj)
    {
        try
        {
            ClassToDB ctodb = ClassToDB.getNewInstance(msBridge.cnnLCimpDB);
            ctodb.setCustom_table_name("custom_element_prop", "custom_" + elementID);
            ctodb.SaveObjectFieldToDB(obj, true);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException ex)
        {
            Logger.getLogger(LCElement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Permette di caricare dal DB di LCimp una particolare proprietà
     *
     * @param objectToLoad oggetto da caricare
     */
    public void loadPropertyFromDB(Object objectToLoad)
    {
        try
        {
            ClassToDB ctodb = ClassToDB.getNewInstance(msBridge.cnnLCimpDB);
            ctodb.setCustom_table_name("custom_element_prop", "custom_" + elementID);
            ctodb.ReadObjectFieldFromDB(objectToLoad, false, true);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
        {
            Logger.getLogger(LCElement.class.getName()).log(Level.SEVERE, null, ex);

        }
    }

    /**
     * Permette di cancellare un elemento di valori dal DB di LCimp
     */
    public void deletePropertyFromDB()
    {
        try
        {
            ClassToDB ctodb = ClassToDB.getNewInstance(msBridge.cnnLCimpDB);
            ctodb.setCustom_table_name("custom_element_prop", "custom_" + elementID);
            ctodb.delete_object_Reference();
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException ex)
        {
            Logger.getLogger(LCElement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Restituisce il pannello di tipo {@link LCElementPanelEdit} deputato alla modifica delle proprietà dell'elemento.
     *
     * @return Il pannello per le proprietà dell'elemento
     */
    public abstract LCElementPanelEdit getJpanelForElementEdit(); // ritorna il pannello da usare per l'edit

}
