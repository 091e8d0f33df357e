/*
 * Converts auto-reply data between three list shapes: the server's AutoReplyInfoBean, an editable
 * flat list of AutoReplyItem rows, and a card list in which all questions sit under one type-5
 * item as MoreCardItem children. Editable lists use type 1 for the opening text (limit 150), type
 * 2 for the question header, type 6 for each question (limit 100) and type 7 for a trailing end
 * row. Card lists start with a type-3 or type-8 top item, followed by type 4 and type 5. Questions
 * are numbered from 1 in list order. Every nested converter is created through a static create()
 * that returns a new instance.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.repository;

import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyInfoBean;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplySaveBean;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MoreCardItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoReplyDataConvertFactory {


    public static class ItemToSaveConvertFactory {
        public static ItemToSaveConvertFactory create(){
            return new ItemToSaveConvertFactory();
        }

        /**
         * Only type 1 and type 6 rows produce save beans: type 1 becomes save type 1 with its
         * content, and type 6 becomes save type 2 with the question as content plus the answer.
         * Header and end rows are dropped, so [1,2,6,6,7] yields three beans.
         */
        public List<AutoReplySaveBean> convertToSaveBeans(List<AutoReplyItem> items) {
            List<AutoReplySaveBean> saveBeans=new ArrayList<>();

            for (AutoReplyItem item : items) {
                if(item.getItemType()==1){
                    AutoReplySaveBean bean=new AutoReplySaveBean();
                    bean.setType(1);
                    bean.setContent(item.getContent());
                    saveBeans.add(bean);
                }else if(item.getItemType()==6){
                    AutoReplySaveBean bean=new AutoReplySaveBean();
                    bean.setType(2);
                    bean.setContent(item.getQuestion());
                    bean.setAnswer(item.getAnswer());
                    saveBeans.add(bean);
                }
            }
            return saveBeans;
        }
    }

    public static class SuccessToIdleConvertFactory {

        public static SuccessToIdleConvertFactory create(){
            return new SuccessToIdleConvertFactory();
        }

        /**
         * Turns a card list back into editable rows and skips null entries. Refuse content is
         * copied only when status is 4. Question titles are taken from the existing MoreCardItem
         * titles, not renumbered.
         */
        public List<AutoReplyItem> convertToIdle(List<AutoReplyItem> items, int status) {
            List<AutoReplyItem> result=new ArrayList<>();
            int index=0;
            for (AutoReplyItem item : items) {
                if (item != null) {
                    if (item.getItemType() == 4) {
                        AutoReplyItem autoReplyItem = new AutoReplyItem(1);
                        autoReplyItem.setTitle("开场白");
                        autoReplyItem.setContent(item.getContent());
                        autoReplyItem.setLimit(150);
                        autoReplyItem.setStatus(1);
                        if(status==4){
                            autoReplyItem.setRefuseContent(item.getRefuseContent());
                        }
                        result.add(autoReplyItem);
                    } else if (item.getItemType() == 5 && item.getItems()!=null) {
                        if(!item.getItems().isEmpty()) {
                            AutoReplyItem autoReplyItem = new AutoReplyItem(2);
                            autoReplyItem.setTitle("预设问题及答案");
                            result.add(autoReplyItem);
                        }
                        // index holds the child count of the last type-5 item; it stays 0 when
                        // there is none. An empty child list adds no header.
                        index=item.getItems().size();
                        for (int i = 0; i < index; i++) {
                            MoreCardItem moreCardItem= item.getItems().get(i);
                            AutoReplyItem autoReplyItem = new AutoReplyItem(6);
                            autoReplyItem.setTitle(moreCardItem.getTitle());
                            autoReplyItem.setQuestion(moreCardItem.getQuestion());
                            autoReplyItem.setAnswer(moreCardItem.getAnswer());
                            autoReplyItem.setLimit(100);
                            autoReplyItem.setStatus(1);
                            if(status==4) {
                                autoReplyItem.setRefuseContent(moreCardItem.getRefuseContent());
                            }
                            result.add(autoReplyItem);
                        }
                    }

                }
            }

            // The end row is added only below five questions, the same cap as
            // AutoReplyRepository.MAX_QUESTIONS. For example, five questions produce no type-7
            // row, so no further question can be added.
            if(index<5) {
                result.add(new AutoReplyItem(7));
            }

            return result;
        }
    }

    public static class IdleToAuditConvertFactory {
        public static IdleToAuditConvertFactory create(){
            return new IdleToAuditConvertFactory();
        }

        /**
         * Builds the review-state card list from editable rows whatever their status, with status
         * 2 on every card and a fixed icon id on the top item. Types 2 and 7 are ignored, and
         * questions are renumbered 1..n in order.
         */
        public List<AutoReplyItem> convertToAudit(List<AutoReplyItem> items) {
            List<AutoReplyItem> result=new ArrayList<>();
            AutoReplyItem topItem = new AutoReplyItem(3);

            topItem.setTitle("审核中");
            topItem.setContent("审核以最后保存的内容为准，通过后自动开启");
            topItem.setStatus(2);
            topItem.setStatusIcon(2131232325);

            result.add(topItem);
            int index=0;
            List<MoreCardItem> itemList=new ArrayList<>();
            for (AutoReplyItem item : items) {
                if (item.getItemType() == 1) {
                    AutoReplyItem cardItem = new AutoReplyItem(4);
                    cardItem.setTitle("开场白");
                    cardItem.setContent(item.getContent());
                    cardItem.setStatus(2);
                    cardItem.setRefuseContent(item.getRefuseContent());
                    result.add(cardItem);
                } else if (item.getItemType() == 6) {
                    index++;
                    MoreCardItem cardItem = new MoreCardItem();
                    cardItem.setTitle(String.format(Locale.CHINA,"预设问题%d",index));
                    cardItem.setQuestion(item.getQuestion());
                    cardItem.setAnswer(item.getAnswer());
                    cardItem.setStatus(2);
                    cardItem.setRefuseContent(item.getRefuseContent());
                    itemList.add(cardItem);
                }
            }

            // The group card is added only when at least one question row exists.
            if(!itemList.isEmpty()) {
                AutoReplyItem cardItem = new AutoReplyItem(5);
                cardItem.setTitle("预设问题及答案");
                cardItem.setStatus(2);
                cardItem.setItems(itemList);
                result.add(cardItem);
            }
            return result;
        }
    }

    /**
     * Common shape of the converters that read the server bean for a given status.
     */
    public static abstract class  BaseConvertFactory {
        public abstract List<AutoReplyItem> convert(AutoReplyInfoBean autoReplyInfoBean, int status);
    }


    public static class StatusDataConvertFactory extends BaseConvertFactory{

        public static StatusDataConvertFactory create(){
            return new StatusDataConvertFactory();
        }

        @Override
        public List<AutoReplyItem> convert(AutoReplyInfoBean autoReplyInfoBean, int status) {
            List<AutoReplyItem> result = new ArrayList<>();

            AutoReplyItem topItem = new AutoReplyItem(status==3?8:3);

            topItem.setTitle(autoReplyInfoBean.getStatus().getTitle());
            topItem.setContent(autoReplyInfoBean.getStatus().getSubtitle());
            topItem.setStatus(status);
            if(status==2) {
                topItem.setStatusIcon(2131232325);
            }else if(status==4) {
                topItem.setStatusIcon(2131232328);
            }else if(status==3) {
                topItem.setStatusIcon(2131232329);
                topItem.setStatusSuccessIcon(2131232330);
            }

            result.add(topItem);

            AutoReplyInfoBean.WelcomeBean welcomeBean=autoReplyInfoBean.getWelcome();
            if(welcomeBean!=null){
                AutoReplyItem cardItem=new AutoReplyItem(4);
                cardItem.setTitle("开场白");
                cardItem.setContent(welcomeBean.getWelcome_msg());
                cardItem.setStatus(status);
                cardItem.setRefuseContent(welcomeBean.getReject_reason());
                result.add(cardItem);
            }

            List<AutoReplyInfoBean.QuestionAnswerBean> questionAnswers = autoReplyInfoBean.getQuestion_answer();
            if(questionAnswers!=null && !questionAnswers.isEmpty()){
                AutoReplyItem item = new AutoReplyItem(5);
                List<MoreCardItem> items = new ArrayList<>();
                int count=0;
                for (AutoReplyInfoBean.QuestionAnswerBean questionAnswerBean : questionAnswers) {
                    MoreCardItem cardItem = new MoreCardItem();
                    count++;
                    cardItem.setTitle(String.format(Locale.CHINA,"预设问题%d",count));
                    cardItem.setQuestion(questionAnswerBean.getQuestion());
                    cardItem.setAnswer(questionAnswerBean.getAnswer());
                    cardItem.setStatus(status);
                    cardItem.setRefuseContent(questionAnswerBean.getReject_reason());
                    items.add(cardItem);
                }
                item.setTitle("预设问题及答案");
                item.setStatus(status);
                item.setItems(items);


                result.add(item);
            }
            return result;
        }

    }



    public static class IdleDataConvertFactory extends BaseConvertFactory{

        public static IdleDataConvertFactory create(){
            return new IdleDataConvertFactory();
        }

        @Override
        public List<AutoReplyItem> convert(AutoReplyInfoBean autoReplyInfoBean, int status) {
            List<AutoReplyItem> result = new ArrayList<>();

            AutoReplyInfoBean.WelcomeBean welcomeBean=autoReplyInfoBean.getWelcome();
            if(welcomeBean!=null){
                AutoReplyItem autoReplyItem = new AutoReplyItem(1);
                autoReplyItem.setTitle("开场白");
                autoReplyItem.setContent(welcomeBean.getWelcome_msg());
                autoReplyItem.setLimit(150);
                autoReplyItem.setStatus(status);
                autoReplyItem.setRefuseContent(welcomeBean.getReject_reason());
                result.add(autoReplyItem);
            }

            List<AutoReplyInfoBean.QuestionAnswerBean> questionAnswers = autoReplyInfoBean.getQuestion_answer();
            if(questionAnswers!=null && !questionAnswers.isEmpty()){
                AutoReplyItem autoReplyItem = new AutoReplyItem(2);
                autoReplyItem.setTitle("预设问题及答案");
                result.add(autoReplyItem);
                int count = questionAnswers.size();
                for (int i = 0; i < count; i++) {
                    AutoReplyInfoBean.QuestionAnswerBean questionAnswerBean = questionAnswers.get(i);
                    AutoReplyItem item = new AutoReplyItem(6);
                    item.setTitle(String.format(Locale.CHINA,"预设问题%d",i+1));
                    item.setQuestion(questionAnswerBean.getQuestion());
                    item.setAnswer(questionAnswerBean.getAnswer());
                    item.setLimit(100);
                    item.setStatus(status);
                    item.setRefuseContent(questionAnswerBean.getReject_reason());

                    result.add(item);
                }
            }

            // The end row is appended whatever the number of questions.
            AutoReplyItem item = new AutoReplyItem(7);
            result.add(item);

            return result;
        }


    }


}
