/*
 * Reads the conditions (SE rows) and actions (Allora rows) of one event from the database, checks
 * the conditions on each call to Ascolta, and runs the actions when they hold. inizializza must
 * run before Ascolta: it fills the containers and the per-condition arrays, and registers this
 * object in the event list of every condition element and alias. The semaphore and synchronized
 * together keep inizializza and DeInizializza from overlapping. Ascolta combines conditions as OR
 * (TipoCondizione 0) or AND (1). Each action entry sets a value or an active state, then waits its
 * DopoAspetta delay, and the pass repeats as NumeroRipetizioniAllora says. GiaEseguito and the OR
 * signature stop the actions from running again while the same conditions keep holding.
 */
package garmefen.actions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import garmefen.Element25;
import garmefen.TipoElementi;

import libreriacpsoft.FunzioniVarie;

import bribelia.core.ContenitoreElementi;
import bribelia.core.ElementVariables;
import bribelia.core.Elemento_DB;

import elvovio.msBridge;
import elvovio.msUtility;

public class OggettoEvento25 {

    /**
     * @return the GiaEseguito
     */
    public boolean isGiaEseguito() {
        return GiaEseguito;
    }

    /**
     * Key that selects rows in both dettagli_elementi_se and dettagli_elementi_Allora; set once by
     * the constructor.
     */
    private long id_dettagli_elementi = 0;
    /**
     * Condition elements in posizione order; index i here matches index i of StatoSE, ValoreSE,
     * ConfrontoSE, StringaSE and ElementoDellAlias, so every Ascolta loop reads those arrays with
     * the same i.
     */
    private ContenitoreElementi ContenitoreSE;
    /**
     * Holds Elementi_Contenitore_Allora entries, which Ascolta casts back; a group row becomes one
     * entry per member of the group.
     */
    private ArrayList ContenitoreAllora;
    /**
     * Expected active state, used only when ValoreSE at the same index is -1.
     */
    private boolean[] StatoSE;
    /**
     * -1 turns the slot into an active-state check against StatoSE; any other value is the numeric
     * operand when no alias element is set.
     */
    private double[] ValoreSE;
    private String[] StringaSE;
    /**
     * Operator read from column sqllite and compared ignoring case: "" or "=", ">", "<", "!=",
     * "=s", "!=s"; any other text never matches, so that condition never counts as true.
     */
    private String[] ConfrontoSE;
    Element25 ElementoPadre;
    /**
     * Only set by the constructor; EseguiAzioni is assigned only in cases 0 and 1, so any other
     * value keeps the actions from ever running.
     */
    private int TipoCondizione = 0;
    private boolean EseguiAzioni, finiscimi = false;
    /**
     * True after a check that found the conditions met, whether the actions ran then or not; it
     * stops reruns until a check fails, the parent goes inactive, or azzera_cotatori_interni
     * clears it.
     */
    private boolean GiaEseguito = false;
    private boolean gira;
    /**
     * Per-condition element found from an s1 value starting with "@"; when set, numeric
     * comparisons use its numeric value instead of ValoreSE, and this event is also registered on
     * it.
     */
    private Element25[] ElementoDellAlias;
    /**
     * Repetition setting for the action list; -1 repeats while the parent element stays active.
     */
    protected int NumeroRipetizioniAllora = 0;
    /**
     * Single fair permit taken by inizializza and DeInizializza around their whole load or unload
     * sequence.
     */
    protected Semaphore semaforo;
    protected boolean in_esecuzione = false;
    /**
     * Request counter kept only through the synchronized add and remove methods below.
     */
    private long NumeroRichiesteGiri = 0;
    private RichiestaEvento suo_processo_Richiesta = null;
    private boolean loop_allora_in_corso = false;

    /**
     * @return the NumeroRichiesteGiri
     */
    public long getNumeroRichiesteGiri() {
        return NumeroRichiesteGiri;
    }

    /**
     * Synchronized so that increments from several threads are not lost; pairs with
     * RimuoviRichiesta.
     */
    public synchronized void AggiungiRichiesta() {
        this.NumeroRichiesteGiri++;
    }

    public synchronized void RimuoviRichiesta() {
        this.NumeroRichiesteGiri--;
        // Extra removals clamp the count at zero: from 0 a remove gives -1, which is reset to 0.
        if (this.NumeroRichiesteGiri < 0) {
            this.NumeroRichiesteGiri = 0;
        }

    }

    /**
     * @param GiaEseguito the GiaEseguito to set
     */
    public void setGiaEseguito(boolean GiaEseguito) {
        this.GiaEseguito = GiaEseguito;
    }

    /**
     * @return the suo_processo_Richiesta
     */
    public synchronized RichiestaEvento getSuo_processo_Richiesta() {
        return suo_processo_Richiesta;
    }

    /**
     * @param suo_processo_Richiesta the suo_processo_Richiesta to set
     */
    public void setSuo_processo_Richiesta(RichiestaEvento suo_processo_Richiesta) {
        this.suo_processo_Richiesta = suo_processo_Richiesta;
    }

    /**
     * @return the in_esecuzione
     */
    public boolean isIn_esecuzione() {
        return in_esecuzione;
    }

    /**
     * Containers start empty and the condition arrays stay null until inizializza loads them, so
     * Ascolta and the Expression and Action helpers need inizializza to have run first.
     */
    public OggettoEvento25(Element25 ElementoPadre, long id_dettagli_Elementi,
            int tipocondizione) {
        this.ElementoPadre = ElementoPadre;
        this.id_dettagli_elementi = id_dettagli_Elementi;
        this.TipoCondizione = tipocondizione;
        ContenitoreAllora = new ContenitoreElementi();
        ContenitoreSE = new ContenitoreElementi();
        semaforo = new Semaphore(1, true);

    }

    public Element25 getElementoPadre() {
        return ElementoPadre;
    }

    public synchronized void inizializza() {

        try {
            // ATTENDO L'ALTRO THREAD QUANDO VIENE INIZIALIZZATO.
            semaforo.acquire();
            // Conditions load first because the expression and action steps walk ContenitoreSE and
            // ElementoDellAlias, which exist only after this call.
            CaricaContenitoreSE();
            CaricaContenitoreAllora();
            // Any exception in the load steps is logged, later steps are skipped, and the finally
            // block still releases the permit.
            InizializzaExpression();
            Inizializza_Action();
        } catch (InterruptedException ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            semaforo.release();
        }

    }

    public synchronized void DeInizializza() {
        try {
            // Undoes the two registration steps of inizializza in the same order; the loaded
            // containers and arrays are kept.
            semaforo.acquire();
            // rimuovo la formula ed espressione dove sono stati caricati
            DeInizializzaExpression();
            DeInizializza_Action();
        } catch (InterruptedException ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            semaforo.release();
        }

    }

    /**
     * For each Expression-type element among the conditions, and then among the alias elements,
     * asks its expression to load into its related elements; null slots are skipped.
     */
    private void InizializzaExpression() {
        Element25 mom;
        for (int i = 0; i < ContenitoreSE.size(); i++) {
            mom = ContenitoreSE.get(i);
            if (mom != null) {
                // se è un elemento espressione chiedo di caricare le sue formule
                // dentro

                if (mom.getTipoElemento() == TipoElementi.Expression) {
                    mom.getEspressioni_Elemento().Carica_Espressione_In_Elementi_Relazionati();
                }
            }
        }
        // carico anche le espressioni degli elementi alias
        for (Element25 ele : ElementoDellAlias) {
            if (ele != null) {
                if (ele.getTipoElemento() == TipoElementi.Expression) {
                    ele.getEspressioni_Elemento().Carica_Espressione_In_Elementi_Relazionati();
                }
            }
        }
    }

    /**
     * Mirror of InizializzaExpression: the same Expression-type elements, conditions first and
     * then aliases, remove their expressions from related elements.
     */
    private void DeInizializzaExpression() {
        Element25 mom;
        for (int i = 0; i < ContenitoreSE.size(); i++) {
            mom = ContenitoreSE.get(i);
            if (mom != null) {
                // se è un elemento espressione chiedo di de_caricare le sue
                // formule dentro
                if (mom.getTipoElemento() == TipoElementi.Expression) {
                    mom.getEspressioni_Elemento().Rimuovi_Espressione_In_Elementi_Relazionati();
                }
            }
        }

        // rimuovo anche le espressioni degli elementi alias
        for (Element25 ele : ElementoDellAlias) {
            if (ele != null) {
                if (ele.getTipoElemento() == TipoElementi.Expression) {
                    ele.getEspressioni_Elemento().Rimuovi_Espressione_In_Elementi_Relazionati();
                }
            }
        }

    }

    /**
     * Adds this event to the to-run list of each non-null condition element and of the alias at
     * the same index, so a change to either element can reach this event.
     */
    private void Inizializza_Action() {
        Element25 mom;
        // carico in ogni elemento che fa parte della condizione se anche l'evento di
        // azione
        for (int i = 0; i < ContenitoreSE.size(); i++) {
            mom = ContenitoreSE.get(i);
            if (mom != null) {
                // aggiungero a questo elemento questo evento
                mom.getContenitore_Eventi_Da_Eseguire().add(this);
                // An alias is registered only when its condition element is non-null, because this
                // check sits inside the null test of mom.
                if (ElementoDellAlias[i] != null) {
                    //aggiungo questo evento sull'elemento alias
                    ElementoDellAlias[i].getContenitore_Eventi_Da_Eseguire().add(this);
                }
            }
        }
    }

    /**
     * Removes this event from the same lists Inizializza_Action added it to, with the same null
     * rules.
     */
    private void DeInizializza_Action() {
        Element25 mom;
        // rimuovo qui l'evento action dagli elementi in eseguire
        for (int i = 0; i < ContenitoreSE.size(); i++) {
            mom = ContenitoreSE.get(i);
            if (mom != null) {
                mom.getContenitore_Eventi_Da_Eseguire().remove(this);
                if (ElementoDellAlias[i] != null) {
                    ElementoDellAlias[i].getContenitore_Eventi_Da_Eseguire().remove(this);
                }
            }
        }
    }

    long tempo = 0;
    // condizioni verificate all'ultimo controllo: le azioni si rieseguono solo se cambiano
    String num_vecchia_verifica_or = "";

    /**
     * Clearing both the OR signature and GiaEseguito lets the next Ascolta run the actions even if
     * the same conditions still hold.
     */
    public void azzera_cotatori_interni() {
        num_vecchia_verifica_or = "";
        GiaEseguito = false;
    }

    /**
     * Evaluates all conditions, then runs the action list when they hold and GiaEseguito is false;
     * all exceptions are caught and logged, so a failure never reaches the caller.
     */
    public void Ascolta() {
        // TipoCondizione 0: basta una condizione vera (OR), 1: tutte le condizioni vere (AND)
        long inizioT = 0;
        try {
            // An inactive parent resets GiaEseguito, so the actions can run again once the parent
            // is reactivated and the conditions hold.
            if (!ElementoPadre.isAttivo()) {
                // se non è attivo non ne tengo conto
                GiaEseguito = false;
                return;
            }
            switch (TipoCondizione) {
                case 0: {
                    // almeno una condizione vera (OR)

                    EseguiAzioni = false;
                    // Signature of the conditions that hold: one "-id-value" piece per true
                    // condition in container order, e.g. a state condition on element 5 expecting
                    // true and a numeric one on element 9 equal to 3.0 give "-5-true-9-3.0".
                    String num_or = "";
                    for (int i = 0; i < ContenitoreSE.size(); i++) {
                        Element25 mom = ContenitoreSE.get(i);
                        if (mom != null) {
                            ElementVariables varEle = mom.getVariabiliElemento();
                            // State check: true when the element's active flag equals the stored
                            // StatoSE, whether that is true or false.
                            if (ValoreSE[i] == -1) {
                                if (mom.isAttivo() == StatoSE[i]) {
                                    num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + StatoSE[i];
                                }
                            } else {
                                // Empty operator means equality; doubles are compared exactly, so
                                // 2.9999 does not equal 3.0.
                                if (ConfrontoSE[i].equalsIgnoreCase("") || ConfrontoSE[i].equalsIgnoreCase("=")) {
                                    if (ElementoDellAlias[i] != null) {
                                        if (varEle.getNumericValue() == ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                            num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + ElementoDellAlias[i].getVariabiliElemento().getNumericValue();
                                        }
                                    } else {
                                        if (varEle.getNumericValue() == ValoreSE[i]) {
                                            num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + ValoreSE[i];
                                        }
                                    }
                                }
                                // A separate if after the equality test; because the operator
                                // strings differ, at most one branch matches per slot.
                                if (ConfrontoSE[i].equalsIgnoreCase(">")) {

                                    if (ElementoDellAlias[i] != null) {
                                        if (varEle.getNumericValue() > ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                            num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + ElementoDellAlias[i].getVariabiliElemento().getNumericValue();
                                        }
                                    } else {
                                        if (varEle.getNumericValue() > ValoreSE[i]) {
                                            num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + ValoreSE[i];
                                        }
                                    }
                                } else if (ConfrontoSE[i].equalsIgnoreCase("<")) {

                                    if (ElementoDellAlias[i] != null) {
                                        if (varEle.getNumericValue() < ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                            num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + ElementoDellAlias[i].getVariabiliElemento().getNumericValue();
                                        }
                                    } else {
                                        if (varEle.getNumericValue() < ValoreSE[i]) {
                                            num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + ValoreSE[i];
                                        }
                                    }
                                } else if (ConfrontoSE[i].equalsIgnoreCase("!=")) {

                                    if (ElementoDellAlias[i] != null) {
                                        if (varEle.getNumericValue() != ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                            num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + ElementoDellAlias[i].getVariabiliElemento().getNumericValue();
                                        }
                                    } else {
                                        if (varEle.getNumericValue() != ValoreSE[i]) {
                                            num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + ValoreSE[i];
                                        }
                                    }
                                } else if (ConfrontoSE[i].equalsIgnoreCase("=s")) {
                                    // String comparisons ignore case and always use StringaSE,
                                    // never the alias element.
                                    if (varEle.getStringValue().equalsIgnoreCase(StringaSE[i])) {
                                        num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + StringaSE[i];
                                    }
                                } else if (ConfrontoSE[i].equalsIgnoreCase("!=s")) {
                                    if (!varEle.getStringValue().equalsIgnoreCase(StringaSE[i])) {
                                        num_or += "-" + mom.getId_Lista_elementi_gruppo() + "-" + StringaSE[i];
                                    }
                                }
                            }

                        }
                    }

                    // No true condition clears the stored signature, so the next true set fires; a
                    // new signature fires and is stored; the same signature leaves EseguiAzioni
                    // false, which also clears GiaEseguito below. Example: "-5-true" then
                    // "-5-true-9-2.0" fires again because the set grew.
                    if (num_or.isEmpty()) {
                        num_vecchia_verifica_or = "";
                    } else if (!num_or.equalsIgnoreCase(this.num_vecchia_verifica_or)) {
                        EseguiAzioni = true;
                        this.num_vecchia_verifica_or = num_or;
                    }

                    break;
                }
                case 1: {
                    // tutte le condizioni vere (AND)
                    EseguiAzioni = false;
                    // Counts the conditions that hold; null slots log a message and never count.
                    int NumerocondizioniRoseA = 0;
                    for (int i = 0; i < ContenitoreSE.size(); i++) {
                        Element25 mom = ContenitoreSE.get(i);

                        if (mom != null) {
                            ElementVariables varEle = mom.getVariabiliElemento();
                            if (ValoreSE[i] == -1) {
                                if (mom.isAttivo() == StatoSE[i]) {
                                    NumerocondizioniRoseA++;

                                }
                            } else {
                                if (ConfrontoSE[i].equalsIgnoreCase("") || ConfrontoSE[i].equalsIgnoreCase("=")) {
                                    if (ElementoDellAlias[i] != null) {
                                        if (varEle.getNumericValue() == ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                            NumerocondizioniRoseA++;
                                        }
                                    } else {
                                        if (varEle.getNumericValue() == ValoreSE[i]) {
                                            NumerocondizioniRoseA++;
                                        }
                                    }
                                } else if (ConfrontoSE[i].equalsIgnoreCase(">")) {
                                    if (ElementoDellAlias[i] != null) {
                                        if (varEle.getNumericValue() > ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                            NumerocondizioniRoseA++;
                                        }
                                    } else {
                                        if (varEle.getNumericValue() > ValoreSE[i]) {
                                            NumerocondizioniRoseA++;
                                        }
                                    }

                                } else if (ConfrontoSE[i].equalsIgnoreCase("<")) {
                                    if (ElementoDellAlias[i] != null) {
                                        if (varEle.getNumericValue() < ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                            NumerocondizioniRoseA++;
                                        }
                                    } else {
                                        if (varEle.getNumericValue() < ValoreSE[i]) {
                                            NumerocondizioniRoseA++;
                                        }
                                    }

                                } else if (ConfrontoSE[i].equalsIgnoreCase("!=")) {
                                    if (ElementoDellAlias[i] != null) {
                                        if (varEle.getNumericValue() != ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                            NumerocondizioniRoseA++;
                                        }
                                    } else {
                                        if (varEle.getNumericValue() != ValoreSE[i]) {
                                            NumerocondizioniRoseA++;
                                        }
                                    }

                                } else if (ConfrontoSE[i].equalsIgnoreCase("=s")) {
                                    if (varEle.getStringValue().equalsIgnoreCase(StringaSE[i])) {
                                        NumerocondizioniRoseA++;
                                    }
                                } else if (ConfrontoSE[i].equalsIgnoreCase("!=s")) {
                                    if (!varEle.getStringValue().equalsIgnoreCase(StringaSE[i])) {
                                        NumerocondizioniRoseA++;
                                    }
                                }
                            }

                        } else {
                            // l'elemento è stato cancellato o eliminato per errore
                            // non faccio niente
                            msUtility.ScriviLog("L'elemento AZIONE ->" + this.ElementoPadre.getEtichettaElemento()
                                    + "<- fa riferiemto ad elementi inesistenti");
                        }

                    }

                    // Every slot must hold: one null condition element out of 3 caps the count at
                    // 2, so the actions cannot run; an empty ContenitoreSE gives 0 == 0, so AND
                    // fires whenever GiaEseguito is false.
                    if (NumerocondizioniRoseA == ContenitoreSE.size()) {
                        EseguiAzioni = true;
                    }

                    break;
                }
                default:
                    break;
            }

            // Once the actions have run, GiaEseguito stays true while the conditions keep holding,
            // so they run once per period in which the conditions hold.
            if (EseguiAzioni) {
                // le condizioni sono verificate
                if (!GiaEseguito) {
                    // controllo se devo loopare
                    int giro = 0;
                    boolean girasempre = true;
                    int SommaDopoAspetta = 0;
                    // Each pass runs the whole action list in order; the global FermaTuttiThread
                    // flag ends the loop at the next pass check.
                    while (girasempre && (!elvovio.msBridge.FermaTuttiThread)) {
                        for (int i = 0; i < ContenitoreAllora.size(); i++) {
                            Elementi_Contenitore_Allora el_allora = (Elementi_Contenitore_Allora) ContenitoreAllora.get(i);
                            Element25 momEl = el_allora.getElementoDaImpostare();
                            ElementVariables varEle = momEl != null ? momEl.getVariabiliElemento() : null;
                            if (momEl != null) {

                                // A non-empty type picks a value operation: "=n" sets the number,
                                // "=s" sets the string, "++n" adds and "--n" subtracts the numeric
                                // value (10 with "++n" and 2.5 gives 12.5), and "xor" flips the
                                // active state; unknown text changes nothing.
                                if ((el_allora.getTipoImpostaAllora() != null) && (!el_allora.getTipoImpostaAllora().isEmpty())) {
                                    if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("=n")) {
                                        varEle.setNumericValue(el_allora.getValoreNumericoDoubleDaImpostare());
                                    } else if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("=s")) {
                                        varEle.setStringValue(el_allora.getValoreStringaDaImpostare());
                                    } else if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("++n")) {
                                        varEle.setNumericValue((varEle.getNumericValue() + el_allora.getValoreNumericoDoubleDaImpostare()));
                                    } else if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("--n")) {
                                        varEle.setNumericValue((varEle.getNumericValue() - el_allora.getValoreNumericoDoubleDaImpostare()));
                                    } else if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("xor")) {
                                        if (momEl.isAttivo()) {
                                            // setAttivo is retried until it returns true; only
                                            // FermaTuttiThread breaks out early.
                                            while (!momEl.setAttivo(false)) {
                                                if (elvovio.msBridge.FermaTuttiThread) {
                                                    break;
                                                }
                                            }
                                        } else {
                                            while (!momEl.setAttivo(true)) {
                                                if (elvovio.msBridge.FermaTuttiThread) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // With no type, b1 (Cambia_Stato) flips the active state;
                                    // otherwise the state is set to the value from
                                    // Elemento_Da_Attivare_Attiva.
                                    if (el_allora.isCambia_Stato()) {
                                        if (momEl.isAttivo()) {
                                            while (!momEl.setAttivo(false)) {
                                                if (elvovio.msBridge.FermaTuttiThread) {
                                                    break;
                                                }
                                            }
                                        } else {
                                            while (!momEl.setAttivo(true)) {
                                                if (elvovio.msBridge.FermaTuttiThread) {
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        while (!momEl.setAttivo(el_allora.isStatoAllora())) {
                                            if (elvovio.msBridge.FermaTuttiThread) {
                                                break;
                                            }
                                        }
                                    }
                                    momEl.SbloccaElemento();
                                }
                                momEl.SbloccaElemento();
                            } else {
                                // l'elemento è stato cancellato o eliminato per errore
                                // non faccio niente
                                msUtility.ScriviLog("L'elemento AZIONE ->" + this.ElementoPadre.getEtichettaElemento()
                                        + "<- fa riferiemto ad elementi inesistenti");
                            }
                            // pausa dopo l'elemento appena lavorato
                            inizioT = Calendar.getInstance().getTimeInMillis();
                            // Deadline is the current time plus DopoAspetta milliseconds; zero or
                            // a negative value skips the wait.
                            inizioT += el_allora.getDopoAspetta();
                            while (inizioT > Calendar.getInstance().getTimeInMillis()) {
                                if (elvovio.msBridge.FermaTuttiThread) {
                                    break;
                                }
                                // Sleeping 1 ms between checks lets FermaTuttiThread end a long
                                // wait, e.g. 500 ms, almost at once.
                                Thread.sleep(1);
                            }
                            // The total keeps growing over all passes and only decides whether a
                            // -1 loop needs its own CPU pause.
                            SommaDopoAspetta += el_allora.getDopoAspetta();
                        }
                        giro++;
                        // With n >= 0 the loop stops once giro > n, so 0 gives one pass and 2
                        // gives three; with -1 it continues while the parent element stays active.
                        if (NumeroRipetizioniAllora > -1) {
                            if (giro > NumeroRipetizioniAllora) {
                                girasempre = false;
                            }

                        } else {
                            girasempre = ElementoPadre.isAttivo();
                            // A -1 loop whose entries have no waits sleeps msBridge.UsoCPU ms
                            // after each pass, so it does not spin without pause.
                            if (SommaDopoAspetta == 0) {
                                // PAUSA AL CPU
                                Thread.sleep(msBridge.UsoCPU);
                            }

                        }

                    }
                }
                // Set even when the loop was skipped because GiaEseguito was already true.
                GiaEseguito = true;
            } else {
                GiaEseguito = false;
            }

        } catch (InterruptedException ex) {
            // An interrupt during a wait lands here and leaves GiaEseguito unchanged for that
            // call.
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads condition rows in posizione order; arrays are sized from a separate row count on the
     * same filter, so they can hold every element that gets added.
     */
    private void CaricaContenitoreSE() {
        Statement lettore = null;
        ResultSet rs = null;
        try {
            lettore = msBridge.cnn_GeneraleAzioni.createStatement();
            // The id is a long turned into text, so the query holds only digits and an optional
            // sign.
            rs = lettore.executeQuery("Select * from dettagli_elementi_se where id_dettagli_elementi="
                    + String.valueOf(id_dettagli_elementi) + " order by posizione");
            int totSe = 0;
            totSe = (int) FunzioniVarie.RestNumeroRecordSQL(msBridge.cnn_GeneraleAzioni,
                    "dettagli_elementi_se where id_dettagli_elementi="
                    + String.valueOf(id_dettagli_elementi));
            StatoSE = new boolean[totSe];
            ValoreSE = new double[totSe];
            ConfrontoSE = new String[totSe];
            StringaSE = new String[totSe];
            ElementoDellAlias = new Element25[totSe];
            int c = 0;
            while (rs.next()) {
                try {
                    if (rs.getString("id_elemento_se") != null) {
                        msBridge.ContenitoreGlobaleElementiV25.getElemento(rs.getLong("id_elemento_se"),
                                rs.getString("Formula"));
                        // The element is added even when the lookup returns null, which keeps its
                        // index aligned with the arrays; Ascolta then treats that slot as missing.
                        ContenitoreSE.add(msBridge.ContenitoreGlobaleElementiV25.getElemento(rs.getLong("id_elemento_se"),
                                rs.getString("Formula")));
                        StatoSE[c] = rs.getBoolean("Elemento_Se_Attivo");
                        // s2 is parsed as a double, e.g. "2.5" gives 2.5; null or non-numeric text
                        // falls back to the integer column ValoreElementoSe, and -1 from either
                        // source makes the slot a state check.
                        if (rs.getString("s2") != null) {
                            try {
                                ValoreSE[c] = Double.valueOf(rs.getString("s2"));
                            } catch (Exception e) {
                                // se non è un numero usiamo il vecchio campo
                                ValoreSE[c] = rs.getInt("ValoreElementoSe");
                            }

                        } else {
                            ValoreSE[c] = rs.getInt("ValoreElementoSe");
                        }

                        ConfrontoSE[c] = rs.getString("sqllite");
                        StringaSE[c] = rs.getString("s1");
                        // A null s1 leaves the alias slot at its default null, and a non-"@" value
                        // leaves it null explicitly; s1 stays as the operand for "=s" and "!=s".
                        if (StringaSE[c] != null) {
                            if (StringaSE[c].startsWith("@")) {
                                // si riferisce ad un elemento come comparazione
                                ElementoDellAlias[c] = msBridge.ContenitoreGlobaleElementiV25.getElementoDaAlias(StringaSE[c]);
                            } else {
                                ElementoDellAlias[c] = null;
                            }
                        }
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
                }
                // gli array seguono gli indici di ContenitoreSE: una riga senza elemento non vi entra
                c = ContenitoreSE.size();

            }
        } catch (SQLException ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Runs after both a full read and an SQL failure, closing whichever of the two objects was
        // opened.
        try {
            if (rs != null) {
                rs.close();
            }
            if (lettore != null) {
                lettore.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the action list: a Group-type element expands into one entry per member from
     * getElementiGruppo, every entry built from the same row settings; other elements give one
     * entry, and a null lookup or null id adds nothing.
     */
    private void CaricaContenitoreAllora() {
        try {
            Statement lettore = msBridge.cnn_GeneraleAzioni.createStatement();
            ResultSet rs = lettore.executeQuery("Select * from dettagli_elementi_Allora where id_dettagli_elementi="
                    + String.valueOf(id_dettagli_elementi) + " order by posizione");
            int totSe = 0;
            int c = 0;
            while (rs.next()) {
                try {
                    if (rs.getString("id_elemento_Da_Attivare") != null) {
                        Element25 el_leto = msBridge.ContenitoreGlobaleElementiV25.getElemento(rs.getLong("id_elemento_Da_Attivare"),
                                rs.getString("Formula"));

                        if (el_leto != null) {
                            // An exception partway through a group row leaves the entries already
                            // added for that row in the list; the catch below only logs it.
                            if (el_leto.getTipoElemento() == TipoElementi.Gruppo) {
                                ArrayList arr;
                                Elementi_Contenitore_Allora el_allora;
                                Element25 elemento_del_Gruppo;
                                // se è del tipo gruppo devo eseguire su tutti gli elementi del
                                // gruppo
                                arr = getElementiGruppo(el_leto.getId_Lista_elementi_gruppo());

                                for (int l = 0; l < arr.size(); l++) {
                                    elemento_del_Gruppo = (Element25) arr.get(l);
                                    el_allora = new Elementi_Contenitore_Allora();
                                    el_allora.setElementoDaImpostare(elemento_del_Gruppo);
                                    el_allora.setStatoAllora(rs.getBoolean("Elemento_Da_Attivare_Attiva"));
                                    el_allora.setDopoAspetta(rs.getInt("DopoAspetta"));
                                    el_allora.setCambia_Stato(rs.getBoolean("b1"));
                                    el_allora.setTipoImpostaAllora(rs.getString("sqllite"));
                                    // Same fallback as the conditions: s2 parsed as a double,
                                    // otherwise the long column n3, e.g. s2 "abc" with n3 4 gives
                                    // 4.0.
                                    if (rs.getString("s2") != null) {
                                        try {
                                            el_allora.setValoreNumericoDoubleDaImpostare(Double.valueOf(rs.getString("s2")));
                                        } catch (Exception e) {
                                            // se non è un numero usiamo il vecchio campo
                                            el_allora.setValoreNumericoDoubleDaImpostare(rs.getLong("n3"));
                                        }

                                    } else {
                                        el_allora.setValoreNumericoDoubleDaImpostare(rs.getLong("n3"));

                                    }

                                    el_allora.setValoreStringaDaImpostare(rs.getString("s1"));
                                    this.ContenitoreAllora.add(el_allora);
                                }

                            } else {
                                // se non è gruppo.
                                Elementi_Contenitore_Allora el_allora;
                                el_allora = new Elementi_Contenitore_Allora();
                                el_allora.setElementoDaImpostare(el_leto);
                                el_allora.setStatoAllora(rs.getBoolean("Elemento_Da_Attivare_Attiva"));
                                el_allora.setDopoAspetta(rs.getInt("DopoAspetta"));
                                el_allora.setCambia_Stato(rs.getBoolean("b1"));
                                el_allora.setTipoImpostaAllora(rs.getString("sqllite"));
                                if (rs.getString("s2") != null) {
                                    try {
                                        el_allora.setValoreNumericoDoubleDaImpostare(Double.valueOf(rs.getString("s2")));
                                    } catch (Exception e) {
                                        // se non è un numero usiamo il vecchio campo
                                        el_allora.setValoreNumericoDoubleDaImpostare(rs.getLong("n3"));
                                    }
                                } else {
                                    el_allora.setValoreNumericoDoubleDaImpostare(rs.getLong("n3"));
                                }
                                el_allora.setValoreStringaDaImpostare(rs.getString("s1"));
                                this.ContenitoreAllora.add(el_allora);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
                }

                c++;
            }
            rs.close();
            lettore.close();
        } catch (SQLException ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Finds group members by path: every Lista_Elementi_Gruppo row whose CampoTestoR starts with
     * the group's path, through the separate cnn_GeneraleTemp connection.
     */
    public ArrayList getElementiGruppo(long id_elemento) {
        ArrayList elementi_DaRestituire = new ArrayList();
        PreparedStatement lettore;
        Elemento_DB el_db = new Elemento_DB(id_elemento);

        ResultSet rs;
        try {
            // The path is bound as a parameter with "%" added, so LIKE matches any text that
            // starts with it; "%" or "_" inside the path also act as wildcards.
            String percorso = Elemento_DB.getPercorsoElementoDBSync(el_db);
            lettore = msBridge.cnn_GeneraleTemp.prepareStatement("Select * from Lista_Elementi_Gruppo WHERE CampoTestoR LIKE ?");
            lettore.setString(1, percorso + "%");
            rs = lettore.executeQuery();

            while (rs.next()) {
                // Lookups are added as returned, with an empty formula, so a null result gives an
                // action entry with no element, which Ascolta logs.
                elementi_DaRestituire.add(msBridge.ContenitoreGlobaleElementiV25.getElemento(rs.getLong("id_Lista_Elementi_Gruppo"), ""));
            }

            rs.close();
            lettore.close();
        } catch (SQLException ex) {
            // On any failure the list gathered so far is returned, which may be empty; callers get
            // no error.
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(OggettoEvento25.class.getName()).log(Level.SEVERE, null, ex);
        }
        return elementi_DaRestituire;
    }

    // con -1 le azioni si ripetono finché l'elemento padre resta attivo
    public void setNumRipetizioniAllora(int aInt) {
        // Read at the end of every pass in Ascolta, so a change made here also applies to a loop
        // already running.
        this.NumeroRipetizioniAllora = aInt;
    }

}
