/*
 * Takes each emitted value as a String and passes it to the dialog's hideShareMask. It reaches the
 * dialog only through a weak reference, so this object does not keep the dialog alive.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class BusinessShareDialog$$EventBinder$1 implements Action1{
    public static ChangeQuickRedirect changeQuickRedirect;
final BusinessShareDialog$$EventBinder binder;
final WeakReference dialogRef;

 BusinessShareDialog$$EventBinder$1( BusinessShareDialog$$EventBinder binder,WeakReference dialogRef){
this.binder=binder;
this.dialogRef=dialogRef;
}

 @Override
public void call(Object emitValue){
onCloseDialog((java.lang.String)emitValue);
}
public void onCloseDialog(java.lang.String state){
 // If PatchProxy reports the call as supported, the method returns without reaching the dialog.
 if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 10864, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
// The reference is null once the dialog has been collected, and the value is then dropped.
if(dialogRef.get()!=null){
((BusinessShareDialog)dialogRef.get()).hideShareMask(state);
}
}
}
