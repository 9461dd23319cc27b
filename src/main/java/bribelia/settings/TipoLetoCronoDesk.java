/*
 * Maps a serial-number string to one of four type codes by its leading characters. It also defines
 * function codes and an authorization check that accepts every function.
 */
package bribelia.settings;

public class TipoLetoCronoDesk {

  
  public final static int Tipo_Non_Definito = 0;
  public final static int Tipo_Antares = 1;
  public final static int Tipo_Rigel = 2;
  public final static int Tipo_Alcor = 3;
  public final static int Tipo_Mizar = 4;
  
  public final static int Funzione_Configura_Appliance = 0;
  public final static int Funzione_Appliance_connesso_E_un_Logger = 1;
  
  // Every function is currently authorized
  public static boolean isAutorizzaFunzione(int funzione) {
      return true;
  }
  
  public static int getTipoDaSeriale(String seriale) {
      int tipo = Tipo_Non_Definito;
      
      // Prefixes are tested in order, case-sensitively, and the first match wins. A null serial
      // throws NullPointerException here.
      if(seriale.startsWith("ALC")) {
          return Tipo_Alcor;
      }
      if(seriale.startsWith("MLC")) {
          return Tipo_Mizar;
      }
      // "demo" serials share the Mizar code (4) with "MLC".
      if(seriale.startsWith("demo")) {
          return Tipo_Mizar;
      }
      if(seriale.startsWith("RLC")) {
          return Tipo_Rigel;
      }
      // For example, "RLC7" fails the ALC, MLC and demo tests and returns 2.
      if(seriale.startsWith("LC001")) {
          return Tipo_Antares;
      }
      
      // An unmatched or empty serial yields 0.
      return tipo;
  }
          
}
