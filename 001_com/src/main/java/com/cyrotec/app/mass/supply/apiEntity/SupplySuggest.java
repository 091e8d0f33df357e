/*
 * A holder for a suggestion block: its position, an optional title, an optional list of
 * SupplySuggestItem entries, and an optional nested Extra with a title, link and link text.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;

import java.util.ArrayList;

public class SupplySuggest {
    public int position;
    public static class Extra {
        @Nullable
        public String title;
        @Nullable
        public String link;
        @Nullable
        public String link_text;
    }
    @Nullable
    public String title;
    @Nullable
    public ArrayList<SupplySuggestItem> list;
    @Nullable
    public Extra extra;
}
