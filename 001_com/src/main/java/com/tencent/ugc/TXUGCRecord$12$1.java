/*
 * Runnable posted when background music ends. While the record is still recording, it restarts the
 * shared player on mBGMPath over the stored start and end times, so the track plays again.
 */
package com.tencent.ugc;

import com.tencent.liteav.audio.TXCUGCBGMPlayer;

class TXUGCRecord$12$1
  implements Runnable
{
  final TXUGCRecord$12 playListener;
  
  TXUGCRecord$12$1(TXUGCRecord$12 playListener)
  {
    this.playListener = playListener;
  }
  
  @Override
  public void run()
  {
    if (this.playListener.record.mRecording)
    {
      // The order is stop, then set the time range, then start.
      TXCUGCBGMPlayer.getInstance().stopPlay();
      TXCUGCBGMPlayer.getInstance().playFromTime(this.playListener.record.mBGMStartTime, this.playListener.record.mBGMEndTime);
      TXCUGCBGMPlayer.getInstance().startPlay(this.playListener.record.mBGMPath);
    }
  }
}
