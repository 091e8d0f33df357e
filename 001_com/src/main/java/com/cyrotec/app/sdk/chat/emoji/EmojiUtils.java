/*
 * Static helpers for chat emoji: a fixed table of names and drawable ids, turned lazily into one
 * shared Emoji list, plus text operations over it. Editing helpers insert a name at the cursor,
 * locate bracketed names and remove them. Rendering helpers scan text for known names and cover
 * each one with an EmojiAlignImageSpan whose bitmap is decoded, scaled and kept in a shared
 * EmojiCache keyed by name.
 */
package com.cyrotec.app.sdk.chat.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class EmojiUtils {
    /**
     * Drawable resource ids, parallel to emojiNames by index. getEmojis reads emojiNames at every
     * index of this array, so the two arrays must stay the same length.
     */
    public static final int[] imageIds = new int[] {
            2131232211,
            2131232209,
            2131232216,
            2131232203,
            2131232215,
            2131232206,
            2131232204,
            2131232205,
            2131232196,
            2131232202,
            2131232213,
            2131232207,
            2131232197,
            2131232199,
            2131232198,
            2131232208,
            2131232195,
            2131232201,
            2131232214,
            2131232212
    };
    /**
     * Names are the literal text typed into messages, brackets included. Each must match the
     * scanning regex, which allows only CJK ideographs or uppercase A-Z between the brackets.
     */
    public static final String[] emojiNames = new String[]{
            "[哈哈]",
            "[龇牙]",
            "[偷笑]",
            "[大笑]",
            "[感谢]",
            "[得意]",
            "[喜欢]",
            "[OK]",
            "[吃瓜]",
            "[鼓掌]",
            "[冷汗]",
            "[疑问]",
            "[捂脸]",
            "[笑哭]",
            "[流泪]",
            "[难过]",
            "[生气]",
            "[合作愉快]",
            "[纠结]",
            "[惊讶]"


    };

    /**
     * Emoji pixel size; it stays -1 until setEmojiText first reads the dimension resource.
     */
    private static int emojiSize = -1;

    /**
     * Filled once by getEmojis and returned to every caller as the same mutable list.
     */
    private static List<Emoji> emojiList = new ArrayList<>();

    private static EmojiCache cache = new EmojiCache();

    /**
     * 移动光标、输入表情
     */
    public static void insertEmoji(WeakReference<EditText> weakEditText, String emojiName) {
        // Does nothing when the reference, or the EditText it points to, is gone.
        if (weakEditText == null || weakEditText.get() == null) {
            return;
        }
        EditText editText = weakEditText.get();
        int start = weakEditText.get().getSelectionStart();
        int end = weakEditText.get().getSelectionEnd();
        Editable editable = editText.getText();

        // With no selection the name is inserted at the cursor; otherwise it overwrites the
        // selected range.
        if (start == end) {
            editable.insert(start, emojiName);
        } else {
            editable.replace(start, end, emojiName);
        }
    }

    /**
     * 删除动作
     */
    public static String deleteEmojiBeforeCursor(WeakReference<EditText> weakEditText,
                                                 WeakReference<Editable> weakEditable,
                                                 String s, String emojiName) {
        int start = 0;
        if (weakEditText.get() != null) {
            start = weakEditText.get().getSelectionStart();
        }

        List<Position> positions = findEmojiPositions(s);

        if (s.length() > emojiName.length()) {
            // Only when s is exactly one character longer than emojiName does the method look for
            // an emoji that holds the cursor. A cursor at a name's start counts, but a cursor at
            // its end does not.
            if (s.length() - emojiName.length() == 1) {
                for (int i = 0; i < positions.size(); i++) {
                    Position position = positions.get(i);
                    if (start >= position.start && start < position.end) {
                        if (weakEditable.get() != null) {
                            // Replaces the range from the emoji's start up to its last character:
                            // for "[OK]" at 0 to 4, the range 0 to 3 is replaced, leaving the "]".
                            // The first matching emoji then returns the new text.
                            weakEditable.get().replace(position.start, position.end - 1, "");
                        }
                        if (weakEditable.get() != null) {
                            return weakEditable.get().toString();
                        }
                    }
                }
            } else {
                // A length gap larger than one returns the current editable text unchanged.
                if (weakEditable.get() != null) {
                    return weakEditable.get().toString();
                }
            }
        }
        // The result is null when s is not longer than emojiName, when no emoji holds the cursor,
        // or when the editable has been collected.
        return null;
    }

    public static void sendDeleteKey(WeakReference<EditText> mEditText) {
        // Only a key-down event for DEL is dispatched, with no matching key-up.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        if (mEditText != null && mEditText.get() != null) {
            mEditText.get().dispatchKeyEvent(event);
        }
    }

    /**
     * 载入/生成 Emoji 图片
     */
    public static Bitmap loadEmojiBitmap(Resources res, String key, int resId, int width,
                                         int height) {
        Bitmap bitmap = null;
        if (cache != null) {
            bitmap = cache.getBitmap(key);
        }
        // On a miss the resource is decoded, scaled to width by height and stored. Later calls
        // with the same key then return that scaled bitmap, whatever width or height they pass.
        if (bitmap == null) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(res, resId);
            bitmap = scaleBitmap(bitmap, width, height);
            if (cache != null) {
                cache.putBitmap(key, bitmap);
            }
        }

        return bitmap;
    }

    public static List<Emoji> getEmojis() {
        // The list is built only on the first call; later calls return the same list.
        if(emojiList.size()>0) return emojiList;
        for (int i = 0; i < imageIds.length; i++) {
            Emoji emoji = new Emoji();
            emoji.setImageUri(imageIds[i]);
            emoji.setName(emojiNames[i]);
            emojiList.add(emoji);
        }

        return emojiList;
    }

    /**
     * 扫描 Emoji 的位置
     */
    public static List<Position> findEmojiPositions(String text) {
        List<Position> list = new ArrayList<>();
        StringBuilder contentSb = new StringBuilder(text);

        // Matches a bracketed run of CJK ideographs (U+4E00 to U+9FA5) or uppercase letters. For
        // "hi[OK][ok]" only "[OK]" at 2 to 6 matches, and it is recorded only if it equals a known
        // name.
        Pattern pattern = Pattern.compile("\\[([\\u4e00-\\u9fa5A-Z]+)]");
        Matcher matcher = pattern.matcher(text);

        List<Emoji> emojis = getEmojis();
        while (matcher.find()) {
            Iterator<Emoji> iterator = emojis.iterator();
            String str = matcher.group();
            while (iterator.hasNext()) {
                Emoji emoji = iterator.next();
                if (emoji.getName().equals(str)) {
                    Position rang = new Position(matcher.start(), matcher.end());
                    list.add(rang);
                }
            }
        }

        return list;
    }

    public static boolean isLonger(String oldStr, String newStr) {
        // A null or empty newStr gives false before oldStr is read.
        if (TextUtils.isEmpty(newStr)) {
            return false;
        }
        return oldStr.length() > newStr.length();
    }

    /**
     * 缩放 Bitmap 的大小
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the Bitmap
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        // The two factors are independent, so the aspect ratio may change: a 96 by 64 bitmap
        // scaled to 48 by 48 uses factors 0.5 and 0.75.
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
    }

    public static void setEmojiText(Context context, WeakReference<TextView> weakTextView, String text, SpannableStringBuilder spannableStringBuilder) {
        // The size is resolved once and reused for every later call, even one with another
        // context.
        if (emojiSize == -1){
            emojiSize = (int) context.getResources()
                    .getDimension(com.cyrotec.app.mass.weex.R.dimen.px_48);
        }

        // A supplied builder must hold text at the same offsets, because matches found in text are
        // applied at the builder's indices.
        if (spannableStringBuilder == null){
            spannableStringBuilder = new SpannableStringBuilder(text);
        }

        Pattern pattern = Pattern.compile("\\[([\\u4e00-\\u9fa5A-Z]+)\\]");
        Matcher matcher = pattern.matcher(text);
        List<Emoji> emojis = getEmojis();
        while (matcher.find()) {
            Iterator<Emoji> iterator = emojis.iterator();
            String str = matcher.group();
            while (iterator.hasNext()) {
                Emoji emoji = iterator.next();
                if (emoji.getName().equals(str)) {
                    spannableStringBuilder.setSpan(new EmojiAlignImageSpan(
                                    context, EmojiUtils.loadEmojiBitmap(context.getResources(), emoji.getName(), emoji.getImageUri(), emojiSize, emojiSize)),
                            matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Stops at the first emoji with this name, so each match gets exactly one
                    // span.
                    break;

                }
            }
        }
        // Spans are set either way, but the builder is shown only if the TextView is still
        // reachable.
        if (weakTextView != null && weakTextView.get()!= null){
            weakTextView.get().setText(spannableStringBuilder);
        }
    }

    // 描述表情名称位置的类
    static class Position {
        /**
         * Offsets come from Matcher, with start inclusive and end exclusive, and are read directly
         * by the enclosing class.
         */
        private int start;
        private int end;

        public Position(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return "Position{" +
                    "start=" + start +
                    ", end=" + end +
                    '}';
        }
    }
}
