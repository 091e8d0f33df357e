/*
 * Holds a serializable list of topic entries, each with icon, target and id strings, and a seq
 * number used for ordering.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialTopicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<TopicEntity> activities;
	public int seq;

	public class TopicEntity implements Comparable<TopicEntity>, Serializable {
		public static ChangeQuickRedirect changeQuickRedirect;
	    public String icon_url = "";
		public String target_url = "";
		public int ftype;
	    public String fid = "";
	    public int seq;

		/**
		 * Orders entries by seq ascending: seq 2 against 5 returns -1, and equal values return 0.
		 */
		public int compareTo(TopicEntity topic) {
			if (seq < topic.seq)
				return -1;
			else if (seq > topic.seq)
				return 1;
			else
				return 0;
		}
	}
}
