/*
 * Shows a grid of picture entries through CreateProvisionUploadPrdPicAdapter. The view and the
 * adapter share one list: setSavedPicList replaces it in both, and getSavedPicList returns it. The
 * maximum count and the add-tile drawable come from XML attributes, defaulting to 9 and add_pic.
 * After changing the list in place, callers must call notifyDataSetChanged.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.adapter.CreateProvisionUploadPrdPicAdapter;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;

import java.util.ArrayList;
import java.util.List;

public class CreateProvisionUploadPicView extends LinearLayout implements IAPICallback {
    private GridView gv_imageviews;
    private List<PicNameEntity> savePicList;
    private Activity act;
    private CreateProvisionUploadPrdPicAdapter adapter;

    private LinearLayout mainView;
    /**
     * Holds the same text as the DeletePicListener method name.
     */
    public static String KEY_METHOD_NAME = "deletePic";
    private int flag;
    private int maxCount = 9;
    private int add_pic_drawable_id = R.drawable.add_pic;

    public CreateProvisionUploadPicView(Context context) {
        this(context, null);
    }

    public CreateProvisionUploadPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; otherwise this cast throws.
        act = (Activity) context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.upload_pic_view);
            // Styleable index 1 is the maximum count and index 0 is the add-tile drawable; without
            // attrs both defaults stay.
            maxCount = typedArray.getInt(1, 9);
            add_pic_drawable_id = typedArray.getResourceId(0, R.drawable.add_pic);
            typedArray.recycle();
        }
        mainView = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.create_provision_upload_pic_view, this);
        savePicList = new ArrayList<>();
        // flag is still 0 here because it is never assigned before this line; later values go to
        // the adapter through setFlag.
        adapter = new CreateProvisionUploadPrdPicAdapter(act, savePicList, flag, maxCount, add_pic_drawable_id);
        gv_imageviews = (GridView) mainView.findViewById(R.id.gv_imageviews);
        gv_imageviews.setAdapter(adapter);

    }

    public List<PicNameEntity> getSavedPicList() {
        return savePicList;
    }

    public void setSavedPicList(List<PicNameEntity> savePicList) {
        // Both references are replaced, so getSavedPicList returns exactly the list the adapter
        // displays.
        this.savePicList = savePicList;
        adapter.setList(savePicList);
    }

    /**
     * Needed after adding or removing entries in the shared list, because the grid does not see
     * in-place changes by itself.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Both API callbacks are empty, so a response delivered to this view has no effect.
     */
    @Override
    public void receivedResponse(IAPIRequest apiRequest,
                                 DataResponse dataResponse) {
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest,
                                  DataResponse dataResponse) {
    }

    public void setFlag(int flag) {
        // The value goes only to the adapter; the local flag field is not changed.
        adapter.setFlag(flag);
    }

    /**
     * Callback for removing the picture at a grid position.
     */
    public interface DeletePicListener {
        public void deletePic(int position);
    }

}
