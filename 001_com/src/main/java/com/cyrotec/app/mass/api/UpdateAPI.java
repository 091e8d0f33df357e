/*
 * Models the update check sent to sys/check. The request carries the install channel and the
 * current main and plugin version numbers. The response lists download and patch URLs with md5
 * values for both the host app and the plugin. Integer flags in the response are read through
 * boolean accessors that treat exactly 1 as true.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import android.text.TextUtils;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.ApkInfo;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.mass.util.ChannelUtil;

import java.util.List;

public class UpdateAPI {
    @Post(value = "sys/check")
    public static class UpdateRequest extends YmtRequest<UpdateResponse> {
        String main_channel;
        int main_version;
        int plugin_version;

        public UpdateRequest(int mainVersion, int pluginVersion, List<ApkInfo> apks) {
            // The channel is resolved when the request is built, from the application context held
            // by YMTApp.
            this.main_channel = ChannelUtil.resolveChannel(YMTApp.getContext());
            this.main_version = mainVersion;
            this.plugin_version = pluginVersion;
        }
    }

    public static class UpdateResponse extends YmtResponse {
        String host_release_note;
        String host_patch_url;
        String host_patch_md5;
        String host_url;
        String host_md5;
        int is_host_force;// 1--need force to update main host
        String plugin_patch_url;
        String plugin_patch_md5;
        String plugin_url;
        String plugin_md5;
        int is_plugin;
        /**
         * Boost(插件) 启动检测
         */
        int fatal = 1;
        int is_delta;

        public String getHost_release_note() {
            return host_release_note;
        }

        public String getHost_patch_url() {
            return host_patch_url;
        }

        public String getHost_patch_md5() {
            return host_patch_md5;
        }

        public String getHost_url() {
            return host_url;
        }

        public String getHost_md5() {
            return host_md5;
        }

        public boolean isHostForce() {
            return is_host_force == 1;
        }

        /**
         * True when either the full plugin URL or the plugin patch URL is present;
         * TextUtils.isEmpty treats null and "" alike, so both count as absent.
         */
        public boolean isPlugin() {
            return !TextUtils.isEmpty(plugin_url) || !TextUtils.isEmpty(plugin_patch_url);
        }

        public boolean isForceHost() {
            return is_host_force == 1;
        }

        public String getPlugin_patch_url() {
            return plugin_patch_url;
        }

        public String getPlugin_patch_md5() {
            return plugin_patch_md5;
        }

        public String getPlugin_url() {
            return plugin_url;
        }

        public String getPlugin_md5() {
            return plugin_md5;
        }


        /**
         * Stores the flag as 1 or 0, so isDelta, which tests for exactly 1, reads it back
         * unchanged.
         */
        public void setIs_delta(boolean delta) {
            is_delta = delta ? 1 : 0;
        }

        public boolean isFatal() {
            return fatal == 1;
        }

        public boolean isDelta() {
            return is_delta == 1;
        }
    }
}
