/*
 * Uploads one file with the user's fields as a multipart POST on a background thread, then reports
 * the outcome to subclass callbacks on the main thread. The constructor starts the task at once.
 * The background step returns 0 when no network is active, -1 on an I/O error or a non-2xx status,
 * and 1 on success. handlePostResult then calls onUploadSuccess with the response text or
 * onUploadFailed with the code. responseBody carries the server text from the background step to
 * that callback.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.lanreren.weitongnian.MainActivity;
import com.zhaojin.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public abstract class FileUploadCallback extends AsyncTask<String, Integer, Integer> {
	private Context context;
	private String url;
	private String filePath;
	private String responseBody;

	/**
	 * execute runs onPreExecute, and with it onPrepare, before this constructor returns, so a
	 * subclass's own fields are still unassigned there. As with any AsyncTask, build it on the
	 * main thread, and each instance runs once.
	 */
	public FileUploadCallback(String url, String filePath, Context context) {
		this.url = url;
		this.context = context;
		this.filePath = filePath;
		this.execute(url);
	}

	public void onPrepare() {
	};

	public abstract void onUploadFailed(Integer result);

	public abstract void onUploadSuccess(Integer result, String responseBody);

	protected void onUpdateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	};

	/**
	 * Returns false when the connectivity service or an active network is missing. Otherwise it
	 * returns whether the active network reports itself available.
	 */
	static public boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if(cm == null) {
			result = false;
		} else {
			if(cm.getActiveNetworkInfo() == null)
				result = false;
			else
				result = cm.getActiveNetworkInfo().isAvailable();
		}

		return result;
	}



	/**
	 * The URL comes from the field, and params are not read. The uid, token and unit parts come
	 * from MainActivity.currentUser, which must be set before the upload runs.
	 */
	protected Integer upload(String... params) {
		if(context == null)
			cancel(true);
		if(!isNetworkAvailable(context))
			return 0;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
					"utf-8");

			ContentType contentType = ContentType.create("text/plain", "UTF-8");
			ContentType contentType1 = ContentType.create("text/plain", "UTF-8");
			HttpPost httpPost = new HttpPost(url);
			File file = new File(filePath);

			FileBody fb = new FileBody(file);

			MultipartEntity entity = new MultipartEntity();

			entity.addPart("file", fb);
			entity.addPart("uid", new StringBody(MainActivity.currentUser.getUid(), contentType));
			entity.addPart("token", new StringBody(MainActivity.currentUser.getToken(), contentType));
			entity.addPart("unit_code", new StringBody(MainActivity.currentUser.getUnitId(), contentType));
			
			httpPost.setEntity(entity);

			System.out.println("executing request " + httpPost.getRequestLine());

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();

			System.out.println(response.getStatusLine());
			// Only a 2xx status is an upload done; an error status such as 500 fails, whatever its body.
			if(response.getStatusLine().getStatusCode() / 100 != 2)
				return -1;
			if(resEntity != null) {
				responseBody = EntityUtils.toString(resEntity, "utf-8");
			}
			LogUtils.e("json", responseBody + "****");
		}
		catch(MalformedURLException ex) {
			ex.printStackTrace();
			return -1;
		}
		catch(IOException ex) {
			ex.printStackTrace();
			return -1;
		}
		finally {
			// Shuts the client down on every path, including the early return for an error status.
			httpClient.getConnectionManager().shutdown();
		}
		return 1;
	}

	/**
	 * Runs on the main thread after upload. responseBody stays null if the server sent no entity.
	 */
	protected void handlePostResult(Integer result) {
		super.onPostExecute(result);
		if(result == 1)
			onUploadSuccess(result, responseBody);
		else
			onUploadFailed(result);
	};

	@Override
	protected Integer doInBackground(String... params) {
		return upload(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handlePostResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onPrepare();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		onUpdateProgress(progress);
	}

}
