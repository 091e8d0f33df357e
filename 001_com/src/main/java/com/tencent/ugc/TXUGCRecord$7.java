/*
 * Quick-joiner callback that logs progress. On completion it maps the joiner's result to a success
 * or failure callback on the record, then releases the joiner and sets mRecordState to 1.
 */
package com.tencent.ugc;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.videoediter.ffmpeg.b;
import com.tencent.rtmp.TXLog;

class TXUGCRecord$7
  implements b.a_2
{
  final TXUGCRecord record;
  
  TXUGCRecord$7(TXUGCRecord record)
  {
    this.record = record;
  }
  
  @Override
  public void a(b joiner, float progress)
  {
    TXCLog.i("TXUGCRecord", "joiner progress " + progress);
  }
  
  @Override
  public void a(b joiner, int result, String message)
  {
    // Result 0 means success, while 1, -1 and -2 map to failure codes -7, -8 and -9. Any other
    // result triggers neither callback.
    if (result == 0) {
      this.record.callbackRecordSuccess();
    }
    else if (result == 1)
    {
      this.record.callbackRecordFail(-7);
      TXLog.e("TXUGCRecord", "quickJoiner, quick joiner result cancel");
    }
    else if (result == -1)
    {
      this.record.callbackRecordFail(-8);
      TXLog.e("TXUGCRecord", "quickJoiner, quick joiner result verify fail");
    }
    else if (result == -2)
    {
      this.record.callbackRecordFail(-9);
      TXLog.e("TXUGCRecord", "quickJoiner, quick joiner result err");
    }
    // Cleanup runs for every result: null is passed as the b.a_2 callback, then c and d are
    // called, and the record drops its joiner reference.
    joiner.a((b.a_2) null);
    joiner.c();
    joiner.d();
    this.record.mTXFFQuickJoiner = null;
    this.record.mRecordState = 1;
  }
}
