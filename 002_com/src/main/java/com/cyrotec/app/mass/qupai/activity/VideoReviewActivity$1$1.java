/*
 * Delayed task from the tv_send view's listener: it returns RESULT_OK with
 * KEY_HAS_REMOVED_CONFIRMED set to true, then finishes the activity so the caller receives that
 * result.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.content.Intent;

class VideoReviewActivity$1$1 implements Runnable {
    final VideoReviewActivity$1 clickListener;

    VideoReviewActivity$1$1(VideoReviewActivity$1 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra(VideoReviewActivity.KEY_HAS_REMOVED_CONFIRMED, true);
        this.clickListener.activity.setResult(VideoReviewActivity.RESULT_OK, intent);
        this.clickListener.activity.finish();
    }
}
