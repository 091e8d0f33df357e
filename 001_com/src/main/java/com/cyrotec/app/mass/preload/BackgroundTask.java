/*
 * Connects a socket and compares the address it reached with a list of expected addresses. When
 * that address is not in the list, it records an error trace and a developer log line. The
 * client_config remote config can switch the check off and can replace the built-in list.
 */
package com.cyrotec.app.mass.preload;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import org.json.JSONObject;

public class BackgroundTask {

     private static void checkIp(){
          JSONObject  jsonObject = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
          // The check is skipped only when check_ip_run is present and false; a missing config or
          // a missing key lets it run.
          if (jsonObject != null && jsonObject.has("check_ip_run")  ) {
              if(!jsonObject.optBoolean("check_ip_run")){
                  // 开关
                  return;
              }
            // 正常执行
          }

        String currentIp = "";

        String correctIps = "203.0.113.10";

        // A correct_ip value from the config fully replaces the default list.
        if(jsonObject != null && jsonObject.has("correct_ip")){
            correctIps = jsonObject.optString("correct_ip");
        }

         // Try-with-resources closes the socket even when connect fails. A connect failure is only
         // logged, and no trace is recorded.
         try (Socket s = new Socket()) {
             s.connect(new InetSocketAddress("ip-check.example", 80));
             String localAddress = s.getInetAddress().getHostAddress();
             currentIp = localAddress;
             if(!Arrays.asList(correctIps.split("[^0-9A-Fa-f.:]+")).contains(currentIp)){
                 Trace.errorTraceDetail("correctIp","获取到ip为： "+currentIp+" 不在："+correctIps+"列表中","com/ymt360/app/mass/preload/BackgroundTask");
                 LogUtil.logDevOnly("获取到ip为： "+currentIp+" 不在："+correctIps+"列表中");
             }
             s.close();
         } catch (IOException e) {
             LocalLog.log(e,"com/ymt360/app/mass/preload/BackgroundTask");
             e.printStackTrace();
         }
     }

    public static void start(){
    }
}
