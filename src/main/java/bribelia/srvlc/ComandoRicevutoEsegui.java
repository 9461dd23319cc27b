/*
 * Runs the text commands that the integrated web server receives and stores a response body, a
 * content type and an exit choice through inherited setters. QuandoSiRiceveIlComando is the entry
 * point: it records whether the command came in unprotected, resets the exit choice, then sends
 * get? requests to Richiesta, which builds an XML status document, and set_ commands to Imposta,
 * which changes elements. Other keywords stop, restart or reboot, activate the product, toggle
 * HTTP echo, clear logs, run custom commands or forward card notifications. Element and log data
 * come from static state in msBridge, chiefly ContenitoreGlobaleElementiV25 and log_leto.
 */
package bribelia.srvlc;

import com.inceptium.core.appliance.ApplianceSerialNumber;
import com.inceptium.core.runtime.INRuntimeCommand;
import com.inceptium.util.INConsole;
import com.inceptium.util.INJSonUtility;

import customweb.custom_web_command;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import lccomunication.LCMessage;

import garmefen.Element25;
import garmefen.TipoElementi;

import bribelia.core.cardcontroller.v30.ControllerSchedaINV30;
import bribelia.settings.activator.BribeLiaActivateEvent;
import bribelia.settings.activator.BribeLiaActivator;
import bribelia.user.lcUser;

import elvovio.TipoUscitaLetoCrono;
import elvovio.msBridge;
import elvovio.msUtility;

/**
 * Uses the inherited comando_non_protetto flag and ip_richiedente; both must be set before
 * Richiesta or Imposta run, which QuandoSiRiceveIlComando does first for the flag.
 */
public class ComandoRicevutoEsegui extends ComandoRicevuto {

    /**
     * Prints at most three decimals and drops trailing zeros: 21.5 gives "21.5", 3.14159 gives
     * "3.142", 20.0 gives "20". Only elements_status uses it; the other element branches use
     * String.valueOf, so one value can be rendered differently between them.
     */
    private final DecimalFormat formatta_valore = new DecimalFormat("#.###");

    /**
     * Builds the reply to a get? command that already has "get?" stripped. The header and opening
     * root tag are set up front, and each successful branch appends its data and the closing tag.
     * Error branches replace the whole string with plain text that is not XML. Unprotected callers
     * always get "Errore - Richiesta Non Valida". Exceptions are not caught here; they reach
     * QuandoSiRiceveIlComando, which answers ERRORE[1].
     */
    private String Richiesta(String comando, lcUser user) {

        // These three holders are reassigned for every element before use, so no value carries
        // over from one element to the next.
        String bit = "";
        String momTestoMonitor = "";
        String momUserProprerty = "";

        Element25 mom;
        String risposta = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<letocrono_status>\n";

        //è la richiesta di uno status
        if (!isComando_non_protetto()) {

            // version is checked before the startup test, so it still answers while loading;
            // during startup every other request gets only the loading text.
            if (comando.startsWith("version")) {

                if (msBridge.AvvioLetoCronoInCorso.get()) {
                    risposta = risposta + "<version>Loading in progress ... </version>";
                } else {
                    // A non-empty softwareNewBuild adds a notice that names the new build and asks
                    // for a restart.
                    if (msBridge.softwareNewBuild.isEmpty()) {
                        risposta = risposta + "<version>" + msBridge.softwareVersion + " - BUILD " + msBridge.softwareBuild + "</version>";
                    } else {
                        risposta = risposta + "<version>" + msBridge.softwareVersion + "- BUILD " + msBridge.softwareBuild + " Disponibile aggiornamento BUILD " + msBridge.softwareNewBuild + " Riavviare il dispositivo</version>";
                    }

                }
                risposta = risposta + "</letocrono_status>\n";
                return risposta;
            } else if (msBridge.AvvioLetoCronoInCorso.get()) {
                risposta = risposta + "<version>Loading in progress ... </version>";
                risposta = risposta + "</letocrono_status>\n";
                return risposta;

            } else if (comando.startsWith("elements_status")) {

                //restituisce tutti gli elementi
                String[] pezzi = comando.split("::");
                // -1 means no category filter. "elements_status::3" splits into
                // ["elements_status", "3"] and lists only category 3; "elements_status::x" returns
                // a plain-text ERRORE[1] with no XML.
                long id_categoria = -1;
                if (pezzi.length > 1) {
                    //passa una categoria
                    try {
                        id_categoria = Long.parseLong(pezzi[1]);
                    } catch (NumberFormatException e) {
                        risposta = "ERRORE[1]-> codice categoria non valido -> " + comando;
                        return risposta;
                    }

                }

                // Walks the global element container by index and applies the category, id, user
                // and label filters in that order.
                for (int i = 0; i < msBridge.ContenitoreGlobaleElementiV25.size(); i++) {
                    mom = msBridge.ContenitoreGlobaleElementiV25.get(i);
                    if (id_categoria > -1 && mom.getId_Categoria() != id_categoria) {
                        continue;
                    }
                    

                    // Elements whose id is -999 are never listed.
                    if (mom.getId_Lista_elementi_gruppo() != -999) {
                        // With a null user no element is written, so the reply is just the empty
                        // root.
                        if (user != null) {
                            boolean onweb = false;
                            // User id 0 uses the element's general web flag; any other user is
                            // checked with the per-user overload.
                            if (user.getId_user() == 0) {
                                onweb = mom.isEsponiSuWeb();
                            } else {
                                onweb = mom.isEsponiSuWeb(user);
                            }
                            
                            

                            // Labels ending in "#nm#" stay hidden even when exposed on the web.
                            if (onweb == true && !mom.getEtichettaElemento().endsWith("#nm#")) {
                                if (mom.isAttivo()) {
                                    bit = "1";
                                } else {
                                    bit = "0";
                                }

                                // Only MonitorStatus elements carry display text; for the others
                                // the attribute is empty.
                                if (mom.getTipoElemento() == TipoElementi.MonitorStatus) {
                                    momTestoMonitor = mom.getVal_StatusMonitor().getTestoDaMostrare();
                                } else {
                                    momTestoMonitor = "";
                                }

                                // The element model is sent as JSON encoded in Base64; with no
                                // model the attribute is empty.
                                if (mom.getElement_model() != null) {
                                    momUserProprerty = INJSonUtility.getNewInstance().getBase64String(mom.getElement_model().toJsonString());

                                } else {
                                    momUserProprerty = "";
                                }

                                // Text attributes go through formatStringToXML so quotes and
                                // markup in labels cannot break the element tag; numeric ids and
                                // the 1/0 update flags are written raw.
                                risposta = risposta
                                        + "<elemento id=\"" + String.valueOf(mom.getId_Lista_elementi_gruppo())
                                        + "\" type=\"" + String.valueOf(mom.getTipoElemento())
                                        + "\" status=\"" + bit
                                        + "\" currentvalue=\"" + formatta_valore.format(mom.getVariabiliElemento().getNumericValue())
                                        + "\" title=\"" + msUtility.formatStringToXML(mom.getEtichettaElemento())
                                        + "\" label_value=\"" + msUtility.formatStringToXML(mom.getSimbolo_Valore())
                                        + "\" id_group=\"" + String.valueOf(mom.getId_Categoria())
                                        + "\" currenttextvalue=\"" + msUtility.formatStringToXML(momTestoMonitor)
                                        + "\" user_property=\"" + msUtility.formatStringToXML(momUserProprerty)
                                        + "\" update_numeric_value=\"" + (mom.getOggettoProprietaAvanzate().isUpdate_numeric_value_from_user() ? "1" : "0")
                                        + "\" numeric_value_from_user_range=\"" + mom.getOggettoProprietaAvanzate().getNumeric_value_from_user_range()
                                        + "\" update_string_value=\"" + (mom.getOggettoProprietaAvanzate().isUpdate_string_value_from_user() ? "1" : "0")
                                        + "\" des_group=\"" + msUtility.formatStringToXML(mom.getDescrizione_Categoria())
                                        + "\" />\n";

                            }
                        }
                    }

                }
                // Closes the root whether or not any element passed the filters.
                risposta = risposta + "</letocrono_status>\n";

            } else if (comando.startsWith("letocrono_log")) {
                //restituisce i log  
                risposta = risposta + msBridge.log_leto.LeggiLog("Select descrizione from log order by tempo_univoco desc limit 2500");
                risposta = risposta + "</letocrono_status>\n";

            } else if (comando.startsWith("element_log=")) {
                // "element_log=12" splits into ["element_log", "12"]. When the id is missing or
                // not an integer the query is skipped and an empty but well-formed document is
                // returned.
                String[] rl = comando.split("=");
                if (rl.length > 1) {
                    // l'id viene inserito nella query: solo valori numerici
                    if (rl[1].matches("-?\\d+")) {
                        risposta = risposta + msBridge.log_leto.LeggiLog("Select descrizione from log where id_elemento=" + rl[1] + " order by tempo_univoco desc limit 2500");
                    }
                }
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("logger_element_log=")) {
                String[] rl = comando.split("=");
                if (rl.length > 1) {
                    if (rl[1].matches("-?\\d+")) {
                        // substr(...,1,5) cuts the time to hh:mm, so values are averaged per
                        // minute across every day stored for that element, oldest first.
                        risposta = risposta + msBridge.log_leto.LeggiLogLetoLogger("select data, substr(cast(ora as text),1,5) as hhmm, (cast(avg(valore_numerico) as integer)) watt from log where id_elemento=" + rl[1] + " group by hhmm order by tempo_univoco asc");
                    }
                }
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("last_day_logger_element_log=")) {
                String[] rl = comando.split("=");
                if (rl.length > 1) {
                    if (rl[1].matches("-?\\d+")) {
                        // Same per-minute average limited to today; 1440 is the number of minutes
                        // in a day.
                        risposta = risposta + msBridge.log_leto.LeggiLogLetoLogger("select data, substr(cast(ora as text),1,5) as hhmm, (cast(avg(valore_numerico) as integer)) watt from log where id_elemento=" + rl[1] + " and data=date('now') group by hhmm order by tempo_univoco asc limit 1440");
                    }
                }
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("last_month_logger_element_log=")) {
                String[] rl = comando.split("=");
                if (rl.length > 1) {
                    if (rl[1].matches("-?\\d+")) {
                        // substr(...,1,2) keeps only the hour, so values are averaged per date and
                        // hour since the start of the current month; 720 is 30 days times 24
                        // hours.
                        risposta = risposta + msBridge.log_leto.LeggiLogLetoLogger("select data, substr(cast(ora as text),1,2) as hhmm, (cast(avg(valore_numerico) as integer)) watt from log where id_elemento=" + rl[1] + " and julianday(data)>=julianday('now','start of month')  group by data,hhmm order by tempo_univoco asc limit 720");
                    }
                }
                risposta = risposta + "</letocrono_status>\n";

            } else if (comando.startsWith("real_logger_element_log=")) {
                String[] rl = comando.split("=");
                if (rl.length > 1) {
                    if (rl[1].matches("-?\\d+")) {
                        // Unlike the averaged queries, this returns the last 300 raw readings,
                        // newest first.
                        risposta = risposta + msBridge.log_leto.LeggiLogLetoLogger("select data, cast(ora as text) as hhmm, cast(valore_numerico as integer) watt from log where id_elemento=" + rl[1] + " order by tempo_univoco desc limit 300");

                    }
                }
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("group_log=")) {
                String[] rl = comando.split("=");
                if (rl.length > 1) {
                    if (rl[1].matches("-?\\d+")) {
                        // Same read as element_log but filtered by group id.
                        risposta = risposta + msBridge.log_leto.LeggiLog("Select descrizione from log where id_gruppo=" + rl[1] + " order by tempo_univoco desc limit 2500");

                    }
                }
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("elements_log")) {

                // Rows with id_elemento 0 are system entries, so this query lists element entries
                // and system_log lists the rest.
                risposta = risposta + msBridge.log_leto.LeggiLog("Select descrizione from log where id_elemento <>0 order by tempo_univoco desc limit 2500");
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("system_log")) {

                risposta = risposta + msBridge.log_leto.LeggiLog("Select descrizione from log where id_elemento=0 order by tempo_univoco desc limit 2500");
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("thread_log")) {

                // Appends whatever text svuota(true) returns for the thread container.
                risposta = risposta + msBridge.ContenitoreThread.svuota(true);
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("personal_code")) {
                // Returns the system key together with the stored software code and key from the
                // account settings.
                risposta = risposta + "<personal_code>" + msBridge.ChiaveUnivocaSistema + "</personal_code>";
                risposta = risposta + "<serial>" + msBridge.accountBribeLiaSetting.getBribeLiaSoftwareCode() + "</serial>";
                risposta = risposta + "<expand>all</expand>";
                risposta = risposta + "<key>" + msBridge.accountBribeLiaSetting.getBribeLiaSoftwareKey() + "</key>";

                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("appliance_type")) {
                risposta = risposta + "<personal_code>" + msBridge.ChiaveUnivocaSistema + "</personal_code>\n";
                // The stored definition is converted to bytes with the platform default charset
                // and sent as a hexadecimal string.
                risposta = risposta + "<type>" + msUtility.getHexadecimalString(msBridge.altre_impostazioni.getLetoCronoDef().getBytes()) + "</type>\n";
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("string_appliance_type")) {
                // Without Swing, returns the first three characters of the decrypted definition. A
                // decrypted value shorter than three characters makes substring throw, which the
                // caller turns into ERRORE[1]. With Swing a fixed desktop label is sent.
                if (msBridge.noSwing) {
                    if (msBridge.altre_impostazioni.getLetoCronoDefDecriptato() != null) {
                        risposta = risposta + "<type>" + msBridge.altre_impostazioni.getLetoCronoDefDecriptato().substring(0, 3) + "</type>\n";
                    } else {
                        risposta = risposta + "<type>" + "unavailable data" + "</type>\n";
                    }
                } else {
                    risposta = risposta + "<type>" + "Desktop Version" + "</type>\n";
                }

                risposta = risposta + "</letocrono_status>\n";

            } else if (comando.startsWith("version")) {

                if (msBridge.BlueLedAttivo) {
                    risposta = risposta + "<version>" + msBridge.VersioneCorrenteLetoCrono + "</version>";

                } else {
                    risposta = risposta + "<version>Loading in progress ... </version>";
                }

                risposta = risposta + "</letocrono_status>\n";

            } else if (comando.startsWith("free_memory")) {
                // freeMemory is the JVM's free heap in bytes at this moment; MediaMemoriaLibera is
                // an average kept in msBridge.
                risposta = risposta + "<free_memory>" + Runtime.getRuntime().freeMemory() + "</free_memory>";
                risposta = risposta + "<average_free_memory>" + msBridge.MediaMemoriaLibera + "</average_free_memory>";
                risposta = risposta + "</letocrono_status>\n";
            } else if (comando.startsWith("hardware_status")) {

                risposta = risposta + msUtility.RestStatoConnessioneSchede();

                risposta = risposta + "</letocrono_status>\n";

            } else if (comando.startsWith("req_elements_status=")) {

                // Takes a comma-separated id list: "req_elements_status=4,7" returns elements 4
                // and 7 in that order. A non-numeric id makes Integer.valueOf throw, and the whole
                // request then fails with ERRORE[1].
                String momComando = comando.replace("req_elements_status=", "");
                //mi ritorna il valore
                String[] variEl = momComando.split(",");

                for (int i = 0; i < variEl.length; i++) {

                    // Unlike elements_status, this ignores the user and category and checks only
                    // the general web flag. Ids that are not found are skipped.
                    mom = msBridge.ContenitoreGlobaleElementiV25.getElemento(Integer.valueOf(variEl[i]), "");

                    if (mom != null && mom.getId_Lista_elementi_gruppo() != -999) {
                        if (mom.isEsponiSuWeb()) {

                            if (mom.isAttivo()) {
                                bit = "1";
                            } else {
                                bit = "0";
                            }

                            if (mom.getTipoElemento() == TipoElementi.MonitorStatus) {
                                momTestoMonitor = mom.getVal_StatusMonitor().getTestoDaMostrare();
                            } else {
                                momTestoMonitor = "";
                            }

                            if (mom.getElement_model() != null) {
                                momUserProprerty = INJSonUtility.getNewInstance().getBase64String(mom.getElement_model().toJsonString());
                            } else {
                                momUserProprerty = "";
                            }

                            risposta = risposta
                                    + "<elemento id=\"" + String.valueOf(mom.getId_Lista_elementi_gruppo())
                                    + "\" type=\"" + String.valueOf(mom.getTipoElemento())
                                    + "\" status=\"" + bit
                                    + "\" currentvalue=\"" + String.valueOf(mom.getVariabiliElemento().getNumericValue())
                                    + "\" title=\"" + msUtility.formatStringToXML(mom.getEtichettaElemento())
                                    + "\" label_value=\"" + msUtility.formatStringToXML(mom.getSimbolo_Valore())
                                    + "\" id_group=\"" + String.valueOf(mom.getId_Categoria())
                                    + "\" currenttextvalue=\"" + msUtility.formatStringToXML(momTestoMonitor)
                                    + "\" user_property=\"" + msUtility.formatStringToXML(momUserProprerty)
                                    + "\" update_numeric_value=\"" + (mom.getOggettoProprietaAvanzate().isUpdate_numeric_value_from_user() ? "1" : "0")
                                    + "\" numeric_value_from_user_range=\"" + mom.getOggettoProprietaAvanzate().getNumeric_value_from_user_range()
                                    + "\" update_string_value=\"" + (mom.getOggettoProprietaAvanzate().isUpdate_string_value_from_user() ? "1" : "0")
                                    + "\" des_group=\"" + msUtility.formatStringToXML(mom.getDescrizione_Categoria())
                                    + "\" />\n";
                        }
                    }

                }
                risposta = risposta + "</letocrono_status>\n";

            } else if (comando.startsWith("element?")) {
                // Removes the 8-character "element?" prefix. A bad id or a null lookup throws and
                // is caught here, replacing the reply with a plain-text error. Each outcome closes
                // the root itself.
                comando = comando.substring(8);

                try {
                    mom = msBridge.ContenitoreGlobaleElementiV25.getElemento(Integer.valueOf(comando), "*dawebserver1");

                    if (mom.getId_Lista_elementi_gruppo() != -999) {
                        if (mom.isAttivo()) {
                            bit = "1";
                        } else {
                            bit = "0";
                        }

                        if (mom.getTipoElemento() == TipoElementi.MonitorStatus) {
                            momTestoMonitor = mom.getVal_StatusMonitor().getTestoDaMostrare();
                        } else {
                            momTestoMonitor = "";
                        }

                        risposta = risposta
                                + "<elemento id=\"" + String.valueOf(mom.getId_Lista_elementi_gruppo())
                                + "\" type=\"" + String.valueOf(mom.getTipoElemento())
                                + "\" status=\"" + bit
                                + "\" currentvalue=\"" + String.valueOf(mom.getVariabiliElemento().getNumericValue())
                                + "\" title=\"" + msUtility.formatStringToXML(mom.getEtichettaElemento())
                                + "\" label_value=\"" + msUtility.formatStringToXML(mom.getSimbolo_Valore())
                                + "\" id_group=\"" + String.valueOf(mom.getId_Categoria())
                                + "\" currenttextvalue=\"" + msUtility.formatStringToXML(momTestoMonitor)
                                + "\" des_group=\"" + msUtility.formatStringToXML(mom.getDescrizione_Categoria())
                                + "\" />\n</letocrono_status>\n";
                    } else {
                        // A -999 element is answered with a placeholder tag whose fields are "?".
                        risposta = risposta + "<elemento id=\"0\" type=\"?\" status=\"?\" currentvalue=\"?\" title=\"?\" />\n</letocrono_status>\n";
                    }
                } catch (Exception ex) {
                    risposta = "Errore Elemento durante la richiesta!!!!";
                }

            } else if (comando.startsWith("token")) {
                //genera il token per l'ip richiedente
                risposta = getOggetto_Token().Genera_Token(ip_richiedente);
            } else {
                // Any other protected request is rejected in plain text.
                risposta = "Errore - Richiesta Non Valida";
            }
        } else {
            risposta = "Errore - Richiesta Non Valida";
        }
        return risposta;
    }

    /**
     * Applies a set_ command. The branches are separate ifs, not else-ifs; each strips its own
     * prefix from comando, so "set_active?5" becomes "5" and no later prefix matches. If nothing
     * matches, an empty string is returned. Only NumberFormatException is caught by set_value?;
     * other failures there reach the caller.
     */
    private String Imposta(String comando) {
        String risposta = "";
        // Start time in milliseconds for the 5-second retry loops.
        long t_mom = 0;

        if (msBridge.AvvioLetoCronoInCorso.get()) {
            risposta = "loading in progress!!!";
            return risposta;
        }

        if (comando.startsWith("set_user_property?")) {
            try {
                // Removes the 18-character prefix and expects "id:<base64 JSON>". A missing part
                // after the colon throws, and the catch turns this into ERRORE[1]. The Base64
                // alphabet has no colon, so the split is unambiguous.
                comando = comando.substring(18);
                String id_ele = comando.split(":")[0];
                String json = INJSonUtility.getNewInstance().getDataFromBase64String(comando.split(":")[1]);
                Element25 mom = msBridge.ContenitoreGlobaleElementiV25.getElemento(Integer.valueOf(id_ele), "*dawebserver1");

                if (mom != null) {
                    // The JSON is loaded, the model is marked user-defined and written to file
                    // before it is applied to the element. A null model throws and is answered
                    // with ERRORE[1].
                    mom.getElement_model().loadFromString(json);
                    mom.getElement_model().setUser_define(true);
                    mom.getElement_model().writeToFile();
                    mom.getElement_model().updatePropertyFromUser(mom);
                    risposta = "ok-> Attivato elemento -> " + comando;
                } else {
                    risposta = "Errore[2]-> Impossibile modificare elemento - Elemento inesistente -> " + comando;
                }

            } catch (Exception ex) {
                risposta = "ERRORE[1]-> Impossibile attivare l'elemento -> " + comando;

            }
        }

        if (comando.startsWith("set_active?")) {
            try {
                // Removes the 11-character "set_active?" prefix and leaves the element id.
                comando = comando.substring(11);
                Element25 mom = msBridge.ContenitoreGlobaleElementiV25.getElemento(Integer.valueOf(comando), "*dawebserver1");

                if (mom != null) {
                    //lo trovo gli dico che e' attivo
                    if (!isComando_non_protetto()) {
                        t_mom = Calendar.getInstance().getTimeInMillis();
                        // Retries setAttivo every 10 ms until it returns true or more than 5000 ms
                        // pass. SbloccaElemento runs and "ok" is reported in both cases, even
                        // after a timeout.
                        while (!mom.setAttivo(true)) {
                            Thread.sleep(10);
                            if (Calendar.getInstance().getTimeInMillis() - t_mom > 5000) {
                                break;
                            }
                        }

                        mom.SbloccaElemento();
                        risposta = "ok-> Attivato elemento -> " + comando;
                    } else if (mom.getEtichettaElemento().startsWith("@")) {
                        t_mom = Calendar.getInstance().getTimeInMillis();
                        while (!mom.setAttivo(true)) {
                            Thread.sleep(10);
                            if (Calendar.getInstance().getTimeInMillis() - t_mom > 5000) {
                                break;
                            }
                        }
                        mom.SbloccaElemento();

                        risposta = "ok-> Attivato elemento -> " + comando;
                    } else {
                        if (mom.getOggettoProprietaAvanzate().isNo_password_contro_active()) {
                            t_mom = Calendar.getInstance().getTimeInMillis();
                            while (!mom.setAttivo(true)) {
                                Thread.sleep(10);
                                if (Calendar.getInstance().getTimeInMillis() - t_mom > 5000) {
                                    break;
                                }
                            }
                            mom.SbloccaElemento();
                            risposta = "ok-> Attivato elemento -> " + comando;
                        } else {
                            risposta = "Errore[3]-> Impossibile attivare un elemento protetto-> " + comando;
                        }
                    }
                } else {
                    risposta = "Errore[2]-> Impossibile attivare - Elemento inesistente -> " + comando;
                }

            } catch (Exception ex) {
                risposta = "ERRORE[1]-> Impossibile attivare l'elemento -> " + comando;
            }
        }
        if (comando.startsWith("set_deactive?")) {
            try {
                // Removes the 13-character "set_deactive?" prefix.
                comando = comando.substring(13);
                Element25 mom = msBridge.ContenitoreGlobaleElementiV25.getElemento(Integer.valueOf(comando), "*dawebserver1");
                if (mom != null) {
                    // Taken before the branch, so both retry loops share one 5-second window.
                    t_mom = Calendar.getInstance().getTimeInMillis();

                    // Unprotected deactivation depends only on the element's
                    // no_password_contro_deactive flag; the "@" label exception applies only to
                    // activation.
                    if (!isComando_non_protetto()) {
                        while (!mom.setAttivo(false)) {
                            Thread.sleep(10);
                            if (Calendar.getInstance().getTimeInMillis() - t_mom > 5000) {
                                break;
                            }
                        }
                        mom.SbloccaElemento();
                        risposta = "ok-> disattivato elemento -> " + comando;
                    } else if (mom.getOggettoProprietaAvanzate().isNo_password_contro_deactive()) {
                        while (!mom.setAttivo(false)) {
                            Thread.sleep(10);
                            if (Calendar.getInstance().getTimeInMillis() - t_mom > 5000) {
                                break;
                            }
                        }

                        mom.SbloccaElemento();
                        risposta = "ok-> disattivato elemento -> " + comando;
                    } else {
                        risposta = "Errore[3]-> Impossibile disattivare un elemento protetto-> " + comando;
                    }

                } else {
                    risposta = "Errore[2]-> Impossibile disattivare - Elemento inesistente -> " + comando;
                }

            } catch (Exception ex) {
                risposta = "ERRORE[1]-> Impossibile attivare l'elemento -> " + comando;
            }
        }

        if (comando.startsWith("set_code?")) {
            try {
                // Removes the 9-character prefix. The rest is stored as the encrypted definition
                // and saved, and exit choice 107 is selected.
                comando = comando.substring(9);

                msBridge.altre_impostazioni.setLetoCronoDefCriptato(comando);
                msBridge.altre_impostazioni.Salva();
                risposta = "Codice impostato a -> " + comando;
                setTipo_Uscita_selezionata(107);
            } catch (Exception ex) {
                risposta = "ERRORE[1]-> Impossibile attivare l'elemento -> " + comando;
            }
        }

        if (comando.startsWith("set_value?")) {
            try {
                // "set_value?12=30" gives sID ["12", "30"]. Anything other than exactly two parts,
                // such as "12=30=4", gets Errore[3]. A non-integer like "30.5" throws
                // NumberFormatException and is answered with ERRORE[1].
                comando = comando.substring(10);

                String[] sID = comando.split("=");
                if (sID.length == 2) {
                    Element25 mom = msBridge.ContenitoreGlobaleElementiV25.getElemento(Integer.valueOf(sID[0]), "*dawebserver1");
                    if (mom != null) {
                        if (!isComando_non_protetto()) {
                            // Only protected commands on Ingresso elements may set a value.
                            if (mom.getTipoElemento() == TipoElementi.Ingresso) {
                                mom.getVariabiliElemento().setNumericValue(Integer.valueOf(sID[1]));
                                String vecchiaetichetta = mom.getEtichettaElemento();
                                // Puts the value in front of the existing label: "Temp" becomes
                                // "30 - Temp". Repeated calls add prefixes one after another.
                                mom.ScriviEtichetta(sID[1] + " - " + vecchiaetichetta);
                                mom.SbloccaElemento();
                                risposta = "ok-> impostato valore dell'elemento -> " + sID[0] + " a " + sID[1];
                            } else {
                                risposta = "Errore[4]-> il valore si puo' impostare solo ad elementi di tipo Ingresso";
                            }
                        } else {
                            risposta = "Errore[2]-> Impossibile impostare il valore di un Elemento protetto -> " + comando;
                        }

                    } else {
                        risposta = "Errore[2]-> Impossibile impostare il valore - Elemento inesistente -> " + comando;
                    }
                } else {
                    risposta = "Errore[3]-> errore di sintassi nel comando set_value";
                }

            } catch (NumberFormatException ex) {
                risposta = "ERRORE[1]-> Controllare sintassi - Impossibile impostare l'elemento -> " + comando;
            }
        }
        return risposta;
    }

    /**
     * Main dispatch. Branch order matters: "get?token" must come before "get?", and the
     * unprotected stop/restart/reboot check must come before their own branches. Any branch that
     * returns without setting a response falls through to the closing warning.
     */
    @Override
    public void QuandoSiRiceveIlComando(String comando, boolean comando_non_protetto, lcUser user) {
        // Stored first because Richiesta, Imposta and the card branch read it through
        // isComando_non_protetto.
        this.comando_non_protetto = comando_non_protetto;
        // Resets the exit choice so a choice made by an earlier command is not reused.
        setTipo_Uscita_selezionata(TipoUscitaLetoCrono.Non_Uscire);
        if (comando.startsWith("get?token")) {
            try {
                // substring(4) leaves "token...", which Richiesta sends to its token branch for
                // ip_richiedente; the result is sent as text/html, not XML.
                comando = comando.substring(4);
                setRisposta(Richiesta(comando, user));
                setCosaContiene("text/html");

            } catch (Exception ex) {
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
                setCosaContiene("text/html");
            }
            return;
        } else if (comando.startsWith("get?")) {
            try {
                comando = comando.substring(4);
                setRisposta(Richiesta(comando, user));
                // Successful get? replies are labelled text/xml; exceptions raised inside
                // Richiesta are reported as text/html.
                setCosaContiene("text/xml");
            } catch (Exception ex) {
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);

                setCosaContiene("text/html");
            }
            return;

        } else if (comando.startsWith("send?")) {
            // With no integrated server element, this branch sets nothing and ends at the final
            // warning. Otherwise the integer after "send?" becomes that element's numeric value.
            if (msBridge.elServerIntegrato != null) {
                comando = comando.substring(5);
                try {
                    msBridge.elServerIntegrato.getVariabiliElemento().setNumericValue(Integer.valueOf(comando));
                    setRisposta("ok-> impostato -> " + comando);
                    setCosaContiene("text/html");
                } catch (Exception ex) {
                    setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);

                    setCosaContiene("text/html");
                }
                return;
            }
        } else if (comando.startsWith("set_")) {
            try {
                // All set_ handling is in Imposta; exceptions it does not catch become ERRORE[1]
                // here.
                setRisposta(Imposta(comando));
                setCosaContiene("text/html");

            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);

            }
            return;
        } else if (isComando_non_protetto() && (comando.startsWith("stop_server") || comando.startsWith("restart") || comando.startsWith("reboot"))) {
            setRisposta("Errore - Richiesta Non Valida");
            setCosaContiene("text/html");
            return;
        } else if (comando.startsWith("stop_server")) {
            try {
                // Logs the event and selects Uscita_Volontaria. Nothing is stopped here; only the
                // exit choice is recorded.
                msBridge.schedulatore_log.inviaRichiesta("Server LetoCrono stop!!!", 0, 0, 0.0, "", 0, false, "");
                setRisposta("Server LetoCrono arrestato !!!");
                setCosaContiene("text/html");
                INConsole.println("\nBribeLia: exit in progress...");
                INConsole.println("BribeLia: ---------------------------");
                INConsole.println("BribeLia: LetoCrono Server closed !!!");
                INConsole.println("BribeLia: ---------------------------");
                setTipo_Uscita_selezionata(TipoUscitaLetoCrono.Uscita_Volontaria);
            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;
        } else if (comando.startsWith("restart")) {
            try {
                // Logs the restart and selects Uscita_Ricevuto_Restart; as with stop, only the
                // exit choice changes.
                msBridge.schedulatore_log.inviaRichiesta("Server LetoCrono Restart!!!", 0, 0, 0.0, "", 0, false, "");

                setRisposta("Server LetoCrono riavvio in corso !!!");
                setCosaContiene("text/html");
                INConsole.println("\nBribeLia: restart in progress...\n");
                setTipo_Uscita_selezionata(TipoUscitaLetoCrono.Uscita_Ricevuto_Restart);

            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;
        } else if (comando.startsWith("reboot")) {
            try {

                // Reboots only when running without Swing; otherwise the reply is "Riavvio
                // Annullato". The exit choice stays Non_Uscire in both cases.
                if (msBridge.noSwing) {

                    setRisposta("Appliance BribeLia riavvio in corso !!!");
                    setCosaContiene("text/html");
                    INConsole.println("\nBribeLia: restart appliance in progress...\n");

                    // The reboot runs on a separate thread after a 5-second sleep, so this method
                    // returns and its reply can be sent first. An interrupt during the sleep is
                    // logged and the reboot is skipped.
                    java.lang.Thread t = new java.lang.Thread(() -> {
                        try {
                            java.lang.Thread.sleep(5000);

                            INRuntimeCommand cmd = new INRuntimeCommand(null);
                            cmd.executeCommand("reboot", true);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(ComandoRicevutoEsegui.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    });

                    t.start();

                } else {

                    setRisposta("Riavvio Annullato");
                    setCosaContiene("text/html");

                }

            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;
        } else if (comando.startsWith("active_product?")) {

            try {
                // The anonymous callbacks use io to set this command's reply and exit choice.
                ComandoRicevutoEsegui io = this;
                String risposta = "";
                // Removes the 15-character prefix and expects "<base64 account>::<base64
                // password>". A missing part throws and is answered with ERRORE[1].
                String param = comando.substring(15);
                String[] pezze = param.split("::");

                String account = INJSonUtility.getNewInstance().getDataFromBase64String(pezze[0]);

                String pass = INJSonUtility.getNewInstance().getDataFromBase64String(pezze[1]);

                BribeLiaActivator att = new BribeLiaActivator(new BribeLiaActivateEvent() {
                    @Override
                    public void onKeyGenerated(String key, String softwareName) {

                        // On success, the account, password, key and software name are stored and
                        // written to file, the reply becomes PRODUCT_ACTIVATED and exit choice 102
                        // is selected.
                        msBridge.accountBribeLiaSetting.setBribeLiaAccount(account);
                        msBridge.accountBribeLiaSetting._setPasswordEncode(pass);
                        msBridge.accountBribeLiaSetting._setBribeLiaSoftwareKeyEncode(key);
                        msBridge.accountBribeLiaSetting.setBribeLiaSoftwareName(softwareName);
                        msBridge.accountBribeLiaSetting.writeToFile();
                        io.setRisposta("PRODUCT_ACTIVATED");
                        io.setTipo_Uscita_selezionata(102);

                    }

                    @Override
                    public void onKeyGeneratedError(String message) {
                        // On failure, the activator's message becomes the reply.
                        io.setRisposta(message);
                    }

                    @Override
                    public void onConsoleOutput(String text) {

                    }
                });

                msBridge.schedulatore_log.inviaRichiesta("Server Active Licenze", 0, 0, 0.0, "", 0, false, "");
                // This branch sets only the content type; the reply comes from the callbacks
                // above.
                att.activeSoftwareOnLine(msBridge.accountBribeLiaSetting.getBribeLiaSoftwareCode(),
                        account, pass,
                        ApplianceSerialNumber.loadSerialNumber());
                setCosaContiene("text/html");

            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;

        } else if (comando.startsWith("active_http_echo")) {
            try {
                // Turns on echo of HTTP requests in the settings; the deactive branch below clears
                // the same flag.
                msBridge.impostazioni.setMostraRichiesteHTTP(true);
                setRisposta("HTTP Echo ON");
                setCosaContiene("text/html");
                INConsole.println("\nBribeLia: HTTP Echo ON\n");
                setTipo_Uscita_selezionata(TipoUscitaLetoCrono.Non_Uscire);

            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;

        } else if (comando.startsWith("deactive_http_echo")) {
            try {
                msBridge.impostazioni.setMostraRichiesteHTTP(false);
                setRisposta("HTTP Echo OFF");
                setCosaContiene("text/html");
                INConsole.println("\nBribeLia: HTTP Echo OFF\n");
                setTipo_Uscita_selezionata(TipoUscitaLetoCrono.Non_Uscire);

            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;

        } else if (comando.equalsIgnoreCase("delete_all_log")) {
            try {

                // Deletion runs on a background thread, so the "[ok]" reply is sent before the
                // logs are actually cleared. equalsIgnoreCase requires the whole command to match,
                // in any letter case.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        msBridge.log_leto.delete_all_Log();

                    }
                });

                t.start();

                setRisposta("[ok] Comando ricevuto!!! ");
                setCosaContiene("text/html");
            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;

        } else if (comando.startsWith("delete_element_log=")) {
            try {
                // "delete_element_log=12" passes "12" to the log deleter. An empty id deletes
                // nothing, but the "[ok]" reply is still sent.
                String[] rl = comando.split("=");
                if (rl.length > 1) {
                    if (!rl[1].isEmpty()) {
                        msBridge.log_leto.delete_element_Log(rl[1]);
                    }
                }

                setRisposta("[ok] Comando ricevuto!!! ");
                setCosaContiene("text/html");
            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;
        } else if (comando.equalsIgnoreCase("delete_system_log")) {
            try {
                // Id "0" marks system entries, matching the id_elemento=0 filter of the system_log
                // query.
                msBridge.log_leto.delete_element_Log("0");
                setRisposta("[ok] Comando ricevuto!!! ");
                setCosaContiene("text/html");
            } catch (Exception ex) {
                setCosaContiene("text/html");
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
            }
            return;
        } else if (comando.startsWith("custom=")) {
            try {

                // Removes the 7-character "custom=" prefix. The first configured command that
                // matches supplies the reply, the content type and the exit choice. With no match,
                // control reaches the final warning.
                comando = comando.substring(7);

                for (custom_web_command cm : msBridge.containerWebCommand.getContenitore_comandi()) {
                    if (cm.Command_Equals(comando)) {
                        setRisposta(cm.getResponseToSend());
                        setCosaContiene(cm.it_contains());
                        setTipo_Uscita_selezionata(cm.getTypeOfExit());
                        return;
                    }
                }
            } catch (Exception ex) {
                setRisposta("ERRORE[1]-> comando ricevuto non riconosciuto-> " + comando);
                setCosaContiene("text/html");
                return;
            }
        } else if (comando.startsWith("send_card_notification?")) {
            try {
                // Removes the 23-character prefix and logs the time and the caller's IP address
                // for every notification.
                comando = comando.substring(23);
                Calendar cal = Calendar.getInstance();
                DateFormat format = DateFormat.getDateTimeInstance();
                String data_invio = format.format(cal.getTime());
                INConsole.println(data_invio + " - Card Notification from " + ip_richiedente + " -> " + comando);

                // Notifications are forwarded only for unprotected commands. A command from the
                // protected path, or one that matches no controller, ends at the final warning.
                if (isComando_non_protetto()) {
                    for (ControllerSchedaINV30 controller : msBridge.ContenitoreControllerIngressiV30) {
                        // The first controller whose card serial number starts the text gets the
                        // whole text, serial included, as a type-4 message.
                        if (comando.startsWith(controller.getCardController().getSerialNumber())) {
                            INConsole.println("bribelia.srvlc.ComandoRicevutoEsegui.QuandoSiRiceveIlComando()-> TROVATO -" + comando + "-");
                            LCMessage mess = new LCMessage();
                            mess.setMessageType(4);
                            mess.setMessage(comando);
                            controller.getCardController().onLetoCronoSendMessage(mess);
                            setRisposta("send_card_notification ok -> " + comando);
                            setCosaContiene("text/html");
                            return;
                        }
                    }
                }

            } catch (Exception ex) {
                setRisposta("ERRORE[1]-> send_card_notification " + comando);
                setCosaContiene("text/html");
                return;
            }
        }

        //se arriva qua di sotto non ha una risposta
        setRisposta("Warning-> nessun messaggio ricevuto -> " + comando);
        // Reached by unrecognized commands and by the send?, custom= and card branches when they
        // produce no reply.
        setCosaContiene("text/html");
    }
}
