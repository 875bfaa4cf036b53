/*
 * Writes strings into the app's private files, using the context passed to the constructor.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 应用私有文件
 */
public class FileOperate {
    private final Context context;

    public FileOperate(Context context) {
        this.context = context;
    }

    /**
     * 以 UTF-8 写入私有文件 name, 替换原有内容
     */
    public void save(String name, String content) throws IOException {
        // MODE_PRIVATE replaces any existing content.
        OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            // The stream is closed even when the write fails. The IOException still goes to the
            // caller.
            out.close();
        }
    }
}
