/*
 * Applies rotation changes that are pending on the record; -1 means no change is pending.
 */
package com.tencent.ugc;

class TXUGCRecord$13
  implements Runnable
{
  final TXUGCRecord record;
  
  TXUGCRecord$13(TXUGCRecord record)
  {
    this.record = record;
  }
  
  @Override
  public void run()
  {
    if (this.record.mRenderRotationReadyChange != -1)
    {
      this.record.mConfig.s = this.record.mRenderRotationReadyChange;
      // Each pending value is reset to -1 after use, so it is applied only once.
      this.record.mRenderRotationReadyChange = -1;
    }
    if (this.record.mCameraOrientationReadyChange != -1)
    {
      this.record.mConfig.r = this.record.mCameraOrientationReadyChange;
      // The new camera orientation is also passed to the camera capture through d, using the value
      // just stored in mConfig.r.
      this.record.mCameraCapture.d(this.record.mConfig.r);
      this.record.mCameraOrientationReadyChange = -1;
    }
  }
}
