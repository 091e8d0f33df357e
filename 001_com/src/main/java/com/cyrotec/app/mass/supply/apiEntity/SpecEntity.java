/*
 * Describes a spec whose options are nested SpecEntity objects. isRadio is true only when
 * choose_type is 1.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class SpecEntity {
    public int id;
    @Nullable
    public String name;
    public int choose_type;//0.多选 1.单选
    @Nullable
    public List<SpecEntity> options;

    public boolean isRadio() {
        return choose_type == 1;
    }
}
