/*
 * Engine notify callbacks under this package's name; it adds no methods.
 */
package com.cyrotec.app.mass.rtc;

import com.alivc.rtc.AliRtcEngineNotify;

public interface RtcEngineNotify extends AliRtcEngineNotify
{
}
