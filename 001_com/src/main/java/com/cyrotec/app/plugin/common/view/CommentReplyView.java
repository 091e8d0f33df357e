/*
 * Shows a single reply line that stays hidden until setReply receives non-empty text.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;

/**
 * @describe 评论回复的view
 */
public class CommentReplyView extends FrameLayout {

    private Context context;
    private TextView replyText;

    public CommentReplyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_comment_reply, this);
        replyText = (TextView) findViewById(R.id.tv_reply);
        // Starts GONE, so an item without a reply takes no layout space.
        setVisibility(GONE);
    }

    /**
     * Null or empty text hides the view again; otherwise the text is shown after a fixed
     * seller-reply label.
     */
    public void setReply(String reply){
        if(!TextUtils.isEmpty(reply)){
            setVisibility(VISIBLE);
            replyText.setText("卖家回复："+reply);
        }else{
            setVisibility(GONE);
        }
    }
}
