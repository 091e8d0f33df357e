/*
 * Runnable that, when run, calls b() on the record's video preprocessor, doing nothing if none is
 * set.
 */
package com.tencent.ugc;

class TXUGCRecord$1
  implements Runnable
{
  final TXUGCRecord record;
  
  TXUGCRecord$1(TXUGCRecord record)
  {
    this.record = record;
  }
  
  @Override
  public void run()
  {
    if (this.record.mVideoPreprocessor != null) {
      this.record.mVideoPreprocessor.b();
    }
  }
}
