// Stand-in for the ACCS channel instance type: binds the app and sends requests to a service.
package com.taobao.accs;

import android.content.Context;

public interface IACCSManager {
    void bindApp(Context context, String appKey, String appSecret, String userInfo, IAppReceiver receiver);

    String sendRequest(Context context, ACCSManager.AccsRequest request);
}
