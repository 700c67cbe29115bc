/*
 * Wraps MMKV key-value storage behind a cache of one instance per store ID, plus typed put and get
 * helpers. init must run once with a Context before getInstance, because each instance opens its
 * MMKV store in the constructor. put and get pick an MMKV encode or decode call from the runtime
 * type of the value or the default. Serializable objects that match no earlier type are turned
 * into bytes with Java serialization, and decodeSerializable reads them back. The plain getters
 * catch exceptions and return the default, and getObjectValue guesses a stored value's type from
 * what MMKV decodes.
 */
package mw.android.utils;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SpUtils {

    /**
     * Passes the application context, not the given one, to MMKV.initialize; this must happen
     * before any instance is created.
     */
    public static void init(final Context context) {
        MMKV.initialize(context.getApplicationContext());
    }

    private static final String DEF_KEY = "SpUtils";
    /**
     * Holds one SpUtils per store ID, shared by all callers and returned as-is by getSpUtilsMap.
     */
    private static final Map<String, SpUtils> SP_UTILS_MAP =
            Collections.synchronizedMap(new HashMap<String, SpUtils>());

    private final MMKV mMMKV;

    private SpUtils(final String key) {
        // A null or empty ID opens MMKV's default store instead of a named one.
        if (key != null && !key.isEmpty()) {
            mMMKV = MMKV.mmkvWithID(key);
        } else {
            mMMKV = MMKV.defaultMMKV();
        }
    }

    public static SpUtils getInstance() {
        return getInstance(DEF_KEY);
    }

    /**
     * Double-checked lookup: the first read skips the class lock when the key is already cached.
     * The second read, under the lock, stops two threads that both missed from creating two
     * instances for the same key. A null or empty key is cached under that key but still opens the
     * default store.
     */
    public static SpUtils getInstance(final String key) {
        SpUtils spUtils = SP_UTILS_MAP.get(key);
        if (spUtils == null) {
            synchronized (SpUtils.class) {
                spUtils = SP_UTILS_MAP.get(key);
                if (spUtils == null) {
                    spUtils = new SpUtils(key);
                    SP_UTILS_MAP.put(key, spUtils);
                }
            }
        }
        return spUtils;
    }

    public static Map<String, SpUtils> getSpUtilsMap() {
        return SP_UTILS_MAP;
    }

    /**
     * Branch order matters: String, Set and byte arrays are also Serializable, and a Parcelable
     * may be too, so they are tested before the Serializable fallback, or they would be stored as
     * serialized objects. A Set goes to MMKV's string-set encoder through a raw cast. A null
     * value, or one of no listed type, stores nothing and returns false.
     */
    public <T> boolean put(String key, T value) {
        if (value instanceof Integer) {
            return mMMKV.encode(key, (Integer) value);
        } else if (value instanceof Float) {
            return mMMKV.encode(key, (Float) value);
        } else if (value instanceof String) {
            return mMMKV.encode(key, (String) value);
        } else if (value instanceof Boolean) {
            return mMMKV.encode(key, (Boolean) value);
        } else if (value instanceof Long) {
            return mMMKV.encode(key, (Long) value);
        } else if (value instanceof Double) {
            return mMMKV.encode(key, (Double) value);
        } else if (value instanceof Parcelable) {
            return mMMKV.encode(key, (Parcelable) value);
        } else if (value instanceof byte[]) {
            return mMMKV.encode(key, (byte[]) value);
        } else if (value instanceof Set) {
            return mMMKV.encode(key, (Set) value);
        } else if (value instanceof Serializable) {
            // Java-serializes the object into a byte array and stores it as bytes, which
            // decodeSerializable reverses. On an IOException the stack trace is printed and the
            // method falls through to return false.
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                byte[] bytes = baos.toByteArray();
                if (bytes != null) {
                    return mMMKV.encode(key, bytes);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The default's runtime type decides how the stored value is read: get("n", 0) reads an int,
     * while get("n", 0L) reads a long. The byte-array branch ignores the default's contents. The
     * caller must cast the Object result, and a null default or an unlisted type yields null.
     */
    public <T> Object get(String key, T defaultValue) {
        if (defaultValue instanceof Integer) {
            return mMMKV.decodeInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return mMMKV.decodeFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof String) {
            return mMMKV.decodeString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return mMMKV.decodeBool(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return mMMKV.decodeLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Double) {
            return mMMKV.decodeDouble(key, (Double) defaultValue);
        } else if (defaultValue instanceof byte[]) {
            return mMMKV.decodeBytes(key);
        } else if (defaultValue instanceof Set) {
            return mMMKV.decodeStringSet(key, (Set<String>) defaultValue);
        } else if (defaultValue instanceof Serializable) {
            Object deserializable = decodeSerializable(key);
            if (deserializable == null) {
                // 如果反序列化失败，则返回默认值
                return defaultValue;
            }
            return deserializable;
        }
        return null;
    }

    /**
     * These getters use MMKV's SharedPreferences-style methods (getDouble uses decodeDouble). If
     * the call throws, they print the trace and return the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mMMKV.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        try {
            return mMMKV.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        try {
            return mMMKV.getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        try {
            return mMMKV.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        try {
            return mMMKV.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        try {
            return mMMKV.decodeDouble(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Unlike the overload below, this one does not catch exceptions thrown by MMKV.
     */
    public <T extends Parcelable> T getObject(String key, Class<T> clz) {
        return mMMKV.decodeParcelable(key, clz);
    }

    public <T extends Parcelable> T getObject(String key, Class<T> clz, T defaultValue) {
        try {
            return mMMKV.decodeParcelable(key, clz, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public Object decodeSerializable(String key) {
        Object serializable = null;
        byte[] bytes = mMMKV.decodeBytes(key);
        if (bytes != null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(bytes);
                ois = new ObjectInputStream(bais);
                serializable = ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) ois.close();
                    if (bais != null) bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return serializable;
    }

    public void removeKey(String key) {
        mMMKV.removeValueForKey(key);
    }

    public Map<String, ?> getAll() {
        return mMMKV.getAll();
    }

    public String[] getAllKeys() {
        return mMMKV.allKeys();
    }

    public boolean contains(String s) {
        return mMMKV.contains(s);
    }

    public boolean containsKey(String key) {
        return mMMKV.containsKey(key);
    }

    public void clearAll() {
        mMMKV.clearAll();
    }

    /**
     * Guesses the stored type for a key without knowing how it was written. A non-empty string
     * read is returned as a String, unless its first char is 0x1, which the code treats as a
     * string-set encoding. Otherwise it tries a string-set decode. A non-null empty set leads to a
     * choice between the float and double decodes, and anything else leads to a long decode.
     */
    public Object getObjectValue(String key) {
        String string = getString(key, "");
        if (!TextUtils.isEmpty(string)) {
            if (string.charAt(0) == (char) (0x1)) {
                // is instance of Set<String>
                return mMMKV.decodeStringSet(key);
            } else {
                // is instance of String
                return string;
            }
        } else {
            Set<String> set = mMMKV.decodeStringSet(key);
            if (set != null && set.isEmpty()) {
                float f = mMMKV.decodeFloat(key);

                double d = mMMKV.decodeDouble(key);

                // Returns the float when Float.compare finds it equal to 0 or to NaN, and returns
                // the double in every other case.
                if (Float.compare(f, 0f) == 0 || Float.compare(f, Float.NaN) == 0) {
                    return f;
                } else {
                    return d;
                }
            } else {
                mMMKV.decodeInt(key);

                return mMMKV.decodeLong(key);
            }
        }
    }
}
