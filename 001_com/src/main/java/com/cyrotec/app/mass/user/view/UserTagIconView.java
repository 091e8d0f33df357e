/*
 * Lays out a horizontal row of tag badges, each an icon and a title, built from tag ids resolved
 * through YmtTagsConfigManager.
 */
package com.cyrotec.app.mass.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;

public class UserTagIconView extends LinearLayout {
    @TargetApi(11)
    public UserTagIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupLayout(attrs, defStyle);
    }

    public UserTagIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupLayout(attrs, 0);
    }

    public UserTagIconView(Context context) {
        super(context);

        setupLayout(null,0);
    }

    /**
     * Inflates with no parent, so when added the badge gets this LinearLayout's default layout
     * params.
     */
    private View createTagView(YmtTagEntity ymtTagEntity) {
        View tagBigView = View.inflate(getContext(), 2131494483, null);
        ImageView iconView = (ImageView) tagBigView.findViewById(R.id.icon);
        TextView titleText = (TextView) tagBigView.findViewById(R.id.title);

        titleText.setText(ymtTagEntity.title);

        ImageLoadManager.loadImage(getContext(), ymtTagEntity.big_icon, iconView);

        return tagBigView;
    }

    /**
     * attrs and defStyle are not read; only horizontal orientation is set.
     */
    private void setupLayout(AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
    }

    /**
     * An int[] argument selects this overload over View.setTag(Object). A null array keeps the
     * current badges; otherwise they are replaced, skipping ids that getYmtTagById(1, id) does not
     * resolve, so {3, 99} with only 3 known gives one badge.
     */
    public void setTag(int[] ids) {
        if (ids == null) {
            return;
        }

        removeAllViews();
        for (int id : ids) {
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(1,id);
            if (ymtTagEntity != null) {
                addView(createTagView(ymtTagEntity));
            }
        }
    }
}
