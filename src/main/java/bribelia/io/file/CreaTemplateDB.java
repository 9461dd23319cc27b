package bribelia.io.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Crea i database modello che "Nuovo" copia (BaseDati/template/LCimp.rsd e letoapp.sqlite)
 * nella cartella del programma passata come argomento, dagli script SQL LCimp.sql e letoapp.sql.
 * Eseguita dalla build.
 */
public class CreaTemplateDB
{
    public static void main(String[] args) throws IOException, SQLException
    {
        // args[0] is the program folder. Without it, this throws before anything is created.
        File cartella = new File(args[0], "BaseDati/template");
        cartella.mkdirs();
        CreaDB(new File(cartella, "LCimp.rsd"), "LCimp.sql");
        CreaDB(new File(cartella, "letoapp.sqlite"), "letoapp.sql");
    }

    /**
     * Crea (da zero) il database file eseguendo lo script SQL indicato
     */
    public static void CreaDB(File file, String script) throws IOException, SQLException
    {
        // Removing the old file means the script always runs against an empty database.
        file.delete();
        String sql;
        // The script name is resolved relative to this class's package. A missing resource leaves
        // in null.
        try (InputStream in = CreaTemplateDB.class.getResourceAsStream(script))
        {
            sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Connection cnn = DriverManager.getConnection("jdbc:sqlite:" + file.getPath()); Statement st = cnn.createStatement())
        {
            // Comments are cut to the end of the line and statements are split on every ';'. The
            // scripts therefore must not hold ';' or '--' inside string literals.
            for (String istruzione : sql.replaceAll("--[^\n]*", "").split(";"))
            {
                if (!istruzione.isBlank())
                {
                    st.execute(istruzione);
                }
            }
        }
    }
}
