/*
 * Scans the ElementPlugIn folder under the application's custom library path for jar files, reads
 * a properties resource from each, and loads every class listed there into a list of
 * ClassSingleElementV31 descriptors. LoadJarsFromElementPlugIn must run before
 * getNewIstanceFromElementName, which searches that list by class path and creates an instance of
 * the match as an msElementV4. Each jar gets its own URLClassLoader, and the loaded Class objects
 * keep a reference to it.
 */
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

import bribelia.msElementV4.msElementV4;

import elvovio.msBridge;

public class ElementContainerV31 
{
    public List<ClassSingleElementV31> getClasses() {
        return classes;
    }

    /**
     * Nothing clears this list, so calling LoadJarsFromElementPlugIn twice appends a second copy
     * of every descriptor.
     */
    protected List<ClassSingleElementV31> classes=new ArrayList<>();
    
    public void LoadJarsFromElementPlugIn() throws URISyntaxException, FileNotFoundException, IOException, ClassNotFoundException
    {
        File dirCard=new File(msBridge.applicationPath+msBridge.pathCustomLib+"/ElementPlugIn");
      
        File[] alljars=dirCard.listFiles(new FileFilter() 
        {
            @Override
            public boolean accept(File file) 
            {
                 return file.getName().endsWith(".jar");
            } 
        });
        // listFiles returns null when the directory is missing or unreadable; in that case no jar
        // is loaded.
        if(alljars==null) return;

         for(int i=0; i<alljars.length;i++)
         {
             File file = alljars[i];
             // The "jar:" URL ending in "!/" points at the jar's root, so the loader resolves
             // classes and resources inside it.
             URL properFile=new URL("jar:file:///"+file.getAbsolutePath()+"!/");
             URLClassLoader singolofile=URLClassLoader.newInstance(new URL[]{properFile});
             InputStream streamPerProperties=singolofile.getResourceAsStream("inf/SelraRel.properties");
             // A jar without this properties resource is skipped.
             if(streamPerProperties==null) continue;
             Properties properties=new Properties();
             properties.load(streamPerProperties);
             streamPerProperties.close();
             // The four keys hold comma-separated lists read in parallel by index j. If a key is
             // missing, getProperty returns null, split throws NullPointerException, and the whole
             // scan stops.
             String[] stringName = properties.getProperty("Name").split(",");
             String[] stringDescription = properties.getProperty("Description").split(",");
             String[] stringclasses = properties.getProperty("ClassPathElementV31").split(",");
             String[] stringIDName = properties.getProperty("IDElementV31").split(",");
             for(int j=0; j<stringclasses.length;j++)
             {
                try 
                {
                    ClassSingleElementV31 singleElement=new ClassSingleElementV31();
                    singleElement.setPathSingleClass(stringclasses[j]);
                    // IDs are set only when both lists have the same length. For example, classes
                    // "A,B" with IDs "x" leaves both IDs unset.
                    if(stringIDName.length==stringclasses.length)singleElement.setidElementV31Name(stringIDName[j]);
                    singleElement.setClassOfElementV31(singolofile.loadClass(stringclasses[j]));
                    singleElement.setProperties(properties);
                    // Description and Name are indexed by j without a length check. A list shorter
                    // than the class list throws ArrayIndexOutOfBoundsException, which the catch
                    // below does not handle.
                    singleElement.setDescription(stringDescription[j]);
                    singleElement.setName(stringName[j]);
                    classes.add(singleElement);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(ElementContainerV31.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                // This sits outside the try, so the message prints even when loadClass failed.
                INConsole.println("BribeLia: new Element v4 class -> "+stringclasses[j]+" loaded");

             }

         }
    }
    
    public msElementV4 getNewIstanceFromElementName(String nome_classe)
    {
        msElementV4 elementv31=null;
        for (ClassSingleElementV31 classSingleElementv31 : classes) 
        {
            // The match ignores case, and the loop continues after a hit, so the last matching
            // descriptor wins. The result is null when nothing matches or creating the instance
            // fails. A class that is not an msElementV4 throws an uncaught ClassCastException.
            if(classSingleElementv31.getPathSingleClass().equalsIgnoreCase(nome_classe))
            {
                try 
                {
                    elementv31=(msElementV4)classSingleElementv31.getClassOfElementV31().newInstance();
                } catch (InstantiationException | IllegalAccessException ex) 
                {
                    Logger.getLogger(ElementContainerV31.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return elementv31;
    }

}
