/*
 * Subscribes one MerchantBuyManager to three TcoinPayEntity events on the RxEvents bus:
 * "pay_with_tcoin", "pay_with_common_pay" and "auto_pay_with_quickpay". Each event is forwarded on
 * the Android main thread to payWithTcoin, payWithCommon or autoPayWithQuickpay. The manager is
 * reached only through a WeakReference, so an event that arrives after the reference is cleared
 * does nothing. All three subscriptions go into one UnBinder, which is returned so the caller can
 * release them together.
 */
package com.cyrotec.app.mass.pay.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.TcoinPayEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MerchantBuyManager$$EventBinder implements IEventBinder {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public UnBinder binding(Object target) {
		// The cast is unchecked, so a target of any other type throws ClassCastException here,
		// before any subscription is made.
		return bindEvents((MerchantBuyManager) target);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public UnBinder bindEvents(final MerchantBuyManager target) {
		// When PatchProxy reports a redirect for this method, its dispatched UnBinder is returned
		// and none of the subscriptions below are created.
		if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 3340, new Class[]{MerchantBuyManager.class}, UnBinder.class)) {
			return (UnBinder) PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 3340, new Class[]{MerchantBuyManager.class}, UnBinder.class);
		}
		final UnBinder unBinder = new UnBinder();

		// Each handler reads this reference again when an event arrives and skips the call once it
		// has been cleared, so the subscriptions never hold the manager strongly.
		final WeakReference reference=new WeakReference(target);

		// observeOn moves delivery to the main thread whatever thread posted the event, because
		// the manager methods build dialogs and start payments from the UI.
		unBinder.add(RxEvents.getInstance().asObservable(TcoinPayEntity.class, new String[]{"pay_with_tcoin"})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1() {
					@Override
					public void call(Object obj) {
						onPayWithTcoin((TcoinPayEntity) obj);
					}

					// Each anonymous handler has its own PatchProxy check and then calls the
					// matching manager method with the same entity it received.
					public void onPayWithTcoin(TcoinPayEntity tcoinPayEntity) {
						if (PatchProxy.isSupport(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3341, new Class[]{TcoinPayEntity.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3341, new Class[]{TcoinPayEntity.class}, Void.TYPE);
							return;
						}
						// An event that arrives after the manager is gone is dropped; it is not
						// queued or replayed.
						if(reference.get()!=null) {
							((MerchantBuyManager) reference.get()).payWithTcoin(tcoinPayEntity);
						}
					}

				}));

		unBinder.add(RxEvents.getInstance().asObservable(TcoinPayEntity.class, new String[]{"pay_with_common_pay"})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1() {
					@Override
					public void call(Object obj) {
						onPayWithCommon((TcoinPayEntity) obj);
					}

					public void onPayWithCommon(TcoinPayEntity tcoinPayEntity) {
						if (PatchProxy.isSupport(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3342, new Class[]{TcoinPayEntity.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3342, new Class[]{TcoinPayEntity.class}, Void.TYPE);
							return;
						}

						if(reference.get()!=null) {
							((MerchantBuyManager) reference.get()).payWithCommon(tcoinPayEntity);
						}
					}

				}));

		unBinder.add(RxEvents.getInstance().asObservable(TcoinPayEntity.class, new String[]{"auto_pay_with_quickpay"})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1() {
					@Override
					public void call(Object obj) {
						onAutoPayWithQuickpay((TcoinPayEntity) obj);
					}

					public void onAutoPayWithQuickpay(TcoinPayEntity tcoinPayEntity) {
						if (PatchProxy.isSupport(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3343, new Class[]{TcoinPayEntity.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3343, new Class[]{TcoinPayEntity.class}, Void.TYPE);
							return;
						}
						if(reference.get()!=null) {
							((MerchantBuyManager) reference.get()).autoPayWithQuickpay(tcoinPayEntity);
						}
					}

				}));
		return unBinder;
	}
}
