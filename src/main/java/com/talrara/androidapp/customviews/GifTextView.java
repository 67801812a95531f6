/*
 * Displays text with embedded GIFs and animates them from a background thread. setGifText rebuilds
 * the text through GifSpanBuilder, passing the shared gifCache and the animations Vector. The
 * thread then steps each GifFrame in that Vector about every 200 ms, under its lock, and posts a
 * redraw. Detaching stops the loop and attaching starts a new thread, with a generation counter so
 * a leftover thread exits. stopAnimation nulls the list so the loop never restarts.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrara.androidapp.util.gif.GifFrame;
import com.talrara.androidapp.util.gif.GifSpanBuilder;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 可显示gif图片的TextView
 */
public class GifTextView extends TextView implements Runnable {
  private volatile boolean running;
  private volatile int generation;
  private final int delay = 200;
  private Vector animations;
  private Hashtable gifCache;
  private Context context;

  public GifTextView(Context context) {
    super(context);
    this.running = true;
    this.context = context;
    this.animations = new Vector();
    this.gifCache = new Hashtable();
    // Each instance starts its thread at construction, before it is attached to any window.
    new Thread(this).start();
  }

  public GifTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.running = true;
    this.context = context;
    this.animations = new Vector();
    this.gifCache = new Hashtable();
    new Thread(this).start();
  }

  /**
   * 停止播放gif
   */
  public final void stopAnimation() {
    this.running = false;
    this.animations.clear();
    this.animations = null;
  }

  /**
   * 设置要显示的文本
   * 
   * @param text 文本
   */
  public final void setGifText(String text) {
    // The old frames are dropped before the rebuild, so frames from the previous text stop being
    // stepped.
    if (this.animations.size() > 0) {
      this.animations.clear();
    }
    // The same gifCache is passed on every call and lives as long as this view.
    this.setText(GifSpanBuilder.build(this.context, text, this.gifCache, this.animations));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // This starts a fresh thread only after a detach, and never after stopAnimation, which leaves
    // the list null. The generation bump makes any older thread still sleeping exit instead of
    // running alongside.
    if (!this.running && this.animations != null) {
      this.running = true;
      this.generation++;
      new Thread(this).start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    this.running = false;
    super.onDetachedFromWindow();
  }

  @Override
  public void run() {
    // The captured generation ties this loop to one attachment; a later attach bumps the field and
    // ends this loop.
    int gen = this.generation;
    while (this.running && gen == this.generation) {
      // Reading the field once into a local keeps the null check and the loop on the same list if
      // stopAnimation runs meanwhile.
      Vector frames = this.animations;
      if (super.hasWindowFocus() && frames != null) {
        synchronized (frames) {
          for (int i = 0; i < frames.size(); ++i) {
            ((GifFrame) frames.get(i)).run();
          }
        }
        // postInvalidate is used because this runs off the UI thread.
        this.postInvalidate();
      }

      try {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

  }


}
