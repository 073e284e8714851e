// Stand-in for ZJBaseUtils' ZJFileManager (no registry serves it): files on Android's storage.
package com.rallalia.ZJBaseUtils.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZJFileManager {

    public static String cacheRootPath;

    public static void init(Context context) {
        cacheRootPath = context.getCacheDir().getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static Uri saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? Uri.fromFile(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmap(Context context, String src) {
        return BitmapFactory.decodeFile(src.startsWith("file://") ? Uri.parse(src).getPath() : src);
    }

    public static void deleteDir(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getPath());
            }
        }
        new File(path).delete();
    }
}
