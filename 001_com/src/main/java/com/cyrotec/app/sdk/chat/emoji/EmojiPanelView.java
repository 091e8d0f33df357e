/*
 * Emoji picker panel. At construction it inflates its layout, splits the emoji list into pages of
 * 17, and shows each page as a grid inside a ViewPager with a page indicator. It also fills a
 * horizontal channel strip with the first emoji. Grid clicks and the delete button are forwarded
 * to the optional OnEmojiPanelListener, which is read on each click and so may be set at any time.
 * showEmojiView and hideEmojiView toggle the inner panel's visibility and keep the showing flag in
 * step with it.
 */
package com.cyrotec.app.sdk.chat.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class EmojiPanelView extends LinearLayout {
    private final Context context;
    private RelativeLayout panel;
    private ViewPagerIndicator indicator;
    private boolean showing;
    @Nullable
    public OnEmojiPanelListener listener;

    public EmojiPanelView(Context context) {
        this(context, null);
    }

    public EmojiPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come before initViews, because initViews looks up every child by id.
        View.inflate(context, com.cyrotec.app.mass.weex.R.layout.layout_emoji_panel, this);
        initViews();
    }

    private GridView createPage(int page, int allPageCount, List<Emoji> emojis) {
        List<Emoji> itemEmojis;
        // 17 emojis per page
        if (page == allPageCount - 1) {
            // The last page takes whatever remains; with 20 emojis, page 1 gets subList(17, 20),
            // which is three items.
            itemEmojis = emojis.subList(page * 17, emojis.size());
        } else {
            // Every other page takes exactly 17 emojis, and each sublist is a view onto the shared
            // emoji list.
            itemEmojis = emojis.subList(page * 17, (page + 1) * 17);
        }
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(com.cyrotec.app.mass.weex.R.layout.item_gridview_emoji, null);
        EmojiGridViewAdapter emojiGridViewAdapter = new EmojiGridViewAdapter(context, itemEmojis);
        gridView.setAdapter(emojiGridViewAdapter);
        // Each page's listener captures its own adapter, so the clicked position is resolved
        // against that page's sublist.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            onEmojiItemClick(emojiGridViewAdapter, parent, view, position, id);
        });

        return gridView;
    }

    /**
     * 根据表情的总数，确定表情的页数
     */
    private int countPages(List<Emoji> emojis) {
        int totalEmojiCount = emojis.size();
        int pageCount = totalEmojiCount / 17;
        // The page count rounds up: 20 emojis give 20/17 = 1 full page plus a remainder of 3, so 2
        // pages, while 0 emojis give 0 pages.
        int left = totalEmojiCount % 17;
        if (left != 0) {
            pageCount++;
        }
        return pageCount;
    }

    private void initViews() {
        panel = findViewById(com.cyrotec.app.mass.weex.R.id.ll_panel);
        ViewPager emojiVp = findViewById(com.cyrotec.app.mass.weex.R.id.vp);
        FrameLayout delete = findViewById(com.cyrotec.app.mass.weex.R.id.ll_delete);
        // The delete handler is wired before the empty check, so it responds even when no pages
        // are built.
        delete.setOnClickListener(this::onDeleteClick);
        RecyclerView rv = findViewById(com.cyrotec.app.mass.weex.R.id.rv);
        indicator = findViewById(com.cyrotec.app.mass.weex.R.id.vpi_indicator);
        List<Emoji> channelEmoji = new ArrayList<>();
        List<Emoji> emojis = EmojiUtils.getEmojis();
        if (emojis.size() == 0) {
            // With no emojis, the pager, indicator and channel strip are all left unset.
            return;
        }
        channelEmoji.add(emojis.get(0));
        int allPageCount = countPages(emojis);

        // The indicator count must equal the number of pages added below, because onPageSelected
        // passes pager positions straight to it.
        indicator.setUpIndicator(allPageCount);
        List<GridView> grid_views = new ArrayList<>();
        for (int i = 0; i < allPageCount; i++) {
            GridView grid_view = createPage(i, allPageCount, emojis);
            grid_views.add(grid_view);
        }
        EmojiViewPagerAdapter emojiViewPagerAdapter = new EmojiViewPagerAdapter(grid_views);
        emojiVp.setAdapter(emojiViewPagerAdapter);

        emojiVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (indicator != null) {
                    indicator.setSelected(position);
                }
            }
        });

        LinearLayoutManager channelLayoutManager = new LinearLayoutManager(getContext());
        channelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        BaseRecyclerViewAdapter channelAdapter = new EmojiChannelAdapter(getContext(), channelLayoutManager);
        rv.setAdapter(channelAdapter);
        rv.setLayoutManager(channelLayoutManager);
        // The strip only ever holds the first emoji.
        channelAdapter.updateData(channelEmoji);
    }

    private void onEmojiItemClick(EmojiGridViewAdapter adapter, AdapterView<?> parent, View view, int p, long id) {
        Emoji emoji = adapter.getEmojis().get(p);

        String emojiName = emoji.getName();
        // Emojis with an empty name are not reported, and nothing happens when no listener is set.
        if (!TextUtils.isEmpty(emojiName) && listener != null) {
            listener.onEmojiSelected(emojiName);
        }
    }

    private void onDeleteClick(View view) {
        // The listener call is bracketed by the instrumentation enter and exit hooks.
        NBSActionInstrumentation.onClickEventEnter(view);
        if (listener != null) {
            listener.onDeleteClicked();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void hideEmojiView() {
        panel.setVisibility(GONE);
        // showing reflects only the last show or hide call; it starts false whatever the layout's
        // initial visibility.
        showing = false;
    }

    public boolean isEmojiViewShowing() {
        return showing;
    }

    public void setOnEmojiPanelListener(@Nullable OnEmojiPanelListener listener) {
        this.listener = listener;
    }

    public void showEmojiView() {
        panel.setVisibility(VISIBLE);
        showing = true;
    }

    /**
     * onEmojiSelected receives the bracketed name from the emoji list, the same form EmojiUtils
     * matches when turning text into image spans.
     */
    public interface OnEmojiPanelListener {
        /**
         * emoji 表情被选中时的回调
         */
        void onEmojiSelected(String emoji);

        /**
         * 删除按钮的点击回调
         */
        void onDeleteClicked();
    }
}
