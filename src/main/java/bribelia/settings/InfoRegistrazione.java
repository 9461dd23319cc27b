/*
 * Holds registration details as string fields, most marked with AnnClassToDB for use by the
 * ClassToDB helper, plus two unannotated fields. Nothing here loads or saves; apart from
 * getTuttiDati, each method reads or writes exactly one field. getTuttiDati derives its result
 * from the software code field.
 */
package bribelia.settings;

import util.AnnClassToDB;

public class InfoRegistrazione {
    @AnnClassToDB(save="1",type=2)
    protected String Nome;
    @AnnClassToDB(save="1",type=2)
    protected String Cognome;
    @AnnClassToDB(save="1",type=2)
    protected String email;
    @AnnClassToDB(save="1",type=2)
    protected String chiaveattivazione;
    @AnnClassToDB(save="1",type=2)
    protected  String SerialiExpand;
    
    
    
    /**
     * Unlike the fields around it, it carries no AnnClassToDB annotation and starts as the empty
     * string rather than null.
     */
    protected String bribeLiaAccount="";
    
    @AnnClassToDB(save="1",type=2)
    protected  String bribeLiaAccountPassword;
    
    @AnnClassToDB(save="1",type=2)
    protected  String bribeLiaSoftwareCode;
    
    /**
     * Annotated with type 6, while the other annotated strings in this class use type 2.
     */
    @AnnClassToDB(save="1",type=6)
    protected  String bribeLiaSoftwareKey;
  
   
    /**
     * Has no annotation and is overwritten on every getTuttiDati call, so any value held before
     * that call is lost.
     */
    protected String TuttiDati;
    

   public String getBribeLiaSoftwareCode() {
        return bribeLiaSoftwareCode;
    }

    public void setBribeLiaSoftwareCode(String bribeLiaSoftwareCode) {
        this.bribeLiaSoftwareCode = bribeLiaSoftwareCode;
    }

    
    public String getBribeLiaAccount() {
        return bribeLiaAccount;
    }

    public void setBribeLiaAccount(String bribeLiaAccount) {
        this.bribeLiaAccount = bribeLiaAccount;
    }

    public String getBribeLiaAccountPassword() {
        return bribeLiaAccountPassword;
    }

    public void setBribeLiaAccountPassword(String bribeLiaAccountPassword) {
        this.bribeLiaAccountPassword = bribeLiaAccountPassword;
    }

    public String getBribeLiaSoftwareKey() {
        return bribeLiaSoftwareKey;
    }

    public void setBribeLiaSoftwareKey(String bribeLiaSoftwareKey) {
        this.bribeLiaSoftwareKey = bribeLiaSoftwareKey;
    }
    
    public String getTuttiDati()
    {
        
        // The result therefore always equals getBribeLiaSoftwareCode(), including null while that
        // field is unset.
        TuttiDati = this.bribeLiaSoftwareCode;  
        return TuttiDati;        
    }

    /**
     * @return the SerialiExpand
     */
    public String getSerialiExpand() {
        return SerialiExpand;
    }

    /**
     * @param SerialiExpand the SerialiExpand to set
     */
    public void setSerialiExpand(String SerialiExpand) {
        this.SerialiExpand = SerialiExpand;
    }

    /**
     * @return the chiaveattivazione
     */
    public String getChiaveattivazione() {
        return chiaveattivazione;
    }

    /**
     * @param chiaveattivazione the chiaveattivazione to set
     */
    public void setChiaveattivazione(String chiaveattivazione) {
        this.chiaveattivazione = chiaveattivazione;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the Cognome
     */
    public String getCognome() {
        return Cognome;
    }

    /**
     * @param Cognome the Cognome to set
     */
    public void setCognome(String Cognome) {
        this.Cognome = Cognome;
    }

    /**
     * @return the Nome
     */
    public String getNome() {
        return Nome;
    }

    /**
     * @param Nome the Nome to set
     */
    public void setNome(String Nome) {
        this.Nome = Nome;
    }
   
   
        
}
