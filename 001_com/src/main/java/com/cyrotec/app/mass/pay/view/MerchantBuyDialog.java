/*
 * Shows a centred, non-cancelable dialog for a merchant purchase with the amount, the chosen pay
 * channel and a confirm button. It also has a second panel with a list of channel rows. Callers
 * fill it with setChannels and setSelectedChannel. Clicking an enabled row reports its entity to
 * OnPayWaySelectListener, and switchPanel slides between payWayPanel (step 1) and secondaryPanel,
 * tracking the step in currentStep. show registers a local receiver and reloads bank accounts;
 * when the default account update arrives, updateBankAccount stores the account, may return to
 * step 1 and notifies the bank-add listener. dismiss unregisters the receiver and posts a
 * dismissal event.
 */
package com.cyrotec.app.mass.pay.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.manager.MerchantBuyManager;
import com.cyrotec.app.mass.pay.manager.ReceivingBankAccountManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.ConfigEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;

/**
 * 商家购买时选择支付方式的弹窗
 */
public class MerchantBuyDialog extends Dialog {
    /**
     * Stored from the int constructor argument and formatted with StringUtil.formatPrice; wallet
     * balances are compared against it directly to decide whether a channel can pay.
     */
    private long amount;
    private String titleText = "";

    private TextView messageView;
    private TextView channelTitleView;
    private TextView channelSubTitleView;
    private TextView amountView;
    private ImageView channelIconView;
    private TextView confirmButton;
    private ImageButton closeButton;
    private View helpView;
    View payWayPanel;
    View secondaryPanel;
    private View bankAddView;
    private View bankCardView;
    private ImageView backImageView;
    /**
     * Marker image of the row last marked as selected; it outlives setChannels rebuilds so the old
     * marker can be reset when another row is chosen.
     */
    ImageView selectedIconView = null;
    OnPayWaySelectListener payWaySelectListener;
    private LinearLayout channelContainer;
    /**
     * Written only by updateBankAccount; getBankcardId reads it and returns 0 while it is null.
     */
    private MyReceivingBankAccountEntity bankAccountEntity;
    private ConfigEntity selectedEntity;
    private MerchantBuyManager.onBankAddListener bankAddListener;
    private View.OnClickListener closeClickListener;
    private View.OnClickListener confirmClickListener;

    /**
     * 1 means payWayPanel is the visible panel, any other value means secondaryPanel is;
     * switchPanel updates it after starting its animations.
     */
    private int currentStep = 1;

    /**
     * Only the default-account update action is handled. After one such broadcast the receiver
     * unregisters itself, so later ones are ignored until show registers it again. A null default
     * account leaves the stored account unchanged.
     */
    BroadcastReceiver bankUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("updated_def_bank_account".equals(intent.getAction())) {
                MyReceivingBankAccountEntity entity = ReceivingBankAccountManager.getInstance().getDefaultAccount();
                if (entity != null) {
                    updateBankAccount(entity);
                }
                if (bankUpdateReceiver != null) {
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bankUpdateReceiver);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels only when the dialog is cancelable, and the constructor
        // turns that off, so on step 1 Back does nothing; on any other step it slides back to step
        // 1.
        if (currentStep == 1) {
            super.onBackPressed();
        } else {
            switchPanel(1);
        }
    }

    public MerchantBuyDialog(Context context, String text, int amount) {
        super(context, 2131756181);
        this.amount = amount;
        this.titleText = text;
        // Copies the current window attributes first, so only gravity and size change and the
        // theme's other attributes stay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelSize(R.dimen.px_609);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Back and outside touches cannot close the dialog; it closes only through dismiss, for
        // example from the close listener.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This MATCH_PARENT width replaces the dimension-based width set in the constructor.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(2131493525);
        messageView = (TextView) findViewById(R.id.message);
        channelTitleView = (TextView) findViewById(R.id.titleTextView);
        channelSubTitleView = (TextView) findViewById(R.id.ChannelsubTitleTextView);
        amountView = (TextView) findViewById(R.id.amountTextView);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        payWayPanel = findViewById(R.id.chosePayWayPanel);
        secondaryPanel = findViewById(R.id.secondaryPayPanel);
        helpView = findViewById(R.id.helpView);
        channelContainer = (LinearLayout) findViewById(R.id.channelContainer);
        channelIconView = (ImageView) findViewById(R.id.channelIconImageView);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        // The title is parsed as HTML; an empty title leaves the layout's own message text.
        if (!TextUtils.isEmpty(titleText)) {
            messageView.setText(Html.fromHtml(titleText));
        }

        amountView.setText("¥" + StringUtil.formatPrice(amount));
        // Listeners given through the setters before onCreate are held in fields and attached here
        // once the views exist.
        if (confirmClickListener != null) {
            confirmButton.setOnClickListener(confirmClickListener);
        }

        if (closeClickListener != null) {
            closeButton.setOnClickListener(closeClickListener);
        }

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchPanel(1);
            }
        });
    }

    @Override
    public void show() {
        // Registration comes before the reload, so any matching broadcast posted once the reload
        // begins reaches the receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bankUpdateReceiver, new IntentFilter("updated_def_bank_account"));
        ReceivingBankAccountManager.getInstance().reloadBankAccounts();
        super.show();
    }

    @Override
    public void dismiss() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bankUpdateReceiver);
        super.dismiss();
        // The event is posted after super.dismiss, so subscribers see the dialog already
        // dismissed.
        RxEvents.getInstance().post("pay_popup_dismiss", new Object());
    }

    public void setBankAddListener(MerchantBuyManager.onBankAddListener listener) {
        this.bankAddListener = listener;
    }

    /**
     * A null entity clears the stored account and stops there; otherwise bankCardView is shown and
     * bankAddView hidden when they exist.
     */
    private void updateBankAccount(MyReceivingBankAccountEntity entity) {
        bankAccountEntity = entity;
        if (bankAccountEntity == null) {
            return;
        }
        // Only while the add-card row is visible does it return to step 1 and report the new
        // account to the bank-add listener with the flag true.
        if (bankAddView != null && bankAddView.getVisibility() == View.VISIBLE) {
            //确保自动回到支付方式弹窗界面
            switchPanel(1);
            if (bankAddListener != null) {
                bankAddListener.onBankAdd(entity, true);
            }
        }

        if (bankCardView != null) {
            bankCardView.setVisibility(View.VISIBLE);
        }

        if (bankAddView != null) {
            bankAddView.setVisibility(View.GONE);
        }
    }

    public void setSelectedChannel(ConfigEntity entity) {
        if (entity == null) {
            return;
        }

        selectedEntity = entity;

        // If the channel list is showing, this slides back to step 1 so the chosen channel is
        // seen; on step 1 it does nothing.
        switchPanel(1);

        // Example: amount 1000, channel TCOINPAY, is_enable true, balance 800; 800 < 1000, so
        // confirm is disabled and drawn at alpha 0.3. With balance 1000 it is enabled at full
        // alpha.
        if (!entity.is_enable || (("TCOINPAY".equals(selectedEntity.channel_id) || "YMTWALLET".equals(selectedEntity.channel_id)) && selectedEntity.balance < amount)) {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.3f);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        }

        // Passing null for the disabled icon makes bindChannelView mark a disabled channel with
        // grey text instead.
        bindChannelView(entity, channelTitleView, channelSubTitleView, channelIconView, null);
    }

    /**
     * Disabled state is shown by the disabled icon when one is given, otherwise by grey title and
     * subtitle text. For the two wallet channels the balance branch runs afterwards and sets title
     * text and colour again, so it overrides the colour chosen here. Example: balance 500 with
     * amount 1000 gives the title the 剩余 prefix before the formatted balance, in grey; balance
     * 1000 shows the plain balance in dark text.
     */
    private void bindChannelView(ConfigEntity entity, TextView titleView, TextView channelSubTitleView, ImageView channelIconView, ImageView channelDisableIconView) {
        titleView.setText(entity.title);
        if (TextUtils.isEmpty(entity.sub_title)) {
            channelSubTitleView.setVisibility(View.GONE);
        } else {
            channelSubTitleView.setVisibility(View.VISIBLE);
            channelSubTitleView.setText(entity.sub_title);
        }

        if (!entity.is_enable) {
            if (channelDisableIconView != null) {
                channelDisableIconView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(Color.parseColor("#b7b7b7"));
                channelSubTitleView.setTextColor(Color.parseColor("#b7b7b7"));
            }
        } else {
            if (channelDisableIconView != null) {
                channelDisableIconView.setVisibility(View.GONE);
            } else {
                titleView.setTextColor(Color.parseColor("#333333"));
            }
        }

        switch (entity.channel_id) {
            case "YMTWALLET":
            case "TCOINPAY":
                if (entity.balance >= amount) {
                    titleView.setText(entity.title + " （" + StringUtil.formatPrice(entity.balance) + "）");
                    titleView.setTextColor(Color.parseColor("#333333"));
                } else {
                    titleView.setText(entity.title + " （剩余" + StringUtil.formatPrice(entity.balance) + "）");
                    titleView.setTextColor(Color.parseColor("#b7b7b7"));
                }

                if ("TCOINPAY".equals(entity.channel_id)) {
                    channelIconView.setImageResource(2131232775);
                } else {
                    channelIconView.setImageResource(2131232778);
                }
                break;
            case "ALIMOBILEPAY":
                channelIconView.setImageResource(2131232770);
                break;
            case "WECHATMOBILEPAY":
                channelIconView.setImageResource(2131232779);
                break;
            case "FUIOUQUICKPAY":
                channelIconView.setImageResource(2131232773);
                break;
            case "BLCREDITPAY":
                channelIconView.setImageResource(2131232772);
                break;
            case "YMTMANUALPAY":
                channelIconView.setImageResource(2131232771);
                break;
            case "LIANLIANQUICKPAY":
                channelIconView.setImageResource(2131232774);
                break;
            // Unknown channel ids keep whatever icon the view already has.
            default:
                break;
        }
    }

    /**
     * Writes to confirmButton directly, so onCreate must have run; the listener is also stored,
     * and a later onCreate attaches it again.
     */
    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        confirmClickListener = listener;
        confirmButton.setText(text);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    /**
     * Clears the stored listener, so onCreate will not reattach anything. It dims the button to
     * alpha 0.4 and attaches the given listener directly.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmClickListener = null;
        confirmButton.setAlpha(0.4f);
        confirmButton.setOnClickListener( listener);
    }

    public void setCloseButton(CharSequence text, View.OnClickListener listener) {
        closeClickListener = listener;
        // The listener is stored as well, so onCreate attaches it again if it runs later.
        closeButton.setOnClickListener(closeClickListener);
    }

    public void setHelpListener(View.OnClickListener listener) {
        helpView.setOnClickListener(listener);
    }

    /**
     * Initialised during construction, after the Dialog constructor has set the context; it is the
     * slide distance for both panels.
     */
    private int slideOffset = getContext().getResources().getDimensionPixelSize(R.dimen.px_681);

    /**
     * Only the current step decides the direction: leaving step 1 runs the second branch, and any
     * other step runs the first, whatever panel value is passed. A repeat call for the current
     * step is a no-op, so no animation is restarted.
     */
    public void switchPanel(int panel) {
        if (currentStep == panel) {
            return;
        }
        if (currentStep != 1) {
            // The start offset is applied up front because the animator applies its start value
            // only after the 100 ms delay.
            payWayPanel.setTranslationY(slideOffset);

            ObjectAnimator macAnim = ObjectAnimator.ofFloat(payWayPanel, "translationY", slideOffset, 0f);
            macAnim.setDuration(250);
            macAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // payWayPanel becomes visible only when its delayed slide actually starts.
                    payWayPanel.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            macAnim.setStartDelay(100);

            ObjectAnimator macAnim2 = ObjectAnimator.ofFloat(secondaryPanel, "translationY", 0f, slideOffset);
            macAnim2.setDuration(250);
            macAnim2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // secondaryPanel is set GONE only after it has slid out, so it stays visible
                    // during the animation.
                    secondaryPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });

            macAnim.start();
            macAnim2.start();
        } else {
            payWayPanel.setTranslationX(0);
            payWayPanel.setVisibility(View.VISIBLE);
            // payWayPanel slides down by slideOffset with acceleration and is set GONE at the end.
            // At the same time secondaryPanel is made visible and slides up from the same offset.
            ObjectAnimator close = ObjectAnimator.ofFloat(payWayPanel, "translationY", 0f, slideOffset).setDuration(250);
            close.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    payWayPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            close.setInterpolator(new AccelerateInterpolator());
            close.start();

            secondaryPanel.setVisibility(View.VISIBLE);
            ObjectAnimator show = ObjectAnimator.ofFloat(secondaryPanel, "translationY", slideOffset, 0f).setDuration(250);
            show.setInterpolator(new AccelerateInterpolator());
            show.start();
        }
        currentStep = panel;
    }

    /**
     * Null input is ignored. With exactly one channel the list is not rebuilt. The only change is
     * then a low-balance notice in channelTitleView, for a TCOINPAY channel whose balance is below
     * amount. Otherwise all rows are rebuilt, and the bank-add row comes last.
     */
    public void setChannels(ArrayList<ConfigEntity> channels) {
        if (channels == null) {
            return;
        }
        if (channels.size() == 1) {
            if ("TCOINPAY".equals(channels.get(0).channel_id) && channels.get(0).balance < amount) {
                channelTitleView.setText(channels.get(0).title + " （剩余" + StringUtil.formatPrice(channels.get(0).balance) + ",余额不足,请充值）");
            }
            return;
        }
        channelContainer.removeAllViews();
        final Context context = getContext();

        for (final ConfigEntity entity : channels) {
            //channel_id 为空且 collect_channel 为 5 的项不在列表中显示
            if (!TextUtils.isEmpty(entity.channel_id) || entity.collect_channel != 5) {
                View v = View.inflate(context, 2131493330, null);
                TextView titleView = (TextView) v.findViewById(2131299803);
                TextView channelSubTitleView = (TextView) v.findViewById(R.id.subTitleTextView);
                final ImageView selectedImageView = (ImageView) v.findViewById(R.id.selectedImageView);
                ImageView channelIconImageView = v.findViewById(2131297452);
                ImageView disabledImageView = (ImageView) v.findViewById(R.id.disabledImageView);
                bindChannelView(entity, titleView, channelSubTitleView, channelIconImageView, disabledImageView);

                // A row matching selectedEntity takes the selected marker, and the marker recorded
                // earlier is reset first, so at most one row shows as selected after a rebuild.
                if (selectedEntity != null && selectedEntity.channel_id.equals(entity.channel_id)) {
                    selectedImageView.setImageResource(2131231717);
                    if (selectedIconView != null) {
                        selectedIconView.setImageResource(2131231718);
                    }
                    selectedIconView = selectedImageView;
                } else {
                    selectedImageView.setImageResource(2131231718);
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabled rows ignore clicks and leave the current selection as it is.
                        if (!entity.is_enable) {
                            return;
                        }
                        // If no row has been recorded yet, the fallback resets the first
                        // selectedImageView found in the dialog's view tree.
                        if (selectedIconView != null) {
                            selectedIconView.setImageResource(2131231718);
                        } else {
                            //兜底：在弹窗中查找选择图标
                            ((ImageView) MerchantBuyDialog.this.findViewById(R.id.selectedImageView)).setImageResource(2131231718);
                        }
                        selectedImageView.setImageResource(2131231717);
                        selectedIconView = selectedImageView;
                        // The click itself neither switches panels nor changes the confirm button;
                        // whatever happens next is left to the listener.
                        if (payWaySelectListener != null) {
                            payWaySelectListener.onPayWaySelected(entity);
                        }

                    }
                });
                // Disabled rows hide their marker.
                if (entity.is_enable) {
                    selectedImageView.setVisibility(View.VISIBLE);
                } else {
                    selectedImageView.setVisibility(View.GONE);
                }
                channelContainer.addView(v);
            }
        }

        // The add-card row is always appended after the channel rows and starts hidden; a click
        // opens the bank-add page through PluginWorkHelper.jump. Whether it is visible later
        // decides whether updateBankAccount returns to step 1.
        View v = View.inflate(context, 2131493328, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/wallet_bank_add");
            }
        });
        channelContainer.addView(v);
        bankAddView = v;
        bankAddView.setVisibility(View.GONE);

        //存在 channel_id 为空且 collect_channel 为 5 的项时显示添加银行卡入口
        for (ConfigEntity entity : channels) {
            // One matching item is enough to show the row; further matches change nothing.
            if (TextUtils.isEmpty(entity.channel_id) && entity.collect_channel == 5) {
                bankAddView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns the stored account's card id, or 0 before any default account has arrived through
     * the receiver.
     */
    public long getBankcardId() {
        if (bankAccountEntity != null) {
            return bankAccountEntity.getBankcard_id();
        }

        return 0;
    }

    public void setPayWaySelectListener(OnPayWaySelectListener payWaySelectListener) {
        this.payWaySelectListener = payWaySelectListener;
    }

    /**
     * Receives the entity of an enabled row clicked in the channel list.
     */
    public interface OnPayWaySelectListener {
        void onPayWaySelected(ConfigEntity entity);
    }
}
