/*
 * Receives the upload broadcast and starts upload for every registered env whose instance name
 * hasn't been handled yet, so repeated broadcasts only reach envs added since.
 */
package com.uc.dorrerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;

/**
 * Receiver for the upload broadcast that DorreRix.startUploadService sends.
 */
public class UploadEntrance extends BroadcastReceiver {
  public static HashSet<String> uploadedInstances = new HashSet();
  public static boolean uploadStarted = false;

  public UploadEntrance() {
  }

  public void prepareUpload() {
  }

  /**
   * Class-synchronized so two receivers can't handle one name twice; names are marked before
   * getInstance, so a name whose instance is null isn't retried.
   */
  public static synchronized void uploadInstances() {
    uploadStarted = true;

    for (DorreRixEnv env : DorreRixEnv.getEnvMap().values()) {
      String instanceName = env.getInstanceName();
      if (!uploadedInstances.contains(instanceName)) {
        uploadedInstances.add(instanceName);
        DorreRix instance = DorreRix.getInstance(env.getInstanceName());
        if (instance != null) {
          String msg = "上传实例 instanceName = " + instanceName;

          instance.startUpload();
        }
      }
    }

  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String msg = "收到上传初始化时机广播， " + String.valueOf(UploadEntrance.class);

    this.prepareUpload();
    uploadInstances();
  }
}
