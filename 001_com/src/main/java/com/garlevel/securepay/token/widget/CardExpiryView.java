/*
 * Shows a card expiry month and year as text and lets the user change it through a picker dialog
 * that a click opens. The picked year and month come back through ExpiryDateChangeListener into
 * updateText, which moves past dates up to the current month and formats the text with
 * UiStrings.dateFormat. getMonth, getYear and getValidString parse that same text back, so they
 * depend on the month, a '月' marker, the four year digits and one trailing character staying in
 * that layout. The constructor hands focus and text changes to separate listener objects.
 */
package com.garlevel.securepay.token.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.widget.dialog.ExpiryDatePicker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;
import java.util.Locale;

@NBSInstrumented
public class CardExpiryView extends TextView implements
        View.OnClickListener {

    private Context context;
    /**
     * Read once when the view is built and not refreshed anywhere here, so the "current" month and
     * year used for defaults and for moving past dates up are those at construction.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Holds the last picker built by showPicker, so a later click can see whether it is still
     * showing.
     */
    private Dialog pickerDialog;

    public CardExpiryView(Context context) {
        super(context);
        this.context = context;
        initListeners();
    }

    private void initListeners() {
        setOnFocusChangeListener(new ExpiryFocusListener(this));
        addTextChangedListener(new ExpiryTextWatcher(this));
        setOnClickListener(this);
    }

    /**
     * Left-pads single digits: 7 gives "07", while 12 stays "12".
     */
    public String padTwoDigits(int number) {
        return (number < 10 ? "0" : "") + number;
    }

    /**
     * Returns null rather than an empty string when there is no text, and showPicker uses this to
     * fall back to calendar defaults. The parsers below assume a non-null result.
     */
    public String getDigits() {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return null;
        }
        return text.toString().replace(" ", "");
    }

    public int getMonth() {
        String digits = getDigits();
        // The month is the number before the first '月'. Without that character, indexOf returns -1
        // and substring throws.
        return Integer.parseInt(digits.substring(0, digits.indexOf("月")));
    }

    public String getValidString() {
        String digits = getDigits();
        // Takes the two characters that end one before the last, then the first two. For '05月',
        // four year digits and one trailing character (9 characters), this gives the last two year
        // digits followed by "05".
        return digits.substring(digits.length() - 3, digits.length() - 1)
                + digits.substring(0, 2);
    }

    public int getYear() {
        String digits = getDigits();
        // The year is the four characters just before the last one, which are positions 4 to 7 in
        // the 9-character example above.
        return Integer.parseInt(digits.substring(digits.length() - 5,
                digits.length() - 1));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        showPicker();
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Returns early with no context, or when a picker is already showing, so repeated clicks don't
     * stack dialogs. The defaults are parsed from the current text, or are the current month when
     * there is no text.
     */
    public void showPicker(){
        if (context == null) {
            return;
        }
        if(pickerDialog != null && pickerDialog.isShowing()){
            return;
        }
        int defaultYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so adding 1 gives 1 to 12, the same range that the text
        // and padTwoDigits use.
        int defaultMonth = calendar.get(Calendar.MONTH) + 1;
        if (getDigits() != null) {
            defaultYear = getYear();
            defaultMonth = getMonth();
        }
        // The listener sends the picked date back to updateText, and the dialog is stored so that
        // the isShowing check above can find it next time.
        pickerDialog = ExpiryDatePicker.createExpiryDialog(context, defaultYear, defaultMonth,
                new ExpiryDateChangeListener(this));
    }

    public void updateText(int year, int month) {
        String monthString = padTwoDigits(month);
        String yearString = Integer.toString(0 + year);
        String currentMonth = padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        String currentYear = Integer.toString(calendar.get(Calendar.YEAR));
        // Joining a four-digit year and a two-digit month gives a yyyyMM number that orders like
        // the dates themselves. For example, month 12 of year Y is Y*100+12, which is below
        // (Y+1)*100+1.
        String monthCombine = currentYear + currentMonth;
        String date = yearString + monthString;

        // A date before the current month falls back to the current month
        if (Integer.parseInt(date) < Integer.parseInt(monthCombine)) {
            monthString = currentMonth;
            yearString = currentYear;
        }
        // The format receives the month first and the year second, and getMonth and getYear read
        // that order back.
        setText(String.format(Locale.getDefault(), UiStrings.dateFormat,
                monthString, yearString));
    }
}
