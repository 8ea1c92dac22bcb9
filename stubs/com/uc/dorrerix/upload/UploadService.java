// Stand-in for the DorreRix upload service: a bindable service that keeps the uploading process alive while bound.
package com.uc.dorrerix.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class UploadService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
