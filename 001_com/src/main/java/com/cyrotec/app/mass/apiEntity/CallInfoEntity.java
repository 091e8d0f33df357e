/*
 * Plain serializable holder for a call prompt: display mode and timing, source, handling type,
 * phone number and message lines.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CallInfoEntity implements Serializable{
    public int display_type;//弹框展示方式
    public int display_time;//弹框时机

    public int source;

    public int handle_type;

    public String phone;//电话

    public ArrayList<String> dialog_msg;//弹出框的文字内容
}
