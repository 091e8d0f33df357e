/*
 * Singleton key-value store for the preload module, backed by a SharedPreferences file opened with
 * mode 4 (Context.MODE_MULTI_PROCESS). It holds the file observer switch, a one-shot plugin
 * directory check flag, the last seen host version code and the user guide config stored as JSON.
 * The instance is created when the class loads, so it needs the application instance to exist by
 * then.
 */
package com.cyrotec.app.mass.preload;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.preload.apiEntity.UserGuideConfigEntity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.util.JsonHelper;

public class PreloadPreferences extends YmtPluginPrefrences {

    public static final String IS_OPEN_FILE_OBVERSER_KEY="isOpenFileObverser";
    public static final String CHECK_PLUGIN_DIR_FLAG_KEY="check_plugin_dir_flag";

    public static final String LAST_MAIN_FCODE_KEY = "key_last_main_fcode";
    /**
     * Built eagerly at class load; the constructor calls BaseYMTApp.getInstance(), so this class
     * must not be loaded before the application object exists.
     */
    private static PreloadPreferences instance = new PreloadPreferences();
    private PreloadPreferences() {
        super();
        initPreferences();
    }

    private void initPreferences() {
        sPreferences = BaseYMTApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.preload", 4);
    }

    public static PreloadPreferences getInstance() {
        return instance;
    }

    /**
     * Returns true once: the first call reads the default true and stores false, so every later
     * call returns false until the key is removed.
     */
    public boolean consumeCheckPluginDirFlag() {
        boolean flag = sPreferences.getBoolean(CHECK_PLUGIN_DIR_FLAG_KEY, true);
        if (flag) {
            sPreferences.edit().putBoolean(CHECK_PLUGIN_DIR_FLAG_KEY, false).apply();
        }
        return flag;
    }

    public int getLastMainFcode() {
        // Reads 0 when nothing has been stored, which PreloadApp treats as a version change.
        return sPreferences.getInt(LAST_MAIN_FCODE_KEY, 0);
    }

    //------------------------  UserGuideConfig ----------------------------------

    private static final String USER_GUIDE_CONFIG_KEY = "UserGuideConfig";

    public UserGuideConfigEntity getUserGuideConfig() {
        String jsonConfig = sPreferences.getString(USER_GUIDE_CONFIG_KEY, null);
        return JsonHelper.fromJson2(jsonConfig, UserGuideConfigEntity.class);
    }

    public boolean isFileObverserOpen(){
        // Defaults to true, so the file observer counts as open until explicitly turned off.
        return sPreferences.getBoolean(IS_OPEN_FILE_OBVERSER_KEY,true);
    }
    public void setFileObverserOpen(boolean isOpen){
        sPreferences.edit().putBoolean(IS_OPEN_FILE_OBVERSER_KEY,isOpen).apply();
    }

    public void setLastMainFcode(int mainFcode) {
        sPreferences.edit().putInt(LAST_MAIN_FCODE_KEY, mainFcode).apply();

    }

    public void saveUserGuideConfig(UserGuideConfigEntity config) {
        // A null config is ignored, so this method cannot clear a stored config; saving uses
        // commit(), which writes synchronously, unlike the other setters here.
        if (config == null) {
            return;
        }
        String jsonConfig = JsonHelper.toJson3(config);
        sPreferences.edit().putString(USER_GUIDE_CONFIG_KEY, jsonConfig).commit();
    }
}
