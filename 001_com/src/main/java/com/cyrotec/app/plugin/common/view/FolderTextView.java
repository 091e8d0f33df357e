/*
 * Shows a text that is cut to exactly foldLine lines, ending in an ellipsis and a clickable unfold
 * label, when it needs more lines; otherwise it can show the whole text with a clickable fold
 * label. setText stores the caller's text in fullText and clears drawn. onDraw then calls
 * updateText once, which picks the form and writes it back through setTextInternal, whose
 * settingText flag stops that write from replacing fullText. The cut point comes from a binary
 * search that lays out candidates with StaticLayout at the view's content width. An optional icon
 * is shown as an image span before the text and loaded asynchronously; stale loads are dropped by
 * checking the tag and fullText.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class FolderTextView extends TextView {
	private static final String LOG_TAG = "xiaobo";
	private static final String ELLIPSIS = "...";
	/**
	 * "收起"按钮的文字
	 */
	private static final String DEFAULT_FOLD_TEXT = "收起";
	private static final String DEFAULT_UNFOLD_TEXT = "查看更多";
	/**
	 * 默认折叠行数
	 */
	private static final int DEFAULT_FOLD_LINE = 3;

	private static final boolean DEFAULT_CAN_FOLD_AGAIN = true;
	/**
	 * "展开"的文字颜色
	 */
	private static final int DEFAULT_TAIL_COLOR = Color.parseColor("#5F6A90");

	private String foldText;
	private String unFoldText;
	/**
	 * "展开/收起"的文字颜色
	 */
	private int tailColor;
	private int foldLine;
	/**
	 * 是否可以反复折叠
	 */
	private boolean canFoldAgain = false;

	/**
	 * False shows the cut text with the unfold label; true shows the full text, with the fold
	 * label only when canFoldAgain.
	 */
	private boolean isFold = false;
	private String fullText;
	/**
	 * False means the shown text must be rebuilt on the next onDraw; setText and the setters that
	 * change the folding inputs clear it.
	 */
	private boolean drawn = false;
	/**
	 * True only while this class writes its own rendered text, so the setText override keeps
	 * fullText as the caller's text.
	 */
	private boolean settingText = false;

	private ClickListener clickListener;

	/**
	 * Kept in step with setLineSpacing so the StaticLayouts built here break lines the same way as
	 * the TextView itself.
	 */
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;

	private int tailorCount = 0;
	private int backupTailorCount = 0;

	private int drawCount = 0;

	private ImageUrlEntity icon;

	public FolderTextView(Context context) {
		this(context, null);
	}

	public FolderTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray arr = context.obtainStyledAttributes(attrs, com.cyrotec.app.mass.R.styleable.FolderTextView);
		foldText = arr.getString(com.cyrotec.app.mass.R.styleable.FolderTextView_foldText);
		if (foldText == null) {
			foldText = DEFAULT_FOLD_TEXT;
		}
		unFoldText = arr.getString(com.cyrotec.app.mass.R.styleable.FolderTextView_unFoldText);
		if (unFoldText == null) {
			unFoldText = DEFAULT_UNFOLD_TEXT;
		}
		foldLine = arr
				.getInt(com.cyrotec.app.mass.R.styleable.FolderTextView_foldLine, DEFAULT_FOLD_LINE);
		if (foldLine < 1) {
			throw new RuntimeException("foldLine must not less than 1");
		}
		tailColor = arr.getColor(com.cyrotec.app.mass.R.styleable.FolderTextView_tailColor,
				DEFAULT_TAIL_COLOR);
		canFoldAgain = arr.getBoolean(
				com.cyrotec.app.mass.R.styleable.FolderTextView_canFoldAgain,
				DEFAULT_CAN_FOLD_AGAIN);
		arr.recycle();
	}

	/**
	 * Raising settingText keeps fullText unchanged unless it is still empty; the movement method
	 * lets the tail span receive clicks.
	 */
	private void setTextInternal(CharSequence sequence) {
		settingText = true;
		setText(sequence);
		setMovementMethod(LinkMovementMethod.getInstance());
		settingText = false;
	}

	private void showFoldedText(final String tailoredText) {
		long startTime = System.currentTimeMillis();
		final String tailoredTextFinal = tailorTextByBinarySearch(tailoredText);
		long endTime = System.currentTimeMillis();
		Log.d(LOG_TAG, (endTime - startTime) + "ms");

		// With an icon, the text is set only after the drawable arrives. The tag holds the icon
		// url so that a callback for an older url is ignored, and the posted block returns if
		// fullText has changed since the request.
		if(icon != null && icon.width > 0 && !TextUtils.isEmpty(icon.url)){
			setTag(icon.url);
			ImageLoadManager.loadDrawable(getContext(), icon.url, drawable -> {
				if (getTag() == null || !getTag().equals(icon.url)) return;
				post(() -> {
					if (!tailoredText.equals(fullText)) return;
					drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(getResource("px_" + icon.width)), getContext().getResources().getDimensionPixelSize(getResource("px_" + icon.height)));

					CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
					// Two leading spaces give the image span a character to cover at index 0. The
					// tail span covers the last unFoldText.length() characters, so with the
					// 4-character default in a 30-character string it spans 26 to 30.
					final String tailoredTextFinal2 = "  " + tailoredTextFinal;
					SpannableString spannableString = new SpannableString(tailoredTextFinal2);
					spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					int start = tailoredTextFinal2.length() - unFoldText.length();
					int end = tailoredTextFinal2.length();
					spannableString.setSpan(tailSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					setTextInternal(spannableString);
					setMovementMethod(LinkMovementMethod.getInstance());//目的是为了可以在TextView上面点击
				});
			});
		}else {
			int start = tailoredTextFinal.length() - unFoldText.length();
			int end = tailoredTextFinal.length();
			SpannableString spannableString = new SpannableString(tailoredTextFinal);
			spannableString.setSpan(tailSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setTextInternal(spannableString);
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	private void showPlainText(String text) {
		if(icon != null && icon.width > 0 && !TextUtils.isEmpty(icon.url)){
			setTag(icon.url);
			ImageLoadManager.loadDrawable(getContext(), icon.url, drawable -> {
				if (getTag() == null || !getTag().equals(icon.url)) return;
				post(() -> {
					drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(getResource("px_" + icon.width)), getContext().getResources().getDimensionPixelSize(getResource("px_" + icon.height)));

					CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
					if (!text.equals(fullText)) return;
					final String tailoredTextFinal2 = "  " + text;
					SpannableString spannableString = new SpannableString(tailoredTextFinal2);
					spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					setTextInternal(spannableString);
					setMovementMethod(LinkMovementMethod.getInstance());//目的是为了可以在TextView上面点击
				});
			});
		} else {
			setTextInternal(new SpannableString(text));
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private void showUnFoldedText(String fullText) {
		// The fold label is appended after the full text, and the tail span covers exactly its
		// foldText.length() characters.
		final String foldedText = fullText + foldText;
		if(icon != null && icon.width > 0 && !TextUtils.isEmpty(icon.url)){
			setTag(icon.url);
			ImageLoadManager.loadDrawable(getContext(), icon.url, drawable -> {
				if (getTag() == null || !getTag().equals(icon.url)) return;
				post(() -> {
					drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(getResource("px_" + icon.width)), getContext().getResources().getDimensionPixelSize(getResource("px_" + icon.height)));

					CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
					if (!fullText.equals(FolderTextView.this.fullText)) return;
					final String tailoredTextFinal2 = "  " + foldedText;
					SpannableString spannableString = new SpannableString(tailoredTextFinal2);
					spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					int start = tailoredTextFinal2.length() - foldText.length();
					int end = tailoredTextFinal2.length();
					spannableString.setSpan(tailSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					setTextInternal(spannableString);
					setMovementMethod(LinkMovementMethod.getInstance());//目的是为了可以在TextView上面点击
				});
			});
		} else {
			int start =foldedText.length() - foldText.length();
			int end = foldedText.length();
			SpannableString spannableString = new SpannableString(foldedText);
			spannableString.setSpan(tailSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setTextInternal(spannableString);
			setMovementMethod(LinkMovementMethod.getInstance());//目的是为了可以在TextView上面点击
		}
	}

	private ClickableSpan tailSpan = new ClickableSpan() {

		@Override
		public void onClick(View view) {
			if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
				return;
			}
			NBSActionInstrumentation.onClickEventEnter(view);
			LocalLog.log(view, "com/cyrotec/app/plugin/common/view/FolderTextView$1");
			// With a listener set, the click is only reported and the state stays as it is;
			// otherwise isFold flips and drawn is cleared so the next onDraw rebuilds the text.
			if (clickListener != null) {
				clickListener.clickOpen();
			} else{
				isFold = !isFold;
				drawn = false;
				invalidate();
			}
			NBSActionInstrumentation.onClickEventExit();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Only the color is set; because super is not called, ClickableSpan's default link
			// styling is not applied.
			ds.setColor(tailColor);
		}
	};

	/**
	 *
	 * @param text
	 * @param foldLinePosition
	 * @return 0：文本折叠合适，1：折叠过少，-1：折叠过多
	 */
	private int compareFoldPosition(String text, int foldLinePosition){
		// Lays out the prefix of length foldLinePosition plus the ellipsis and unfold label. The
		// result is 0 only when that takes exactly foldLine lines and one more character would
		// start a new line, meaning the cut fills the last line. More lines gives 1 (cut further
		// left); fewer lines, or room left on the last line, gives -1 (cut further right). Example
		// with foldLine 3: the candidate takes 3 lines and the candidate plus "A" takes 4, so the
		// result is 0.
		String btt = text.substring(0, foldLinePosition) + ELLIPSIS + unFoldText;
		int foldNumber = buildLayout(btt).getLineCount();
		int foldNumber1 = buildLayout(btt + "A").getLineCount();
		if (foldNumber == getFoldLine() && foldNumber1 == getFoldLine() + 1) {//刚刚好
			/*
			* 如果不添加这个判断会出现一个问题，即：
			* 如果唯一的折叠位置，刚刚好占据一整行，则该方法始终会出现错误
			* 判断这一点的标准就是比较原始文本加上一个字符比较与原始文本会占据正好多一整行
			* */
			return 0;
		} else if (foldNumber > getFoldLine()) {
			return 1;
		} else if (foldNumber < getFoldLine()) {
			return -1;
		}
		return -1;
	}

	//创建指定宽度的StaticLayout
	private Layout buildLayout(String text) {
		SpannableString sb = null;

		// With an icon, a leading space carrying a transparent drawable of the icon's size makes
		// the measured line breaks leave room for the icon.
		if(icon != null && icon.width > 0){
			sb = new SpannableString(" " + text);
			int width = getContext().getResources().getDimensionPixelSize(getResource("px_" + icon.width));
			int height = getContext().getResources().getDimensionPixelSize(getResource("px_" + icon.height));
			Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
			drawable.setBounds(0, 0, width, height);
			CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_4));
			sb.setSpan(imageSpan,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else {
			sb = new SpannableString(text);
		}

		// The width comes from getWidth(), so results hold only after layout; updateText runs from
		// onDraw, which comes after layout.
		return new StaticLayout(sb, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
	}

	//创建指定宽度的StaticLayout
	private Layout buildTextLayout(CharSequence cs) {
		return new StaticLayout(cs, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
	}

	private void updateText() {
		if (buildLayout(fullText).getLineCount() <= getFoldLine()) {
			showPlainText(fullText);
			return;
		}

		SpannableString sb = new SpannableString(fullText);

		if (isFold) {
			if (canFoldAgain) {
				showUnFoldedText(fullText);
			} else {
				setTextInternal(sb);
				setMovementMethod(LinkMovementMethod.getInstance());//目的是为了可以在TextView上面点击
			}
		} else {
			showFoldedText(fullText);
		}
	}

	/**
	 * 通过二分法找到在指定行数处进行裁剪的的文本
	 *
	 * @param text
	 * @return
	 */
	private String tailorTextByBinarySearch(final String text) {
		// Searches cut positions from 0 to length - 1. For 101 characters it tries 50 first, and a
		// -1 result moves the range to 51..100 and tries 75. If the range closes without an exact
		// fit, the fallback is used.
		int start = 0;
		int end = text.length() - 1;
		int mid = (end + start) / 2;
		int foldNumberCMP = compareFoldPosition(text, mid);
		while (foldNumberCMP != 0) {
			if (end <= start) {
				break;
			}
			Log.d(LOG_TAG, "使用二分法: tailorText() " + tailorCount++);
			if (foldNumberCMP > 0) {
				end = mid - 1;
				mid = (start + end) / 2;
			} else if (foldNumberCMP < 0) {
				start = mid + 1;
				mid = (start + end) / 2;
			}
			foldNumberCMP = compareFoldPosition(text, mid);
		}
		Log.d(LOG_TAG, "mid is: " + mid);
		/*未找到合适的折叠位置时，退化使用备用方式计算折叠位置*/
		return (foldNumberCMP == 0) ? text.substring(0, mid) + ELLIPSIS + unFoldText : tailorTextFallback(text);
	}

	private String tailorTextFallback(final String text) {
		Log.d(LOG_TAG, "使用备用方法: tailorTextBackUp() " + backupTailorCount++);
		String tailorText = text + ELLIPSIS + unFoldText;
		Layout layout = buildLayout(tailorText);

		//只有该条件满足表示文本超过了折叠行数，才需要裁剪
		if (layout.getLineCount() > getFoldLine()) {
			// ll is the offset where line foldLine ends once the labels are appended, clamped to
			// the text length. The search then restarts on text up to ll - 1, which is always
			// shorter, so the mutual recursion ends.
			int ll = layout.getLineEnd(getFoldLine() - 1);
			if (text.length() < ll) {//防止超出范围
				ll = text.length();
			}
			//判断折叠前的文本是否存在，即ll是否有效
			if (ll > 1) {
				//截取之前的文本，减一是为了给后面的"..."留出位置
				return tailorTextByBinarySearch(text.substring(0, ll - 1));
			} else {
				return ELLIPSIS + unFoldText;
			}
		}

		// When the text fits even with the labels appended, the whole text is kept with them.
		return tailorText;
	}

	/**
	 * Finds a dimension id by field name on R.dimen through reflection, for example "px_" plus the
	 * icon width. For a static field the argument to getInt is ignored, and 0 is returned when no
	 * such field exists.
	 */
	public int getResource(String resourcesName) {
		try {
			Class c = R.dimen.class;
			Field field = c.getField(resourcesName);
			return field.getInt(resourcesName);

		} catch (NoSuchFieldException e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/FolderTextView");
			return 0;
		} catch (IllegalAccessException e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/FolderTextView");
			return 0;
		}
	}

	public int getFoldLine() {
		return foldLine;
	}

	public String getFoldText() {
		return foldText;
	}

	public String getFullText() {
		return fullText;
	}

	public int getTailColor() {
		return tailColor;
	}

	public String getUnFoldText() {
		return unFoldText;
	}

	@Override
	public void invalidate() {
		super.invalidate();

	}

	public boolean isCanFoldAgain() {
		return canFoldAgain;
	}

	public boolean isDisplayMore() {
		// True when fullText at the current width needs more than foldLine lines, that is, when a
		// label will be shown.
		Layout layout = buildLayout(fullText);
		return layout.getLineCount() > getFoldLine();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(LOG_TAG, "onDraw() " + drawCount++ + ", getMeasuredHeight() " + getMeasuredHeight());
		// The rendered text set by updateText causes another draw, and drawn makes that draw skip
		// the rebuild.
		if (!drawn) {
			updateText();
		}

		super.onDraw(canvas);
		drawn = true;
		settingText = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The TextView may hold more than foldLine lines; the height is set to a layout of only
		// its first foldLine lines, plus padding.
		if (!isFold) {//未折叠状态，重新测量控件的高度，以匹配指定行数
			Layout layout = getLayout();
			int lineCount = getFoldLine();
			if (lineCount < layout.getLineCount()) {
				int lineEndIndex = layout.getLineEnd(lineCount - 1);
				if (lineEndIndex > 0) {
					CharSequence strWhichHasExactlyFoldLine = getText().subSequence(0, lineEndIndex);
					Log.d(LOG_TAG, "strWhichHasExactlyFoldLine-->" + strWhichHasExactlyFoldLine);
					Layout layout2 = buildTextLayout(strWhichHasExactlyFoldLine);
					setMeasuredDimension(getMeasuredWidth(), layout2.getHeight() + getPaddingTop() + getPaddingBottom());
				}
			}
		}
	}

	public void setCanFoldAgain(boolean canFoldAgain) {
		this.canFoldAgain = canFoldAgain;
		drawn = false;
		invalidate();
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setFoldLine(int foldLine) {
		this.foldLine = foldLine;
		drawn = false;
		invalidate();
	}

	public void setFoldText(String foldText) {
		this.foldText = foldText;
		drawn = false;
		invalidate();
	}

	public void setIcon(ImageUrlEntity icon) {
		// null is ignored, so any earlier icon stays in place.
		if(icon != null){
			this.icon = icon;
		}
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	/**
	 * No rebuild is needed, because the tail span reads tailColor each time it draws.
	 */
	public void setTailColor(int tailColor) {
		this.tailColor = tailColor;
		invalidate();
	}

	@Override
	public void setText(CharSequence sequence, BufferType type) {
		// Caller text replaces fullText and forces a rebuild; an internal write does not, unless
		// fullText is still empty.
		if (TextUtils.isEmpty(fullText) || !settingText) {
			drawn = false;
			fullText = String.valueOf(sequence);
		}
		super.setText(sequence, type);
	}

	public void setUnFoldText(String unFoldText) {
		this.unFoldText = unFoldText;
		drawn = false;
		invalidate();
	}

	/**
	 * Only stores the state, which is used the next time the text is rebuilt.
	 */
	public void setmIsFold(boolean isFold) {
		this.isFold = isFold;
	}

	public interface ClickListener {
		void clickOpen();
	}
}
