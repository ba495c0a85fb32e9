/*
 * Reads and writes whole UTF-8 text files in the app's private storage by file name. readFile
 * collects every byte before decoding and turns any failure, including a missing file, into an
 * empty string. writeFile replaces the file's content and reports success as a boolean. Both close
 * their stream through IoUtils in finally.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.package_.network.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileStorage {
    public static String readFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            // The empty string is the single no-content signal, so callers cannot tell a missing
            // file from an empty one.
            return "";
        }

        FileInputStream reader = null;

        try {
            reader = context.openFileInput(fileName);
            byte[] buffer = new byte[512];
            // Decoded once at the end, so a character split between two reads stays whole.
            ByteArrayOutputStream data = new ByteArrayOutputStream();

            while (true) {
                // read returns -1 only at end of stream; any other count, even zero, is appended
                // and the loop continues.
                int readRet = reader.read(buffer);
                if (readRet > -1) {
                    data.write(buffer, 0, readRet);
                } else {
                    break;
                }
            }
            return data.toString("utf-8");
        } catch (Exception ex1) {
            // ignore and return an empty string
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return "";
    }

    public static boolean writeFile(Context context, String fileName, String content) {
        // Empty content is refused rather than written, so this method cannot truncate a file to
        // nothing.
        if (content == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream writer = null;
        boolean isSucc = false;

        try {
            // MODE_PRIVATE replaces any existing content instead of appending to it.
            writer = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer.write(content.getBytes("utf-8"));
            writer.flush();
            // Set only after write and flush succeed, so a failure while closing in finally does
            // not change the result.
            isSucc = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(writer);
        }
        return isSucc;
    }
}
