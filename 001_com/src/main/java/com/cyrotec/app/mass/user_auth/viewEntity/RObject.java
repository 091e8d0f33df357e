package com.cyrotec.app.mass.user_auth.viewEntity;

/**
 * A tag placed in TreasureTagEditText: its text as shown in the input, and the marker (rule) that
 * wraps it there, e.g. "#" for a topic.
 */
public class RObject {
    private String objectText;
    private String objectRule = "#";

    public String getObjectText() {
        return objectText;
    }

    public void setObjectText(String objectText) {
        this.objectText = objectText;
    }

    public String getObjectRule() {
        return objectRule;
    }

    public void setObjectRule(String objectRule) {
        this.objectRule = objectRule;
    }
}
