// Stand-in for Tencent's V2 live SDK (com.tencent.live2), which no registry serves: the data its player reports.
package com.tencent.live2;

public class V2TXLiveDef {
    public static class V2TXLiveVideoFrame {
        public int width;
        public int height;
        public int rotation;
        public byte[] data;
    }

    public static class V2TXLivePlayerStatistics {
        public int appCpu;
        public int systemCpu;
        public int width;
        public int height;
        public int fps;
        public int videoBitrate;
        public int audioBitrate;
    }
}
