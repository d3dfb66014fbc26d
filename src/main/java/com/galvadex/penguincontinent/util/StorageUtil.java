/*
 * Finds and creates the app's storage directories. getAppDir prefers a pengui folder at the
 * external storage root. When that storage is not mounted, it uses a DCZ folder under the path
 * getStorageDir picks, which scans the mount points listed in /etc/vold.fstab for a writable one.
 * The video and Pic folders are created under that directory on demand. Each getter tries to
 * create missing directories and returns the path whether or not that creation succeeded.
 */
package com.galvadex.penguincontinent.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 目录工具
 *
 */
public class StorageUtil {

	/**
	 * 获取视频文件存放目录
	 * @return
	 */
	public static String getVideoDir(){
		String appDir = getAppDir();
		File videoDir =new File(appDir,"video");
		if (!videoDir.exists())
		{
			videoDir.mkdirs();
		}
		return videoDir.getPath();
	}
	/**
	 * 获取图片文件存放目录
	 * @return
	 */
	public static String getPicDir(){
		String appDir = getAppDir();
		File picDir =new File(appDir,"Pic");
		if (!picDir.exists())
		{
			picDir.mkdirs();
		}
		return picDir.getPath();
	}

	/**
	 * 获取应用存放文件的目录
	 * @return 目录
	 */
	public static String getAppDir() {
		String path = null;
		if (isExternalStorageMounted()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator ;// 获取根目录
			path += "pengui";
			File dir = new File(path);
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		} else {
			// Reached only when external storage is not mounted, so getStorageDir takes its
			// mount-point scan. If that scan returns null, new File(null, "DCZ") gives the
			// relative path "DCZ".
			path = "" + new File(getStorageDir(), "DCZ");
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return path;
	}

	public static boolean isExternalStorageMounted() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	/**
	 * 获取本程序有读写权限的外部存储路径
	 * 
	 * @return
	 */
	public static String getStorageDir() {
		String state = Environment.getExternalStorageState();
		String cache = null;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			cache = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()).getAbsolutePath();
		} else {
			ArrayList<String> mountPoints = getMountPoints();
			// 取最后一个可写的挂载点，写入测试失败时保留之前的结果
			for (String mountPoint : mountPoints) {
				File file = new File(mountPoint);
				if (file.isDirectory() && file.canWrite()) {
					String writable = cache;
					cache = file.getAbsolutePath();

					// The timestamped name keeps the probe from landing on an existing folder,
					// since mkdirs returns false when the directory is already there.
					String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss",
							Locale.getDefault()).format(new Date());
					File testWritable = new File(cache, "test_" + timeStamp);
					if (testWritable.mkdirs()) {
						testWritable.delete();
					} else {
						cache = writable;
					}
				}
			}
		}
		if (null != cache) {
			return new File(cache).getAbsolutePath();
		} else {
			return null;
		}

	}

	// 挂载点
	private static ArrayList<String> getMountPoints() {

		String lines = null;
		try {
			lines = readFile("/etc/vold.fstab");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Tokens are split on single spaces. For a line like "dev_mount sdcard /mnt/sdcard auto",
		// the token two places after dev_mount, "/mnt/sdcard", is kept if that path exists.
		String[] fields = lines.split(" ");

		ArrayList<String> pathList = new ArrayList<String>();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].contains("dev_mount")) {
				if (new File(fields[i + 2]).exists()) {
					pathList.add(fields[i + 2]);
				}
			}
		}

		return pathList;
	}

	public static String readFile(String path) throws IOException {
		String content = "";
		try (FileInputStream in = new FileInputStream(path)) {
			// available() sizes the buffer and one read fills it. Any failure is printed, and the
			// method returns the empty content instead of throwing.
			int length = in.available();
			byte[] bytes = new byte[length];
			in.read(bytes);
			content = new String(bytes, "utf-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

    public static String generateUniqueName(String ext){
        StringBuffer sb =new StringBuffer();
        // Builds the name as the current millis, then a random 0 to 999 without padding, then ext,
        // which must include its own dot; millis 1234567, random 42 and ".jpg" give
        // "123456742.jpg".
        sb.append(String.valueOf(System.currentTimeMillis())).append(String.valueOf((int)(Math.random() * 1000)))
				.append(ext);
        return sb.toString();
    }
}
