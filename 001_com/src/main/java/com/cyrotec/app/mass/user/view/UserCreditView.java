/*
 * Displays a user's credit summary from view_credit: a rating count, a star image and a score.
 * Tapping the view opens the received-comment list for the stored user id.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user.activity.UserReceivedCommentListActivity;
import com.cyrotec.app.mass.user.apiEntity.CreditEntity;
import com.cyrotec.app.mass.weex.R;

@NBSInstrumented
public class UserCreditView extends LinearLayout {
    /**
     * Indexed directly by show_star5, so valid star values are 0 to 5; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] STAR_DRAWABLES = {R.drawable.ymt_icon_xx, R.drawable.ymt_icon_00, R.drawable.ymt_icon_01, R.drawable.ymt_icon_02, R.drawable.ymt_icon_03, R.drawable.ymt_icon_04};
    private TextView scoreText;
    private ImageView starImage;
    private TextView countText;
    private long userId;

    /**
     * Delegates with null data and user id 0, so setData returns early and the inflated views keep
     * their layout defaults.
     */
    public UserCreditView(Context context) {
        this(context,null,0);
    }


    private void initView(){
        View view = View.inflate(getContext(), R.layout.view_credit,this);
        countText = (TextView) view.findViewById(R.id.tv_credit_count);
        scoreText = (TextView) view.findViewById(R.id.tv_credit_score);
        starImage = (ImageView) view.findViewById(R.id.iv_star);
        this.setOnClickListener(v -> onCreditClick(v));
    }

    /**
     * The user id is passed as its decimal string, and the click body is wrapped in the
     * instrumentation enter and exit calls.
     */
    private void onCreditClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        Intent intent = UserReceivedCommentListActivity.createIntent(userId + "");
        getContext().startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(CreditEntity data){
        if(data==null){
            return;
        }
        // A positive count shows the count with a fixed suffix. A zero count with a zero score
        // shows a placeholder, while a zero count with a nonzero score leaves the count text
        // unchanged.
        if(data.assessment_num > 0){
            countText.setText(data.assessment_num+"个评价");
        }else if(data.show_score5 == 0d){
            countText.setText("暂无评价");
        }
        starImage.setImageResource(STAR_DRAWABLES[data.show_star5]);
        // A zero score counts as no score and leaves the text as is; otherwise a score of 4.5 is
        // shown as "4.5".
        if(data.show_score5 != 0d){
            scoreText.setText("" + data.show_score5);
        }
    }
    public UserCreditView(Context context, CreditEntity data,long userId){
        super(context);
        // userId is stored before setData so a click right after construction uses it.
        this.userId = userId;
        initView();
        setData(data);
    }
}
