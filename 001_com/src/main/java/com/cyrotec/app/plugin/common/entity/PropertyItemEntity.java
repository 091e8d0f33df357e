/*
 * Describes one spec by spec_id, name and unit with its chosen options, and turns them into
 * display text. Both formatting methods hand each non-null option to
 * PropertyOptionEntityV5.getValue with this unit and join the results with spaces.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;
import java.util.List;

public class PropertyItemEntity implements Serializable {
    public long spec_id;
    public String name;
    public String unit;
    public List<PropertyOptionEntityV5> options;

    public PropertyItemEntity() {
    }

    /***
     * 返回对应属性组合的详情string
     *
     * @return
     */
    public String toStrDetail() {
        StringBuffer sbu = new StringBuffer();
        if (options != null && options.size() > 0) {
            // A null unit is replaced in the field itself, so this call changes the object.
            if(unit == null){
                unit = "";
            }
            for (PropertyOptionEntityV5 op : options) {
                if (op == null) {
                    continue;
                }
                sbu.append(op.getValue(unit));
                sbu.append(" ");
            }
            // Drops the one trailing space; if every option was null the buffer stays empty and ""
            // is returned. E.g. unit "kg", options single "5" and range 2~3 give "5kg 2~3kg".
            if (sbu.length() < 1) {
            } else {
                sbu.setLength(sbu.length() - 1);
            }
            return sbu.toString();
        } else {
            return "";
        }
    }

    /***
     * 根据名字和各选项的值组织要展示的属性文本
     *
     * @return
     */
    public String toStrProperty() {
        // Unlike toStrDetail, this keeps the trailing space; null options give the name alone.
        StringBuffer sbu = new StringBuffer();
        // A null name yields "" even when options exist; e.g. name "Weight", unit "kg", single
        // option "5" gives "Weight 5kg ".
        if (name == null) {
            return "";
        }
        sbu.append(name);
        sbu.append(" ");
        if (options == null) {
            return sbu.toString();
        }
        for (PropertyOptionEntityV5 op : options) {
            if (op == null) {
                continue;
            }
            sbu.append(op.getValue(unit));
            sbu.append(" ");
        }
        return sbu.toString();
    }

    public PropertyItemEntity(long spec_id, List<PropertyOptionEntityV5> options) {
        this.spec_id = spec_id;
        this.options = options;
    }
}
