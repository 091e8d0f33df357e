/*
 * Casts each emitted value to a WeChat SDK BaseResp and passes it to the dialog's onWechatResp. It
 * reaches the dialog through a weak reference, so this object does not hold the dialog strongly.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class BusinessShareDialog$$EventBinder$2 implements Action1{
    public static ChangeQuickRedirect changeQuickRedirect;
final BusinessShareDialog$$EventBinder binder;
final WeakReference dialogRef;

 BusinessShareDialog$$EventBinder$2( BusinessShareDialog$$EventBinder binder,WeakReference dialogRef){
this.binder=binder;
this.dialogRef=dialogRef;
}

 @Override
public void call(Object emitValue){
onWechatResp((com.tencent.mm.opensdk.modelbase.BaseResp)emitValue);
}
public void onWechatResp(com.tencent.mm.opensdk.modelbase.BaseResp resp){
 // If PatchProxy reports this call as supported, it returns before the response is forwarded.
 if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 10865, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
// If the dialog has already been collected, the response is ignored without any error.
if(dialogRef.get()!=null){
((BusinessShareDialog)dialogRef.get()).onWechatResp(resp);
}
}
}
