/*
 * Declares the request and reply shapes for the update service: an acknowledgement posted to
 * sys/update_ack, an update check posted to sys/check, and a query for lazy-plugin versions. Each
 * request fills most of its fields when it is constructed, reading app-wide singletons such as the
 * config provider, the app info provider, PluginManager, AppPreferences and DeviceInfoManager.
 * Those singletons must therefore be ready before any request object is built. The reply types
 * hold the server's fields, and their accessors turn 0/1 integer flags into booleans.
 */
package com.cyrotec.app.lib.update.api;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.lib.update.apiEntity.UpdateDeviceInfoEntity;
import com.cyrotec.app.lib.update.apiEntity.UpdateMessageEntity;
import com.cyrotec.app.lib.update.apiEntity.UpdatePackageInfoEntity;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.ChannelUtil;
import com.cyrotec.app.mass.manager.DeviceInfoManager;

import java.util.Map;

public class UpdateAPI {

    @SuppressWarnings("hiding")
    @Post(value = "sys/update_ack")
    public static class UpdateAckRequest extends YmtRequest<UpdateAckResponse> {
        public String reference_logid;
        public UpdatePackageInfoEntity package_info;
        public UpdateDeviceInfoEntity device_info;
        public int status;
        public UpdateMessageEntity message;
        /**
         * The app id is read from the config provider when the object is constructed, not when the
         * request is sent.
         */
        public int app_id = BaseYMTApp.getInstance().getConfigProvider().getAppId();


        public UpdateAckRequest() {
        }

    }// end UpdateAckRequest.

    @SuppressWarnings("hiding")
    public static class UpdateAckResponse extends YmtResponse {

    }// end UpdateAckResponse.

    @SuppressWarnings("hiding")
    @Post(value = "sys/check")
    public static class UpdateRequest extends YmtRequest<UpdateResponse> {
        int main_version;
        int plugin_version;
        String main_channel = ChannelUtil.getChannel(BaseYMTApp.getAppContext());
        int main_function_code = BaseYMTApp.getInstance().getAppInfoProvider().getFunctionCode();
        /**
         * Requires PluginManager to already hold plugin set info, because its functionCode is read
         * during construction.
         */
        int plugin_function_code = PluginManager.getInstance().getPluginSetInfo().functionCode;
        int bw;

        public UpdateRequest(int main_version, int plugin_version) {
            this.main_version = main_version;
            this.plugin_version = plugin_version;
            // Java runs every field initializer, including the null at the exception field, before
            // the constructor body. This line therefore replaces that null with the stored plugin
            // reset version.
            this.exception = AppPreferences.getInstance().getPluginResetVersion();

            // 64 for arm64-v8a devices, otherwise 32
            bw = "arm64-v8a".equals(DeviceInfoManager.getInstance().getCpuAbi()) ? 64 : 32;
        }
        /**
         * Although it is declared after the constructor, this field is filled before the
         * constructor body runs, as all field initializers are.
         */
        Map<String,Integer> lazy_plugin = PluginManager.getInstance().getLazyPluginVersions();
        String exception = null;
        int app_id = BaseYMTApp.getInstance().getConfigProvider().getAppId();
    }

    @SuppressWarnings("hiding")
    public static class UpdateResponse extends YmtResponse {
        String host_url;
        String host_md5;
        int host_size;
        String host_version_name;
        String plugin_url;
        String plugin_md5;
        int is_plugin;
        int is_host_force;
        String plugin_patch_md5;
        String plugin_patch_url;
        String host_patch_url;
        String host_patch_md5;
        int is_plugin_wait;

        String hotfix_patch_url;
        String hotfix_patch_md5;

        /**
         * Defaults to 1, so a reply whose fatal field is never set reports isFatal() as true.
         */
        int fatal = 1;//是否为Fatal bug，1表示重大bug。

        int is_delta;

        String host_release_note;

        public Map<String,LazyPlugin> lazy_plugin;

        /**
         * Only the exact value 1 counts as delta; 0, 2 or any other value gives false. The setter
         * below writes back 1 or 0.
         */
        public boolean isDelta() {
            return is_delta == 1;
        }

        public void setIs_delta(boolean is_delta) {
            this.is_delta = is_delta ? 1 : 0;
        }

        public String getPlugin_url() {
            return plugin_url;
        }

        public String getPlugin_md5() {
            return plugin_md5;
        }

        public String getHost_url() {
            return host_url;
        }

        public String getHost_md5() {
            return host_md5;
        }

        public int getHost_size() {
            return host_size;
        }

        public String getHost_version_name() {
            return host_version_name;
        }

        /**
         * Depends only on the two plugin URLs, not on is_plugin. For example, an empty plugin_url
         * with a non-empty plugin_patch_url still gives true; both empty or null gives false.
         */
        public boolean isPlugin() {
            return !(TextUtils.isEmpty(plugin_url) && TextUtils.isEmpty(plugin_patch_url));
        }

        public boolean isHostForce() {
            return is_host_force == 1;
        }

        public String getPlugin_patch_md5() {
            return plugin_patch_md5;
        }

        public String getPlugin_patch_url() {
            return plugin_patch_url;
        }

        public int getIs_plugin_wait() {
            return is_plugin_wait;
        }

        public void setIs_plugin_wait(int is_plugin_wait) {
            this.is_plugin_wait = is_plugin_wait;
        }

        public String getHost_release_note() {
            return host_release_note;
        }

        public String getHost_patch_url() {
            return host_patch_url;
        }

        public String getHost_patch_md5() {
            return host_patch_md5;
        }

        public boolean isForceHost() {
            return is_host_force == 1;
        }

        public boolean isFatal() {
            return fatal == 1;
        }

        public String getHotfix_patch_url() {
            return hotfix_patch_url;
        }

        public String getHotfix_patch_md5() {
            return hotfix_patch_md5;
        }

        public Map<String, LazyPlugin> getLazyPlugin() {
            return lazy_plugin;
        }
    }// end UpdateResponse.

    /**
     * Reply to LazyPluginUpdateRequest, mapping each package key to its LazyPlugin entry.
     */
    public static class LazyPluginUpdateResponse extends YmtResponse {
        Map<String, LazyPlugin> packages;

        public Map<String, LazyPlugin> getPackages() {
            return packages;
        }
    }

    @Post(value = "/dist/lazy_plugin/update")
    public static class LazyPluginUpdateRequest extends YmtRequest<LazyPluginUpdateResponse> {
        int app_id = BaseYMTApp.getInstance().getConfigProvider().getAppId();
        /**
         * Integer.parseInt throws NumberFormatException if the function code string is not a
         * decimal integer, and that makes construction of the request fail.
         */
        int fcode = Integer.parseInt(BaseYMTApp.getInstance().getAppInfoProvider().getFunctionCodeString());
        Map<String, Integer> packages = PluginManager.getInstance().getLazyPluginVersions();
    }
}
