/*
 * Lists saved screenshots as rows with a downscaled thumbnail, time and round id. The list is read
 * from the database once when the adapter is built, and getCount and getView use that list instead
 * of ArrayAdapter's own storage. Tapping a row decodes the full image from external storage and
 * shows it in a dialog. The delete button asks for confirmation, then removes the record from the
 * database and the list and redraws.
 */
package com.talrara.androidapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrara.androidapp.R;
import com.talrara.androidapp.database.ScreenShotClass;
import com.talrara.androidapp.database.myAppDBhelper;

import java.util.ArrayList;

public class ScreenshotRecordAdapter extends ArrayAdapter<String> {

	private final Activity context;

	/**
	 * Loaded once in the constructor; later database changes appear only through this adapter's
	 * own removals.
	 */
	private ArrayList<ScreenShotClass> ScreenShotArrayList;

	/**
	 * Shared by all rows; it holds the full-size image only while its dialog is open.
	 */
	public Bitmap rawBitmap_show;

	static class ViewHolder {
		ImageView thumbnail;
		TextView betTimeText;
		TextView roundNoText;
		Button deleteBtn;
	}

	public ScreenshotRecordAdapter(Activity context) {
		super(context, R.layout.row_record_screenshot);
		this.context = context;
		this.ScreenShotArrayList = myAppDBhelper.getAllScreenShot(context);// init all data from the database
	}

	@Override
	public int getCount() {
		// Overridden because the super constructor is given no items, so ArrayAdapter's own count
		// would stay 0.
		return this.ScreenShotArrayList.size();
	}

	@Override
	public View getView(final int position, View gridRowView, ViewGroup viewGroup) {
		View rowView = gridRowView;

		final ScreenShotClass screenShot = ScreenShotArrayList.get(position);

		// reuse views
		if (rowView == null) {
			// configure view holder
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_record_screenshot, null, true);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbnail);
			viewHolder.betTimeText = (TextView) rowView.findViewById(R.id.betTimeText);
			viewHolder.roundNoText = (TextView) rowView.findViewById(R.id.roundNoText);
			viewHolder.deleteBtn = (Button) rowView.findViewById(R.id.deleteBtn);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.roundNoText.setText(screenShot.ScreenShot_ID);
		holder.betTimeText.setText(screenShot.ScreenShot_time);

		final String SDCarePath = Environment.getExternalStorageDirectory().getPath() + "/talrara";
		// The stored file path is relative to the talrara folder on external storage.
		final String filePath = SDCarePath + "/" + screenShot.ScreenShot_filepath;

		BitmapFactory.Options options = new BitmapFactory.Options();

		// Decodes at a quarter of each dimension, then the matrix scales by 0.2. For example a
		// 4000x3000 file becomes 1000x750, then a 200x150 thumbnail.
		options.inSampleSize = 4;

		Bitmap rawBitmap = BitmapFactory.decodeFile(filePath, options);
		Matrix matrix = new Matrix();

		float w = 0.2F;
		float h = 0.2F;
		matrix.postScale(w, h);

		// decodeFile returns null for a missing or unreadable file; createBitmap then throws, and
		// the thumbnail is cleared so the recycled row shows no old image.
		try {
			Bitmap bm = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
			holder.thumbnail.setImageBitmap(bm);
			
		} catch (Exception e) {
			holder.thumbnail.setImageBitmap(null);
		}

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Decoded at full size, without sampling, for the enlarged view.
				rawBitmap_show = BitmapFactory.decodeFile(filePath, null);

				if (rawBitmap_show == null) {
					Toast.makeText(context, "No image file found!", Toast.LENGTH_SHORT).show();
				} else {
					final Dialog dialog = new Dialog(context, R.style.ScreenShotDialog);

					View view = context.getLayoutInflater().inflate(R.layout.screenshotdialog, null);
					final ImageView imageView = (ImageView) view.findViewById(R.id.screenshot_img);
					imageView.setImageBitmap(rawBitmap_show);
					dialog.setContentView(view);
					dialog.show();

					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Dropping the reference on dismiss lets the large bitmap be collected
							// before another one is opened.
							rawBitmap_show = null;
							System.gc();
						}
					});
				}
			}
		});

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getString(R.string.screeshot_info));
				builder.setPositiveButton(context.getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// The position was captured when this row was drawn. notifyDataSetChanged
						// then redraws the rows, so each row's listener gets its new position.
						screenShot.deleteFromDB();

						// remove from list
						ScreenShotArrayList.remove(position);

						// notify data set change
						notifyDataSetChanged();

					}
				});
				builder.setNegativeButton(context.getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		return rowView;
	}
}
