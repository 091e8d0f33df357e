/*
 * A ViewSwitcher whose displayed child holds a word TextView and an OperationTagViewV2, filled
 * from a SearchSuggestEntity. setText wraps a plain string in an entity that has no tag, so the
 * tag view is hidden. setUpView caps the word's width at screen width minus px_340. When the
 * entity carries a tag icon, it shows the tag and lowers that cap further by a dimen whose name is
 * built from the tag's width.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainPageSearchHotWordView extends ViewSwitcher {
    private Context context;

    public MainPageSearchHotWordView(Context context) {
        super(context);
        this.context = context;
    }

    public MainPageSearchHotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // Looks up a dimen resource id by its field name
    public int getResource(String name) {
        try {
            // The field is static, so the argument given to getInt is ignored. A name with no
            // matching dimen is logged and 0 is returned, which setUpView reads as no width to
            // subtract.
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSearchHotWordView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSearchHotWordView");
        }

        return 0;
    }


    /**
     * Binds to the child currently on screen, not the next one, so no switch animation runs. The
     * new entity has tag_icon null, which takes the GONE branch below.
     */
    public void setText(String text) {
        SearchSuggestEntity entity = new SearchSuggestEntity();
        entity.word = text;
        setUpView(getCurrentView(), entity);
    }

    public void setUpView(View view, SearchSuggestEntity entity) {
        TextView tvWord = (TextView) view.findViewById(R.id.tv_word);
        OperationTagViewV2 tagView = (OperationTagViewV2) view.findViewById(R.id.tag_view);
        // The base cap is DisplayUtil.getScreenWidth() less px_340. It is set before the tag check, so a reused
        // child without a tag drops any earlier tag reduction.
        int maxWidth = DisplayUtil.getScreenWidth()
                - getResources().getDimensionPixelSize(com.cyrotec.app.mass.ymt_main.R.dimen.px_340);
        tvWord.setMaxWidth(maxWidth);
        // A null or empty word leaves whatever text the reused child already had.
        if (entity != null && !TextUtils.isEmpty(entity.word)) {
            tvWord.setText(Html.fromHtml(entity.word));
        }
        if (entity != null && entity.tag_icon != null) {
            List operationTagEntityList = new ArrayList<>();
            operationTagEntityList.add(entity.tag_icon);
            tagView.setTagInfo(operationTagEntityList);
            tagView.setVisibility(VISIBLE);
            // For example, a tag width of 40 looks up "px_40". If that dimen exists, its pixel
            // size is taken off maxWidth. If it does not, 0 is subtracted and the word keeps the
            // base cap.
            int tagWidthRes = getResource("px_" + entity.tag_icon.width);
            int width2 = tagWidthRes != 0 ? getResources().getDimensionPixelSize(tagWidthRes) : 0;
            tvWord.setMaxWidth(maxWidth - width2);
        } else {
            tagView.setVisibility(GONE);
        }
    }
}
