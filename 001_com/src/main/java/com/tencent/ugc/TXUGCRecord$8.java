/*
 * Worker runnable that calls e.a with the record's current temp video path and the target path,
 * then posts the join decision to the main thread.
 */
package com.tencent.ugc;

import android.text.TextUtils;

import com.tencent.liteav.basic.util.e;

class TXUGCRecord$8
  implements Runnable
{
  final TXUGCRecord record;
  final String targetPath;
  
  TXUGCRecord$8(TXUGCRecord record, String targetPath)
  {
    this.record = record;
    this.targetPath = targetPath;
  }
  
  @Override
  public void run()
  {
    try
    {
      // This is skipped when either path is empty. Exceptions are printed, and the main-thread
      // step is posted in every case.
      if ((!TextUtils.isEmpty(this.record.mVideoFileCurTempPath)) && (!TextUtils.isEmpty(this.targetPath))) {
        e.a(this.record.mVideoFileCurTempPath, this.targetPath);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    this.record.mMainHandler.post(new TXUGCRecord$8$1(this));
  }
}
