/*
 * Writes and reads a UTF-8 text file at a path relative to the external storage root. Both
 * operations do nothing unless storage permission is granted and external storage is mounted.
 * Failures are reported through a false result or an empty string instead of exceptions.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alrerix.package_.network.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class SdCardFileStore {
    /**
     * Returns true only after the bytes are written and flushed. It returns false for null or
     * empty values, an empty path, missing permission, unmounted storage or any I/O exception.
     */
    public static boolean writeSdCardFile(Context context, String path, String value) {
        FileOutputStream localFileOutputStream = null;
        if(value == null) return false;
        boolean ret = false;
        if((!(TextUtils.isEmpty(path))) && (!(TextUtils.isEmpty(value)))) {
            if((PermissionUtil.hasStoragePermission(context)) && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
                File sdPath = Environment.getExternalStorageDirectory();
                File localFile = new File(sdPath, path);
                // Creates the missing parent folders first, because FileOutputStream does not
                // create them.
                if (!localFile.exists()) {
                    localFile.getParentFile().mkdirs();
                }
                try {
                    // Opening without append replaces any previous content entirely.
                    localFileOutputStream = new FileOutputStream(localFile);
                    localFileOutputStream.write(value.getBytes("utf-8"));
                    localFileOutputStream.flush();
                    ret = true;
                } catch (Exception localException) {
                    localException.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(localFileOutputStream);
                }

            }
        }
        return ret;
    }

    /**
     * Returns "" when the context is null, the path is empty, permission or mounted storage is
     * missing, or the file does not exist. If a read fails partway, the bytes read so far are
     * returned.
     */
    public static String readSdCardFile(Context context, String path) {
        FileInputStream localFileInputStream = null;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        if((context != null) && (!TextUtils.isEmpty(path))) {
            if((PermissionUtil.hasStoragePermission(context)) && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
                File sdPath = Environment.getExternalStorageDirectory();
                File localFile = new File(sdPath, path);
                if((localFile.exists()) && (localFile.isFile())) {
                    try {
                        localFileInputStream = new FileInputStream(localFile);
                        // Reads in 512-byte chunks. For example, a 1300-byte file arrives as 512,
                        // 512 and 276 bytes before read returns -1.
                        byte[] buffer = new byte[512];
                        while (true) {
                            int len = localFileInputStream.read(buffer);
                            if (len <= -1) {
                                break;
                            }
                            content.write(buffer, 0, len);
                        }
                    } catch(Exception localException) {
                        localException.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(localFileInputStream);
                    }
                }
            }
        }
        // Decoded once, so a character split between two reads stays whole.
        return new String(content.toByteArray(), StandardCharsets.UTF_8);
    }
}
