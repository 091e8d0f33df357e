/*
 * Lists the services the host lends to a plugin. These cover channel, debug and foreground flags,
 * API domain registration, an IAPIManager, persistent event logging, plugin API and string
 * resource loading, and SQLite helpers. They also cover native jump commands, app name and string
 * lookup, client config and phone number management.
 */
package com.cyrotec.app.mass.pluginConnector.interfaces;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrotec.app.entity.LogEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件对宿主提供的接口
 *
 */

public interface IHostSupport {

    String getChannelID();

    boolean isDebug();

    void requestAck2(String from_id, int version);

    boolean isAppOnForeground();

    void addApiConfigDomain(JSONObject domain);

    IAPIManager getAPIManager();

    void logPersistentEvent(LogEntity uploadLog);

    void loadPluginApi(JSONObject pluginConfigJSON, ClassLoader pluginContext);

    Application getHostApp();

    void loadStringResource(Class pluginClass);

    /**
     * Both database helpers are requested by database name together with the schema version the
     * caller wants.
     */
    SQLiteOpenHelper getMessageDBHelper(String db_name_im, int desired_im_current_version);

    SQLiteOpenHelper getDBHelper(String db_name_common, int desired_common_current_version);

    void addApiConfigDomains(JSONArray domains);

    IJumpCommand getNativeJumpCommand();

    String getAppName();

    String getMutableString(Context context, int resourceId);

    /**
     * Varargs overload of the lookup above, with formatObj carrying extra values for the same
     * resource id.
     */
    String getMutableString(Context context, int resourceId, Object... formatObj);

    IClientConfig getClientConfig();

    IPhoneNumberManager getPhoneNumberManager();
}
