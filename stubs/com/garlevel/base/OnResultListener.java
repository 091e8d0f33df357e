// Stand-in for the LianLian secure-pay SDK as kept in the tree under com.garlevel, whose entry classes no
// registry serves: the result callback of a payment.
package com.garlevel.base;

import org.json.JSONObject;

public interface OnResultListener {
    void onResult(JSONObject result);
}
