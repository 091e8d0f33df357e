/*
 * Serializable group of topic banners with its own seq; the items sort by ascending seq.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialTopicEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int seq;
	public ArrayList<TopicEntity> activities;

	public class TopicEntity implements Comparable<TopicEntity>, Serializable {
		public String icon_url = "";
		public String target_url = "";
		/** Id of the banner, reported when it is tapped. */
		public String fid = "";
		public int seq;

		@Override
		public int compareTo(TopicEntity another) {
			// Compares seq directly instead of subtracting, so extreme values cannot overflow.
			return this.seq < another.seq ? -1 : this.seq > another.seq ? 1 : 0;
		}
	}
}
