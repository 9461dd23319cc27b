package customlog.inceptium;

import bribelia.log.OggettoDate_log;

/**
 * una lettura del monitor di assorbimento, con data e ora in cui e' stata fatta
 */
public class singola_lettura {

    private double valore = 0;
    private final OggettoDate_log data_Ora = new OggettoDate_log();

    public double getValore() {
        return valore;
    }

    public void setValore(double valore) {
        this.valore = valore;
    }

    public OggettoDate_log getData_Ora() {
        return data_Ora;
    }
}
