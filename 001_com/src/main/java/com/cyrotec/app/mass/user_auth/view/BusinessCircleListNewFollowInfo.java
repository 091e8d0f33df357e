/*
 * Shows a follow-info row with an HTML description and a horizontal run of circular avatars, each
 * sitting on a slightly larger white circle. A tap anywhere on the row records the click and opens
 * the follow list. initView records how many children the layout declares, so setUpView can remove
 * only the views it added on an earlier call before adding new ones.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListNewFollowInfo extends LinearLayout {
    private Context context;
    /**
     * Number of children the inflated layout declares; views at this index and beyond were added
     * by setUpView.
     */
    private int baseChildCount;

    public BusinessCircleListNewFollowInfo(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BusinessCircleListNewFollowInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_follow_info_view, this);
        baseChildCount = ((RelativeLayout) this.findViewById(R.id.view_relative)).getChildCount();
    }

    public void setUpView(final FollowInfoEntity data) {
        RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.view_relative);
        TextView first_name = (TextView) this.findViewById(R.id.tv_first_name);
        // When desc is empty, the text view keeps whatever text it showed before.
        if (!TextUtils.isEmpty(data.desc)) {
            first_name.setText(Html.fromHtml(data.desc));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewFollowInfo$1");
                StatServiceUtil.trackEventWithValidation("click_follow_info", "", "");

                PluginWorkHelper.goFollowMeList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Removes the avatars added by the previous call. For example, with 2 base children and 8
        // current children, 6 views are removed; on the first call the count is 0.
        relativeLayout.removeViews(baseChildCount, relativeLayout.getChildCount() - baseChildCount);
        // A null list hides the avatar area. An empty list shows it with no avatars.
        if (data.avatar_list == null) {
            relativeLayout.setVisibility(View.GONE);
            return;
        }
        relativeLayout.setVisibility(View.VISIBLE);
        // The sizes are read through the current activity's resources: width is the avatar size,
        // sep is the step between avatars, and textSep is the white border.
        int width = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.px_56);
        int sep = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.px_40);
        int textSep = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.px_4);

        for (int i = 0; i < data.avatar_list.size(); i++) {
            FirstNameImageView imageView = new FirstNameImageView(BaseYMTApp.getInstance().getCurrentActivity());
            RelativeLayout.LayoutParams lt = new RelativeLayout.LayoutParams(width, width);
            // Avatar i sits textSep inside its circle on the left and top, and each avatar shifts
            // right by sep. For example, for i = 2 the circle's left margin is 2*sep and the
            // avatar's is textSep + 2*sep.
            lt.setMargins(textSep + sep * i, textSep, 0, 0);
            imageView.setLayoutParams(lt);
            imageView.setImageResource(R.drawable.user_default_image);
            imageView.setBackgroundResource(R.drawable.shape_oval_ffffff);
            ImageLoadManager.loadAvatar(BaseYMTApp.getInstance().getCurrentActivity(), data.avatar_list.get(i), imageView);

            TextView textView = new TextView(BaseYMTApp.getInstance().getCurrentActivity());
            // The circle is width + 2*textSep on each side, so the avatar is centred in it with a
            // textSep border all round.
            RelativeLayout.LayoutParams lt1 = new RelativeLayout.LayoutParams(width + 2 * textSep, width + 2 * textSep);
            lt1.setMargins(sep * i, 0, 0, 0);
            textView.setLayoutParams(lt1);
            textView.setBackgroundResource(R.drawable.shape_oval_ffffff);
            // The circle is added before the avatar so the avatar is drawn on top of it.
            relativeLayout.addView(textView);
            relativeLayout.addView(imageView);
        }

    }
}
