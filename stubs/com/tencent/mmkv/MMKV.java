/*
 * Keeps each id's values in an in-memory Properties table and rewrites that id's whole properties
 * file on every change, with no memory-mapped file or native code as MMKV uses.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Tencent MMKV, whose native library cannot load on the JVM: a key-value store per id,
 * written through to a properties file under the folder given to initialize(), with the members
 * this app calls. Values keep their type by a one-letter prefix in the file.
 */
public class MMKV {
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(String id) {
        // Before initialize() runs, the file is null, so values live only in memory and are never
        // saved; MMKV itself throws when used before initialize().
        file = rootDir == null ? null : new File(rootDir, id + ".properties");
        if (file != null && file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
            }
        }
    }

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (INSTANCES) {
            if (!dir.equals(rootDir)) {
                INSTANCES.clear();
            }
            rootDir = dir;
        }
        return dir.getAbsolutePath();
    }

    public static MMKV mmkvWithID(String id) {
        synchronized (INSTANCES) {
            MMKV kv = INSTANCES.get(id);
            if (kv == null) {
                kv = new MMKV(id);
                INSTANCES.put(id, kv);
            }
            return kv;
        }
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    private synchronized void set(String key, String type, String value) {
        values.setProperty(key, type + value);
        save();
    }

    private synchronized String get(String key, String type) {
        String raw = values.getProperty(key);
        return raw != null && raw.startsWith(type) ? raw.substring(1) : null;
    }

    private void save() {
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException ignored) {
        }
    }

    public boolean encode(String key, boolean value) { set(key, "b", String.valueOf(value)); return true; }
    public boolean encode(String key, int value) { set(key, "i", String.valueOf(value)); return true; }
    public boolean encode(String key, long value) { set(key, "l", String.valueOf(value)); return true; }
    public boolean encode(String key, float value) { set(key, "f", String.valueOf(value)); return true; }
    public boolean encode(String key, String value) {
        if (value == null) { removeValueForKey(key); } else { set(key, "s", value); }
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = get(key, "b");
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }
    public int decodeInt(String key, int defaultValue) {
        String v = get(key, "i");
        return v == null ? defaultValue : Integer.parseInt(v);
    }
    public long decodeLong(String key, long defaultValue) {
        String v = get(key, "l");
        return v == null ? defaultValue : Long.parseLong(v);
    }
    public float decodeFloat(String key, float defaultValue) {
        String v = get(key, "f");
        return v == null ? defaultValue : Float.parseFloat(v);
    }
    public String decodeString(String key, String defaultValue) {
        String v = get(key, "s");
        return v == null ? defaultValue : v;
    }

    public synchronized void removeValueForKey(String key) { values.remove(key); save(); }
    public synchronized void clearAll() { values.clear(); save(); }

    // the SharedPreferences-style members the app calls
    public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }
    public long getLong(String key, long defValue) { return decodeLong(key, defValue); }
    public MMKV putFloat(String key, float value) { encode(key, value); return this; }
    public MMKV putLong(String key, long value) { encode(key, value); return this; }
    public String getString(String key, String defValue) { return decodeString(key, defValue); }
    public MMKV putString(String key, String value) { encode(key, value); return this; }
}
