package bribelia.core;

import com.inceptium.util.INConsole;

import java.util.ArrayList;

import garmefen.Element25;

/**
 * Contenitore di tutti gli elementi del progetto, cercati per id o per alias.
 */
public class ContenitoreElementi extends ArrayList<Element25> {

    /**
     * @param id id_Lista_elementi_gruppo dell'elemento
     * @param chiamante chi fa la richiesta (solo per il log)
     * @return l'elemento o null se non esiste
     */
    public Element25 getElemento(long id, String chiamante) {
        for (Element25 el : this) {
            if (el.getId_Lista_elementi_gruppo() == id) {
                return el;
            }
        }
        INConsole.println("BribeLia: elemento id -> " + id + " non trovato (" + chiamante + ")");
        return null;
    }

    /**
     * @param alias alias con o senza "@" (es. "@pippo", "pippo@", "pippo")
     * @return l'elemento con quell'alias o null se non esiste
     */
    public Element25 getElementoDaAlias(String alias) {
        String cerca = alias.replace("@", "").trim();
        if (cerca.isEmpty()) {
            return null;
        }
        for (Element25 el : this) {
            if (cerca.equals(el.getVariabiliElemento().getElementAlias())) {
                return el;
            }
        }
        return null;
    }
}
