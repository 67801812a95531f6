/*
 * Shows the game lobby for the plaza service: a grid of game tiles and a paged banner carousel
 * that rotates on its own, with each tile opening its game's lobby. onCreate sets up the service,
 * sets the plaza host and starts a repeating garbage-collection runnable. Each onResume rebuilds
 * the screen. It reads the banner list from shared preferences and builds one page per banner,
 * from a stored file or by loading it in the background. It then adds the page dots, starts
 * rotation, lays out the tiles and checks the connection. One main-thread Handler drives banner
 * rotation, config polling and the collection loop.
 */
package com.talrara.androidapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrara.androidapp.R;
import com.talrara.androidapp.game.rou.LobbyROUActivity;
import com.talrara.androidapp.multiplay.MultiPlayActivity;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.LoadImageAsyncTask;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SelectGameActivity extends BottomMenuActivity {

	LinearLayout linkLayout;
	LinearLayout row1Layout;
	LinearLayout row2Layout;
	RelativeLayout bac_game_layout;
	RelativeLayout link_game_layout;
	RelativeLayout vip_game_layout;
	RelativeLayout dt_game_layout;
	RelativeLayout rou_game_layout;
	RelativeLayout dummy_game_layout;
	
	/**
	 * Set true by the first message handleMessage receives and reset only in onCreate; onResume
	 * shows the loading spinner only while this is still false.
	 */
	private Boolean initialized=false;
	
	/**
	 * Number of banner pages built in onResume; bannerRunnable uses it as the wrap-around modulus
	 * and does nothing while it is zero.
	 */
	private int PageNo=0;
	private ArrayList<View> pageViews;
	private ImageView[] imageViews;
	private ImageView imageView;
	private ViewPager viewPager;
	/**
	 * Last page reported by onPageSelected; bannerRunnable advances from it.
	 */
	private int currentPageNo =0;
	/**
	 * Shared by bannerRunnable, callGC and the re-posts of checkConfigRunnable, all of which run
	 * on the thread that created the activity.
	 */
	Handler timer = new Handler();
	private LinearLayout group;
	private ViewGroup main;
	
	/**
	 * Parallel to currentBannerList: entry i is the click-through link for banner i, or "" when
	 * none is stored.
	 */
	ArrayList<String> currentBannerUrlList;
	ArrayList<String> currentBannerList;
	
	/**
	 * True only during the Constants.EXIT_TIMEOUT window after a first back press; a second press
	 * inside it leaves the activity.
	 */
	private boolean comfirmExit=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRootActivity(true);
		this.setServiceMode(SERVICE_MODE_PLAZA);
		
		this.setStopListenServiceWhenStop(true);
		this.setHost(GlobalData.sharedGlobalData().getRoute(SelectGameActivity.this).mPlazaHost);
		startGMINService();
		
		initialized = false;
		// callGC reposts itself every second until onDestroy removes it.
		timer.post(callGC);
	}	
	
	/**
	 * Must run after setContentView, because findViewById searches the current content view. Both
	 * rows are emptied and refilled so the tiles always form two rows of three. With the VIP game
	 * the rows are bac, vip, dt and link, rou, dummy. Otherwise vip is left out and row 2 gets a
	 * blank filler.
	 */
	private void findViews(){
		linkLayout=(LinearLayout)findViewById(R.id.link_layout);
		row1Layout=(LinearLayout)findViewById(R.id.row_1);
		row2Layout=(LinearLayout)findViewById(R.id.row_2);
		bac_game_layout= (RelativeLayout)findViewById(R.id.bac_game);
		vip_game_layout= (RelativeLayout)findViewById(R.id.vip_bac_game);
		dt_game_layout= (RelativeLayout)findViewById(R.id.dt_game);
		link_game_layout= (RelativeLayout)findViewById(R.id.link_game);
		rou_game_layout= (RelativeLayout)findViewById(R.id.rou_game);
		dummy_game_layout= (RelativeLayout)findViewById(R.id.dummy_game);
		
		if(GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse != null){
			if(!GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse.hasBacVIP){
				// Emptying the rows first detaches the tiles, since addView throws if the view
				// still has a parent.
				row1Layout.removeAllViews();				
				row2Layout.removeAllViews();				
				row1Layout.addView(bac_game_layout);
				row1Layout.addView(dt_game_layout);
				row1Layout.addView(link_game_layout);
	
				row2Layout.addView(rou_game_layout);
				row2Layout.addView(dummy_game_layout);
				// Empty placeholder with the dummy tile's layout params, so row 2 keeps three
				// equal cells when vip is absent.
				RelativeLayout dummy_game_layout2=new RelativeLayout(this);
				dummy_game_layout2.setLayoutParams(dummy_game_layout.getLayoutParams());
				row2Layout.addView(dummy_game_layout2);				
			} else{
				row1Layout.removeAllViews();				
				row2Layout.removeAllViews();	
				row1Layout.addView(bac_game_layout);
				row1Layout.addView(vip_game_layout);
				row1Layout.addView(dt_game_layout);
	
				row2Layout.addView(link_game_layout);
				row2Layout.addView(rou_game_layout);
				row2Layout.addView(dummy_game_layout);
			}
		} else {
			// Config not loaded yet: the spinner is shown and polled by checkConfigRunnable. That
			// runnable only stops the spinner, so the non-VIP layout below stays until the next
			// onResume calls findViews again.
			showLoading("");
			new Handler().post(checkConfigRunnable);

			row1Layout.removeAllViews();				
			row2Layout.removeAllViews();				
			row1Layout.addView(bac_game_layout);
			row1Layout.addView(dt_game_layout);
			row1Layout.addView(link_game_layout);

			row2Layout.addView(rou_game_layout);
			row2Layout.addView(dummy_game_layout);
			RelativeLayout dummy_game_layout2=new RelativeLayout(this);
			dummy_game_layout2.setLayoutParams(dummy_game_layout.getLayoutParams());
			row2Layout.addView(dummy_game_layout2);				
			//check mobile config on background
		}
	}
	
	/**
	 * Each lobby launcher passes the plaza host of the current route as the "host" extra.
	 */
	public void clickBa(View v){
		Intent intent = new Intent(this, LobbyBaActivity.class);
		intent.putExtra("host", GlobalData.sharedGlobalData().getRoute(SelectGameActivity.this).mPlazaHost);		
		startActivity(intent);
	}
	
	public void clickBaVip(View v){
		Intent intent = new Intent(this, LobbyBavipActivity.class);
		intent.putExtra("host", GlobalData.sharedGlobalData().getRoute(SelectGameActivity.this).mPlazaHost);		
		startActivity(intent);
		
	}
	
	public void clickDt(View v){
		Intent intent = new Intent(this, LobbyDtActivity.class);
		intent.putExtra("host", GlobalData.sharedGlobalData().getRoute(SelectGameActivity.this).mPlazaHost);		
		startActivity(intent);
	}
	
	/**
	 * Unlike the other launchers, no host is passed and stop-time listening is turned off, so the
	 * service keeps running while the multiplayer screen is in front. onResume turns it back on,
	 * and onStop clears the spinner.
	 */
	public void clickLink(View v){
		
		this.setStopListenServiceWhenStop(false);
		showLoading(getString(R.string.loading));
		
		Intent intent = new Intent(this, MultiPlayActivity.class);
		startActivity(intent);
	}

	public void clickROU(View v){
		Intent intent = new Intent(this, LobbyROUActivity.class);
		intent.putExtra("host", GlobalData.sharedGlobalData().getRoute(SelectGameActivity.this).mPlazaHost);
		startActivity(intent);		
	}
	
	/**
	 * Empty, so the login and last-position replies routed here change nothing on screen.
	 */
	private void loadUserInfo(){
	}
	
	/**
	 * If the stored client info says no gesture password is set, the password screen opens with
	 * "forceChange". Any exception, such as client info not yet received, is swallowed and nothing
	 * opens.
	 */
	private void checkChangeGesturePwd(){
		try{
			if(!GlobalData.sharedGlobalData().mCMDClientInfoResponse.isGesturePwdSetted){
				Intent intent=new Intent(this, FirstPasswdActivity.class);
				intent.putExtra("forceChange", true);
				startActivity(intent);
			}
		} catch(Exception e){}
	}
	
	@Override
	public void handleMessage(DataResponseBase data) {
		Util.logv("SelectGameActivity receive msg : 0x"+Integer.toHexString( data.mRespId ));
		super.handleMessage(data);
		GlobalData.sharedGlobalData().storeResponseData(data);
		if(!initialized){
			initialized=true;
		}
		switch(data.mRespId){			
			case APIManager.REQ_CMD_CLIENT_LOGIN_PLAZA_R:
			case APIManager.REQ_CMD_CLIENT_LAST_POS_R:
				loadUserInfo();
				break;
			case APIManager.REQ_CMD_SUGGEST_CHIP_SET_R:
				stopLoading();
				break;
			default:
				break;
		}
		if(data.mRespId==APIManager.REQ_CMD_CLIENT_LOGIN_PLAZA_R){
			checkChangeGesturePwd();
		}
	}
	
	/**
	 * With no network, a dialog offers Retry, which calls this method again, or Exit. If the
	 * service is bound and the socket is down, a spinner shows for up to 60000 ms and a reconnect
	 * starts 1500 ms later.
	 */
	private void checkConnectionAndReconnect(){		
		stopLoading();
		if(!Util.isNetworkAvailable(this)){
			new AlertDialog.Builder(this)
			 .setTitle(null)
			 .setMessage(getResources().getText(R.string.network_not_available))
			 .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	checkConnectionAndReconnect();
			        	
			        }})
			   .setPositiveButton(R.string.btn_exit_game, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			           Util.exitGame(SelectGameActivity.this);
			        }})
			   .show();			
		}else if(mBound){
			// check server connection
			if(this.isDisconnected()){
				showLoading(getResources().getString(R.string.connect_2_server), 60000L);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						reconnectSocket(GlobalData.sharedGlobalData().mForceReconnect);
						// Cleared right after use, so a forced reconnect applies to one attempt
						// only.
						GlobalData.sharedGlobalData().mForceReconnect=false;
					}
				}, 1500);
			}
		}
	}
	
	@Override
	public void socketDidDisconnected() {
		Util.logv("SelectGameActivity socketDidDisconnected");
		if(isActivityOnStart()){
			if(!GlobalData.sharedGlobalData().isDoubleLogin())
				checkConnectionAndReconnect();
		}
	}

	@Override
	public void socketDidConnected() {
		Util.logv("SelectGameActivity socketDidConnected");
		try {
			sendCMD(APIManager.getCMDClientLoginPlaza());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void clickBack(View v) {
		if(comfirmExit){
			comfirmExit=false;
			super.clickBack(v);
		}else{
			comfirmExit=true;
			Toast.makeText(this, R.string.exit_warning, Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					comfirmExit=false;					
				}
				
			}, Constants.EXIT_TIMEOUT);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Sends the hardware back key through the same two-press rule.
		this.clickBack(null);
	}
	
	@Override
	public void onPause(){		
		super.onPause();	
		// Stops banner rotation. onResume posts a fresh chain, so only one chain runs at a time.
		timer.removeCallbacks(bannerRunnable);
	}
	
	@Override
	public void onStop(){	
		stopLoading();	
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		// callGC re-posts itself forever, so it must be removed here or it keeps running after the
		// activity is gone.
		timer.removeCallbacks(callGC);
		super.onDestroy();
	}
	
	/**
	 * Pages are the prebuilt ImageViews in pageViews. instantiateItem adds the view at that
	 * position and returns the view itself as the key, so isViewFromObject is a plain identity
	 * check. saveState returns null, so no pager state is kept.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}


	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The selected dot gets the focused drawable and every other dot the plain one; with 3
			// pages and position 2, dots 0 and 1 are plain and dot 2 is focused.
			for(int i=0; i<imageViews.length; i++){
				imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);

				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.page_indicator);
				}
				currentPageNo = position;
			}
		}

	}
	
	/**
	 * Every 5000 ms moves to the next page, wrapping at the end. With PageNo 3 and currentPageNo
	 * 2, (2+1)%3 = 0 returns to the first page. It keeps re-posting even when there are no pages.
	 */
	Runnable bannerRunnable=new Runnable(){

		@Override
		public void run() {
			if(PageNo > 0)
				viewPager.setCurrentItem((currentPageNo+1)%PageNo);
			timer.postDelayed(this, 5000);			
		}
		
	};
	
	/**
	 * Re-checks every 500 ms until the config appears or eight re-posts have run (about 4 s), then
	 * stops the spinner. times is never reset, so in later calls this instance stops the spinner
	 * on its first run.
	 */
	Runnable checkConfigRunnable = new Runnable() {
		int times=0;
		@Override
		public void run() {
			if(GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse==null && times < 8){
				timer.postDelayed(checkConfigRunnable, 500);
				times++;
			} else {
				stopLoading();
			}
				
		}
	};
	
	/**
	 * Asks for garbage collection once per second from onCreate until onDestroy removes it.
	 */
	private Runnable callGC=new Runnable(){

		@Override
		public void run() {
			System.gc();
			timer.postDelayed(callGC, 1000);		
		}
		
	};

	@Override
	public void onResume() {		
		super.onResume();	
		this.setStopListenServiceWhenStop(true);		
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();	

		SharedPreferences settings = this.getSharedPreferences("talrara", MODE_PRIVATE);		
		// A stored set has no defined iteration order, so banner order, and the index pairing with
		// links, follows whatever order the set returns.
		Set<String> currentBannerSet =settings.getStringSet("current_Banners", new HashSet<String>());
		// If no current banners are stored, the "next" set is shown instead.
		if(currentBannerSet.isEmpty()){
			currentBannerSet =settings.getStringSet("next_Banners", new HashSet<String>());
		}
		currentBannerList=new ArrayList<String>();
		currentBannerUrlList=new ArrayList<String>();

		// Each banner's link is the one saved under its image, at the same index.
		for(String img:currentBannerSet){
			currentBannerList.add(img);			
			currentBannerUrlList.add(settings.getString("Banners_url_" + img, ""));
		}
		PageNo=currentBannerList.size();
		ImageView image;
		for(int i = 0; i < PageNo; i++){
			image=new ImageView(this);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			final String url;
			//get picture from sdcard
			final String SDCarePath = Environment.getExternalStorageDirectory().getPath()+"/talrara/banner";
			String img = currentBannerList.get(i);
			// The substring keeps the leading slash, so ".../b.png" becomes "/b.png" and the path
			// ends "banner//b.png". A name with no slash gives lastIndexOf -1, and substring(-1)
			// throws.
			String imgName = img.substring(img.lastIndexOf("/"));
			String strFileName = SDCarePath+"/"+imgName;

			BitmapFactory.Options opts=new BitmapFactory.Options();
			// decodeFile returns null for a file it cannot decode; such a banner is loaded from its URL.
			final Bitmap bmp = new File(strFileName).exists() ? BitmapFactory.decodeFile(strFileName, opts) : null;
			if(bmp != null){
				//adjust the screen size
				int img_width = getResources().getDimensionPixelSize(R.dimen.unit300);
				int img_height = getResources().getDimensionPixelSize(R.dimen.unit140);
				float scaleWidth = img_width / (float)bmp.getWidth();
				float scaleHeight = img_height /(float)bmp.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);									 
				final Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				image.setImageBitmap(resizeBmp);
			} else {
				// Banner missing locally or not decodable: the task loads it from the stored
				// banner string into the same ImageView.
				LoadImageAsyncTask task = new LoadImageAsyncTask(image, currentBannerList.get(i));					
				task.execute(new String[0]);
			}
			
			// Each link URL is paired with its banner by index. A banner with an empty URL gets no
			// click handler.
			if(currentBannerUrlList.size() > i){
				url = currentBannerUrlList.get(i);
				if(url != null && !url.equalsIgnoreCase("")){
					image.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SelectGameActivity.this, MyWebView.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}
					});			
				}
			}
			pageViews.add(image);
		}
		
		// One 20×20 dot per page, with the first shown as focused to match the pager's starting
		// page.
		imageViews = new ImageView[pageViews.size()];
		main = (ViewGroup) inflater.inflate(R.layout.activity_select_game, null);
		group = (LinearLayout)main.findViewById(R.id.viewGroup);
		viewPager = (ViewPager)main.findViewById(R.id.guidePages);
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(20,20);
			param.setMargins(10, 0, 0, 0);
			imageView.setLayoutParams(param);
			imageView.setPadding(20, 0, 20, 0);
			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator);
			}

			group.addView(imageViews[i]);
		}
		
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// First rotation comes 5000 ms after resume; onPause cancels it.
		timer.postDelayed(bannerRunnable, 5000);
		setContentView(main);
		
		findViews();
		initBottomMenu();
		checkConnectionAndReconnect();
		loadUserInfo();
		// The spinner shows only when checkConnection() returns 0 and no message has been handled
		// yet.
		if(checkConnection() == 0 && !initialized){
			showLoading(getString(R.string.loading));
		}
	}
}
