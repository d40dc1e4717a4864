package com.melvitix.www.util;

/**
 * Holds the server base address and the texts used when sharing the app. serverUrl is read once
 * from the xts.server system property, falls back to a local default, and has request paths
 * appended directly.
 */
public class ConstantValue {

    /**
     * 服务器地址，接口路径直接拼在后面；系统属性 xts.server 可以改写它
     */
    public static String serverUrl = System.getProperty("xts.server", "http://localhost:8088/");

    // 分享应用
    public static final String shareTitle = "省钱导购";
    /**
     * These strings are constants and are not read from the server.
     */
    public static final String shareContent = "淘宝天猫内部优惠券，领券购物更省钱！";
    public static final String shareUrl = "http://m.shop.example/download.html";
}
