// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav): told when a snapshot is taken (the SDK's short name).
package com.tencent.liteav.basic.d;

import android.graphics.Bitmap;

public interface n {
    void onTakePhotoComplete(Bitmap bitmap);
}
