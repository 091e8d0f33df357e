/*
 * Plain public holder for call display settings, a phone number and dialog messages.
 */
package com.cyrotec.app.mass.shop.apiEntity;

import java.util.ArrayList;

/**
 * 通话流程信息
 */

public class CallInfoEntity {

    public int display_time;

    public int handle_type;

    public String phone;

    public int source;

    public int display_type;

    public ArrayList<String> dialog_msg;
}
