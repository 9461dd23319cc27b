/*
 * Holds what is known about one loaded element plug-in class: the class itself, its properties,
 * its path, its id name, its description and its name, each set through its own setter; only the
 * path and the class have getters here.
 */
package bribelia.core.classloader;

import java.util.Properties;

public class ClassSingleElementV31 
{
    /**
     * Raw Class reference that the getter and setter pass through as is, with no check of its
     * type.
     */
    private Class ClassOfElementV31;
    private Properties properties;
    private String pathSingleClass;
    private String idElementV31Name;
    private String description;
    private String name;

    public String getPathSingleClass() {
        return pathSingleClass;
    }

    public void setPathSingleClass(String pathSingleClass) {
        this.pathSingleClass = pathSingleClass;
    }

    public void setidElementV31Name(String idElementV31Name) {
        this.idElementV31Name = idElementV31Name;
    }

    public Class getClassOfElementV31() {
        return ClassOfElementV31;
    }

    /**
     * stesso campo di getClassOfElementV31()
     */
    public void setClassOfElementV31(Class ClassOfElementV31) {
        this.ClassOfElementV31 = ClassOfElementV31;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }
}
