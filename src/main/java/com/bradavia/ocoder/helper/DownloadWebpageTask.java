/*
 * Sends a url-encoded form by HTTP POST off the main thread and passes the reply back through a
 * Handler. Callers set the pairs with setParams and the handler with setHandle before calling
 * execute with the URL. doInBackground builds the body, sends it and reads the whole reply, and
 * onPostExecute runs on the main thread to wrap that text in a Message.
 */
package com.bradavia.ocoder.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts the name/value pairs as a form to the URL given to execute() and hands the response text
 * to the handler under the "RESPONSE" key. A failed request hands on an empty text.
 */
public class DownloadWebpageTask extends AsyncTask<String, Void, String> {
	/**
	 * Index 0 of each array is the name and index 1 the value.
	 */
	private ArrayList<String[]> params = new ArrayList<String[]>();
	private Handler handler;

	public boolean isConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void setParams(ArrayList<String[]> params) {
		this.params = params;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			StringBuilder form = new StringBuilder();
			// For example [["a","x y"],["b","é"]] gives a=x+y&b=%C3%A9. A null name or value
			// throws and ends in the empty result.
			for (String[] pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(pair[1], "UTF-8"));
			}
			// Only urls[0] is read, and calling execute with no URL throws, which also yields the
			// empty text.
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				response.write(buffer, 0, length);
			}
			in.close();
			return response.toString("UTF-8");
		} catch (Exception e) {
			Log.e("DownloadWebpageTask", "request failed: " + e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// setHandle must come before execute, since handler is used here without a null check.
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("RESPONSE", result);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
