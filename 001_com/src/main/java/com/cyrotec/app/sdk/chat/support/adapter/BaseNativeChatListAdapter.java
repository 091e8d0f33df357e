/*
 * Base RecyclerView adapter for a chat conversation that turns each YmtMessage into a row made of
 * a shared self or peer frame plus a body specific to its type. setupProviders must run first: it
 * installs a MultiTypeDelegate that maps messages to view types through getMessageViewType, and it
 * registers one BaseItemProvider per type, both the built-in ones and those from
 * createItemProviders. Creating a holder inflates the frame chosen by view type and mode, then the
 * ViewStub registered for that type. Binding fills the time header, system tips, avatar, badge and
 * send-status indicators, then hands the row to the matching provider's convert. Clicks go either
 * to providers or to the abstract onMessageClick and onMessageLongClick hooks, and failed sends
 * can be retried through messageSender.
 */
package com.cyrotec.app.sdk.chat.support.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.support.basic.voice.YmtVoiceManager;
import com.cyrotec.app.sdk.chat.support.view.LongClickLinearLayout;
import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.AudioChatItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.ImageItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.LocationItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.RefuseItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.RollbackItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.VideoChatItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.VideoItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.VideoRecordItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider.VoiceItemProvider;
import com.cyrotec.app.sdk.chat.support.ymtinternal.manager.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply custom view types, custom providers and the message click hooks. The adapter
 * keeps one provider instance per view type, so a provider's public fields hold the values from
 * the most recent row it bound.
 */
@NBSInstrumented
public abstract class BaseNativeChatListAdapter extends BaseRecyclerViewAdapter<YmtMessage, BaseViewHolder> {

    /**
     * Only invoked through dispatchItemChildClick; while it is null, setupClickListeners installs
     * the provider click routing on new holders.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseNativeChatListAdapter adapter, View view, int position);
    }

    /**
     * Its return value is passed back unchanged from dispatchItemChildLongClick.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseNativeChatListAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseNativeChatListAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseNativeChatListAdapter adapter, View view, int position);
    }

    /**
     * Collects providers during registerItemProviders and is only read inside setupProviders.
     */
    private ProviderDelegate providerDelegate;
    /**
     * Providers keyed by view type, taken from providerDelegate in setupProviders. Click handling
     * and bindMessage look up the provider by the holder's view type, so every type produced by
     * getMessageViewType needs an entry here.
     */
    private SparseArray<BaseItemProvider> providers;
    /**
     * Set by setupProviders; while it is null, getDefItemViewType throws IllegalStateException.
     */
    private MultiTypeDelegate multiTypeDelegate;
    /**
     * Null until loadBigPicEntities runs.
     */
    @Nullable
    private ArrayList<BigPicEntity> bigPicEntities;
    private LinearLayoutManager layoutManager;
    /**
     * Both this and context are reset from the parent in initViewHolder, so they are only filled
     * once the first holder has been created.
     */
    protected LayoutInflater layoutInflater;
    protected Context context;


    /**
     * Built-in base types run from 1002 to 1023. getMessageViewType adds NOT_MINE_TYPE_OFFSET for
     * peer messages, pushing them above MINE_TYPE_OFFSET. createItemViewHolder and bindMessage use
     * this to tell peer rows (above 2000) from own rows (1001 to 2000).
     */
    private static final int NOT_MINE_TYPE_OFFSET = 1000;

    private static final int MINE_TYPE_OFFSET = 2000;

    /**
     * 0 selects the primary self and peer frame layouts; any other value selects the alternative
     * ones.
     */
    protected int mode = 0;

    /**
     * Compared with ChatSysTipsEntity.getPosition to place a tip above or below the message; a tip
     * with any other position is not shown.
     */
    private static final String POSITION_UP = "up";

    private static final String POSITION_DOWN = "down";


    protected Gson gson;

    private OnItemClickListener onItemClickListener;

    private OnItemLongClickListener onItemLongClickListener;

    private OnItemChildClickListener onItemChildClickListener;

    private OnItemChildLongClickListener onItemChildLongClickListener;

    private YmtVoiceManager voiceManager;

    /**
     * Null until setVoiceManager is called.
     */
    public YmtVoiceManager getVoiceManager() {
        return voiceManager;
    }

    /**
     * Conversation peer and dialog data. When it is null, bindMessage skips system tips, sets the
     * default peer avatar and hides shoot badges unless the meta asks for the AI badge, and
     * resendMessage only handles image messages.
     */
    @Nullable
    protected MessageSender messageSender;
    /**
     * Singleton that supplies configuration, image loading, user info and tip views; it is read on
     * every bind.
     */
    private final YmtChatSupportHolder supportHolder;

    /**
     * The same layout manager is handed to the base class and also kept for building big-picture
     * entries. setupProviders still has to be called before any view type is requested.
     */
    public BaseNativeChatListAdapter(@Nullable List<YmtMessage> data, int mode, @NonNull LinearLayoutManager layoutManager) {
        super(data, layoutManager);
        this.mode = mode;
        supportHolder = YmtChatSupportHolder.getInstance();
        this.layoutManager = layoutManager;
        gson = new Gson();
    }

    /**
     * The first row always gets a header. Any other row gets one only when the gap to the previous
     * message's action_time is strictly greater than the configured interval. For example, with an
     * interval of 300000, times 1000000 and 1200000 give a gap of 200000, so no header is shown.
     */
    protected boolean shouldShowTime(YmtMessage msg, int position) {
        if (position == 0) {
            return true;
        }
        YmtMessage previousMessage = messages.get(position - 1);
        return (msg.getAction_time() - previousMessage.getAction_time() > supportHolder.getConfigProvider().getTimeShowInterval());
    }

    /**
     * Default row click path installed by setupClickListeners. It reads the holder's current
     * adapter position rather than the bound one, so the message matches the list after inserts,
     * and rows being removed (NO_POSITION) are ignored. The early return also calls
     * onClickEventExit so that enter and exit stay paired.
     */
    private void handleItemClick(BaseViewHolder helper, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        int position = helper.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        final int viewType = helper.getItemViewType();
        providers.get(viewType).onClick2(helper, messages.get(position), position);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Long-click counterpart. It returns the provider's result, so false leaves the press
     * unconsumed; rows being removed also return false.
     */
    private boolean handleItemLongClick(BaseViewHolder helper, View v) {
        int position = helper.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }

        final int viewType = helper.getItemViewType();
        return providers.get(viewType).onLongClick(helper, messages.get(position), position);
    }

    /**
     * View types come from the delegate's mapping over the message list; calling this before
     * setupProviders throws.
     */
    @Override
    protected int getDefItemViewType(int position) {
        if (getMultiTypeDelegate() != null) {
            return getMultiTypeDelegate().getItemViewType(messages, position);
        }
        throw new IllegalStateException("please use setMultiTypeDelegate first!");
    }

    // Resolves the view type of a message; messages not sent by this user are offset by 1000.
    protected int getMessageViewType(YmtMessage msg) {
        int viewType;
        // Fixed mapping from built-in msg_type codes to base view types. For example, msg_type 7
        // gives 1005, and both 23 and 24 share 1023; every other msg_type is left to the subclass.
        if (msg.getMsg_type() == 2) {
            viewType = 1002;
        } else if (msg.getMsg_type() == 3) {
            viewType = 1003;
        } else if (msg.getMsg_type() == 7) {
            viewType = 1005;
        } else if (msg.getMsg_type() == 5) {
            viewType = 1006;
        } else if (msg.getMsg_type() == 11) {
            viewType = 1010;
        } else if (msg.getMsg_type() == 12) {
            viewType = 1011;
        } else if (msg.getMsg_type() == 15) {
            viewType = 1015;
        } else if (msg.getMsg_type() == 23 || msg.getMsg_type() == 24) {
            viewType = 1023;
        } else {
            viewType = getCustomViewType(msg);
        }
        // Example: a peer's msg_type 3 becomes 1003 + 1000 = 2003, which later selects the peer
        // frame, while the same type sent by this user stays 1003. Custom types are offset as
        // well, so they only land in the own and peer ranges when getCustomViewType returns a base
        // type between 1001 and 2000.
        if (!msg.isIs_mine()) {
            viewType += NOT_MINE_TYPE_OFFSET;
        }
        return viewType;
    }

    protected abstract int getCustomViewType(YmtMessage msg);

    @Override
    public BaseViewHolder initViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        this.context = parent.getContext();
        BaseViewHolder helper = createItemViewHolder(parent, viewType);
        setupClickListeners(helper);
        helper.setAdapter(this);
        return helper;
    }

    /**
     * Called once for each tip view added in bindMessage, even when that tip's position matches
     * neither container.
     */
    protected abstract void onSysTipsAdded();

    /**
     * Only the frame is chosen here: types above 2000 get the peer frame and everything else gets
     * the self frame, each in the primary or alternative variant according to mode. The type's
     * body is added by inflateItemView.
     */
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = 0;
        if (viewType > MINE_TYPE_OFFSET) {
            layoutResId = mode == 0 ? supportHolder.getConfigProvider().getPeerItemLayout() : supportHolder.getConfigProvider().getPeerItemLayoutAlt();
        } else {
            layoutResId = mode == 0 ? supportHolder.getConfigProvider().getSelfItemLayout() : supportHolder.getConfigProvider().getSelfItemLayoutAlt();
        }

        return new BaseViewHolder(
                inflateItemView(layoutResId, parent, viewType));
    }

    /**
     * Read at bind time, so rows bound before this call keep their current state until they are
     * rebound.
     */
    public void setMessageSender(@Nullable MessageSender messageSender) {
        this.messageSender = messageSender;
    }


    public MultiTypeDelegate getMultiTypeDelegate() {
        return multiTypeDelegate;
    }

    /**
     * setupProviders replaces whatever is set here with its own mapping.
     */
    public void setMultiTypeDelegate(MultiTypeDelegate multiTypeDelegate) {
        this.multiTypeDelegate = multiTypeDelegate;
    }

    /**
     * @return Returns the {@link OnItemChildClickListener}.
     */
    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Sets the listener to solve the click events of each child view.
     *
     * @param listener The listener of item child view click.
     * @see OnItemChildClickListener
     * @see #setOnItemChildLongClickListener
     * @see #getOnItemChildLongClickListener
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * @return Returns the {@link OnItemChildLongClickListener}.
     */
    @Nullable
    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return onItemChildLongClickListener;
    }

    /**
     * Sets the listener to solve the long click events of each child view.
     *
     * @param listener The listener of item child view long click.
     * @see OnItemChildLongClickListener
     * @see #setOnItemChildClickListener
     * @see #getOnItemChildClickListener
     */
    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        this.onItemChildLongClickListener = listener;
    }

    /**
     * Forwards to the item click listener, not the child click one. The getter's result is used
     * without a null check, so a listener must be set beforehand.
     */
    public void dispatchItemChildClick(View v, int position) {
        getOnItemClickListener().onItemClick(this, v, position);
    }

    /**
     * Returns the {@link com.cyrotec.app.sdk.chat.support.adapter.BaseNativeChatListAdapter.OnItemClickListener}.
     *
     * @return The {@link com.cyrotec.app.sdk.chat.support.adapter.BaseNativeChatListAdapter.OnItemClickListener}.
     */
    @Nullable
    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Sets the listener to solve the click events of each item.
     *
     * @param listener The listener of item view click.
     * @see OnItemClickListener
     * @see #setOnItemLongClickListener
     * @see #getOnItemLongClickListener
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns the {@link OnItemLongClickListener}.
     *
     * @return The {@link OnItemLongClickListener}.
     */
    @Nullable
    public final OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * Forwards to the item long-click listener without a null check and returns its result.
     */
    public boolean dispatchItemChildLongClick(View v, int position) {
        return getOnItemLongClickListener().onItemLongClick(this, v, position);
    }

    /**
     * Sets the listener to solve the long click events of each item.
     *
     * @param listener The listener of item view long click.
     * @see OnItemClickListener
     * @see #setOnItemClickListener
     * @see #getOnItemClickListener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }


    public void setVoiceManager(YmtVoiceManager voiceManager) {
        this.voiceManager = voiceManager;
    }

    /**
     * Receives the message and the chat_body view that registered the long press.
     */
    protected abstract void onMessageLongClick(YmtMessage bean, View view);

    /**
     * Called when the avatar image of a row is clicked.
     */
    protected abstract void onMessageClick(YmtMessage bean);


    private void handleMessageClick(YmtMessage bean, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        onMessageClick(bean);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void handleMessageLongClick(YmtMessage bean, LongClickLinearLayout longClickLinearLayout) {
        onMessageLongClick(bean, longClickLinearLayout);
    }

    /**
     * Tap action for status 11 rows: passes 1, the peer uid and the dialog id to
     * ChatDatabaseController.interceptSensitiveWord. It dereferences messageSender, so a sender
     * must be set.
     */
    private void clearUnreadCount(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        ChatDatabaseController.interceptSensitiveWord(1, messageSender.getPeer_uid(), messageSender.getDialog_id());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Built-in providers are registered first, then the subclass's. createItemProviders must
     * return a non-null list because isEmpty is called on it directly.
     */
    private void registerItemProviders(){
        providerDelegate.registerProvider(new ImageItemProvider());
        providerDelegate.registerProvider(new LocationItemProvider());
        providerDelegate.registerProvider(new RefuseItemProvider());
        providerDelegate.registerProvider(new RollbackItemProvider());
        providerDelegate.registerProvider(new VideoChatItemProvider(gson));
        providerDelegate.registerProvider(new VideoItemProvider());
        providerDelegate.registerProvider(new AudioChatItemProvider(gson));
        providerDelegate.registerProvider(new VideoRecordItemProvider());
        providerDelegate.registerProvider(new VoiceItemProvider());

        List<BaseItemProvider> customProviders = createItemProviders();
        if (!customProviders.isEmpty()) {
            for (BaseItemProvider customProvider : customProviders) {
                providerDelegate.registerProvider(customProvider);
            }
        }
    }

    protected abstract List<BaseItemProvider> createItemProviders();

    protected void onItemProviderAdded(BaseItemProvider provider){




    };


    /**
     * Installs the default provider routing only for the row-level listeners that are unset when
     * the holder is created. With both listeners set, nothing is installed, and listeners set
     * later do not affect holders that already exist.
     */
    protected void setupClickListeners(BaseViewHolder helper) {
        OnItemClickListener itemClickListener = getOnItemClickListener();
        OnItemLongClickListener itemLongClickListener = getOnItemLongClickListener();

        if (itemClickListener != null && itemLongClickListener != null) {
            return;
        }
        if (itemClickListener == null) {
            helper.itemView.setOnClickListener(v -> {
                handleItemClick(helper, v);
            });
        }
        if (itemLongClickListener == null) {
            helper.itemView.setOnLongClickListener(v -> {
                return handleItemLongClick(helper, v);
            });
        }
    }

    /**
     * Replaces bigPicEntities with a list that ImageManager builds from the current messages and
     * layout manager; it is not refreshed automatically when messages change.
     */
    public void loadBigPicEntities() {
        bigPicEntities = ImageManager.buildBigPicList(messages, layoutManager, this);
    }

    /**
     * Builds a single entry for one video without touching bigPicEntities.
     */
    public BigPicEntity getBigPicEntity(YmtMessage.VideoMsgMeta videoMsgMeta, int position) {
        return ImageManager.buildVideoBigPic(videoMsgMeta, position, layoutManager);
    }

    @Override
    public void configViewHolder(@NonNull BaseViewHolder helper, int position) {
        bindMessage(helper, getMessage(position));
    }

    /**
     * Must run before the adapter creates or binds views. The delegate is set first so
     * registerItemType can record each layout, and the providers array is only taken after
     * registration. Each provider receives the adapter's messages reference, so providers see
     * later changes made to that same list object.
     */
    public void setupProviders() {
        providerDelegate = new ProviderDelegate();
        setMultiTypeDelegate(new MultiTypeDelegate() {
            @Override
            public int getMessageType(YmtMessage ymtMessage) {
                return getMessageViewType(ymtMessage);
            }
        });
        registerItemProviders();

        providers = providerDelegate.getProviders();
        for (int i = 0; i < providers.size(); i++) {
            // Keys are view types, so each type's layout id is recorded for the ViewStub lookup in
            // inflateItemView.
            int key = providers.keyAt(i);
            BaseItemProvider value = providers.get(key);
            value.messages = messages;
            getMultiTypeDelegate().registerItemType(key, value.getLayoutId());
        }
    }

    /**
     * Binds the frame shared by every row, before the provider's convert runs: time header, avatar
     * click, body long press and system tips first, then avatar, badge and status depending on
     * whether the type falls in the own or peer range.
     */
    protected void bindMessage(@NonNull BaseViewHolder holder, YmtMessage data) {
        // Uses the holder's adapter position, so the time check compares against the message now
        // directly before it in the list.
        if (shouldShowTime(data, holder.getAdapterPosition())) {
            holder.setVisible(R.id.textView, true);
            holder.setText(R.id.textView, supportHolder.getSupportToolsProvider().formatMessageTime(context, data.getAction_time()));
        } else {
            holder.setVisible(R.id.textView, false);
        }


        holder.setVisible(R.id.iconImageView, true);

        ImageView iconImageView;
        iconImageView = holder.getView(R.id.iconImageView);
        if (iconImageView != null) {
            // Listeners are set on every bind so they capture the message bound now, not the one
            // the holder showed first.
            iconImageView.setOnClickListener(v -> {
                handleMessageClick(data, v);
            });
        }


        LongClickLinearLayout longClickLinearLayout = holder.getView(R.id.chat_body);


        if (longClickLinearLayout != null) {
            longClickLinearLayout.setLongClickListener(() -> {
                handleMessageLongClick(data, longClickLinearLayout);
            });
        }




        // Tips are only looked up when a sender is set, because the tip map is fetched by its
        // dialog id. Both containers are cleared first, since recycled holders still carry the
        // tips of their previous message. Tips for this row come from the map entry keyed by its
        // msgId.
        if(messageSender!=null) {
            LinearLayout downSysTipsLayout = holder.getView(R.id.sysTipsLayoutDown);
            LinearLayout upSysTipsLayout = holder.getView(R.id.sysTipsLayoutUp);
            HashMap<Long, ArrayList<ChatSysTipsEntity>> list = YmtChatCoreManager.getInstance().getMessageHandle().getSysTips(messageSender.getDialog_id());
            downSysTipsLayout.removeAllViews();
            upSysTipsLayout.removeAllViews();
            if (list != null && list.get(data.getMsgId()) != null) {

                for (ChatSysTipsEntity entity : list.get(data.getMsgId())) {
                    View view = supportHolder.getSysTipsViewProvider().createSysTipsView(context, entity, messageSender);
                    if (view != null) {
                        // A tip whose position is neither up nor down is not added, yet
                        // onSysTipsAdded is still called for it.
                        if (POSITION_UP.equals(entity.getPosition())) {
                            upSysTipsLayout.addView(view);

                        } else if (POSITION_DOWN.equals(entity.getPosition())) {
                            downSysTipsLayout.addView(view);
                        }
                        onSysTipsAdded();
                    }
                }
            }
        }


        ImageView statusImageView;
        ImageView shootImageView;

        // Example: 2003 takes the peer branch and 1003 the own branch; values at or below 1000
        // take neither branch.
        int itempViewType = getItemViewType(holder.getAdapterPosition());
        if (itempViewType > MINE_TYPE_OFFSET) {

            // The peer avatar is loaded as a px_82 square, with the default avatar as both
            // placeholder and error image. Without a sender or URL, the default avatar is set
            // directly.
            if (messageSender !=null && !TextUtils.isEmpty(messageSender.getPeer_icon_url())) {
                iconImageView = holder.getView(R.id.iconImageView);
                supportHolder.getImageLoaderProvider().loadImage(context, PicUtil.PicUrl4Scale(messageSender.getPeer_icon_url(), SizeUtil.px(R.dimen.px_82), SizeUtil.px(R.dimen.px_82)), iconImageView, supportHolder.getConfigProvider().getDefaultAvatar(), supportHolder.getConfigProvider().getDefaultAvatar());
            } else {
                holder.setImageResource(R.id.iconImageView, supportHolder.getConfigProvider().getDefaultAvatar());
            }


            shootImageView = holder.getView(R.id.iv_gongzhanghao);
            if (shootImageView != null) {
                // A meta string that contains both "ai" and "from" anywhere, such as
                // {"from":"ai"}, shows the AI badge instead of the peer's shoot icon. Otherwise
                // the badge shows the target shoot icon, or is hidden when there is none.
                if (!TextUtils.isEmpty(data.getMeta()) && data.getMeta().contains("ai") && data.getMeta().contains("from")) {
                    holder.setImageDrawable(R.id.iv_gongzhanghao, context.getResources().getDrawable(supportHolder.getConfigProvider().getAiBadgeIcon()));
                    shootImageView.setVisibility(View.VISIBLE);
                } else {
                    if (messageSender != null && messageSender.getTarget_shoot_icon() != null && !TextUtils.isEmpty(messageSender.getTarget_shoot_icon())) {
                        supportHolder.getImageLoaderProvider().displayImage(context, messageSender.getTarget_shoot_icon(), shootImageView);
                        shootImageView.setVisibility(View.VISIBLE);
                    } else {
                        shootImageView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (itempViewType > NOT_MINE_TYPE_OFFSET) {


            // Own rows use the signed-in user's avatar from the user info provider, with the same
            // scaling and fallback as peer rows.
            if (TextUtils.isEmpty(supportHolder.getUserInfoProvider().getAvatarUrl())) {
                holder.setImageResource(R.id.iconImageView, supportHolder.getConfigProvider().getDefaultAvatar());
            } else {
                iconImageView = holder.getView(R.id.iconImageView);
                supportHolder.getImageLoaderProvider().loadImage(context, PicUtil.PicUrl4Scale(supportHolder.getUserInfoProvider().getAvatarUrl(), SizeUtil.px(R.dimen.px_82), SizeUtil.px(R.dimen.px_82)), iconImageView, supportHolder.getConfigProvider().getDefaultAvatar(), supportHolder.getConfigProvider().getDefaultAvatar());
            }
            shootImageView = holder.getView(R.id.iv_gongzhanghao);
            if (shootImageView != null) {
                if (!TextUtils.isEmpty(data.getMeta()) && data.getMeta().contains("ai") && data.getMeta().contains("from")) {
                    holder.setImageDrawable(R.id.iv_gongzhanghao, context.getResources().getDrawable(supportHolder.getConfigProvider().getAiBadgeIcon()));
                    shootImageView.setVisibility(View.VISIBLE);
                } else {
                    // Without an AI meta, own rows show the sender's self shoot icon, or hide the
                    // badge when there is none.
                    if (messageSender != null && messageSender.getSelf_shoot_icon() != null && !TextUtils.isEmpty(messageSender.getSelf_shoot_icon())) {
                        shootImageView.setVisibility(View.VISIBLE);
                        supportHolder.getImageLoaderProvider().displayImage(context, messageSender.getSelf_shoot_icon(), shootImageView);
                    } else {
                        shootImageView.setVisibility(View.GONE);
                    }
                }
            }

            // The status code decides which of the read label, failed icon and sending progress is
            // visible. Statuses not listed here leave those views as the recycled holder had them.
            if (data.getStatus() == 11) {
                statusImageView = holder.getView(R.id.iv_msg_failed);
                if (statusImageView != null) {
                    // Status 11 shows a fixed drawable and makes the icon run clearUnreadCount
                    // when tapped.
                    statusImageView.setImageResource(2131232728);
                    statusImageView.setOnClickListener(v -> clearUnreadCount(v));
                    holder.setVisible(R.id.haveRead, false).setVisible(R.id.iv_msg_failed, true).setVisible(R.id.pb_sending, false);
                }
            } else if (data.getStatus() == 1 ||
                    data.getStatus() == 5 ||
                    data.getStatus() == 100 ||
                    data.getStatus() == 4) {


                //显示已发送背景
                if (data.getMsg_type() == 3) {
                    holder.setVisible(R.id.voicemessage_bg, true);
                }
                if (data.getMsg_type() == 5) {
                    holder.setVisible(R.id.videomessage_bg, true);
                }

                // Only msg_type 1, 3 and 37 to 40 show the read label.
                if (data.getMsg_type() == 1 ||
                        data.getMsg_type() == 3 ||
                        data.getMsg_type() == 37 ||
                        data.getMsg_type() == 38 ||
                        data.getMsg_type() == 39 ||
                        data.getMsg_type() == 40) {

                    holder.setVisible(R.id.haveRead, true);
                } else {
                    holder.setVisible(R.id.haveRead, false);
                }
                holder.setText(R.id.haveRead, "未读");//已发送默认显示为未读，对方读了才显示已读
                holder.setVisible(R.id.iv_msg_failed, false);
                holder.setVisible(R.id.pb_sending, false);
            } else if (data.getStatus() == 101) {

                // Same type filter as above, but the label gets the read text.
                if (data.getMsg_type() == 1 ||
                        data.getMsg_type() == 3 ||
                        data.getMsg_type() == 37 ||
                        data.getMsg_type() == 38 ||
                        data.getMsg_type() == 39 ||
                        data.getMsg_type() == 40) {

                    holder.setVisible(R.id.haveRead, true);
                } else {
                    holder.setVisible(R.id.haveRead, false);
                }
                //显示已读色卡
                if (data.getMsg_type() == 3) {
                    holder.setVisible(R.id.voicemessage_bg, true);
                }
                holder.setText(R.id.haveRead, "已读");
                holder.setVisible(R.id.iv_msg_failed, false);
                holder.setVisible(R.id.pb_sending, false);
            } else if (data.getStatus() == 3) {
                // For status 3, msg_type 35 hides every indicator and any other type shows the
                // configured send-failed icon; the retry listener is attached in both cases.
                if (data.getMsg_type() == 3) {
                    holder.setVisible(R.id.voicemessage_bg, false);
                }
                if (data.getMsg_type() == 5) {
                    holder.setVisible(R.id.videomessage_bg, false);
                }
                if (data.getMsg_type() == 35) {
                    holder.setVisible(R.id.haveRead, false).setVisible(R.id.iv_msg_failed, false).setVisible(R.id.pb_sending, false);
                } else {
                    holder.setVisible(R.id.haveRead, false).setVisible(R.id.iv_msg_failed, true).setVisible(R.id.pb_sending, false).setImageResource(R.id.iv_msg_failed, supportHolder.getConfigProvider().getSendFailedIcon());
                }
                //发送失败
                statusImageView = holder.getView(R.id.iv_msg_failed);
                if (statusImageView != null) {
                    // Tapping retries through resendMessage using the message bound now.
                    statusImageView.setOnClickListener(v -> resendMessage(data, v));
                }
            } else if (data.getStatus() == 0) {
                // resendMessage sets status 0 before retrying; this status shows the progress bar
                // except for msg_type 35.
                if (data.getMsg_type() == 3) {
                    holder.setVisible(R.id.voicemessage_bg, false);
                }
                holder.setVisible(R.id.haveRead, false).setVisible(R.id.iv_msg_failed, false);
                if (data.getMsg_type() == 35) {
                    holder.setVisible(R.id.pb_sending, false);
                } else {
                    holder.setVisible(R.id.pb_sending, true);
                }
            } else if (data.getStatus() == -3) {
                // Status -3 shows another fixed drawable in the failed icon slot and sets no retry
                // listener here.
                statusImageView = holder.getView(R.id.iv_msg_failed);
                if (statusImageView != null) {
                    statusImageView.setImageResource(2131232942);
                }
                holder.setVisible(R.id.haveRead, false).setVisible(R.id.iv_msg_failed, true).setVisible(R.id.pb_sending, false);
            }
        }

        // Runs after the status branches, so this config switch overrides any read label they
        // showed.
        if (!supportHolder.getConfigProvider().isReadStatusEnabled()) {
            holder.setVisible(R.id.haveRead, false);
        }


        // The provider is shared by every row of this type, so its fields are overwritten on each
        // bind and must be set before convert reads them. convert receives the layout position.
        int viewType = holder.getItemViewType();
        BaseItemProvider provider = providers.get(viewType);
        provider.context = holder.itemView.getContext();
        provider.chatSupportHolder = supportHolder;
        provider.messageSender = messageSender;
        provider.adapter = this;
        provider.convert(holder, data, holder.getLayoutPosition());

    }



    /**
     * Sets status 0 first so the message reads as sending. Image messages (type 2) go to the
     * activity's handleImageMessage when context is a BaseNativeChatListActivity, even without a
     * sender. Videos (type 5) go to handleVideoMessage with empty strings, and other types are
     * resent by messageSender.
     */
    private void resendMessage(YmtMessage data, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        data.setStatus(0);
        if (data.getMsg_type() == 2) {
            if (context instanceof BaseNativeChatListActivity)
                ((BaseNativeChatListActivity)context).handleImageMessage(data, false);
        } else if (messageSender != null) {
            if (data.getMsg_type() == 5) {
                if (context instanceof BaseNativeChatListActivity)
                    ((BaseNativeChatListActivity) context).handleVideoMessage(data, "", "");
            } else {
                messageSender.sendMsg(data, new SendMessageCallBack() {

                    private void refreshOnError(){
                        notifyDataSetChanged();
                    }

                    private void refreshOnSuccess(){
                        notifyDataSetChanged();
                    }


                    // Either outcome stamps the message with the current time in milliseconds and
                    // posts notifyDataSetChanged to the main handler, so the refresh runs on the
                    // main thread whichever thread reports the result.
                    @Override
                    public void onMessageSendError(YmtMessage msg) {
                        super.onMessageSendError(msg);
                        msg.setAction_time(System.currentTimeMillis());
                        BaseYMTApp.getInstance().getMainHandler().post(this::refreshOnError);
                    }

                    @Override
                    public void onMessageSendSuccess(YmtMessage msg) {
                        super.onMessageSendSuccess(msg);
                        msg.setAction_time(System.currentTimeMillis());
                        BaseYMTApp.getInstance().getMainHandler().post(this::refreshOnSuccess);
                    }
                }, true);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    public ArrayList<BigPicEntity> getBigPicEntities() {
        return bigPicEntities;
    }

    @Nullable
    public YmtMessage getMessage(@IntRange(from = 0) int location) {
        return location >= 0 && location < messages.size() ? messages.get(location) : null;
    }


    // if you want to distinguish your view holder by item view, rewrite this method
    protected View inflateItemView(@LayoutRes int layoutResId, ViewGroup parent, int viewType) {
        // Inflates the shared frame and forces full width with wrap-content height. It then
        // inflates the ViewStub whose id is the value registered for this view type in
        // setupProviders, so the frame layout must contain a stub with that id.
        View itemView = layoutInflater.inflate(layoutResId, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewStub stub = itemView.findViewById(getMultiTypeDelegate().getLayoutId(viewType));
        stub.inflate();
        return itemView;
    }


    @Nullable
    public List<YmtMessage> getMessageList() {
        return messages;
    }
}
