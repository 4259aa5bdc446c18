/*
 * Downloads one URL on a background thread into a named file in the app's external files
 * directory, or internal storage when external storage is not mounted, and reports the outcome to
 * a caller's Handler. The constructor stores the URL, file name and handler. doInBackground
 * streams the body to disk and returns "done" or "false". onPostExecute then posts that string to
 * the handler under the key RESPONSE.
 */
package com.bradavia.ocoder.video.learnspanish;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Download extends AsyncTask<String, Void, String>{
	Context context;
	String urlDownload;
	String local_file;
	private Handler handler;
	public Download (Context ctx, String url, String _local_file, Handler _handler) {
		Log.v("download","downloading");
		this.context=ctx;
		this.urlDownload=url;
		local_file = _local_file;
		handler = _handler;
	}

    ProgressDialog mProgressDialog;

     @Override
     protected void onPreExecute() {
          Log.v("DOWNLOAD","Wait for downloading url : " + urlDownload);
	     
     }

     @Override
     protected String doInBackground(String... params) {
    	 HttpURLConnection connection = null;
    	 FileOutputStream fileOutput = null;
    	 try { 
    		 final URL url = new URL(urlDownload);
    		 Log.w("DOWNLOAD", "URL TO CALL : " + url.toString());
    		 connection = (HttpURLConnection) url.openConnection();
    		 connection.connect();
			 File dir = getFileDir();
			 if (!dir.exists()) {
				 dir.mkdir();
			 }
	         File file = new File(dir, local_file);
	         fileOutput = new FileOutputStream(file);
	         InputStream inputStream = connection.getInputStream();
	         // Content length is -1 when the server does not send it; it is only logged.
	         int totalSize = connection.getContentLength();
	         int downloadedSize = 0;
	         byte[] buffer = new byte[1024];
	         int bufferLength = 0;
	         // read returns -1 at end of stream, which ends the loop, as does a read of 0.
	         while ((bufferLength = inputStream.read(buffer)) > 0 ) {
	        	 fileOutput.write(buffer, 0, bufferLength);
	        	 downloadedSize += bufferLength;
	        	 Log.v("DOWNLOADDING", "progress " + downloadedSize + " / " + totalSize);
	         }
	         fileOutput.close();
	         return "done";
    	 } catch (MalformedURLException e) {
    		 Log.e("DOWNLOAD","ERROR : " + e);
    		 return "false";
    	 } catch (IOException e) {
    		 Log.e("DOWNLOAD","ERROR : " + e);
    		 return "false";
    	 } finally {
    		 // Done or failed, the file is closed and the connection, with its input stream, let go.
    		 try {
    			 if (fileOutput != null) fileOutput.close();
    		 } catch (IOException e) {
    		 }
    		 if (connection != null) connection.disconnect();
    	 }
     }
     
     public File getFileDir() {
         File dir;
         if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
             dir = context.getExternalFilesDir(null);
             dir.mkdir();
         } else {
			 dir = context.getFilesDir();
		 }
         return dir;
	 }

     @Override
     protected void onPostExecute(String result) {
	    // Runs on the main thread after doInBackground; callers read the result string from the
	    // bundle under RESPONSE.
	    Message message = handler.obtainMessage();
     	Bundle bundle = new Bundle();
     	bundle.putString("RESPONSE", result);
     	message.setData(bundle);
     	handler.sendMessage(message);
     }
}
