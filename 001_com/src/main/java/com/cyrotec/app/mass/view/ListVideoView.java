/*
 * Keeps a vertical stack of PlayVideoView children, three created up front and more added when
 * needed, and binds one to each video entry by index. fillVideo gives each matching child the
 * entry's path, swapped for a local copy when StringUtil finds one. It also passes a preview URL
 * sized to width and height. Children with no path, or beyond the end of the list, are hidden. A
 * null or empty list hides the whole view.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.apiEntity.VideoPreviewEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.List;

public class ListVideoView extends LinearLayout {
    private int width;
    private int height;
    private int defSize = 3;//默认预先添加的视频个数

    public ListVideoView(Context context) {
        this(context, null);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Creates defSize hidden players; this first call also fixes width and height.
        addEmptyView(defSize);
    }

    public void fillVideo(List<VideoPreviewEntity> entities) {
        if (entities != null && entities.size() > 0) {
            setVisibility(View.VISIBLE);
            // Adds players until there is one per entry. It never removes any; extra players
            // are hidden below.
            if (getChildCount() < entities.size()) {
                addEmptyView(entities.size() - getChildCount());
            }
            for (int i = 0; i < entities.size(); i++) {
                String path = entities.get(i).getV_url();
                if (!TextUtils.isEmpty(path)) {
                    path = StringUtil.getLocalVideoPath(path) == null ? path : StringUtil.getLocalVideoPath(path);
                    try {
                        // Exceptions from the cast or setPath are ignored, so a failing entry
                        // keeps whatever visibility its child already had.
                        PlayVideoView videoView = (PlayVideoView) getChildAt(i);
                        String preUrl = PicUtil.PicUrlParse(entities.get(i).getPre_url(), width, height);
                        videoView.setPath(path, preUrl);
                        videoView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    getChildAt(i).setVisibility(View.GONE);
                }
            }
            // Players left over from a longer earlier list are hidden rather than removed.
            for (int i = entities.size(); i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private void addEmptyView(int count) {
        if (count <= 0) {
            return;
        }
        // width and height are set on the first call and then kept. A screen width of 1080 gives
        // 1080 / 3 * 4 = 1440, a 3:4 frame taller than it is wide.
        width = width > 0 ? width : DisplayUtil.getScreenWidth();
        height = height > 0 ? height : width / 3 * 4;
        // A single params object is shared by every child added in this call.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        itemParams.setMargins(0, DisplayUtil.dpToPx(10.0F), 0, 0);
        itemParams.height = height;
        itemParams.width = width;
        for (int i = 0; i < count; i++) {
            PlayVideoView child = new PlayVideoView(getContext());
            child.setVisibility(GONE);
            child.setLayoutParams(itemParams);
            addView(child);
        }
    }
}
