/*
 * Assembles one AliLogEntity of type log_code and hands it to the CodeLogManager singleton. The
 * constructor fills user, device, app and process fields from BaseYMTApp's providers. Chained
 * setters then add event and detail fields, each returning this, and a final setOwnerAndSend,
 * commit, submitTo or send pushes the entity. Setter failures go through handleError, which throws
 * in debug builds and only traces otherwise.
 */
package com.cyrotec.app.log.codelog;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AppInfo;
import com.cyrotec.app.log.ali.DetailInfo;
import com.cyrotec.app.log.ali.DeviceInfo;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.ProcessInfo;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.AliLogUtil;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.AppActivityManager;

public class CodeLogBuilder {
    /**
     * Every setter writes into this one entity, and send or setOwnerAndSend submits it; it is
     * created once in the constructor and never replaced.
     */
    AliLogEntity entry;

    /**
     * System info is collected here, so every entry carries the fields as they stood when the
     * builder was created, including the creating thread's id and main-thread flag.
     */
    public CodeLogBuilder(LogLevel level) {
        entry = new AliLogEntity(CodeLogManager.LOG_TYPE, level);
        collectSystemInfo();
    }

    @SuppressLocalLog
    public CodeLogBuilder setBrief(String brief) {
        try {
            // Any exception from putEventInfo goes to handleError; in release builds the brief is
            // then left out and the chain continues with this.
            entry.putEventInfo(EventInfo.EVENTINFO_BRIEF, brief, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setErrCode(String errCode) {
        try {
            entry.putEventInfo(EventInfo.EVENTINFO_ERR_CODE, errCode, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setEventId(String eventId) {
        try {
            // Unlike the other string setters, the event id passes STRING_EMPTY_THROW_LOG rather
            // than STRING_EMPTY_THROW_FIELD, so AliLogEntity can treat a missing event id
            // differently from a missing optional field.
            entry.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, eventId, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder collectSystemInfo() {
        // All fields share one try block: if any provider call or put throws, the fields after it
        // are not set and handleError runs once, e.g. a failing getBrand leaves everything from
        // device name to the main-thread flag unset.
        try {
            //userinfo
            entry.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUserId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
            // The user id above and this customer id are the only fields given "0" as the last
            // argument; the other device and app strings pass an empty string or null.
            entry.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");

            //deviceinfo
            entry.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
            entry.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
            entry.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");

            entry.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
            entry.putDeviceInfo(DeviceInfo.DEVICEINFO_ROM_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getRomVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
            entry.putDeviceInfo(DeviceInfo.DEVICEINFO_ARMEABI, BaseYMTApp.getInstance().getDeviceInfoProvider().getAbi(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");

            entry.putDeviceInfo(DeviceInfo.DEVICEINFO_EXTERNAL_MEMORY, BaseYMTApp.getInstance().getDeviceInfoProvider().getExternalMemory(), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");
            entry.putDeviceInfo(DeviceInfo.DEVICEINFO_INTERNAL_MEMORY, BaseYMTApp.getInstance().getDeviceInfoProvider().getInternalMemory(), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");

            //appinfo
            entry.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            // App id above, version and fcode use THROW_LOG strategies like the event id, while
            // channel uses THROW_FIELD.
            entry.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            entry.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFcode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            entry.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");

            //processinfo
            entry.putProcessInfo(ProcessInfo.PROCESSINFO_PROC, android.os.Process.myPid(), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");
            entry.putProcessInfo(ProcessInfo.PROCESSINFO_THREAD, android.os.Process.myTid(), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, -1);
            // The foreground flag is the negation of AppActivityManager's background state at the
            // moment the builder is built.
            entry.putProcessInfo(ProcessInfo.PROCESSINFO_IS_FOREGROUND, !AppActivityManager.getInstance().isInBackground(), LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD, false);
            // Compares the current thread's Looper with the main Looper; a worker thread without a
            // Looper gets null from myLooper and so is reported as not main.
            entry.putProcessInfo(ProcessInfo.PROCESSINFO_IS_MAIN_THREAD, (Looper.myLooper() == Looper.getMainLooper()) ? true : false, LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD, false);

        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setMessage(String message) {
        try {
            entry.putDetailInfo(DetailInfo.DETAILINFO_MSG, message, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setOwner(String source) {
        try {
            entry.putEventInfo(EventInfo.EVENTINFO_OWNER, source, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setUrl(String url) {
        try {
            entry.putDetailInfo(DetailInfo.DETAILINFO_URL, url, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setPath(String path) {
        try {
            entry.putEventInfo(EventInfo.EVENTINFO_PATH, path, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    /**
     * Unlike the other setters this one has no try block, so an exception from putPayload reaches
     * the caller instead of handleError.
     */
    public CodeLogBuilder setPayload(JsonElement payload) {
        entry.putPayload(payload);
        return this;
    }

    /**
     * Submits without setting an owner, unlike setOwnerAndSend.
     */
    public void send() {
        CodeLogManager.getInstance().submit(entry);
    }

    @SuppressLocalLog
    public CodeLogBuilder setService(String service) {
        try {
            entry.putEventInfo(EventInfo.EVENTINFO_SERVICE, service, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setSource(String source) {
        try {
            entry.putEventInfo(EventInfo.EVENTINFO_SOURCE, source, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setStack(String stacktrace) {
        try {
            entry.putDetailInfo(DetailInfo.DETAILINFO_STACK, stacktrace, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    @SuppressLocalLog
    public CodeLogBuilder setType(String type) {
        try {
            entry.putEventInfo(EventInfo.EVENTINFO_TYPE, type, LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
        } catch (Exception e) {
            handleError(e);
        }
        return this;
    }

    // The owner is derived from the caller's class path before the entry is submitted
    public void setOwnerAndSend(String owner) {
        // If setOwner fails in a release build, the entry is still submitted, only without an
        // owner.
        setOwner(AliLogUtil.resolveModule(owner));
        CodeLogManager.getInstance().submit(entry);
    }

    /**
     * In debug mode the exception is wrapped and rethrown, so a bad field crashes at its call
     * site, even inside the constructor; otherwise it becomes a warning trace, and the "" +
     * concatenation turns a null message into the text null.
     */
    private void handleError(Exception e) {
        if (BaseYMTApp.getInstance().isDebugMode()) {
            throw new RuntimeException(e);
        } else {
            Trace.warnTraceDetail("CodeLogBuilder error", "" + e.getMessage(), "com/ymt360/app/log/codelog/CodeLogBuilder");
        }
    }

    // The same fields under the names other callers use: the event (or category) is the event
    // id, the tag the source, the extra the payload, the code the error code; commit and
    // submitTo send the entry like setOwnerAndSend.

    public CodeLogBuilder setEvent(String eventId) {
        return setEventId(eventId);
    }

    public CodeLogBuilder category(String eventId) {
        return setEventId(eventId);
    }

    public CodeLogBuilder tag(String source) {
        return setSource(source);
    }

    public CodeLogBuilder code(String errCode) {
        return setErrCode(errCode);
    }

    public CodeLogBuilder extra(JsonElement payload) {
        return setPayload(payload);
    }

    public CodeLogBuilder setExtra(JsonElement payload) {
        return setPayload(payload);
    }

    /**
     * Collects the system fields a second time, now from the calling thread and the current state;
     * the constructor has already done this once.
     */
    public CodeLogBuilder withDefaults() {
        return collectSystemInfo();
    }

    /**
     * commit and submitTo are the same as setOwnerAndSend; the builder keeps the submitted entity
     * afterwards, so further setters write into an object already handed to the manager.
     */
    public void commit(String owner) {
        setOwnerAndSend(owner);
    }

    public void submitTo(String owner) {
        setOwnerAndSend(owner);
    }
}
