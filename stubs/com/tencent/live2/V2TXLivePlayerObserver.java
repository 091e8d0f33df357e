// Stand-in for Tencent's V2 live SDK (com.tencent.live2): hears a player's errors, frames and figures.
package com.tencent.live2;

import android.graphics.Bitmap;
import android.os.Bundle;

public abstract class V2TXLivePlayerObserver {
    public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
    }

    public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
    }

    public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
    }

    public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
    }

    public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
    }

    public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
    }

    public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
    }
}
