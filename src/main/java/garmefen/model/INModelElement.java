/*
 * Keeps an element's model as a Gson JsonObject. The object can be filled from a UTF-8 file or
 * string, updated from an Element25 and written back to the same file.
 */
package garmefen.model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import garmefen.Element25;

/**
 * Modello utente (JSON) di un elemento esposto su web: le proprieta' scelte dall'utente
 * (etichetta e quelle inviate dall'interfaccia web) piu' id e tipo dell'elemento.
 */
public class INModelElement {

    protected final File file;
    protected JsonObject dati = new JsonObject();

    protected INModelElement(File file, int tipoElemento) {
        this.file = file;
        // Seeds element_type so that a new model has a type before anything is loaded.
        dati.addProperty("element_type", tipoElemento);
    }

    public static INModelElement getNewInstanceFromType(File file, int tipoElemento) {
        return new INModelElement(file, tipoElemento);
    }

    public void loadFromFile() throws IOException {
        // A missing file leaves the current data untouched instead of failing.
        if (file.exists()) {
            loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    public void loadFromString(String json) {
        // Replaces the whole object, which drops the element_type set by the constructor unless
        // the JSON contains it; text that is not a JSON object throws.
        dati = JsonParser.parseString(json).getAsJsonObject();
    }

    public void writeToFile() throws IOException {
        Files.write(file.toPath(), toJsonString().getBytes(StandardCharsets.UTF_8));
    }

    public String toJsonString() {
        return dati.toString();
    }

    /**
     * aggiorna nel modello i dati presi dall'elemento
     */
    public void updatePropertyFromUser(Element25 elemento) {
        // addProperty overwrites existing keys, so these two values always follow the element
        // passed in.
        dati.addProperty("id_element", elemento.getId_Lista_elementi_gruppo());
        dati.addProperty("element_type", elemento.getTipoElemento());
    }

    public void setElement_label(String element_label) {
        dati.addProperty("element_label", element_label);
    }

    public void setUser_define(boolean user_define) {
        dati.addProperty("user_define", user_define);
    }
}
