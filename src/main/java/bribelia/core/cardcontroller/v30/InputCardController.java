/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package bribelia.core.cardcontroller.v30;

public class InputCardController 
{

}
