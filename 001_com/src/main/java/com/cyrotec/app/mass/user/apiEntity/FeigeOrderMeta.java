/*
 * Order card metadata: product number, name, size, spec, time and URL, plus hide_jump_bt, which
 * starts false.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class FeigeOrderMeta {

    @Nullable
    public String product_num;
    @Nullable
    public String product_name;
    @Nullable
    public String product_size;
    @Nullable
    public String product_spec;
    @Nullable
    public String time;
    @Nullable
    public String url;
    public boolean hide_jump_bt = false;
}
