/*
 * Locates a configuration file by name, searching recursively from the directory given by the
 * spark.app.name system property, or from the working directory when that is blank. getFilePath
 * calls searchFile, which keeps subdirectories and exact-name file matches, descends into each
 * subdirectory and returns every match as one flat array.
 */
package com.zw.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class StaticFunc {
    private StaticFunc() {}


    /**
     * 获取配置文件的路径
     * @param confName 配置文件名称
     * @return 文件的路径
     * @throws Exception 未找到配置文件则抛出该错误
     */
    public static String getFilePath(String confName) throws Exception {
        String str = System.getProperty("spark.app.name");
        if (StringUtils.isBlank(str)) {
            str = System.getProperty("user.dir");
        }

        File temp = new File(str);
        File[] conf = searchFile(temp, confName);

        // Duplicate matches only print a warning; whichever match listFiles yielded first is
        // returned.
        if (conf.length > 1) {
            StringBuilder s = new StringBuilder();
            for (File f : conf) {
                s.append(",").append(f.getPath());
            }
            System.err.println("错误->发现重复文件名:" + s.substring(1));
        }
        if (conf.length < 1) {
            throw new Exception("无法找到配置文件:" + confName);
        }
        return conf[0].getPath();
    }

    /**
     * 搜索指定文件的路径
     * @param folder 文件夹
     * @param keyWord 文件名
     * @return 查找结果
     */
    public static File[] searchFile(File folder, final String keyWord) {

        final int[] res = {0, 0};


        // 找出符合条件的子文件夹或文件
        File[] folders = folder.listFiles(pathname -> {
            if (pathname.isFile()) {
                res[0] = res[0] + 1;
            } else {
                res[1] = res[1] + 1;
            }
            // 是文件夹, 或者是文件名与关键字一致的文件
            return pathname.isDirectory() || (pathname.isFile() && pathname.getName().equals(keyWord));
        });

        // 不是文件夹或无法读取时没有结果
        if (folders == null) {
            return new File[0];
        }

        // 匹配到的文件列表
        List<File> result = new ArrayList<>();

        // 与搜索“关键字”相匹配的file
        for (int i = 0; i < folders.length; i++) {
            // The filter lets through only directories and files whose name equals keyWord, so any
            // file reaching here is already a match.
            if (folders[i].isFile()) {
                result.add(folders[i]);
            } else {
                File[] foldResult = searchFile(folders[i], keyWord);
                for (int j = 0; j < foldResult.length; j++) {
                    result.add(foldResult[j]);
                }
            }
        }

        // Yields an empty array when nothing matched, which getFilePath turns into an exception.
        return result.toArray(new File[result.size()]);
    }
}
