/*
 * A summary report for a batch of network requests: request count, success and error percentages,
 * a start and stop time, and the raw successful and failed HttpLogEntity records. SuccInfo holds
 * one timing summary per request phase, and ErrorInfo holds failed requests grouped by failure
 * category. Other code fills all the fields directly, since they are public. The class itself only
 * builds a text summary in toString.
 */
package com.cyrotec.app.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.internet.ymtinternal.entity.HttpLogEntity;

import java.util.ArrayList;
import java.util.List;

public class NetworkUpLoadEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int requestCount;
    public Double succPercent;
    public Double errorPercent;
    public long startTime;
    public long stopTime;
    public List<HttpLogEntity> succNetwork = new ArrayList<HttpLogEntity>();
    public List<HttpLogEntity> errorNetwork = new ArrayList<HttpLogEntity>();
    public SuccInfo succInfo = new SuccInfo();
    public ErrorInfo errorInfo = new ErrorInfo();
    /**
     * Captured once when the object is built, and turned into a String by concatenation with an
     * empty string.
     */
    public String netState = "" + NetUtil.getNetworkState(BaseYMTApp.getAppContext());

    /**
     * One list per failure category, each starting empty so callers can add without null checks.
     */
    public static class ErrorInfo {
        public List<BaseInfo> unknownhost = new ArrayList<BaseInfo>();
        public List<BaseInfo> connect = new ArrayList<BaseInfo>();
        public List<BaseInfo> time_out = new ArrayList<BaseInfo>();
        public List<BaseInfo> requset = new ArrayList<BaseInfo>();
        public List<BaseInfo> protocol = new ArrayList<BaseInfo>();
        public List<BaseInfo> no_network = new ArrayList<BaseInfo>();
        public List<BaseInfo> unknown = new ArrayList<BaseInfo>();
    }

    /**
     * One BaseCount per phase, under the same phase names that TimeLog's log uses, plus total.
     */
    public static class SuccInfo {
        public BaseCount buildNetwork = new BaseCount();
        public BaseCount buildRequest = new BaseCount();
        public BaseCount connection = new BaseCount();
        public BaseCount getResponse = new BaseCount();
        public BaseCount handlerResponse = new BaseCount();
        public BaseCount fillView = new BaseCount();
        public BaseCount total = new BaseCount();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 628, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Guards against a caller replacing the list with null.
        if (succNetwork == null) {
            return "succNetwork is null";
        }
        StringBuilder sb = new StringBuilder();
        // N is connection plus getResponse averages, and L is the rest of the total. Example:
        // total 500, connection 120, getResponse 200 gives "N:L = 320:180".
        sb.append(netState).append(" count:").append(requestCount).append(" sp:").append(succPercent).append(" ep:")
                .append(errorPercent).append(" total:").append(succInfo.total.avg).append(" N:L = ").append(succInfo.connection.avg + succInfo.getResponse.avg)
                .append(":").append((succInfo.total.avg - succInfo.connection.avg - succInfo.getResponse.avg)).append("\r\n")
                .append("buildNetwork:").append(succInfo.buildNetwork.toString()).append(" ")
                .append("buildRequest:").append(succInfo.buildRequest.toString()).append(" ")
                .append("connection:").append(succInfo.connection.toString()).append(" ")
                .append("getResponse:").append(succInfo.getResponse.toString()).append(" ")
                .append("handlerResponse:").append(succInfo.handlerResponse.toString()).append(" ")
                .append("fillView:").append(succInfo.fillView.toString());
        return sb.toString();
    }
}
