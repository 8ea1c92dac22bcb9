/*
 * Routes one incoming Message2 to the BusinessModules of this process. The component field must be
 * set by ProcessComponent.onServiceCreated before dispatchMessage runs, because its process name
 * and residentMode steer routing. Messages aimed at another process are dropped. With residentMode
 * on, the four alarm and broadcast registration ids go to the resident services. All other
 * messages go to the shared ServiceRegistry list.
 */
package app.process.ipc;

import app.util.SystemUtil;
import app.process.resident.ResidentServiceManager;
import app.process.stat.StatisticianGuard;

import java.util.Iterator;

public class MessageDispatcher {
    public ProcessComponent component;
    public ServiceRegistry registry;

    public static MessageDispatcher instance;
    public MessageDispatcher() {
        registry = ServiceRegistry.getInstance();
    }

    public void dispatchMessage(Message2 msg) {

        // The value stays -1 when reading the content throws, and a negative size drops the
        // message. More than 2048 entries only raises a statistic, and the message is still
        // dispatched. Bundle.size counts keys, not bytes.
        int bundleSize = -1;
        try {
            bundleSize = msg.getContent().size();
        } catch (Throwable ignore) {
        }

        if (bundleSize > 2048 || bundleSize < 0) {
            StatisticianGuard.check("msg_err");
            if (bundleSize < 0) {
                return;
            }
        }


        ProcessDescriptor targetProcInfo = msg.getTo();
        // A message with no target, or a target without a process class name, counts as addressed
        // to this process.
        if (targetProcInfo != null && targetProcInfo.getProcessClzName() != null && !targetProcInfo.getProcessClzName().equals(component.processInfo.getProcessClzName())) {
            return;
        }

        Iterator<BusinessModule> iterator;
        if (component.residentMode) {


            boolean dispResident = false;
            // non-user messages with these ids go to the resident services
            if (msg.getType() != Message2.MESSAGE_TYPE_BUSINESS) {
                switch (msg.getId()) {
                    case Message2.MESSAGE_REGISTER_BROADCAST:
                    case Message2.MESSAGE_UNREGISTER_BROADCAST:
                    case Message2.MESSAGE_REGISTER_ALARM:
                    case Message2.MESSAGE_UNREGISTER_ALARM:
                        dispResident = true;
                        break;
                }
            }

            if (dispResident) {
                SystemUtil.reportStatTertiary("process_dispatcher", "Dispatch resident service message");
                iterator = ResidentServiceManager.getInstance().services.iterator();
            } else {
                SystemUtil.reportStatTertiary("process_dispatcher", "Dispatch business message");
                iterator = registry.services.iterator();
            }
        } else {
            SystemUtil.reportStatTertiary("process_dispatcher", "Dispatch business message");
            iterator = registry.services.iterator();
        }
        boolean serviceFilterTag = msg.hasFilters();
        int traget = msg.getBusinessCategory();


        int msgType = msg.getType();
        while (iterator.hasNext()) {
            BusinessModule businessModule = iterator.next();
            int businessCategory = businessModule.getCategory();

            // Business-type messages reach only modules whose category equals the message's
            // business category. Other types go to every module that passes the filter check.
            if (msgType == Message2.MESSAGE_TYPE_BUSINESS && businessCategory != traget) {
                continue;
            }

            if (serviceFilterTag && !msg.containFilter(businessModule.getClass())) {

                continue;
            }
            // register does nothing after its first call, so a module becomes registered on its
            // first delivery.
            businessModule.register();
            businessModule.onMessage(msg);
        }
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }
}
