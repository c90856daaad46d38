/*
 * Static helpers for files on external storage: creating a file and appending a line, checking
 * existence, making directories, deleting files or whole trees, zipping files, listing a
 * directory, picking the ten newest date-named logs, rendering a directory tree as JSON text, and
 * taking a file name from a URL. Both create methods make an empty file and then call
 * writeFileContent, which reads the file back and rewrites it with the content appended.
 * createFile and delFile each store their path in the shared static filenameTemp before using it.
 * getAllFilesName recurses through getAllFilesFromDir to nest each directory's children.
 */
package com.selderix.uhome.utills.common;

import android.os.Environment;
import android.text.TextUtils;

import com.selderix.uhome.utills.log.DLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * path is the external storage root with a trailing separator, so a bare name can be joined to it
 * directly; BUFF_SIZE is 1024 * 1024 = 1,048,576 bytes and sizes both the zip stream buffers and
 * each file's copy array.
 */
public class FileUtil {

	/**
	 * 文件路径
	 */
	private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	/**
	 * 文件名称
	 */
	private static String filenameTemp;
	/**
	 * 缓冲大小
	 */
	private static final int BUFF_SIZE = 1024 * 1024;

	/**
	 * 创建文件路径
	 * @param fileName
	 * @param fileContent
	 * @return
	 */
	public static boolean createFile(String fileName, String fileContent) {
		
		boolean created = false;
		// ".txt" is always added, so callers pass the name without an extension: "log" becomes the
		// storage root plus "log.txt".
		filenameTemp = path + fileName + ".txt";
		File file = new File(filenameTemp);
		try {
			// An existing file is left untouched and false is returned. True means the file was
			// newly created and the content written.
			if (!file.exists()) {
				// The file must exist before writeFileContent, which opens it for reading; since
				// it is empty here, the written text is just the content plus "\r\n".
				file.createNewFile();
				writeFileContent(filenameTemp, fileContent);
				created = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return created;
	}

	/**
	 * 创建文件路径
	 *
	 * @param fileName
	 * @param fileContent
	 * @return
	 */
	public static boolean createFileAtPath(String fileName, String fileContent) {
		boolean created = false;
		// fileName is used as the full path exactly as given, with no root prefix or extension
		// added.
		File file = new File(fileName);
		try {
			if (!file.exists()) {
				file.createNewFile();
				writeFileContent(fileName, fileContent);
				created = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return created;
	}

	/**
	 * 判断文件是否存在
	 * @param fileName
	 * @return
	 */
	public static boolean isExists(String fileName) {

		boolean isExists =  false;
		// This constructor sits outside the try, so a null fileName throws NullPointerException
		// instead of returning false.
		File file = new File(fileName);

		try {
			isExists = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExists;
	}

	/**
	 * 创建文件目录
	 *
	 * @param dirName  : 目录路径
	 * @param filename : 文件名称
	 * @return
	 */
	public static boolean createDirectory(String dirName, String filename) {

		// The two parts are joined with no separator, so dirName must end with one: "/sdcard/app"
		// plus "logs" gives "/sdcard/applogs".
		File file = new File(dirName + filename);

		try {
			if (!file.exists()) {
				file.mkdirs();// 创建目录
			}
			// True is returned whenever no exception occurs, since the result of mkdirs is not
			// checked.
			return true;
		} catch (Exception err) {
			return false;
		}
	}

	public static void createDirectory(String dirPath) {

		File file = new File(dirPath);

		try {
			if (!file.exists()) {
				file.mkdirs();// 创建目录
			}
		} catch (Exception err) {
		}
	}

	/**
	 * 写文件内容
	 * @param filename 文件名称
	 * @param content  文件内容
	 * @throws IOException
	 */
	public static void writeFileContent(String filename, String content) throws IOException {

		// Rewrites the whole file with the new content appended: existing lines are rejoined with
		// the platform separator, and only the appended line ends in "\r\n". The file must already
		// exist; otherwise opening it fails, the error is printed and thrown, and nothing is written.
		String newLine = content + "\r\n";
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		PrintWriter ps = null;

		try {
			File file = new File(filename);
			fileInputStream = new FileInputStream(file);
			inputStreamReader = new InputStreamReader(fileInputStream);
			bufferedReader = new BufferedReader(inputStreamReader);

			StringBuffer stringBuffer = new StringBuffer();
			String read = null;
			// readLine strips each terminator, so the platform separator is added back after every
			// line.
			while ((read = bufferedReader.readLine()) != null) {
				stringBuffer.append(read);
				stringBuffer.append(System.getProperty("line.separator")); // 换行
			}
			stringBuffer.append(newLine);
			// Opening this stream truncates the file, so the reading must finish first; the old
			// text survives only in stringBuffer.
			fileOutputStream = new FileOutputStream(file);
			ps = new PrintWriter(fileOutputStream);
			ps.write(stringBuffer.toString().toCharArray());
			ps.flush();
			// PrintWriter keeps write errors to itself; checkError is the only way they surface,
			// and here they become an IOException.
			if (ps.checkError()) {
				throw new IOException("write failed: " + filename);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The catch is broad, but the try body only throws IOException, so this rethrow fits
			// the method's throws clause.
			throw e;
		} finally {
			if (ps != null)
				ps.close();
			if (fileOutputStream != null)
				fileOutputStream.close();
			if (bufferedReader != null)
				bufferedReader.close();
			if (inputStreamReader != null)
				inputStreamReader.close();
			if (fileInputStream != null)
				fileInputStream.close();
		}
	}

	/**
	 * 删除文件
	 *
	 * @param deleteFileName
	 * @return
	 */
	public static boolean delFile(String deleteFileName) {

		boolean isDel = false;
		filenameTemp = deleteFileName;
		DLog.d("deleteFileName == " + filenameTemp);
		File file = new File(filenameTemp);
		try {
			// True means only that the file existed; the result of delete is not checked. A
			// missing path gives false.
			if (file.exists()) {
				file.delete();
				DLog.d("delete == true");
				isDel = true;
			}
		} catch (Exception e) {
			isDel = false;
			DLog.d("delete == false");
			e.printStackTrace();
		}
		return isDel;
	}

	/**
	 * 删除指定文件夹下的所有文件<br>
	 * 使用方法：<br>
	 * DeleteFolderFile("D:\\test",true);<br>
	 * DeleteFolderFile("D:\\test",false);
	 *
	 * @param path：文件夹完整绝对路径
	 */
	public static void deleteFolderFile(String path, boolean isDeleteFolder) {

		if (!TextUtils.isEmpty(path)) {
			try {
                File file = new File(path);
				if (file.isDirectory()) {// 如果下面还有文件
					File[] files = file.listFiles();
					// Recursive calls pass true, so every child is deleted even when the top call
					// passes false; for example, ("/x", false) empties /x but keeps it.
					for (File child : files) {
						deleteFolderFile(child.getAbsolutePath(), true);
					}
				}
				if (isDeleteFolder) {// 如果要删除文件
					if (!file.isDirectory()) {// 如果是文件
						file.delete();
					} else {// 如果是文件夹
						// A directory is removed only once it is empty, because File.delete fails
						// on a non-empty directory; a child that could not be removed keeps its
						// parent too.
						if (Objects.requireNonNull(file.listFiles()).length == 0) {
							file.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 多个文件打成一个zip包
	 * @param files
	 * @param targetZip
	 */
	public static void zipFiles(File[] files, File targetZip) {
		// Closing the stream at the end of the try block finishes the archive; each element of
		// files becomes an entry at the archive root.
		try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetZip), BUFF_SIZE))) {
			for (File file : files) {
				zipFile(file, zos, "");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 压缩文件
	 * @param file
	 * @param zos
	 * @param dir
	 * @throws IOException
	 */
	private static void zipFile(File file, ZipOutputStream zos, String dir) throws IOException {
		// A top-level "a.txt" gets the entry "a.txt"; a file "b.txt" inside the directory "logs"
		// gets "logs/b.txt" on Android. Empty directories add no entry.
		String entryName = dir + (dir.trim().length() == 0 ? "" : File.separator) + file.getName();
		if (file.isDirectory()) {// 如果是文件夹
			File[] files = file.listFiles();
			for (File subFile : files) {
				zipFile(subFile, zos, entryName);
			}
		} else {// 如果是文件
			byte[] buff = new byte[BUFF_SIZE];
			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), BUFF_SIZE)) {
				ZipEntry entry = new ZipEntry(entryName);
				// The entry must be opened before its bytes are written and closed after them, or
				// the data would land in the wrong entry.
				zos.putNextEntry(entry);
				int len = -1;
				while ((len = bis.read(buff)) != -1) {
					zos.write(buff, 0, len);
				}
			}
			zos.flush();
			zos.closeEntry();
		}
	}

	/**
	 * 获取文件夹下的所有文件
	 * @param filePath
	 * @return
	 */
	public static File[] getAllFilesFromDir(String filePath) {

		File file = new File(filePath);

		// Returns null when the path is not a directory or cannot be listed.
		return file.listFiles();
	}

	/**
	 * 获取日志最新10条日志,按照时间排序
	 * @param filePath
	 * @return
	 */
	public static File[] getTenFilesFromDir(String filePath) {

		File file = new File(filePath);
		File[] files = file.listFiles();
		File swap;
		SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		//按文件名称时间排序
		if (files != null) {
			// Bubble sort, oldest first by the date parsed from each name with ".txt" removed;
			// after pass i the i + 1 latest files sit at the end. A name that fails to parse
			// prints its error and leaves that pair in place.
			for(int i = 0; i < files.length - 1; i++) {
				for (int j = 0;  j < files.length - 1 - i; j++) {
					try {
						if (Objects.requireNonNull(sdf.parse(files[j].getName().replace(".txt",""))).getTime()
								> Objects.requireNonNull(sdf.parse(files[j+ 1].getName().replace(".txt", ""))).getTime()) {

							swap = files[j];
							files[j] = files[j+1];
							files[j+1] = swap;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}

		//获取近10条日志
		List<File> latestFiles = new ArrayList<>();
		// Walks back from the newest file and stops at ten, so the result is newest first: with 15
		// files, indices 14 down to 5. A null listing skips the loop and gives an empty array.
		for (int i = (files == null ? -1 : files.length-1); i >= 0; i--) {
			if (latestFiles.size() < 10) {
				latestFiles.add(files[i]);
			} else {
				break;
			}
		}
		return latestFiles.toArray(new File[latestFiles.size()]);
	}

	/**
	 * 以json格式返回文件夹下所有文件名称
	 * @param files
	 * @return
	 */
	public static String getAllFilesName(File[] files) {

		// A null array gives an empty string, not "[]".
		if (files == null)
			return "";

		StringBuilder filesName = new StringBuilder("[");

		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				filesName.append("{\"fileName\":\"").append(jsonEscape(files[i].getName()))
						.append("\",").append("\"filePath\":\"").append(jsonEscape(files[i].getPath()))
						.append("\",").append("\"fileType\":\"directory\",")
						.append("\"childFile\":").append(getAllFilesName(FileUtil.getAllFilesFromDir(files[i].getPath())))
						.append("}");

			} else {

				filesName.append("{\"fileName\":\"").append(jsonEscape(files[i].getName()))
						.append("\",").append("\"filePath\":\"").append(jsonEscape(files[i].getPath()))
						.append("\",").append("\"fileType\":\"file\",")
						.append("\"childFile\":[]}");

			}

			// Adds a comma between entries but none after the last.
			if (i != (files.length - 1)) {
				filesName.append(",");
			}
		}

		return filesName + "]";
	}

	/**
	 * Escapes a backslash or quote in a name so that it stays one JSON string.
	 */
	private static String jsonEscape(String name) {
		// Backslashes are escaped first so that those added for quotes are not doubled again: a"b
		// becomes a\"b.
		return name.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * 根据url得到文件名
	 * @param urlString url地址
	 * @return
	 */
	public static String getUrlFileName(String urlString) {

		// split drops trailing empty strings, so "a/b/" yields "b"; "/" yields an empty array and
		// thus null, and a null urlString throws NullPointerException.
		String[] urlStrings = urlString.split("/");
		for (String res: urlStrings) {
			// The first segment holding "?" wins and is cut before it: "a/f.png?v=1" gives
			// "f.png". Without any "?", the last segment is returned.
			if (res.contains("?")) {
				int splitIndex = res.indexOf("?");
				if (splitIndex != -1) {
					return res.substring(0, splitIndex);
				}
			}
		}
		return urlStrings.length > 0 ? urlStrings[urlStrings.length - 1] : null;
	}
}
