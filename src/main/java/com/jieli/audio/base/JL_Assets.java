/*
 * Copies a named asset from the root of the app's assets into a folder through a temp file, so the
 * final name only appears once every byte has been written and renamed. copyFileToDest first
 * checks the name against the asset root listing. It then makes the folder, clears any stale temp
 * file, streams the bytes across and renames, and lastly closes both streams and removes the temp
 * file if a step failed. The AssetManager field is refreshed from the context on every call, so
 * the constructor's context is the only state needed beforehand.
 */
package com.jieli.audio.base;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import util.StringUtil;

/**
 * Copies one file from the app's assets into a folder. Returns 0 on success, 102 when no context
 * is set, 110 when the asset list cannot be read or lacks the name, and 111 when the folder, the
 * old temp file, the copy or the final rename fails.
 */
public class JL_Assets {
    /**
     * Set from mContext inside copyFileToDest and reused there to open the asset stream; it is
     * null until the first call with a non-null context.
     */
    private AssetManager assetManager;
    private Context mContext;

    /*============================================================================================*/
    // 构造函数
    /*============================================================================================*/
    public JL_Assets(Context context) {
        mContext = context;
    }

    /*============================================================================================*/
    // 拷贝assets里面的文件到指定目录
    /*============================================================================================*/
    public int copyFileToDest(String fileName, String destFolderPath) {
        int errorCode = 0;
        if (mContext == null) {
            // context为空
            errorCode = 102;
        } else {
            // Stays false on any listing failure, so the copy block below is skipped and 110 is
            // kept.
            boolean isHasFileName = false;
            try {
                assetManager = mContext.getAssets();
                // Only the asset root is listed, so a fileName with a folder part such as
                // "sub/a.bin" never matches and gives 110.
                String[] fileList = assetManager.list("");
                if (fileList != null) {
                    // 查看assets下是否存在需要拷贝的文件名
                    for (String file : fileList) {
                        if (file.equals(fileName)) {
                            isHasFileName = true;
                            break;
                        }
                    }
                    if (!isHasFileName) {
                        // 源文件不存在
                        errorCode = 110;
                    }
                } else {
                    // 获取assets文件列表失败
                    errorCode = 110;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 获取assets文件列表失败
                errorCode = 110;
            }
            // 存在开始拷贝文件
            if (isHasFileName) {
                boolean isCopySuccess = true;
                // mkdir creates just the last level; if a parent of destFolderPath is also
                // missing, creation fails and 111 is returned.
                File destFolder = new File(destFolderPath);
                // 检测目录存不存在,不存在创建目录
                if (!destFolder.exists()) {
                    if (!destFolder.mkdir()) {
                        // 创建目录失败
                        errorCode = 111;
                        isCopySuccess = false;
                    }
                }
                if (isCopySuccess) {
                    // 创建临时文件
                    File tmpDestFile = new File(StringUtil.concat(destFolderPath, "/", fileName, ".tmp"));
                    // 检测是否存在,存在删除之，重新创建
                    if (tmpDestFile.exists()) {
                        if (!tmpDestFile.delete()) {
                            // 无权限删除旧文件
                            errorCode = 111;
                            isCopySuccess = false;
                        }
                    }
                    if (isCopySuccess) {
                        InputStream in = null;
                        FileOutputStream out = null;
                        // 缓存
                        byte[] buf = new byte[1024];
                        int len;
                        try {
                            // 初始化获得文件读取流
                            in = assetManager.open(fileName);
                            // 创建目标文件输出流
                            out = new FileOutputStream(tmpDestFile, true);
                            // read returns -1 at the end of the stream, which ends the loop; a
                            // 1500-byte asset is written as 1024 and then 476 bytes.
                            do {
                                // 从源文件读取数据
                                len = in.read(buf);
                                // 有数据则向目标文件写入
                                if (len > 0) out.write(buf, 0, len);
                            } while (len > 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 写异常
                            errorCode = 111;
                            isCopySuccess = false;
                        }
                        if (isCopySuccess) {
                            try {
                                //临时名重命名,没有权限重命名，拷贝失败
                                if (!tmpDestFile.renameTo(new File(destFolderPath + "/" + fileName))) {
                                    errorCode = 111;
                                    isCopySuccess = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        /*关闭流*/
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 拷贝失败则删除临时文件
                        if (!isCopySuccess) tmpDestFile.delete();
                    }
                }
            }
        }
        return errorCode;
    }
}
