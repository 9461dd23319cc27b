package bribelia.core.classloader;

import com.inceptium.util.INConsole;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import drarotia.LCControllerInterface;

import elvovio.msBridge;

/**
 * Registry of card controller classes found in plugin jars; getClasses returns the live list, so
 * callers see later loads.
 */
public class ControllerContainer 
{
    public List<ClassSingleController> getClasses() {
        return classes;
    }

    protected List<ClassSingleController> classes=new ArrayList<>();
    
    public void LoadJarsFromCardPlungin() throws URISyntaxException, FileNotFoundException, IOException, ClassNotFoundException
    {
         File dirCard=new File(msBridge.applicationPath+msBridge.pathCustomLib+"/CardPlugin");
      
        File[] alljars=dirCard.listFiles(new FileFilter() 
        {
            @Override
            public boolean accept(File file) 
            {
                 return file.getName().endsWith(".jar");
            } 
        });
        // listFiles returns null when the CardPlugin folder is missing or unreadable; loading then
        // ends with nothing added.
        if(alljars==null) return;

        for(int i=0; i<alljars.length;i++)
        {
             File file = alljars[i];
             URL properFile=new URL("jar:file:///"+file.getAbsolutePath()+"!/");
             // One class loader per jar, so classes with the same name in two jars stay separate.
             URLClassLoader singolofile=URLClassLoader.newInstance(new URL[]{properFile});
             InputStream streamPerProperties=singolofile.getResourceAsStream("inf/LCCardController.properties");
             // Jars without inf/LCCardController.properties are skipped.
             if(streamPerProperties==null) continue;
             Properties properties=new Properties();
             properties.load(streamPerProperties);
             streamPerProperties.close();
             String[] stringclasses = properties.getProperty("ClassPathCardController").split(",");
             String[] stringIDName = properties.getProperty("IDCardName").split(",");
             for(int j=0; j<stringclasses.length;j++)
             {
                  ClassSingleController singlecard=new ClassSingleController();
                  singlecard.setPathSingleClass(stringclasses[j]);
                  // IDs are paired with classes by position only when both lists have the same
                  // length; otherwise no ID is set.
                  if(stringIDName.length==stringclasses.length)singlecard.setIdCardName(stringIDName[j]);
                  // A class that fails to load throws out of this method, so later classes and
                  // jars are not read.
                  singlecard.setClassOfCardController(singolofile.loadClass(stringclasses[j]));
                  singlecard.setProperties(properties);
                  classes.add(singlecard);
                  INConsole.println("BribeLia: new card class -> "+stringclasses[j]+" loaded");

             }
         }
        
    }
  
    /**
     * Matches the class path ignoring case; if several entries match, the last one wins. Returns
     * null when nothing matches or instantiation fails, which needs an accessible no-argument
     * constructor.
     */
    public LCControllerInterface getNewIstanceFromCardName(String nome_classe)
    {
        LCControllerInterface card=null;
        for (ClassSingleController classSingleCardController : classes) 
        {
            if(classSingleCardController.getPathSingleClass().equalsIgnoreCase(nome_classe))
            {
                try 
                {
                    card=(LCControllerInterface)classSingleCardController.getClassOfCardController().newInstance();
                } catch (InstantiationException | IllegalAccessException ex) 
                {
                    Logger.getLogger(ControllerContainer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return card;
    }
    
}
