/*
 * Holds ad settings parsed from a JSON text in one shared instance: the login flag, the banner
 * display mode, and the bottom and top banner id lists. Each load replaces all four values. A key
 * missing from the new text resets its value to false or null rather than keeping the old one.
 * Text that fails to parse leaves the previous values and only logs an error.
 */
package com.oo.sdk.config;

import com.oo.sdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置（assets/config.json）：是否登录、banner展示方式、底部和顶部banner广告位列表
 */
public class ConfigParser {

    private static final ConfigParser instance = new ConfigParser();

    private boolean login;
    private String bannerShowMode;
    private List<String> bottomBannerIds;
    private List<String> topBannerIds;

    public static ConfigParser getInstance() {
        return instance;
    }

    /**
     * 用配置文本替换当前配置
     */
    public synchronized void load(String configText) {
        try {
            JSONObject config = new JSONObject(configText);
            login = config.optBoolean("login");
            // The null fallback makes an absent mode read as null rather than as an empty string.
            bannerShowMode = config.optString("banner_show_mode", null);
            bottomBannerIds = toList(config.optJSONArray("bottom_banner_ids"));
            topBannerIds = toList(config.optJSONArray("top_banner_ids"));
        } catch (Exception e) {
            LogUtil.e("配置解析失败:" + e);
        }
    }

    /**
     * An absent or non-array value gives null, not an empty list. Elements go through optString,
     * so empty entries such as "" are kept in place; the tests use that to make a listed id fail.
     */
    private static List<String> toList(JSONArray array) {
        if (null == array) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public boolean isLogin() {
        return login;
    }

    public String getBannerShowMode() {
        return bannerShowMode;
    }

    /**
     * Returns the stored list itself, or null when the key was absent from the last loaded text.
     */
    public List<String> getBottomBannerIds() {
        return bottomBannerIds;
    }

    public List<String> getTopBannerIds() {
        return topBannerIds;
    }
}
