/*
 * Plays the app's audio from bundled assets: one background track on a single reused MediaPlayer,
 * and short sound effects that each get their own MediaPlayer. Game-event methods turn an event or
 * score into an asset path and pass it on. Voiced clips use a language-dependent folder. play
 * chains clips through a queue so they sound one after another, while playAlone plays at once over
 * anything queued. The "music" and "effect" booleans in the "data" preferences, both true by
 * default, gate the two kinds of sound. Delayed pauses and replays run through a Handler bound to
 * the thread that built this object.
 */
package com.talrara.androidapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.Constants;

import java.util.LinkedList;
import java.util.Queue;

public class SoundPlayer{
    
    MediaPlayer player;
    /**
     * Single background-music player; playBgm resets and refills it, and the other bgm methods
     * pause or start it.
     */
    MediaPlayer bgmPlayer;
    Context context;
    SharedPreferences setting;
    private String soundPrefix;//区分中文英文的
    /**
     * Set only by pauseBgm. resumeBgm uses it to choose between continuing the paused track and
     * loading it anew, and while it is set the replay timer in playBgm won't restart the track.
     */
    private boolean paused = false;
    
    /**
     * Effect players waiting to sound in order. The head is the one playing; each completion
     * releases and removes the head, then starts the next.
     */
    private Queue<MediaPlayer> playerQueue;
    
    public boolean isPaused() {
        return paused;
    }

    private Handler timer = new Handler();
    private Runnable stopBgmCallback = null;
    /**
     * True while a delayed pause is pending. startBgm clears it, so a callback that still fires
     * afterwards does nothing.
     */
    boolean delayStopGgm = false;
    
    /**
     * Util.getLanguage returning 0 selects the sounds/en/ folder and any other value selects
     * sounds/. Common clips and the bgm track ignore this prefix.
     */
    public SoundPlayer(Context context) {
        this.context = context;
        player = new MediaPlayer();
        bgmPlayer = new MediaPlayer();
        setting = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        playerQueue = new LinkedList<MediaPlayer>();
        if(Util.getLanguage(context) == 0){
            soundPrefix = "sounds/en/";
        }else{
            soundPrefix = "sounds/";
        }
    }
    
    /**
     * Cancels any pending delayed pause and resumes music if pauseBgm had paused it. When music is
     * disabled in settings, nothing changes.
     */
    public void startBgm(){
        if(setting.getBoolean("music", true)){
            delayStopGgm = false;
            try {
                timer.removeCallbacks(stopBgmCallback);
            } catch(Exception ex) {
                
            }
            if(paused){
                resumeBgm();
            }
        }
    }
    
    /**
     * Replaces any pending pause with a new one after Constants.STOP_BGM_TIMEOUT, so repeated
     * calls only push the pause later.
     */
    public void delayStopBgm(){
        if(setting.getBoolean("music", true)){
            delayStopGgm = true;
            try {
                timer.removeCallbacks(stopBgmCallback);
            } catch(Exception ex) {
                
            }
            
            stopBgmCallback = new Runnable() {
                @Override
                public void run() {
                    if(delayStopGgm){
                        delayStopGgm = false;
                        pauseBgm();
                    }
                }
            };
            
            timer.postDelayed(stopBgmCallback, Constants.STOP_BGM_TIMEOUT);
        }
    }
    
    /**
     * Prepares the asset synchronously on a new player. If setDataSource or prepare fails, the
     * player is released and the error rethrown to the outer catch, which only prints it, so a
     * missing file plays nothing. The asset descriptor is closed in every case.
     */
    private void play(String fileName){
        if(setting.getBoolean("effect", true)){
            try {
                AssetFileDescriptor afd = context.getAssets().openFd(fileName);
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    player.prepare();
                } catch(Exception e) {
                    player.release();
                    throw e;
                } finally {
                    afd.close();
                }
                
                // Starts at once only when nothing is queued; otherwise this player waits for
                // those ahead to complete. Example: stopBet then win plays bac/4.mp3, then win.mp3
                // when it ends.
                if(playerQueue.peek() == null){
                    player.start();
                }
                
                playerQueue.add(player);
                
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        
                        // Removes the head, which is mp itself, since only the head is ever
                        // started.
                        playerQueue.remove();
                        
                        MediaPlayer nextPlayer =  playerQueue.peek();
                        if(nextPlayer != null){
                            nextPlayer.start();
                        }
                    }
                    
                });
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Loads the clip the same way as play, but starts it straight away without queueing. Chip and
     * dealing sounds can therefore overlap queued announcements. The player releases itself when
     * done.
     */
    private void playAlone(String fileName){
        if(setting.getBoolean("effect", true)){
            try {
                AssetFileDescriptor afd = context.getAssets().openFd(fileName);
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    player.prepare();
                } catch(Exception e) {
                    player.release();
                    throw e;
                } finally {
                    afd.close();
                }
                player.start();
                
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                    
                });
                
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public void playBgm(){
        if(setting.getBoolean("music", true)){
            try {
                AssetFileDescriptor afd = context.getAssets().openFd("sounds/bgm/bgm.mp3");
                try {
                    // Reset lets the shared player take a new data source whatever state an
                    // earlier call left it in.
                    bgmPlayer.reset();
                    bgmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
                bgmPlayer.prepare();
                bgmPlayer.start();
                
                bgmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                                // When the track ends, it is restarted 60000 ms later unless music
                                // was disabled or paused meanwhile; start after completion replays
                                // from the beginning.
                                timer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(setting.getBoolean("music", true) && paused == false) {
                                            bgmPlayer.start();
                                        }
                                    }
                                }, 60000);
                            }
                    
                    });
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
       
    /**
     * Pauses without setting paused, so a later resumeBgm reloads the track through playBgm
     * instead of continuing where it stopped.
     */
    public void stopBgm(){
        bgmPlayer.pause();
    }
    
    public void pauseBgm(){
        bgmPlayer.pause();
        paused = true;
    }
    
    public void resumeBgm(){
        if(paused){
            bgmPlayer.start();
            paused = false;
        } else {
            playBgm();
        }
    }
    
    public void win(){
        play("sounds/common/win.mp3");
    }
    
    public void addChip(){
        playAlone("sounds/common/add_chips.mp3");
    }
    
    public void bacWelcome(){
        play(soundPrefix+"bac/1.mp3");
    }
    
    public void pleaseBet(){
        play(soundPrefix+"bac/2.mp3");
    }
    
    public void betSuccess(){
        play(soundPrefix+"bac/3.mp3");
    }
    
    public void stopBet(){
        play(soundPrefix+"bac/4.mp3");
    }
    
    /**
     * Score 0 maps to bac/26.mp3 and any other score to score+16; for example, 5 gives bac/21.mp3.
     */
    public void bacBankerScore(int score){
        if(score == 0){
            play(soundPrefix+"bac/"+(score+26)+".mp3");
        }else{
            play(soundPrefix+"bac/"+(score+16)+".mp3");
        }
    }
    
    /**
     * Score 0 maps to bac/36.mp3 and any other score to score+26; for example, 5 gives bac/31.mp3.
     */
    public void bacPlayerScore(int score){
        if(score == 0){
            play(soundPrefix+"bac/"+(score+36)+".mp3");
        }else{
            play(soundPrefix+"bac/"+(score+26)+".mp3");
        }
    }
    
    /**
     * Chooses a clip from mResult 3, 4 or 5 combined with mPair 0 to 3; for example, result 4 with
     * pair 2 plays bac/12.mp3. Any other combination plays nothing.
     */
    public void bacResult(CMDBACResultResponse resp){
        switch(resp.mResult){
        case 3:
            switch(resp.mPair){
            case 0:
                play(soundPrefix+"bac/5.mp3");
                break;
            case 1:
                play(soundPrefix+"bac/8.mp3");
                break;
            case 2:
                play(soundPrefix+"bac/9.mp3");
                break;
            case 3:
                play(soundPrefix+"bac/10.mp3");
                break;
            }
            break;
        case 4:
            switch(resp.mPair){
            case 0:
                play(soundPrefix+"bac/6.mp3");
                break;
            case 1:
                play(soundPrefix+"bac/11.mp3");
                break;
            case 2:
                play(soundPrefix+"bac/12.mp3");
                break;
            case 3:
                play(soundPrefix+"bac/13.mp3");
                break;
            }
            break;
        case 5:
            switch(resp.mPair){
            case 0:
                play(soundPrefix+"bac/7.mp3");
                break;
            case 1:
                play(soundPrefix+"bac/14.mp3");
                break;
            case 2:
                play(soundPrefix+"bac/15.mp3");
                break;
            case 3:
                play(soundPrefix+"bac/16.mp3");
                break;
            }
            break;
        }
    }

    /**
     * forWho 0 plays bac/95.mp3 and 1 plays bac/94.mp3; other values are silent.
     */
    public void bacSupplement(byte forWho) {
        switch(forWho){
            case 0:
                play(soundPrefix+"bac/95.mp3");
                break;
            case 1:
                play(soundPrefix+"bac/94.mp3");
                break;
        }
    }

    public void dtWelcome() {
        play(soundPrefix+"dt/49.mp3");
    }
    
    /**
     * The clip number is score+55; for example, 3 gives dt/58.mp3.
     */
    public void dtBankerScore(int score) {
        play(soundPrefix+"dt/"+(score+55)+".mp3");
    }
    
    /**
     * The clip number is score+68; for example, 3 gives dt/71.mp3.
     */
    public void dtPlayerScore(int score) {
        play(soundPrefix+"dt/"+(score+68)+".mp3");
    }
    
    /**
     * Only the ordering of the two values decides the clip; equal values take the last branch.
     */
    public void dtResult(byte dragon, byte tiger) {
        if(dragon > tiger){
            play(soundPrefix+"dt/53.mp3");//龙赢
        }else if(dragon < tiger){
            play(soundPrefix+"dt/54.mp3");//虎赢
        }else{
            play(soundPrefix+"dt/55.mp3");//和
        }
    }

    public void vipWelcome() {
        play(soundPrefix+"vip/01.mp3");
    }
    
    public void vipOpenCard() {
        play(soundPrefix+"vip/02.mp3");
    }
    
    /**
     * forWho 1 plays vip/05.mp3 and 2 plays vip/04.mp3; other values are silent.
     */
    public void vipMiCard(byte forWho){
        switch(forWho){
            case 1:
                play(soundPrefix+"vip/05.mp3");
                break;
            case 2:
                play(soundPrefix+"vip/04.mp3");
                break;
        }
    }
    
    public void cardsDeal(){
        playAlone("sounds/common/cards_dealing.mp3");
    }
    
    public void rouWelcome(){
        play(soundPrefix+"rou/rou1.mp3");
    }
    
    /**
     * Index n maps to rou(n+2), so index 0 plays rou2.mp3, one past the welcome clip rou1.
     */
    public void rouResult(int index){
        play(soundPrefix+"rou/rou"+(index+2)+".mp3");
    }
}
