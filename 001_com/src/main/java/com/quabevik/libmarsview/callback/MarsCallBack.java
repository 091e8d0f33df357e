package com.quabevik.libmarsview.callback;

/**
 * The host's callback for the page's requests; it implements the sub-interfaces it handles
 * (ILoginCallback, IJumpHomeCallBack, IPayCallBack, IFinishCallback).
 */
public interface MarsCallBack {
}
