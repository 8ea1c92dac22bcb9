/*
 * Forwards a tap on the error view's action text to that view's MessageHandler as message 10014,
 * carrying the view's actionListener.
 */
package video.player.ui;

import android.os.Message;
import android.view.View;

public class ActionClickListener implements View.OnClickListener {
	
	public final ErrorTipsView owner;
	
	public ActionClickListener(ErrorTipsView view) {
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		Message message = Message.obtain();
		message.obj = owner.actionListener;
		owner.listener.handleMessage(10014, message);
	}
}
