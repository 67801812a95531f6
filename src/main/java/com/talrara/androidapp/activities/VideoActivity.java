/*
 * Plays the stream named by the "url" extra through the static LivePlayer, drawing into the
 * layout's SurfaceView. onCreate releases any earlier player and installs a PlayerDelegate, which
 * forwards player events to this activity's ReconnectHandler. It then schedules DelayedStartTask
 * 500 ms later. A back press and onDestroy both release the player: they clear its delegate and
 * view and stop it on a new thread.
 */
package com.talrara.androidapp.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cn.nodemedia.LivePlayer;

import com.talrara.androidapp.R;

public class VideoActivity extends Activity {
	SurfaceView surfaceView; //视图
    String url; //视频链接
    ProgressBar progressBar; //转菊花
    ImageButton backBtn; //返回按钮
    int pos;
    /**
     * Created in the constructor, so it is bound to the thread that builds the activity.
     * PlayerDelegate posts player events through it.
     */
    Handler handler;
    int shortSide; //屏幕短边
    int longSide; //屏幕长边
    boolean isRemoteUrl;

    public VideoActivity() {
        super();
        this.isRemoteUrl = false;
        this.pos = 0;
        this.handler = new ReconnectHandler(this);
    }
    
    /**
     * The delegate and view are detached first, so no further events or frames reach this screen.
     * stopPlay then runs on a new thread, never on the UI thread.
     */
    final void releasePlayer() {
    	LivePlayer.setDelegate(null);
    	LivePlayer.setUIVIew(null);
    	new Thread(new StopPlayerTask(this)).start();
    }

    // 开始播放视频
    static void startPlay(VideoActivity activity) {
        LivePlayer.setBufferTime(1000);
        LivePlayer.startPlay(activity.url);
    }

    @Override
    public void onBackPressed() {
    	// Release also runs in onDestroy, so after a back press it runs twice. The second call
    	// repeats the detach and starts another stop thread.
    	this.releasePlayer();
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        this.releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.record_rtmp_player);
        this.url = this.getIntent().getStringExtra("url"); //获取视频链接
        this.isRemoteUrl = this.getIntent().getBooleanExtra("isRemoteUrl", false); //是否远程
        
        this.backBtn = (ImageButton) this.findViewById(R.id.menuBackBtn);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        this.backBtn.setOnClickListener(new BackClickListener(this));
        
        if(savedInstanceState != null) { //初始化
            this.pos = savedInstanceState.getInt("pos", 0);
        }

        Display display = this.getWindowManager().getDefaultDisplay(); //获取屏幕信息
        // The sides do not depend on orientation. For example, a 1080x1920 portrait display gives
        // longSide 1920 and shortSide 1080, and the same display in landscape gives the same
        // values.
        if(display.getWidth() < display.getHeight()) { //设置长宽边
            this.longSide = display.getHeight();
            this.shortSide = display.getWidth();
        }
        else {
            this.longSide = display.getWidth();
            this.shortSide = display.getHeight();
        }
        
        // Clears any player left from an earlier screen before this activity's delegate and
        // surface are set.
        this.releasePlayer();
        LivePlayer.setDelegate(new PlayerDelegate(this));
        this.surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);
        this.surfaceView.getHolder().setKeepScreenOn(true);
        LivePlayer.setUIVIew(this.surfaceView);
        // Playback begins through DelayedStartTask 500 ms later, after the delegate and surface
        // above are in place.
        new Handler().postDelayed(new DelayedStartTask(this), 500);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
