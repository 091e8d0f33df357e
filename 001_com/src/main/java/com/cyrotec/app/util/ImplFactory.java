package com.cyrotec.app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.manager.BaseImplFactory;

/**
 * A thin static front over BaseImplFactory. Implementations must be registered before getImpl is
 * asked for their base class.
 */
public class ImplFactory {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static boolean initialized = false; // 是否初始化过

	public static void registerImpl(Class baseClass, Class implClass) {
		if (PatchProxy.proxy(new Object[]{baseClass, implClass}, null, changeQuickRedirect, true, 2762,
				new Class[]{Class.class, Class.class}, void.class).isSupported) {
			return;
		}
		BaseImplFactory.register(baseClass, implClass);
	}

	public static <T> T getImpl(Class<T> clazz) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 2763,
				new Class[]{Class.class}, Object.class);
		if (result.isSupported) {
			return (T) result.result;
		}
		// Creation and lookup rules are those of BaseImplFactory.create; the host's front fills the table on its first lookup.
		return com.cyrotec.app.mass.pluginConnector.ImplFactory.getImpl(clazz);
	}

	// The same under the names BaseImplFactory and the callers use.
	public static void register(Class baseClass, Class implClass) {
		registerImpl(baseClass, implClass);
	}

	public static <T> T create(Class<T> clazz) {
		return getImpl(clazz);
	}
}
