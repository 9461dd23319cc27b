/*
 * Declares an event listener type with a single no-argument, no-result callback.
 */
package garmefen;

import java.util.EventListener;

public interface EventiContenitoreGruppo extends EventListener{

    public void DopoSelezionatoGruppo();
}
