/*
 * A search bar view that works in one of two modes, chosen when init(SearchBarStyle) inflates its
 * layout: a single-line text input with clear and voice icons, or a horizontal row of keyword
 * chips backed by the keyWords list. init must run before most other public methods, because it
 * assigns the child views they use. Taps on the search, cancel, right and back controls are passed
 * to listeners set on the bar. Keyword taps go through onWordClicked, which either forwards to
 * KeyWordCallBack or removes the word, refreshes the adapter and reports the new list. getText
 * reads the typed text, or the joined keywords when the input is hidden.
 */
package com.cyrotec.app.plugin.common.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.TitlesEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchBar extends LinearLayout {
    /**
     * Receives keyword-row events: a removed word with the list left after removal, a tap on the
     * first chip or the row, and a tap on the first chip when it is the only one.
     */
    public interface KeyWordCallBack {
        void keyWordChangeListener(List<TitlesEntity> newData, TitlesEntity entity);

        void OnClick();

        void OnClickBack();
    }

    private EditText input;
    private ImageView clearView;
    private ImageView iconTalkView;

    public EditText getInput() {
        return input;
    }

    private View.OnClickListener iconTalkListener;

    private RecyclerView keyWordList;//关键字列表
    /**
     * Holds the chip data that keyWordAdapter shows; the add methods recreate it if it becomes
     * null.
     */
    private List<TitlesEntity> keyWords = new ArrayList<>();

    private KeyWordCallBack keyWordCallBack;
    /**
     * When true, the back button only notifies onBackListener and does not trigger the activity's
     * back press.
     */
    private boolean parentHandler = false;


    private View dividerView;
    private ImageView rightIconView;
    private ImageView rightGraphicIconView;

    private OnSearchListener searchListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener rightListener;
    private IOnBackListener onBackListener;

    /**
     * Touch-down coordinates that onKeyWordsTouch compares against the touch-up point to tell a
     * tap from a scroll.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * Read by init and by the text watcher to decide whether the voice icon shows while the input
     * is empty.
     */
    boolean showTalkInput = false;
    /**
     * Set to false by the read-only and keyword styles, so showClearIcon never reveals the clear
     * button in those modes.
     */
    boolean clearEnabled = true;
    private LinearLayoutManager keyWordLayoutManager;

    public SearchBar(Context context) {
        super(context);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears only non-empty text, so an empty field does not trigger the watchers'
     * afterTextChanged a second time.
     */
    private void clearInput(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (input.getText().length() > 0) {
            input.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The talk icon is hidden even when clearing is disabled, so typed text always replaces the
     * voice entry point.
     */
    private void showClearIcon() {

        if (clearEnabled) {
            clearView.setVisibility(VISIBLE);
            clearView.setOnClickListener(this::clearInput);
        }
        iconTalkView.setVisibility(GONE);
    }

    /**
     * Position 0 is the leading chip. If it is the only chip, OnClickBack fires; otherwise OnClick
     * fires. Any other position removes that entity and reports the shorter list.
     */
    private void onWordClicked(int startPosition, TitlesEntity pos) {
        if (startPosition == 0 && keyWords != null && keyWords.size() == 1) {
            if (keyWordCallBack != null) {
                keyWordCallBack.OnClickBack();
                StatServiceUtil.trackEvent("search_bar", "function", "position_0", "source", BaseYMTApp.getInstance().getPageName());
            }
            return;
        }
        if (startPosition == 0) {
            if (keyWordCallBack != null) {
                keyWordCallBack.OnClick();
                StatServiceUtil.trackEvent("search_bar", "function", "position_0", "source", BaseYMTApp.getInstance().getPageName());
            }
        } else {
            // Removes by object, not by index, so the first element equal to the bound entity is
            // removed, not the element at the current position.
            keyWords.remove(pos);

            keyWordAdapter.updateData(keyWords);

            if (keyWordCallBack != null) {
                keyWordCallBack.keyWordChangeListener(keyWords, pos);
            }
            StatServiceUtil.trackEvent("search_bar", "function", "position_normal", "source", BaseYMTApp.getInstance().getPageName());
        }

    }

    private void scrollKeyWordsToEnd() {
        // Scrolling by Integer.MAX_VALUE moves the list as far as it can go, bringing the last
        // chip into view.
        keyWordList.scrollBy(Integer.MAX_VALUE, 0);
    }

    private void scrollKeyWordsToEndAfterAdd() {
        keyWordList.scrollBy(Integer.MAX_VALUE, 0);
    }

    /**
     * A null word is ignored. The adapter refresh is skipped if keyWordAdapter is still null, but
     * the list itself is always updated.
     */
    public void addWordView(String word, String img) {
        if (word != null) {
            if (keyWords == null) {
                keyWords = new ArrayList<>();
            }
            keyWords.add(new TitlesEntity(word, img));
            if (keyWordAdapter != null)
                keyWordAdapter.updateData(keyWords);
            // Posted so the scroll runs after the adapter change has been laid out; scrolling
            // immediately would stop short of the newly added chip.
            post(this::scrollKeyWordsToEnd);
        }
    }

    /**
     * Unlike the string variant, this accepts any entity without a null check and does not scroll
     * the row to the end.
     */
    public void addWordView(TitlesEntity titlesEntity) {
        if (keyWords == null) {
            keyWords = new ArrayList<>();
        }
        keyWords.add(titlesEntity);
        if (keyWordAdapter != null)
            keyWordAdapter.updateData(keyWords);

    }

    /**
     * Clears any existing chips first, so the given word becomes the only entry.
     */
    public void addFirstWordView(String word, String img) {
        if (word != null) {
            if (keyWords != null && !ListUtil.isEmpty(keyWords)) {
                keyWords.clear();
            }
            addWordView(word, img);
        }
    }

    public void addWordView(String word, String img, String scheme) {
        if (word != null) {
            if (keyWords == null) {
                keyWords = new ArrayList<>();
            }
            keyWords.add(new TitlesEntity(word, img, scheme));
            if (keyWordAdapter != null)
                keyWordAdapter.updateData(keyWords);
            post(this::scrollKeyWordsToEndAfterAdd);
        }
    }

    public void addFirstWordView(String word, String img, String scheme) {
        if (word != null) {
            if (keyWords != null && !ListUtil.isEmpty(keyWords)) {
                keyWords.clear();
            }
            addWordView(word, img, scheme);
        }
    }

    /**
     * 对标题栏进行初始化
     */
    public void init(SearchBarStyle style) {
        // Inflates the layout into this view; all the findViewById lookups below depend on it
        // having run first.
        inflate(getContext(), R.layout.search_bar, this);
        ImageView backView = findViewById(R.id.icon_back);
        dividerView = findViewById(R.id.divider_bottom);
        input = findViewById(R.id.et_search);
        input.setMaxLines(1);
        clearView = findViewById(R.id.icon_clear);
        iconTalkView = findViewById(R.id.icon_talk);
        TextView titleView = findViewById(R.id.btn_search);

        // The search button background depends on the current user role: the string "seller"
        // selects one drawable, and any other role selects the other.
        if(UserInfoManager.getInstance().getUserRole().equals("seller"))
            titleView.setBackgroundResource(R.drawable.icon_search_seller);
        else
            titleView.setBackgroundResource(R.drawable.icon_search_buyer);
        TextView cancelView = findViewById(R.id.btn_cancel);
        rightIconView = findViewById(R.id.icon_right);
        rightGraphicIconView = findViewById(R.id.icon_graphic_right);
        keyWordList = findViewById(R.id.rly_keywords);
        keyWordList.setOnTouchListener(this::onKeyWordsTouch);
        // Each style only reveals or adjusts its own controls. The keyword styles hide the text
        // input, attach keyWordAdapter and lay the chips out horizontally.
        switch (style) {
            case TITLE:
                titleView.setVisibility(VISIBLE);
                break;
            case READ_ONLY:
                rightIconView.setVisibility(VISIBLE);
                // A null key listener blocks typing while the field stays visible and clickable.
                input.setKeyListener(null);
                clearEnabled = false;
                break;
            case CANCEL:
                cancelView.setVisibility(VISIBLE);
                break;
            case RIGHT_MARGIN:
                ((RelativeLayout.LayoutParams) input.getLayoutParams()).rightMargin = SizeUtil.px(R.dimen.px_28);
                break;
            case KEYWORDS_RIGHT_ICON:
                keyWordList.setVisibility(VISIBLE);
                input.setVisibility(GONE);
                keyWordList.setAdapter(keyWordAdapter);
                keyWordLayoutManager = new LinearLayoutManager(getContext());
                keyWordLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                keyWordList.setLayoutManager(keyWordLayoutManager);
                rightIconView.setVisibility(VISIBLE);
                clearEnabled = false;
                break;
            case KEYWORDS_RIGHT_GRAPHIC:
                keyWordList.setVisibility(VISIBLE);
                input.setVisibility(GONE);
                keyWordList.setAdapter(keyWordAdapter);
                keyWordLayoutManager = new LinearLayoutManager(getContext());
                keyWordLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                keyWordList.setLayoutManager(keyWordLayoutManager);
                rightGraphicIconView.setVisibility(VISIBLE);
                clearEnabled = false;
                break;
        }

        // Takes effect only if setShowTalkInput or setShowTalkInputNew was called before init.
        if (showTalkInput) {
            iconTalkView.setVisibility(VISIBLE);
        }

        titleView.setOnClickListener(this::onSearchClick);
        cancelView.setOnClickListener(v -> onCancelClick(cancelView, v));
        // Both right-icon handlers pass cancelView, not the tapped icon, as the argument to
        // rightListener.
        rightIconView.setOnClickListener(v -> onRightClick(cancelView, v));
        rightGraphicIconView.setOnClickListener(v -> onRightGraphicClick(cancelView, v));
        backView.setOnClickListener(this::onBackClick);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text swaps the voice icon for the clear icon. Empty text restores the
                // voice icon when enabled, or otherwise hides both icons.
                if (s != null && s.length() > 0) {
                    showClearIcon();
                } else {
                    if (showTalkInput) {
                        iconTalkView.setVisibility(VISIBLE);
                        if (iconTalkListener != null) {
                            iconTalkView.setOnClickListener(iconTalkListener);
                        }
                    } else {
                        clearView.setVisibility(GONE);
                        iconTalkView.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * 关键字列表的触摸事件：按下与抬起位置相差不超过5时视为点击，回调OnClick
     */
    private boolean onKeyWordsTouch(View view, MotionEvent event) {
        // A tap counts only if the up point stays within 5 pixels of the down point on both axes.
        // For example, down at (10,10) and up at (13,14) gives deltas of 3 and 4, so OnClick
        // fires; up at (10,20) gives a delta of 10, so it does not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        // Views with id 0 never produce the click callback.
        if (event.getAction() == MotionEvent.ACTION_UP && (view.getId() != 0)) {
            if (Math.abs(downX - event.getX()) > 5 || Math.abs(downY - event.getY()) > 5) {
                return false;
            } else {

                if (keyWordCallBack != null) {
                    keyWordCallBack.OnClick();
                }
            }
        }
        // Always returns false, so the RecyclerView still receives the events and can scroll the
        // chips.
        return false;
    }

    private void onSearchClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (searchListener != null) {
            // Passes the raw typed text; in the keyword modes this is the hidden input's text, not
            // the chips.
            searchListener.onSearch(input.getText().toString());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCancelClick(TextView cancelView, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (cancelListener != null) {
            cancelListener.onClick(cancelView);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onRightClick(TextView cancelView, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (rightListener != null) {
            rightListener.onClick(cancelView);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onRightGraphicClick(TextView cancelView, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (rightListener != null) {
            rightListener.onClick(cancelView);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The exit call is made on both branches, so every enter is paired with an exit.
     */
    private void onBackClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (onBackListener != null) {
            onBackListener.onBack();
        }
        // With parentHandler set, the owner is expected to handle navigation from onBack.
        if (parentHandler) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Posted to the shared handler so the back press runs after the current click dispatch
        // finishes.
        YmtPluginApp.getHanler().post(this::goBack);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Falls back to the application's current activity when the view's context is not an Activity,
     * such as a wrapped context.
     */
    private void goBack() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        } else {
            BaseYMTApp.getInstance().getCurrentActivity().onBackPressed();
        }
    }

    public void addTextChangedListener(TextWatcher inputTextWatcher) {
        input.addTextChangedListener(inputTextWatcher);
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Also attaches the listener right away, so it works before the text watcher re-applies it on
     * empty text; requires init to have run.
     */
    public void setIconTalkListener(View.OnClickListener iconTalkListener) {
        this.iconTalkListener = iconTalkListener;
        if (this.iconTalkListener != null) {
            this.iconTalkView.setOnClickListener(this.iconTalkListener);
        }
    }

    public void setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setOnBackListener(IOnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setParentHandler(boolean parentHandler) {
        this.parentHandler = parentHandler;
    }

    /**
     * 设置输入框最大长度
     */
    public void setMaxLength(int maxLength) {
        TextView inputView = this.input;
        if (inputView != null) {
            // Replaces every existing input filter with a single length limit.
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * 设置输入框提示
     */
    public void setHint(String hint) {
        input.setHint(hint);
    }

    /**
     * 设置输入框内容
     */
    public void setText(String text) {
        // After non-empty text is set, the cursor moves to the end. For example, setText("apple")
        // puts the selection at 5.
        input.setText(text);
        String str = input.getText().toString();
        if (str != null && str.length() > 0) {
            showClearIcon();
            input.setSelection(str.length());
        }
    }

    public void setShowTalkInput(boolean show) {
        // Sets the flag to true whatever value is passed; setShowTalkInputNew is the variant that
        // applies the argument.
        this.showTalkInput = true;
    }

    public void setShowTalkInputNew(boolean show) {
        this.showTalkInput = show;
    }

    /**
     * 获取输入框内容
     *
     * @return 输入框内容
     */
    public String getText() {
        // In the keyword styles the input is GONE, so the joined chip words are returned instead
        // of the field's text.
        if (input.getVisibility() == GONE) {
            return getStringKeyWords();
        }
        return input.getText().toString();
    }


    /**
     * Created in a field initializer, which runs after the superclass constructor, so getContext()
     * already returns the bar's context here.
     */
    private CommonRecyclerAdapter keyWordAdapter = new CommonRecyclerAdapter(getContext()) {
        @Override
        protected int getLayouId() {
            return R.layout.item_for_key_words;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            // Each chip has two looks: with an image it shows the image views and the title row
            // takes the click; without one it shows a trailing drawable and padding, and the title
            // text takes the click.
            final TitlesEntity entity = (TitlesEntity) getItem(position);

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both branches set the same margins: zero on the left and px_2 on the right.
            if (position == 0) {
                layoutParams.setMargins(0, layoutParams.topMargin, SearchBar.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_2), layoutParams.bottomMargin);
            } else {
                layoutParams.setMargins(0, layoutParams.topMargin, SearchBar.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_2), layoutParams.bottomMargin);
            }
            holder.getView(R.id.rly_keyword).setLayoutParams(layoutParams);
            TextView titleText = (TextView) holder.getView(R.id.tv_title_text);
            View clickLayout = (LinearLayout) holder.getView(R.id.ll_title);
            ImageView firstImage = (ImageView) holder.getView(R.id.iv_clear_all);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_key_word);
            // Both click paths capture the position and entity at bind time and pass them to
            // onWordClicked.
            if (keyWords != null && entity != null) {
                if (!TextUtils.isEmpty(entity.getImg())) {
                    firstImage.setVisibility(VISIBLE);
                    imageView.setVisibility(VISIBLE);
                    ImageLoadManager.loadImage(context, entity.getImg(), imageView);
                    titleText.setCompoundDrawables(null, null, null, null);
                    titleText.setPadding(0, 0, 0, 0);
                    clickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated fast taps are dropped before any instrumentation or removal
                            // happens.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/bar/SearchBar$2$1");

                            onWordClicked(position, entity);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    firstImage.setVisibility(GONE);
                    imageView.setVisibility(GONE);
                    // The drawable needs explicit bounds, because setCompoundDrawables, unlike the
                    // intrinsic-bounds variant, draws nothing without them.
                    Drawable rightDrawable = SearchBar.this.getResources().getDrawable(com.cyrotec.app.plugin.common.R.drawable.ic_edge_black_8dp);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    titleText.setCompoundDrawables(null, null, rightDrawable, null);
                    titleText.setPadding(SearchBar.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_20), 0, SearchBar.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_11), 0);
                    titleText.setOnClickListener(v -> onItemClick(position, entity, v));
                }
            }
            if (entity != null) {
                titleText.setText(entity.getWord() != null ? entity.getWord() : "");
            }
        }

        private void onItemClick(int position, TitlesEntity entity, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            onWordClicked(position, entity);
            NBSActionInstrumentation.onClickEventExit();
        }

    };


    public void setKeyWordCallBack(KeyWordCallBack keyWordCallBack) {
        this.keyWordCallBack = keyWordCallBack;
    }

    public List<TitlesEntity> getKeyWords() {
        return keyWords;
    }

    /**
     * Joins the chip words with single spaces and trims the trailing one. For example, "apple" and
     * "red" give "apple red", and an empty or null list gives "".
     */
    public String getStringKeyWords() {
        StringBuilder builder = new StringBuilder();
        if (keyWords != null) {
            for (TitlesEntity keyWord : keyWords) {
                builder.append(keyWord.getWord());

                builder.append(" ");
            }
        }
        return builder.toString().trim();
    }

    /**
     * 关键词转hash
     */
    public int keyword2Hash() {
        // Maps each character c to c minus 96, so 'a' is 1, and folds it in as hash*32 + value
        // modulo 11113. For example, "ab" gives 1, then 32+2=34. Spaces map to -64, and Java's %
        // keeps the sign, so "a b" gives 1, then -32, then -1022.
        String keyword = getStringKeyWords();
        int hash = 0, base = 11113;
        int ax = 'a' - 1;
        for (int i = 0; i < keyword.length(); i++) {
            // The hash stays below 11113 in absolute value before shifting, so hash << 5 cannot
            // overflow an int.
            hash = ((hash << 5) + keyword.charAt(i) - ax) % base;
        }
        return hash;
    }

    public interface OnSearchListener {
        void onSearch(String text);
    }

    public interface IOnBackListener {
        void onBack();
    }

    public void setRightIcon(int iconRes) {
        rightIconView.setImageResource(iconRes);
    }

    public void setRightGraphicIcon(int iconRes) {
        rightGraphicIconView.setImageResource(iconRes);
    }

    public void setTalking(boolean talking) {
        iconTalkView.setSelected(talking);
    }

    /**
     * Builds dimension names from the numbers, for example 40 and 30 become px_40 and px_30. Both
     * are resolved by reflection and applied as the graphic icon's width and height. Zero or
     * negative arguments leave the size unchanged.
     */
    public void setRightGraphicLayoutPara(int palyerICon, int imageIcon) {
        if (palyerICon > 0 && imageIcon > 0) {
            int widthId = getResource("px_" + palyerICon);
            int heightId = getResource("px_" + imageIcon);
            int width = SizeUtil.px(widthId);
            int height = SizeUtil.px(heightId);
            // The cast assumes the graphic icon's parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightGraphicIconView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            rightGraphicIconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up a public static field of R.dimen by name and returns its resource id. When there is
     * no such field or it cannot be read, the error is logged and 0 is returned.
     */
    public int getResource(String key) {
        Field field = null;
        try {
            field = R.dimen.class.getField(key);
            // Because the field is static, the argument passed to getInt is ignored.
            return field.getInt(key);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/bar/SearchBar");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/bar/SearchBar");
        }
        return 0;
    }

    /**
     * 标题栏样式
     */
    public enum SearchBarStyle {
        TITLE,//包含标题
        READ_ONLY,//不可输入
        CANCEL,// 包含取消按钮
        RIGHT_MARGIN,//右侧输入框与父控件距离调大
        KEYWORDS_RIGHT_ICON,//关键词，右侧图标
        KEYWORDS_RIGHT_GRAPHIC,//关键词，右侧图形按钮
    }
}
