/*
 * Keeps hybrid web modules unpacked under the app's data directory and records each module's
 * installed version in HybridPreferences. checkAndUpdateModules installs modules shipped as asset
 * zips when the asset version is higher than the stored one. checkRemoteUpdates sends the stored
 * versions to the server and calls downloadModule for each module with a newer version. Both paths
 * follow the same order: stage the zip in tempDir on external storage, unzip it into modulesDir,
 * delete tempDir and the old module folder, rename the extracted folder to the module id, and only
 * then store the new version.
 */
package com.netease.gacha.module.hybird;

import android.os.Environment;

import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.FileUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.Md5Utils;
import com.netease.gacha.db.HybridPreferences;
import com.netease.gacha.module.hybird.request.HybirdUpdateRequest;
import com.netease.gacha.module.hybird.request.HybirdUrlRequest;
import com.netease.gacha.module.hybird.model.HybirdModuleModel;
import com.netease.gacha.network.ResultCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class HybirdModuleManager {

    /**
     * Resolved once, when the class loads, so AppContext must already hold a context before any
     * member of this class is first used.
     */
    public static final String appDataDir = AppContext.getContext().getApplicationInfo().dataDir;

    private static final String hybirdDir = appDataDir + "/hybird";

    public static final String modulesDir = appDataDir + "/hybird/modules";

    /**
     * The staging area is on external storage and is deleted as a whole after each install, so
     * nothing else should be kept under it.
     */
    public static final String tempDir = Environment.getExternalStorageDirectory() + "/gacha/hybird/temp";

    public static final String imagesDir = tempDir + "/images";

    public static void checkAndUpdateModules() {
        // Writes a fixed asset version for one module before the asset map is read, so that entry
        // always takes part in the comparison below.
        HybridPreferences.putAssetInt("h10001", 100000076);

        /** 检查模块更新 */
        Map<String, ?> assetMap = HybridPreferences.getAllAssets();

        Iterator iterator = assetMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String assetsKey = (String) entry.getKey();
            // Every asset value must be an Integer, or this cast throws and stops the whole loop.
            int assetsValue = (Integer) assetMap.get(assetsKey);
            int dataValue = HybridPreferences.getInt(assetsKey);
            if (assetsValue > dataValue) {//asstes有更新,并将更新到data/data目录下
                // The bundled zip name is built from key and version, so key "a" with asset
                // version 5 means the asset "hybird/modules/a_5.zip".
                String zipName = "/" + assetsKey + "_" + assetsValue + ".zip";
                List<String> files = FileUtils.copyAssets(true, "hybird/modules" + zipName, tempDir);
                // Only the first copied path is used; if the copy returns nothing, the module is
                // skipped and its stored version stays old, so the next call tries again.
                if (files != null && files.size() > 0) {
                    try {
						/* 解压zip包 */
                        File srcFile = new File(files.get(0));
                        unzip(srcFile, modulesDir, "");
						/* 删除临时目录 */
                        FileUtils.deleteRecursively(new File(tempDir));
						/* 删除旧数据目录 */
                        FileUtils.deleteRecursively(new File(modulesDir + "/" + assetsKey));
						/* 文件夹重命名 */
                        String oldName = srcFile.getName().substring(0, srcFile.getName().lastIndexOf("."));
                        FileUtils.renameFileIn(modulesDir, oldName, assetsKey);
                        Logger.logWarning("hybird", "map values befor init:" + (String) entry.getKey() + ": assetsValue:" + assetsValue + "-dataValue:" + dataValue);
                        // The version is recorded only after the rename; if unzip throws, the
                        // catch below skips this line and the stored version stays old.
                        HybridPreferences.putInt(assetsKey, assetsValue);
                        Logger.logWarning("hybird", "map values after init:" + (String) entry.getKey() + ": assetsValue:" + assetsValue + "-dataValue:" + HybridPreferences.getInt(assetsKey));
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 解压缩
     */
    public static File[] unzip(File zipFile, String descDir, String password) throws ZipException {
        // Entry names are read as GBK, so archives with non-ASCII names built on a GBK system
        // extract with the right file names.
        ZipFile zip = new ZipFile(zipFile);
        zip.setFileNameCharset("GBK");
        if (!zip.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // The password is used only for encrypted archives; both callers pass an empty string.
        if (zip.isEncrypted()) {
            zip.setPassword(password.toCharArray());
        }
        zip.extractAll(descDir);
        List<FileHeader> extractFileList = zip.getFileHeaders();
        List<File> real = new ArrayList<File>();
        for (FileHeader fileHeader : extractFileList) {
            // Directory entries are left out, so the returned array lists only the files, each
            // resolved against descDir.
            if (!fileHeader.isDirectory()) {
                File file = new File(pathFile, fileHeader.getFileName());
                real.add(file);
            }
        }
        File[] physicalFiles = new File[real.size()];
        real.toArray(physicalFiles);
        return physicalFiles;
    }


    /**
     * 获取本地模块集合
     */
    public static List<HybirdModuleModel> getLocalModules() {
        // Every preference entry is treated as a module, with its key as the app id and its value
        // as the version, so any non-Integer value makes the cast below throw.
        Map<String, ?> dataMap = HybridPreferences.getAll();
        List<HybirdModuleModel> list = new ArrayList<HybirdModuleModel>();
        Iterator iterator = dataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String dataKey = (String) entry.getKey();
            int dataValue = (Integer) dataMap.get(dataKey);
            HybirdModuleModel module = new HybirdModuleModel();
            module.setAppid(dataKey);
            module.setVersion(dataValue);
            list.add(module);
        }
        return list;
    }

    /**
     * 检查更新
     */
    public static void checkRemoteUpdates() {
        List<HybirdModuleModel> localModules = getLocalModules();
        HybirdUpdateRequest request = new HybirdUpdateRequest(localModules);
        // The callback runs only after the server replies; the loop compares each returned version
        // with the stored one and does not look at the list built above.
        request.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.logWarning("hybird", "检查Hybird更新成功");
                List data = (List) o;
                if (data != null && data.size() > 0) {
                    for (HybirdModuleModel item : (List<HybirdModuleModel>) data) {
                        int dataValue = HybridPreferences.getInt(item.getAppid());
                        int netValue = item.getVersion();
                        Logger.logWarning("hybird", "map values:" + item.getAppid() + ":dataValue:" + dataValue + "-netValue:" + netValue);
                        // Only a strictly higher server version starts a download; an equal or
                        // lower version is ignored.
                        if (netValue > dataValue) {//data有更新
                            downloadModule(hybirdDir, item);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logWarning("hybird", "检查Hybird更新失败");
            }
        });
    }

    /**
     * 下载模块
     */
    public static void downloadModule(final String dir, final HybirdModuleModel model) {
        final String url = model.getUrl();
        final String md5 = model.getMD5();
        final String appid = model.getAppid();
        final int version = model.getVersion();
        final HybirdUrlRequest request = new HybirdUrlRequest(url);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                byte[] data = (byte[]) o;
                Logger.logWarning("hybird", model.getAppid() + "包:版本" + model.getVersion() + "下载成功");
                if (data != null) {
                    try {
                        // The temp file name is the last URL segment, for example "a_5.zip" for a
                        // URL ending in "/a_5.zip". The rename steps below depend on this
                        // "id_version.zip" form.
                        String name = url.substring(url.lastIndexOf("/") + 1);
                        File file = new File(tempDir, name);
                        Logger.logDebug("hybird", file.getAbsolutePath());
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                        bufferedOutputStream.write(data);
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                        String file_md5 = Md5Utils.md5OfFile(file.getAbsolutePath());
                        // If the checksum does not match, nothing is unzipped and the stored
                        // version stays the same; the temp file is still removed further down.
                        if (file_md5.equalsIgnoreCase(md5)) {

                            /* 解压zip包到指定目录 */
                            File dirs = new File(modulesDir);
                            if (!dirs.exists()) dirs.mkdirs();
                            unzip(file, modulesDir, "");

							/* 文件夹重命名 */
                            String oldName = name.substring(0, name.lastIndexOf("."));
                            // The index is taken from name, but oldName shares the same prefix, so
                            // "a_5.zip" gives oldName "a_5" and newName "a".
                            String newName = oldName.substring(0, name.lastIndexOf("_"));

							/* 删除临时目录 */
                            FileUtils.deleteRecursively(new File(tempDir));
							/* 删除旧数据目录 */
                            FileUtils.deleteRecursively(new File(modulesDir + "/" + newName));
                            FileUtils.renameFileIn(modulesDir, oldName, newName);
                            // Stored last, so an IOException or ZipException in any earlier step
                            // leaves the old version recorded.
                            HybridPreferences.putInt(appid, version);
                        }
                        // Runs on both the match and mismatch paths, so a downloaded zip never
                        // stays in tempDir after a normal return.
                        FileUtils.deleteRecursively(new File(tempDir));
                        Logger.logWarning("hybird", "map values after download:" + appid + ":dataValue:" + HybridPreferences.getInt(appid));
                    } catch (IOException | ZipException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logWarning("hybird", "下载失败");
            }
        });
    }
}
