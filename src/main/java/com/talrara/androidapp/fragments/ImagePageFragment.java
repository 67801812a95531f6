/*
 * Builds pager pages that each show one image. newInstance packs a drawable resource id and an
 * optional URL into the fragment's arguments, and onCreateView reads them back: a non-null URL
 * starts LoadImageAsyncTask, and otherwise the resource is set directly.
 */
package com.talrara.androidapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrara.androidapp.util.LoadImageAsyncTask;

/** One pager page: an image of the app's, or one loaded from an address when one is given. */
public class ImagePageFragment extends Fragment {

    /**
     * The values travel in the arguments, not in fields, so a fragment the system re-creates still
     * finds them.
     */
    public static ImagePageFragment newInstance(int imageRes, String url) {
        ImagePageFragment fragment = new ImagePageFragment();
        Bundle args = new Bundle();
        args.putInt("image", imageRes);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(inflater.getContext());
        String url = getArguments().getString("url");
        if (url != null) {
            new LoadImageAsyncTask(view, url).execute();
        } else {
            view.setImageResource(getArguments().getInt("image"));
        }
        return view;
    }
}
