/*
 * Holds one system tip shown in a chat dialog: its text, position, type, status, ids and an
 * optional card. Each field is plain state read and written through accessors, except the card.
 * The card is kept as a parsed CardViewEntity, but it goes in and out as JSON text: it is parsed
 * on set and serialized again on get.
 */
package com.cyrotec.app.push.entity;

import com.cyrotec.app.util.JsonHelper;

public class ChatSysTipsEntity {

    private String content;
    private String position;
    /**
     * Kept in parsed form; callers only ever see it as a JSON string through getCard and setCard.
     */
    private CardViewEntity card;
    private long message_id;
    private String type;
    private String dialog_id;
    private String meta;
    private int _id;
    private int status;
    private long action_time;

    public long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Serializes the stored card again on each call, so the text returned may differ in formatting
     * from the string given to setCard.
     */
    public String getCard(){
        return JsonHelper.toJson(card);
    }

    /**
     * Parses the JSON at once into a CardViewEntity, replacing any earlier card.
     */
    public void setCard(String card){
        this.card = JsonHelper.fromJson(card,CardViewEntity.class);
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAction_time() {
        return action_time;
    }
}
