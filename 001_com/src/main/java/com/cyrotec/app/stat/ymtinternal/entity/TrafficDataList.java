/*
 * Wraps a list of plain traffic records for sending, and builds that list from the extended
 * entities.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

import java.util.ArrayList;
import java.util.List;

public class TrafficDataList {

	public List<TrafficData> data;
	
	public TrafficDataList(){
		
	}
	
	public void setData(List<TrafficDataEntity> entityList){
		// Replaces any earlier list, and a null argument throws when the loop starts. Each entry
		// is rebuilt as a base TrafficData with the seven fields below copied, so the subclass ts
		// is not carried into the new objects.
		data = new ArrayList<TrafficData>();
		for(TrafficData entity : entityList){
			TrafficData trafficData = new TrafficData();
			trafficData.image_down = entity.image_down;
			trafficData.apk = entity.apk;
			trafficData.video_down = entity.video_down;
			trafficData.download = entity.download;
			trafficData.wifi = entity.wifi;
			trafficData.f_code = entity.f_code;
			trafficData.time = entity.time;
			data.add(trafficData);
		}
	}
}
