/*
 * Defines numeric exit codes, where 0 means keep running and each value from 100 upward names the
 * reason the process stops, from a voluntary exit to database, storage or configuration problems.
 */
package elvovio;

public final class TipoUscitaLetoCrono
{
	public static final int Non_Uscire=0;
	public static final int Uscita_Volontaria=100;
	public static final int Uscita_Blocco_Porta_Ascolto=101;
	public static final int Uscita_Ricevuto_Restart=102;
	public static final int Uscita_Problemi_DB_Impostazioni=103;
	public static final int Uscita_Problemi_DB_Elementi=104;
	public static final int Uscita_Dopo_Attivazione_LetoCrono_Da_Software=105;
	public static final int Uscita_Per_Rendere_Persistente_cfg=107;
	public static final int Uscita_Per_ERRORE_IO_SQL_LCStorage=109;
	public static final int Uscita_Per_Corruzione_LCStorage=110;
	public static final int Uscita_per_ripristino_file=111;
}
