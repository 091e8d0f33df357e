/*
 * Filter panel for the national phone book that lets the user toggle four filter types and reports
 * them as a comma-joined code string. Each row click reaches onTypeClick only through two AspectJ
 * advice layers, logClick and then onInteractionEvent, and it flips one code in selectedTypes
 * along with its check icon. Confirm, and clicks on the view itself, call applyFilter. That method
 * turns selectedTypes into selectedValue and calls the optional listener and notifyFilter. Clear
 * only resets the selections and icons. setCurrent restores a saved code string into the same list
 * and icons.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.phone_book.PhoneBookApp;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.Panel;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NationalPhoneBookFilterOthersView extends PanelFilterView<String> implements View.OnClickListener {

    /**
     * 距离
     */
    public static final String TYPE_DISTANCE = "1";
    /**
     * 实名认证
     */
    public static final String TYPE_VERIFIED = "2";
    /**
     * 企业认证
     */
    public static final String TYPE_SIGNED = "5";

    /**
     * 是否实地认证
     */
    public static final String TYPE_VERIFIED_LOCAL = "4";
    /**
     * Describes this class's onClick execution; it is set once in the static block and shared by
     * every instance when each click builds its JoinPoint.
     */
    private static JoinPoint.StaticPart staticPart;
    /**
     * 已选择的值
     */
    private String selectedValue = "0";
    /**
     * Selected codes in click order, which fixes their order in selectedValue and in the
     * description; setCurrent may also put codes here that no row matches, such as "0".
     */
    private List<String> selectedTypes = new ArrayList<>();
    private TextView distanceText, verifiedText, signedText, verifiedLocalText;
    private ImageView distanceIcon, verifiedIcon, signedIcon, verifiedLocalIcon;
    /**
     * Optional: it is null after the one-argument constructor, and then applyFilter skips the
     * callback.
     */
    private IOnFilterOthersSelected listener;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NationalPhoneBookFilterOthersView.java", NationalPhoneBookFilterOthersView.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.view.NationalPhoneBookFilterOthersView", "android.view.View", "v", "", "void"), 122);
    }

    public NationalPhoneBookFilterOthersView(Context context) {
        super(context);
        initView();
    }

    public NationalPhoneBookFilterOthersView(Context context, IOnFilterOthersSelected listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    private void initView() {
        // Inflates the layout into this view, so the findViewById calls below search its children;
        // every row and icon id must exist there, as a null result would fail at
        // setOnClickListener or later at setImageResource.
        PhoneBookApp.getInstance().getLayouInflater().inflate(R.layout.view_national_phone_book_filters, this);
        LinearLayout distance = (LinearLayout) findViewById(R.id.ll_national_phone_book_filter_distance);
        LinearLayout real_name = (LinearLayout) findViewById(R.id.ll_national_phone_book_filter_verified);
        LinearLayout company_valid = (LinearLayout) findViewById(R.id.ll_national_phone_book_filter_signed);
        LinearLayout local_valid = (LinearLayout) findViewById(R.id.ll_national_phone_book_filter_verified_local);
        // All four rows share this view as their listener, and onTypeClick tells them apart by
        // view id.
        distance.setOnClickListener(this);
        real_name.setOnClickListener(this);
        company_valid.setOnClickListener(this);
        local_valid.setOnClickListener(this);
        distanceText = (TextView) findViewById(R.id.tv_national_phone_book_filter_distance);
        verifiedText = (TextView) findViewById(R.id.tv_national_phone_book_filter_verified);
        signedText = (TextView) findViewById(R.id.tv_national_phone_book_filter_signed);
        verifiedLocalText = (TextView) findViewById(R.id.tv_national_phone_book_filter_verified_local);
        distanceIcon = (ImageView) findViewById(R.id.iv_national_phone_book_filter_distance);
        verifiedIcon = (ImageView) findViewById(R.id.iv_national_phone_book_filter_verified);
        signedIcon = (ImageView) findViewById(R.id.iv_national_phone_book_filter_signed);
        verifiedLocalIcon = (ImageView) findViewById(R.id.iv_national_phone_book_filter_verified_local);
        // Clear only resets the selections, while confirm applies them.
        findViewById(R.id.tv_national_phone_book_filter_clear).setOnClickListener(new NationalPhoneBookFilterOthersView$1(this));
        findViewById(R.id.tv_national_phone_book_filter_confirm).setOnClickListener(new NationalPhoneBookFilterOthersView$2(this));

        /**
         * 点击视图其余区域时也应用筛选
         */
        setOnClickListener(new NationalPhoneBookFilterOthersView$3(this));
    }

    /**
     * 应用该类型
     */
    final void applyFilter() {
        // Drops one "0" that setCurrent("0") may have added, so it never joins other codes or
        // turns the description into the default.
        selectedTypes.remove("0");
        // For example, ["2","1"] is joined with "," by StringUtil, and an empty list gives "0".
        if (selectedTypes.size() > 0) {
            selectedValue = StringUtil.StringlistToString(selectedTypes, ",");
        } else {
            selectedValue = "0";
        }
        if (listener != null) {
            listener.onFilterOthersSelected(selectedValue);
        }
        // Runs whether or not a listener is set, passing the readable labels and the code string
        // to PanelFilterView.
        notifyFilter(describeFilters(selectedTypes), selectedValue);
    }

    /**
     * 恢复为默认选择
     */
    final void clearFilter() {
        // Leaves selectedValue and the listener untouched; the cleared state takes effect only
        // when applyFilter runs next.
        selectedTypes.clear();
        showUnchecked(signedIcon);
        showUnchecked(distanceIcon);
        showUnchecked(verifiedIcon);
        showUnchecked(verifiedLocalIcon);
    }

    protected Panel getPanelView() {
        return null;
    }

    /**
     * 筛选项点击的实际处理，由切面闭包调用
     */
    static final void onTypeClick(NationalPhoneBookFilterOthersView view, View v, JoinPoint joinPoint) {
        // Reached only through AjcClosure1 once both advice layers run; an id outside the four
        // rows falls through the switch and changes nothing.
        int id = v.getId();
        switch (id) {
            case R.id.ll_national_phone_book_filter_distance:
                // The tracking event fires on every click, both when the type is added and when it
                // is removed.
                StatServiceUtil.trackEventV5("national_phone_book", "filter_type_others", "distance_closest", "", "");

                // Checking contains before add or remove keeps each code at most once, and a
                // second click undoes the first; for example, clicking distance, verified,
                // distance leaves ["2"].
                if (view.selectedTypes.contains(TYPE_DISTANCE)) {
                    view.selectedTypes.remove(TYPE_DISTANCE);
                    view.showUnchecked(view.distanceIcon);
                } else {
                    view.selectedTypes.add(TYPE_DISTANCE);
                    view.showChecked(view.distanceIcon);
                }
                break;
            case R.id.ll_national_phone_book_filter_verified:
                StatServiceUtil.trackEventV5("national_phone_book", "filter_type_others", "real_name_verified_only", "", "");

                if (view.selectedTypes.contains(TYPE_VERIFIED)) {
                    view.selectedTypes.remove(TYPE_VERIFIED);
                    view.showUnchecked(view.verifiedIcon);
                } else {
                    view.selectedTypes.add(TYPE_VERIFIED);
                    view.showChecked(view.verifiedIcon);
                }
                break;
            case R.id.ll_national_phone_book_filter_signed:
                StatServiceUtil.trackEventV5("national_phone_book", "filter_type_others", "signed_verified_only", "", "");

                if (view.selectedTypes.contains(TYPE_SIGNED)) {
                    view.selectedTypes.remove(TYPE_SIGNED);
                    view.showUnchecked(view.signedIcon);
                } else {
                    view.selectedTypes.add(TYPE_SIGNED);
                    view.showChecked(view.signedIcon);
                }
                break;
            case R.id.ll_national_phone_book_filter_verified_local:
                StatServiceUtil.trackEventV5("national_phone_book", "filter_type_others", "signed_verified_only_local", "", "");

                if (view.selectedTypes.contains(TYPE_VERIFIED_LOCAL)) {
                    view.selectedTypes.remove(TYPE_VERIFIED_LOCAL);
                    view.showUnchecked(view.verifiedLocalIcon);
                } else {
                    view.selectedTypes.add(TYPE_VERIFIED_LOCAL);
                    view.showChecked(view.verifiedLocalIcon);
                }
                break;
        }
    }

    static final void reportInteraction(NationalPhoneBookFilterOthersView view, View v, JoinPoint joinPoint) {
        // Second advice layer: when its closure runs, onTypeClick handles the click.
        EventHandler.aspectOf().onInteractionEvent(new NationalPhoneBookFilterOthersView$AjcClosure1(new Object[]{view, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // This object is both the executing object and the target, and v is the single
            // argument, matching the signature held in staticPart.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            EventHandler.aspectOf().logClick(new NationalPhoneBookFilterOthersView$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything from the advice or closures unchanged, checked exceptions
            // included; rethrow never returns, so this throw only ends the method for Java's flow
            // rules.
            throw rethrow(throwable);
        }
    }

    private void showChecked(ImageView icon) {
        icon.setImageResource(R.drawable.filter_checked_small);
    }

    private void showUnchecked(ImageView icon) {
        icon.setImageResource(R.drawable.filter_unchecked_small);
    }

    @Override
    public void setCurrent(String current) {
        // Null or empty input keeps the current selections and icons as they are.
        if (!TextUtils.isEmpty(current)) {
            String[] types = current.split(",");
            // split drops trailing empty strings, so an input of "," yields no parts and is
            // ignored here.
            if (types.length > 0) {
                // Copied into an ArrayList because Arrays.asList is fixed-size, and onTypeClick
                // and applyFilter later add to or remove from this list.
                selectedTypes = new ArrayList<>(Arrays.asList(types));
                // Each icon is set both ways, so rows not named in current become unchecked again.
                if (selectedTypes.contains(TYPE_DISTANCE)) showChecked(distanceIcon); else showUnchecked(distanceIcon);
                if (selectedTypes.contains(TYPE_VERIFIED)) showChecked(verifiedIcon); else showUnchecked(verifiedIcon);
                if (selectedTypes.contains(TYPE_SIGNED)) showChecked(signedIcon); else showUnchecked(signedIcon);
                if (selectedTypes.contains(TYPE_VERIFIED_LOCAL)) showChecked(verifiedLocalIcon); else showUnchecked(verifiedLocalIcon);
            }
        }
    }

    private String describeFilters(List<String> selectedTypes) {
        // A null or empty list yields the default label "不限".
        if (selectedTypes == null || selectedTypes.size() == 0) {
            return "不限";
        }
        StringBuilder builder = new StringBuilder();
        // Example: ["1","5"] builds "距离最近,企业认证," and the trailing comma is cut at the end.
        for (String cargoType : selectedTypes) {
            switch (cargoType) {
                case TYPE_DISTANCE:
                    builder.append("距离最近").append(",");
                    break;
                case TYPE_VERIFIED:
                    builder.append("实名认证").append(",");
                    break;
                case TYPE_VERIFIED_LOCAL:
                    builder.append("实地认证").append(",");
                    break;
                case TYPE_SIGNED:
                    builder.append("企业认证").append(",");
                    break;
                default:
                    // Any code without a label, for example "0" or "3", makes the whole result
                    // "不限" and drops the labels already built.
                    return "不限";
            }
        }
        // The builder holds at least one label and comma here, since an empty list returned early
        // and the default case returns.
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * 不经检查地重新抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so checked throwables pass through
        // with no throws clause.
        throw (T) thrown;
    }

    /**
     * 返回选择的类别，并进行相应的筛选
     */
    public interface IOnFilterOthersSelected {
        /**
         * Receives selectedValue: "0" for no filter, otherwise the comma-joined codes.
         */
        void onFilterOthersSelected(String cargoTypes);
    }
}
