/*
 * Builds a horizontal row of tag badges, each showing a large icon and a title, from an array of
 * tag ids. setTag looks up each id in the shared tag config manager, inflates one item view for
 * every tag it finds and appends it in array order.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;

public class UserTagIconView extends LinearLayout {

    public UserTagIconView(Context context) {
        super(context);
        initLayout(null,0);
    }

    public UserTagIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(attrs,0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserTagIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(attrs,defStyleAttr);
    }

    /**
     * The item is inflated with no parent, so its root layout attributes from XML are not applied
     * and addView gives it this LinearLayout's default params instead.
     */
    private View createTagView(YmtTagEntity tag){
        View item = View.inflate(getContext(), R.layout.ymt_tag_item_big, null);
        ImageView iconImage = (ImageView) item.findViewById(R.id.iv_big_tag_icon);
        TextView titleTextView = (TextView) item.findViewById(R.id.tv_big_tag_name);
        titleTextView.setText(tag.title);

        ImageLoadManager.loadImage(getContext(),tag.big_icon, iconImage);

        return item;
    }

    /**
     * Only the orientation is set here; every constructor routes through this method.
     */
    private void initLayout(AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
    }

    /**
     * This overloads View.setTag(Object), so only an int[]-typed argument selects it. A null array
     * leaves the current children untouched, and an empty array clears the row. Ids for which the
     * manager returns null are skipped, so the row can hold fewer views than there are ids.
     */
    public void setTag(int[] tags){
        if(tags != null){
            removeAllViews();
            for (int tagId : tags) {
                YmtTagEntity ymtTag = YmtTagsConfigManager.getInstance().getYmtTagById(1,tagId);
                if(ymtTag != null)
                    addView(createTagView(ymtTag));
            }
        }
    }
}
