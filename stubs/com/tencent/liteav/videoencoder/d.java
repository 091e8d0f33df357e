// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav): a video encoder's listener (the SDK's short name).
package com.tencent.liteav.videoencoder;

public interface d {
}
