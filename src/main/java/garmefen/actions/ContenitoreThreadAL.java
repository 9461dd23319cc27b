package garmefen.actions;

import com.inceptium.util.INConsole;

import java.util.ArrayList;

public class ContenitoreThreadAL extends ArrayList{
    @Override
    public synchronized boolean add(Object e) {
        return super.add(e);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return super.remove(o);
    }

    
    @Override
    public synchronized Object remove(int i) {
        return super.remove(i);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    
    /**
     * Rimuove i Thread non piu' attivi e, se richiesto, riporta i nomi di quelli attivi
     * @param stampa_nomi se true stampa e riporta le dimensioni e i nomi dei Thread attivi
     * @return il riepilogo in formato XML, vuoto se stampa_nomi e' false
     */
    public synchronized String svuota(boolean stampa_nomi){
        boolean  elimina = false;
        String resut = "";
        if(stampa_nomi){
            resut = "<FirstDim>" + super.size() + "</FirstDim>\n";
            INConsole.println("Prima "+super.size());
        }
        for(int i=0;i<super.size();i++){ 
            elimina = false;

            Thread thread = (Thread) super.get(i);
                    
            if(thread != null){
                if(thread.isAlive() == false){
                    elimina = true;
                }else{
                    if(stampa_nomi){
                        resut+= "<thread>T Live -> "+thread.getName()+"</thread>\n";
                        INConsole.println("T Live -> "+thread.getName());
                    }                    
                }
            }else{
                elimina = true;
            }

            if(elimina){
                super.remove(i);
                // L'elemento successivo scala nella posizione corrente
                i--;
                thread = null;
            }
            
        }
        
        if(stampa_nomi){
            resut+= "<LastDim>" + super.size() + "</LastDim>\n";
            INConsole.println("Dopo "+super.size());
        }
        
        return resut;
    }

}
