/*
 * Implements IHostSupport to give plugins their view of the host app. It covers app identity and
 * the debug flag, overridable strings, API registration and fetching, API domain config, database
 * helpers, persistent logging, and acknowledging that messages were read. Most methods delegate to
 * host singletons such as ClientConfigManager, StringManager, APIManager, NativePageJumpManager
 * and PhoneNumberManager. The instance holds the application passed to its constructor, a fixed
 * client-config adapter, a domain config that plugins fill in, and an API adapter created on first
 * request.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.manager.StringManager;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.controllers.MessageHasReadController;
import com.cyrotec.app.mass.database.DBConstants;
import com.cyrotec.app.mass.database.DBHelper;
import com.cyrotec.app.mass.database.PollingMsgDBHelper;
import com.cyrotec.app.mass.database.dao.PollingMsgDao;
import com.cyrotec.app.mass.pluginConnector.HostSupportManager;
import com.cyrotec.app.mass.pluginConnector.interfaces.IAPIManager;
import com.cyrotec.app.mass.pluginConnector.interfaces.IClientConfig;
import com.cyrotec.app.mass.pluginConnector.interfaces.IHostSupport;
import com.cyrotec.app.mass.pluginConnector.interfaces.IJumpCommand;
import com.cyrotec.app.mass.pluginConnector.interfaces.IPhoneNumberManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportPlugin implements IHostSupport {
    private BaseYMTApp mApp;
    private IAPIManager mApiManager;
    /**
     * Adapter that exposes three client-config values. The logistics helper URL comes from
     * getLogisticsHelperUrl2.
     */
    private IClientConfig mClientConfig = new IClientConfig() {
        @Override
        public String getShare_app_icon() {
            return ClientConfigManager.getShare_app_icon();
        }

        @Override
        public String getYMT_TEL() {
            return ClientConfigManager.getYMT_TEL();
        }

        @Override
        public String getLogisticsHelperUrl() {
            return ClientConfigManager.getLogisticsHelperUrl2();
        }

    };

    /**
     * The API domains the plugins hand in (addApiConfigDomain/addApiConfigDomains).
     */
    private final com.cyrotec.app.entity.ConfigEntity mDomainConfig = new com.cyrotec.app.entity.ConfigEntity(new JSONObject(), 0);

    public SupportPlugin(BaseYMTApp app) {
        this.mApp = app;
    }

    @Override
    public Application getHostApp() {
        return this.mApp;
    }

    @Override
    public String getAppName() {
        return mApp.getAppInfo().getAppName();
    }

    @Override
    public boolean isDebug() {
        return mApp.isDebug();
    }

    @Override
    public String getChannelID() {
        return mApp.getAppInfo().getChannelId();
    }

    @Override
    public boolean isAppOnForeground() {
        // Always returns false, whatever the app's actual state.
        return false;
    }

    @Override
    public String getMutableString(Context context, int id) {
        // A single placeholder Object is passed as the format argument. String.format ignores
        // arguments the string does not use, so a string without placeholders comes back
        // unchanged.
        return getMutableString(context, id, new Object());
    }

    @Override
    public String getMutableString(Context context, int id, Object... obj) {
        String resultStr = StringManager.getInstance().getString(id);
        // An override from StringManager takes priority, and any literal backslash-n in it is
        // turned into the platform line separator before formatting, so stored text a\nb prints on
        // two lines. Without an override, Context formats the resource string.
        return TextUtils.isEmpty(resultStr) ? context.getString(id, obj) : String.format(resultStr.replace("\\n", System.getProperty("line.separator")), obj);
    }

    @Override
    public void loadStringResource(Class rStringClass) {
        StringManager.getInstance().loadStrings(rStringClass);
    }


    @Override
    public void loadPluginApi(JSONObject jsonObject, ClassLoader classLoader) {
        APIManager.getInstance().addToApiMap(jsonObject, classLoader);
    }

    @Override
    public void addApiConfigDomain(JSONObject jsonObject) {
        mDomainConfig.addDomain(jsonObject);
    }

    @Override
    public void addApiConfigDomains(JSONArray jsonArr) {
        mDomainConfig.addDomains(jsonArr);
    }

    @Override
    public IJumpCommand getNativeJumpCommand() {
        return NativePageJumpManager.getInstance();
    }

    @Override
    public void requestAck2(String requestId, int status) {
        // The server acknowledgement is sent first. The local update below runs on its own and
        // does not wait for it.
        MessageHasReadController.create(requestId, status).send();
        // 在后台把本地消息标记为已读
        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {
            private String mRequestId;

            // Hands the request id to the anonymous task and returns the task itself, so the call
            // can be chained into execute.
            public AsyncTask<Void, Void, Void> setRequestId(String requestId) {
                mRequestId = requestId;
                return this;
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The update is skipped when the app is missing or the id is empty.
                if (mApp == null || TextUtils.isEmpty(mRequestId)) {
                    return null;
                }

                com.tencent.wcdb.database.SQLiteDatabase sql = new PollingMsgDBHelper(mApp, PollingMsgDao.tableName, PollingMsgDao.dbVersion, PollingMsgDao.createTableSql).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(DBConstants.T_MESSAGE_IS_READ_COL, 1);
                // Sets the read flag to 1 on every row with a matching request id. If no row
                // matches, the table is left unchanged.
                sql.update(DBConstants.T_MESSAGE_NAME, values, DBConstants.T_MESSAGE_REQUESTID_COL + " = ?", new String[]{mRequestId});
                sql.close();
                return null;
            }
        }.setRequestId(requestId), new Void[0]);

    }

    @Override
    public IClientConfig getClientConfig() {
        return mClientConfig;
    }

    @Override
    public IPhoneNumberManager getPhoneNumberManager() {
        return PhoneNumberManager.getInstance();
    }

    @Override
    public SQLiteOpenHelper getDBHelper(String dbName, int version) {
        // Opening and closing a writable database makes SQLiteOpenHelper create or upgrade the
        // database now. The caller then receives a separate, new helper for the same name and
        // version.
        DBHelper dbHelper = new DBHelper(dbName, version);
        dbHelper.getWritableDatabase().close();
        return new DBHelper(dbName, version);
    }

    @Override
    public SQLiteOpenHelper getMessageDBHelper(String dbName, int version) {
        // The plugin's own message database, opened like getDBHelper.
        return getDBHelper(dbName, version);
    }

    @Override
    public void logPersistentEvent(LogEntity logEntity) {
        // The event goes to the logger of BaseYMTApp from the com.cyrotec.app.applicaiton package,
        // not through mApp.
        com.cyrotec.app.applicaiton.BaseYMTApp.getInstance().getLogger().pushLog(logEntity);
    }

    @Override
    public IAPIManager getAPIManager() {
        // The adapter is built once and cached, so every plugin call gets the same instance.
        if (mApiManager == null) {
            mApiManager = new IAPIManager() {

                @Override
                public void fetch(IAPIRequest request, IAPICallback iapiCallback) {
                    API.fetch(request, iapiCallback);
                }

                @Override
                public <T extends IAPIResponse> T fetchOverCache(IAPIRequest iapiRequest, IAPICallback iapiCallback) {
                    // The result is cast unchecked to the caller's T, so a mismatched type fails
                    // with ClassCastException where the caller assigns it.
                    return (T) YMTApp.getApiManager().fetchOverCache(iapiRequest, iapiCallback, "");
                }

                @Override
                public <T extends IAPIResponse> T fetchSynchronized(IAPIRequest iapiRequest) {
                    // Waits for the response and returns only its responseData.
                    return (T) YMTApp.getApiManager().fetchSynchronized(iapiRequest, "").responseData;
                }
            };
        }

        return mApiManager;
    }
}
