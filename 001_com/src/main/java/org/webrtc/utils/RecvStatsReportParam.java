/*
 * Fills a caller-supplied map with the shared fields of a receive-stats report, keyed by
 * RecvStatsLogKey constants. Platform is fixed to "Android", device details come from
 * RecvStatsReportCommon statics, and the rest from arguments.
 */
package org.webrtc.utils;

import java.util.HashMap;
import java.util.Map;

public class RecvStatsReportParam {

     /**
      * Writes into and returns the same map, replacing any values already under these keys; a null
      * map throws NullPointerException on the first put.
      */
     public static Map<String, String> generatePublicParamters(HashMap<String, String> params, String accessType, String cpuUsage, String memory, String sdk_version)
     {
 		params.put(RecvStatsLogKey.KEY_SDK_PLATFORM,"Android");
 		params.put(RecvStatsLogKey.KEY_SDK_VERSION,sdk_version);
 		params.put(RecvStatsLogKey.KEY_ACCESS, accessType);
 		params.put(RecvStatsLogKey.KEY_OS, RecvStatsReportCommon.OS_VERSION);
 		params.put(RecvStatsLogKey.KEY_UUID, RecvStatsReportCommon.uuid);
 		params.put(RecvStatsLogKey.KEY_CPU_BAND, RecvStatsReportCommon.cpu_band);
 		params.put(RecvStatsLogKey.KEY_CPU_USAGE, cpuUsage);
		params.put(RecvStatsLogKey.KEY_MOBILE_PHONE_BAND, RecvStatsReportCommon.model_phone_brand);
		params.put(RecvStatsLogKey.KEY_MOBILE_PHONE_TYPE, RecvStatsReportCommon.model);

 		 params.put(RecvStatsLogKey.KEY_MEMORY, memory);
 		return params;
     }
}
