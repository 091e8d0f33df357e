package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;

public class SecretaryView extends LinearLayout {

    private View redDot;
    private UnreadMessageManager.UnreadUpdate unreadListener = unread -> onUnreadChanged(unread);

    public SecretaryView(Context context) {
        super(context);
        initViews(context);
    }

    public SecretaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sercretary, this);
        redDot = view.findViewById(R.id.v_red_dot);

        setReddot();
    }

    private void onUnreadChanged(int unread) {
        setReddot();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            setReddot();
            UnreadMessageManager.getInstance().addSecretaryUnreadListener(unreadListener);
        } else {
            UnreadMessageManager.getInstance().removeSecretaryUnreadListener(unreadListener);
        }
    }

    public void setReddot() {
        if (redDot != null) {
            int unread = UnreadMessageManager.getInstance().getSecretaryChatMsgUnread();
            redDot.setVisibility(unread > 0 ? VISIBLE : GONE);
        }
    }
}
