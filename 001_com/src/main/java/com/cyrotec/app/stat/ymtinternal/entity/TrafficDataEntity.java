/*
 * Extends the traffic record with a day timestamp. The copying constructor takes the counters from
 * another record and stamps them with today's date.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TrafficDataEntity extends TrafficData {
	public long ts ;
	SimpleDateFormat  date_format_first = new SimpleDateFormat("yyyy-MM-dd");
	public TrafficDataEntity(){
		
	}
	
	public TrafficDataEntity(TrafficData traffic_data){
		
			this.image_down = traffic_data.image_down;
			this.apk = traffic_data.apk;
			this.video_down = traffic_data.video_down;
			this.download = traffic_data.download;
			this.wifi = traffic_data.wifi;
			this.f_code = traffic_data.f_code;
			try {
				// Formats the current time as yyyy-MM-dd and parses it back, so ts is midnight at
				// the start of today in the default time zone, not the current instant.
				this.time = date_format_first.format(System.currentTimeMillis());
				this.ts = date_format_first.parse(time).getTime();
			} catch (ParseException e) {
				LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/entity/TrafficDataEntity");
				// On a parse failure, ts falls back to 0 and time falls back to an empty string.
				ts = 0;
				time = "";
			}
	}
}
