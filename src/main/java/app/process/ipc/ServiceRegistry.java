/*
 * Lazily created, synchronized singleton holding a copy-on-write list of business modules.
 * services stays null until init, and each init call replaces it with a new empty list without
 * using the component passed in.
 */
package app.process.ipc;

import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceRegistry {
    public static ServiceRegistry instance;
    public CopyOnWriteArrayList<BusinessModule> services;

    public synchronized static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }


    public ServiceRegistry() {
    }

    public void init(ProcessComponent component) {
        services = new CopyOnWriteArrayList<BusinessModule>();

    }
}
