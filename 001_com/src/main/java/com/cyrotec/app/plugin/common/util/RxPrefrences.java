/*
 * Wraps one SharedPreferences file in RxJava 1 Observables. A read emits the key on the IO
 * scheduler and maps it to the stored value, or to a default when the key is absent. A write gets
 * a new editor on the IO scheduler and commits it there, so each put returns before the value is
 * stored. watch registers a change listener that re-reads the changed key and emits it parsed as
 * JSON. The binding methods combine a read, a watch and a widget event stream so that a TextView
 * or CompoundButton and one key stay in step both ways.
 */
package com.cyrotec.app.plugin.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RxPrefrences {
    private SharedPreferences prefs;

    public RxPrefrences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Opens the named file in private mode. The no-name overload uses the package name as the file
     * name, and the name-only overload uses the application instance as its context.
     */
    public static RxPrefrences create(Context context, String prefsName) {

        return new RxPrefrences(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
    }

    public static RxPrefrences create(Context context) {

        return create(context, context.getPackageName());
    }

    public static RxPrefrences create(String prefsName) {

        return create(BaseYMTApp.getInstance(), prefsName);
    }

    /**
     * 返回对象值
     */
    private Object getJsonValue(Class clazz, String string) {

        // Reads the raw value through getAll rather than a typed getter, so any stored type can be
        // turned into text with toString and then parsed into clazz. An absent key yields null.
        Map<String, ?> prefsmap = prefs.getAll();
        Object object = prefsmap.get(string);
        if (null == object) return null;
        return JsonHelper.fromJson2(object.toString(), clazz);
    }

    /**
     * 获取boolean类型的值
     */
    private Boolean getBooleanValue(boolean defValue, String key) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 获取float的值
     */
    private Float getFloatValue(float defValue, String key) {
        return prefs.getFloat(key, defValue);
    }

    /**
     * 获取int类型的值
     */
    private Integer getIntValue(int defValue, String key) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 获取long的值
     */
    private Long getLongValue(long defValue, String key) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 获取String类型值
     */
    private String getStringValue(String defValue, String key) {
        return prefs.getString(key, defValue);
    }

    private Set getStringSetValue(Set defValue, String key) {
        return prefs.getStringSet(key, defValue);
    }

    /**
     * 保存String类型值
     */
    private static void commitString(String key, String value, SharedPreferences.Editor editor) {
        // commit writes synchronously and blocks its thread; put calls these helpers only from
        // editorObservable's IO-thread subscription.
        editor.putString(key, value).commit();
    }

    /**
     * 保存boolean类型的值
     */
    private static void commitBoolean(String key, boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean(key, value).commit();
    }

    /**
     * 保存int类型的值
     */
    private static void commitInt(String key, int value, SharedPreferences.Editor editor) {
        editor.putInt(key, value).commit();
    }

    /**
     * 保存long类型的值
     */
    private static void commitLong(String key, long value, SharedPreferences.Editor editor) {
        editor.putLong(key, value).commit();
    }

    /**
     * 保存float类型的值
     */
    private static void commitFloat(String key, float value, SharedPreferences.Editor editor) {
        editor.putFloat(key, value).commit();
    }

    private static void commitStringSet(String key, Set value, SharedPreferences.Editor editor) {
        editor.putStringSet(key, value).commit();
    }

    private void putValue(String key, Object object) {
        put(key, object);
    }

    private static Boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    // 取得写入用的Action并调用
    private void pushText(String key, CharSequence text) {
        // Goes through answer, so the text reaches put(String, Object) and is stored by its
        // runtime type, as a String.
        answer(key).call(text);
    }

    // 取得写入用的Action并调用
    private void pushChecked(String key, Boolean checked) {
        answer(key).call(checked);
    }

    /**
     * 返回把值写入key的Action
     */
    public <T> Action1<T> answer(final String key) {

        // The returned Action stores each value it receives under key through put(String, Object);
        // for example, passing it the Integer 5 ends in put(key, int) and a commit on an IO
        // thread.
        return new Action1<T>() {

            @Override
            public void call(T content) {

                putValue(key, content);
            }
        };
    }

    /**
     * key改变时发送新的值
     */
    private static void emitIfKeyChanged(String key, Subscriber subscriber, Class clazz, SharedPreferences prefs, String changedKey) {
        // Other keys and a null changed key are ignored. For the watched key, the stored value is
        // re-read via getAll, turned into text and parsed into clazz; a removed key emits null.
        if (changedKey != null && changedKey.equals(key))
            try {
                Map<String, ?> prefsmap = prefs.getAll();
                Object object = prefsmap.get(key);
                if (object != null) {
                    subscriber.onNext(JsonHelper.fromJson2(object.toString(), clazz));
                } else {
                    subscriber.onNext(null);
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/RxPrefrences");
                // onError ends the stream, so a stored value that cannot be parsed into clazz
                // stops the watch.
                subscriber.onError(e);
            }
    }

    /**
     * 注册Prefrances 改变时的监听器
     */
    private void subscribeChanges(String key, Class clazz, Subscriber subscriber) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, changedKey) ->
                emitIfKeyChanged(key, subscriber, clazz, prefs, changedKey);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        // Unsubscribing removes the listener, and MainThreadSubscription runs onUnsubscribe on the
        // main thread. The subscription also keeps the listener reachable, which matters because
        // SharedPreferences holds its listeners only weakly.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
        });
    }

    @NonNull
    private Observable<SharedPreferences.Editor> editorObservable() {
        // Each call yields a fresh editor created on an IO thread, so every put commits its own
        // separate edit.
        return Observable.just(prefs).subscribeOn(Schedulers.io()).map(SharedPreferences::edit);
    }

    private Observable<String> keyObservable(String key) {
        // The key is emitted on an IO thread so that the typed getter mapped after it runs off the
        // caller's thread.
        return Observable.just(key).subscribeOn(Schedulers.io());
    }

    /**
     * 绑定到输入框上
     */
    public void binding(TextView editText, String key) {
        // concat emits the stored text first and then every later change; results move to the main
        // thread before they are set on the view.
        Observable.concat(getString(key), watchString(key))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxTextView.text(editText));

        // skip(1) drops the value RxBinding emits on subscription, and empty text is never
        // written. debounce keeps only the last edit after 50 ms of quiet, so typing "abc" quickly
        // stores just "abc".
        RxTextView.textChanges(editText)
                .skip(1)
                .filter(RxPrefrences::isNotEmpty)
                .debounce(50, TimeUnit.MILLISECONDS)
                .subscribe(e -> pushText(key, e));
    }

    /**
     * 绑定到选择框上
     */
    public void binding(CompoundButton checkBox, String key) {
        // The box is first set from the stored boolean (false when absent) and then follows later
        // changes to the key.
        Observable.concat(getBoolean(key), watchBoolean(key))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxCompoundButton.checked(checkBox));
        // skip(1) drops the checked state emitted on subscription, so binding alone writes
        // nothing.
        RxCompoundButton.checkedChanges(checkBox)
                .skip(1)
                .subscribe(checked -> pushChecked(key, checked));
    }

    /**
     * 用于记录任何定义的实体类，如果传入一个String类型的值，则是一个键值对，临时用来放置在Preference当中的值
     * 如果传递的是引用类型，则会直接转成Json
     */
    public RxPrefrences put(String key, Object value) {
        // A null value is stored as an empty String.
        if (value == null) {
            put(key, "");
            return this;
        }
        // Dispatch goes by the runtime class name, so a boxed Long reaches put(String, long). Any
        // CharSequence is stored through toString. A Double or any other object matches no branch
        // before the last and is stored as JSON text from toJson3.
        String typeName = value.getClass().getSimpleName();
        if (typeName.equals("Integer") || typeName.equals("int")) {
            put(key, ((Integer) value).intValue());
        } else if (typeName.equals("Long") || typeName.equals("long")) {
            put(key, ((Long) value).longValue());
        } else if (typeName.equals("boolean") || typeName.equals("Boolean")) {
            put(key, ((Boolean) value).booleanValue());
        } else if (typeName.equals("Float") || typeName.equals("float")) {
            put(key, ((Float) value).floatValue());
        } else if (value instanceof CharSequence) {
            put(key, value.toString());
        } else {//msic not primitive type
            put(key, JsonHelper.toJson3(value));
        }
        return this;
    }


    /**
     * 往Preference中写对象值
     */
    public RxPrefrences put(String key, String value) {
        // subscribe only starts the IO-thread write, and the method returns this at once so puts
        // can be chained.
        editorObservable().subscribe(editor -> commitString(key, value, editor));
        return this;
    }

    /**
     * 往Preference中写对象值
     */
    public RxPrefrences put(String key, int value) {
        editorObservable().subscribe(editor -> commitInt(key, value, editor));
        return this;
    }

    /**
     * 往Preference中写对象值
     */
    public RxPrefrences put(String key, long value) {
        editorObservable().subscribe(editor -> commitLong(key, value, editor));
        return this;
    }

    /**
     * 往Preference中写对象值
     */
    public RxPrefrences put(String key, float value) {
        editorObservable().subscribe(editor -> commitFloat(key, value, editor));
        return this;
    }

    /**
     * 往Preference中写对象值
     */
    public RxPrefrences put(String key, boolean value) {
        editorObservable().subscribe(editor -> commitBoolean(key, value, editor));
        return this;
    }

    /**
     * putStringSet exists from API level 11, hence the target annotation.
     */
    @TargetApi(11)
    public RxPrefrences put(String key, Set<String> value) {
        editorObservable().subscribe(editor -> commitStringSet(key, value, editor));
        return this;
    }

    /**
     * 读对象值
     */
    public Observable<String> getString(String key) {
        // An absent key yields the empty string.
        return getString(key, "");
    }

    public Observable<String> getString(String key, String defValue) {
        return keyObservable(key).map(s -> getStringValue(defValue, s));
    }

    public Observable<Integer> getInt(String key) {
        // For absent keys, the int, long and float getters default to -1.
        return getInt(key, -1);
    }

    public Observable<Integer> getInt(String key, int defValue) {
        return keyObservable(key).map(s -> getIntValue(defValue, s));
    }

    public Observable<Long> getLong(String key) {
        return getLong(key, -1L);
    }

    public Observable<Long> getLong(String key, long defValue) {
        return keyObservable(key).map(s -> getLongValue(defValue, s));
    }

    public Observable<Float> getFloat(String key) {
        return getFloat(key, -1F);
    }

    public Observable<Float> getFloat(String key, float defValue) {
        return keyObservable(key).map(s -> getFloatValue(defValue, s));
    }

    public Observable<Set<String>> getStringSet(String key) {
        return getStringSet(key, new HashSet<>());
    }

    @TargetApi(11)
    public Observable<Set<String>> getStringSet(String key, Set<String> defValue) {
        return keyObservable(key).map(s -> getStringSetValue(defValue, s));
    }

    public Observable<Boolean> getBoolean(String key) {
        return getBoolean(key, false);
    }

    public Observable<Boolean> getBoolean(String key, boolean defValue) {
        return keyObservable(key).map(s -> getBooleanValue(defValue, s));
    }

    public <T> Observable<T> get(String key, Class<T> clazz){
        // Emits null when the key is absent; the unchecked cast does not verify the type of the
        // parsed object.
        return keyObservable(key)
                .map(s -> (T) getJsonValue(clazz,s));
    }

    public <T> Observable<T> watch(String key, Class<T> clazz) {
        // Emits only later changes, never the current value, and each subscriber registers its own
        // listener. To start from the stored value, put a read in front of it, as binding does.
        return Observable.create(subscriber -> {
            subscribeChanges(key, clazz, subscriber);
        });
    }

    public Observable<Integer> watchInt(String key) {
        return watch(key, Integer.class);
    }

    public Observable<Long> watchLong(String key) {
        return watch(key, Long.class);
    }

    public Observable<Boolean> watchBoolean(String key) {
        return watch(key, Boolean.class);
    }

    public Observable<String> watchString(String key) {
        return watch(key, String.class);
    }



    /**
     * 获取SharePerferne
     */
    public SharedPreferences sharedPreferences() {
        return prefs;
    }

}
