/*
 * Loads province and city names with their integer codes from the location.json asset on first
 * use, then answers lookups from names to codes and from codes to names. Every public method calls
 * ensureInitialized first, so the load happens lazily and once, filling static maps. Code-to-name
 * lookups scan those maps and keep successful results in two caches.
 */
package com.netease.gacha.common.util;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.application.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 省份与城市的地点数据
 */
public class LocationData {
    /**
     * Stays null until a load succeeds; if loading throws, the assignment never happens, so the
     * next public call tries again.
     */
    private static LocationData instance;
    private static Map<String, Integer> provinceCodes = new LinkedHashMap<String, Integer>();    //省份按顺序存储,省份编码按"prov","code"的形式存储
    private static Map<String, Map<String, Integer>> regionCodes = new HashMap<String, Map<String, Integer>>(); //城市按照省份对应到城市名称，城市编码按"prov"+"prov编码","code"+"prov编码"的形式存储
    /**
     * Reverse cache from province code to name, filled by getProvinceName as codes are looked up.
     */
    private static Map<Integer, String> provinceNames = new HashMap<Integer, String>();
    private static Map<String, String> pairCache = new HashMap<String, String>();                //用到过的城市名称, 键为省份码与城市码拼接

    private LocationData() {
        loadLocationData();
    }

    private static void ensureInitialized() {
        if (instance == null) {
            instance = new LocationData();
        }
    }

    /**
     * 获得所有省份名称
     *
     * @return 省份名称
     */
    public static Set<String> getProvinceNames() {
        ensureInitialized();
        // The key set is a view of the insertion-ordered map, so names come out in file order.
        return provinceCodes.keySet();
    }

    /**
     * 根据省编码返回省份名称
     *
     * @param provinceCode 省份编码
     * @return 省份名称
     */
    public static String getProvinceName(int provinceCode) {
        ensureInitialized();
        // On a cache miss, scans provinces in order and caches the first name whose code matches;
        // an unknown code returns null and is not cached.
        if (!provinceNames.containsKey(provinceCode)) {
            for (Map.Entry<String, Integer> entry : provinceCodes.entrySet()) {
                if (entry.getValue() == provinceCode) {
                    provinceNames.put(entry.getValue(), entry.getKey());
                    return entry.getKey();
                }
            }
            return null;
        } else {
            return provinceNames.get(provinceCode);
        }
    }

    /**
     * 根据省名返回省编码
     *
     * @param provinceName 省名
     * @return 省编码
     */
    public static int getProvinceCode(String provinceName) {
        ensureInitialized();
        // provinceName must be one from getProvinceNames; for an unknown name get returns null and
        // unboxing it to int throws NullPointerException.
        return provinceCodes.get(provinceName);
    }

    /**
     * 获取某省的所有城市
     *
     * @param provinceName 省的名称
     * @return 该省所有城市名称
     */
    public static Set<String> getCityNames(String provinceName) {
        ensureInitialized();
        // An unknown province name gives null rather than an empty set.
        if (regionCodes.get(provinceName) == null) {
            return null;
        }
        return regionCodes.get(provinceName).keySet();
    }

    /**
     * 获取城市的编码
     *
     * @param provinceName 省名
     * @param cityName     城市名
     * @return 城市编码
     */
    public static int getCityCode(String provinceName, String cityName) throws RuntimeException {
        ensureInitialized();
        // An unknown province throws a bare RuntimeException; a known province with an unknown
        // city gets null from the inner map, and unboxing that throws NullPointerException.
        if (regionCodes.get(provinceName) == null) {
            throw new RuntimeException();
        }
        return regionCodes.get(provinceName).get(cityName);
    }

    /**
     * 根据省份编码和城市编码返回城市名称
     *
     * @param provinceCode 省份编码
     * @param cityCode     城市编码
     * @return 城市名称, 找不到时为null
     */
    public static String getCityName(int provinceCode, int cityCode) {
        ensureInitialized();
        // The cache key joins both codes as decimal text: province 11 and city 1101 give "111101".
        String currentPairString = "" + provinceCode + "" + cityCode;
        String cityName = null;
        //如果缓存中存在直接取
        if (pairCache.containsKey(currentPairString)) {
            cityName = pairCache.get(currentPairString);
        } else {
            // On a miss, resolves the province name first, then scans that province's cities; only
            // found names are cached, so an unknown pair is searched again on every call.
            String pname = getProvinceName(provinceCode);
            if (pname != null) {
                Map<String, Integer> provList = regionCodes.get(pname);
                if (provList != null) {
                    for (Map.Entry<String, Integer> entry : provList.entrySet()) {
                        //不用containsValue
                        if (entry.getValue() == cityCode) {
                            cityName = entry.getKey();
                            pairCache.put(currentPairString, cityName);
                            break;
                        }
                    }
                }
            }
        }
        return cityName;
    }


    /**
     * Expects "prov" and "code" as parallel arrays of province names and codes. For each province
     * code c there are parallel arrays "prov" + c and "code" + c holding its city names and codes;
     * for code 11 these are "prov11" and "code11".
     */
    private void loadLocationData() throws RuntimeException {
        try {
            AssetManager assetManager = AppContext.getContext().getAssets();
            InputStream in = assetManager.open("location.json");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            String regionJsonStr = new String(buffer, "UTF-8");
            JSONObject jsonObject = JSONObject.parseObject(regionJsonStr);
            //获取省份数据
            JSONArray provinceNameArr = jsonObject.getJSONArray("prov");
            JSONArray provinceCodeArr = jsonObject.getJSONArray("code");
            int provinceLength = provinceNameArr.size();
            for (int i = 0; i < provinceLength; i++) {
                String pName = provinceNameArr.getString(i);
                Integer pCode = provinceCodeArr.getInteger(i);
                provinceCodes.put(pName, pCode);

                JSONArray cityNameArr = jsonObject.getJSONArray("prov" + pCode);
                JSONArray cityCodeArr = jsonObject.getJSONArray("code" + pCode);
                // A LinkedHashMap keeps the file's city order for getCityNames.
                Map<String, Integer> regions = new LinkedHashMap<String, Integer>();
                int regionLength = cityNameArr.size();
                for (int j = 0; j < regionLength; j++) {
                    regions.put(cityNameArr.getString(j), cityCodeArr.getInteger(j));
                }

                regionCodes.put(pName, regions);
            }
        } catch (IOException e) {
            // Any failure, whether from reading the asset or parsing it, becomes an unchecked
            // exception that leaves ensureInitialized and reaches the calling lookup.
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
