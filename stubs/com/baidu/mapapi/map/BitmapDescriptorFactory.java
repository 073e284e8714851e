// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (not served by any registry).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDescriptorFactory {
    // Each returns null when the image cannot be read, as the SDK does.
    public static BitmapDescriptor fromAsset(String assetName) {
        try (InputStream in = SDKInitializer.getContext().getAssets().open(assetName)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    /** fileName: a file in the app's private files folder. */
    public static BitmapDescriptor fromFile(String fileName) {
        return fromBitmap(BitmapFactory.decodeFile(new File(SDKInitializer.getContext().getFilesDir(), fileName).getPath()));
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return image == null ? null : new BitmapDescriptor(image);
    }
}
