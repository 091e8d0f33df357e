/*
 * Builds a vertical list of product-property filter rows and checks the choices made in them.
 * bindData copies the given list into the static propertyList and calls addSpecRow for each entry.
 * addSpecRow adds a header row plus either a multi-select or a single-choice option view, and
 * stores that option view in itemViews under the entry's list index. fillData, checkAndShowError
 * and checkSelectStatus all walk propertyList by index and call itemViews.get(i), so the two must
 * stay keyed by the same positions. Tapping a header row resets its option view through the
 * MyItemViewApi tag.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.purchase.activity.ProductPropertyV2Activity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性筛选项
 */
public class ProductPropertyView extends LinearLayout implements View.OnClickListener {
    /**
     * Read by each PatchProxy.proxy call below. When an installed patch answers isSupported, the
     * method body is skipped and the patch's result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * These field initialisers run after the LinearLayout super constructor returns, so
     * getResources() already works here and the values are ready before the constructor body
     * builds the two LayoutParams.
     */
    private int marginStart = (int) getResources().getDimension(R.dimen.px_24);
    private int marginTop = (int) getResources().getDimension(R.dimen.px_16);
    private int itemMarginTop = (int) getResources().getDimension(R.dimen.px_24);
    private int dividerHeight = (int) getResources().getDimension(R.dimen.px_1);
    /**
     * Maps a position in propertyList to the option view built for it. Positions whose entry
     * addSpecRow skipped get no entry, so get(i) returns null for them.
     */
    public SparseArray<MyItemViewApi> itemViews = new SparseArray<>();
    /**
     * Static, so every instance of this view reads and replaces the same list. bindData fills it
     * and the other methods index into it.
     */
    public static List<PropertyListEntity> propertyList;//商品属性列表
    private LinearLayout.LayoutParams rowLayoutParams;//参数行params
    private LinearLayout.LayoutParams itemLayoutParams;//具体筛选项params
    /**
     * Reused result of checkAndShowError. It is cleared at the start of each call, so a list
     * returned earlier changes on the next call.
     */
    private List<PropertyItemEntity> selectedItems = new ArrayList<>();

    public ProductPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // Each params object is shared by every row or every option view added, so changing one
        // later moves all of them. Rows get left and top margins, and option views also get a
        // bottom margin of marginTop that separates one property block from the next header.
        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(marginStart, marginTop, 0, 0);
        itemLayoutParams.setMargins(marginStart, itemMarginTop, 0, marginTop);
    }


    public ProductPropertyView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4551, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/view/ProductPropertyView");
        // Only header rows get this listener, and addSpecRow tags each one with its option view.
        // An untagged view has nothing to reset, so the method leaves early.
        if (v.getTag() == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ((MyItemViewApi) (v.getTag())).resetStatus();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 根据属性列表信息添加一条属性行数据
     */
    private void addSpecRow( final int position,final PropertyListEntity item) {
        if (PatchProxy.proxy(new Object[]{new Integer(position),item}, this, changeQuickRedirect, false, 4552, new Class[]{Integer.TYPE,PropertyListEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // An entry that is null, has a negative layout type or has no name produces no row and no
        // itemViews entry. Later lookups by the same index then get null and skip that position.
        if (item == null || item.spec_layout_type < 0 || TextUtils.isEmpty(item.name))
            return;

        // Inflated without a parent, so the row has no LayoutParams until rowLayoutParams is set
        // just below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_product_propsoty_list, null);

        TextView tvItemHint = (TextView) view.findViewById(R.id.tv_spec_hint);
        view.setOnClickListener(this);
        view.setLayoutParams(rowLayoutParams);

        // The header row is added before its option view, so each property shows as a header
        // directly followed by its options.
        addView(view);
        // Layout type 2 builds a ProductPropertyItemView, and any other non-negative type falls to
        // the radio group below. spec_option_type 1 only changes the hint here, but
        // checkAndShowError and checkSelectStatus treat it as needing at least one chosen option.
        if (item.spec_layout_type == 2) {//多选类型
            ((TextView) view.findViewById(R.id.spec_name)).setText(item.name);
            if(item.spec_option_type == 1){
                tvItemHint.setText("\uff08\u53ef\u591a\u9009\uff0f\u5fc5\u586b\uff09");
            }else {//属性项可多选
                tvItemHint.setText("\uff08\u53ef\u591a\u9009\uff09");
            }
            ProductPropertyItemView productPropertyItemView = new ProductPropertyItemView(getContext());
            productPropertyItemView.setLayoutParams(itemLayoutParams);
            productPropertyItemView.bindData(item.options, item.unit);
            addView(productPropertyItemView);
            //属性标签映射
            itemViews.append(position, productPropertyItemView);
            // Tagging the header with its option view lets onClick reset that option view when the
            // header is tapped.
            view.setTag(productPropertyItemView);
        } else {
            ((TextView) view.findViewById(R.id.spec_name)).setText(item.name);
            if(item.spec_option_type == 1){
                //属性项必选
                tvItemHint.setText("\uff08\u5fc5\u9009\uff09");
            }else {
                //属性项非必选
                tvItemHint.setText("");
            }
            ProductPropertyItemRadioGroup productPropertyItemRadioGroup = new ProductPropertyItemRadioGroup(getContext());
            productPropertyItemRadioGroup.setLayoutParams(itemLayoutParams);
            productPropertyItemRadioGroup.bindData(item.options, item.unit);
            addView(productPropertyItemRadioGroup);
            // Keyed by the caller's list index, not by child position, since each property adds
            // two children to this layout.
            itemViews.append(position,productPropertyItemRadioGroup);
            view.setTag(productPropertyItemRadioGroup);
        }
    }

    public void bindData(List<PropertyListEntity> propertyList){
        if(PatchProxy.proxy(new Object[]{propertyList}, this, changeQuickRedirect, false, 4553, new Class[]{List.class}, Void.TYPE).isSupported)
            return;

        // A null or empty list hides the whole view and builds nothing. In that case the static
        // propertyList keeps whatever an earlier call stored.
        if(propertyList != null && propertyList.size() > 0){
            this.propertyList = new ArrayList<>();
            this.propertyList.addAll(propertyList);
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
            return;
        }

        // Loops over the argument, whose order matches the copy, so each index i passed to
        // addSpecRow is also that entry's index in propertyList.
        for (int i = 0; i < propertyList.size(); i++) {
            PropertyListEntity item = propertyList.get(i);
            addSpecRow(i, item);
        }
    }

    /**
     * 根据已有属性项填充对应筛选视图中的已选数据
     */
    public void fillData(List<PropertyItemEntity> propertyItems){
        if(PatchProxy.proxy(new Object[]{propertyItems}, this, changeQuickRedirect, false, 4554, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        MyItemViewApi theItemView;//指定数据项显示view
        // For each saved item, every propertyList entry with the same spec_id gets the saved
        // options through its option view. Items whose spec_id matches nothing, or whose entry has
        // no view, are ignored. Example: saved items for spec_ids 7 and 9, with 7 at index 0 and 9
        // absent, fill only itemViews.get(0).
        if(propertyList != null && propertyList.size() >0 && propertyItems != null && propertyItems.size() > 0) {
            for ( PropertyItemEntity item : propertyItems) {
                long itemSpecId = item.spec_id;
                for( int i = 0;i<propertyList.size();i++){
                    if(propertyList.get(i)!=null && propertyList.get(i).spec_id == itemSpecId){
                        if(this.itemViews.get(i)!=null){
                            theItemView = itemViews.get(i);
                            theItemView.fillData(item.options);
                        }
                    }
                }
            }
        }
    }

    /**
     * Contract between this container and each property's option view. getValus supplies the
     * chosen options for checking and collecting, showError reports a missing required choice,
     * resetStatus runs when the header is tapped, and fillData restores saved options.
     */
    public interface MyItemViewApi{
        /**
         * 获取已选择属性项列表
         */
        public List<PropertyOptionEntityV5> getValus();

        /**
         * 提示选择错误，显示提示信息
         */
        public void showError(String msg);

        /**
         * 重置属性项显示状态
         */
        public void resetStatus();

        /**
         * 填充已选项列表
         */
        public void fillData(List<PropertyOptionEntityV5> datas);
    }

    /**
     * 校验所有属性是否选择完整并组合筛选项
     */
    public List<PropertyItemEntity>  checkAndShowError(){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4555, new Class[]{}, List.class);
        if(result.isSupported) {
            return (List<PropertyItemEntity>) result.result;
        }

        // Returns null both when nothing is bound and when a required property is unanswered, so
        // the caller cannot tell these cases apart from null alone.
        if(propertyList == null || propertyList.size() <= 0)
            return null;
        selectedItems.clear();
        for(int i = 0;i<propertyList.size();i++) {
            if(propertyList.get(i) != null && propertyList.get(i).spec_option_type == 1){//属性项必含一项选择
               // A required property with no option view, because its row was skipped, is not
               // enforced.
               if(itemViews == null || itemViews.get(i) == null)
                   continue;
               // Stops at the first required property without a selection: it shows that
               // property's error and returns null, so later properties are neither checked nor
               // collected. Example: with entries A (required, nothing chosen) and B, A's view
               // shows the error and the result is null.
               if(itemViews.get(i).getValus() == null || itemViews.get(i).getValus().size() <= 0){
                   if(propertyList.get(i) == null)
                       itemViews.get(i).showError("\u6709\u5fc5\u9009\u62e9\u9879\u76ee\u6ca1\u6709\u9009\u62e9");
                   else
                       itemViews.get(i).showError(propertyList.get(i).name + "\u4e3a\u5fc5\u9009\u62e9\u9879\u76ee");
                   return null;
               }
            }

            // Every property with at least one chosen option, required or not, yields one
            // PropertyItemEntity carrying its spec_id, chosen options, name, unit and option type.
            // Example: A required with two options chosen and B optional with none gives a list of
            // one entity, for A.
            if((itemViews.get(i)!=null) && (itemViews.get(i).getValus().size() > 0)){
                PropertyItemEntity request = new PropertyItemEntity(propertyList.get(i).spec_id, itemViews.get(i).getValus());
                request.name = propertyList.get(i).name;
                request.unit = propertyList.get(i).unit;
                request.spec_option_type = propertyList.get(i).spec_option_type;
                selectedItems.add(request);
            }
        }
        return selectedItems;
    }


    /**
     * 检测是否可以点击确认按钮
     */
    public void checkSelectStatus(){
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4556, new Class[]{}, Void.TYPE).isSupported)
            return;

        // With nothing bound there is nothing to enforce, so the confirm control is shown.
        if(propertyList == null || propertyList.size() == 0){
            if(context instanceof ProductPropertyV2Activity){
                ((ProductPropertyV2Activity)context).setConfirmVisible(true);
            }
            return;
        }

        for(int i = 0;i < propertyList.size();i++) {
            if(propertyList.get(i) != null && propertyList.get(i).spec_option_type == 1){//属性项必含一项选择
                // Applies the same required-property rule as checkAndShowError, but only toggles
                // the confirm control. It shows no error and builds no result list.
                if(itemViews == null || itemViews.get(i) == null)
                    continue;
                // The first required property with no selection hides confirm and ends the check.
                if(itemViews.get(i).getValus() == null || itemViews.get(i).getValus().size() <= 0){
                    if(context instanceof ProductPropertyV2Activity){
                        ((ProductPropertyV2Activity)context).setConfirmVisible(false);
                    }
                    return;
                }
            }
            if((itemViews.get(i)!=null) && itemViews.get(i).getValus() != null && itemViews.get(i).getValus().size() > 0){

            }
        }
        // Reached only when each required property that has an option view has a selection. The
        // activity is told only when this view's context is a ProductPropertyV2Activity, and any
        // other context leaves confirm unchanged.
        if(context instanceof ProductPropertyV2Activity){
            ((ProductPropertyV2Activity)context).setConfirmVisible(true);
        }
    }
}
