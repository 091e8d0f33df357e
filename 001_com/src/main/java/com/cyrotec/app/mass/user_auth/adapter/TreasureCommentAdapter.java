/*
 * Shows comment entries whose content is rendered as HTML. When there are more than four entries,
 * it reports Integer.MAX_VALUE rows and maps every position back into the list with a modulo, so
 * the rows repeat almost endlessly.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class TreasureCommentAdapter extends YmtBaseAdapter<TreasureCommentEntity> {

    public TreasureCommentAdapter(List<TreasureCommentEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public TreasureCommentEntity getItem(int position) {
        if (getList().size() > 4){
            // For example, with 6 comments, position 13 maps to 13 % 6 = 1, the second comment.
            return getList().get(position % getList().size());
        }else {

            return getList().get(position);
        }
    }

    @Override
    public long getItemId(int position) {

        if (getList().size() > 4){
            return position % getList().size();
        }else {

            return position;
        }
    }

    @Override
    public int getCount() {
        if (getList().size() > 4){
            // With four or fewer comments the real size is used, so an empty list gives 0 rows.
            return Integer.MAX_VALUE;
        }else {

            return getList().size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_treasure_comment, null);
        }
        // The modulo also runs for short lists, where the position is already below the size and
        // stays unchanged.
        TreasureCommentEntity treasureCommentEntity = getList().get(position % getList().size());

        TextView tv_content =  ViewHolderUtil.get(convertView, R.id.tv_comment_content);

        // Html.fromHtml turns markup in the content into styled text instead of showing the tags.
        tv_content.setText(Html.fromHtml(treasureCommentEntity.content));

        return convertView;
    }
}
