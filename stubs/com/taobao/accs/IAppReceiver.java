// Stand-in for the ACCS bind callback type: told the result code of bindApp (200 = bound).
package com.taobao.accs;

public interface IAppReceiver {
    void onBindApp(int errorCode);
}
