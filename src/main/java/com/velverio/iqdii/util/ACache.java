/*
 * File cache of serialized objects, one file per key, in an "ACache" folder under the app cache
 * dir. put writes or replaces the file, and getAsObject reads it back. Errors are printed, not
 * thrown, and a failed read gives null.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地缓存: 每个键一个文件(缓存目录下的 ACache), 存放序列化的对象
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The return value is ignored. If the folder cannot be made, later writes fail inside
        // put's catch.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, Serializable value) {
        // The key is used as the file name, so one key always maps to one file. Writing the same
        // key again replaces the old object.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write is only printed, so the caller cannot tell that it failed.
            e.printStackTrace();
        }
    }

    /**
     * 键下存放的对象, 没有或读不出时为 null
     */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returns a plain Object, and the caller must cast it to the type it stored.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
