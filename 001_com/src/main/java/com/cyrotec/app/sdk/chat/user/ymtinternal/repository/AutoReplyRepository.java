/*
 * Edits the editable auto-reply list in place: it inserts and removes question rows, renumbers
 * them and keeps the trailing type-7 end row in step with the MAX_QUESTIONS cap. The convert
 * methods wrap AutoReplyDataConvertFactory converters and return null for null or empty input.
 * convertStatusInfo chooses a converter from the server status.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.repository;

import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyInfoBean;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplySaveBean;

import java.util.List;
import java.util.Locale;

public class AutoReplyRepository {

    public static final int MAX_QUESTIONS=5;

    private boolean hasEndItem(List<AutoReplyItem> items){

        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getItemType()==7){
                return true;
            }
        }
        return false;
    }

    /**
     * index is the 0-based count of existing questions, so the title shows index+1.
     */
    private AutoReplyItem createQuestionItem(int index){
        AutoReplyItem item=new AutoReplyItem(6);
        item.setTitle(String.format(Locale.CHINA,"预设问题%d",index+1));
        item.setStatus(1);
        item.setLimit(100);
        item.setContent("请选择问题");
        return item;
    }

    /**
     * Requires a non-empty list whose last element is the end row, because the new row is inserted
     * just before it. Returns true when the cap is reached and the end row is removed. For
     * example, with 4 existing questions the fifth is inserted, 4+1>=5 holds, and the end row is
     * removed.
     */
    public boolean addQuestionItem(List<AutoReplyItem> items){
        int questionCount=0;
        for (AutoReplyItem item : items) {
            if(item.getItemType()==6){
                questionCount++;
            }
        }

        items.add(items.size()-1,createQuestionItem(questionCount));

        if(questionCount+1>=MAX_QUESTIONS){
            items.remove(items.size()-1);
            return true;
        }
        return false;
    }

    /**
     * Removes the row at the given position and then renumbers the remaining type-6 titles 1..n.
     * The end row is re-added at the tail when the list is under the cap and has none.
     */
    public void removeQuestionItem(List<AutoReplyItem> items,int index) {
        items.remove(index);
        int questionCount=0;
        for (int i=0;i<items.size();i++) {
            AutoReplyItem item = items.get(i);
            if(item.getItemType()==6){
                questionCount++;
                item.setTitle(String.format(Locale.CHINA,"预设问题%d",questionCount));
            }
        }
        if(questionCount<MAX_QUESTIONS && !hasEndItem(items)) {
            items.add(new AutoReplyItem(7));
        }
    }

    public List<AutoReplyItem> convertToAuditItems(List<AutoReplyItem> items) {
        if(items==null || items.isEmpty()){
            return null;
        }
        return AutoReplyDataConvertFactory.IdleToAuditConvertFactory.create().convertToAudit(items);
    }

    public List<AutoReplyItem> convertToIdleItems(List<AutoReplyItem> data,int status) {
        if(data==null || data.isEmpty()){
            return null;
        }
        return AutoReplyDataConvertFactory.SuccessToIdleConvertFactory.create().convertToIdle(data,status);
    }

    public List<AutoReplySaveBean> convertToSaveBeans(List<AutoReplyItem> allData) {
        if(allData==null || allData.isEmpty()){
            return null;
        }
        return AutoReplyDataConvertFactory.ItemToSaveConvertFactory.create().convertToSaveBeans(allData);
    }

    /**
     * Status 1 gives editable rows, statuses 2 to 4 give a card list, and a missing status bean or
     * any other status gives null.
     */
    public List<AutoReplyItem> convertStatusInfo(AutoReplyInfoBean autoReplyInfoBean) {
        AutoReplyInfoBean.StatusBean statusBean = autoReplyInfoBean.getStatus();
        if(statusBean!=null) {
            int status = statusBean.getStatus();
            if (status == 1) {
                return AutoReplyDataConvertFactory.IdleDataConvertFactory.create().convert(autoReplyInfoBean, status);
            } else if (status == 2 || status==3 || status==4) {
                return AutoReplyDataConvertFactory.StatusDataConvertFactory.create().convert(autoReplyInfoBean, status);
            }
        }
        return null;
    }

}
