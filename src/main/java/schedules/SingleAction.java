package schedules;

/**
 * Un'azione passata da ActionsScheduler a InterfaceToRegisterFromScheduler.onCallScheduler.
 */
public class SingleAction {
}
