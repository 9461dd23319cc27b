/*
 * Declares a single callback contract that takes a SingleAction and returns nothing.
 */
package schedules;

public interface InterfaceToRegisterFromScheduler {

    public void onCallScheduler(SingleAction sc);
}
