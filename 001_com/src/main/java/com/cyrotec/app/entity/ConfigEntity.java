/*
 * Holds the app's server-domain settings: main, test and dev values for two host groups, an app
 * type, a re-auth flag, a proxy flag and a list of sub-domain entries. Both constructors fill the
 * fields by handing a JSONObject to populateUsingJSONObject. That method lets Gson build a
 * throwaway ConfigEntity and copies its fields across. The resource constructor first reads the
 * JSON text from a raw resource through loadDetailsFromFile. The two main-domain getters switch to
 * the dev value when the app reports debug mode and that value is set. Methods with logic first
 * offer the call to PatchProxy and return its result when it is marked supported.
 */
package com.cyrotec.app.entity;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.fetchers.api.APIManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
@NBSInstrumented
public class ConfigEntity {
    /**
     * Static and shared by all instances; it is passed to every PatchProxy.proxy call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the constructors set this, after population, so a "type" key in the JSON never reaches
     * it because populateUsingJSONObject does not copy it.
     */
    private int type = 0;

    public int getType() {
        return type;
    }

    public String getAppDomainTest() {
        return appDomainTest;
    }

    public void setAppDomainTest(String appDomainTest) {
        this.appDomainTest = appDomainTest;
    }

    public String getDomainTest() {
        return domainTest;
    }

    public void setDomainTest(String domainTest) {
        this.domainTest = domainTest;
    }

    /**
     * A Boolean rather than a boolean, so it stays null when the JSON has no proxy key.
     */
    public Boolean getProxy() {
        return proxy;
    }

    public void setProxy(Boolean proxy) {
        this.proxy = proxy;
    }

    public boolean isAutoReAuth() {
        return autoReAuth;
    }

    public void setAutoReAuth(boolean autoReAuth) {
        this.autoReAuth = autoReAuth;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * The Dev variants are read only by the getters below in debug mode; the Test variants are
     * only exposed through their own getters.
     */
    private String domain;
    private String domainTest;
    private String domainDev;
    private String appDomain;
    private String appDomainDev;
    private String appDomainTest;
    private int appType;
    private boolean autoReAuth;

    /**
     * Any failure, including a Gson parse error, is logged and rethrown unchecked, so the caller
     * never gets a half-filled object; type is assigned only after population succeeds.
     */
    public ConfigEntity(JSONObject source, int type) {
        try {
            populateUsingJSONObject(source);
        } catch (Throwable e) {
            LocalLog.log(e);
            throw new RuntimeException(e);
        }
        this.type = type;
    }

    /**
     * Unlike the JSONObject constructor this one never throws. A resId of 0, a missing or
     * unreadable resource, or bad JSON leaves the fields at their defaults (null, 0, false),
     * because loadDetailsFromFile returns null and a JSONException here is logged and swallowed.
     */
    public ConfigEntity(Resources resources, int resId, int type) {
        JSONObject source;
        try {
            source = loadDetailsFromFile(resources, resId);
            if (source != null) {
                populateUsingJSONObject(source);
            }
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        this.type = type;
    }

    public String getApp_domain() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 612, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: in debug mode with appDomainDev null, the result falls back to appDomain, which
        // itself may be null. Outside debug mode the dev value is ignored.
        if (BaseYMTApp.getInstance().isDebugMode() && appDomainDev != null) {
            return appDomainDev;
        } else {
            return appDomain;
        }
    }

    public void setApp_domain(String app_domain) {
        this.appDomain = app_domain;
    }

    /**
     * Stays null until addDomain or population sets it; population replaces the whole list rather
     * than merging into it.
     */
    private List<DomainEntity> sub_domains;

    public void addDomain(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 613, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Created lazily, so the first added entry also creates the list.
        if (sub_domains == null) {
            sub_domains = new ArrayList<DomainEntity>();
        }
        // The JSONObject is turned back into text and parsed by Gson, so its keys must match
        // DomainEntity's field names.
        sub_domains.add((DomainEntity) NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(jsonObject), DomainEntity.class));
    }

    public void addDomains(JSONArray jsonArray) {
        if (PatchProxy.proxy(new Object[]{jsonArray}, this, changeQuickRedirect, false, 614, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        // Indices are read in order, so entries keep the array's order and are appended after any
        // already present.
        for (int i = 0; i < jsonArray.length(); i++) {
            addDomain(jsonArray.optJSONObject(i));
        }
    }

    public String getDomain() {
        // Starts from domain; a supported redirect result replaces it, otherwise domainDev
        // replaces it only in debug mode and only when it is non-null.
        String d = domain;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 615, new Class[0], String.class);
        if (result.isSupported) {
            d = (String) result.result;
        } else if (BaseYMTApp.getInstance().isDebugMode() && domainDev != null) {
            d = domainDev;
        }
        return d;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<DomainEntity> getSub_domains() {
        return sub_domains;
    }

    public void setSub_domains(List<DomainEntity> sub_domains) {
        this.sub_domains = sub_domains;
    }

    private Boolean proxy;

    /**
     * Gson maps JSON keys to field names by default, so the keys must be spelled as the fields
     * are, for example appDomain and sub_domains. Keys that are absent copy over as null, 0 or
     * false.
     */
    public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 616, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfigEntity obj = (ConfigEntity) NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(jsonObject), ConfigEntity.class);
        // When Gson yields null, as it does for empty input, the current field values are kept.
        if (obj != null) {
            domain = obj.domain;
            domainTest = obj.domainTest;
            domainDev = obj.domainDev;


            appDomain = obj.appDomain;
            appDomainDev = obj.appDomainDev;
            appDomainTest = obj.appDomainTest;

            appType = obj.appType;
            autoReAuth = obj.autoReAuth;
            sub_domains = obj.sub_domains;
            proxy = obj.proxy;
        }
    }


    /**
     * Returns null for resId 0 and for every caught read or parse failure, after logging it; the
     * caller treats null as nothing to load.
     */
    private JSONObject loadDetailsFromFile(Resources resources, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources, new Integer(resId)}, this, changeQuickRedirect, false, 617, new Class[]{Resources.class, int.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        if (resId == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(resources.openRawResource(resId)));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator; JSON
                // whitespace between tokens does not need them.
                builder.append(line);
            }
            return NBSJSONObjectInstrumentation.init(builder.toString());
        } catch (Resources.NotFoundException e) {
            LocalLog.log(e);
            LogUtil.d(APIManager.class.getName(), e.toString());
            return null;
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            LogUtil.d(APIManager.class.getName(), e.toString());
            return null;
        } catch (IOException e) {
            LocalLog.log(e);
            LogUtil.d(APIManager.class.getName(), e.toString());
            return null;
        } catch (JSONException e) {
            LocalLog.log(e);
            LogUtil.d(APIManager.class.getName(), e.toString());
            return null;
        } finally {
            // Runs on success and after each caught failure, so the resource stream is closed on
            // every path that opened it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }

}
