package com.lorritor.module;

import java.io.Serializable;

/**
 * The server's reading of an ID card.
 */
public class IDResponse extends BaseResponse implements Serializable {
    public IDResponse(String text) {
        super(text);
    }

    public String getIdName() {
        return json.optString("id_name");
    }

    public String getIdNo() {
        return json.optString("id_no");
    }
}
