// Stand-in for Tencent's LiteAV SDK (com.tencent.rtmp): hears a pusher's events and network figures.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
