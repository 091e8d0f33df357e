/*
 * Configurable UI strings, each a private String with a getter and setter. toMap exports them
 * together through reflection as a map from field name to value.
 */
package com.cyrotec.app.mass.apiEntity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class StringConfigEntity{
    private String chat_hint;//聊天输入框默认文字
    private String chat_delegate_hint;//替我沟通输入框默认文字
    private String chat_text_hint;//发布文字框默认文字
    private String chat_voice_hint;//按住说话默认文字
    private String search_hint;//搜索输入框默认文字
    private String publish_other_property;//发布供应不在中间
    private String add_other_property;//新增属性不在中间
    private String comment_title;//发布评论标题
    private String comment_ad;//评论info监控
    private String today_comment_title;//今日点评标题
    private String comment_last_viewed;//点评列表最后浏览

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    /**
     * Declared after its accessors but exported by toMap like the other fields.
     */
    private String news_title;//资讯标题

    public String getChat_hint() {
        return chat_hint;
    }

    public void setChat_hint(String chat_hint) {
        this.chat_hint = chat_hint;
    }

    public String getChat_delegate_hint() {
        return chat_delegate_hint;
    }

    public void setChat_delegate_hint(String chat_delegate_hint) {
        this.chat_delegate_hint = chat_delegate_hint;
    }

    public String getChat_text_hint() {
        return chat_text_hint;
    }

    public void setChat_text_hint(String chat_text_hint) {
        this.chat_text_hint = chat_text_hint;
    }

    public String getChat_voice_hint() {
        return chat_voice_hint;
    }

    public void setChat_voice_hint(String chat_voice_hint) {
        this.chat_voice_hint = chat_voice_hint;
    }

    public String getSearch_hint() {
        return search_hint;
    }

    public void setSearch_hint(String search_hint) {
        this.search_hint = search_hint;
    }


    public String getPublish_other_property() {
        return publish_other_property;
    }

    public void setPublish_other_property(String publish_other_property) {
        this.publish_other_property = publish_other_property;
    }

    public String getAdd_other_property() {
        return add_other_property;
    }

    public void setAdd_other_property(String add_other_property) {
        this.add_other_property = add_other_property;
    }

    public String getComment_title() {
        return comment_title;
    }

    public void setComment_title(String comment_title) {
        this.comment_title = comment_title;
    }

    public String getComment_ad() {
        return comment_ad;
    }

    public void setComment_ad(String comment_ad) {
        this.comment_ad = comment_ad;
    }

    public String getToday_comment_title() {
        return today_comment_title;
    }

    public void setToday_comment_title(String today_comment_title) {
        this.today_comment_title = today_comment_title;
    }

    public String getComment_last_viewed() {
        return comment_last_viewed;
    }

    public void setComment_last_viewed(String comment_last_viewed) {
        this.comment_last_viewed = comment_last_viewed;
    }

    public Map<String, String> toMap() {
        // Only fields declared in the runtime class are read; inherited ones are skipped.
        Field[] fields = this.getClass().getDeclaredFields();
        // A class with no fields gives null rather than an empty map.
        if (fields == null || fields.length == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Field f : fields) {
            // Needed because every field is private; without it, get throws
            // IllegalAccessException.
            f.setAccessible(true);
            try {
                // The key is the field name and the value is its current string, so unset fields
                // map to null. The cast holds because every declared field is a String; a
                // non-String field would throw ClassCastException, which neither catch handles.
                // Example: with only chat_hint set, the map has 12 keys, chat_hint with its text
                // and the rest null.
                map.put(f.getName(), (String) f.get(this));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
