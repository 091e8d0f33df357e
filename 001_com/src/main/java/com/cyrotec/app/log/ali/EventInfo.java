/*
 * Lists the event_info keys that putEventInfo accepts. Each pairs the JSON name written into the
 * section with the value type addPropertyForJsonObject enforces: Number keys reject any other
 * class, and String keys write the value's text.
 */
package com.cyrotec.app.log.ali;

public enum EventInfo implements EventItem {

    EVENTINFO_BUSINESS("business", String.class),

    EVENTINFO_EVENT_ID("event_id", String.class),

    EVENTINFO_BRIEF("brief", String.class),

    EVENTINFO_TYPE("type", String.class),

    /**
     * For Number keys a Long such as 1500 is written as a JSON number, while the text "1500"
     * throws.
     */
    EVENTINFO_DURATION("duration", Number.class),

    EVENTINFO_COST("cost", Number.class),

    EVENTINFO_SOURCE("source", String.class),

    EVENTINFO_SELECT("select", String.class),

    EVENTINFO_KEY("key", String.class),

    EVENTINFO_RELATED_ID("related_id", String.class),

    EVENTINFO_POSITION("position", String.class),

    EVENTINFO_FUNCTION("function", String.class),

    EVENTINFO_SCENE("scene", String.class),

    EVENTINFO_PATH("path", String.class),

    EVENTINFO_TOTAL("total", Number.class),

    EVENTINFO_ITEM1("item1", Number.class),

    EVENTINFO_ITEM2("item2", Number.class),

    EVENTINFO_ITEM3("item3", Number.class),

    EVENTINFO_ITEM4("item4", Number.class),

    EVENTINFO_ITEM5("item5", Number.class),


    EVENTINFO_ERR_CODE("err_code", String.class),

    EVENTINFO_SERVICE("service", String.class),

    EVENTINFO_OWNER("owner", String.class),

    EVENTINFO_LOGID("logid", String.class),

    /**
     * ts is a String key, so a numeric value is written as its text, with 123 becoming "123".
     * Under a STRING_EMPTY strategy the cast to String throws ClassCastException instead.
     */
    EVENTINFO_TS("ts", String.class),

    EVENTINFO_DOMAIN("domain", String.class),

    EVENTINFO_SUBJECT("subject", String.class),

    EVENTINFO_SUBJECT_ID("subject_id", String.class),

    EVENTINFO_CONTENT("content", String.class),

    /**
     * The STAG constants go into the same event_info object as the others. st_id, st_pos and
     * st_related_id are Number keys, even though related_id above is a String key.
     */
    STAG_ST_CHANNEL("st_channel", String.class),

    STAG_ST_CHANNEL_L2("st_channel_l2", String.class),

    STAG_ST_CHANNEL_L3("st_channel_l3", String.class),

    STAG_ST_TYPE("st_type", String.class),

    STAG_ST_ID("st_id", Number.class),

    STAG_ST_POS("st_pos", Number.class),

    STAG_ST_RELATED_ID("st_related_id", Number.class);

    private String name;
    private Class type;

    EventInfo(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class getType() {
        return type;
    }
}
