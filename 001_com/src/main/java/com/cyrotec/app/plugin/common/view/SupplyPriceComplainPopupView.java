/*
 * Shows a modal dialog for filing a low-price complaint about one supply, where the user enters a
 * price and a description and attaches pictures. Pictures arrive as a local broadcast
 * "refresh_imgs" that the dialog listens for only while shown. A background task turns each
 * broadcast into preview entities, which upFile uploads one by one. Once every upload in a batch
 * has a URL, the URLs are appended to picUrls and previews are added to picContainer. Submitting
 * sends supplyId, the description, the price times 100 and picUrls, and picUrls must stay in the
 * same order as the previews in picContainer.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.PublishPicsAdapter;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.listener.PublishImageViewOnClickListener;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 低价投诉弹窗
 */
public class SupplyPriceComplainPopupView extends Dialog {
    private TextView titleView; // 弹窗标题
    private TextView contentView; // 弹窗内容
    private TextView priceView; // 价格输入
    private TextView descriptionView; // 描述输入
    private Button closeButton; // 关闭按钮
    private Button submitButton; // 提交按钮
    private TextView hintView;//添加图片hint
    private LinearLayout picContainer;
    private ImageView addPicView;
    @Nullable
    private PublishPicsAdapter picsAdapter;
    /**
     * Holds only the local paths of the most recently committed upload batch and stays null until
     * the first commit; addPicViews reads it and nothing else does.
     */
    @Nullable
    private String[] picPaths;
    /**
     * Uploaded picture addresses, accumulated across batches in the order their previews were
     * added; sent with the complaint, and its size sets the 3-minus-count value given to the
     * add-picture listener.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    private String title;
    private String content;
    private long supplyId;
    /**
     * Used only for the close tracking event, where null is sent as an empty string.
     */
    private String source;

    /**
     * Views are built here rather than in show, so every field view exists before the dialog
     * appears; the dismiss listener undoes the receiver registration that show performs.
     */
    public SupplyPriceComplainPopupView(@NonNull Context context, String title, String content, long supplyId, String source) {
        super(context, R.style.DialogTranslucent_Without_Shadow);
        this.title = title;
        this.supplyId = supplyId;
        this.source = source;
        this.content = content;
        initViews();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
            }
        });
        // With cancel disabled, only the close button or a successful submit can dismiss the
        // dialog.
        setCancelable(false); // 不支持返回键
    }

    private void initViews() {
        setContentView(R.layout.popup_view_supply_price_complain);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        descriptionView = (TextView) findViewById(R.id.et_description);
        priceView = (TextView) findViewById(R.id.et_price);
        // Submit parses the price text on its own, so whatever the watcher lets through is still
        // checked by parseDouble there.
        priceView.addTextChangedListener(new PriceTextWatcher(1E07));
        closeButton = (Button) findViewById(R.id.btn_close);
        submitButton = (Button) findViewById(R.id.btn_submit);
        hintView = (TextView) findViewById(R.id.tv_hint);
        picContainer = (LinearLayout) findViewById(R.id.ll_pic_container);
        addPicView = (ImageView) findViewById(R.id.image_add_photo);
        // A null or empty title or content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @EventInfo("{'eventID':'supply_price_complain','eventName':'低价举报弹窗','function':'close:关闭','position':'','source':'弹框当前页','relatedID':'','selectType':'','page':'低价举报弹窗','owner':'zhaolei'}")
            public void onClick(View v) {
                // A fast repeated tap returns before tracking, so it neither logs a second close
                // event nor calls dismiss twice.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SupplyPriceComplainPopupView$3");
                StatServiceUtil.trackEventFull("supply_price_complain", "function", "close", "source", source == null ? "" : source);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SupplyPriceComplainPopupView$4");
                String description = descriptionView.getText().toString().trim();
                // Stays 0 when the text is empty or not a number, and the request is still sent
                // with 0.
                long price = 0;
                try {
                    // Example: "12.34" parses to 12.34, times 100 gives 1234; longValue drops any
                    // remaining fraction, so "0.005" becomes 0.5 and then 0.
                    price = BigDecimal.valueOf(Double.parseDouble(priceView.getText().toString().trim())).multiply(BigDecimal.valueOf(100)).longValue();
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/SupplyPriceComplainPopupView$4");
                }
                // The progress dialog is dismissed in both callbacks, so it closes whether the
                // request succeeds or fails.
                DialogHelper.showProgressDialog(getOwnerActivity());
                API.fetchInView(new SupplyApi.SupplyPriceComplainRequest(supplyId, description, price, picUrls), new APICallback<SupplyApi.SupplyPriceComplainResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, SupplyApi.SupplyPriceComplainResponse response) {
                        DialogHelper.dismissDialog();
                        // On a status error the dialog stays open with its input intact, so the
                        // user can edit and submit again.
                        if (!response.isStatusError()) {
                            SupplyPriceComplainPopupView.this.dismiss();
                        }

                    }

                    @Override
                    public void failedResponse(int statusCode, String errorString, Header[] headers) {
                        super.failedResponse(statusCode, errorString, headers);
                        DialogHelper.dismissDialog();
                        // Transport or HTTP failures show a generic retry message and also keep
                        // the dialog open.
                        ToastUtil.show("服务暂不可用，请稍后重试");
                    }
                }, submitButton);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // picUrls is empty here, so the listener is built with a count of 3; because that count is
        // fixed when the listener is created, it is replaced whenever picUrls changes.
        addPicView.setOnClickListener(new PublishImageViewOnClickListener(BaseYMTApp.getInstance().getCurrentActivity(), new ShowBigBitmapPopPublish.RefreshGvListener() {
            @Override
            public void refreshGv(int pos) {

            }

            @Override
            public void retry(VideoPicPreviewEntity picPreviewEntity) {

            }
        }, 3 - picUrls.size(), false, true, true, "", null));
    }

    /**
     * 动态添加照片预览控件
     */
    private void addPicViews() {
        // Relies on picPaths having been set, which happens just before the only call, in upFile's
        // commit step.
        for (int i = 0; i < picPaths.length; i++) {
            final int index = i;
            final String picPath = picPaths[index];
            final ImageView pic;
            pic = new ImageView(getContext());
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams para_image = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.px_140),
                    getContext().getResources().getDimensionPixelSize(R.dimen.px_140));
            pic.setLayoutParams(para_image);
            // Inserting at childCount minus one puts each new preview just before the last child,
            // so the last child stays at the end and previews keep batch order.
            picContainer.addView(pic, picContainer.getChildCount() - 1);
            // The margin is applied to the params object the view already holds, so it still takes
            // effect at the next layout pass.
            para_image.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_65), 0);
            ImageLoader.getInstance().displayImage("file://" + picPaths[index], pic);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SupplyPriceComplainPopupView$7");
                    // The position passed is one-based: the first preview in the container is 1.
                    new ShowBigBitmapDialog(picPath, picContainer.indexOfChild(v) + 1, new ShowBigBitmapDialog.RefreshGvListener() {
                        @Override
                        public void refreshGv(int pos) {
                            // Index pos minus one is used for both picUrls and picContainer, which
                            // holds only while previews and URLs share the same order from index
                            // 0. Example: tapping the second preview gives pos 2 and removes entry
                            // 1 from both.
                            picUrls.remove(pos - 1);
                            picContainer.removeViewAt(pos - 1);
                            // A single remaining child means no previews are left, so the
                            // add-picture hint is shown again.
                            if (picContainer.getChildCount() == 1) {
                                hintView.setVisibility(View.VISIBLE);
                            }
                            // Rebuilt so the count reflects the freed slot: with three URLs held
                            // and one removed, the new count is 3 minus 2, which is 1.
                            addPicView.setOnClickListener(new PublishImageViewOnClickListener(BaseYMTApp.getInstance().getCurrentActivity(), new ShowBigBitmapPopPublish.RefreshGvListener() {
                                @Override
                                public void refreshGv(int pos) {

                                }

                                @Override
                                public void retry(VideoPicPreviewEntity picPreviewEntity) {

                                }
                            }, 3 - picUrls.size(), false, true, true, "", null));
                        }

                        @Override
                        public void retry(VideoPicPreviewEntity picPreviewEntity) {

                        }
                    }, BaseYMTApp.getInstance().getCurrentActivity()).show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    @Override
    public void show() {
        super.show();
        // Registered after super.show and unregistered on dismiss, so broadcasts sent while the
        // dialog is hidden are not received.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("refresh_imgs"));
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Defaults to 0 when the broadcast carries no request code.
            final int requestCode = intent.getIntExtra("requestCode", 0);
            // Closed in onPostExecute once the background conversion finishes.
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            new AsyncTask<String, Void, List<VideoPicPreviewEntity>>() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                protected List<VideoPicPreviewEntity> doInBackground(String... params) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // For request code 1111, when the intent has no extras or exactly one, a null
                    // intent is passed to TakePhotoManager instead of the broadcast intent.
                    if (requestCode == 1111 && (intent.getExtras() == null || intent.getExtras().size() == 1)) {
                        List<VideoPicPreviewEntity> result = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, null,
                                BaseYMTApp.getInstance().getCurrentActivity(), null);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return result;
                    }
                    List<VideoPicPreviewEntity> result = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, intent,
                            BaseYMTApp.getInstance().getCurrentActivity(), null);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return result;
                }

                @Override
                protected void onPostExecute(List<VideoPicPreviewEntity> v_pic_previews) {
                    // The spinner closes before the result is checked, so a null result also
                    // clears it and then nothing is uploaded.
                    DialogHelper.dismissDialog();
                    super.onPostExecute(v_pic_previews);
                    if (v_pic_previews != null) {
                        upFile(v_pic_previews);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    /**
     * 上传文件
     *
     * @param db_picdetails 选取的图片
     */
    public void upFile(final List<VideoPicPreviewEntity> db_picdetails) {
        // Entries actually sent for upload; only these must carry a URL before the batch commits.
        final List<VideoPicPreviewEntity> up_picdetails = new ArrayList<>();
        // Entries whose local file does not exist are skipped and never join the batch.
        for (VideoPicPreviewEntity videoPreviewEntity : db_picdetails) {
            String path = videoPreviewEntity.getPre_url();
            if (!new File(path).exists()) {
                continue;
            }
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            // Only entries with file type 0 are uploaded and added to up_picdetails, so only they
            // decide when the batch commits.
            if (videoPreviewEntity.getFile_type() == 0) {
                up_picdetails.add(videoPreviewEntity);
                PublishPictureUploadApi.PublishPictureUploadRequest uploadRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                uploadRequest.picFilePath = path;
                // Every picture goes to the bucket "misc".
                uploadRequest.bucket = "misc";
                API.fetchInView(uploadRequest, new IAPICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest meta, DataResponse response) {
                        // Dismissed on every callback, whatever the outcome.
                        DialogHelper.dismissProgressDialog();
                        if (meta instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
                            if (response.success) {
                                PublishPictureUploadApi.PublishPictureUploadResponse responseData = (PublishPictureUploadApi.PublishPictureUploadResponse) response.responseData;
                                // The path is read back from the request, not the response, so it
                                // can be matched against the batch entries.
                                String url = ((PublishPictureUploadApi.PublishPictureUploadRequest) meta).picFilePath;
                                if (responseData != null && responseData.getStatus() == 0) {
                                    String data = responseData.getPicture();
                                    for (VideoPicPreviewEntity bean : up_picdetails) {
                                        String pre_url = bean.getPre_url();
                                        // The request keeps the path it was given, so it is
                                        // compared with the raw pre_url as is. Only the first
                                        // entry with that path receives the uploaded address.
                                        if (pre_url.equals(url)) {
                                            bean.setV_url(data);
                                            break;
                                        }
                                    }
                                    // Any batch entry still without a URL leaves this false.
                                    // Example: in a batch of three, after the second callback one
                                    // entry is still empty, so nothing is committed yet.
                                    boolean isImgs = true;
                                    for (VideoPicPreviewEntity videoPreviewEntity : up_picdetails) {
                                        if (TextUtils.isEmpty(videoPreviewEntity.getV_url())) {
                                            isImgs = false;
                                        }

                                    }
                                    // A batch is committed all at once. picUrls and the previews
                                    // change only after every entry in up_picdetails carries an
                                    // uploaded URL, so earlier callbacks of the same batch change
                                    // nothing visible.
                                    if (isImgs) {
                                        // picPaths is replaced with this batch only, so
                                        // addPicViews adds previews for the new pictures alone
                                        // while picUrls keeps growing across batches.
                                        picPaths = new String[up_picdetails.size()];
                                        for (int i = 0; i < up_picdetails.size(); i++) {
                                            picUrls.add(up_picdetails.get(i).getV_url());
                                            picPaths[i] = up_picdetails.get(i).getPre_url();
                                        }
                                        // Rebuilt so the count uses the new total: after a first
                                        // batch of one picture it becomes 3 minus 1, which is 2.
                                        addPicView.setOnClickListener(new PublishImageViewOnClickListener(BaseYMTApp.getInstance().getCurrentActivity(), new ShowBigBitmapPopPublish.RefreshGvListener() {
                                            @Override
                                            public void refreshGv(int pos) {

                                            }

                                            @Override
                                            public void retry(VideoPicPreviewEntity picPreviewEntity) {

                                            }
                                        }, 3 - picUrls.size(), false, true, true, "", null));
                                        // Hidden because at least one preview is about to be
                                        // added.
                                        hintView.setVisibility(View.GONE);
                                        addPicViews();
                                    }


                                } else {
                                    // An upload with a non-zero status leaves its entry without a
                                    // URL, so this batch never commits.
                                    ToastUtil.show("图片上传失败");
                                }
                            } else {
                                // An unsuccessful response also leaves the entry empty and blocks
                                // the batch from committing.
                                ToastUtil.show("图片上传失败");
                            }
                        }
                    }

                    @Override
                    public void receivedResponse(IAPIRequest meta, DataResponse response) {
                    }

                }, getWindow().getDecorView());
            }
        }
    }
}
