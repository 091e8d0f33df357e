/*
 * Runs the buyer's refund-application screen for one order. It reads the order, total amount and
 * any earlier cause from the launching Intent, prefills the form, checks the chosen reason and
 * amount, and sends a refund request. Submission is a chain: submitApply checks the input and
 * builds reasonIndex, reasonText and refundAmount. For the quality-issue reason it then goes
 * through uploadImages, which uploads pictures one at a time via uploadPicture, and uploadVideos,
 * which uploads videos on a background thread; applyRefund finally sends everything. Evidence
 * pictures and videos are kept in the shared SavedPicPath singleton, which is cleared when an
 * Intent is built, after a successful submit and in onDestroy.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.VideoAndPreViewEntity;
import com.cyrotec.app.mass.order.view.InLayerRadioGroup;
import com.cyrotec.app.mass.order.view.MyCompoundButton;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import rx.Observable;

/**
 * 交易售后单-买家申请售后界面
 */

@PageName("申请退款|买家申请退款界面")
@PageID("page_apply_refund")
public class BuyerApplyRefundActivity extends YMTOrderActivity implements View.OnClickListener {

    /**
     * 百分号分隔符
     */
    public static final String SEPARATOR_PERCENT = "％";

    /**
     * 选择视频拍摄完成的BroadcastReceiver
     */
    public static final String VIDEO_RECORDER_DONE_ACTION = "INTENT_VIDEO_RECORDER_DONE";
    /**
     * 退款原因Array
     */
    public static final String[] REFUND_CAUSES = new String[]{"没收到货", "不想要货了", "货品有问题", "协商后退款"};

    /**
     * Registered in onCreate and unregistered in onDestroy; it switches the screen from the upload
     * button to the image gallery once a video recording finishes.
     */
    private BroadcastReceiver videoReceiver;

    /**
     * Holds the refund amount in yuan as typed; submitApply converts it to cents before comparing
     * it with totalAmount.
     */
    private EditText amountEdit;
    private EditText remarksEdit;

    /**
     * The four reason buttons are labelled from REFUND_CAUSES in order, so button n matches
     * reasonIndex n and REFUND_CAUSES[n - 1].
     */
    private MyCompoundButton rbNoReceive;
    private MyCompoundButton rbNotWant;
    private MyCompoundButton rbQualityIssue;
    private MyCompoundButton rbNegotiate;
    private InLayerRadioGroup reasonGroup;
    private TextView totalValueView;
    /**
     * 总金额和退款金额（单位：分）
     */
    int totalAmount, refundAmount;
    /**
     * 退款原因：cause_id和备注
     */
    String causeId, remark;
    /**
     * 退款原因Index
     */
    int reasonIndex;
    /**
     * 退款原因文本
     */
    private String reasonText;
    /**
     * 订单id
     */
    long orderId;
    /**
     * 商品id
     */
    long objectId;
    /**
     * 商品名和图片
     */
    String objectName, objectImg;
    /**
     * 订单状态
     */
    int orderStatus;

    //上传图片文件夹布局容器
    public LinearLayout uploadLayout;
    /**
     * Found by the id btn_right and routed to submitApply through onClick; disabled while a
     * submission is in progress.
     */
    Button submitButton;
    Button uploadImgButton;
    /**
     * Hosts the PublishImageFragment; shown instead of uploadImgButton once any evidence exists.
     */
    FrameLayout imageContainer;
    //UPLOAD
    PublishImageFragment imageFragment;
    //视频预览用
    Map<String, String> videoPreUrls = new HashMap<String, String>();
    /**
     * One slot per selected picture; each slot starts as a local path or an already-remote name,
     * and uploadPicture overwrites local slots in place with the server's name before applyRefund
     * joins them with commas.
     */
    String[] uploadedPics;
    //upload image count
    int uploadIndex;

    /**
     * Its text depends on orderStatus and explains whether the amount is fixed or limited by the
     * total.
     */
    private TextView tipLabel;

    /**
     * Stays null until uploadVideos runs; it is filled on the background thread and read by
     * applyRefund, which is only called after the thread's loop has finished.
     */
    ArrayList<VideoAndPreViewEntity> videoEntities;

    /**
     * Builds the Intent for a first application: ids and total travel as strings and are parsed in
     * onCreate, where the total is read as cents.
     */
    public static Intent getIntent2Me(Context context, String total, String order_id, String object_id,
                                      String object_name, String object_img, int order_status) {
        Intent intent = newIntent(BuyerApplyRefundActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("total", total);
        intent.putExtra("object_id", object_id);
        intent.putExtra("object_name", object_name);
        intent.putExtra("object_img", object_img);
        intent.putExtra("order_status", order_status);
        // Clears the shared evidence list and map so pictures or videos from an earlier screen do
        // not appear in this form.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        return intent;
    }

    /**
     * Builds the Intent for applying again: adds the earlier amount in cents and cause_id, whose
     * first line is the reason text and whose optional second line is a remark, and carries over
     * the earlier evidence list.
     */
    public static Intent getIntent2Me(Context context, String amt, String total,
                                      String order_id, String cause_id,
                                      String reason_img,
                                      String object_id,
                                      String object_name, String object_img, List<VideoPicPreviewEntity> video_pic_url_list, int orderStatus) {
        Intent intent = newIntent(BuyerApplyRefundActivity.class);
        intent.putExtra("amt", amt);
        intent.putExtra("total", total);
        intent.putExtra("order_id", order_id);
        intent.putExtra("cause_id", cause_id);
        intent.putExtra("reason_img", reason_img);
        intent.putExtra("object_id", object_id);
        intent.putExtra("object_name", object_name);
        intent.putExtra("object_img", object_img);
        intent.putExtra("order_status", orderStatus);

        // Clearing comes before setVideo_pic_url_list so that the list just passed in is not
        // erased.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        SavedPicPath.getInstance().setVideo_pic_url_list(video_pic_url_list);

        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // All Intent values are parsed before initJoinPoints runs, because that method reads
        // orderStatus, totalAmount, refundAmount, remark and reasonIndex to prefill the views.
        super.onCreate(bundle);
        setContentView(R.layout.activity_buyer_apply_refund);
        setTitleText("申请退款");

        String amtValue = getIntent().getStringExtra("amt");//买家指定退款金额
        String orderIdValue = getIntent().getStringExtra("order_id");//订单ID
        String totalValue = getIntent().getStringExtra("total");//订单总金额
        getIntent().getStringExtra("reason_img");
        String purchaseId = getIntent().getStringExtra("object_id");//商品id
        objectName = getIntent().getStringExtra("object_name");
        objectImg = getIntent().getStringExtra("object_img");
        orderStatus = getIntent().getIntExtra("order_status", 0);

        // finish() only schedules closing, so when a value cannot be parsed the rest of onCreate
        // still runs with 0 before the screen closes.
        try {
            orderId = Long.parseLong(orderIdValue);
        } catch (Exception e) {
            orderId = 0;
            finish();
            ToastUtil.showInCenter("订单号错误");
        }
        try {
            objectId = Long.parseLong(purchaseId);
        } catch (Exception e) {
            objectId = 0;
            finish();
            ToastUtil.showInCenter("订单号错误");
        }

        try {
            // The total is an integer number of cents; for example "12345" is later shown as
            // 123.45.
            totalAmount = Integer.parseInt(totalValue);
        } catch (Exception e) {
            totalAmount = 0;
            finish();
            ToastUtil.showInCenter("订单总金额错误");
        }

        try {
            // A missing or unreadable amount becomes 0, which initJoinPoints treats as "no
            // prefilled amount".
            refundAmount = Integer.parseInt(amtValue);
        } catch (Exception e) {
            refundAmount = 0;
        }


        causeId = getIntent().getStringExtra("cause_id");
        if (!TextUtils.isEmpty(causeId)) {
            // The first line is the reason and the second the remark, for example "货品有问题\n破损"
            // gives causeId "货品有问题" and remark "破损"; any further lines are ignored.
            String[] values = causeId.split("\n");
            if (values != null && values.length > 0) {
                causeId = values[0];
                if (values.length > 1)
                    remark = values[1];
            } else {
                causeId = "";
            }
        } else {
            causeId = "";
        }

        // 匹配原因与字典
        reasonIndex = 0;
        if (!TextUtils.isEmpty(causeId)) {
            // reasonIndex is 1-based: a trimmed match with REFUND_CAUSES[i] gives i + 1, so
            // "不想要货了" gives 2, and 0 stays for no match.
            for (int i = 0; i < REFUND_CAUSES.length; i++) {
                if (causeId.trim().equals(REFUND_CAUSES[i])) {
                    reasonIndex = i + 1;
                    break;
                }
            }
        }

        // Text that matches no fixed reason moves whole into the remark box, replacing any
        // second-line remark; for example "其他\n说明" leaves remark "其他" and no reason checked.
        if (reasonIndex == 0) {// 无匹配项，做特殊处理
            remark = causeId;
            causeId = "";
        }

        initJoinPoints();

        //选择视频拍摄完成的receiver，隐藏上传图片的button，展示画廊
        videoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                if (intent != null
                        && VIDEO_RECORDER_DONE_ACTION.equals(intent.getAction())) {
                    //选择视频拍摄完成，隐藏上传图片的
                    uploadImgButton.setVisibility(View.GONE);
                    imageContainer.setVisibility(View.VISIBLE);
                }
            }

        };

        IntentFilter filter = new IntentFilter(VIDEO_RECORDER_DONE_ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(videoReceiver, filter);
    }

    /**
     * Binds the views, applies the status-dependent amount rules, embeds the picture fragment,
     * restores the earlier reason and amount, and attaches the listeners; it relies on the fields
     * set earlier in onCreate.
     */
    private void initJoinPoints() {

        amountEdit = (EditText) findViewById(R.id.et_amt);
        remarksEdit = (EditText) findViewById(R.id.et_remarks);
        totalValueView = (TextView) findViewById(R.id.tv_tip_total_value);
        uploadLayout = (LinearLayout) findViewById(R.id.ll_upload_reason_img);
        reasonGroup = (InLayerRadioGroup) findViewById(R.id.rg_reason);
        uploadImgButton = (Button) findViewById(R.id.btn_refund_upload_img);
        imageContainer = (FrameLayout) findViewById(R.id.fl_apply_refund_img);
        tipLabel = (TextView) findViewById(R.id.tv_tip_label);

        /*
         * 根据订单状态，设置退款金额、输入框状态和提示
         */
        if (orderStatus < 410) {
            // For status codes below 410 the whole total is refunded and the field is locked; for
            // example 12345 cents is shown as "123.45".
            amountEdit.setText("" + (totalAmount * 1.0) / 100);
            amountEdit.setEnabled(false);
            tipLabel.setText("在卖家没有发货的情况下，只能退给您全款");
            totalValueView.setVisibility(View.GONE);
        } else {
            // From status 410 upward the buyer types the amount, and the total is shown as the
            // upper limit.
            amountEdit.setText("");
            amountEdit.setEnabled(true);
            tipLabel.setText("退款金额不能超过订单总金额 ");
            totalValueView.setVisibility(View.VISIBLE);
        }

        imageFragment = new PublishImageFragment();
        // Uses the same count of 15 that onClick passes to the picture picker dialog, so the
        // fragment and the dialog agree on the limit.
        Bundle bundle = PublishImageFragment.getBundle2Me(getApplicationContext(), 15, true, true, true, "");
        bundle.putInt("layout", R.layout.activity_publish_image_3_column);
        imageFragment.setArguments(bundle);
        // Replaces any fragment already in the container; commitAllowingStateLoss does not throw
        // if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_apply_refund_img, imageFragment)
                .commitAllowingStateLoss();


        remarksEdit.setText(remark);
        totalValueView.setText(("" + (totalAmount * 1.0) / 100));
        // A prefilled amount replaces the status-based text even when the field is locked; for
        // example 5000 cents is shown as "50.0".
        if (refundAmount > 0) {
            amountEdit.setText("" + (refundAmount * 1.0) / 100);
        }

        rbNoReceive = ((MyCompoundButton) findViewById(R.id.rb_1));
        rbNoReceive.setText(REFUND_CAUSES[0]);
        rbNotWant = ((MyCompoundButton) findViewById(R.id.rb_2));
        rbNotWant.setText(REFUND_CAUSES[1]);
        rbQualityIssue = ((MyCompoundButton) findViewById(R.id.rb_3));
        rbQualityIssue.setText(REFUND_CAUSES[2]);
        rbNegotiate = ((MyCompoundButton) findViewById(R.id.rb_4));
        rbNegotiate.setText(REFUND_CAUSES[3]);


        // The buttons are checked before the group listener is attached further down, so that
        // listener does not fire here; the quality-issue case therefore opens the upload area
        // itself.
        switch (reasonIndex) {
            case 1:
                rbNoReceive.setChecked(true);
                break;
            case 2:
                rbNotWant.setChecked(true);
                break;
            case 3:
                rbQualityIssue.setChecked(true);
                uploadLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                rbNegotiate.setChecked(true);
                break;
            default:
                break;
        }

        // Keeps a map from video address to preview address for matching entries of the earlier
        // evidence, so that uploadVideos can reuse the preview of a video that is already remote.
        if (SavedPicPath.getInstance().getVideo_pic_url_list() != null && SavedPicPath.getInstance().getVideo_pic_url_list().size() > 0) {
            for (VideoPicPreviewEntity entity : SavedPicPath.getInstance().getVideo_pic_url_list()) {
                if (entity.getFile_type() == 1 && entity.getUrl_type() == 1) {
                    videoPreUrls.put(entity.getV_url(), entity.getPre_url());
                }
            }
        }
        // Only the quality-issue reason (rb_3) asks for evidence, so every other choice hides the
        // upload area.
        reasonGroup.setOnCheckedChangeListener(new InLayerRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(InLayerRadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_3) {
                    uploadLayout.setVisibility(View.VISIBLE);
                } else {
                    uploadLayout.setVisibility(View.GONE);
                }
            }
        });
        amountEdit.addTextChangedListener(new PriceTextWatcher() {

            @Override
            public void onInputChanged(String afterPrice) {
                // Only warns and never blocks input; text that cannot be parsed counts as 0, and
                // the cents value is truncated, for example "150" gives 15000, which is over a
                // 10000 total and triggers the toast "…100.0元".
                float amt = 0;
                try {
                    amt = Float.parseFloat(afterPrice);
                } catch (Exception e) {
                    // 无法解析时按0处理
                }
                int input2 = (int) (amt * 100f);
                if (totalAmount < input2) {
                    ToastUtil.showInCenter("退款金额不能大于总金额" + (1.0 * totalAmount / 100.0) + "元");
                }
            }

        });

        submitButton = (Button) findViewById(R.id.btn_right);
        submitButton.setOnClickListener(this);
        uploadImgButton.setOnClickListener(this);
    }


    private void submitApply() {
        // Checks run in this order: a reason or a non-empty remark, then evidence for the
        // quality-issue reason, then a non-empty amount.
        if (!rbNoReceive.isChecked() && !rbNotWant.isChecked() && !rbQualityIssue.isChecked()
                && !rbNegotiate.isChecked() && TextUtils.isEmpty(remarksEdit.getText().toString().trim())) {
            ToastUtil.showInCenter("请选择退款原因");
        } else if (rbQualityIssue.isChecked() && SavedPicPath.getInstance().getVideo_pic_url_list().size() <= 0) {
            ToastUtil.showInCenter("请上传举证图片");
        } else if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
            ToastUtil.showInCenter("请输入退款金额");
        } else {
            String amt = amountEdit.getText().toString().trim();
            float amt_f = 0;
            try {
                amt_f = Float.parseFloat(amt);
            } catch (Exception e) {
                // 无法解析时按0处理
            }
            // Going through Float.toString makes the float's short decimal text the source, so
            // "19.99" becomes exactly 1999 cents; intValue drops any further digits, for example
            // "1.234" gives 123.
            int amt_int = new BigDecimal(Float.toString(amt_f)).multiply(new BigDecimal("100")).intValue();
            LogUtil.ld("申请的退款金额：" + amt_int);

            // After conversion the amount must be between 1 cent and totalAmount inclusive.
            if (totalAmount < amt_int) {
                ToastUtil.showInCenter("退款金额不能大于总金额" + (1.0 * totalAmount / 100.0) + "元");
            } else if (amt_int <= 0) {
                ToastUtil.showInCenter("退款金额要大于零");
            } else {
                remark = remarksEdit.getText().toString().trim();
                refundAmount = amt_int;

                showProgressDialog();
                // Disabled to stop a second submit; the upload and request callbacks enable it
                // again when a step fails or when the refund request returns.
                submitButton.setEnabled(false);

                // Each checked button overwrites the previous value, so at most one index results
                // and a later button wins.
                reasonIndex = 0;
                if (rbNoReceive.isChecked()) {
                    reasonIndex = 1;
                }
                if (rbNotWant.isChecked()) {
                    reasonIndex = 2;
                }
                if (rbQualityIssue.isChecked()) {
                    reasonIndex = 3;

                }
                if (rbNegotiate.isChecked()) {
                    reasonIndex = 4;

                }

                // A fixed reason is joined to a non-empty remark with the full-width percent sign,
                // for example "货品有问题％破损"; with no fixed reason the remark alone is sent.
                if (reasonIndex > 0) {
                    reasonText = REFUND_CAUSES[reasonIndex - 1];
                    if (!TextUtils.isEmpty(remark))
                        reasonText = reasonText + SEPARATOR_PERCENT + remark;
                } else {
                    reasonText = remark;
                }
                showProgressDialog();
                // Only the quality-issue reason goes through the evidence uploads; the other
                // reasons go straight to applyRefund.
                if (rbQualityIssue.isChecked()) {
                    uploadImages();
                } else {
                    applyRefund();
                }

            }
        }
    }

    private void uploadImages() {
        // confirm() is called before reading the file list so that the fragment's current
        // selection is used.
        imageFragment.confirm();
        List<PicNameEntity> pictures = imageFragment.getFileNameList();
        if (pictures != null && pictures.size() > 0) {
            uploadedPics = new String[pictures.size()];
            uploadIndex = 0;
            for (int i = 0; i < uploadedPics.length; i++) {
                String path = pictures.get(i).getFilename();
                // Names starting with "app/" or "http" are already on the server; uploadIndex
                // counts them and uploading then starts at that position, for example 3 pictures
                // with 1 remote start at uploadedPics[1].
                if (path.startsWith("app/") || path.startsWith("http")) {
                    uploadIndex++;
                }
                uploadedPics[i] = path;
            }

            // Nothing is left to upload, so the chain moves on to videos or straight to the
            // request.
            if (uploadIndex >= uploadedPics.length) {
                if (imageFragment.getVideoPath() != null && imageFragment.getVideoPath().size() != 0) {
                    uploadVideos();
                } else {
                    applyRefund();
                }
            } else {
                uploadPicture(uploadedPics[uploadIndex]);
            }
        } else if (imageFragment.getVideoPath() != null && imageFragment.getVideoPath().size() != 0) {
            uploadVideos();
        } else {
            applyRefund();
        }
    }

    /**
     * 申请退款
     */
    final void applyRefund() {
        // Pictures are sent as one comma-joined string, empty when there are none; the amount goes
        // in cents together with any uploaded video entries.
        String picStr = "";
        if (uploadedPics != null && uploadedPics.length > 0) {
            picStr = StringUtil.StringlistToString(Arrays.asList(uploadedPics), ",");
        }
        TransactionOrderApi.ApplyRefundRequest applyRefundRequest = new TransactionOrderApi.ApplyRefundRequest(orderId, reasonIndex, reasonText, refundAmount, picStr, videoEntities);
        API.fetch(applyRefundRequest, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                if (null != response) {
                    if (!response.isStatusError()) {//http返回成功时
                        // The shared evidence is cleared only after a successful response, so
                        // after a failure the selection remains for another attempt.
                        SavedPicPath.getInstance().removeList();
                        SavedPicPath.getInstance().removeMap();
                        StatServiceUtil.trackEventV5("buyer_apply_refund", "action", "causeId", reasonIndex + "", "");

                        TransactionOrderApi.ApplyRefundResponse applyRefundResponse = (TransactionOrderApi.ApplyRefundResponse) response;
                        // The detail screen opens and this one closes only when the server returns
                        // a positive refund_id; otherwise the buyer stays on the form.
                        if (applyRefundResponse != null && applyRefundResponse.payload != null && applyRefundResponse.payload.refund_id > 0) {

                            startActivity(RefundDetailActivity.getIntent2Me(BuyerApplyRefundActivity.this, orderId + "", applyRefundResponse.payload.refund_id + "", "1", objectId + "", objectName, objectImg, orderStatus));
                            finish();
                        }

                    }
                }

                // Runs for every completed response, including a success without a refund id, so
                // the form can be submitted again.
                submitButton.setEnabled(true);
            }

            @Override
            public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                dismissProgressDialog();
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * Uploads one picture per call and chains itself from the callback, so the uploads run one
     * after another in array order.
     */
    final void uploadPicture(final String picturePath) {
        PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
        request.picFilePath = picturePath;
        API.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                if (response != null && !response.isStatusError()) {
                    PublishPictureUploadApi.PublishPictureUploadResponse uploadResponse = ((PublishPictureUploadApi.PublishPictureUploadResponse) response);
                    // Stores the server's name in the current slot and then moves on; once the
                    // index reaches the length, every slot holds a remote name.
                    uploadedPics[uploadIndex++] = uploadResponse.getPicture();
                    if (uploadIndex == uploadedPics.length) {
                        if (imageFragment.getVideoPath() != null && imageFragment.getVideoPath().size() != 0) {
                            uploadVideos();
                        } else {
                            applyRefund();
                        }
                    } else {
                        uploadPicture(uploadedPics[uploadIndex]);
                    }
                } else {
                    // A failed upload stops the chain without sending the refund request and hands
                    // control back to the buyer.
                    dismissProgressDialog();
                    submitButton.setEnabled(true);
                }


            }

            @Override
            public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                dismissProgressDialog();
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * 上传视频
     */
    final void uploadVideos() {
        // Runs on a separate thread because fetchSynchronized blocks until each upload answers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no videos it returns without calling applyRefund.
                if (imageFragment.getVideoPath() == null || imageFragment.getVideoPath().size() == 0) {
                    return;
                }
                List<String> videoList = imageFragment.getVideoPath();
                List<Long> orderIdList = new ArrayList<Long>();
                // Each upload request carries a list that holds only this order's id.
                orderIdList.add(orderId);
                videoEntities = new ArrayList<VideoAndPreViewEntity>();
                for (int i = 0; i < videoList.size(); i++) {
                    String url = videoList.get(i);
                    // A video that is already remote is not uploaded again; its preview comes from
                    // videoPreUrls and is null if the address was not in the earlier list.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {//如果已上传过，就不要再上传一次
                        VideoAndPreViewEntity videoAndPreViewEntity = new VideoAndPreViewEntity();
                        videoAndPreViewEntity.setV_url(url);
                        videoAndPreViewEntity.setPre_url(videoPreUrls.get(url));
                        videoEntities.add(videoAndPreViewEntity);
                        continue;
                    }

                    PublishVideoUploadApi.PublishVideoUploadRequestV5 publishVideoUploadRequestV5 = new PublishVideoUploadApi.PublishVideoUploadRequestV5(url, orderIdList, 6);
                    Object object = API.fetchSynchronized(publishVideoUploadRequestV5, "");
                    PublishVideoUploadApi.PublishVideoUploadResponseV5 responseV5;
                    // The synchronous call may return an object of another type; it is then
                    // converted by serialising it to JSON and parsing that back as the expected
                    // response type.
                    try {
                        responseV5 = (PublishVideoUploadApi.PublishVideoUploadResponseV5) object;
                    } catch (ClassCastException e) {
                        String videoUploadResponse = JsonHelper.toJson(object);
                        responseV5 = JsonHelper.fromJson(videoUploadResponse, PublishVideoUploadApi.PublishVideoUploadResponseV5.class);
                    }

                    // A video whose upload fails is left out of videoEntities, and the loop goes
                    // on with the next one.
                    if (!responseV5.isStatusError()) {
                        String videoName = responseV5.saved_url;

                        String pre_name = responseV5.pre_url;
                        String urlVideo = responseV5.url;


                        VideoAndPreViewEntity videoAndPreViewEntity = new VideoAndPreViewEntity();
                        videoAndPreViewEntity.setV_url(responseV5.url);
                        videoAndPreViewEntity.setPre_url(responseV5.pre_url);
                        videoEntities.add(videoAndPreViewEntity);

                        String fileNameToShort = "";
                        // Takes the part after the last "/" of the returned address, for example
                        // ".../abc.mp4" gives "abc.mp4", copies the local file under that name in
                        // the same folder and then deletes the original.
                        fileNameToShort = urlVideo.substring(urlVideo.lastIndexOf("/") + 1);
                        File tempPicfile = new File(url);
                        if (tempPicfile.exists()) {
                            try {
                                FileStorageUtil.writeStreamToFile(new FileInputStream(tempPicfile), new File(tempPicfile.getParent() + "/" + fileNameToShort));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            tempPicfile.delete();
                        }
                    }
                }
                // applyRefund touches views and dialogs, so it is handed back to the main thread
                // after all videos are done.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyRefund();
                    }
                });
            }

        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                submitApply();
                break;
            case R.id.btn_refund_upload_img:
                // Opens the picture/video picker with multi-select and the same limit of 15 used
                // for the fragment.
                ChooseTakePictureMethodDialogNewStyle styleDialog = new ChooseTakePictureMethodDialogNewStyle(this, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, 15, true,true, true);
                styleDialog.setMultiSelect(true);
                styleDialog.show(15);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request codes 1111 or 2222 are passed to the fragment,
        // which turns them into a list of processed files.
        if (resultCode == RESULT_OK) { // 成功
            switch (requestCode) {
                case 1111:
                case 2222:
                    if (imageFragment != null) {
                        Observable<List<VideoPicPreviewEntity>> observable = imageFragment.handlerActivityResult(requestCode, resultCode, data);
                        if (observable != null) {
                            observable.subscribe(fileNames -> {
                                // An empty or null list shows the compression-failure message and
                                // keeps the current selection.
                                if (fileNames == null || fileNames.size() == 0) {
                                    ToastUtil.showInCenter(YmtPluginApp.getInstance().getString(R.string.pic_compress_fail));
                                    return;
                                }
                                imageFragment.saveUpPic(fileNames);
                                // Called after saveUpPic so that the visibility reflects the
                                // evidence that was just added.
                                updateUploadVisibility();
                            });
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (videoReceiver != null) {
            // Balances the registration in onCreate, so the receiver is not kept after this screen
            // is destroyed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(videoReceiver);
        }
        // Clears the shared evidence so that a later screen does not start with this form's
        // pictures or videos.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新上传图片或视频的按钮状态
     */
    final void updateUploadVisibility() {
        // Any entry in the shared evidence list shows the gallery and hides the upload button; an
        // empty or null list does the opposite.
        if (SavedPicPath.getInstance().getVideo_pic_url_list() != null && SavedPicPath.getInstance().getVideo_pic_url_list().size() > 0) {
            uploadImgButton.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            uploadImgButton.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        }
    }
    private String resolveImageUrl(String url) {
        if (url.startsWith("app")) {
            url = OrderApp.getInstance().getString(R.string.publish_supply_img_url_header) + url;
        }

        return url;
    }
}
