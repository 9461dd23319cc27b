/*
 * Runs one rule on its own thread. It reads the rule's conditions (SE rows) and actions (Allora
 * rows) from the database, then polls the conditions while the parent element stays active and
 * applies the actions when they hold. run calls CaricaContenitoreSE, CaricaContenitoreAllora and
 * then Ascolta, in that order, because Ascolta indexes the parallel arrays that
 * CaricaContenitoreSE sizes and fills. Conditions and actions point to live elements taken from
 * msBridge.ContenitoreGlobaleElementiV25, so reading and writing them shares state with the rest
 * of the program. Polling stops when the parent goes inactive, msBridge.FermaTuttiThread is set or
 * interrupt is called.
 */
package garmefen.actions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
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

public class OggettoEvento extends Thread {

    /**
     * Key shared by the SE and Allora rows in the database; both loaders filter their queries on
     * it.
     */
    private long id_dettagli_elementi = 0;
    /**
     * Condition elements in posizione order; the index of each entry lines up with the index of
     * the parallel arrays below.
     */
    private ContenitoreElementi ContenitoreSE;
    /**
     * Action entries in execution order, built by CaricaContenitoreAllora; a group target appears
     * here as one entry per member element.
     */
    private ArrayList ContenitoreAllora;
    /**
     * StatoSE, ValoreSE, StringaSE, ConfrontoSE and ElementoDellAlias are parallel arrays: index i
     * describes the condition element at index i of ContenitoreSE.
     */
    private boolean StatoSE[];
    /**
     * A value of -1 marks a state condition checked against StatoSE; any other value selects a
     * value comparison chosen by ConfrontoSE.
     */
    private int ValoreSE[];
    /**
     * ConfrontoSE holds the operator from the sqllite column: >, <, != and = for numbers, =s and
     * !=s for strings, with empty meaning =; StringaSE holds s1.
     */
    private String StringaSE[], ConfrontoSE[];
    Element25 ElementoPadre; //l'oggeto elemento
    /**
     * 0 evaluates the conditions as OR and 1 as AND; any other value matches no case, so
     * EseguiAzioni stays false and the actions never run.
     */
    private int TipoCondizione = 0;
    private boolean EseguiAzioni;
    /**
     * Volatile because interrupt sets it from another thread while Ascolta reads it in its loop
     * condition.
     */
    private volatile boolean finiscimi = false;
    /**
     * Edge trigger: true once the actions have run for the current true period of the condition,
     * so they do not repeat until the condition has been false at least once.
     */
    private boolean GiaEseguito = false;
    private boolean gira;
    /**
     * Holds the element named by an s1 value starting with @; when set, numeric comparisons use
     * that element's current value instead of ValoreSE.
     */
    private Element25 ElementoDellAlias[];
    /**
     * With a value N of 0 or more, the actions run N+1 times in a row each time they fire.
     */
    protected int NumeroRipetizioniAllora = 0; //se è -1 gira finché l'elemento padre è attivo

    /**
     * Sets finiscimi before interrupting, because Ascolta catches InterruptedException and keeps
     * looping; the flag is what makes the loop end.
     */
    public void interrupt() {
        this.finiscimi = true;
        super.interrupt();
    }

    /**
     * Registers the thread in msBridge.ContenitoreThread and names it after the parent's label;
     * nothing is loaded from the database until run starts.
     */
    public OggettoEvento(Element25 ElementoPadre, long id_dettagli_Elementi, int tipocondizione) {
        super();
        this.ElementoPadre = ElementoPadre;
        this.id_dettagli_elementi = id_dettagli_Elementi;
        this.TipoCondizione = tipocondizione;
        this.ContenitoreAllora = new ContenitoreElementi();
        this.ContenitoreSE = new ContenitoreElementi();
        msBridge.ContenitoreThread.add(this);
        this.setName(ElementoPadre.getEtichettaElemento());
    }

    @Override
    public void run() {
        // No Runnable was passed to the constructor, so super.run() does nothing here; the three
        // calls after it must stay in this order.
        super.run();

        this.CaricaContenitoreSE();
        this.CaricaContenitoreAllora();
        this.Ascolta();
    }

    /**
     * Lets each expression element among the conditions place its expression in its related
     * elements before polling begins; DeInizializzaExpression undoes this after the loop.
     */
    private void InizializzaExpression() {
        // per ogni elemento espressione (tipo 13) dei SE carico l'espressione negli elementi relazionati
        for (int i = 0; i < this.ContenitoreSE.size(); i++) {
            Element25 mom = this.ContenitoreSE.get(i);
            if (mom != null) {
                mom.getVariabiliElemento();
                if (mom.getTipoElemento() == TipoElementi.Expression) {
                    mom.getEspressioni_Elemento().Carica_Espressione_In_Elementi_Relazionati();
                }
            }
        }
    }

    /**
     * Mirror of InizializzaExpression, called once when the polling loop exits, so the related
     * elements no longer carry the expression of a rule that has stopped listening.
     */
    private void DeInizializzaExpression() {
        // per ogni elemento espressione (tipo 13) dei SE rimuovo l'espressione dagli elementi relazionati
        for (int i = 0; i < this.ContenitoreSE.size(); i++) {
            Element25 mom = this.ContenitoreSE.get(i);
            if (mom != null) {
                mom.getVariabiliElemento();
                if (mom.getTipoElemento() == TipoElementi.Expression) {
                    mom.getEspressioni_Elemento().Rimuovi_Espressione_In_Elementi_Relazionati();
                }
            }
        }
    }

    private void Ascolta() {
        this.InizializzaExpression();
        // Checked once per pass, so a stop takes effect only after the current evaluation and any
        // action sequence in progress have finished.
        while (this.ElementoPadre.isAttivo() && !msBridge.FermaTuttiThread && !this.finiscimi) {
            try {

                switch (TipoCondizione) {
                    // OR
                    case 0:
                        // OR: any single matching condition sets EseguiAzioni, and null elements
                        // are skipped without logging.
                        this.EseguiAzioni = false;

                        for (int i = 0; i < this.ContenitoreSE.size(); i++) {
                            Element25 mom = this.ContenitoreSE.get(i);
                            ElementVariables varEle = mom != null ? mom.getVariabiliElemento() : null;
                            if (mom != null) {
                                // State condition: matches when the element's active flag equals
                                // the stored StatoSE value, e.g. StatoSE false matches an inactive
                                // element.
                                if (ValoreSE[i] == -1) {
                                    if (mom.isAttivo() == StatoSE[i]) {
                                        this.EseguiAzioni = true;

                                    }
                                } else {
                                    // An empty or = operator goes to the numeric equality branch
                                    // below; any other operator not listed here matches nothing.
                                    if (!this.ConfrontoSE[i].equalsIgnoreCase("") && !this.ConfrontoSE[i].equalsIgnoreCase("=")) {
                                        // >
                                        if (this.ConfrontoSE[i].equalsIgnoreCase(">")) {
                                            // With an alias the right side is the alias element's
                                            // live value, so the condition follows another
                                            // element; without one the fixed integer ValoreSE[i]
                                            // is used, e.g. > with 20 matches 20.5 but not 20.
                                            if (ElementoDellAlias[i] != null) {
                                                if (varEle.getNumericValue() > ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                                    this.EseguiAzioni = true;
                                                }
                                            } else {
                                                if (varEle.getNumericValue() > ValoreSE[i]) {
                                                    this.EseguiAzioni = true;

                                                }
                                            }
                                        } // <
                                        else if (this.ConfrontoSE[i].equalsIgnoreCase("<")) {
                                            if (ElementoDellAlias[i] != null) {
                                                if (varEle.getNumericValue() < ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                                    this.EseguiAzioni = true;
                                                }
                                            } else {
                                                if (varEle.getNumericValue() < ValoreSE[i]) {
                                                    this.EseguiAzioni = true;

                                                }
                                            }

                                        } else if (this.ConfrontoSE[i].equalsIgnoreCase("!=")) {
                                            if (ElementoDellAlias[i] != null) {
                                                if (varEle.getNumericValue() != ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                                    this.EseguiAzioni = true;
                                                }
                                            } else {
                                                if (varEle.getNumericValue() != ValoreSE[i]) {
                                                    this.EseguiAzioni = true;

                                                }
                                            }

                                        } else if (this.ConfrontoSE[i].equalsIgnoreCase("=s")) {
                                            // String comparisons ignore case and compare against
                                            // StringaSE as written; the alias element is not used
                                            // here.
                                            if (varEle.getStringValue().equalsIgnoreCase(this.StringaSE[i])) {
                                                this.EseguiAzioni = true;
                                            }
                                        } else if (this.ConfrontoSE[i].equalsIgnoreCase("!=s")) {
                                            if (!varEle.getStringValue().equalsIgnoreCase(this.StringaSE[i])) {
                                                this.EseguiAzioni = true;
                                            }
                                        }
                                    } else {

                                        if (ElementoDellAlias[i] != null) {
                                            if (varEle.getNumericValue() == ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                                this.EseguiAzioni = true;
                                            }
                                        } else {
                                            if (varEle.getNumericValue() == ValoreSE[i]) {
                                                this.EseguiAzioni = true;

                                            }
                                        }
                                    }
                                }

                            }
                        }
                        break;
                    // AND
                    case 1:
                        // AND: counts the matching conditions and fires only when every entry of
                        // ContenitoreSE matched; a null element counts as failed and is logged on
                        // each pass, so it keeps the rule from firing.
                        int numSeAccettati = 0;
                        this.EseguiAzioni = false;

                        for (int i = 0; i < this.ContenitoreSE.size(); i++) {
                            Element25 mom = this.ContenitoreSE.get(i);
                            ElementVariables varEle = mom != null ? mom.getVariabiliElemento() : null;
                            if (mom != null) {
                                if (ValoreSE[i] == -1) {
                                    if (mom.isAttivo() == StatoSE[i]) {
                                        numSeAccettati++;

                                    }
                                } else {
                                    if (!this.ConfrontoSE[i].equalsIgnoreCase("") && !this.ConfrontoSE[i].equalsIgnoreCase("=")) {
                                        // >
                                        if (this.ConfrontoSE[i].equalsIgnoreCase(">")) {
                                            if (ElementoDellAlias[i] != null) {
                                                if (varEle.getNumericValue() > ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                                    numSeAccettati++;
                                                }
                                            } else {
                                                if (varEle.getNumericValue() > ValoreSE[i]) {
                                                    numSeAccettati++;

                                                }
                                            }
                                        } // <
                                        else if (this.ConfrontoSE[i].equalsIgnoreCase("<")) {
                                            if (ElementoDellAlias[i] != null) {
                                                if (varEle.getNumericValue() < ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                                    numSeAccettati++;
                                                }
                                            } else {
                                                if (varEle.getNumericValue() < ValoreSE[i]) {
                                                    numSeAccettati++;

                                                }
                                            }

                                        } else if (this.ConfrontoSE[i].equalsIgnoreCase("!=")) {
                                            if (ElementoDellAlias[i] != null) {
                                                if (varEle.getNumericValue() != ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                                    numSeAccettati++;
                                                }
                                            } else {
                                                if (varEle.getNumericValue() != ValoreSE[i]) {
                                                    numSeAccettati++;

                                                }
                                            }

                                        } else if (this.ConfrontoSE[i].equalsIgnoreCase("=s")) {
                                            if (varEle.getStringValue().equalsIgnoreCase(this.StringaSE[i])) {
                                                numSeAccettati++;
                                            }
                                        } else if (this.ConfrontoSE[i].equalsIgnoreCase("!=s")) {
                                            if (!varEle.getStringValue().equalsIgnoreCase(this.StringaSE[i])) {
                                                numSeAccettati++;
                                            }
                                        }
                                    } else {
                                        // "="
                                        if (ElementoDellAlias[i] != null) {
                                            if (varEle.getNumericValue() == ElementoDellAlias[i].getVariabiliElemento().getNumericValue()) {
                                                numSeAccettati++;
                                            }
                                        } else {
                                            if (varEle.getNumericValue() == ValoreSE[i]) {
                                                numSeAccettati++;

                                            }
                                        }
                                    }
                                }

                            } else {
                                msUtility.ScriviLog("L'elemento AZIONE ->" + this.ElementoPadre.getEtichettaElemento() + "<- fa riferiemto ad elementi inesistenti");
                            }
                        }

                        // With no conditions, 0 equals 0, so AND is true on the first pass and the
                        // actions run once; an empty OR never runs them.
                        if (numSeAccettati == this.ContenitoreSE.size()) {
                            this.EseguiAzioni = true;

                        }
                        break;

                }
                // Runs the actions only on the pass where the condition turns true: with results
                // true, true, false, true they run on the first and fourth passes only.
                if (this.EseguiAzioni) {
                    if (!this.GiaEseguito) {

                        // giro counts completed passes over the action list; SommaDopoAspetta
                        // totals their waits to tell whether the endless mode needs its own pause.
                        int giro = 0;
                        boolean girasempre = true;
                        int SommaDopoAspetta = 0;
                        // One pass applies every action in list order; NumeroRipetizioniAllora
                        // decides whether another pass follows.
                        while (girasempre) {
                            for (int i = 0; i < this.ContenitoreAllora.size(); i++) {
                                Elementi_Contenitore_Allora el_allora = (Elementi_Contenitore_Allora) this.ContenitoreAllora.get(i);
                                Element25 momEl = el_allora.getElementoDaImpostare();
                                ElementVariables varEle = momEl != null ? momEl.getVariabiliElemento() : null;
                                if (momEl != null) {
                                    // lo stato si imposta solo se il tipo di impostazione (campo sqllite) è vuoto
                                    if (el_allora.getTipoImpostaAllora() != null && !el_allora.getTipoImpostaAllora().isEmpty()) {
                                        // Value modes change the element's variables without
                                        // touching its active state; a mode not listed here does
                                        // nothing.
                                        if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("=n")) {
                                            varEle.setNumericValue(el_allora.getValoreNumericoDoubleDaImpostare());
                                        } else if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("=s")) {
                                            varEle.setStringValue(el_allora.getValoreStringaDaImpostare());
                                        } else if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("++n")) {
                                            // ++n and --n read the current value and write back
                                            // the sum or difference, e.g. 7 with a configured
                                            // value of 2 becomes 9 or 5.
                                            varEle.setNumericValue(varEle.getNumericValue() + el_allora.getValoreNumericoDoubleDaImpostare());
                                        } else if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("--n")) {
                                            varEle.setNumericValue(varEle.getNumericValue() - el_allora.getValoreNumericoDoubleDaImpostare());
                                        } else if (el_allora.getTipoImpostaAllora().equalsIgnoreCase("xor")) {
                                            // xor toggles the active state in the same way
                                            // Cambia_Stato does below.
                                            if (momEl.isAttivo()) {
                                                // setAttivo is retried until it reports success;
                                                // only msBridge.FermaTuttiThread breaks out of the
                                                // retry.
                                                while (!momEl.setAttivo(false)) {
                                                    if (msBridge.FermaTuttiThread) {
                                                        break;
                                                    }
                                                }
                                            } else {
                                                while (!momEl.setAttivo(true)) {
                                                    if (msBridge.FermaTuttiThread) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Without a mode, Cambia_Stato chooses between forcing the
                                        // state to StatoAllora and toggling the current state.
                                        if (!el_allora.isCambia_Stato()) {
                                            while (!momEl.setAttivo(el_allora.isStatoAllora())) {
                                                if (msBridge.FermaTuttiThread) {
                                                    break;
                                                }
                                            }
                                        } else {
                                            if (momEl.isAttivo()) {
                                                while (!momEl.setAttivo(false)) {
                                                    if (msBridge.FermaTuttiThread) {
                                                        break;
                                                    }
                                                }
                                            } else {
                                                while (!momEl.setAttivo(true)) {
                                                    if (msBridge.FermaTuttiThread) {
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                        momEl.SbloccaElemento();

                                    }
                                    momEl.SbloccaElemento();

                                } else {
                                    // Logged on every execution of the sequence while the target
                                    // stays missing.
                                    msUtility.ScriviLog("L'elemento AZIONE ->" + this.ElementoPadre.getEtichettaElemento() + "<- fa riferiemto ad elementi inesistenti");
                                }
                                // Each action waits its own DopoAspetta milliseconds before the
                                // next one, even when its element was missing.
                                Thread.sleep(el_allora.getDopoAspetta());
                                SommaDopoAspetta += el_allora.getDopoAspetta();
                            }
                            giro++;
                            // With N of 0 or more the loop ends once giro exceeds N, so N = 2 runs
                            // three passes; with -1 it keeps going while the parent stays active.
                            if (NumeroRipetizioniAllora > -1) {
                                if (giro > NumeroRipetizioniAllora) {
                                    girasempre = false;
                                }
                            } else {
                                // gira finché l'elemento padre è attivo
                                girasempre = this.ElementoPadre.isAttivo();
                                // If every wait is 0 the endless mode would spin without pause, so
                                // it sleeps msBridge.UsoCPU between passes.
                                if (SommaDopoAspetta == 0) {
                                    Thread.sleep(msBridge.UsoCPU);
                                }
                            }
                        }
                        // Set only after all passes have finished, so the same true period cannot
                        // start the sequence again.
                        this.GiaEseguito = true;

                    }
                } else {
                    // A false evaluation re-arms the trigger for the next time the condition
                    // becomes true.
                    this.GiaEseguito = false;

                }
                // The pause between evaluations; a smaller msBridge.UsoCPU reacts faster but polls
                // more often.
                Thread.sleep(msBridge.UsoCPU);

            } catch (InterruptedException ex) {
                // The interruption is only logged; the loop condition then decides whether
                // listening continues.
                Logger.getLogger(OggettoEvento.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        this.DeInizializzaExpression();

    }

    /**
     * Loads the condition rows in posizione order into ContenitoreSE and fills the parallel
     * arrays.
     */
    private void CaricaContenitoreSE() {
//inizializzo il contenitore(listaelementi) SE
        Statement lettore = null;
        ResultSet rs = null;
        try {
            lettore = msBridge.cnn_GeneraleAzioni.createStatement();
            rs = lettore.executeQuery("Select * from dettagli_elementi_se where id_dettagli_elementi=" + String.valueOf(this.id_dettagli_elementi) + " order by posizione");
            int totSe = 0;

            // The arrays are sized from a separate count of every row for this id, including rows
            // whose element id is null, so they can be longer than ContenitoreSE.
            totSe = (int) FunzioniVarie.RestNumeroRecordSQL(msBridge.cnn_GeneraleAzioni, "dettagli_elementi_se where id_dettagli_elementi=" + String.valueOf(this.id_dettagli_elementi));
            this.StatoSE = new boolean[totSe];
            this.ValoreSE = new int[totSe];
            this.ConfrontoSE = new String[totSe];
            this.StringaSE = new String[totSe];
            this.ElementoDellAlias = new Element25[totSe];
            int c = 0;
            while (rs.next()) {
                try {
                    // Rows with a null element id are skipped and leave no entry in ContenitoreSE.
                    if (rs.getString("id_elemento_se") != null) {
                        msBridge.ContenitoreGlobaleElementiV25.getElemento(rs.getLong("id_elemento_se"), rs.getString("Formula"));
                        this.ContenitoreSE.add(msBridge.ContenitoreGlobaleElementiV25.getElemento(rs.getLong("id_elemento_se"), rs.getString("Formula")));
                        this.StatoSE[c] = rs.getBoolean("Elemento_Se_Attivo");
                        this.ValoreSE[c] = rs.getInt("ValoreElementoSe");
                        this.ConfrontoSE[c] = rs.getString("sqllite");
                        this.StringaSE[c] = rs.getString("s1");
                        if (this.StringaSE[c] != null) {
                            // The alias is resolved once at load time; the resolved element's
                            // value is then read on every pass. A null s1 leaves the slot at its
                            // default null.
                            if (this.StringaSE[c].startsWith("@")) {
                                this.ElementoDellAlias[c] = msBridge.ContenitoreGlobaleElementiV25.getElementoDaAlias(this.StringaSE[c]);
                            } else {
                                this.ElementoDellAlias[c] = null;
                            }

                        }
                    }
                } catch (Exception ex) {
                    Logger.getLogger(OggettoEvento.class.getName()).log(Level.SEVERE, null, ex);
                }
                // gli array seguono gli indici di ContenitoreSE: una riga senza elemento non vi entra
                c = this.ContenitoreSE.size();
            }

        } catch (SQLException ex) {
            Logger.getLogger(OggettoEvento.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            rs.close();
            lettore.close();

        } catch (SQLException ex) {
            Logger.getLogger(OggettoEvento.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Loads the action rows in posizione order; each row becomes one Elementi_Contenitore_Allora,
     * or one per member when it targets a group.
     */
    private void CaricaContenitoreAllora() {
        Elementi_Contenitore_Allora el_allora;
        try {
            Statement lettore = msBridge.cnn_GeneraleAzioni.createStatement();
            ResultSet rs = lettore.executeQuery("Select * from dettagli_elementi_Allora where id_dettagli_elementi=" + String.valueOf(this.id_dettagli_elementi) + " order by posizione");
            int totSe = 0;
            int c = 0;
            ArrayList arr;
            Element25 elemento_del_Gruppo;
            Element25 el_leto;
            while (rs.next()) {
                try {
                     //se l'elemento è stato eliminato, l'elemento azioni non funziona più. LA IF evita crash.
                    if (rs.getString("id_elemento_Da_Attivare") != null) {
                        el_leto = msBridge.ContenitoreGlobaleElementiV25.getElemento(rs.getLong("id_elemento_Da_Attivare"), rs.getString("Formula"));
                        if(el_leto!=null){
                        // A group target is expanded into its member elements, each with the same
                        // settings from the row, so one row drives several elements in turn with
                        // the row's DopoAspetta after each.
                        if (el_leto.getTipoElemento() == TipoElementi.Gruppo) {
                            //inizializzo gli elementi gruppo.
                            // recupero la lista dei elementi che compongono il gruppo
                            arr = this.getElementiGruppo(el_leto.getId_Lista_elementi_gruppo());

                            for (int l = 0; l < arr.size(); l++) {
                                elemento_del_Gruppo = (Element25) arr.get(l);
                                el_allora = new Elementi_Contenitore_Allora();
                                el_allora.setElementoDaImpostare(elemento_del_Gruppo);
                                el_allora.setStatoAllora(rs.getBoolean("Elemento_Da_Attivare_Attiva"));
                                el_allora.setDopoAspetta(rs.getInt("DopoAspetta"));
                                el_allora.setCambia_Stato(rs.getBoolean("b1"));
                                el_allora.setTipoImpostaAllora(rs.getString("sqllite"));
                                // n3 is read with getLong, so the value stored for setting, adding
                                // or subtracting is always a whole number.
                                el_allora.setValoreNumericoDoubleDaImpostare(rs.getLong("n3"));
                                el_allora.setValoreStringaDaImpostare(rs.getString("s1"));
                                this.ContenitoreAllora.add(el_allora);

                            }
                        } else {
                            el_allora = new Elementi_Contenitore_Allora();
                            el_allora.setElementoDaImpostare(el_leto);
                            el_allora.setStatoAllora(rs.getBoolean("Elemento_Da_Attivare_Attiva"));
                            el_allora.setDopoAspetta(rs.getInt("DopoAspetta"));
                            el_allora.setCambia_Stato(rs.getBoolean("b1"));
                            el_allora.setTipoImpostaAllora(rs.getString("sqllite"));
                            el_allora.setValoreNumericoDoubleDaImpostare(rs.getLong("n3"));
                            el_allora.setValoreStringaDaImpostare(rs.getString("s1"));
                            this.ContenitoreAllora.add(el_allora);
                        }

                    }
                    }
                } catch (Exception ex) {
                    Logger.getLogger(OggettoEvento.class.getName()).log(Level.SEVERE, null, ex);
                }
                c++;
            }
            rs.close();
            lettore.close();
        } catch (SQLException ex) {
            Logger.getLogger(OggettoEvento.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the members of a group: a path is built from the group id, and every
     * Lista_Elementi_Gruppo row whose CampoTestoR starts with that path is a member.
     */
    public ArrayList getElementiGruppo(long id_elemento) {
        ArrayList<Element25> elementi_DaRestituire = new ArrayList();
        Elemento_DB el_db = new Elemento_DB(id_elemento);
        String percorso = Elemento_DB.getPercorsoElementoDBSync(el_db);

        try {
            // The path is bound as a parameter with % appended, so it matches the path itself and
            // anything beneath it.
            PreparedStatement lettore = msBridge.cnn_GeneraleTemp.prepareStatement("Select * from Lista_Elementi_Gruppo WHERE" + " CampoTestoR LIKE ?");
            lettore.setString(1, percorso + "%");
            ResultSet rs = lettore.executeQuery();
            // tutti gli elementi che derivano da percorso sono elementi di quel gruppo.
            while (rs.next()) {

                // Members are looked up with an empty formula; on an SQL error the list collected
                // so far is returned.
                elementi_DaRestituire.add(msBridge.ContenitoreGlobaleElementiV25.getElemento(rs.getLong("id_Lista_Elementi_Gruppo"), ""));

            }
            rs.close();
            lettore.close();

        } catch (SQLException ex) {
            Logger.getLogger(OggettoEvento.class.getName()).log(Level.SEVERE, null, ex);
        }

        return elementi_DaRestituire;

    }

    /**
     * Read after each completed pass of the action loop; -1 selects the mode that repeats while
     * the parent is active.
     */
    public void setNumRipetizioniAllora(int aInt) {
        this.NumeroRipetizioniAllora = aInt;
    }

}
