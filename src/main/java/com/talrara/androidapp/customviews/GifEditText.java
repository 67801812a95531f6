/*
 * Shows text in an EditText while a background thread steps GIF frame objects about every 200 ms.
 * On each pass it runs every GifFrame held in the animations Vector, under that Vector's lock, and
 * then calls postInvalidate so the view redraws on the UI thread. The running flag and the
 * generation counter together make sure only one such thread stays in its loop. stopAnimation ends
 * the loop for good by nulling the list.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talrara.androidapp.util.gif.GifFrame;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 可使用gif图片的EditText
 */
public class GifEditText extends EditText implements Runnable {
  private Vector animations;
  private Hashtable gifCache;
  private volatile boolean running;
  private volatile int generation;
  private Context context;

  public GifEditText(Context context) {
    super(context);
    this.running = true;
    this.context = context;
    this.animations = new Vector();
    this.gifCache = new Hashtable();
    // Each instance starts its own frame thread when constructed; it runs until stopAnimation or
    // until the view leaves its window, and attaching starts it again.
    new Thread(this).start();
  }

  public GifEditText(Context context, AttributeSet attrs) {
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
    // With animations set to null, onAttachedToWindow will not start a new thread, so stopping is
    // permanent.
    this.running = false;
    this.animations.clear();
    this.animations = null;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Bumping generation makes a previous thread that is still sleeping exit when it wakes, even
    // though running is true again. Only the new thread keeps looping.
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
    // The generation is captured once at start, so this thread only serves the attachment that
    // started it.
    int gen = this.generation;
    while (this.running && gen == this.generation) {
      // The field is copied to a local so that a concurrent stopAnimation cannot null it between
      // the check and the loop.
      Vector anims = this.animations;
      // Frames are stepped only while the window has focus; otherwise the thread just sleeps and
      // checks again.
      if (super.hasWindowFocus() && anims != null) {
        synchronized (anims) {
          for (int i = 0; i < anims.size(); ++i) {
            ((GifFrame) anims.get(i)).run();
          }
        }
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
