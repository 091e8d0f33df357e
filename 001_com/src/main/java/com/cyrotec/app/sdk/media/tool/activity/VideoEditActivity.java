package com.cyrotec.app.sdk.media.tool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.sdk.media.tool.fragment.VideoEditFragment;

/**
 * The "video_editor" route (PluginWorkHelper.goVideoEditor: edit_path, source, add_bgm, add_gif).
 * Shows the video at edit_path in the trimming fragment; confirming returns the chosen range with
 * RESULT_OK, cancelling or a missing path closes the screen. Music and effects (add_bgm, add_gif)
 * belong to the editing SDK and are not offered here.
 */
public class VideoEditActivity extends YmtPluginActivity {
    /** Cut window in ms, the gallery's default (GalleryActivity.maxCutDuration). */
    private static final long MAX_CUT_TIME = 15_000;

    private VideoEditFragment videoEditFragment;
    private String editPath;
    private boolean editViewCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_edit);
        setContentView(container);
        editPath = getIntent().getStringExtra("edit_path");
        if (TextUtils.isEmpty(editPath)) {
            finish();
            return;
        }
        videoEditFragment = new VideoEditFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_edit, videoEditFragment).commitNow();
        videoEditFragment.setVideoEditListener(new VideoEditFragment.VideoEditListener() {
            @Override
            public void onReceive(String path, long start, long end, int rotation) {
                Intent data = new Intent();
                data.putExtra("edit_path", path);
                data.putExtra("start_time", start);
                data.putExtra("end_time", end);
                data.putExtra("rotation", rotation);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's views exist once the activity has started.
        if (videoEditFragment != null && !editViewCreated) {
            editViewCreated = true;
            videoEditFragment.createEditVideoView(editPath, getIntent().getStringExtra("source"), MAX_CUT_TIME);
        }
    }
}
