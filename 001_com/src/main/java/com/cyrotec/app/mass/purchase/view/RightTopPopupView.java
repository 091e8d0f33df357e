/*
 * A floating menu entry, laid out from layout_right_top_popup, whose container click runs the
 * current menu action. Both constructors call initView, which inflates the layout into this view,
 * finds the container and text views, and installs a default entry. That entry hides the popup and
 * then opens the main screen. setView can later change the icon, text or click action, and
 * showOrHide toggles visibility with a scale animation.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 右上角浮出菜单
 */
public class RightTopPopupView extends RelativeLayout{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so showOrHide can load its animations.
     */
    private Context context;
    private RelativeLayout container;
    private TextView textView;

    public RightTopPopupView(Context context) {
        super(context);
        this.initView(context);
    }

    public RightTopPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context){
        // When no installed patch handles initView, it sets up the views itself. setView and the
        // default entry depend on the container and textView found here.
        if(!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4557, new Class[]{Context.class}, Void.TYPE).isSupported){
            this.context = context;
            // Inflating with this as the parent attaches the layout's views as children, so
            // findViewById on this view finds them.
            LayoutInflater.from(context).inflate(R.layout.layout_right_top_popup,this);
            container = (RelativeLayout) findViewById(R.id.container);
            textView = (TextView) findViewById(R.id.text_view);
            setView(R.drawable.ic_popup_select_home,getResources().getString(R.string.text_back_to_home), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4560, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LocalLog.log(v, "com/cyrotec/app/mass/purchase/view/RightTopPopupView$1");
                   // The popup hides at once. Navigation runs from a Runnable posted 10 ms later
                   // on this view's message queue, after the click handler has returned.
                   RightTopPopupView.this.setVisibility(GONE);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4561, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            PluginWorkHelper.goMain("");
                        }
                    },10);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 设置菜单视图
     * @param topImg 文字左侧图标
     * @param str 提示内容
     * @param onClickListener 菜单点击事件
     */
    public void setView(int topImg,String str,OnClickListener onClickListener){
        if(!PatchProxy.proxy(new Object[]{new Integer(topImg),str, onClickListener}, this, changeQuickRedirect, false, 4558, new Class[]{Integer.TYPE,String.class,OnClickListener.class}, Void.TYPE).isSupported) {
            // Each argument is applied only when it is meaningful: an icon id above 0, non-empty
            // text, a non-null listener. Anything else keeps what the view already shows, so
            // setView(0, null, listener) swaps only the action.
            if(topImg > 0)
                this.textView.setCompoundDrawablesWithIntrinsicBounds(topImg, 0, 0, 0);
            if(!TextUtils.isEmpty(str))
                this.textView.setText(str);
            if(onClickListener != null){
                // The listener goes on the inner container and replaces the default home action
                // set in initView.
                container.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * 显示或隐藏
     */
    public void showOrHide(){
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4559, new Class[0], Void.TYPE).isSupported) {
            // Chooses by current visibility. VISIBLE plays scale_down_to_button and becomes GONE,
            // while GONE or INVISIBLE plays scale_up_from_button and becomes VISIBLE.
            if (this.getVisibility() == VISIBLE) {
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_down_to_button));
                setVisibility(RelativeLayout.GONE);
            } else {
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up_from_button));
                setVisibility(RelativeLayout.VISIBLE);
            }
        }
    }
}
