/*
 * Stores one UTF-8 string per private file name. Read and write failures are printed, and a failed
 * read returns an empty string.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 应用私有文件的读写 (一个名字一个值)
 */
public class FileReadAndWrite {

    /** 读出文件内容, 文件不存在或读失败时为 "" */
    public static String readFiles(Context context, String name) {
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8 once the whole file is read.
            return out.toString("utf-8");
        } catch (FileNotFoundException e) {
            // A missing file is the normal empty case, so it returns "" without printing a trace.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The value comes before the file name here, which is the reverse of FileOperate.save. Each
     * write replaces the file's content.
     */
    public static void writeFiles(Context context, String value, String name) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(value.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
