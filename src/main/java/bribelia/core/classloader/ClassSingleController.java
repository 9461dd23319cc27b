package bribelia.core.classloader;

import java.util.Properties;

public class ClassSingleController 
{
    private Class ClassOfCardController;
    private Properties properties;

    /**
     * @return the pathSingleClass
     */
    public String getPathSingleClass() {
        return pathSingleClass;
    }

    /**
     * @param pathSingleClass the pathSingleClass to set
     */
    public void setPathSingleClass(String pathSingleClass) {
        this.pathSingleClass = pathSingleClass;
    }
    private String pathSingleClass;
    private String idCardName;
    /**
     * @return the ClassOfCardController
     */
    public Class getClassOfCardController() {
        return ClassOfCardController;
    }

    /**
     * @param ClassOfCardController the ClassOfCardController to set
     */
    public void setClassOfCardController(Class ClassOfCardController) {
        this.ClassOfCardController = ClassOfCardController;
    }

    /**
     * @return the properties
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * @param properties the properties to set
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }
    
    /**
     * @return the idCardName
     */
    public String getIdCardName() {
        return idCardName;
    }

    /**
     * @param idCardName the idCardName to set
     */
    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }
    
}
