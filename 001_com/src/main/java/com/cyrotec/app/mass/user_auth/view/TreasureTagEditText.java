/*
 * An EditText that tracks a list of RObject entries, each inserted into the text as its own text
 * wrapped on both sides by its rule string and followed by a space. After every edit,
 * afterTextChanged calls highlightObjects to color the first occurrence of each entry's text.
 * onSelectionChanged moves a cursor that lands inside an entry to the entry's end. A first delete
 * press next to an entry selects the whole entry and highlights its background; a second delete on
 * that selection drops the entry from the list and lets the default deletion run. getObjects
 * removes the rule from each entry's text again.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.user_auth.viewEntity.RObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreasureTagEditText extends EditText {
    /**
     * When the PatchProxy call at the start of a method reports isSupported, that method returns
     * at once, using the proxy's result where the method returns a value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final
    int defaultTextColor = Color.parseColor("#FF8C00");
    private static final
    int defaultHighlightColor = Color.parseColor("#FFDEAD");

    private
    int highlightColor = defaultHighlightColor;
    private
    int textColor = defaultTextColor;
    /**
     * Entries currently placed in the text. While an entry is in this list its object text holds
     * the wrapped form (rule + word + rule). highlightObjects clears the list when the text
     * becomes empty.
     */
    List<RObject> objects;


    public TreasureTagEditText(Context context) {
        this(context, null);
    }

    public TreasureTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        objects = new ArrayList<>();

        // Entries 0 and 1 of the REditText styleable give the background highlight color and the
        // entry text color; missing attributes fall back to the defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.REditText);
        highlightColor = typedArray.getColor(0,
                defaultHighlightColor);
        textColor = typedArray.getColor(1,
                defaultTextColor);
        typedArray.recycle();

        // Listeners are attached only after objects exists, because both of them read it.
        initListeners();
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (PatchProxy.proxy(new Object[]{selStart, selEnd}, this, changeQuickRedirect, false, 11018, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        if (objects == null || objects.size() == 0) {
            return;
        } else {
            for (int i = 0; i < objects.size(); i++) {
                RObject object = objects.get(i);
                String objectText = object.getObjectText();
                // Only the first occurrence of each entry's text is checked. Example: with text "a
                // #tag# b" and entry "#tag#", start is 2 and end is 7, so a cursor at 3 through 7
                // is moved to 7, while a cursor at 2, just before the entry, is left alone.
                int indexStart = this.getText().toString().indexOf(objectText);
                int indexEnd = indexStart + objectText.length();
                if (indexStart != -1 && selStart > indexStart && selStart <= indexEnd) {
                    setSelection(indexEnd);
                }
            }
        }
    }


    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11024, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The whole current text is rehighlighted after every change.
                highlightObjects(e.toString());
            }
        });

        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 11025, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int selection = getSelectionStart();

                        int selectionEnd = getSelectionEnd();

                        // With a range selected, such as the one left by an earlier delete press
                        // below, the entry whose wrapped text equals the selection exactly is
                        // removed from the list. Returning false then lets the EditText delete the
                        // selected characters itself.
                        if (selection != selectionEnd) {
                            String selectedStr = getText().toString().substring(Math.min(selection, selectionEnd), Math.max(selection, selectionEnd));
                            for (int i = 0; i < objects.size(); i++) {
                                RObject object = objects.get(i);
                                if (selectedStr.equals(object.getObjectText())) {
                                    objects.remove(object);
                                    break;
                                }
                            }

                            return false;
                        }

                        Editable editable = getText();
                        // Each search starts after the previous match, so entries are located in
                        // the order they were added.
                        int preStart = 0;
                        for (int i = 0; i < objects.size(); i++) {
                            String objectText = objects.get(i).getObjectText();
                            int start = getText().toString().indexOf(objectText, preStart);
                            int end = start + objectText.length();
                            // A cursor at position 0 is skipped. The cursor counts as inside an
                            // entry anywhere from start to end inclusive. A delete just after an
                            // entry's last character therefore selects the whole entry, paints its
                            // background and consumes the key, and the next delete takes the
                            // branch above.
                            if (start != -1 && selection != 0 &&
                                    selection >= start && selection <= end) {
                                setSelection(start, end);
                                BackgroundColorSpan span = new BackgroundColorSpan(highlightColor);
                                editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                return true;
                            }
                            preStart = start + objectText.length();
                        }
                    }
                }
                // Other keys, key-up events and deletes outside any entry fall through to the
                // default handling.
                return false;
            }
        });
    }

    /**
     * objectName is the whole current text. An empty text clears the entry list because nothing is
     * left to track. Otherwise a ForegroundColorSpan goes on the first occurrence of each entry's
     * text.
     */
    final void highlightObjects(String objectName) {
        if (PatchProxy.proxy(new Object[]{objectName}, this, changeQuickRedirect, false, 11020, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (objects.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(objectName)) {
            objects.clear();
            return;
        }
        Editable editable = getText();
        for (int i = 0; i < objects.size(); i++) {
            String objectText = objects.get(i).getObjectText();
            int start = objectName.indexOf(objectText);
            if (start != -1) {
                int end = start + objectText.length();
                ForegroundColorSpan span = new ForegroundColorSpan(textColor);
                // SPAN_EXCLUSIVE_EXCLUSIVE stops characters typed right at either edge of an entry
                // from taking the entry color.
                editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Wraps the object's text in its rule, so rule "#" and word "tag" give "#tag#". It records the
     * object, then inserts the wrapped text and a trailing space at the cursor. A null object, an
     * empty word or an empty rule is ignored.
     */
    public void setObject(RObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 11021, new Class[]{RObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (object == null) {
            return;
        }

        String rule = object.getObjectRule();
        String hotSearchWord = object.getObjectText();

        if (TextUtils.isEmpty(hotSearchWord) || TextUtils.isEmpty(rule)) {
            return;
        }
        String textResult = rule + hotSearchWord + rule;

        object.setObjectText(textResult);
        objects.add(object);

        int start = getSelectionStart();
        Editable editable = getText();
        // With no cursor (a negative start) the object is still recorded, but nothing is inserted.
        if (start < 0) {
        } else {
            editable.insert(start, textResult);
            // getSelectionStart is read again instead of reusing start, so it takes the cursor
            // position after the first insert.
            editable.insert(getSelectionStart(), " ");
            setSelection(getSelectionStart());
        }

    }

    /**
     * Does what setObject does for each element in list order, inserting each one at the current
     * cursor, but it has no null or empty checks. A null or empty list is ignored.
     */
    public void setObjects(List<RObject> objectList) {
        if (PatchProxy.proxy(new Object[]{objectList}, this, changeQuickRedirect, false, 11022, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (objectList == null || objectList.size() == 0) {
            return;
        }
        Iterator<RObject> iterator = objectList.iterator();

        while (iterator.hasNext()) {
            RObject object = iterator.next();

            String rule = object.getObjectRule();
            String hotSearchWord = object.getObjectText();

            String textResult = rule + hotSearchWord + rule;

            object.setObjectText(textResult);
            objects.add(object);

            int start = getSelectionStart();
            Editable editable = getText();
            if (start < 0) {
            } else {
                editable.insert(start, textResult);
                editable.insert(getSelectionStart(), " ");
                setSelection(getSelectionStart());
            }
        }
    }

    /**
     * Returns the tracked objects with every occurrence of their rule removed from their text, so
     * "#tag#" becomes "tag" again. These are the same instances that objects holds, so their
     * stored text is unwrapped as well.
     */
    public List<RObject> getObjects() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11023, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<RObject> result = new ArrayList<>();

        // When nothing is tracked, an empty list is returned, never null.
        if (objects == null || objects.size() <= 0) {
            return result;
        } else {
            for (int i = 0; i < objects.size(); i++) {
                RObject object = objects.get(i);
                String resultText = object.getObjectText();
                resultText = resultText.replace(object.getObjectRule(), "");
                object.setObjectText(resultText);
                result.add(object);
            }
            return result;
        }
    }

}
