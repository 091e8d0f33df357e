/*
 * Shows one task row with a title, a subtitle, an action button and a bottom divider, filled
 * through its setters by the card that builds it. setBtnColor sets the flag btnEnble, which
 * setBtnContent and onClick both read, so it must be called before them. Taps on the row body open
 * totalJump. Taps on the button or its surrounding area open btnJump only while the button is
 * enabled. Each jump also logs statistics events built from the title text.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TaskChildViewItem extends LinearLayout implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	private RelativeLayout rv_content;

	private TextView tv_content_title;

	private TextView tv_content_subtitle;

	private View line_bottom;

	private LinearLayout ll_btn_content;

	private Button btn_content_link;

	private String btnJump;

	private String totalJump;

	/**
	 * Starts false, so until setBtnColor(true) runs the button text is forced to the finished
	 * label and button taps are ignored.
	 */
	private boolean btnEnble;


	public TaskChildViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	public TaskChildViewItem(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16992, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		inflate(getContext(), R.layout.view_item_task_child, this);

		rv_content = (RelativeLayout) findViewById(R.id.rv_content);

		tv_content_title = (TextView) findViewById(R.id.tv_content_title);

		tv_content_subtitle = (TextView) findViewById(R.id.tv_content_subtitle);

		ll_btn_content = (LinearLayout) findViewById(R.id.ll_btn_content);

		btn_content_link = (Button) findViewById(R.id.btn_content_link);

		line_bottom = findViewById(R.id.line_bottom);

		// The button and its surrounding area share one branch in onClick, so a tap on either
		// opens the same link.
		rv_content.setOnClickListener(this);
		btn_content_link.setOnClickListener(this);
		ll_btn_content.setOnClickListener(this);


	}

	public void setContentTitle(String title) {
		if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 16993, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		tv_content_title.setText(title);
	}


	public void setContentSubtitle(String title) {
		if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 16994, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		tv_content_subtitle.setText(title);
	}

	public void setBtnContent(String title) {
		if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 16995, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}

		// A disabled button always shows the fixed finished label, whatever title is passed.
		if (!btnEnble) {
			btn_content_link.setText("已完成");
			return;
		}
		btn_content_link.setText(title);
	}


	public void setBtnColor(boolean task_enble) {
		if (PatchProxy.proxy(new Object[]{new Byte(task_enble ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16996, new Class[]{boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		this.btnEnble = task_enble;
		// true gives the yellow background; false gives the gray one plus the finished label,
		// which a later setBtnContent also keeps.
		btn_content_link.setBackgroundResource(this.btnEnble ? R.drawable.yellow_rect_0dp_rect : R.drawable.bg_gray_radius_0dp);
		if (!this.btnEnble) {
			btn_content_link.setText("已完成");
		}
	}

	/**
	 * Only stores the link; onClick uses it only when it is non-null and the button is enabled.
	 */
	public void setBtnJump(String url) {
		this.btnJump = url;
	}

	public void setTotalJump(String totalJump) {
		this.totalJump = totalJump;
	}


	public void setLineBottomVisible(boolean visible) {
		if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16997, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// GONE rather than INVISIBLE, so a hidden divider takes no space.
		line_bottom.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16998, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(view, this);
		LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/viewItem/TaskChildViewItem");
		int id = view.getId();
		if (id == R.id.ll_btn_content || id == R.id.btn_content_link) {
			// A null link or a finished task makes the tap do nothing, and no events are logged.
			if (btnJump != null && btnEnble) {
				PluginWorkHelper.jump(btnJump);
				StatServiceUtil.trackEventWithValidation("task_center", "function", "任务item按钮区域");
				if (tv_content_title != null) {
					// The trimmed title is joined to the suffix, e.g. a title of " Share " gives
					// the event label "Share-按钮点击".
					StatServiceUtil.trackEventWithValidation("task_center", "function", tv_content_title.getText().toString().trim() + "-按钮点击");
				}
			}
		} else if (id == R.id.rv_content) {
			// Body taps do not check btnEnble, so the row of a finished task still opens its total
			// link.
			if (totalJump != null) {
				PluginWorkHelper.jump(totalJump);
				StatServiceUtil.trackEventWithValidation("task_center", "function", "任务item其他区域");
				if (tv_content_title != null) {
					StatServiceUtil.trackEventWithValidation("task_center", "function", tv_content_title.getText().toString().trim() + "-Item点击");
				}
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

}
