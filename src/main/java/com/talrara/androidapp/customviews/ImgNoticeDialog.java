/*
 * Activity that pages through red packet notice images held in the app session's redPacketInfo. It
 * caps the page count and hands the same count to the pager adapter and the page indicator so that
 * they agree. It also wires a page-change listener and a quit-button listener, each given this
 * activity.
 */
package com.talrara.androidapp.customviews;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.talrara.androidapp.R;
import com.talrara.androidapp.model.RedPacketInfo;
import com.talrara.androidapp.session.AppSession;

/**
 * 红包活动图片滚动对话框
 */

public class ImgNoticeDialog extends FragmentActivity {
  private ViewPager viewPager;
  private NoticePagerAdapter pagerAdapter;
  private ImageButton quitButton;

  PageIndicator pageIndicator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_img_notice);

    int count = 0;
    RedPacketInfo redPacketInfo = AppSession.getInstance().redPacketInfo;

    // show at most 3 pages
    if (redPacketInfo.notices.size() < 3) {
      // For example, 5 notices give 3 pages, 2 give 2, and an empty list gives 0.
      count = redPacketInfo.notices.size();
    } else {
      count = 3;
    }

    this.viewPager = (ViewPager) this.findViewById(R.id.viewPager);
    this.pageIndicator = (PageIndicator) this.findViewById(R.id.pageIndicator);
    this.quitButton = (ImageButton) this.findViewById(R.id.quitBtn);

    // The LAN_CODE extra falls back to 1 when the launching intent does not carry it.
    this.pagerAdapter = new NoticePagerAdapter(getSupportFragmentManager(), count, getIntent().getIntExtra("LAN_CODE", 1));

    viewPager.setAdapter(this.pagerAdapter);

    // The indicator's count is set directly and must match the adapter's count for the dots to
    // line up with the pages.
    this.pageIndicator.pageCount = count;

    this.viewPager.setOnPageChangeListener(new NoticePageChangeListener(this));

    quitButton.setOnClickListener(new QuitClickListener(this));

  }
}
