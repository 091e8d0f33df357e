/*
 * Shows upload progress as a percentage label and a bar whose height grows with progress, and
 * stays hidden until an upload state arrives. The constructor inflates the layout, starts hidden
 * and registers for state events. notifyState then switches visibility and progress for each
 * status, and onDetachedFromWindow releases the registration.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

public class ProgressView extends FrameLayout {

    private TextView percentText;
    private View progressBar;
    private int progressMaxHeight;
    private UnBinder unBinder;

    public ProgressView(@NonNull Context context) {
        this(context,null);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.layout_progress,this);
        percentText=findViewById(R.id.text_percent);
        percentText.setText("0%");
        progressBar=findViewById(R.id.view_progress);
        progressMaxHeight=context.getResources().getDimensionPixelSize(R.dimen.px_134);

        setVisibility(GONE);

        // Registration happens in the constructor, so events can arrive before the view is
        // attached to a window.
        unBinder = RxEvents.getInstance().binding(this);
    }

    private void updateProgress(float progress){
        if (percentText!=null){
            percentText.setText(progress+"%");
        }
        if (progressBar!=null){
            // The height is the max height times the fraction, so with a 200 px max and progress
            // 25 the bar is 50 px tall. The label prints the float as it is, for example "25.0%".
            progressBar.getLayoutParams().height= (int) (progressMaxHeight*(progress/100f));
            progressBar.requestLayout();
        }
    }

    /**
     * 接收上传状态
     * @param state
     */
    @Receive(tag = "notify_upload_state", thread = 1)
    public void notifyState(final State state) {
        //上传状态
        switch (state.getStatus()) {
            //上传中
            case 2:
                if (getVisibility()==GONE){
                    setVisibility(VISIBLE);
                }
                updateProgress(state.getProgress());
                break;
            //上传完成 和 取消上传初始化
            case 3:
            case 4:
                // The int 0 is widened to float, so the label reads "0.0%" rather than the initial
                // "0%".
                updateProgress(0);
                setVisibility(GONE);
                break;
            //等待上传
            case 1:
                setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The isUnbind guard stops a second detach from unbinding again. A view re-attached later
        // stays unsubscribed, because registration happens only in the constructor.
        if (unBinder!=null && !unBinder.isUnbind()){
            unBinder.unbind();
        }
    }
}
