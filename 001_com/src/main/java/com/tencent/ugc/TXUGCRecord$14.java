/*
 * Runnable that calls a() on the given encoder and then calls a with a null d. A null encoder is
 * skipped.
 */
package com.tencent.ugc;

import com.tencent.liteav.videoencoder.b;
import com.tencent.liteav.videoencoder.d;

class TXUGCRecord$14
  implements Runnable
{
  final TXUGCRecord record;
  final b encoder;
  
  TXUGCRecord$14(TXUGCRecord record, b encoder)
  {
    this.record = record;
    this.encoder = encoder;
  }
  
  @Override
  public void run()
  {
    try
    {
      if (this.encoder != null)
      {
        this.encoder.a();
        this.encoder.a((d) null);
      }
      return;
    }
    catch (Exception e)
    {
      // Any exception is printed and swallowed, so the runnable never throws.
      e.printStackTrace();
    }
  }
}
