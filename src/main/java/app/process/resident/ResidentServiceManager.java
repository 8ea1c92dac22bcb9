/*
 * Lazily created singleton that starts the resident broadcast and alarm services for a process
 * component. services stays null until start, and each start call builds a fresh list and new
 * service objects.
 */
package app.process.resident;

import com.uc.processmodel.residentservices.ResidentAlarmService;
import com.uc.processmodel.residentservices.ResidentBroadcastService;

import app.process.ipc.BusinessModule;
import app.process.ipc.ProcessComponent;

import java.util.ArrayList;

public class ResidentServiceManager {
    public static ResidentServiceManager instance;
    public ArrayList<BusinessModule> services;

    public synchronized static ResidentServiceManager getInstance() {
        if (instance == null) {
            instance = new ResidentServiceManager();
        }
        return instance;
    }


    public ResidentServiceManager() {
    }

    public void start(ProcessComponent component, boolean isDebug) {
        services = new ArrayList<BusinessModule>();

        ResidentBroadcastService broadcastService = new ResidentBroadcastService(component, isDebug);
        ResidentAlarmService alarmService = new ResidentAlarmService(component, isDebug);

        // Both services are registered and listed before the component is flagged resident. Saved
        // broadcasts and alarms are restored only after that flag is set.
        broadcastService.register();
        alarmService.register();

        services.add(broadcastService);
        services.add(alarmService);

        component.residentMode = true;

        broadcastService.restoreBroadcasts();
        alarmService.restoreAlarms();
    }
}
