/*
 * Answers MMKV's native calls from in-memory maps: getMMKVWithID gives each new id the next
 * handle, counting from 1, with its own insertion-ordered map. Every encode, decode, key or remove
 * call looks that map up by handle and locks on it while reading or writing. clearAll takes its
 * handle from the MMKV object's nativeHandle field.
 */
package belrenor.host;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.mmkv.MMKV;

/**
 * Stand-in for MMKV's native library (libmmkv), which can't load under Robolectric: MMKV's own Java code runs and its
 * native methods are answered here by a small in-process store per id (the app process's lifetime, nothing on disk),
 * with only what mw.android.utils.SpUtils asks. A value read as another type reads as SpUtils.getObjectValue expects:
 * numbers as each other, a string set as a string beginning with 0x1, a float or double as an empty string set.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, Long> HANDLES = new HashMap<>();
    private static final Map<Long, Map<String, Object>> STORES = new HashMap<>();

    @RealObject
    private MMKV realObject;

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean wantLogRedirecting) {
    }

    /**
     * Unlike the real native library, which keeps its data in files and encrypts with cryptKey,
     * this ignores mode, cryptKey, rootPath and capacity, so nothing outlives the process.
     */
    @Implementation
    protected static synchronized long getMMKVWithID(String id, int mode, String cryptKey, String rootPath, long capacity) {
        Long handle = HANDLES.get(id);
        if (handle == null) {
            handle = HANDLES.size() + 1L;
            HANDLES.put(id, handle);
            STORES.put(handle, new LinkedHashMap<>());
        }
        return handle;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return getMMKVWithID("mmkv.default", mode, cryptKey, null, 0);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    private static synchronized Map<String, Object> store(long handle) {
        return STORES.get(handle);
    }

    private static boolean put(long handle, String key, Object value) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            store.put(key, value);
        }
        return true;
    }

    private static Object get(long handle, String key) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            return store.get(key);
        }
    }

    private static Number number(long handle, String key) {
        Object v = get(handle, key);
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return v instanceof Number ? (Number) v : null;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        Number n = number(handle, key);
        return n == null ? defaultValue : n.longValue() != 0;
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        Number n = number(handle, key);
        return n == null ? defaultValue : n.intValue();
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Number n = number(handle, key);
        return n == null ? defaultValue : n.longValue();
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        Number n = number(handle, key);
        return n == null ? defaultValue : n.floatValue();
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        Number n = number(handle, key);
        return n == null ? defaultValue : n.doubleValue();
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        Object v = get(handle, key);
        if (v instanceof String[]) return (char) 0x1 + String.join(",", (String[]) v);
        return v instanceof String ? (String) v : defaultValue;
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        Object v = get(handle, key);
        if (v instanceof Float || v instanceof Double) return new String[0];
        return v instanceof String[] ? ((String[]) v).clone() : null;
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        Object v = get(handle, key);
        return v instanceof byte[] ? ((byte[]) v).clone() : null;
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            return store.containsKey(key);
        }
    }

    /**
     * filterExpire is ignored, so every stored key is returned.
     */
    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            return store.keySet().toArray(new String[0]);
        }
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            store.remove(key);
        }
    }

    @Implementation
    protected void clearAll() {
        Map<String, Object> store = store(ReflectionHelpers.<Long>getField(realObject, "nativeHandle"));
        synchronized (store) {
            store.clear();
        }
    }
}
