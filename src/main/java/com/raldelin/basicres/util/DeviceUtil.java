/*
 * Supplies device identifiers: getUUID returns a new random UUID on every call, while getOldUUID
 * derives a repeatable string from the Android ID and Build properties. getOldUUID appends each
 * non-empty value, followed by an underscore, to a fixed prefix. It then joins a short slice of
 * that text with the text's MD5 hex digest from MD5Utils.
 */
package com.raldelin.basicres.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 获取 设备id
 */
public class DeviceUtil {

    /**
     * Each call generates a fresh random value unrelated to the device, so a caller that needs it
     * later must store it.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 唯一识别码
     */
    public static String getOldUUID(Context context) {
        // 获取Android ID
        String id = Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // 前缀
        String m_szDevIDShort = "35_";
        // 用来保存最终的id
        String m_szUniqueID;
        // Each source is skipped when empty, so the appended values keep a fixed order and a
        // missing one leaves no extra underscore.
        if (!TextUtils.isEmpty(id)) {
            m_szDevIDShort = m_szDevIDShort + id + "_";
        }
        try {
            // 获取设备序列号
            String serial = Build.class.getField("SERIAL").get(null).toString();
            if (!TextUtils.isEmpty(serial)) {
                m_szDevIDShort = m_szDevIDShort + serial + "_";
            }
        } catch (Exception e) {
            // 什么都不做
        }
        // 获取指纹
        String product = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(product)) {
            m_szDevIDShort = m_szDevIDShort + product + "_";
        }
        // 获取硬件名
        String bool = Build.HARDWARE;
        if (!TextUtils.isEmpty(bool)) {
            m_szDevIDShort = m_szDevIDShort + bool + "_";
        }
        // 获取主板
        String board = Build.BOARD;
        if (!TextUtils.isEmpty(board)) {
            m_szDevIDShort = m_szDevIDShort + board + "_";
        }
        // 获取品牌
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            m_szDevIDShort = m_szDevIDShort + brand + "_";
        }
        // 获取CPU 指令集 ABI
        String abi = Build.CPU_ABI;
        if (!TextUtils.isEmpty(abi)) {
            m_szDevIDShort = m_szDevIDShort + abi + "_";
        }
        // 获取设备名
        String device = Build.DEVICE;
        if (!TextUtils.isEmpty(device)) {
            m_szDevIDShort = m_szDevIDShort + device + "_";
        }
        // 获取编译主机
        String host = Build.HOST;
        if (!TextUtils.isEmpty(host)) {
            m_szDevIDShort = m_szDevIDShort + host + "_";
        }
        // 获取版本ID
        String idStr = Build.ID;
        if (!TextUtils.isEmpty(idStr)) {
            m_szDevIDShort = m_szDevIDShort + idStr + "_";
        }
        // 获取制造商
        String manu = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manu)) {
            m_szDevIDShort = m_szDevIDShort + manu + "_";
        }
        // 获取具体机型
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            m_szDevIDShort = m_szDevIDShort + model + "_";
        }
        // 获取产品名
        String prd = Build.PRODUCT;
        if (!TextUtils.isEmpty(prd)) {
            m_szDevIDShort = m_szDevIDShort + prd + "_";
        }
        // 获取显示版本号
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(display)) {
            m_szDevIDShort = m_szDevIDShort + display + "_";
        }
        // 截取一段前缀后拼接整体的md5
        if (m_szDevIDShort.length() > 15) {
            // The text always starts with the 3-character prefix, so substring(3, 15) keeps the 12
            // characters after it. With an Android ID of abcdef1234567890 the text begins
            // 35_abcdef1234567890_, abcdef123456 is kept, and the 32-character digest follows, 44
            // characters in all.
            m_szUniqueID = m_szDevIDShort.substring(3, 15) + MD5Utils.md5(m_szDevIDShort);
        } else {
            // Here the whole short text is kept before its digest. The text always holds the
            // prefix, so MD5Utils never sees an empty string.
            m_szUniqueID = m_szDevIDShort + MD5Utils.md5(m_szDevIDShort);
        }
        return m_szUniqueID;
    }
}
