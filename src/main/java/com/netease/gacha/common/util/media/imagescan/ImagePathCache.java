package com.netease.gacha.common.util.media.imagescan;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class ImagePathCache {

    private static ImagePathCache instance;
    /**
     * Static, so it is shared by every caller regardless of getInstance.
     */
    private static HashMap<Integer, String> idToPath = new HashMap<>();

    private ImagePathCache() {
    }

    public static ImagePathCache getInstance() {
        if (instance == null) {
            instance = new ImagePathCache();
        }
        return instance;
    }

    public static String resolvePath(int imageId, String originPath) {
        String path = originPath;
        if (idToPath != null && idToPath.containsKey(imageId)) {
            try {
                String cachedPath = idToPath.get(imageId);
                if (!TextUtils.isEmpty(cachedPath)) {
                    String filePath = cachedPath.substring("file://".length());
                    if (new File(filePath).exists()){
                        path = cachedPath;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public static void putPath(Integer imageId, String path) {
        idToPath.put(imageId, path);
    }

    public static void clear() {
        idToPath.clear();
    }
}
