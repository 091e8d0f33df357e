/*
 * Engine event listener under this package's name; it declares nothing of its own.
 */
package com.cyrotec.app.mass.rtc;

import com.alivc.rtc.AliRtcEngineEventListener;

public interface RtcEventListener extends AliRtcEngineEventListener
{
}
