/*
 * Background-music listener that relays start, progress and end events from the audio player to
 * the record's mBGMNotify whenever one is set.
 */
package com.tencent.ugc;

import com.tencent.liteav.audio.f;

class TXUGCRecord$12
  implements f
{
  final TXUGCRecord record;
  
  TXUGCRecord$12(TXUGCRecord record)
  {
    this.record = record;
  }
  
  @Override
  public void onPlayEnd(int errCode)
  {
    if (this.record.mBGMNotify != null) {
      // Completion is reported as 0, whatever errCode was passed.
      this.record.mBGMNotify.onBGMComplete(0);
    }
    // The restart is posted to the main handler rather than done here, and it is posted even when
    // no notifier is set.
    this.record.mMainHandler.post(new TXUGCRecord$12$1(this));
  }
  
  @Override
  public void onPlayProgress(long progress, long duration)
  {
    if (this.record.mBGMNotify != null) {
      this.record.mBGMNotify.onBGMProgress(progress, duration);
    }
  }
  
  @Override
  public void onPlayStart()
  {
    // Each start clears mBGMPlayStop.
    this.record.mBGMPlayStop = false;
    if (this.record.mBGMNotify != null) {
      this.record.mBGMNotify.onBGMStart();
    }
  }
}
