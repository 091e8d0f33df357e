// Stand-in for the Tencent QQ open SDK (not served by any registry): share requests are kept, nothing reaches QQ; results come back as cancel.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
