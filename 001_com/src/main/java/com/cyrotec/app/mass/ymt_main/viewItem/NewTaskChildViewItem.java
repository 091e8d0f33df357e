/*
 * Shows one task row inside the task-center card. The parent creates it with a list position, then
 * calls the setters to fill in the title, subtitle, icon and button text and style, and to store
 * the two jump targets. onClick reads btnJump, totalJump and btnEnble to decide where a tap goes,
 * and logs a stat event named after the current title text.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class NewTaskChildViewItem extends LinearLayout implements View.OnClickListener {

    private RelativeLayout rv_content;
    private TextView tv_content_title;
    private TextView tv_content_subtitle;
    private LinearLayout ll_btn_content;
    private Button btn_content_link;
    private View line_bottom;
    /**
     * Set only through setBtnColor; it is false by default, which blocks button jumps until it is
     * set to true.
     */
    private boolean btnEnble;
    /**
     * Target for the button and, as a fallback, for the whole row; it is used only while btnEnble
     * is true.
     */
    @Nullable
    private String btnJump;
    /**
     * Target for taps anywhere on the row; when non-empty it takes priority over btnJump.
     */
    @Nullable
    private String totalJump;
    private ImageView iv_icon;
    /**
     * List index from the parent. It stays 0 for the first two constructors, which selects the
     * gray button style.
     */
    private int position = 0;

    public NewTaskChildViewItem(Context context) {
        super(context);
        initView(context);
    }

    public NewTaskChildViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewTaskChildViewItem(Context context,int position){
        super(context);
        this.position = position;
        initView(context);
    }

    /**
     * Inflates the row layout and wires three click targets to onClick; the icon stays hidden
     * until setIcon receives a non-empty URL.
     */
    public void initView(Context context) {
        inflate(getContext(), R.layout.view_new_task_child, this);
        rv_content = ((RelativeLayout) findViewById(R.id.rv_content));
        tv_content_title = ((TextView) findViewById(R.id.tv_content_title));
        tv_content_subtitle = ((TextView) findViewById(R.id.tv_content_subtitle));
        ll_btn_content = ((LinearLayout) findViewById(R.id.ll_btn_content));
        btn_content_link = ((Button) findViewById(R.id.btn_content_link));
        iv_icon = ((ImageView) findViewById(R.id.iv_icon));
        line_bottom = findViewById(R.id.line_bottom);

        rv_content.setOnClickListener(this);
        btn_content_link.setOnClickListener(this);
        ll_btn_content.setOnClickListener(this);
        iv_icon.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/viewItem/NewTaskChildViewItem");
        switch (view.getId()) {
            // The button and its container share one case, so a tap on the container around the
            // button acts like a tap on the button.
            case R.id.ll_btn_content:
            case R.id.btn_content_link://链接
                if (btnJump != null && btnEnble) { //完成任务按钮
                    PluginWorkHelper.jump(btnJump);
                    if (tv_content_title != null) {
                        StatServiceUtil.trackEventWithValidation("new_task_center", "function", tv_content_title.getText().toString().trim() + "-按钮点击");
                    }
                }
                break;
            // For row taps, totalJump wins. For example, with an empty totalJump and an unfinished
            // task, the button target is used instead.
            case R.id.rv_content:
                if (totalJump != null && !TextUtils.isEmpty(totalJump)){ //item整体跳转
                    PluginWorkHelper.jump(totalJump);
                    if (tv_content_title != null) {
                        StatServiceUtil.trackEventWithValidation("new_task_center", "function", tv_content_title.getText().toString().trim() + "-Item点击");
                    }
                }else if (btnJump != null && btnEnble){
                    PluginWorkHelper.jump(btnJump);
                    if (tv_content_title != null) {
                        StatServiceUtil.trackEventWithValidation("new_task_center", "function", tv_content_title.getText().toString().trim() + "-其他区域走按钮逻辑");
                    }
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stores the enabled flag before styling, so a position 0 row keeps the gray look but still
     * respects the flag for clicks. Other rows are orange when enabled and light orange when not.
     */
    public void setBtnColor(boolean btnEnble){
        this.btnEnble = btnEnble;
        if (position == 0){
            btn_content_link.setBackgroundResource(R.drawable.pic_gray_bg);
            btn_content_link.setTextColor(getResources().getColor(R.color.white));
        }else {
            btn_content_link.setBackgroundResource(btnEnble ? R.drawable.pic_orange_bg : R.drawable.pic_light_orange_bg);
            btn_content_link.setTextColor(getResources().getColor(btnEnble ? R.color.orange : R.color.light_orange));
        }
    }

    public void setBtnContent(String content){
        btn_content_link.setText(content);
    }

    public void setBtnJump(@Nullable String btnJump){
        this.btnJump = btnJump;
    }

    public void setContentSubtitle(String subtitle){
        tv_content_subtitle.setText(subtitle);
    }

    public void setContentTitle(String title){
        tv_content_title.setText(title);
    }

    /**
     * A null or empty URL hides the icon, which also removes a previously shown one from view.
     */
    public void setIcon(String icon){
        if (icon != null && !TextUtils.isEmpty(icon)){
            iv_icon.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), icon, iv_icon);

        }else {
            iv_icon.setVisibility(GONE);
        }
    }

    /**
     * The parent turns this off for the last list entry.
     */
    public void setLineBottomVisible(boolean flag){
        line_bottom.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setTotalJump(@Nullable String totalJump){
        this.totalJump = totalJump;
    }

}
