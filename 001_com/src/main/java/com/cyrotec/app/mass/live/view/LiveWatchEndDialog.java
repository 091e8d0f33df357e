/*
 * Shows an in-layout overlay saying a live session has ended, with the session title and confirm
 * and close buttons. Every constructor inflates the layout and wires the listeners through
 * initView, and setInfo must then be called to supply the title and the callback. Either button
 * hides the overlay itself before notifying the callback, so the host only has to react and never
 * has to hide it.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.apiEntity.LiveEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveWatchEndDialog extends FrameLayout {
    private TextView titleView;
    private TextView confirmButton;
    LiveEntity entity;
    /**
     * Null until setInfo runs; both button handlers check it, so a click before setInfo only hides
     * the overlay.
     */
    CallBack callBack;

    public interface CallBack{
        void onConfirm();
        void onClose();
    }

    public LiveWatchEndDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_watch_end, this);
        titleView = findViewById(R.id.tv_title);
        confirmButton = findViewById(R.id.btn_confirm);
        // Giving the root a click listener makes it clickable, so taps on the backdrop are
        // consumed here and do not reach views underneath; the handler itself only logs.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce key is this listener's own hash code, since hashCode() inside the
                // anonymous class resolves to the listener, not to the dialog.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LiveWatchEndDialog$1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // findViewById returns null when the layout lacks this id; the close icon below has no
        // such check and must exist in the layout.
        if (confirmButton!=null){
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/live/view/LiveWatchEndDialog$2");
                    // Hidden before onConfirm runs, so the callback sees the overlay already gone
                    // and may make it visible again.
                    setVisibility(GONE);
                    if (callBack != null) {
                        callBack.onConfirm();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LiveWatchEndDialog$3");
                setVisibility(GONE);
                if (callBack!=null){
                    callBack.onClose();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Call after construction, since titleView is bound in initView; a null entity throws here,
     * and calling again replaces the callback.
     */
    public void setInfo(LiveEntity entity, CallBack callBack){
        this.entity = entity;
        this.callBack = callBack;
        titleView.setText(entity.title);
    }

    public LiveWatchEndDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveWatchEndDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
