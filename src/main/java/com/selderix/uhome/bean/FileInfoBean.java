/*
 * Describes one file with source name and path, target path, cover and remind flags, and size, all
 * as strings.
 */
package com.selderix.uhome.bean;

public class FileInfoBean {
    public String fileName;
    public String filePath;
    public String targetPath;
    public String isCover;
    public String isRemind;
    public String fileSize;
}
