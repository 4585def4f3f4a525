/*
 * Lists the bare names of the entries directly inside a folder, and creates the folder first when
 * it is missing.
 */
package com.jieli.audio.base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JL_Dir {

    /*============================================================================================*/
    // 获取目录下所有文件名
    /*============================================================================================*/
    public static List<String> getDirList(String dirPath) {
        List<String> fileList = new ArrayList<>();
        File dir = new File(dirPath);
        // 文件夹是否存在,不存在创建文件夹
        if (dir.exists() || dir.mkdirs()) {
            // 传入的是文件夹
            if (dir.isDirectory()) {
                File[] files = dir.listFiles(); // 获取目录下所有文件
                if (files != null && files.length != 0) {    // dir不为空
                    List<String> tmpFileList = new ArrayList<>();
                    for (File file : files) {
                        tmpFileList.add(file.getName());
                    }
                    fileList = tmpFileList;
                }
            }
        }
        return fileList;
    }
}
