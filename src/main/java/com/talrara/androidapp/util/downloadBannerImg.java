/*
 * Fetches a banner image in the background. Before each fetch it checks whether every image listed
 * under next_Banners in the "talrara" preferences exists in talrara/banner on external storage,
 * and if so copies that list to current_Banners. download() stores its arguments and the context
 * that checkAllImageDownload reads, then starts the task.
 */
package com.talrara.androidapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class downloadBannerImg {

	public String filename = "";
	public String url = "";
	private Context mContext;
	
	public void download(Context context, String filename, String url) {
		this.filename = filename;
		this.url = url;
		mContext = context;
		// mContext must be set before execute(), because onPreExecute runs inside execute() on the
		// calling thread and reads it through checkAllImageDownload.
		new downlaodImgAsyncTask(url, filename, context).execute();
	}
	
    public class downlaodImgAsyncTask extends AsyncTask<String, Integer, String> {  
    	String url = "";
    	String FileName = "";
    	Context context;
        
    	downlaodImgAsyncTask( String imgUrl, String imgFileName,  Context imgContext) {  
    		url = imgUrl;
    		FileName = imgFileName;
    		context = imgContext;
            
        }  
    	
        @Override  
        protected String doInBackground(String... params) {  
        	downloadFile.download(url, FileName, context);
            
            return null;  
        }  
        
        @Override  
        protected void onPreExecute() {
        	// This runs before doInBackground, so the file fetched by this same task is not yet on
        	// disk when the check is made.
        	if(checkAllImageDownload()) {
    	        SharedPreferences talraraSharedPreferences = mContext.getSharedPreferences("talrara", Context.MODE_PRIVATE);
    	        Set<String> nextBannerList = talraraSharedPreferences.getStringSet("next_Banners", new HashSet<String>());
    	        SharedPreferences.Editor editor = talraraSharedPreferences.edit();
    	        editor.putStringSet("current_Banners", nextBannerList);
    	        editor.commit();
        	}
        	
        }
    }
    
	/**
	 * Entries are matched by their last path segment, so ".../img/a.png" must exist as
	 * banner/a.png. An absent or empty list, one missing file or any exception returns false.
	 */
	public boolean checkAllImageDownload() {
		String SDCarePath = Environment.getExternalStorageDirectory().getPath()  
				 + "/talrara/banner";
		File folder = new File(SDCarePath) ;  
		if (null == folder || !folder.exists() ) { folder.mkdir() ;}  
		
		SharedPreferences talraraSharedPreferences = mContext.getSharedPreferences("talrara", Context.MODE_PRIVATE);
        Set<String> mBanners = talraraSharedPreferences.getStringSet("next_Banners", null);
		
        if(mBanners == null || mBanners.isEmpty()) {
        	return false;
        }
        
        for (String img : mBanners) {
        	try {
        		
        		String imgName = img.substring(img.lastIndexOf("/") + 1);
        		String strFileName = SDCarePath + "/" + imgName ;
        		Log.i("", "banner:" + strFileName);
        		File file = new File(strFileName); 
        		if(!file.exists()) {
        			return false;
        		}
        	} catch(Exception e) {
        		return false;
        	}
        }
        
        return true;
	}
	
}
