package com.lanreren.weitongnian.util;

/**
 * Builds the server's request addresses: SERVER + path, with the values as query parameters.
 * Callers URL-encode the free-text values themselves. SERVER comes from the system property
 * "weitongnian.server".
 */
public class ApiUrlBuilder {

	public static final String SERVER = System.getProperty("weitongnian.server", "http://127.0.0.1:8090");

	/** Images and the avatar are uploaded here. */
	public static final String imageUploadUrl = SERVER + "/upload/image";

	public static final String videoUploadUrl = SERVER + "/upload/video";

	/**
	 * keys[i] takes values[i].
	 */
	public static String buildUrl(String path, String[] keys, String[] values) {
		StringBuilder url = new StringBuilder(SERVER).append(path);
		for (int i = 0; i < keys.length; i++) {
			url.append(i == 0 ? '?' : '&').append(keys[i]).append('=').append(values[i]);
		}
		return url.toString();
	}

}
