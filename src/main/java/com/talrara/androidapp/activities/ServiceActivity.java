/*
 * Shows a service screen with an auto-advancing banner pager above a fixed menu list. onCreate
 * reads banner image paths and their links from the "talrara" shared preferences. It builds one
 * ImageView and one indicator dot per banner and hands the pages to GuidePageAdapter, while
 * GuidePageChangeListener keeps the dots and currentPageNo in step with the visible page. onResume
 * builds the menu and starts bannerRunnable on a new Handler, which advances the pager every five
 * seconds until onPause removes it. Menu taps go through onClickBtn, which opens a web page or a
 * record screen chosen by row index.
 */
package com.talrara.androidapp.activities;

import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.util.LoadImageAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ServiceActivity extends BottomMenuActivity {
	private ViewGroup main;
	private ViewPager viewPager; // view pager
	private ArrayList<View> pageViews; // 每页展示的view
	private ImageView imageView;
	private ImageView[] imageViews; // 小圆点图片数组
	// 包裹小圆点的LinearLayout
	private LinearLayout group;
	public ArrayList<String> menuTitle;
	/**
	 * Number of banner pages, set in onCreate; bannerRunnable uses it as the modulus, so with zero
	 * banners the pager is never advanced.
	 */
	private int PageNo = 0;
	/**
	 * Created anew in each onResume, which the lifecycle runs before onPause, so onPause always
	 * has a Handler to remove the runnable from.
	 */
	Handler timer;
	/**
	 * Last page reported by onPageSelected; bannerRunnable advances from it, so a manual swipe
	 * also moves the auto-advance start point.
	 */
	private int currentPageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Banner
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("talrara",
				MODE_PRIVATE);
		// Banner order follows the set's iteration order, which the Set interface does not fix, so
		// page order is not guaranteed between launches.
		Set<String> imgSet = settings.getStringSet("current_Banners",
				new HashSet<String>());

		// When no current banners are stored, the "next" set is shown instead.
		if (imgSet.isEmpty()) {
			imgSet = settings.getStringSet("next_Banners", new HashSet<String>());
		}

		// The field starts null on each new instance, so this block builds pageViews, the dots and
		// main; the lines after the block depend on those being set.
		if (currentBannerList == null) {
			currentBannerList = new ArrayList<String>();
			currentBannerUrlList = new ArrayList<String>();
			// Each banner's link is the one saved under its image, at the same index.
			for (String img : imgSet) {
				currentBannerList.add(img);
				// A missing key yields "", which later means the page gets no click handler.
				currentBannerUrlList.add(settings.getString("Banners_url_" + img, ""));
			}

			PageNo = currentBannerList.size();

			// 从指定的XML文件加载视图
			LayoutInflater inflater = getLayoutInflater();
			pageViews = new ArrayList<View>();
			// 2、加入广告要显示的图片
			for (int i = 0; i < PageNo; i++) {
				ImageView image = new ImageView(this);
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				String SDCarePath = Environment.getExternalStorageDirectory()
						.getPath() + "/talrara/banner";

				String tmpPath = currentBannerList.get(i);
				// Each stored path must contain a '/', otherwise lastIndexOf returns -1 and
				// substring throws; the kept name includes the slash, so "a/b.png" gives
				// ".../banner//b.png".
				String strImgName = tmpPath.substring(tmpPath.lastIndexOf("/"));
				String strFileName = SDCarePath + "/" + strImgName;
				BitmapFactory.Options options = new BitmapFactory.Options();
				File f = new File(strFileName);

				// A cached copy under the banner folder is decoded and stretched to exactly
				// unit300 x unit140 pixels. Without a decodable cached copy, the image is fetched
				// asynchronously into the same ImageView.
				Bitmap b = f.exists() ? BitmapFactory.decodeFile(strFileName, options) : null;
				if (b != null) {

					int img_width = getResources().getDimensionPixelSize(
							R.dimen.unit300);
					int img_height = getResources().getDimensionPixelSize(
							R.dimen.unit140);
					// Width and height are scaled separately, so the aspect ratio is not kept: a
					// 1200x200 bitmap with unit300=600px and unit140=280px gets factors 0.5 and
					// 1.4.
					float scaleWidth = (float) img_width / (float) b.getWidth();
					float scaleHeight = (float) img_height
							/ (float) b.getHeight();// 按固定大小缩放 sWidth
													// 缩小% 0.* sHeight 放大
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					Bitmap bitmapRe = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
							b.getHeight(), matrix, true);
					image.setImageBitmap(bitmapRe);
				} else {
					Log.i("", "Service LoadImageAsyncTask");
					LoadImageAsyncTask loadImageTask = new LoadImageAsyncTask(
							image, currentBannerList.get(i));
					loadImageTask.execute();
				}
				// Images without a saved URL, or with an empty one, get no click handler.
				if (currentBannerUrlList.size() > i) {
					// Declared final so the anonymous click listener below can capture it.
					final String url = currentBannerUrlList.get(i);
				
					if (url != null && !url.equalsIgnoreCase("")) {
						image.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View view) {
								Intent myIntent = new Intent(ServiceActivity.this, MyWebView.class);
								myIntent.putExtra("url", url);
								startActivity(myIntent);
							}
						});
					}
				}
				pageViews.add(image);
			}
			// 加入小圆点
			imageViews = new ImageView[pageViews.size()];

			// Inflated with no parent; the later setContentView(main) attaches it to the window.
			main = (ViewGroup) inflater.inflate(R.layout.activity_service, null);
			group = (LinearLayout) main.findViewById(R.id.viewGroup);
			viewPager = (ViewPager) main.findViewById(R.id.guidePages);
			for (int i = 0; i < pageViews.size(); i++) {
				imageView = new ImageView(this);
				// Dot size and margins are raw pixels, not density-scaled units: 20x20 with a 10px
				// left gap.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
				params.setMargins(10, 0, 0, 0);
				imageView.setLayoutParams(params);
				imageView.setPadding(20, 0, 20, 0);
				imageViews[i] = imageView;
				// The first dot starts focused to match the pager's initial page 0.
				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
				group.addView(imageViews[i]);
			}
			viewPager.setAdapter(new GuidePageAdapter());
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		}

		// findViewById in onResume and initBottomMenu search the hierarchy set here, so this must
		// come first.
		setContentView(main);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Banner

		initBottomMenu();
	}

	// Banner
	// 指引页面更改事件监听器
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// 更改图片背景
			for (int i = 0; i < imageViews.length; i++) {
				// For position 2 of four dots, dot 2 ends focused and dots 0, 1 and 3 plain.
				imageViews[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
			currentPageNo = position;
		}

	}
	ArrayList<String> currentBannerList;
	ArrayList<String> currentBannerUrlList;

	// 指引页面数据适配器
	class GuidePageAdapter extends PagerAdapter {

		// 销毁position位置的界面
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));

		}

		@Override
		public void finishUpdate(View container) {

		}

		// 获得当前界面数
		@Override
		public int getCount() {
			// The page count stays at the views built in onCreate; new banners saved later appear
			// only in a new instance.
			return pageViews.size();
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// The page view itself is the key object, which isViewFromObject matches by identity.
			return pageViews.get(position);
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}
	
	// Banner
	Runnable bannerRunnable = new Runnable() {
		
		// Each run reposts itself, forming a five-second loop that only removeCallbacks in onPause
		// stops.
		@Override
		public void run() {
			// Change page
			if (PageNo > 0) {
				// With PageNo 3 and currentPageNo 2, (2+1)%3 = 0 wraps back to the first page;
				// setCurrentItem then fires onPageSelected, which updates currentPageNo.
				viewPager.setCurrentItem((currentPageNo+1)%PageNo);
			}
			Log.i("", "bannerRunnable");
			// Repeat every 5 seconds
			timer.postDelayed(bannerRunnable, 5000L);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Removes the pending run so the loop does not keep changing the pager while the screen is
		// paused; onResume starts a fresh loop.
		timer.removeCallbacks(bannerRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list order defines the indices onClickBtn acts on: 0–2 open records, 3 opens the
		// game rules, and 4–6 do nothing.
		menuTitle = new ArrayList<String>();
		menuTitle.add(getString(R.string.service_bet_record));
		menuTitle.add(getString(R.string.service_quota_record));
		menuTitle.add(getString(R.string.service_screenshot_record));
		menuTitle.add(getString(R.string.service_game_rule));
		menuTitle.add(getString(R.string.service_custom_service));
		menuTitle.add(getString(R.string.service_income));
		menuTitle.add(getString(R.string.service_outcome));
		ListView menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(new ServiceAdapter(this, menuTitle));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored as a String because onClickBtn casts the tag to String before parsing it.
				view.setTag(String.valueOf(position));
				onClickBtn(view);
			}
		});
		
		// Handler() binds to the calling thread's Looper, the UI thread here, so bannerRunnable
		// may touch the pager.
		timer = new Handler();
		timer.postDelayed(bannerRunnable, 5000L);
	}

	public class ServiceAdapter extends BaseAdapter {
		private ArrayList<String> list = new ArrayList<String>();
		private Activity activity = null;

		public ServiceAdapter(Activity activity, ArrayList<String> list) {
			this.activity = activity;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The condition holds for every valid position, so each call inflates a new row and
			// holder, and holder is never null below.
			if (convertView == null || position < list.size()) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.row_service_list, null);
				convertView.setTag(holder);
			}
			holder.title = (TextView) convertView
					.findViewById(R.id.service_item);
			holder.title.setText(list.get(position));
			// Rows 4 and up get the disabled bar and grey text, matching the indices onClickBtn
			// ignores.
			if (position > 3) {
				holder.title.setBackgroundResource(R.drawable.services_bar_disable);
				holder.title.setTextColor(getResources().getColor(R.color.grey));
			} else {
				holder.title.setBackgroundResource(R.drawable.selector_service_list_item);
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView title;
	}

	public void onClickBtn(View v) {
		 // For example, tag "1" passes the first test, fails the second, and opens
		 // PopRecordActivity with MODE 2.
		 int viewtag = Integer.parseInt((String) v.getTag());
		 if(viewtag == 3)
		 {
			Intent myIntent = new Intent(this,com.talrara.androidapp.activities.MyWebView.class);
			// The page name takes its language suffix from R.string.lang_short.
			String url = "http://m.rules-host.example/game_rules/BAC_"+ getString(R.string.lang_short)+".htm";
			myIntent.putExtra("url", url);
			startActivity(myIntent);
		 }else if(viewtag < 4){
			
			// Indices 0–2 map to MODE 1–3.
			Intent myIntent = new Intent(this,com.talrara.androidapp.activities.PopRecordActivity.class);
			myIntent.putExtra("MODE", viewtag+1);
			startActivity(myIntent);
		}
	}

	/**
	 * Left empty, so the record button does nothing on this screen.
	 */
	@Override
	public void clickRecord(View v) {
	}

	@Override
	public void clickInfo(View v) {
		// Runs the base behaviour, then closes this screen.
		super.clickInfo(v);
		finish();
	}

	@Override
	public void clickSetting(View v) {
		// Opens settings with the language option hidden and closes this screen.
		Intent myIntent = new Intent(this,com.talrara.androidapp.activities.PopSettingActivity.class);
		myIntent.putExtra("hideLanguage", true);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through clickBack with null, as no view triggered it.
		clickBack(null);
	}
}
