/*
 * Reads the Google Play services advertising ID by binding to its identifier service and sending a
 * raw binder transaction. getAdvertisingId wraps fetchAdInfo and turns any failure into a stored
 * diagnostic value and a null result. fetchAdInfo binds, waits for onServiceConnected to hand over
 * the binder through a one-slot queue, sends the request, reads the ID string and unbinds. The
 * class keeps no fields, so each call makes its own connection.
 */
package app.attr.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {

	/**
	 * Returns null when binding fails, because fetchAdInfo then returns null, and when anything is
	 * thrown; synchronized serializes calls on the same instance.
	 */
	public synchronized String getAdvertisingId(Context context) {
		try {
			AdInfo adInfo = fetchAdInfo(context);
			if (adInfo != null) {
				return adInfo.id;
			}
		} catch (Throwable e) {
			// The failure is recorded under a fixed key in the shared attribution store instead of
			// being propagated.
			AttrManager.Holder.INSTANCE.dataStore
					.saveValue("ADID_GOOGLE_PLAY_CONNECT_FAIL",
							"cannot connect to Google Play");
		}
		return null;
	}

	public final AdInfo fetchAdInfo(Context context) throws RemoteException,
			InterruptedException {
		AdServiceConnection adServiceConnection = new AdServiceConnection();
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		
		// When bindService returns false, the method goes straight to returning null, and no
		// unbind happens because nothing was bound.
		if (context.bindService(intent, adServiceConnection,
				Context.BIND_AUTO_CREATE)) {
			try {
				// The flag marks this connection as consumed; a second use of the same connection
				// object throws IllegalStateException.
				if (adServiceConnection.connected)
					throw new IllegalStateException();
				adServiceConnection.connected = true;

				// take blocks the calling thread until onServiceConnected puts the binder; an
				// interrupt surfaces as InterruptedException.
				AdServiceProxy proxy = new AdServiceProxy(
						adServiceConnection.binderQueue.take());

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String id;
				try {
					data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
					proxy.binder.transact(1, data, reply, 0);
					// readException rethrows any exception the remote side wrote before the ID
					// string is read from the reply.
					reply.readException();
					id = reply.readString();
				} finally {
					// Both parcels go back to the pool even when the transaction or the read
					// throws.
					reply.recycle();
					data.recycle();
				}
				return new AdInfo(id);
			} finally {
				// Unbinding in finally releases the connection after a success and after any
				// exception from take or transact.
				context.unbindService(adServiceConnection);
			}
		}
		return null;
	}

	public class AdInfo {
		public String id;

		public AdInfo(String id) {
			this.id = id;
		}
	}

	public class AdServiceProxy implements IInterface {
		public IBinder binder;

		public AdServiceProxy(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}
	}

	public class AdServiceConnection implements ServiceConnection {
		public boolean connected = false;
		/**
		 * Capacity 1 holds the single binder that is handed from the connection callback to the
		 * waiting caller.
		 */
		public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(
				1);

		AdServiceConnection() {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				this.binderQueue.put(service);
			} catch (Exception localInterruptedException) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

}
