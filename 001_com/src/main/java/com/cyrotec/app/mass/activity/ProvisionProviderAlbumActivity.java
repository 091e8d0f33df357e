/*
 * Shows the supplier shop album in a grid and uploads photos to it. The "isMine" extra set by
 * getIntent2Me is handed to ProvisionProviderAlbumAdapter. Photos from the picker or camera arrive
 * in onActivityResult, are turned into a File by TakePhotoManager and uploaded through upFile. Its
 * callback $1 stores the upload result and refreshes adapter.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.ProvisionProviderAlbumAdapter;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;

@PageName("供应相册|供应相册界面")
public class ProvisionProviderAlbumActivity extends YMTActivity {
    private GridView gv_album;
    /**
     * Package-private so the upload callback $1 can refresh it after a successful upload.
     */
    ProvisionProviderAlbumAdapter adapter;
    /**
     * Stays false when the "isMine" extra is absent.
     */
    private boolean isMine = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provision_provider_album);
        isMine = getIntent().getBooleanExtra("isMine", false);
        initView();
    }

    private void initView() {
        setTitleText(YMTApp.getApp().getMutableString(R.string.album));

        gv_album = (GridView) findViewById(R.id.gv_album);
        adapter = new ProvisionProviderAlbumAdapter(this, isMine);
        gv_album.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is rebound each time the page comes back to the foreground, not only after
        // uploads.
        adapter.notifyDataSetChanged();
    }

    public static Intent getIntent2Me(Context context, boolean isMine) {
        Intent intent = new Intent();
        intent.setClass(context, ProvisionProviderAlbumActivity.class);
        intent.putExtra("isMine", isMine);
        return intent;
    }

    /**
     * Only the absolute path is passed on; the upload request takes a path, not the File.
     */
    private void saveUpPic(File file) {
        final String netFile = file.getAbsolutePath();
        upFile(netFile);

    }

    public void upFile(String update_pic_url) {
        final PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
        request.picFilePath = update_pic_url;
        // The outcome is handled by $1, not by this activity.
        API.fetch(request, new ProvisionProviderAlbumActivity$1(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than a cancel is handled. A null photo from TakePhotoManager means no
        // usable file was produced, and the compress-failure toast is shown.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // 图片选择/拍照的请求码
                case 11:
                // Both request codes take the same path; TakePhotoManager receives requestCode to
                // tell them apart.
                case 22:
                    File photo = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, this);
                    if (photo != null) {
                        saveUpPic(photo);
                    } else {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                    }
                    break;
            }
        }
    }

}
