/*
 * Holds server-address settings (production, test and dev variants for two domain sets) plus app
 * type, auto re-auth and proxy flags, read from a raw-resource JSON file or a given JSONObject.
 * The domain getters return the dev variant when the app is in debug mode and that variant is set.
 * The type field never comes from JSON: each constructor assigns it after populating.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigEntity {
    private int appType;
    private String domain;//调用地址
    private String domainTest;
    private String domainDev;
    private String appDomain;//调用地址
    private String appDomainDev;
    private String appDomainTest;
    private int type = 0;
    private boolean autoReAuth;
    private Boolean proxy;

    /**
     * A JSON parse error is logged and swallowed, leaving the fields at their defaults. Type is
     * still taken from the app id.
     */
    public ConfigEntity(int stringResId) {
        try {
            JSONObject json = loadDetailsFromFile(BaseYMTApp.getInstance().getResources(), stringResId);
            if (json != null) {
                populateUsingJSONObject(json);
            }
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/entity/ConfigEntity");
            e.printStackTrace();
        }
        // Assigned after populating, and populateUsingJSONObject never copies type, so the app id
        // always wins here.
        type = BaseYMTApp.getInstance().getAppId();
    }

    /**
     * Reads the whole raw resource as text and parses it. Returns null for resource id 0 or for
     * any read or parse error caught below.
     */
    private JSONObject loadDetailsFromFile(Resources resources, int stringResId) {
        if (stringResId == 0) {
            return null;
        }
        StringBuilder detail = new StringBuilder();
        BufferedReader reader = null;
        JSONObject jsonObject = null;
        InputStream inputStream = resources.openRawResource(stringResId);

        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // readLine drops line breaks and the lines are joined with no separator. JSON only
            // allows raw newlines as whitespace, so the joined text parses the same.
            while ((line = reader.readLine()) != null) {
                detail.append(line);
            }

            jsonObject = new JSONObject(detail.toString());
        } catch (Resources.NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/entity/ConfigEntity");
            APILog.logNetError(APIManager.class.getName(), e.toString());
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/entity/ConfigEntity");
            APILog.logNetError(APIManager.class.getName(), e.toString());
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/entity/ConfigEntity");
            APILog.logNetError(APIManager.class.getName(), e.toString());
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/entity/ConfigEntity");
            APILog.logNetError(APIManager.class.getName(), e.toString());
        } finally {
            // Closing the reader also closes the wrapped resource stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/entity/ConfigEntity");
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }


    /**
     * Unlike the resource constructor, any failure here is rethrown as a RuntimeException, so a
     * bad JSON object stops construction.
     */
    public ConfigEntity(JSONObject json, int type) {
        try {
            populateUsingJSONObject(json);
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/internet/ymtinternal/entity/ConfigEntity");
            throw new RuntimeException(t);
        }
        this.type = type;
    }

    public void populateUsingJSONObject(JSONObject json) throws JSONException {
        ConfigEntity configEntity = new Gson().fromJson(json.toString(), ConfigEntity.class);
        // A null result from Gson leaves every field as it was instead of throwing.
        if (null == configEntity) {
            return;
        }

        domain = configEntity.domain;
        domainTest = configEntity.domainTest;
        domainDev = configEntity.domainDev;
        appDomain = configEntity.appDomain;
        appDomainDev = configEntity.appDomainDev;
        appDomainTest = configEntity.appDomainTest;
        appType = configEntity.appType;
        autoReAuth = configEntity.autoReAuth;
        proxy = configEntity.proxy;

    }

    public String getDomainTest() {
        return domainTest;
    }

    public void setDomainTest(String domainTest) {
        this.domainTest = domainTest;
    }

    /**
     * Example: in debug mode with domain "a" and domainDev "b", this returns "b". With domainDev
     * null it returns "a". Outside debug mode it always returns "a".
     */
    public String getDomain() {
        String domain = this.domain;
        if (BaseYMTApp.getInstance().isDebugMode() && domainDev != null) {
            domain = domainDev;
        }

        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getType() {
        return type;
    }

    public boolean isAutoReAuth() {
        return autoReAuth;
    }

    public void setAutoReAuth(boolean autoReAuth) {
        this.autoReAuth = autoReAuth;
    }

    public Boolean getProxy() {
        return proxy;
    }

    public void setProxy(Boolean proxy) {
        this.proxy = proxy;
    }

    public String getApp_domain() {
        // Same rule as getDomain. appDomainTest is never chosen here and is reachable only through
        // its own getter.
        if (BaseYMTApp.getInstance().isDebugMode() && appDomainDev != null) {
            return appDomainDev;
        }
        return appDomain;
    }

    public void setApp_domain(String appDomain) {
        this.appDomain = appDomain;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppDomainTest() {
        return appDomainTest;
    }

    public void setAppDomainTest(String appDomainTest) {
        this.appDomainTest = appDomainTest;
    }

}
