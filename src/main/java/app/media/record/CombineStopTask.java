package app.media.record;

import com.garbeto.media.facade.record.ShortVideoController;
import com.garbeto.media.facade.record.ShortVideoController.ControllerBinding;
import com.garbeto.media.facade.record.ShortVideoListener;

public class CombineStopTask implements Runnable {
    public final ControllerBinding owner;

    public CombineStopTask(ControllerBinding owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ShortVideoController controller = owner.controller;
        ShortVideoListener listener = controller.listener;
        // Listener and tempVideoPath are read when the task runs, not when posted; a null listener
        // drops the notification.
        if (listener != null)
            listener.onCombineStop(controller.tempVideoPath);
    }
}
