package drarotia.activity;

import java.util.Map;

/**
 *in questa classe non si puo creare il classico UI, ma possiamo fare partire un animazione o far apparire
 * dialoghi modal/untilcloseprogram
 *
 */
public abstract class PersonalActivity {

    private String idName = "";

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public PersonalActivity(String idName) {
        this.idName = idName;
    }

    /**
     * 
     * @param tmp is an instance of the section that can be used by the class to perform any operations upon completion of
     * the dialog.
     * 
     */
    public abstract void onStart(Map<String,Object> tmp);

    /**
     * permette quando si tenta di chiudere la dialog di tenerla ancora aperta :)
     *
     * @return restituisce false per chiudere la dialog.
     *
     */
    public abstract boolean onCloseActivity();

}
