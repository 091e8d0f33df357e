// Stand-in for Tencent's LiteAV SDK (com.tencent.rtmp): hears a live player's events and network figures.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
