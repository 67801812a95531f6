/*
 * Lists bet records from the bet-records response held in GlobalData, not from the list given to
 * the constructor. getCount reads that response again on each call and swaps betInfos, and getView
 * indexes whatever list the last getCount stored. Each row shows the bill and round numbers, the
 * play and game type, the stake, and the payout coloured by its sign. The bill time is parsed as
 * GMT-4 and redisplayed in the device's time zone. The row's button opens VideoActivity on a URL
 * built from the round code, unless the bill is under two minutes old, in which case a "not ready"
 * dialog appears.
 */
package com.talrara.androidapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.VideoActivity;
import com.talrara.androidapp.response.CMDBetRecordsResponse;
import com.talrara.androidapp.response.CMDPlaytypeInfoResponse;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BetRecordAdapter extends ArrayAdapter<CMDBetRecordsResponse.BetRecordInfo> {
	private final Activity context;
	private List<CMDBetRecordsResponse.BetRecordInfo> betInfos;

	public BetRecordAdapter(Activity context, List<CMDBetRecordsResponse.BetRecordInfo> betInfos) {
		super(context, R.layout.row_record_bet, betInfos);
		this.context = context;
		this.betInfos = betInfos;
	}

	/**
	 * betInfos is reset to null and then replaced from the global response. The count is 0 when
	 * there is no response or no record list.
	 */
	@Override
	public int getCount() {
		CMDBetRecordsResponse resp = GlobalData.sharedGlobalData().mCMDBetRecordsResponse;
		betInfos = null;
		int size = 0;
		if (resp != null && resp.mBetRecordsInfos != null) {
			betInfos = resp.mBetRecordsInfos;
			size = betInfos.size();
		}
		return size;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// info is read before the row is bound, and the click listener captures it for this
		// position.
		final CMDBetRecordsResponse.BetRecordInfo info = betInfos.get(position);
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_record_bet, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.orderNoText = (TextView) rowView.findViewById(R.id.orderNoText);
			viewHolder.betTimeText = (TextView) rowView.findViewById(R.id.betTimeText);
			viewHolder.roundNoText = (TextView) rowView.findViewById(R.id.roundNoText);
			viewHolder.gameTypeText = (TextView) rowView.findViewById(R.id.gameTypeText);
			viewHolder.stakeAmountText = (TextView) rowView.findViewById(R.id.stakeAmountText);
			viewHolder.prizeText = (TextView) rowView.findViewById(R.id.prizeText);
			viewHolder.playVideoBtn = (Button) rowView.findViewById(R.id.videoPlayBtn);
			rowView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.orderNoText.setText(info.mBillNo);
		// The raw bill time is set first and stays on screen if parsing fails. Otherwise it is
		// replaced by the local-time form.
		holder.betTimeText.setText(info.mBillTime);
		holder.roundNoText.setText(info.mGmCode);

		// The time is parsed at a fixed offset of minus four hours and formatted in the device
		// zone, so on a GMT+8 device it appears twelve hours later.
		SimpleDateFormat USA_simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		TimeZone tz = TimeZone.getTimeZone("GMT-4");
		USA_simple.setTimeZone(tz);
		try {
			Date dateTmp = USA_simple.parse(info.mBillTime);
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Calendar nowCal = Calendar.getInstance();
			TimeZone localZone = nowCal.getTimeZone();
			simple.setTimeZone(localZone);
			holder.betTimeText.setText(simple.format(dateTmp));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A new listener is set on every bind, so a recycled row opens the record it now shows,
		// not an earlier one.
		holder.playVideoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean bFailed = false;

				SimpleDateFormat USA_simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				TimeZone tz = TimeZone.getTimeZone("GMT-4");
				USA_simple.setTimeZone(tz);
				try {
					Date nowDate = new Date();
					Date dateTmp = USA_simple.parse(info.mBillTime);
					long dateTmpDouble = dateTmp.getTime();
					long now = nowDate.getTime();
					// bFailed is true only when the bill time lies between 0 and 120000 ms before
					// now. A future time or a parse failure leaves it false, and the video opens.
					bFailed = now - dateTmpDouble < (1000 * 120) && now - dateTmpDouble > 0;

					SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					Calendar nowCal = Calendar.getInstance();
					TimeZone localZone = nowCal.getTimeZone();
					simple.setTimeZone(localZone);

				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (bFailed) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(R.string.video_not_ready);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					String link_prefix = "";
					// The URL prefix depends on whether the localized game-type string contains
					// "VIP". The URL is that prefix, then mGmCode, then a fixed suffix.
					if (Util.getGametypeString(context, info.mGametype).contains("VIP")) {
						link_prefix = "http://vod2.example:8134/vod/";
					} else {
						link_prefix = "http://vod1.example:8134/vod/";
					}
					Intent intent = new Intent(context, VideoActivity.class);
					intent.putExtra("url", new StringBuilder(link_prefix).append(info.mGmCode).append(".mp4-mobile.mp4")
							.toString());
					context.startActivity(intent);
				}
			}
		});
		// The description comes from the play-type info for the current language first. If it is
		// empty, Util's string for mPlayType parsed as a byte is used instead.
		String playtype = "";
		CMDPlaytypeInfoResponse resp = GlobalData.sharedGlobalData().getPlaytypeInfo(
				APIManager.getLangString(Util.getLanguage(context)));
		if (resp != null) {
			CMDPlaytypeInfoResponse.PlaytypeInfo pinfo = resp.getPlayTypeInfo(info.mPlayType);
			if (pinfo != null)
				playtype = pinfo.mDesc;
		}

		if (playtype == null || playtype.length() == 0) {
			try {
				// Byte.parseByte throws for non-numeric text or values outside -128..127 (for
				// example "200"), and that exception is swallowed.
				playtype = Util.getPlaytypeString(context, Byte.parseByte(info.mPlayType));
			} catch (Exception e) {
			}
		}
		// The text reads as "playtype (gametype)".
		holder.gameTypeText.setText(new StringBuilder(String.valueOf(playtype)).append(" (")
				.append(Util.getGametypeString(context, info.mGametype)).append(")").toString());
		holder.stakeAmountText.setText(info.mAccount);
		holder.prizeText.setText(info.mCusAccount);
		try {
			// Green is set first and switched to red_mid only for amounts starting with "-". A
			// null amount throws after green is set, so the text stays green.
			holder.prizeText.setTextColor(context.getResources().getColor(R.color.green));
			if (info.mCusAccount.startsWith("-")) {
				holder.prizeText.setTextColor(context.getResources().getColor(R.color.red_mid));
			}
		} catch (Exception e) {
		}

		return rowView;
	}

	/**
	 * Child views are cached once per inflated row.
	 */
	static class ViewHolder {
		TextView orderNoText;
		TextView betTimeText;
		TextView roundNoText;
		TextView gameTypeText;
		TextView stakeAmountText;
		TextView prizeText;
		Button playVideoBtn;
	}

}
