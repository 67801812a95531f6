/*
 * Drives pager screens and the suggestion screen, each launched straight by intent through AppHost
 * without a server. A shared helper swipes every page and reads the page indicator's private
 * current index by reflection after each move, returning the page count for the test to check. The
 * notice dialog's page count comes from the notices placed in the AppSession singleton before
 * launch, so the test fills that shared state first.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talrara.androidapp.activities.SuggestionActivity;
import com.talrara.androidapp.activities.TutorialActivity;
import com.talrara.androidapp.activities.WelcomeActivity;
import com.talrara.androidapp.customviews.ImgNoticeDialog;
import com.talrara.androidapp.customviews.PageIndicator;
import com.talrara.androidapp.fragments.SuggestionFragment;
import com.talrara.androidapp.model.RedPacketInfo;
import com.talrara.androidapp.session.AppSession;
import com.talrara.stub.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The other version's pager screens and the suggestion screen, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class PagerScreensTest {
	/**
	 * Test host used only to launch screens and let the UI loop run; no server is started in this
	 * class.
	 */
	private final AppHost host = new AppHost(System.out);

	/** Swipes to each page and checks the indicator follows; returns the page count. */
	private int swipeThrough(Activity screen) throws Exception {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		PageIndicator indicator = (PageIndicator) screen.findViewById(R.id.pageIndicator);
		// The indicator keeps its current page in a private field, so reflection is the only way
		// to read it here.
		Field index = PageIndicator.class.getDeclaredField("currentIndex");
		index.setAccessible(true);
		int count = pager.getAdapter().getCount();
		// The indicator's public page count must equal the adapter's count before any swiping.
		assertEquals(count, indicator.pageCount);
		// Walks from the last page down to page 0, checking after each move that the indicator
		// follows the pager.
		for (int i = count - 1; i >= 0; i--) {
			pager.setCurrentItem(i);
			// 50 ms of settling lets the page-change callback reach the indicator before its index
			// is read.
			host.settle(50);
			assertEquals(i, index.getInt(indicator));
		}
		return count;
	}

	@Test
	public void tutorialPagesSwipeWithTheirIndicatorAndBackCloses() throws Exception {
		Activity tutorial = host.launch(TutorialActivity.class, null);
		assertEquals(tutorial.getString(R.string.howtodo), ((TextView) tutorial.findViewById(R.id.tutorial_title)).getText().toString());
		assertEquals(tutorial.getString(R.string.tutorial_message1), ((TextView) tutorial.findViewById(R.id.tutorial_msg)).getText().toString());
		// The tutorial has exactly three pages, and its back button finishes the screen.
		assertEquals(3, swipeThrough(tutorial));
		tutorial.findViewById(R.id.tutorial_back_btn).performClick();
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void welcomePagesSwipeWithTheirIndicatorAndClose() throws Exception {
		Activity welcome = host.launch(WelcomeActivity.class, null);
		assertEquals(3, swipeThrough(welcome));
		welcome.onBackPressed();
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void noticeDialogPagesAtMostThreeOfTheSessionsNoticesAndQuits() throws Exception {
		RedPacketInfo info = new RedPacketInfo();
		// The dialog reads its notices from the session singleton, so they must be set before each
		// launch.
		AppSession.getInstance().redPacketInfo = info;
		info.notices.add(new String[] {"http://portal.example/banner/img/en.png", "http://portal.example/banner/img/cn.png"});
		// The same image pair is added again, so two notices give two pages.
		info.notices.add(info.notices.get(0));
		assertEquals(2, swipeThrough(host.launch(ImgNoticeDialog.class, null)));
		// With four notices the dialog still shows three pages, the most it pages through.
		info.notices.add(info.notices.get(0));
		info.notices.add(info.notices.get(0));
		Activity dialog = host.launch(ImgNoticeDialog.class, null);
		assertEquals(3, swipeThrough(dialog));
		// The quit button finishes the dialog.
		dialog.findViewById(R.id.quitBtn).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void suggestionScreenShowsItsFragment() {
		Activity suggestion = host.launch(SuggestionActivity.class, null);
		// The suggestion fragment must be hosted in the screen's content container and its title
		// text present somewhere in the view tree.
		assertTrue(suggestion.getFragmentManager().findFragmentById(R.id.content) instanceof SuggestionFragment);
		assertTrue(AppHost.texts(suggestion.getWindow().getDecorView()).contains(suggestion.getString(R.string.suggestion_box)));
		suggestion.onBackPressed();
		assertTrue(suggestion.isFinishing());
	}
}
