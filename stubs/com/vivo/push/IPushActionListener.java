// Stand-in for the Vivo push SDK (not served by any registry): the service is reported as unsupported; a broadcast intent (see OpenClientPushMessageReceiver) reaches the app's receiver.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
