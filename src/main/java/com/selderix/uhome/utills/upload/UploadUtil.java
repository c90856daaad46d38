/*
 * Empties the folder that holds the zipped logs prepared for upload.
 */
package com.selderix.uhome.utills.upload;

import com.selderix.uhome.common.CommonConfig;
import com.selderix.uhome.utills.common.FileUtil;

/**
 * 日志上传的临时文件
 */
public class UploadUtil {

    /** 清空日志压缩包目录 CommonConfig.LOG_ZIP_PATH */
    public static void clearZipLog() {
        FileUtil.deleteFolderFile(CommonConfig.LOG_ZIP_PATH, false);
    }
}
