/*
 * Fetches a bitmap off the UI thread from the URL given to the constructor and shows it in an
 * `ImageView` stretched with `FIT_XY`. When the load ends, it hides an optional progress bar.
 */
package com.talrara.androidapp.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

public class LoadImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {
    private ImageView imageView;
    private ProgressBar progressbar;
    String img;

    public LoadImageAsyncTask() {
    }

    public LoadImageAsyncTask(ImageView imgView, String img) {
        this.imageView = imgView;
        this.img = img;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if(imageView != null) {
            imageView.setImageBitmap(result);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setVisibility(View.VISIBLE);
        }
        if(progressbar != null)
            progressbar.setVisibility(View.INVISIBLE);
    }

    public void setImageView(ImageView view) {
        this.imageView = view;
    }

    public void setProgressBar(ProgressBar bar) {
        this.progressbar = bar;
    }

    /**
     * Arguments passed to `execute()` are ignored, because the URL comes only from `img`, which
     * only the two-argument constructor sets.
     */
    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap b = null;
        // Any `Exception` or `OutOfMemoryError` is swallowed and `null` is returned, so
        // `onPostExecute` then sets a `null` bitmap and still makes the view visible.
        try {
            b = ApacheUtility.GetBitmapByUrl(img);
        } catch (Exception e) {
        } catch (OutOfMemoryError ee) {
        }
        return b;
    }

}
