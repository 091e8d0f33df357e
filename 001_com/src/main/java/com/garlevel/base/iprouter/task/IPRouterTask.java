/*
 * Asks a probe URL which IP to use for a host and stores the answer through IPRouterInfo.
 * executeRequest skips the network and returns {"result":"noFresh"} when the stored IP equals the
 * cached IP given to the constructor. After the request, handleResult checks the HMAC of the
 * reply's "data" object. On a verified "ok", it saves preferedIp, or, if that is empty, starts an
 * IPTestTask for each address in ipList. A reply without "sign" from the main probe URL retries
 * once against the API probe URL.
 */
package com.garlevel.base.iprouter.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garlevel.base.iprouter.IPRouterHelper;
import com.garlevel.base.iprouter.IPRouterInfo;
import com.garlevel.base.iprouter.conn.HmacHelper;
import com.garlevel.base.iprouter.conn.IPHttpRequest;
import com.garlevel.base.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 获取支持ip信息
*
*/
public class IPRouterTask extends IPBaseTask {

   Context context;

   private String probeUrl;
   String host;
   private String cachedIp;

   ConcurrentHashMap<String, Long> cache = new ConcurrentHashMap<String, Long>();
   List<String> pendingIps = new CopyOnWriteArrayList<String>();
   public IPRouterTask(Context context, String host, String cacheIp, String probeUrl){
       this.context = context;
       this.host = host;
       cachedIp = cacheIp;
       this.probeUrl = probeUrl;
       LogUtil.loge("TAG","----"+host+"--"+cacheIp);
   }
   
   @Override
   protected void onPreExecute() {
       super.onPreExecute();
   }

   @Override
   protected synchronized JSONObject executeRequest(JSONObject... jsonObjects) {
       // getHostIp returns "" rather than null on no match, so this equals call gets a non-null
       // receiver.
       if(cachedIp != null
               && !TextUtils.isEmpty(cachedIp)
               && (IPRouterInfo.getInstance(context).getHostIp(host).equals(cachedIp))){
       	try {
			return new JSONObject().put("result", "noFresh");
			} catch (JSONException e) {
				e.printStackTrace();
			}
           return null;
       }
       // The probe is a POST with an empty body, so the reply comes back as parsed JSON.
       return IPHttpRequest.sendRequest("", probeUrl, false);
   }

   @Override
   protected void onPostExecute(JSONObject jsonObject) {
       handleResult(jsonObject);
   }
   
   protected synchronized void handleResult(JSONObject jsonObject){
       super.onPostExecute(jsonObject);
       // A null result clears the stored IP first. The retry branch below can still start
       // afterwards.
       if(jsonObject == null) {
           IPRouterInfo.getInstance(context).clearHost(host);
       }
       boolean isVerify = false;
       try {
           // A "noFresh" object has no "sign" either. From the main probe URL it therefore also
           // starts the API retry, whose task then finds the same cached IP.
           if (jsonObject!=null && jsonObject.has("sign")) {
               if (jsonObject.getString("sign") != null) {
                   String signature = jsonObject.getString("sign");

                   // Works on a copy of "data", so removing fields leaves jsonObject unchanged.
                   JSONObject body = new JSONObject(""+jsonObject.getJSONObject("data"));
                   Iterator iterator= body.keys();
                   ArrayList<String> keys = new ArrayList<>();
                   while (iterator.hasNext()){
                       String key = (String) iterator.next();
                       if (body.getString(key).isEmpty()) {
                           keys.add(key);
                       }
                   }
                   // Keys are removed after the loop, so the object is not changed while its keys
                   // are being iterated.
                   for (int i = 0;i<keys.size();i++){
                       body.remove(keys.get(i));
                   }
                   String verifyingString = HmacHelper.buildSignString(body);
                   isVerify = HmacHelper.verifySign(signature, verifyingString);
               }
           } else if (probeUrl != null && probeUrl.equals(IPRouterHelper.getInstance().getProbeUrl())) {
               //探测地址走Api 再执行一次
               new IPRouterTask(context, host, cachedIp, IPRouterHelper.getInstance().getApiProbeUrl()).execute(new JSONObject[0]);
               // Only a task using the main probe URL retries. The new task uses the API URL, so
               // it does not retry again unless the two URLs are equal.
               return;
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }

       // isVerify stays false after any JSONException or signature mismatch, so an unverified
       // reply changes nothing stored.
       if(isVerify) {
           try {
               // Any code other than "ok" clears the host's stored IP.
               if(jsonObject.getString("code")!=null&&!"ok".equals(jsonObject.getString("code"))){
                   IPRouterInfo.getInstance(context).clearHost(host);
               }else if(jsonObject.getString("code")!=null&&"ok".equals(jsonObject.getString("code"))
               		&&jsonObject.getJSONObject("data")!=null
               		&&jsonObject.getJSONObject("data").getString("preferedIp")!=null){
               	String agreedIp = jsonObject.getJSONObject("data").getString("preferedIp");
               	if(!TextUtils.isEmpty(agreedIp)){
                       IPRouterInfo.getInstance(context).saveHost(host,agreedIp);
               	}else{
               		IPRouterInfo.getInstance(context).clearHost(host);
               		String ipListStr=jsonObject.getJSONObject("data").getString("ipList");
               		if(ipListStr!=null){
                   		// ipList is split on commas, so "a,b" starts two tests.
                   		List<String> ipList = Arrays.asList(ipListStr.split(","));
                       	int size = ipList.size();
                       	LogUtil.loge("TAG","----"+size+"--");
                       	for (int i = 0;i<size;i++){
                       		LogUtil.loge("TAG","----"+size+"--"+i);
                       		// Each test runs on the thread pool in parallel. IPTestTask calls
                       		// recordLatency on success and failure alike, so every finished test
                       		// saves its own address, and the last one to finish sets the stored
                       		// value.
                       		new IPTestTask(this.context, "", ipList.get(i).toString()) {
								@Override
	                            public void recordLatency(String ip, long usedTime) {
	                                IPRouterInfo.getInstance(context).saveHost(host, ip);
	                            }
	                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[0]);
	                    }
               		}
               	}
               }else{
                   IPRouterInfo.getInstance(context).clearHost(host);
               }
          } catch (JSONException e) {
               e.printStackTrace();
           }
       }
   }

}
