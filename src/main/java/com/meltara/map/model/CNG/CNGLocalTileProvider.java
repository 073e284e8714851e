/*
 * Supplies AMap with map tiles built from URL templates held by XLXMapRegister, and serves a tile
 * from a local file once it has been downloaded. getTileUrl appends x, y and z to the normal or
 * satellite template and passes the result to readCacheTile. readCacheTile returns a file URL when
 * the MD5-named cache file exists. Otherwise it returns the remote URL while a background thread
 * fetches, decodes and saves the tile for later requests, with readImageBitmap turning the
 * downloaded stream into a Bitmap.
 */
package com.meltara.map.model.CNG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.UrlTileProvider;
import com.rallalia.ZJBaseUtils.File.ZJFileManager;
import com.rallalia.ZJBaseUtils.System.MD5;
import com.meltara.map.XLXMapRegister;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description Map
 */
public class CNGLocalTileProvider extends UrlTileProvider {
    private int mapType = AMap.MAP_TYPE_NORMAL;
    /**
     * Paths that a background download has saved during this provider's lifetime, checked before a
     * download starts. It is synchronized because each download thread adds to it.
     */
    private List<String> cacheList = Collections.synchronizedList(new ArrayList<>());

    public CNGLocalTileProvider(Context mContext, int tileWidth, int tileHeight, int mapType) {
        super(tileWidth, tileHeight);

        this.mapType = mapType;

        // Initialised here so that ZJFileManager.cacheRootPath is ready before readCacheTile
        // builds cache paths from it.
        ZJFileManager.init(mContext);
    }

    private String readCacheTile(String urlPath) {
        String cacheDir = ZJFileManager.cacheRootPath + "/MapChache/CNGMap";
        String fileName = MD5.encode(urlPath);
        String path = cacheDir + File.separator + fileName;

        if (ZJFileManager.isFileExist(path)) {
            return "file://" + path;
        }

        // The first request for an uncached tile still gets the remote URL; this download only
        // serves later requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cacheList.contains(path)) {
                        return;
                    }

                    URL url = new URL(urlPath);
                    InputStream in = url.openStream();
                    Bitmap bitmap = readImageBitmap(in);
                    in.close();
                    // A null bitmap means the stream was empty or undecodable, so nothing is
                    // written and a later request for this tile downloads again.
                    if (bitmap == null) {
                        return;
                    }

                    // 写入本地文件
                    ZJFileManager.saveBitmap(bitmap, path);
                    cacheList.add(path);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return urlPath;
    }

    @Override
    public URL getTileUrl(int x, int y, int z) {

        String path = XLXMapRegister.getInstance().normalTileUrl;
        // Only MAP_TYPE_SATELLITE picks the satellite template; every other type uses the normal
        // one.
        if (this.mapType == AMap.MAP_TYPE_SATELLITE) {
            path = XLXMapRegister.getInstance().satelliteTileUrl;
        }

        if (path == null) {
            // With no template registered, no URL is given for this tile.
            return null;
        }

        path = path + "&x=" + x + "&y=" + y + "&z=" + z;
        path = this.readCacheTile(path);
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }

    public Bitmap readImageBitmap(InputStream in) {
        byte[] temp = new byte[1024 * 4];
        byte[] output = null;
        while (true) {
            try {
                int len = in.read(temp);
                if (len == -1) break;

                // Each chunk grows output by its length: reads of 4096 and then 1000 bytes leave
                // output holding 5096 bytes.
                if (output != null) {
                    byte[] grown = new byte[output.length + len];
                    System.arraycopy(output, 0, grown, 0, output.length);
                    System.arraycopy(temp, 0, grown, output.length, len);
                    output = grown;
                } else {
                    output = new byte[len];
                    System.arraycopy(temp, 0, output, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A broken stream would throw on every read: give up on this tile.
                return null;
            }
        }

        // 空数据
        if (output == null) {
            return null;
        }

        // decodeByteArray also gives null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(output, 0, output.length);
    }
}
