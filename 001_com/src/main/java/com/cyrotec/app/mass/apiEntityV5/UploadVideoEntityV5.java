/*
 * Describes one video file queued for upload, linked to record ids and a data_type taken from the
 * SUPPLY, PURCHASE or BID constants. The single-id constructor wraps the id in a new list, while
 * the list constructor stores the caller's list itself.
 */
package com.cyrotec.app.mass.apiEntityV5;

import java.util.ArrayList;
import java.util.List;

/*
* 用于视频压缩上传
* */
public class UploadVideoEntityV5 {
    public List<Long> ids;//关联的ID 求购/发布/吆喝 供应都是含有1条 吆喝是含有多条
    public String filePath = "";
    public int uploadFailedAttempCount = 1;
    public int data_type;

    public static final int SUPPLY = 1;//供应
    public static final int PURCHASE = 2;//求购
    public static final int BID = 3;//吆喝

    public UploadVideoEntityV5(String path, long id,int data_type) {
        filePath = path;
        ids = new ArrayList<>();
        ids.add(id);
        this.data_type = data_type;
    }


    public UploadVideoEntityV5(String path, List<Long> ids,int data_type) {
        filePath = path;
        this.ids = ids;
        this.data_type = data_type;
    }
}
