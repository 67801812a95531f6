/*
 * Downloads a URL to a local path with a blocking HTTP POST that sends an empty form body,
 * streaming the response into the file 3072 bytes at a time. An existing file at the path is
 * deleted first, and its parent folder is created if absent. The returned string is the path on
 * success, or one of two fixed messages chosen after the connection closes, from the written
 * file's size and whether an I/O error occurred.
 */
package com.talrara.androidapp.util;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class downloadFile {

	public static String download(String urlStr, String fileName, Context context ) {
		String path = "";
		HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream input = null;
        OutputStream output = null;
        boolean failed = false;
        String pathName = "";
        File file = new File(fileName);
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            /* 允许Input、Output，不使用Cache */
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            /* 设置Content-Type */
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            /* 开始连接 */
            conn.connect();
            /* 写入DataOutputStream */
            dos = new DataOutputStream(conn.getOutputStream());
            // The stream is opened and closed without being written, so the POST body is empty;
            // getInputStream then reads the response.
            dos.flush();
            dos.close();
            pathName = fileName;
            Log.i("pathName", pathName);
            
            try {
	            // delete() reports failure only through its return value, which is ignored here.
	            file.delete();
	            file = null;
            } catch(Exception e){}
            
            file = new File(fileName);
            
            input = conn.getInputStream();
            
            // If fileName has no "/", lastIndexOf gives -1 and substring throws; the Throwable
            // catch takes that, output stays null, and the result becomes "download file failed".
            String file_path = fileName.substring(0, fileName.lastIndexOf("/"));
            Log.i("file name", file_path);
            try {
	 	        File file_folder = new File(file_path);
	 		    //如果文件夹不存在，则创建新的文件夹
	 			if (!file_folder.exists())
	 			{
	 				// mkdir creates only the last folder level, so the parent of file_path must
	 				// already exist.
	 				file_folder.mkdir();
	 			}
            }catch (Exception e){
				e.printStackTrace();
			}
            
            //创建新的文件
            file.createNewFile(); 
            
            output = new FileOutputStream(file);
            
            //读写
            byte[] buffer = new byte[3072]; 
            //每次读3KB
            int count = 0;
            StringBuffer sb = new StringBuffer();
            // read returns -1 only at end of stream, and count can be less than 3072, so only the
            // first count bytes are written.
            while((count = input.read(buffer)) != -1 ) {
                Log.i("read 3 kb", "read" +count + " bytes");
                output.write(buffer, 0, count);
            }
            
            output.flush();
            input.close();
            conn.disconnect();
            
        } catch (MalformedURLException e) {
        	 Log.i("", "ERROR 1");
            e.printStackTrace();
        } catch (IOException e) {
        	 Log.i("", "ERROR 2");
            e.printStackTrace();
            failed = true;
        } catch (Throwable e) {
        	
        } finally {
            try { if (input != null) input.close(); } catch (IOException e) {}
            if (conn != null) conn.disconnect();
        }
		try {
		
			// Runs after the connection has been closed. If output was never opened, close()
			// throws and the catch below returns "download file failed"; available() on the
			// freshly opened file serves as its length.
			output.close();
			FileInputStream fis = new FileInputStream(file);
			long fileLen = fis.available();
			fis.close();
			
			// The size test comes before the failed test, so a broken download shorter than 168
			// bytes returns this message and its file is kept.
			if (fileLen < 168) { // files smaller than 168 bytes are treated as incomplete
				path = "file received incorrect";
			}else if (failed) {
				// A read that broke off leaves a partial file, which is removed so that it is not
				// counted as a downloaded banner.
				file.delete();
				path = "download file failed";
			}else {
				path = fileName;
			}
		}catch (Exception ex) {
			path = "download file failed";
		}
        return path;
	}
    
}
