/*
 * Tree node for a file: name, path and type, with childFile holding nested FileBean entries, or
 * null when none are given.
 */
package com.selderix.uhome.bean;

import java.util.List;

public class FileBean {
    public String fileName;
    public String filePath;
    public String fileType;
    public List<FileBean> childFile;
}
