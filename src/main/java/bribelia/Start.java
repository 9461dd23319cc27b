/*
 * Reads the version and build from the classpath resource versione.properties, stores them and the
 * working directory in static fields of msBridge, then chooses the start mode from the arguments.
 * With -noswing it sets the data folder and opens the project file under the working directory,
 * exiting with status 1 if that fails; otherwise it starts the desktop window.
 */
package bribelia;

import com.inceptium.util.INConsole;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import bribelia.io.file.ReadWriteLetoCronoFile;

import elvovio.msBridge;

/**
 * BribeLia Menù Avvio
 *
 * Avvio: "-noswing" (appliance) apre il progetto della cartella del programma (percorso_lcimp) e
 * resta in esecuzione finché un segnale o un comando non chiude il programma.
 */
public class Start
{
    public static void main(String[] args)
    {
        // Set first, because the data folder and project path below are built from it.
        msBridge.applicationPath = System.getProperty("user.dir");
        Properties versione = new Properties();
        try (InputStream in = Start.class.getResourceAsStream("versione.properties"))
        {
            versione.load(in);
        } catch (IOException ex)
        {
            INConsole.println("BribeLia: versione non letta -> " + ex);
        }
        // A missing key gives an empty string, so both version fields are always non-null.
        msBridge.softwareVersion = msBridge.VersioneCorrenteLetoCrono = versione.getProperty("versione", "");
        msBridge.softwareBuild = versione.getProperty("build", "");
        // Only an argument exactly equal to -noswing counts, at any position.
        msBridge.noSwing = Arrays.asList(args).contains("-noswing");
        if (msBridge.noSwing)
        {
            msBridge.pathBaseDati = msBridge.applicationPath + "/BaseDati";
            if (!ReadWriteLetoCronoFile.ApriFileLetoCrono(msBridge.applicationPath + msBridge.percorso_lcimp))
            {
                INConsole.println("BribeLia: impossibile aprire " + msBridge.applicationPath + msBridge.percorso_lcimp);
                System.exit(1);
            }
        }
        else
        {
            FinestraPrincipale.AvvioDesktop();
        }
    }
}
