/*
 * Card data with a type, a click event id, a title, the supply id as a string and a list of
 * buttons.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.List;

public class OperateButtonCardEntity {
    public String type;
    public String clickEventId;
    public String title;
    public String supplyId;
    public List<OperateButtonEntity> buttonList;
}
