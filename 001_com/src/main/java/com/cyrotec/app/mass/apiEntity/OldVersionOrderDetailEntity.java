/*
 * Holds one order's detail as plain Serializable fields with getters and setters, plus nested
 * types for history rows and for the two parties. The one computed view, getFormatOrder_history,
 * joins the history rows into item and time lines and styles them with spans for display. String
 * fields start as "" and the image list starts as an empty list. The nested objects and the
 * history list start null until they are set.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.ProductEntity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing members changes it, and previously serialized instances then fail to deserialize.
 */
public class OldVersionOrderDetailEntity implements Serializable {
    private String order_id = "";
    private int order_status;
    private String order_created_time = "";
    private String status_desc = "";
    private ProductEntity product_info;
    private BreedEntity breed_info;
    private List<PicUrl> img_url = new ArrayList<PicUrl>();
    private String price_all = "";
    private String supply_qty_all = "";
    private String specification = "";
    private String origin_loca = "";
    private String supply_id = "";
    private int im_buyer;
    private PurchaseIntentionTraderEntity trader;
    /**
     * Starts null, unlike img_url; getFormatOrder_history treats null and empty alike and returns
     * an empty string for both.
     */
    private List<OrderHistoryEntity> order_history;

    private Supplier supplier;
    private Buyer buyer;

    public int getIm_buyer() {
        return im_buyer;
    }

    public void setIm_buyer(int im_buyer) {
        this.im_buyer = im_buyer;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_created_time() {
        return order_created_time;
    }

    public void setOrder_created_time(String order_created_time) {
        this.order_created_time = order_created_time;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public ProductEntity getProduct_info() {
        return product_info;
    }

    public void setProduct_info(ProductEntity product_info) {
        this.product_info = product_info;
    }

    public BreedEntity getBreed_info() {
        return breed_info;
    }

    public void setBreed_info(BreedEntity breed_info) {
        this.breed_info = breed_info;
    }

    public List<PicUrl> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<PicUrl> img_url) {
        this.img_url = img_url;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getOrigin_loca() {
        return origin_loca;
    }

    public void setOrigin_loca(String origin_loca) {
        this.origin_loca = origin_loca;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public Buyer getBuyer() {
        return buyer;
    }

    public void setBuyer(Buyer buyer) {
        this.buyer = buyer;
    }

    public PurchaseIntentionTraderEntity getTrader() {
        return trader;
    }

    public void setTrader(PurchaseIntentionTraderEntity trader) {
        this.trader = trader;
    }

    public String getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(String supply_id) {
        this.supply_id = supply_id;
    }

    public List<OrderHistoryEntity> getOrder_history() {
        return order_history;
    }

    public void setOrder_history(List<OrderHistoryEntity> order_history) {
        this.order_history = order_history;
    }

    public String getPrice_all() {
        return price_all;
    }

    public void setPrice_all(String price_all) {
        this.price_all = price_all;
    }

    public String getSupply_qty_all() {
        return supply_qty_all;
    }

    public void setSupply_qty_all(String supply_qty_all) {
        this.supply_qty_all = supply_qty_all;
    }

    /**
     * Non-static inner class, so each row keeps a reference to its enclosing order, and
     * serializing a row also writes that order.
     */
    private class OrderHistoryEntity implements Serializable {
        private String item;
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }
    }

    /**
     * Returns "" when there is no history, and otherwise a SpannableString. The first item line
     * gets the size from DisplayUtil.dpToPx(16f) and an orange ARGB color. Every time line gets
     * the size from DisplayUtil.dpToPx(14f) and gray. Item lines after the first get no span.
     */
    public CharSequence getFormatOrder_history() {
        if (order_history == null || order_history.isEmpty()) {
            return "";
        }
        String str = "";
        for (OrderHistoryEntity enity : order_history) {
            // Each row adds exactly two line breaks, one after the item and one after the time. A
            // null item or time is appended as the text "null".
            str += enity.getItem() + "\n" + enity.getTime() + "\n";
        }

        SpannableString dStyle = new SpannableString(str);
        // Only the array length is used, to drive the loop. With n rows whose last time is
        // non-empty it has 2n entries: even indexes are items and odd indexes are times.
        String[] stringArry = str.split("\n");
        int start = 0;
        for (int i = 0; i < stringArry.length; i++) {
            int end;
            if (i == 0) {
                start = str.indexOf("\n");
                dStyle.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(16f)), 0, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dStyle.setSpan(new ForegroundColorSpan(0xFFFF7B11), 0, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The logging calls only print the styled substring through LogUtil and do not
                // affect the returned text.
                LogUtil.s("---橘色---" + str.substring(0, start));
            } else if (i % 2 == 1) {
                // Searching from start + 2 skips the break at start and the time's first
                // character, so end lands on the break after the time. Trace for rows (Paid,
                // 10:00) and (Sent, 11:00), where str is "Paid\n10:00\nSent\n11:00\n": i=0 sets
                // start to 4 and colors [0,4), which is "Paid"; i=1 finds end 10, styles [4,10),
                // which is "\n10:00", and moves start to 15; i=2 does nothing; i=3 finds end 21
                // and styles [15,21).
                end = str.indexOf("\n", start + 2);
                dStyle.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(14f)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                LogUtil.s("------" + str.substring(start, end));

                dStyle.setSpan(new ForegroundColorSpan(0xFF808080), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Skips the break at end and the next item's first character, landing on the break
                // that ends that item. The next odd iteration styles from there, while even
                // iterations leave start untouched.
                start = str.indexOf("\n", end + 2);
            }
        }
        return dStyle;
    }

    /**
     * A party of the order as the detail screen shows it: name, phone, address and credit level.
     */
    public static class Party implements Serializable {
        /**
         * Only getters exist, so no shown method assigns these fields; they stay null or 0 unless
         * filled from outside these methods.
         */
        private String name;
        private String phone;
        private String addr;
        private int credit_level;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddr() {
            return addr;
        }

        public int getCredit_level() {
            return credit_level;
        }
    }

    /**
     * Supplier and Buyer add no members; they only give the supplier and buyer fields distinct
     * declared types over the same Party data.
     */
    public static class Supplier extends Party {
    }

    public static class Buyer extends Party {
    }
}
