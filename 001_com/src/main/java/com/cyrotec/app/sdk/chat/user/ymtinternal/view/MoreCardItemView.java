/*
 * Builds a vertical stack of rows, one for each MoreCardItem, showing its title, question and
 * answer, plus a refusal reason when its status is 4. initLayout clears the old rows and inflates
 * a fresh row for every entry, so calling it again replaces the content. The last row is styled
 * differently: its more icon is hidden and its line is shown. Every other row shows the icon and
 * hides the line.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MoreCardItem;

import java.util.List;

/**
 * 带有 title、question、answer 、status 的多项展示
 */

public class MoreCardItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor and reused for every row that initLayout inflates.
     */
    private LayoutInflater inflater;

    public MoreCardItemView(Context context) {
        this(context, null);
    }

    public MoreCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    public void initLayout(List<MoreCardItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 25001, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // A null or empty list returns before removeAllViews, so the rows already on screen stay
        // there.
        if(list != null && !list.isEmpty()) {
            boolean isLastItem = false;
            int length = list.size();

            removeAllViews();

            for(int i=0;i<length;i++) {
                // This is based on the list index, not on the rows actually added. If the final
                // entry is null it is skipped, and no row gets the last-row styling.
                isLastItem = i == length - 1;
                MoreCardItem item = list.get(i);
                // With attachToRoot false, the row gets this view's layout params but is added
                // only by the addView call below.
                View view = inflater.inflate(R.layout.component_more_card_item, this, false);

                if(view != null && item != null) {
                    TextView title = (TextView) view.findViewById(R.id.tv_more_card_item_title);

                    if(title != null) {
                        // An empty value leaves the text from the row layout in place rather than
                        // clearing it.
                        if(!TextUtils.isEmpty(item.getTitle())) {
                            title.setText(item.getTitle());
                        }
                    }

                    TextView question = (TextView) view.findViewById(R.id.tv_more_card_item_question);

                    if(question != null) {
                        if(!TextUtils.isEmpty(item.getQuestion())) {
                            question.setText(item.getQuestion());
                        }
                    }

                    TextView answer = (TextView) view.findViewById(R.id.tv_more_card_item_answer);
                    if(answer != null) {
                        if(!TextUtils.isEmpty(item.getAnswer())) {
                            answer.setText(item.getAnswer());
                        }
                    }

                    TextView refuseRsn = (TextView) view.findViewById(R.id.tv_more_card_item_refuse_reason);
                    if(refuseRsn != null) {
                        // The refusal reason is shown only when status is 4 and the text is
                        // non-empty; every other case hides it.
                        if(item.getStatus() == 4) {
                            if(!TextUtils.isEmpty(item.getRefuseContent())) {
                                refuseRsn.setVisibility(View.VISIBLE);
                                refuseRsn.setText(item.getRefuseContent());
                            } else {
                                refuseRsn.setVisibility(View.GONE);
                            }
                        } else {
                            refuseRsn.setVisibility(View.GONE);
                        }
                    }

                    ImageView more = (ImageView) view.findViewById(R.id.iv_more_card_item_more);

                    if(more != null) {
                        // For three items, rows 0 and 1 show the more icon and hide the line,
                        // while row 2 hides the icon and shows the line.
                        more.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
                    }

                    View line = view.findViewById(R.id.v_more_card_item_line);
                    if(line != null) {
                        line.setVisibility(isLastItem?View.VISIBLE:View.GONE);
                    }
                    addView(view);
                }
            }
        }
    }
}
