/*
 * Converts values into forms that a Parcel can carry across processes and converts them back.
 * wrapParam leaves values that Parcel handles natively as they are, copies SparseArray with
 * wrapped values, and turns maps, collections, other arrays and non-Serializable objects into
 * BaseParam subclasses that recurse into their contents. unwrapParam calls restore() on those to
 * rebuild the originals, and wrapMap and unwrapMap apply the same step to each value of a
 * String-keyed map. Objects that are neither Parcelable nor Serializable travel as JSON, so both
 * sides need an IJsonConverter in InternalHolder.
 */
package com.cyrotec.app.component.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.cyrotec.app.component.IJsonConverter;
import com.cyrotec.app.component.ymtinternel.InternalHolder;
import com.cyrotec.app.component.ymtinternel.InternalUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPCParamUtil {
    public static String toJson(Object object) {
        IJsonConverter jsonConverter = InternalHolder.getInstance().getJsonConverter();
        // With no object this returns null; with no converter it falls back to toString(), so the
        // result is then not necessarily JSON.
        if (jsonConverter == null || object == null) return object == null ? null : object.toString();
        return jsonConverter.toJson(object);
    }

    static Object wrapParam(final Object param) {
        if (param == null) return null;
        // Boxed primitives, text, several primitive arrays, Parcelables, CharSequence arrays and
        // binders pass through untouched; arrays such as float[], char[] or Integer[] are not in
        // this list and reach ArrayParam below.
        if (param instanceof Integer
                || param instanceof Long
                || param instanceof Float
                || param instanceof Double
                || param instanceof Boolean
                || param instanceof Short
                || param instanceof Byte
                || param instanceof CharSequence
                || param instanceof int[]
                || param instanceof byte[]
                || param instanceof long[]
                || param instanceof double[]
                || param instanceof boolean[]
                || param instanceof Parcelable
                || param instanceof Parcelable[]
                || param instanceof CharSequence[]
                || param instanceof IBinder) {
            return param;
        }
        if (param instanceof SparseArray) {
            SparseArray array = (SparseArray) param;
            // A new SparseArray is built so the caller's array is not changed; each value is
            // wrapped recursively.
            SparseArray newArray = new SparseArray();
            for (int i = 0; i < array.size(); i++) {
                newArray.put(array.keyAt(i), wrapParam(array.valueAt(i)));
            }
            return newArray;
        }
        // Map and Collection are tested before Serializable because HashMap and ArrayList are
        // Serializable and would otherwise pass through with unwrapped contents; e.g. a List of
        // plain objects becomes a CollectionParam holding ObjParams.
        if (param instanceof Map) return new MapParam(param);
        if (param instanceof Collection) return new CollectionParam(param);
        if (param.getClass().isArray()) return new ArrayParam(param);

        // Serializable leftovers go as they are; anything else is sent as JSON through ObjParam.
        if (param instanceof Serializable) {
            return param;
        } else {
            return new ObjParam(param);
        }
    }

    private static Object unwrapParam(Object o) {
        // Unlike wrapParam, this updates the SparseArray in place and returns the same instance.
        if (o instanceof SparseArray) {
            SparseArray array = (SparseArray) o;
            for (int i = 0; i < array.size(); i++) {
                array.put(array.keyAt(i), unwrapParam(array.valueAt(i)));
            }
            return o;
        }
        // Anything that is not a BaseParam is returned unchanged.
        if (o instanceof BaseParam) return ((BaseParam) o).restore();
        return o;
    }

    public static HashMap<String, Object> unwrapMap(Map<String, Object> map) {
        // A null map gives null; keys are kept as they are and only the values are unwrapped.
        HashMap<String, Object> newMap = null;
        if (map != null) {
            newMap = new HashMap<>(map.size());
            for (String key : map.keySet()) {
                newMap.put(key, unwrapParam(map.get(key)));
            }
        }
        return newMap;
    }

    public static HashMap<String, Object> wrapMap(Map<String, Object> map) {
        // A null map gives null; keys are copied as they are and only the values are wrapped.
        HashMap<String, Object> newMap = null;
        if (map != null) {
            newMap = new HashMap<>(map.size());
            for (String key : map.keySet()) {
                newMap.put(key, wrapParam(map.get(key)));
            }
        }
        return newMap;
    }

    public abstract static class BaseParam implements Parcelable {
        /**
         * hash and type describe the original object; hashCode returns hash, while equals stays
         * identity-based, so two params with the same hash are still unequal unless they are the
         * same instance.
         */
        int hash;
        Class<?> type;

        BaseParam(Object object) {
            type = object.getClass();
            hash = object.hashCode();
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override public int hashCode() {
            return hash;
        }

        @NonNull protected JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            InternalUtils.putJson(jsonObject, "class", type);
            return jsonObject;
        }

        @NonNull @Override public String toString() {
            return toJson().toString();
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // Subclasses write these two fields first and then their own, and their Parcel
            // constructors read in the same order; changing one side without the other shifts
            // every later field.
            dest.writeInt(hash);
            dest.writeSerializable(type);
        }

        BaseParam(Parcel in) {
            hash = in.readInt();
            try {
                // If the class cannot be read back, the error is logged and type stays null, which
                // leaves restore() without a target class.
                type = (Class<?>) in.readSerializable();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/component/ipc/IPCParamUtil$BaseParam");
                InternalUtils.logException(e);
            }
        }

        /**
         * Rebuilds the original value from the wrapped data; the subclasses return null when they
         * cannot rebuild it.
         */
        public abstract Object restore();
    }

    static class ObjParam extends BaseParam {

        /**
         * Null when no converter was set at wrap time, in which case writeString writes a null
         * string.
         */
        String json;

        ObjParam(Object object) {
            super(object);
            IJsonConverter jsonConverter = InternalHolder.getInstance().getJsonConverter();
            if (jsonConverter != null) json = jsonConverter.toJson(object);
        }

        @Override public Object restore() {
            IJsonConverter jsonConverter = InternalHolder.getInstance().getJsonConverter();
            // Deserialises into the recorded class; without a converter on this side the value is
            // lost and null comes back.
            if (jsonConverter != null) return jsonConverter.fromJson(json, type);
            return null;
        }

        @NonNull @Override protected JSONObject toJson() {
            JSONObject jsonObject = super.toJson();
            InternalUtils.putJson(jsonObject, "value", json);
            return jsonObject;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(json);
        }

        ObjParam(Parcel in) {
            super(in);
            json = in.readString();
        }

        public static final Creator<ObjParam> CREATOR = new Creator<ObjParam>() {
            @Override
            public ObjParam createFromParcel(Parcel source) {
                return new ObjParam(source);
            }

            @Override
            public ObjParam[] newArray(int size) {
                return new ObjParam[size];
            }
        };
    }

    static class ArrayParam extends BaseParam {

        /**
         * Each element is itself wrapped, so nested arrays and objects survive writeList; this
         * list is replaced by readArrayList when the param is built from a Parcel.
         */
        ArrayList items = new ArrayList();
        int length;

        ArrayParam(Object object) {
            super(object);
            length = Array.getLength(object);
            for (int i = 0; i < length; i++) {
                items.add(wrapParam(Array.get(object, i)));
            }
        }

        @Override public Object restore() {
            // The original component type is used, so an Integer[] of length 3 becomes a new
            // Integer[3]; for a primitive array such as float[], Array.set unboxes each restored
            // element.
            Object result = Array.newInstance(type.getComponentType(), length);
            for (int i = 0, size = items.size(); i < size; i++) {
                Array.set(result, i, unwrapParam(items.get(i)));
            }
            return result;
        }

        @NonNull @Override protected JSONObject toJson() {
            JSONObject jsonObject = super.toJson();
            InternalUtils.putJson(jsonObject, "length", length);
            JSONArray items = new JSONArray();
            for (int i = 0; i < this.items.size(); i++) {
                items.put(this.items.get(i));
            }
            InternalUtils.putJson(jsonObject, "value", items);
            return jsonObject;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(length);
            dest.writeList(items);
        }

        ArrayParam(Parcel in) {
            super(in);
            length = in.readInt();
            // getClass().getClassLoader() is passed so the nested BaseParam subclasses inside the
            // list can be found while reading.
            items = in.readArrayList(getClass().getClassLoader());
        }

        public static final Creator<ArrayParam> CREATOR = new Creator<ArrayParam>() {
            @Override
            public ArrayParam createFromParcel(Parcel source) {
                return new ArrayParam(source);
            }

            @Override
            public ArrayParam[] newArray(int size) {
                return new ArrayParam[size];
            }
        };
    }

    static class CollectionParam extends BaseParam {
        ArrayList<Object> items;

        CollectionParam(Object object) {
            super(object);
            items = new ArrayList<>();
            for (Object obj : (Collection<?>) object) {
                items.add(wrapParam(obj));
            }
        }

        @Override public Object restore() {
            try {
                // Needs a public no-argument constructor on the original type; a type without one,
                // such as the list returned by Arrays.asList, fails here, and null is returned
                // after logging.
                Object result = type.getConstructor().newInstance();
                Collection collection = (Collection) result;
                for (Object obj : items) {
                    collection.add(unwrapParam(obj));
                }
                return result;
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/component/ipc/IPCParamUtil$CollectionParam");
                InternalUtils.logException(e);
            }
            return null;
        }

        @NonNull @Override protected JSONObject toJson() {
            JSONObject jsonObject = super.toJson();
            InternalUtils.putJson(jsonObject, "length", items.size());
            JSONArray array = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                array.put(items.get(i));
            }
            InternalUtils.putJson(jsonObject, "value", array);
            return jsonObject;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(items);
        }

        CollectionParam(Parcel in) {
            super(in);
            items = in.readArrayList(getClass().getClassLoader());
        }

        public static final Creator<CollectionParam> CREATOR = new Creator<CollectionParam>() {
            @Override
            public CollectionParam createFromParcel(Parcel source) {
                return new CollectionParam(source);
            }

            @Override
            public CollectionParam[] newArray(int size) {
                return new CollectionParam[size];
            }
        };
    }

    static class MapParam extends BaseParam {
        HashMap<Object, Object> map;

        MapParam(Object object) {
            super(object);
            map = new HashMap<>();
            Map objMap = (Map) object;
            for (Object key : objMap.keySet()) {
                // Keys are wrapped as well as values, so a key object that passes through
                // wrapParam as a BaseParam is matched only by identity from then on.
                map.put(wrapParam(key), wrapParam(objMap.get(key)));
            }
        }

        @Override public Object restore() {
            try {
                // Same rule as CollectionParam: the original map class must have a public
                // no-argument constructor, as HashMap or TreeMap do, otherwise the map restores to
                // null.
                Object result = type.getConstructor().newInstance();
                Map map = (Map) result;
                for (Object key : this.map.keySet()) {
                    map.put(unwrapParam(key), unwrapParam(this.map.get(key)));
                }
                return result;
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/component/ipc/IPCParamUtil$MapParam");
                InternalUtils.logException(e);
            }
            return null;
        }

        @NonNull @Override protected JSONObject toJson() {
            JSONObject jsonObject = super.toJson();
            JSONObject map = new JSONObject();
            Object key;
            for (Map.Entry<Object, Object> entry : this.map.entrySet()) {
                key = entry.getKey();
                // A null key is written under the string "null", because JSONObject.NULL prints as
                // null.
                if (key == null) key = JSONObject.NULL;
                InternalUtils.putJson(map, key.toString(), entry.getValue());
            }
            InternalUtils.putJson(jsonObject, "value", map);
            return jsonObject;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeMap(map);
        }

        MapParam(Parcel in) {
            super(in);
            // Uses this class's loader for the same reason as ArrayParam, so wrapped keys and
            // values can be recreated.
            map = in.readHashMap(getClass().getClassLoader());
        }

        public static final Creator<MapParam> CREATOR = new Creator<MapParam>() {
            @Override
            public MapParam createFromParcel(Parcel source) {
                return new MapParam(source);
            }

            @Override
            public MapParam[] newArray(int size) {
                return new MapParam[size];
            }
        };
    }

}
