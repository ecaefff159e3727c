package com.lanreren.weitongnian.util;

import android.os.Environment;

/**
 * Where the app keeps its files on external storage: saved pictures and camera shots go to
 * APP_DIR, which MainActivity creates.
 */
public class AppPaths {

	public static final String rootDir = Environment.getExternalStorageDirectory().getPath();

	public static final String APP_DIR = rootDir + "/wtn";

}
