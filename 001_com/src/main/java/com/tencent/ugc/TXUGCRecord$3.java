/*
 * Runnable that reports a failed recording to the record's listener, if one is set, using retCode
 * -1 and the message "record video failed".
 */
package com.tencent.ugc;

class TXUGCRecord$3
  implements Runnable
{
  final TXUGCRecord record;
  
  TXUGCRecord$3(TXUGCRecord record)
  {
    this.record = record;
  }
  
  @Override
  public void run()
  {
    TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
    result.descMsg = "record video failed";
    result.retCode = -1;
    if (this.record.mVideoRecordListener != null) {
      this.record.mVideoRecordListener.onRecordComplete(result);
    }
  }
}
