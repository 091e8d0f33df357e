/*
 * Lets server-sent texts stand in for Android string resources at run time. Resource ids are
 * turned into field names by reading the int constants of string classes through reflection, names
 * are matched against the keys of a JSON object, and getString joins the two lookups.
 * saveConfiguredStrings writes the server text raw to a file, which is read back only when
 * registerStringClass or loadStrings runs, while loadFromJson applies a JSON object at once. The
 * constructor registers the app's R.string class.
 */
package com.cyrotec.app.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串管理者. 控制服务端配置的字符串
 *
 */
@NBSInstrumented
public class StringManager {

	private static StringManager instance = null;
	public static ChangeQuickRedirect changeQuickRedirect;

	private StringManager() {
		// Safe although the maps are declared further down, because Java runs field initialisers
		// before the constructor body whatever their position.
		collectFieldIds(R.string.class);
	}

	public static StringManager getInstance() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1041,
				new Class[0], StringManager.class);
		if (result.isSupported) {
			return (StringManager) result.result;
		}
		if (instance == null) {
			instance = new StringManager();
		}
		return instance;
	}
	public void registerStringClass(Class stringClass){
		if (PatchProxy.proxy(new Object[]{stringClass}, this, changeQuickRedirect, false, 1042,
				new Class[]{Class.class}, void.class).isSupported) {
			return;
		}
		loadConfiguredStrings();
		collectFieldIds(stringClass);
	}

	/**
	 * Field name to server text; a later key with non-empty text replaces an earlier one.
	 */
	private Map<String, String> textsByName = new HashMap<String, String>();

	/**
	 * Resource id to field name; a later class declaring the same id replaces the earlier name.
	 */
	private Map<Integer, String> idToName = new HashMap<Integer, String>();

	/**
	 * 如果存在，获得第一个匹配的控制中的字符串的值
	 */
	public String getString(int resId) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 1043,
				new Class[]{int.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String name = idToName.get(resId);
		// Example: a field title holding 42 and JSON {"title":"Hi"} make getString(42) return Hi;
		// an id with no known name, or a name with no text, gives null.
		return !TextUtils.isEmpty(name)?textsByName.get(name):null;
	}

	public void loadFromJson(JSONObject json) {
		if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 1044,
				new Class[]{JSONObject.class}, void.class).isSupported) {
			return;
		}
		putStringsFromJson(json);
	}

	private void loadConfiguredStrings() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1045,
				new Class[0], void.class).isSupported) {
			return;
		}
		String configuredJson = FilePersistenceManager.readFile("configured_string");
		// Nothing is loaded when readFile returns null; malformed JSON is logged and leaves texts
		// already stored in place.
		if (configuredJson != null) {
			try {
				putStringsFromJson(NBSJSONObjectInstrumentation.init(configuredJson));
			} catch (JSONException e) {
				LocalLog.log(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 字符串的定义表
	 */
	public void collectFieldIds(Class cls) {
		if (PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 1046,
				new Class[]{Class.class}, void.class).isSupported) {
			return;
		}
		final Field[] fields = cls.getDeclaredFields();
		if (fields == null || fields.length == 0) {
			return;
		}

		for (final Field field : fields) {
			field.setAccessible(true);
			try {
				final String name = field.getName();
				// For a static field the object argument is ignored, so passing the Class works; a
				// non-static field makes get throw IllegalArgumentException, which is logged
				// before the loop moves on.
				final Integer valueObj = (Integer) field.get(cls);
				if (!TextUtils.isEmpty(name) && valueObj != null) {
					idToName.put(valueObj, name);
				}
			} catch (IllegalArgumentException e) {
				LocalLog.log(e);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				LocalLog.log(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从服务端返回的字符串。（配置到本地）
	 */
	private void putStringsFromJson(JSONObject json) {
		if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 1047,
				new Class[]{JSONObject.class}, void.class).isSupported) {
			return;
		}
		if (json == null) {
			return;
		}
		try {
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				final String key = it.next().toString();
				// Empty texts are skipped, so they cannot clear a text set earlier; a
				// JSONException ends the whole loop but keeps the keys already stored.
				if (!TextUtils.isEmpty(json.getString(key))) {
					textsByName.put(key, json.getString(key));
				}
			}
		} catch (JSONException e) {
			LocalLog.log(e);
			e.printStackTrace();
		}
	}

	public void saveConfiguredStrings(String response) {
		if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1048,
				new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		// The saved text takes effect only at the next registerStringClass or loadStrings call.
		FilePersistenceManager.saveFile(response, "configured_string");
	}

	public void loadStrings(Class stringClass) {
		// Same effect as registerStringClass, including rereading the saved texts.
		registerStringClass(stringClass);
	}
}
