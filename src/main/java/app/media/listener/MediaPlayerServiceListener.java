/*
 * Carries media player callbacks and property queries between processes over Android's Binder. A
 * holder of an IBinder turns it into this interface with Stub.asInterface. That call gives back
 * the local object when it lives in the same process, and otherwise a Proxy2. Each Proxy2 method
 * packs its arguments into a Parcel under one of the TRANSACTION_ codes and waits in transact. On
 * the receiving side, Stub.onTransact matches the code, unpacks the arguments in the same order
 * and calls the concrete implementation. Both ends must agree on the descriptor, the codes and the
 * argument order for every call.
 */
package app.media.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.uc.apollo.media.service.ParcelableMessageObject;

import java.util.HashMap;
import java.util.Map;

/**
 * MediaPlayer 异步事件监听接口
 */
public interface MediaPlayerServiceListener extends IInterface {
	/**
	 * Receiving side: a concrete listener extends this class and implements the callbacks, and
	 * incoming Binder calls reach those callbacks through onTransact.
	 */
	public static abstract class Stub extends Binder implements
			MediaPlayerServiceListener {
		/**
		 * Interface token written at the head of every request and checked by enforceInterface;
		 * both ends must use the identical string, or requests are rejected.
		 */
		private static final String DESCRIPTOR = "com.uc.apollo.media.service.IMediaPlayerServiceListener";

		public Stub() {
			// Registers this object under the descriptor, so queryLocalInterface on it returns the
			// object itself; that is what lets asInterface skip the proxy inside one process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. If queryLocalInterface finds an implementation of this
		 * type in the same process, returns it directly, with no parceling. Otherwise wraps the
		 * binder in a new Proxy2 that forwards each call through transact, so two calls with one
		 * binder give two distinct wrappers.
		 */
		public static MediaPlayerServiceListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iface = obj
					.queryLocalInterface(DESCRIPTOR);
			if (iface == null
					|| !(iface instanceof MediaPlayerServiceListener))
				return new Proxy2(obj);
			return (MediaPlayerServiceListener) iface;
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Returns true for every code handled here. Each handled case checks the interface token,
		 * then reads arguments in exactly the order the matching Proxy2 method wrote them. It
		 * calls the implementation and writes an empty exception header, so the proxy's
		 * readException finds no error. Query cases then append their result.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query without checking a token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onCompletion: {
				// enforceInterface throws SecurityException when the token at the head of the data
				// does not match DESCRIPTOR, so a mismatched caller never reaches the callback.
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				this.onCompletion(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onVideoSizeChanged: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				int arg1 = data.readInt();
				int arg2 = data.readInt();
				this.onVideoSizeChanged(arg0, arg1, arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onInfo: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				int arg1 = data.readInt();
				int arg2 = data.readInt();
				int arg3 = data.readInt();
				this.onInfo(arg0, arg1, arg2, arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				int arg1 = data.readInt();
				this.onError(arg0, arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onSeekComplete: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				int arg1 = data.readInt();
				int arg2 = data.readInt();
				this.onSeekComplete(arg0, arg1, arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onMessage: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				int arg1 = data.readInt();
				int arg2 = data.readInt();
				ParcelableMessageObject arg3;
				// A leading int says whether the object follows: 0 means the sender passed null
				// and nothing more is read; any other value means the object's fields come next.
				if ((0 != data.readInt())) {
					arg3 = ParcelableMessageObject.CREATOR
							.createFromParcel(data);
				} else {
					arg3 = null;
				}
				this.onMessage(arg0, arg1, arg2, arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onStateChanged: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				this.onStateChanged(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getExtra: {
				data.enforceInterface(DESCRIPTOR);
				String arg0;
				arg0 = data.readString();
				// The result is written after the exception header, matching the order in which
				// the proxy reads them back.
				String _result = this.getExtra(arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getIntProperty: {
				data.enforceInterface(DESCRIPTOR);
				String arg0;
				arg0 = data.readString();
				int _result = this.getIntProperty(arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getFloatProperty: {
				data.enforceInterface(DESCRIPTOR);
				String arg0;
				arg0 = data.readString();
				float _result = this.getFloatProperty(arg0);
				reply.writeNoException();
				reply.writeFloat(_result);
				return true;
			}
			case TRANSACTION_checkFeature: {
				data.enforceInterface(DESCRIPTOR);
				String arg0;
				arg0 = data.readString();
				boolean _result = this.checkFeature(arg0);
				reply.writeNoException();
				// A boolean travels as an int, 1 for true and 0 for false; the proxy treats any
				// non-zero value as true.
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getProperty: {
				data.enforceInterface(DESCRIPTOR);
				String arg0;
				arg0 = data.readString();
				String _result = this.getProperty(arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getOption: {
				data.enforceInterface(DESCRIPTOR);
				String arg0;
				arg0 = data.readString();
				String _result = this.getOption(arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_onEvent: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				int arg1 = data.readInt();
				HashMap updatedState;
				// The map is rebuilt with this class's loader so that Parcelable values inside it
				// can be resolved; the receiver gets a HashMap whatever Map type the sender
				// passed.
				updatedState = data.readHashMap(this.getClass()
						.getClassLoader());
				this.onEvent(arg0, arg1, updatedState);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onProgress: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				int arg1 = data.readInt();
				int arg2 = data.readInt();
				this.onProgress(arg0, arg1, arg2);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed above go to Binder's own handler, which returns false for codes it
			// does not know.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side wrapper around a listener in another process; every method is a blocking
		 * round trip over mRemote.
		 */
		public static class Proxy2 implements MediaPlayerServiceListener {
			/**
			 * Binder of the remote listener. All calls go through it, and asBinder returns it, so
			 * handing a proxy onward hands over the original binder.
			 */
			public IBinder mRemote;

			public Proxy2(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public void onCompletion(int what) throws RemoteException {
				// Parcels come from a shared pool and must be recycled exactly once; the finally
				// block returns both even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(what);
					// Flags 0 make this a two-way call, so the caller waits until the remote
					// onCompletion has run. readException then rethrows any exception the remote
					// side reported.
					mRemote.transact(TRANSACTION_onCompletion, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * The three ints are read back in this order as width, height and duration.
			 */
			public void onVideoSizeChanged(int width, int height, int duration)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(width);
					_data.writeInt(height);
					_data.writeInt(duration);
					mRemote.transact(TRANSACTION_onVideoSizeChanged, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onInfo(int what, int extra, int data, int duration)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(what);
					_data.writeInt(extra);
					_data.writeInt(data);
					_data.writeInt(duration);
					mRemote.transact(TRANSACTION_onInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onError(int what, int extra) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(what);
					_data.writeInt(extra);
					mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onSeekComplete(int what, int pos, int duration)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(what);
					_data.writeInt(pos);
					_data.writeInt(duration);
					mRemote.transact(TRANSACTION_onSeekComplete, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onMessage(int type, int duration, int level, ParcelableMessageObject object)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeInt(duration);
					_data.writeInt(level);
					// Mirrors the presence flag read in onTransact: 1 followed by the object's
					// fields, or a lone 0 for null.
					if (object != null) {
						_data.writeInt(1);
						object.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onMessage, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onStateChanged(int newState) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(newState);
					mRemote.transact(TRANSACTION_onStateChanged, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getExtra(String extra) throws RemoteException {
				Parcel _data = android.os.Parcel.obtain();
				Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(extra);
					mRemote.transact(TRANSACTION_getExtra, _data, _reply, 0);
					// The exception header must be consumed before the result, because the
					// receiving side writes the result after it.
					_reply.readException();
					String _result = _reply.readString();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getIntProperty(String property) throws RemoteException {
				Parcel _data = android.os.Parcel.obtain();
				Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(property);
					mRemote.transact(TRANSACTION_getIntProperty, _data, _reply,
							0);
					_reply.readException();
					int _result = _reply.readInt();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public float getFloatProperty(String property)
					throws RemoteException {
				Parcel _data = android.os.Parcel.obtain();
				Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(property);
					mRemote.transact(TRANSACTION_getFloatProperty, _data,
							_reply, 0);
					_reply.readException();
					float _result = _reply.readFloat();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean checkFeature(String feature) throws RemoteException {
				Parcel _data = android.os.Parcel.obtain();
				Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(feature);
					mRemote.transact(TRANSACTION_checkFeature, _data, _reply, 0);
					_reply.readException();
					// Decodes the int written by onTransact: 1 gives true, 0 gives false.
					boolean _result = (0 != _reply.readInt());
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getProperty(String property) throws RemoteException {
				Parcel _data = android.os.Parcel.obtain();
				Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(property);
					mRemote.transact(TRANSACTION_getProperty, _data, _reply, 0);
					_reply.readException();
					String _result = _reply.readString();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getOption(String option) throws RemoteException {
				Parcel _data = android.os.Parcel.obtain();
				Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(option);
					mRemote.transact(TRANSACTION_getOption, _data, _reply, 0);
					_reply.readException();
					String _result = _reply.readString();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onEvent(int what, int arg0, Map updatedState)
					throws RemoteException {
				Parcel _data = android.os.Parcel.obtain();
				Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(what);
					_data.writeInt(arg0);
					// writeMap can only marshal values that Parcel knows how to write; a value of
					// any other type makes this throw before anything is sent.
					_data.writeMap(updatedState);
					mRemote.transact(TRANSACTION_onEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onProgress(int what, int arg0, int arg1)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(what);
					_data.writeInt(arg0);
					_data.writeInt(arg1);
					// Like the other void callbacks, this waits for the reply, so an exception
					// raised on the remote side reaches the caller.
					mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes are numbered by position from FIRST_CALL_TRANSACTION, and both ends dispatch on
		 * these constants. Renumbering or reordering on one side only sends calls to the wrong
		 * handler. For example, onMessage is FIRST_CALL_TRANSACTION + 5, the sixth user code.
		 */
		static final int TRANSACTION_onCompletion = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onVideoSizeChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onSeekComplete = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_getExtra = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getIntProperty = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getFloatProperty = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_checkFeature = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_getProperty = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getOption = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 14;
	}

	/**
	 * Through a proxy, every method may throw RemoteException, for example when the remote process
	 * has died. A local implementation returned by asInterface is called directly, without
	 * parceling.
	 */
	public void onProgress(int what, int arg0, int arg1) throws RemoteException;

	public void onCompletion(int what) throws RemoteException;

	public void onError(int what, int extra) throws RemoteException;

	public void onInfo(int what, int extra, int data, int duration)
			throws RemoteException;

	public void onVideoSizeChanged(int width, int height, int duration)
			throws RemoteException;

	public void onSeekComplete(int what, int pos, int duration)
			throws RemoteException;

	public void onMessage(int type, int duration, int level, ParcelableMessageObject object)
			throws RemoteException;

	public void onStateChanged(int newState) throws RemoteException;

	/**
	 * Through a proxy, the receiver sees updatedState as a HashMap rebuilt from the parcel, not
	 * the caller's instance; a direct local call passes the caller's map itself.
	 */
	public void onEvent(int what, int arg0, Map updatedState)
			throws RemoteException;

	/**
	 * Query methods return whatever the implementation on the receiving side produces; String
	 * results can be null, because Parcel's string encoding carries null.
	 */
	public String getExtra(String extra) throws RemoteException;

	public int getIntProperty(String property) throws RemoteException;

	public float getFloatProperty(String property) throws RemoteException;

	public boolean checkFeature(String feature) throws RemoteException;

	public String getProperty(String property) throws RemoteException;

	public String getOption(String option) throws RemoteException;
}
