/*
 * One service section offered to buyers, with its name, a multi-select flag, an id and its tags.
 * Tags compare equal by tag_id alone, so two tags with the same id but different names count as
 * one.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceCapacityOptionEntity implements Serializable{
    public String section_name = "";
    public int multi;// 是否多选
    public int section_id;
    public ArrayList<ServiceCapacityOptionTagEntity> tags;

    public class ServiceCapacityOptionTagEntity {
        public String tag_name = "";
        public int tag_id;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass check means only another tag of this exact class can be equal, never a
            // subclass.
            if (o == null || getClass() != o.getClass()) return false;

            ServiceCapacityOptionTagEntity that = (ServiceCapacityOptionTagEntity) o;

            return tag_id == that.tag_id;
        }

        @Override
        public int hashCode() {
            // Returns tag_id, which agrees with equals, so tags with the same id fall into one
            // entry in a HashSet or HashMap.
            return tag_id;
        }
    }
}
