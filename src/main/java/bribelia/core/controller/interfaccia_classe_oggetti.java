/*
 * Contract for controllers: refresh settings, run one check returning success, take messages.
 */
package bribelia.core.controller;

public interface interfaccia_classe_oggetti {
    public void AggiornaProprieta();
    public boolean AvviaControllo(); 
    public void SendMessage(String messaggio);
}
