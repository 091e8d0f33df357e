/*
 * Snapshot adapter that forwards the bitmap from onTakePhotoComplete straight to the caller's
 * ITXSnapshotListener. The listener must be non-null, since onSnapshot is called on it directly.
 */
package com.tencent.ugc;

import android.graphics.Bitmap;

import com.tencent.liteav.basic.d.n;

class TXUGCRecord$11
  implements n
{
  final TXUGCRecord record;
  final TXRecordCommon.ITXSnapshotListener listener;
  
  TXUGCRecord$11(TXUGCRecord record, TXRecordCommon.ITXSnapshotListener listener)
  {
    this.record = record;
    this.listener = listener;
  }
  
  @Override
  public void onTakePhotoComplete(Bitmap bitmap)
  {
    this.listener.onSnapshot(bitmap);
  }
}
