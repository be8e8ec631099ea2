/*
 * Loads a properties file from the app's assets at construction and answers string lookups from
 * it. Lookups return StringUtil.EMPTY when the file could not be loaded or a key is absent. The
 * static getAssetsProperty does the loading and reports failure as null, which the getters check.
 */
package com.selsaria.tool.util;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取配置文件
 */
public class LibAssetProperty {
    private Properties prop = null;

    public LibAssetProperty(String assetName) {
        // prop is always null at this point, so each construction reads the asset again.
        if (prop == null) {
            prop = getAssetsProperty(assetName);
        }
    }

    /**
     * 获取assets下配置文件
     */
    public static Properties getAssetsProperty(String name) {
        Properties rtnProp = null;
        try {
            rtnProp = new Properties();
            AssetManager assetManager = LibAppUtils.getAppContext().getAssets();// 得到AssetManager
            InputStream inputStream = assetManager.open(name);// 根据资源文件获得输入流
            // Reading through an InputStreamReader decodes the file as UTF-8, instead of the
            // ISO-8859-1 used by the InputStream overload of Properties.load.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");// 根据输入流得到Properties的键值对
            rtnProp.load(inputStreamReader);// 加载
            inputStreamReader.close();
        } catch (Exception e) {
            // Any exception, such as a missing asset, discards the partly filled object and yields
            // null.
            rtnProp = null;
            e.printStackTrace();
        }
        return rtnProp;
    }

    public String getString(String key) {
        if (prop == null)
            return StringUtil.EMPTY;
        return prop.getProperty(key, StringUtil.EMPTY);
    }

    /**
     * Falls back to fallbackKey when key is missing or empty. If both are missing, the result is empty.
     */
    public String getString(String key, String fallbackKey) {
        if (prop == null)
            return StringUtil.EMPTY;
        // For example, if key "a" maps to "" and fallback "b" maps to "x", the result is "x".
        if (!StringUtil.isEmpty(getString(key)))
            return getString(key);
        else
            return getString(fallbackKey);
    }
}
