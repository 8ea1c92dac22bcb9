/*
 * Runnable that tells the short video controller's listener, if one is set, that combining has
 * stopped, and passes the controller's temporary video path.
 */
package app.media.record;

import com.garbeto.media.facade.record.ShortVideoController;
import com.garbeto.media.facade.record.ShortVideoController.CombineListener;
import com.garbeto.media.facade.record.ShortVideoListener;

public class CombineStopTask implements Runnable {
    public final CombineListener owner;

    public CombineStopTask(CombineListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ShortVideoController controller = owner.owner;
        ShortVideoListener listener = controller.listener;
        if (listener != null)
            listener.onCombineStop(controller.tempVideoPath);
    }
}
