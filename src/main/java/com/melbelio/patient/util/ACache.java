/*
 * Stores strings and serialized objects as one file per key under the app cache directory, through
 * a shared instance from get(). Both put methods turn the value into bytes and pass them to
 * write(), and a null value deletes the key's file. The get methods go through read(), which
 * returns null for a missing or unreadable file, and then decode the bytes. write() and read() are
 * synchronized on the instance, so through that instance a file is never read while it is being
 * written.
 */
package com.melbelio.patient.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 文件夹下。
 */
public class ACache {

    /**
     * UTF-8 is used in both directions, so text stored by put() reads back unchanged.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Shared across callers and replaced only when the cache path differs.
     */
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // mkdirs() reports failure only by its return value; write() tries again before each
        // write.
        dir.mkdirs();
    }

    /**
     * Synchronized so concurrent first calls end up with one instance.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The path is compared rather than the context, so calls from different contexts of the
        // app reuse one instance.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * 保存字符串，value 为 null 时删除
     */
    public void put(String key, String value) {
        // A null value passes null bytes, which write() treats as a delete.
        write(key, value == null ? null : value.getBytes(UTF8));
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        // A missing file, or an IO error in read(), gives null.
        return data == null ? null : new String(data, UTF8);
    }

    /**
     * 保存可序列化对象，value 为 null 时删除
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            write(key, null);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // The bytes are taken only after the stream is closed, so the serialized data is
            // complete. A serialization error is only logged and nothing is written, so any older
            // file stays.
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读出对象，没有或读不出时为 null
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Corrupt bytes, a class that cannot be found or a stored form that no longer matches
            // the class all give null instead of an exception.
            return null;
        }
    }

    private File file(String key) {
        // Keeps file names safe whatever the key holds.
        StringBuilder name = new StringBuilder();
        for (char c : key.toCharArray()) {
            // Letters, digits, '_', '-' and '.' pass through; every other character becomes '%'
            // plus its hex code. For example, "a/b" becomes "a%2fb" and a space becomes "%20".
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
                name.append(c);
            } else {
                name.append('%').append(Integer.toHexString(c));
            }
        }
        return new File(dir, name.toString());
    }

    private synchronized void write(String key, byte[] data) {
        File file = file(key);
        // Null data removes the file, and a file that is already missing is not an error.
        if (data == null) {
            file.delete();
            return;
        }
        // Recreates the folder in case it was removed after construction.
        dir.mkdirs();
        try {
            // Overwrites the whole file, so a shorter value leaves no old bytes behind.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Write errors are only logged, so the caller cannot tell that the value was not
            // stored.
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads 4096-byte chunks until read() returns -1, collecting the whole file in
                // memory.
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // An IO error reads the same as a missing key.
            return null;
        }
    }
}
