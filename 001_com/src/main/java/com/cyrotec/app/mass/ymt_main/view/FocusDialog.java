/*
 * Shows a centered popup that lists contacts, lets the user tick or untick each one, and on
 * confirm sends the ticked customer ids to the server in one batch request. setFocusEntities fills
 * the list and starts with every entry ticked; each row tap adds or removes that row's id in the
 * shared customerIds list, which submitBatchContacts reads when it sends. The constructor inflates
 * the layout, binds the views and prepares a DialogPlus builder; show() builds the DialogPlus on
 * its first call and reuses it after that. Showing and dismissing report the popup state to
 * PopupTaskManager. Setters return this for chaining and work on views bound in the constructor.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.FocusDialogEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注弹框：展示联系人列表，确认后批量关注选中的联系人
 */
@NBSInstrumented
public class FocusDialog extends BaseDialog {

    /**
     * Ids of the ticked contacts, in the order they were ticked. It stays null until
     * setFocusEntities runs, and until then addCustomerId and removeCustomerId do nothing.
     */
    private List<Long> customerIds;
    /**
     * Null until the first show(), so dismiss() does nothing before then and listener callbacks
     * fired earlier receive null.
     */
    @Nullable
    private DialogPlus dialogPlus;

    public interface OnCancelListener {
        void onCancel(DialogPlus dialogPlus);
    }

    public interface OnConfirmListener {
        void onConfirm(DialogPlus dialogPlus);
    }

    public FocusDialog(Context context) {
        super(context);

        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        // The layout is inflated before initView because initView looks up its children here; the
        // builder wraps this same view, so later setter changes appear in the shown dialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.focus_dialog, null);

        initView();

        // Default toast text, which setSuccessMessage can replace.
        successMessage = "关注成功";
        builder = new DialogPlus.Builder(context)
                .setOnDismissListener(dialogPlus -> FocusDialog.this.onDialogDismissed(dialogPlus))
                .setOnShowingListener(new DialogPlus.OnShowingListener() {
                    @Override
                    public void onShowing(DialogPlus dialog) {
                        // Marks a popup as showing; onDialogDismissed sets the state back to
                        // false.
                        PopupTaskManager.getInstance().onStatChanged(true);
                    }
                })
                .setBackgroundColorResourceId(R.color.view_default)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(false)
                .setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private ImageView imageView;
    private LinearLayout cancelButton;
    private LinearLayout contentLayout;
    private DialogPlus.Builder builder;
    @Nullable
    private OnCancelListener onCancelListener;
    @Nullable
    private OnConfirmListener onConfirmListener;
    @Nullable
    private OnDismissListener onDismissListener;
    Context context;
    private View contentView;
    String successMessage;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Both the image and the text button lead to the same confirm path, and the cancel control is
     * a LinearLayout rather than a button.
     */
    private void initView() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        confirmButton = (TextView) contentView.findViewById(R.id.ok_button);
        cancelButton = (LinearLayout) contentView.findViewById(R.id.cancel_hook_img);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.contact_layout);
        imageView = (ImageView) contentView.findViewById(R.id.custom_image_view);

        cancelButton.setOnClickListener(this::onCancelClicked);
        imageView.setOnClickListener(this::onConfirmClicked);
        confirmButton.setOnClickListener(this::onConfirmButtonClicked);
    }

    /**
     * Skips an id already in the list, so one contact is never sent twice.
     */
    void addCustomerId(Long id) {
        if (customerIds == null) {
            return;
        }
        if (!customerIds.contains(id)) {
            customerIds.add(id);
        }
    }

    /**
     * Because the argument is a Long, this calls List.remove(Object) and removes by value, not by
     * index.
     */
    void removeCustomerId(Long id) {
        if (customerIds == null) {
            return;
        }
        customerIds.remove(id);
    }

    /**
     * Builds one contact row: the avatar loads from its URL, or falls back to a first-letter badge
     * of the nickname; the label shows concern first, then identity, otherwise it is hidden. For
     * example, concern empty and identity set shows the identity.
     */
    private View createItemView(FocusDialogEntity item) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.focus_dialog_item, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView avatarView = (ImageView) itemView.findViewById(R.id.iv_head_portrait);
        FirstNameImageView firstLetterView = (FirstNameImageView) itemView.findViewById(R.id.first_letter_avatar);

        if (!TextUtils.isEmpty(item.avatar_url)) {
            ImageLoadManager.loadImage(getContext(), item.avatar_url, avatarView);
        } else {
            firstLetterView.setFirstName(item.nick_name);
        }

        TextView nameView = (TextView) itemView.findViewById(R.id.people_name_tv);
        nameView.setText(TextUtils.isEmpty(item.nick_name) ? "" : item.nick_name);

        TextView relationView = (TextView) itemView.findViewById(R.id.tv_role);
        relationView.setText(TextUtils.isEmpty(item.relation) ? "" : item.relation);

        TextView identityView = (TextView) itemView.findViewById(R.id.tv_relation);

        if (!TextUtils.isEmpty(item.concern)) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setText(item.concern);
        } else if (!TextUtils.isEmpty(item.identity)) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setText(item.identity);
        } else {
            identityView.setVisibility(View.GONE);
        }

        ImageView focusIconView = (ImageView) itemView.findViewById(R.id.iv_focus_icon);

        // The remove_hook drawable marks a ticked row, matching the state in which the tap handler
        // adds the id.
        if (item.focusStatus) {
            focusIconView.setImageResource(R.drawable.icon_input_remove_hook);
        } else {
            focusIconView.setImageResource(R.drawable.icon_input_hook);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @DoubleCLick
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FocusDialog$3");
                // Flips the entity's flag and keeps customerIds in step with it; Long.parseLong
                // throws NumberFormatException if customer_id is not a decimal long.
                item.focusStatus = !item.focusStatus;
                if (item.focusStatus) {
                    focusIconView.setImageResource(R.drawable.icon_input_remove_hook);
                    addCustomerId(Long.parseLong(item.customer_id));
                } else {
                    focusIconView.setImageResource(R.drawable.icon_input_hook);
                    removeCustomerId(Long.parseLong(item.customer_id));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return itemView;
    }

    /**
     * The listener runs before dismiss(), so it still sees the dialog while it is open.
     */
    private void onCancelClicked(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogPlus);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Confirming from the image notifies the listener and submits, but unlike cancel it does not
     * dismiss the dialog.
     */
    private void onConfirmClicked(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(dialogPlus);
        }
        submitBatchContacts();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Same flow as onConfirmClicked, wired to the text button.
     */
    private void onConfirmButtonClicked(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(dialogPlus);
        }
        submitBatchContacts();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs for every dismissal, including cancel; the popup state is cleared before the optional
     * external listener is told.
     */
    private void onDialogDismissed(DialogPlus dialog) {
        PopupTaskManager.getInstance().onStatChanged(false);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * Once the image has loaded, it becomes the only confirm control; if loading never completes,
     * the text button stays visible.
     */
    private void onImageLoaded(Bitmap bitmap) {
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * Null or empty text falls back to the default label.
     */
    public FocusDialog setConfirmText(@Nullable String buttonText) {
        if (buttonText == null || buttonText.equals("")) {
            buttonText = "确定";
        }
        confirmButton.setText(buttonText);
        return this;
    }

    @Override
    public void dismiss() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }

    /**
     * Sends whatever is in customerIds at this moment, so it reflects the row taps made so far. A
     * success toast appears only when the response has no status error, and an empty
     * successMessage falls back to the default text.
     */
    public void submitBatchContacts() {
        UserInfoApi.AddBatchContactsRequest request = new UserInfoApi.AddBatchContactsRequest(customerIds);
        API.fetchInPage(request, new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                if (!response.isStatusError()) {
                    ToastUtil.showToast(context, TextUtils.isEmpty(successMessage) ? "关注成功" : successMessage, Toast.LENGTH_LONG);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * With a URL, both controls show until the load completes and onImageLoaded hides the button;
     * without one, only the text button shows.
     */
    public FocusDialog setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            ImageLoadManager
                    .loadImage(context, imageUrl, imageView)
                    .onCompleted(bitmap -> FocusDialog.this.onImageLoaded(bitmap));
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Closes any open progress dialog first, then builds the DialogPlus on the first call and
     * reuses it on later calls.
     */
    @Override
    public void show() {
        DialogHelper.dismissProgressDialog();
        if (dialogPlus == null) {
            dialogPlus = builder.create().show();
        } else {
            dialogPlus.show();
        }
    }

    /**
     * A null message keeps the previous text; other text is parsed as HTML.
     */
    public FocusDialog setMessage(@Nullable String message) {
        if (message == null) {
            return this;
        }
        messageView.setText(Html.fromHtml(message));
        return this;
    }

    /**
     * Replaces both the rows and the id list, and forces every entity to ticked. For example,
     * three entities with ids 5, 7 and 9 give customerIds [5, 7, 9] and three ticked rows. Null
     * input, or a layout without the list container, leaves everything unchanged.
     */
    public FocusDialog setFocusEntities(ArrayList<FocusDialogEntity> focusEntities) {
        if (focusEntities == null) return this;

        if (contentLayout == null) {
            return this;
        }

        customerIds = new ArrayList<>();

        contentLayout.removeAllViews();

        for (int i = 0; i < focusEntities.size(); i++) {
            focusEntities.get(i).focusStatus = true;
            customerIds.add(Long.parseLong(focusEntities.get(i).customer_id));
            contentLayout.addView(createItemView(focusEntities.get(i)));
        }

        return this;
    }

    public FocusDialog setOnCancelListener(@Nullable OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public FocusDialog setOnConfirmListener(@Nullable OnConfirmListener listener) {
        onConfirmListener = listener;
        return this;
    }

    /**
     * Stores a listener separate from the builder's own dismiss callback; onDialogDismissed calls
     * it after it updates PopupTaskManager.
     */
    public FocusDialog setOnDismissListener2(@Nullable OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    /**
     * Null is ignored, but an empty string is kept, and submitBatchContacts then shows the default
     * text.
     */
    public FocusDialog setSuccessMessage(String successMessage) {
        if (successMessage != null) {
            this.successMessage = successMessage;
        }
        return this;
    }

    /**
     * Null or empty falls back to the default title, and the text is rendered as HTML.
     */
    public FocusDialog setTitle(@Nullable String title) {
        if (title == null || title.equals("")) {
            title = "提示";
        }
        titleView.setText(Html.fromHtml(title));
        return this;
    }

}
