// Stand-in for the ACCS service listener type: receives the answer to each request sent to its service id.
package com.taobao.accs;

public interface AccsDataListener {
    void onResponse(String serviceId, String dataId, int errorCode, byte[] response);
}
