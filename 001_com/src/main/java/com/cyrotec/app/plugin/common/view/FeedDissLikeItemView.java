/*
 * A row for one dislike option: it inflates its own icon-and-label layout once, then fills that
 * layout from an option entity. The option's icon URL goes to the shared image loader and its name
 * goes to the label.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.OptionEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

public class FeedDissLikeItemView extends LinearLayout {

    private ImageView iconView;
    private TextView nameView;

    public FeedDissLikeItemView(Context context) {
        super(context);
        initViews();
    }

    public FeedDissLikeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs from both constructors, so the two child views exist before setEntity can be called.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_dislike_item, this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    public void setEntity(OptionEntity optionEntity){
        // A null entity, or a layout lacking either id, makes this a no-op, so the row stays blank
        // rather than throwing.
        if(optionEntity != null && iconView != null && nameView != null) {
            ImageLoadManager.loadImage(getContext(), optionEntity.option_icon, iconView);
            nameView.setText(optionEntity.option_name);
        }
    }
}
