// Stand-in for the JPush (Jiguang) push SDK (not served by any registry): no registration happens; JPushMessageReceiver gets tag/alias results from a broadcast intent.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
