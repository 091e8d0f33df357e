/*
 * One row of the user's supply list. It is Serializable and identified by supply_id alone. equals
 * and hashCode both read only supply_id, so two rows with the same id count as one item in sets
 * and list lookups, whatever their other fields hold. equalsVideo finds the position of a video
 * URL within product_video.
 */
package com.cyrotec.app.mass.apiEntityV5;

import android.text.TextUtils;

import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.apiEntity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 > 我的供源列表实体 > 供源列表
 */
public class MySupplyProductItemEntity implements Serializable {
  public long supply_id;
  public String product_name;
  public long product_id;
  public String breed_name;
  public int location_id;
  public int price_unit; //0--元/公斤; 1--元/斤; 2--元/吨; 3--元/只; 4--元/尾
  public double price;
  public int start_date;
  public String additional;
  public String updated_time;
  public List<PropertyListEntity> listEntities = new ArrayList<>();
  public List<PropertyItemEntity> properties = new ArrayList<>();
  public List<String> product_img;
  public List<VideoPreviewEntity> product_video;
  public int price_type;//0--普通 1--特卖
  public int show_notice;//0--不显示 1--显示
  public int perfection;//0--不显示完善按钮 1--显示完善按钮
  public int in_stock;
  public String failure_cause;


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MySupplyProductItemEntity that = (MySupplyProductItemEntity) o;

    return supply_id == that.supply_id;

  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into an int by XOR of its two halves, using the same field that equals
    // reads.
    return (int) (supply_id ^ (supply_id >>> 32));
  }

  public int equalsVideo(String v_url) {
    // Returns -1 without searching when the video list is null or empty, or when the URL is null
    // or empty.
    if (product_video == null || product_video.size() <= 0 || TextUtils.isEmpty(v_url))
      return -1;
    int index = -1;
    for (int i = 0; i < product_video.size(); i++) {
      // v_url is the receiver, so a null getV_url result just fails to match. The first match
      // wins: with URLs a, b, a and the input a, the result is 0. If nothing matches, index stays
      // at -1.
      if (v_url.equals(product_video.get(i).getV_url())) {
        index = i;
        break;
      }
    }
    return index;
  }

}
