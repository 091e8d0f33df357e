/*
 * Shows one group of selectable tags as checkboxes in a flow container, under a title when the
 * group has one. setUpView builds one checkbox per entry, or hides the whole view when the group
 * has no tags. Each check or uncheck goes to a TreasureTagListener, which holds the running
 * selection and can reject a check. getValus reads the checked states straight from the boxes
 * instead. The listener must be set before setUpView, because preselected entries are checked
 * during it.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.TreasureTagEntity;
import com.cyrotec.app.mass.user_auth.linstener.TreasureTagListener;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class TreasureTagItemView extends LinearLayout {

    TextView titleView;//分组标题
    FlowLayout tagContainer;
    @Nullable TreasureTagListener listener;
    /**
     * Cleared and refilled on every getValus call, so it only reflects the most recent call.
     */
    List<String> selectedTags = new ArrayList<>();//已选中的标签
    /**
     * Filled in tag_list order; stays null until setUpView runs with a non-empty list.
     */
    @Nullable CompoundButton tagButtons[];//标签按钮

    public TreasureTagItemView(Context context) {
        super(context);
        initView();
    }

    public TreasureTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Collects the tag string stored on each checked button, in tag_list order. It returns the
     * same list instance every time, and that list is empty when no buttons exist.
     */
    public List<String> getValus(){
        selectedTags.clear();
        if(tagButtons != null && tagButtons.length > 0) {
            for (CompoundButton button:tagButtons){
                if (button.isChecked()){
                    selectedTags.add((String) button.getTag());
                }
            }
            return selectedTags;

        }else{
            return selectedTags;
        }
    }

    public void initView() {
        View.inflate(this.getContext(), R.layout.hz_include_treasure_content_item_view, this);

        titleView = (TextView) findViewById(R.id.tv_content_title);
        tagContainer = (FlowLayout) findViewById(R.id.flow_label_container);
    }

    public void setListener(TreasureTagListener listener) {
        this.listener = listener;
    }

    public void setUpView(TreasureTagEntity entity) {
        // A null or empty tag_list hides this whole view rather than showing an empty group.
        if (entity.tag_list != null && entity.tag_list.size() != 0) {
            if (!TextUtils.isEmpty(entity.group_name)) {
                titleView.setText(entity.group_name);
                titleView.setVisibility(View.VISIBLE);
            }

            tagButtons = new CompoundButton[entity.tag_list.size()];

            for (int i = 0; i < entity.tag_list.size(); i++) {
                String tag = entity.tag_list.get(i).tag;
                CheckBox checkBox;
                // A highlight value of 0 picks the plain item layout; any other value picks the
                // highlighted one.
                if(entity.tag_list.get(i).highlight == 0)
                    checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.hz_item_treasure_tag, null);
                else
                    checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.hz_item_treasure_highlight_tag, null);
                // The label shows the tag after a colored '#'. The plain tag string goes into the
                // view tag, which getValus and the listener read back.
                checkBox.setText(Html.fromHtml("<font color='#FDA731'>#</font>"+tag));
                checkBox.setTag(tag);
                checkBox.setChecked(false);
                checkBox.setGravity(Gravity.CENTER);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inside this anonymous class, hashCode() is the listener's own, so each
                        // checkbox's listener has its own double-click key. The click is only
                        // logged; the CheckBox toggles itself.
                        if(XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/TreasureTagItemView$1");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // With no listener the box still toggles, but nothing records the change.
                        if (listener == null) return;
                        // The tag is added before the limit check, so the check sees the larger
                        // count. For example, with 3 tags held, checking a 4th makes 4; the check
                        // fails, the tag is removed and the box is unchecked.
                        if (isChecked) {
                            listener.doAddTag((String) buttonView.getTag());
                            // 超出可选数量时撤销本次选中
                            if (!listener.getTreasureTag()) {
                                listener.doRemoveTag((String) buttonView.getTag());
                                // Unchecking calls this listener again with isChecked false. Its
                                // doRemoveTag then does nothing, because the tag is already gone.
                                buttonView.setChecked(false);
                            }
                        } else {
                            listener.doRemoveTag((String) buttonView.getTag());
                        }
                    }
                });
                // The box is checked after its listeners are attached, so preselected tags also
                // pass through doAddTag and the same limit.
                if (entity.tag_list.get(i).is_select == 1)
                    checkBox.setChecked(true);

                tagContainer.addView(checkBox);
                tagButtons[i] = checkBox;
            }

        }else{
            setVisibility(View.GONE);
        }
    }


}
