// Stand-in for the ACCS push channel, local: bindApp reports 200 and each request goes at once to its service listener.
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.client.GlobalClientInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSManager {
    public static class AccsRequest {
        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }

    private static final Map<String, IACCSManager> instances = new ConcurrentHashMap<>();

    public static IACCSManager getAccsInstance(Context context, String appKey, String configTag) {
        String key = appKey + "|" + configTag;
        IACCSManager instance = instances.get(key);
        if (instance == null) {
            instance = new IACCSManager() {
                @Override
                public void bindApp(Context ctx, String appKey, String appSecret, String userInfo, IAppReceiver receiver) {
                    GlobalClientInfo.getInstance(ctx);
                    if (receiver != null) {
                        receiver.onBindApp(200);
                    }
                }

                @Override
                public String sendRequest(Context ctx, AccsRequest request) {
                    AccsDataListener listener = GlobalClientInfo.getInstance(ctx).getListener(request.serviceId);
                    if (listener == null) {
                        return null;
                    }
                    String dataId = request.dataId != null ? request.dataId : UUID.randomUUID().toString();
                    // The listener gets the request's own bytes back on the caller's thread before
                    // the dataId returns, where ACCS sends them to its server and answers
                    // asynchronously.
                    listener.onResponse(request.serviceId, dataId, 200, request.data);
                    return dataId;
                }
            };
            instances.put(key, instance);
        }
        return instance;
    }
}
