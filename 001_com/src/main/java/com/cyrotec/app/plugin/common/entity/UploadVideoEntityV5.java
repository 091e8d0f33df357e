/*
 * Video upload job: file path f, target ids and a data_type, one of the constants below.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoEntityV5 {
	public static final int SUPPLY = 1;//供应
	public static final int PURCHASE = 2;//求购
	public static final int BID = 3;//竞价
	public static final int CHATTING = 4;//会话
	public String f;
	public List<Long> ids;
	public int data_type;
	public int uploadFailedAttempCount = 1;


	public UploadVideoEntityV5(String filePath, long id, int dataType) {
		this.f = filePath;
		// Wraps the single id in a new mutable list, so later add calls work.
		List<Long> ids = new ArrayList<>();
		ids.add(id);
		this.ids = ids;
		this.data_type = dataType;
	}

	public UploadVideoEntityV5(String filePath, List<Long> ids, int dataType) {
		this.f = filePath;
		// Stores the caller's list itself, so later changes to it show through here.
		this.ids = ids;
		this.data_type = dataType;
	}
}
