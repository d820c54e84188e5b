/*
 * Caches advert data for the host app. The constructor derives per-package directories on external
 * storage into static fields and opens the sdk_content preferences. readFile and writeFile handle
 * text files in the advert directory. getAdvert uses readFile to fill SdkConfig.adPosConfigs on a
 * miss. The static paths are only valid after a BaseCache has been constructed, and each new
 * instance overwrites them.
 */
package com.zaldarel.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.zaldarel.sdk.SdkConfig;
import com.zaldarel.sdk.bean.AdConfigParser;
import com.zaldarel.sdk.bean.AdPosConfig;
import com.zaldarel.sdk.utils.Logger;
import com.zaldarel.sdk.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 缓存相关数据
 *
 */
public class BaseCache {

    private final static String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static String rootDir;
    public static String keySeparator = "@";
    /**
     * 广告缓存路径
     */
    public static String advertDir;
    /**
     * 图片缓存路径
     */
    public static String imageCacheDir;

    public SharedPreferences prefs;


    public BaseCache(Context context) {

        Logger.log(false, "BaseCache", "   service--->启动onCreate1=" + context.getPackageName());
        // The package name loses its dots: com.example.app gives <external>/comexampleapp, with
        // advert/ and image/cache beneath it.
        rootDir = externalDir.concat("/").concat(context.getPackageName().replace(".", ""));
        advertDir = rootDir.concat("/advert/");
        imageCacheDir = rootDir.concat("/image/cache");
        prefs = context.getSharedPreferences("sdk_content", Context.MODE_PRIVATE);

        // Directories are created only while storage is mounted. The image cache directory is not
        // made here.
        if (StorageUtils.isMounted()) {
            StorageUtils.makeDir(rootDir);
            StorageUtils.makeDir(advertDir);
        }
    }

    public static String readFile(String filename) {
        String res = null;
        if (!TextUtils.isEmpty(filename)) {
            File file = new File(advertDir, filename);
            if (file.exists()) {
                try (FileInputStream fin = new FileInputStream(file)) {
                    // available() is taken as the file size, and a single read fills the buffer.
                    // An empty name, a missing file or an IO error gives null.
                    int length = fin.available();
                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    res = EncodingUtils.getString(buffer, "UTF-8");
                    return res;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }


    public AdPosConfig getAdvert(String filename, int adMode) {
        AdPosConfig bean = null;
        try {
            // A config already cached for adMode is returned without reading the file. A parsed
            // file is stored under adMode so later calls skip the disk. Any read or parse error is
            // caught and gives null.
            bean = SdkConfig.adPosConfigs.get(adMode);
            if (bean == null) {
                String advertJson = readFile(filename);
                if (advertJson != null) {
                    bean = new AdConfigParser().parse(new JSONObject(advertJson));
                    SdkConfig.adPosConfigs.put(adMode, bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    public String getPref(String key) {
        return prefs.getString(key, "");
    }

    public void setPref(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void saveAll(Map<String, String> map) {
        // Each entry is committed separately, so a failure partway through leaves the earlier keys
        // saved.
        for (String key : map.keySet()) {
            Logger.log(false, "BaseCache", "需保存的数据:   " + map.get(key));
            setPref(key, map.get(key));
        }
    }

    public boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean writeFile(String filename, String content) {
        boolean result = false;
        Logger.log(false, "BaseCache", "SDK缓存路径:" + advertDir);
        File file = new File(advertDir, filename);
        Logger.log(false, "BaseCache", "SDK缓存路径:" + file.getAbsolutePath());
        try {
            // FileOutputStream truncates an existing file. result becomes true only after the
            // write and the close both succeed.
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(content.getBytes());
            }
            result = true;
        } catch (IOException e) {
            Logger.error(false, "BaseCache", "SDK缓存路径1:" + file.getAbsolutePath(), e);
            e.printStackTrace();
        }
        return result;
    }

}
