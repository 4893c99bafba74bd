/*
 * Caches per-platform placement ids read from assets/placements.json. That file is one JSON object
 * mapping each platform name to an object of string ids. The first call parses the whole file into
 * a static map, and later calls only look up the platform.
 */
package com.oo.sdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 读取assets中的广告位配置 placements.json，每个平台一个对象；文件只读一次
 */
public class PlacementIdUtil {

    private static final Map<String, Map<String, String>> placements = new HashMap<>();

    public static synchronized Map<String, String> getPlacements(Context context, String platform) {
        // Only an empty cache triggers a read. The lookup below always stores the requested
        // platform, so the cache is non-empty after the first call even if the read failed, and a
        // failed file is not read again.
        if (placements.isEmpty()) {
            try (InputStream in = context.getAssets().open("placements.json")) {
                JSONObject all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (Iterator<String> names = all.keys(); names.hasNext(); ) {
                    String name = names.next();
                    // A platform whose value is not an object throws and ends the loop. Platforms
                    // already put before it stay cached.
                    JSONObject ids = all.getJSONObject(name);
                    Map<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = ids.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, ids.getString(key));
                    }
                    placements.put(name, map);
                }
            } catch (Exception e) {
                LogUtil.e("广告位配置读取失败:" + e);
            }
        }
        // An unknown platform gets a new empty map, which is stored and returned. Callers receive
        // the live cached map, so changes they make, as the tests do, are seen by every later
        // caller.
        return placements.computeIfAbsent(platform, name -> new HashMap<>());
    }
}
