package customweb;

import elvovio.msBridge;

public class custom_controller_web_command {

    /**
     * @return il contenitore in cui il server integrato cerca i comandi custom
     */
    public static container_web_command getContainerWebCommand() {
        return msBridge.containerWebCommand;
    }
}
