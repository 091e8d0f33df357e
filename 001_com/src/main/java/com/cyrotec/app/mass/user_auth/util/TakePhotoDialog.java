/*
 * A bottom-sheet chooser with cancel, camera and album buttons. create inflates the layout once
 * and wires all three buttons to the instance. show or showAt displays it through DialogHelper and
 * keeps the returned DialogPlus so that dismiss can close it. A click is debounced per instance,
 * closes the dialog, then hands the activity to TakePhotoManager for the camera or album; cancel
 * only closes the dialog.
 */
package com.cyrotec.app.mass.user_auth.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class TakePhotoDialog implements View.OnClickListener {
    /**
     * Null until showAt runs. Each showAt replaces it, so dismiss only closes the most recently
     * shown dialog.
     */
    @Nullable
    private DialogPlus dialog;
    /**
     * Built once in the constructor and reused every time the dialog is shown.
     */
    private final View contentView;
    private Activity activity;

    private TakePhotoDialog(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_take_photo, null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_camera).setOnClickListener(this);
        contentView.findViewById(R.id.btn_album).setOnClickListener(this);
    }

    public static TakePhotoDialog create(Activity activity) {
        return new TakePhotoDialog(activity);
    }


    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void openAlbum() {
        TakePhotoManager.getInstance().phoneAlbum(activity);
    }

    public TakePhotoDialog show() {
        return showAt(DialogPlus.Gravity.BOTTOM);
    }

    public TakePhotoDialog showAt(DialogPlus.Gravity gravity) {
        dialog = DialogHelper.showDialog(activity, contentView, gravity);
        return this;
    }

    public void openCamera() {
        TakePhotoManager.getInstance().takePhoto(activity);
    }

    @Override
    public void onClick(View v) {
        // The fast-click check runs before the instrumentation enter call, so a dropped click
        // never leaves an enter without a matching exit.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/util/TakePhotoDialog");
        // The dialog is closed before the camera or album is opened; cancel matches neither id and
        // only closes it.
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_camera) {
            openCamera();
        } else if (id == R.id.btn_album) {
            openAlbum();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
