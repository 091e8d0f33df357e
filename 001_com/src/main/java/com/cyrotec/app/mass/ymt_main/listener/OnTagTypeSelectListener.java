/*
 * Lets a tag picker report either free text input or a chosen suggestion.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;

public interface OnTagTypeSelectListener {
    void onInput();

    void onSelect(TagSuggestEntity tagSuggestEntity);

}
