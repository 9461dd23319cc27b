package elvovio;

import io.InputOutputValue;

import drarotia.LCControllerInterface;

/**
 * connection to the low layer that manages the physical IO
 */
public abstract class LCPhysicalIO 
{
	public abstract InputOutputValue getOutputValueFromPhysicalIO(int desideredIndex);
	public abstract InputOutputValue getInputValueFromPhysicalIO(int desideredIndex);
	public abstract LCControllerInterface getOUTCardControllerFromPhysicalIO(int desideredIndex);
	public abstract LCControllerInterface getINCardControllerFromPhysicalIO(int desideredIndex);
}
