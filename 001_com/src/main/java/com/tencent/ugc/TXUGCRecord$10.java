/*
 * Runnable that rebinds the record's camera capture to the given GL surface view's texture, starts
 * capture with the given flag and records whether that worked, then reapplies the watermark.
 */
package com.tencent.ugc;

import com.tencent.liteav.renderer.TXCGLSurfaceView;

class TXUGCRecord$10
  implements Runnable
{
  final TXUGCRecord record;
  final TXCGLSurfaceView view;
  final boolean cameraFlag;
  
  TXUGCRecord$10(TXUGCRecord record, TXCGLSurfaceView view, boolean cameraFlag)
  {
    this.record = record;
    this.view = view;
    this.cameraFlag = cameraFlag;
  }
  
  @Override
  public void run()
  {
    if ((this.record.mCameraCapture != null) && (this.view != null))
    {
      this.record.mCameraCapture.f();
      this.view.a(false);
      this.record.mCameraCapture.a(this.view.getSurfaceTexture());
      // A return of 0 counts as success; any other value clears mCapturing and reports event 3
      // with no bundle.
      if (this.record.mCameraCapture.c(this.cameraFlag) == 0) {
        this.record.mCapturing = true;
      } else {
        this.record.mCapturing = false;
        this.record.callbackEvent(3, null);
      }
      this.view.a(this.record.mConfig.c, true);
    }
    // This runs even when the capture or view is null, so the watermark is reapplied in every
    // case.
    this.record.setWatermark(this.record.mWatermarkBitmap, this.record.mTxWaterMarkRect);
  }
}
