/*
 * Hosts a panel of tag groups and keeps one selection list that all of them share. setData builds
 * a TreasureTagItemView for each group and makes this object every group's listener. Checks from
 * any group therefore add to and remove from the same list, and the three-tag cap counts across
 * groups. show and doConfirm only switch visibility, and doConfirm also calls the hosting
 * activity's hideImm.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.TreasureTagEntity;
import com.cyrotec.app.mass.user_auth.linstener.TreasureTagListener;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class TreasureTagPop extends LinearLayout implements TreasureTagListener, View.OnClickListener {

    LinearLayout tagLayout;
    TextView titleView;
    Context context;

    private Handler handler;
    List<TreasureTagItemView> tagViews = new ArrayList<>();

    /**
     * Holds no duplicates, because doAddTag checks contains before adding.
     */
    List<String> selectedTags = new ArrayList<>();//全部选中标签

    @Nullable
    public PopupWindow popupWindow;

    public TreasureTagPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public TreasureTagPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TreasureTagPop(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Null or empty text passes. Otherwise the trimmed text may contain only ASCII letters, digits
     * and CJK ideographs from U+4E00 to U+9FA5. For example, ' ab中1 ' passes after trimming, while
     * 'a b' fails and shows a toast.
     */
    private boolean isValidInput(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
        Matcher matcher = pattern.matcher(text.trim());
        if (!matcher.matches()) {
            ToastUtil.show("请勿使用特殊字符或标点");
            return false;
        }
        return true;
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.hz_layout_treasure_tag,this);
        tagLayout =  (LinearLayout)findViewById(R.id.tag_container);
        titleView =  (TextView)findViewById(R.id.tv_title);

        // A message with what 0 shows a toast about a 30-character limit; other codes get only the
        // base handling.
        handler = new Handler() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void handleMessage(Message msg) {
                NBSRunnableInstrumentation.preRunMethod(this);
                super.handleMessage(msg);
                if(msg!=null&&msg.what == 0)
                    ToastUtil.show("最多支持30个汉字长度");
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
    }

    @Override
    public void doAddTag(String tag) {
        if(selectedTags == null) return;
        if(!selectedTags.contains(tag)) {
            selectedTags.add(tag);
        }
    }

    public boolean doConfirm() {
        // The context must be a UserAuthActivity, or the cast throws ClassCastException; the
        // method always returns true.
        setVisibility(View.GONE);
        ((UserAuthActivity) context).hideImm();
        return true;
    }

    @Override
    public void doRemoveTag(String tag) {
        // remove(Object) drops the first match, which is the only one because doAddTag keeps
        // entries unique.
        if (selectedTags.size() > 0 && selectedTags.contains(tag))
            selectedTags.remove(tag);
    }

    @Override
    public boolean getTreasureTag() {
        // Called right after doAddTag, so the count includes the new tag. A count of 4 or more
        // shows a centered toast and returns false; 3 or fewer returns true.
        if (selectedTags.size() > 3) {
            ToastUtil.showInCenter("最多选择3个标签");
            return false;
        }
        return true;
    }

    public List<String> getTreasureTags() {
        // Returns the live list, not a copy, so later checks and unchecks show up in it.
        return selectedTags;
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/TreasureTagPop");
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(List<TreasureTagEntity> labelList) {
        // A null or empty list leaves the current groups in place.
        if (labelList == null || labelList.size() == 0) return;

        // The old group views are dropped, but selectedTags is not cleared, so earlier selections
        // still count toward the cap.
        tagLayout.removeAllViews();
        tagViews.clear();

        for (int i = 0; i < labelList.size(); i++) {
            TreasureTagEntity v = labelList.get(i);
            TreasureTagItemView tagView = new TreasureTagItemView(context);
            // The listener is set before setUpView so that preselected tags reach selectedTags.
            tagView.setListener(this);
            tagView.setUpView(v);
            tagViews.add(tagView);
            tagLayout.addView(tagView);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
