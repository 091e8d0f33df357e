package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrotec.app.plugin.common.dao.SubPollingMsgDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Round badge with the number of unread messages of one push topic (the alert tag it observes).
 * It shows the count, "99+" above 99, and hides itself at zero.
 */
public class UnreadCircleView extends AppCompatTextView {
    private String alertTag;

    public UnreadCircleView(Context context) {
        super(context);
    }

    public UnreadCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnreadCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerAlertObserver(String alertTag) {
        this.alertTag = alertTag;
    }

    /**
     * Reads the unread count of the tag off the main thread and shows it.
     */
    public void updateUnreadIntNum() {
        final String tag = alertTag;
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Observable.fromCallable(() -> new SubPollingMsgDao().getUnreadMsgNumByTopic(tag))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    if (tag.equals(alertTag)) {
                        showCount(count);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Marks the tag's messages read and hides the badge.
     */
    public void clearUnreadIntNum() {
        final String tag = alertTag;
        showCount(0);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Observable.fromCallable(() -> {
            new SubPollingMsgDao().setMsgReadByTopic(tag);
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
        }, Throwable::printStackTrace);
    }

    private void showCount(int count) {
        if (count <= 0) {
            setVisibility(GONE);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
