/*
 * Shows a dialog that lists the baccarat rooms from the global plaza room config, with the video
 * ids from the activity's multiGameManager. Choosing a row switches the activity's table, sets up
 * that table's controller and closes the dialog. While the dialog is open, a one-second Handler
 * loop keeps refreshing the list. dismiss() stops that loop and hides the navigation bar.
 */
package com.talrara.androidapp.multiplay;

import android.app.Dialog;
import android.os.Handler;
import android.widget.ListView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapters.SelectTableAdapter;
import com.talrara.androidapp.util.GlobalData;

public class MultiSelectTableDialog extends Dialog {
	private final MultiPlayActivity context;
	private ListView tableListView;
	private SelectTableAdapter tableAdapter;
	private Handler timer = new Handler();
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposting comes first, so the refresh repeats every second until dismiss removes the
			// callback.
			timer.postDelayed(updateRunnable, 1000);
			tableAdapter.notifyDataSetChanged();
		}
	};

	protected MultiSelectTableDialog(MultiPlayActivity ctx) {
		super(ctx, R.style.LoginDialog);
		context = ctx;
		setContentView(R.layout.dialog_select_table);

		tableListView = (ListView) findViewById(R.id.tableListView);
		tableAdapter = new SelectTableAdapter(ctx,
				GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos,
				ctx.multiGameManager.getVidList());
		tableListView.setAdapter(tableAdapter);
		tableAdapter.setOnSelectTableListener(new SelectTableAdapter.OnSelectTableListener() {
			@Override
			public void onSelectTable(int index, String vid) {
				// The result of changeTable decides how setupMultiTableVctrlByIndex prepares the
				// chosen table.
				boolean isReusedLogin = context.changeTable(index, vid);
				context.setupMultiTableVctrlByIndex(index, isReusedLogin);
				MultiSelectTableDialog.this.dismiss();
			}
		});

		timer.postDelayed(updateRunnable, 1000);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		context.hideNavBar();
		// Without this removal, the runnable would keep reposting itself and refreshing the
		// adapter after the dialog is closed.
		timer.removeCallbacks(updateRunnable);
	}
}
