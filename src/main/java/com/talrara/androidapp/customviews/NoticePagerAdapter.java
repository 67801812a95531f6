package com.talrara.androidapp.customviews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrara.androidapp.fragments.ImagePageFragment;
import com.talrara.androidapp.session.AppSession;

/** The first count notices of the session's red-packet event, each as its image in the language given. */
class NoticePagerAdapter extends FragmentPagerAdapter {
    private final int count;
    private final int language;

    NoticePagerAdapter(FragmentManager fm, int count, int language) {
        super(fm);
        this.count = count;
        this.language = language;
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePageFragment.newInstance(0, AppSession.getInstance().redPacketInfo.notices.get(position)[language]);
    }

    @Override
    public int getCount() {
        return count;
    }
}
