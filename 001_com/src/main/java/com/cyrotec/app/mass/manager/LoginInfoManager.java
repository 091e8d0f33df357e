/*
 * Keeps a snapshot of the signed-in account in a one-line JSON file in the app's private files
 * folder. saveLoginInfo gathers user id, phone number, sid, uuid, customer id, fCode and channel
 * through buildLoginInfoJson and passes the text to writeLoginInfoFile, which replaces the file
 * each time. clearLoginInfo overwrites it with an empty string. readLoginInfo returns the first
 * line or null, and parseLoginInfo on an instance fills its public fields from that text. Save,
 * clear and read log their failures rather than throwing.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.entity.UserAccount;
import com.cyrotec.app.mass.manager.ymtinternal.UUIDManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写入登陆信息
 */

public class LoginInfoManager {
    /**
     * Built once when the class is loaded, so the app context must already be available the first
     * time this class is used; the file is .log inside a hidden .LoginInfoLog folder.
     */
    private static final String LOGIN_INFO_FILE_PATH =
            BaseYMTApp.getAppContext().getFilesDir().getAbsolutePath() +
                    File.separator + ".LoginInfoLog" + File.separator + ".log";

    /**
     * Keys shared by buildLoginInfoJson and parseLoginInfo; renaming one stops files written
     * earlier from parsing back into that field.
     */
    private static final String USER_ID_KEY = "userId";
    private static final String PHONE_NUMBER_KEY = "phoneNumber";
    private static final String SID_KEY = "sid";
    private static final String UUID_KEY = "uuid";
    private static final String CUSTOMER_ID_KEY = "customer_id";
    private static final String F_CODE_KEY = "fCode";
    private static final String CHANNEL_KEY = "channel";

    /**
     * Set only by parseLoginInfo; each field stays null until a parse succeeds.
     */
    public String userId;
    public String phoneNumber;
    public String sid;
    public String uuid;
    public String fCode;
    public String customerId;
    public String channel;

    /**
     * 清除保存的登录信息缓存
     */
    public static void clearLoginInfo() {
        try {
            // The empty string leaves a zero-length file, and readLoginInfo then returns null
            // because readLine finds no line.
            writeLoginInfoFile("");
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/mass/manager/LoginInfoManager");
        }
    }

    /**
     * 读本地文件并返回
     */
    public static String readLoginInfo() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            File f = new File(LOGIN_INFO_FILE_PATH);
            // canRead is also false for a missing file, so a missing file returns null without
            // throwing.
            if (!f.canRead()) {
                return null;
            }
            fileReader = new FileReader(f);
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line is read, which is enough because JSONObject.toString emits one
            // compact line and escapes any newlines inside values.
            String info = bufferedReader.readLine();
            if (info == null) {
                return null;
            } else {
                return info;
            }
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
            e.printStackTrace();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
                }
            }
        }
        return null;
    }

    /**
     * 保存登录信息到本地文件
     */
    public static void saveLoginInfo() {
        try {
            writeLoginInfoFile(buildLoginInfoJson());
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/mass/manager/LoginInfoManager");
        }
    }

    /**
     * Deletes any old file, creates missing parent folders, then writes info in full. Returns true
     * only after write and flush succeed; any error returns false. A null info, which
     * buildLoginInfoJson returns on a JSON error, fails inside write after FileWriter has already
     * created the file, so an empty file remains and false is returned.
     */
    public static boolean writeLoginInfoFile(String info) {
        boolean isSuccess = false;
        try {
            File f = new File(LOGIN_INFO_FILE_PATH);
            if (f.exists()) {
                f.delete();
            }
            if (!f.exists()) {
                // The path is absolute, so getParentFile is the .LoginInfoLog folder and is not
                // null.
                File dir = f.getParentFile();
                dir.mkdirs();
            }
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                fileWriter = new FileWriter(f);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(info);
                bufferedWriter.flush();
                return true;
            } catch (FileNotFoundException e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
                e.printStackTrace();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
                e.printStackTrace();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
                    }
                }
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
        }
        return isSuccess;
    }


    /**
     * Reads the account at call time. Only JSONException is caught here and turned into a null
     * result; other exceptions reach the caller, which in saveLoginInfo is its Throwable handler.
     */
    public static String buildLoginInfoJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(USER_ID_KEY, UserAccountManager.getInstance().getUserId());
            jsonObject.put(PHONE_NUMBER_KEY, UserAccountManager.getInstance().getAccount().getPhoneNumber());
            jsonObject.put(SID_KEY, UserAccountManager.getInstance().getAccount().getSid());
            jsonObject.put(UUID_KEY, UUIDManager.getUUID());
            jsonObject.put(CUSTOMER_ID_KEY, UserAccountManager.getInstance().getAccount().getCustomer_id());
            jsonObject.put(F_CODE_KEY, BaseYMTApp.getInstance().getAppInfoProvider().getFCode());
            jsonObject.put(CHANNEL_KEY, UserAccountManager.getInstance().getAccount().getChannel());
            return jsonObject.toString();
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
            LogUtil.logInfo(UserAccount.class.getName(), e.getMessage());
        }
        return null;
    }


    public void parseLoginInfo(String loginInfoJson) {
        // Null or empty input leaves every field unchanged. Malformed JSON does too, because the
        // constructor throws before any field is assigned.
        if (loginInfoJson == null || loginInfoJson.length() == 0) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(loginInfoJson);
            // JSONObject.put with a null value drops the key, so a null sid at save time parses
            // back here as "" through the default.
            this.userId = jsonObject.optString(USER_ID_KEY, "");
            this.phoneNumber = jsonObject.optString(PHONE_NUMBER_KEY, "");
            this.sid = jsonObject.optString(SID_KEY, "");
            this.uuid = jsonObject.optString(UUID_KEY, "");
            this.fCode = jsonObject.optString(F_CODE_KEY, "");
            this.customerId = jsonObject.optString(CUSTOMER_ID_KEY, "");
            this.channel = jsonObject.optString(CHANNEL_KEY, "");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/LoginInfoManager");
        }
    }

}
