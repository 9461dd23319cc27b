/*
 * Holds one long, double, string, object and integer type value shared between threads, with every
 * accessor synchronized on the instance. Each single read or write is atomic and visible to other
 * threads, but reading two fields in a row is not an atomic pair. Defaults are zero, an empty
 * string and null.
 */
package selrarel;

/**
 * Definizione dati condivisi
 */
public class LCOtherValues
{

    // valori utilizzati
    private long LongValue = 0;
    private double doubleValue = 0;
    private String stringValue = "";
    private Object objectValue = null;
    private int elementType = 0; //tipo di elemento

    public synchronized int getElementType()
    {
        return elementType;
    }

    public synchronized void setElementType(int elementType)
    {
        this.elementType = elementType;
    }

    public synchronized long getLongValue()
    {
        return LongValue;
    }

    /**
     * Synchronization also keeps this 64-bit write, and the double below, from being seen
     * half-written by another thread.
     */
    public synchronized void setLongValue(long value)
    {
        this.LongValue = value;
    }

    public synchronized double getDoubleValue()
    {
        return doubleValue;
    }

    public synchronized void setDoubleValue(double doubleValue)
    {
        this.doubleValue = doubleValue;
    }

    public synchronized String getStringValue()
    {
        return stringValue;
    }

    public synchronized void setStringValue(String StringValue)
    {
        this.stringValue = StringValue;
    }

    public synchronized Object getObjectValue()
    {
        return objectValue;
    }

    public synchronized void setObjectValue(Object objectValue)
    {
        this.objectValue = objectValue;
    }

}
