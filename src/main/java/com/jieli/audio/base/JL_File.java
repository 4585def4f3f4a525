/*
 * Static helpers over java.io.File that check, size, read, delete and write a file by path. The
 * read and write helpers catch exceptions, print them and report only through their return value.
 */
package com.jieli.audio.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class JL_File {

    /*============================================================================================*/
    // 判断文件是否存在
    /*============================================================================================*/
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /*============================================================================================*/
    // 获取文件大小
    /*============================================================================================*/
    public static long filesize(String path) {
        // File.length gives 0 for a missing file, so a 0 here does not tell a missing file from an
        // empty one.
        return new File(path).length();
    }

    /*============================================================================================*/
    // 读取文件内容
    /*============================================================================================*/
    public static byte[] getFileContent(String path) {
        // A missing or empty file leaves this zero-length array as the result rather than null.
        byte[] buf = new byte[0];
        File file = new File(path);
        if (file.exists() && 0 != file.length()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                buf = new byte[(int) file.length()];
                int off = 0, len;
                while (off < buf.length && (len = in.read(buf, off, buf.length - off)) > 0) off += len;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return buf;
    }

    /*============================================================================================*/
    // 删除文件
    /*============================================================================================*/
    public static boolean remove(String path) {
        return new File(path).delete();
    }

    public static boolean remove(File file) {
        return file.delete();
    }

    /*============================================================================================*/
    // 写文件
    /*============================================================================================*/
    public static boolean writeFile(String path, byte[] content) {
        boolean ret = true;
        FileOutputStream fos = null;
        try {
            // 获取文件的父目录
            final File parentPath = new File(path).getParentFile();
            // 文件夹不存在先创建文件夹
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }
            File file = new File(path);
            // Deleting first lets the append-mode stream below start from an empty file, so the
            // result holds exactly content; the results of delete, mkdirs and createNewFile are
            // ignored, and only an exception sets false.
            file.delete();
            // 文件不存在先创建文件
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(path, true);
            fos.write(content);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
