/*
 * Keeps the ordered list of function entries shown in the panel. init fills the list with four
 * defaults, priorities 1 to 4. Each add method builds a fixed entry, refuses it when the list
 * already contains an entry with the same priority, then appends it and re-sorts the list by
 * ascending priority. Each remove method deletes the entry that equals a freshly built one, which
 * means matching by priority alone. The panel reads the live list through getEntities.
 */
package com.cyrotec.app.sdk.chat.function;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FunctionUtils {
    /**
     * Empty until init runs, and init swaps in a new list object.
     */
    private List<FunctionEntity> entities = new ArrayList<>();

    public FunctionUtils() {
    }

    private List<FunctionEntity> createDefaultEntities() {
        // Arrays.asList returns a fixed-size list, which is why init copies it into an ArrayList
        // before any add.
        return Arrays.asList(
                new FunctionEntity(1, R.drawable.ic_function_shoot_selector, "拍摄", "Shoot"),
                new FunctionEntity(2, R.drawable.ic_function_photo_selector, "选择相册", "Album"),
                new FunctionEntity(3, R.drawable.ic_function_location_selector, "发送位置", "Location"),
                new FunctionEntity(4, R.drawable.ic_function_choose_selector, "发送供应", "SendGoods")
        );
    }

    public boolean addChooseAssured() {
        FunctionEntity chooseAssured = new FunctionEntity(9, R.drawable.ic_function_choose_insuredpay, "放心付", "SendAssuredPay");
        // Only this entry is flagged new, so the grid shows the new badge on it alone.
        chooseAssured.setNew(true);
        // contains uses priority equality, so any entry with priority 9 blocks this add and the
        // method returns false.
        if (ListUtil.isEmpty(entities) || entities.contains(chooseAssured)) {
            return false;
        }
        entities.add(chooseAssured);
        sortEntities();

        return true;
    }

    public boolean addCreateOrder() {
        FunctionEntity createOrder = new FunctionEntity(5, R.drawable.ic_function_paylist_slector, "发付款单", "SendPaymentOrder");
        if (ListUtil.isEmpty(entities) || entities.contains(createOrder)) {
            return false;
        }
        entities.add(createOrder);
        sortEntities();

        return true;
    }

    /**
     * Applies the same duplicate-priority rule to an entity supplied by the caller.
     */
    public boolean addEntity(FunctionEntity entity) {
        if (ListUtil.isEmpty(entities) || entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        sortEntities();

        return true;
    }

    public boolean addNeedWechatCard() {
        // Shares priority 7 with the WeChat entry, so adding either one fails while the other is
        // present.
        FunctionEntity needWechatCard = new FunctionEntity(7, R.drawable.ic_function_wechat_selector, "要微信号", "NeedWeChat");
        if (ListUtil.isEmpty(entities) || entities.contains(needWechatCard)) {
            return false;
        }
        entities.add(needWechatCard);
        sortEntities();

        return true;
    }

    public boolean addNiushangCard() {
        FunctionEntity niushang = new FunctionEntity(6, R.drawable.ic_function_niushang_selector, "发牛商名片", "SendNiushangCard");
        if (ListUtil.isEmpty(entities) || entities.contains(niushang)) {
            return false;
        }
        entities.add(niushang);
        sortEntities();

        return true;
    }

    public boolean addSMSCard() {
        FunctionEntity SMS = new FunctionEntity(8, R.drawable.ic_function_message_selector, "发短信", "SendSMS");
        if (ListUtil.isEmpty(entities) || entities.contains(SMS)) {
            return false;
        }
        entities.add(SMS);
        sortEntities();

        return true;
    }

    public boolean addWechatCard() {
        // Because of the shared priority, removeWechatCard also deletes a NeedWeChat entry, and
        // the reverse holds too.
        FunctionEntity sendWechat = new FunctionEntity(7, R.drawable.ic_function_wechat_selector, "发微信号", "WeChat");
        if (ListUtil.isEmpty(entities) || entities.contains(sendWechat)) {
            return false;
        }
        entities.add(sendWechat);
        sortEntities();

        return true;
    }

    public List<FunctionEntity> getEntities() {
        return entities;
    }

    public void init() {
        // Replaces the list rather than clearing it, so anything holding the old list keeps its
        // old contents.
        this.entities = new ArrayList<>();
        this.entities.addAll(createDefaultEntities());
    }

    public boolean removeChooseAssured() {
        FunctionEntity chooseAssured = new FunctionEntity(9, R.drawable.ic_function_choose_insuredpay, "放心付", "SendAssuredPay");
        if (ListUtil.isEmpty(entities) || !entities.contains(chooseAssured)) {
            return false;
        }
        // Removes the first entry equal by priority; removal keeps the remaining order, so no
        // re-sort follows.
        entities.remove(chooseAssured);

        return true;
    }

    public boolean removeCreateOrder() {
        FunctionEntity createOrder = new FunctionEntity(5, R.drawable.ic_function_paylist_slector, "发付款单", "SendPaymentOrder");
        if (ListUtil.isEmpty(entities) || !entities.contains(createOrder)) {
            return false;
        }
        entities.remove(createOrder);

        return true;
    }

    public boolean removeNeedWechatCard() {
        FunctionEntity needWechatCard = new FunctionEntity(7, R.drawable.ic_function_wechat_selector, "要微信号", "NeedWeChat");
        if (ListUtil.isEmpty(entities) || !entities.contains(needWechatCard)) {
            return false;
        }
        entities.remove(needWechatCard);

        return true;
    }

    public boolean removeNiushangCard() {
        FunctionEntity niushang = new FunctionEntity(6, R.drawable.ic_function_niushang_selector, "发牛商名片", "SendNiushangCard");
        if (ListUtil.isEmpty(entities) || !entities.contains(niushang)) {
            return false;
        }
        entities.remove(niushang);

        return true;
    }

    public boolean removeSMSCard() {
        FunctionEntity SMS = new FunctionEntity(8, R.drawable.ic_function_message_selector, "发短信", "SendSMS");
        if (ListUtil.isEmpty(entities) || !entities.contains(SMS)) {
            return false;
        }
        entities.remove(SMS);

        return true;
    }

    public boolean removeWechatCard() {
        FunctionEntity sendWechat = new FunctionEntity(7, R.drawable.ic_function_wechat_selector, "发微信号", "WeChat");
        if (ListUtil.isEmpty(entities) || !entities.contains(sendWechat)) {
            return false;
        }
        entities.remove(sendWechat);

        return true;
    }

    /**
     * Ascending by priority: [1,2,3,4,9] plus an appended 5 sorts to [1,2,3,4,5,9]. Subtracting is
     * fine for priorities this small, and returning this allows chained calls.
     */
    public FunctionUtils sortEntities() {
        Collections.sort(entities, new Comparator<FunctionEntity>() {
            @Override
            public int compare(FunctionEntity m1, FunctionEntity m2) {
                return m1.getPriority() - m2.getPriority();
            }
        });

        return this;
    }
}
