/*
 * Runs the login screen. onCreate restores the language and moves the last-used account between
 * the "talrara" preferences, the login database and the message-box database, then shows either an
 * account list or a demo login fragment. The first onResume checks the network and starts the
 * server requests. A scanned QR code goes from onActivityResult through startLogin into a
 * LoginSession. loginWithCredentials checks maintenance, passes the name, key and type to
 * LoadingActivity and finishes this screen. Methods share the firstResume, connecting and
 * loginSession fields and the update flags that startUpdateDownload sets.
 */
package com.talrara.androidapp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrara.androidapp.BaseLoginFragment;
import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.GMINBaseActivity;
import com.talrara.androidapp.activities.LoadingActivity;
import com.talrara.androidapp.customviews.AlertDialogBuilder;
import com.talrara.androidapp.customviews.DownloadProgressView;
import com.talrara.androidapp.b.LoginDatabase;
import com.talrara.androidapp.b.MessageBoxUserDb;
import com.talrara.androidapp.e.MaintenanceEntry;
import com.talrara.androidapp.e.MaintenanceInfo;
import com.talrara.androidapp.g.Analytics;
import com.talrara.androidapp.g.AccountType;
import com.talrara.androidapp.g.ApiRequests;
import com.talrara.androidapp.g.AppSession;
import com.talrara.androidapp.g.BitmapLoader;
import com.talrara.androidapp.g.FileDownloader;
import com.talrara.androidapp.g.LoginSession;
import com.talrara.androidapp.g.RequestHelper;
import com.talrara.androidapp.util.APIManager;

import java.io.File;
import java.util.Map;

/**
 * The login screen. On login it starts the LoadingActivity and finishes itself.
 */
public class LoginActivity extends GMINBaseActivity {

    // for launch camera
    public final static int CAPTURE_QR_CODE = 10001;
    /**
     * onActivityResult accepts both request codes; only this one makes startLogin pass
     * isActivation as true.
     */
    public final static int CAPTURE_QR_CODE_FOR_NEW_ACCOUNT = 10002;
    /**
     * Created once by initMenuBackButton; showVersionText and showMenuBackButton switch between it
     * and versionText, so only one of the two is visible.
     */
    private ImageButton menuBackButton;
    protected TextView versionText;
    protected RelativeLayout mainLayout;
    protected ImageButton languageButton;
    protected ViewGroup languageMenu;
    /**
     * Indexed by languageIndex in onResume and changeLanguage: index 0 is English, 1 simplified
     * Chinese, 2 traditional Chinese. A stored index outside 0..5 would throw
     * ArrayIndexOutOfBoundsException there.
     */
    final int[] languageFlagIcons = {R.drawable.btn_03_english_normal,
            R.drawable.btn_01_simplified_chinese_normal,
            R.drawable.btn_02_tradition_chinese_normal,
            R.drawable.btn_04_korean_normal,
            R.drawable.btn_05_thai_normal,
            R.drawable.btn_06_vietnamese_normal};

    /**
     * Filled in onCreate with three entries in English, simplified, traditional order, matching
     * the first three flag icons.
     */
    String[] languageNames;
    Cursor cursor;

    /**
     * Built and started by loginWithCredentials, which finishes this activity right after.
     */
    Intent loadingIntent;
    /**
     * Created lazily by startLogin with the application context, and released once
     * loginWithCredentials hands off to LoadingActivity.
     */
    LoginSession loginSession;
    boolean loginPending;

    /**
     * Built once when the activity is constructed; installApk resolves downloaded file names
     * against it.
     */
    String downloadDir = Environment.getExternalStorageDirectory()+ File.separator + "download";


    Handler handler = new Handler();
    /**
     * updateBlocking, updateChecked and lastCheckTime are set by startUpdateDownload;
     * lastCheckTime holds whole seconds, not milliseconds.
     */
    boolean updateBlocking = false;
    boolean updateChecked = true;
    Long lastCheckTime = 0L;

    /**
     * Remembers whether the last startLogin call came from the new-account scan.
     */
    boolean newLoginFlag;

    /**
     * Looks the view up only on the first call, so the click listener is attached once however
     * often the show methods run.
     */
    private void initMenuBackButton() {
        if (menuBackButton == null) {
            menuBackButton = (ImageButton) findViewById(R.id.menuBackBtn);
            menuBackButton.setOnClickListener(new MenuBackClickListener(this));
        }
    }

    /**
     * Called on the first onResume. With a network it initialises ApiRequests before
     * connectToServer sends the app version request. Without one it shows a dialog whose listeners
     * either retry or exit.
     */
    final void checkNetworkAndConnect() {

        if (!BitmapLoader.isNetworkAvailable(this)) {
            new AlertDialogBuilder(this).a(getResources().getText(
                    R.string.network_not_available)).a(
                    R.string.retry,
                    new ConnectRetryListener(this)).b(
                    R.string.btn_exit_game,
                    new ConnectExitListener(this)).show();
        } else {

            ApiRequests.init();
            connectToServer();
        }
    }

    /**
     * Makes onResume run the network check and server connection only once per activity instance.
     */
    private boolean firstResume = true;

    /**
     * The context must be an Activity or the cast throws. The callback runs on the UI thread only
     * when server info is already known or sCode resolves; otherwise nothing is posted.
     */
    public static void postResultOnUi(Context context, String sCode, LoginCallback callback) {
        Activity activity = (Activity) context;
        if (AppSession.getInstance().serverInfo != null || AppSession.getInstance().findByCode(sCode) != null) {
            if (null != callback) {
                activity.runOnUiThread(new CallbackRunnable(callback));
            }
        }
    }

    // Opens the installer for a downloaded apk in the download folder
    void installApk(String fileName) {
        // setDataAndType below replaces this data, so the installer gets the file uri and the apk
        // MIME type.
        Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The path is downloadDir plus "/" plus the name; a fileName of "app.apk" points to
        // download/app.apk on external storage.
        intent.setDataAndType(Uri.fromFile(new File(downloadDir + "/" + fileName)),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    // Shows the progress view and starts the download threads
    void startUpdateDownload(String message, String downloadUrl, String fallbackUrl) {
        // && binds tighter than ||, so the download starts when either URL is non-empty. A null
        // downloadUrl is then turned into "" so that equals and new File below do not fail.
        if (downloadUrl != null && !downloadUrl.equals("") || fallbackUrl != null && !fallbackUrl.equals("")) {
            if (downloadUrl == null) {
                downloadUrl = "";
            }
            updateBlocking = true;
            updateChecked = true;
            // Stored in seconds since the epoch, from milliseconds divided by 1000.
            lastCheckTime = System.currentTimeMillis() / 1000L;
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // The progress view is 80% of the screen width; on a 1080-pixel-wide display that is
            // 864 pixels.
            DownloadProgressView progressView = new DownloadProgressView(this, (int) (width * 0.8F), true);
            progressView.setMessage(message);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mainLayout.addView(progressView, params);
            // Takes the last path segment, so a URL ending in /app.apk gives "app.apk"; an empty
            // downloadUrl gives an empty name.
            String fileName = new File(downloadUrl).getName();
            FileDownloader downloader = new FileDownloader();
            downloader.setListener(new UpdateDownloadListener(this, progressView, fileName, downloader, fallbackUrl));
            progressView.setListener(new DownloadViewListener(this, downloader, fileName, fallbackUrl));
            // When only the fallback URL exists, the update is not blocking.
            if (downloadUrl.equals("")) {
                updateBlocking = false;
            }
            // A monitor thread and a download thread share the same downloader; the listeners
            // created above report its progress back into the view.
            new DownloadMonitorThread(this, downloader).start();
            new DownloadThread(this, fileName, downloader, downloadUrl, fallbackUrl).start();
        }
    }

    /**
     * qrcode may be null when the scan returned nothing usable. The empty showMessage call runs
     * before login starts.
     */
    private void startLogin(String qrcode, boolean isActivation) {
        loginPending = false;
        newLoginFlag = isActivation;
        if (loginSession == null) {
            loginSession = new LoginSession(this.getApplicationContext(), new LoginSessionCallback(this));
        }

        super.showMessage("");
        loginSession.login(qrcode);
    }

    // Stores the logged in account and registers the push id in the background
    void saveLoginAccount() {
        // The database is opened here and closed after both account checks, before the preference
        // and push steps.
        LoginDatabase loginDb = new LoginDatabase(this);
        loginDb.open();
        boolean isNewAccount;
        // The demo account is never treated as new. For others, a failing containsAccount counts
        // as "not stored", which makes the account new.
        if (loginSession.userName.equals("demo000")) {
            isNewAccount = false;
        } else {
            boolean exists = false;
            try {
                exists = loginDb.containsAccount(loginSession.userName, loginSession.pid);
            } catch (Exception e) {
            }
            isNewAccount = !exists;
        }
        try {
            // Re-checks the database; setActiveAccount runs only when the account is new and still
            // absent. A failure is ignored.
            if (isNewAccount && !loginDb.containsAccount(loginSession.userName, loginSession.pid)) {
                loginDb.setActiveAccount(loginSession.userName, loginSession.pid);
            }
        } catch (Exception e) {
        }
        loginDb.close();
        // commit writes synchronously, so the next onCreate sees lastUserName and lastPid.
        SharedPreferences.Editor editor = getSharedPreferences("talrara", MODE_PRIVATE).edit();
        editor.putString("lastUserName", loginSession.userName);
        editor.putString("lastPid", loginSession.pid);
        editor.commit();
        String regId = getSharedPreferences("talrara", MODE_PRIVATE).getString("regId", "");
        MessageBoxUserDb msgBoxDb = new MessageBoxUserDb(this, "msg_box_user.db");
        String msgBoxRegId = msgBoxDb.getRegId();
        msgBoxDb.close();
        // The push id from the message-box database wins. If it is empty, the preference value is
        // used: prefs "X" with an empty box id sends "X"; both empty sends "".
        if ((regId == null || regId.equals("")) && (msgBoxRegId == null || msgBoxRegId.equals(""))) {
            regId = "";
        }
        if (msgBoxRegId == null || msgBoxRegId.length() <= 0) {
            msgBoxRegId = regId;
        }
        // Registration runs off the UI thread and is told whether the account was new.
        new Thread(new RegisterPushRunnable(this, msgBoxRegId, isNewAccount)).start();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The session manager is told to exit after the base class has handled back.
        AppSession.getManager().onExit();
    }

    /**
     * Returns true and shows a blocking dialog when the chosen maintenance entry is active, so
     * loginWithCredentials stops. The default entry is used unless a prefix matches the login
     * name.
     */
    private boolean checkMaintenance(String loginName) {
        ApiRequests.init();
        MaintenanceInfo mi = AppSession.getInstance().maintenanceInfo;
        if (null != mi) {
            AccountType acType = AppSession.getInstance().getAccountType();

            MaintenanceEntry currentMaintenanceEntry = mi.defaultEntry;
            if (loginName != null && loginName.length() > 0 && mi.entries != null) {
                for (MaintenanceEntry me : mi.entries) {
                    if (me.prefixes != null) {
                        for (String su : me.prefixes) {
                            // NORMAL, IV, VIP, RB and BAO_WANG names match when they start with a
                            // prefix; BBIN2 and BBIN3 names match when they end with one. Other
                            // types keep the default. Later matching entries overwrite earlier
                            // ones, so the last match wins.
                            if (acType == AccountType.NORMAL || acType == AccountType.IV || acType == AccountType.VIP || acType == AccountType.RB || acType == AccountType.BAO_WANG) {
                                if (loginName.startsWith(su))
                                    currentMaintenanceEntry = me;
                            } else if (acType == AccountType.BBIN2 || acType == AccountType.BBIN3) {
                                if (loginName.endsWith(su))
                                    currentMaintenanceEntry = me;
                            }
                        }
                    }
                }
            }

            if (currentMaintenanceEntry.active) {
                String weekday = "";
                try {
                    Resources res = getResources();
                    int[] runningResIds = {R.string.weekday_mon,
                            R.string.weekday_tue,
                            R.string.weekday_wed,
                            R.string.weekday_thu,
                            R.string.weekday_fri,
                            R.string.weekday_sat,
                            R.string.weekday_sun};
                    // The weekday "1".."7" maps to Mon..Sun, so "3" gives index 2 and weekday_wed.
                    // A parse failure or out-of-range value leaves weekday empty, and the dialog
                    // still shows.
                    weekday = res.getString(runningResIds[Integer.parseInt(currentMaintenanceEntry.weekday) - 1]);
                } catch (Exception e) {

                }
                new AlertDialogBuilder(this).a(String.format(getResources().getString(
                        R.string.warning_maintaining),
                        currentMaintenanceEntry.startTime, currentMaintenanceEntry.endTime,
                        weekday)).b(R.string.btn_exit_game,
                        new MaintenanceExitListener(this)).show();

                Analytics.logEvent("MAINTAIN_BLOCK");
                return true;
            }
        }
        return false;
    }

    /**
     * Mobile is checked first, so a connected or connecting mobile network reports "3G/4G" even
     * with wifi up. It returns "" when neither is active or on any exception, such as a missing
     * wifi NetworkInfo.
     */
    final String getNetworkType() {
        String ret = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
            NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState();

            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
                ret = "3G/4G";
            else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
                ret = "Wifi";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public final void showMessage(String sLtrByKey) {
        super.showMessage(sLtrByKey);
    }

    /**
     * Posts the callback at once if the server is already known. It returns when a connection is
     * active or server info exists. Otherwise it starts connectServer and retries after 500 ms
     * through DelayedConnectRunnable.
     */
    public final void connectAndRun(String sCode,
                                    LoginCallback callback) {
        postResultOnUi(this, sCode, callback);
        if (AppSession.getInstance().connectionState != null
                && AppSession.getInstance().connectionState.active)
            return;
        if (AppSession.getInstance().serverInfo != null) {
            return;
        }
        connectServer();
        new Handler().postDelayed(new DelayedConnectRunnable(
                this, sCode, callback), 500);
    }

    /**
     * Without a network it shows a retry dialog whose listener keeps all four arguments for the
     * next try.
     */
    public final void loginWithCredentials(final String username, final String accessKey, final byte mobileServiceKey, final String businessType) {

        if (!BitmapLoader.isNetworkAvailable(this)) {
            new AlertDialogBuilder(this).a(getResources().getText(
                    R.string.network_not_available)).a(
                    R.string.retry,
                    new LoginRetryListener(this, username, accessKey, mobileServiceKey, businessType)).b(
                    R.string.btn_exit_game,
                    new LoginExitListener(this)).show();
        } else {
            // The retry count is reset before every real attempt. A maintenance block ends the
            // method with no intent.
            AppSession.getInstance().retryCount = 0;
            if (!checkMaintenance(username)) {
                AppSession.getInstance().setLoggedIn(false);

                loadingIntent = new Intent(
                        LoginActivity.this,
                        LoadingActivity.class);

                loadingIntent.putExtra("login_name", username);
                loadingIntent.putExtra("password", accessKey);
                // "pid" is added only when businessType is non-null; mobileLoginType is always
                // sent as a byte extra.
                if (businessType != null)
                    loadingIntent.putExtra("pid", businessType);
                loadingIntent.putExtra("mobileLoginType", mobileServiceKey);

                startActivity(loadingIntent);
                // finish removes the login screen from the back stack, so back from the loading
                // screen does not return here.
                finish();

                if (loginSession != null) {
                    loginSession.release();
                }

                System.gc();

            }
        }
    }

    /**
     * Persists and applies the language, refreshes the texts, and sets the flag from languageIndex
     * rather than from the argument. The loop disables menu children 3 to 5, so the menu needs at
     * least six children.
     */
    protected final void changeLanguage(int language) {
        SharedPreferences.Editor editor = dataPreferences.edit();
        editor.putInt("language", language);
        editor.commit();

        applyLanguage(language);
        updateTexts();
        languageButton.setImageResource(languageFlagIcons[languageIndex]);
        clickHideLanguageMenu(null);
        for (int i = 3; i < 6; ++i)
            languageMenu.getChildAt(i).setEnabled(false);
        onLanguageChanged();
    }

    /**
     * Hides the menu only when it is visible; changeLanguage calls it with a null view.
     */
    public void clickHideLanguageMenu(View v) {
        if (languageMenu.getVisibility() == View.VISIBLE) {
            languageMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the menu only when it is GONE; an INVISIBLE menu stays as it is.
     */
    public void clickLanguage(View v) {
        if (languageMenu.getVisibility() == View.GONE) {
            languageMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSessionReset() {
        super.onSessionReset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two QR request codes and RESULT_OK are handled; data is read without a null
        // check.
        if (requestCode == CAPTURE_QR_CODE || requestCode == CAPTURE_QR_CODE_FOR_NEW_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("qr");
                if (scanResult != null && scanResult.length() != 0) {
                    // A scanned URL is replaced by its "qr" query parameter, which is null when
                    // absent. A non-URL text is used as is, and an empty result becomes null.
                    if (URLUtil.isValidUrl(scanResult)) {
                        Uri uri = Uri.parse(scanResult);
                        String data1 = uri.getQueryParameter("qr");
                        scanResult = data1;
                    }
                } else {
                    scanResult = null;
                }
                if (requestCode == CAPTURE_QR_CODE_FOR_NEW_ACCOUNT) {
                    startLogin(scanResult, true);
                } else {
                    startLogin(scanResult, false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("", "onCreate");
        // dataPreferences is inherited. The language defaults to index 1, simplified Chinese.
        dataPreferences = getSharedPreferences(
                "data", MODE_PRIVATE);
        languageIndex = dataPreferences.getInt("language", 1);

        // The language is applied before setContentView, so the layout inflates with the chosen
        // locale's strings.
        applyLanguage(languageIndex);

        setContentView(R.layout.activity_login);

        // get languages names from resources
        languageNames = new String[]{
                getResources().getString(R.string.english),
                getResources().getString(R.string.cn_chinese),
                getResources().getString(R.string.tw_chinese)};

        // KEY_SPECIAL_VERSION is written as "1" only when absent, so an existing value is kept.
        if (this.getSharedPreferences("config",
                MODE_PRIVATE).getString("KEY_SPECIAL_VERSION", null) == null) {
            BitmapLoader.saveConfig(this, "KEY_SPECIAL_VERSION",
                    "1");
        }
        versionText = (TextView) findViewById(R.id.version_text);
        if (versionText != null) {
            // "1.00" is shown only if the package lookup fails. Test mode appends " ()" after the
            // version suffix.
            String version = "1.00";
            try {
                PackageInfo info = getPackageManager()
                        .getPackageInfo(getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            versionText.setText(version + ApiRequests.config.versionSuffix);
            if (AppSession.isTestMode())
                versionText.setText(version
                        + ApiRequests.config.versionSuffix + " ()");
        }

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        languageButton = (ImageButton) findViewById(R.id.languageBtn);
        languageMenu = (ViewGroup) findViewById(R.id.languageMenu);

        // This connection stays open through the migration and the fragment choice and is closed
        // after the fragment transaction.
        LoginDatabase loginDb = new LoginDatabase(LoginActivity.this);
        loginDb.open();

        SharedPreferences prefs = getSharedPreferences("talrara", Context.MODE_PRIVATE);

        String lastUserName= prefs.getString("lastUserName", "");
        String lastPid= prefs.getString("lastPid", "");

        // A one-time migration runs until isClearedOldVersionDB is set. The message-box user
        // string holds a three-character pid followed by the user name, so "ABCjohn" gives pid
        // "ABC" and user "john".
        if(!prefs.getBoolean("isClearedOldVersionDB",false)){

            MessageBoxUserDb manager = new MessageBoxUserDb(this, "msg_box_user.db");
            String MessageBoxUserString  = manager.getActiveUser();
            manager.close();
            if(MessageBoxUserString != null && !MessageBoxUserString.equals("")){

                String pid_userName = MessageBoxUserString;
                String pid = pid_userName.substring(0, 3);
                String userName = pid_userName.substring(3);
                SharedPreferences.Editor lastUserSharedPrefs = prefs.edit();
                lastUserSharedPrefs.putString("lastUserName", userName);
                lastUserSharedPrefs.putString("lastPid", pid);
                lastUserSharedPrefs.commit();

                try {
                    // Stored accounts are reset before the migrated user is made active, if not
                    // already present.
                    loginDb.resetAccounts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if(!loginDb.containsAccount(userName,pid)){
                        loginDb.setActiveAccount(userName,pid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The flag is set even when the message-box database had no user, so this branch runs
            // once.
            prefs.edit().putBoolean("isClearedOldVersionDB",true).commit();
        }else{
            try {


                Map<String, String> activeAcc = null;

                // Later launches restore the account named by lastUserName. A null map from
                // getAccount throws, and the outer catch absorbs it.
                if(lastUserName != null && !lastUserName.isEmpty()){
                    // load active account
                    activeAcc = loginDb.getAccount("Account_TABLE",lastUserName);

                    String userName = activeAcc.get(LoginDatabase.COLUMNS[0]);
                    String pid = activeAcc.get(LoginDatabase.COLUMNS[1]);

                    // Here setActiveAccount runs only when the account is already stored, unlike
                    // the migration branches.
                    if(userName != null && !userName.isEmpty() && pid != null && !pid.isEmpty() && loginDb.containsAccount(userName, pid) ){
                        loginDb.setActiveAccount(userName, pid);
                    }

                    // A stored account without a pid is deleted. Clearing activeAcc makes the
                    // message-box fallback below run.
                    if(activeAcc.get(LoginDatabase.COLUMNS[1])==null){// no pid: delete the stored account
                        loginDb.deleteAccount("Account_TABLE",lastUserName);
                        activeAcc = null;
                    }else{
                        // Fills in lastPid from the database when preferences lack it.
                        if(lastPid == null || lastPid.isEmpty()){
                            lastPid = activeAcc.get(LoginDatabase.COLUMNS[1]);
                            SharedPreferences.Editor lastUserSharedPrefs = prefs.edit();
                            lastUserSharedPrefs.putString("lastPid", lastPid);
                            lastUserSharedPrefs.commit();
                        }

                    }
                }

                // With no usable stored account, the message-box user is taken with the same
                // pid-then-name split.
                if(activeAcc == null){
                    MessageBoxUserDb manager = new MessageBoxUserDb(this, "msg_box_user.db");

                    String mesgUser  = manager.getActiveUser();
                    manager.close();
                    if(mesgUser != null && !mesgUser.equals("")){
                        String pid_userName = mesgUser;
                        String pid = pid_userName.substring(0, 3);
                        String userName = pid_userName.substring(3);

                        SharedPreferences.Editor lastUserSharedPrefs = prefs.edit();
                        lastUserSharedPrefs.putString("lastUserName", userName);
                        lastUserSharedPrefs.putString("lastPid", pid);
                        lastUserSharedPrefs.commit();

                        if(!loginDb.containsAccount(userName, pid) ){
                            loginDb.setActiveAccount(userName, pid);
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Read again because the branches above may have rewritten lastUserName.
        String userSelected = prefs.getString("lastUserName", "");


        BaseLoginFragment firstFragment = null;


        // Test mode or a remembered user opens the account list marked as having a last user.
        if (AppSession.isTestMode() ||
                !userSelected.equals("")) {
            firstFragment = new AccountListFragment();
            ((AccountListFragment) firstFragment).hasLastUser = true;
        }else {
            int numUser = 0;
            // Builds "SELECT COUNT(*) FROM Account_TABLE WHERE account_name != 'demo000'". A query
            // or parse failure leaves the count at 0.
            String userNumQueryString = String.format(
                    "SELECT COUNT(*) FROM %s WHERE %s != '%s'",
                    "Account_TABLE", "account_name", "demo000");
            try {
                numUser = Integer.parseInt(loginDb.queryString(userNumQueryString));
            } catch (Exception e) {
            }

            // When no other account exists, a stored demo000 account with pid TST still counts as
            // one, so the list is shown instead of the demo login.
            if (numUser == 0) {
                boolean hasDemoUsername = false;
                try {
                    if ( loginDb.containsAccount("demo000", "TST"))
                        hasDemoUsername = true;
                } catch (Exception e) {

                }
                if (hasDemoUsername)
                    ++numUser;
            }

            if (numUser > 0){
                firstFragment = new AccountListFragment();
            } else{
                firstFragment = new DemoLoginFragment();
            }
        }

        // The chosen fragment is added to R.id.content under the tag "first.fragment".
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, firstFragment,
                        "first.fragment").commit();


        loginDb.close();

        showVersionText();

        // Menu children 0, 1, 2 are simplified Chinese, traditional Chinese and English. That
        // differs from languageFlagIcons, where English is index 0, and onResume maps between the
        // two orders.
        languageMenu.getChildAt(0).setOnClickListener(
                new SimplifiedChineseClickListener(this));
        languageMenu.getChildAt(1).setOnClickListener(
                new TraditionalChineseClickListener(this));
        languageMenu.getChildAt(2).setOnClickListener(
                new EnglishClickListener(this));


        Log.i("", "onCreate finish");

        // The startup request is sent on every onCreate, after the listeners are set.
        RequestHelper.send(this, new StartupRequestCallback(this), 770);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Paired with JPushInterface.onResume in onResume.
        JPushInterface.onPause(this);
        Log.i("", "onPause");
    }


    @Override
    protected void onResume() {
        super.onResume();

        Log.i("", "onResume");

        languageButton.setImageResource(languageFlagIcons[languageIndex]);
        // Marks the menu child for the current language: index 0 selects child 2, 1 selects child
        // 0, 2 selects child 1. Other indexes mark nothing.
        switch (languageIndex) {
            case 0:
                languageMenu.getChildAt(2).setSelected(true);
                break;
            case 1:
                languageMenu.getChildAt(0).setSelected(true);
                break;
            case 2:
                languageMenu.getChildAt(1).setSelected(true);
                break;
            default:
                break;
        }

        // On the first resume both the app version request and the server connection are started.
        // connectServer's own flag keeps a second call from resending.
        if (firstResume) {
            checkNetworkAndConnect();
            connectServer();
            firstResume = false;
        }

        JPushInterface.onResume(this);
        Log.i("", "onResume finish");
    }


    @Override
    public void onStart() {
        super.onStart();

        // Calls the inherited onActivityStart after the framework's onStart.
        onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("", "onStop");
        // Close the Cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

    }

    /**
     * Uses the fixed demo credentials with login type 3 and pid TST, after the same network check
     * as loginWithCredentials.
     */
    public void testUserLogin(View v) {
        if (!BitmapLoader.isNetworkAvailable(this)) {

            new AlertDialogBuilder(this).a(getResources().getText(
                    R.string.network_not_available)).a(
                    R.string.retry,
                    new TestLoginRetryListener(this)).b(
                    R.string.btn_exit_game,
                    new TestLoginExitListener(this)).show();
        } else {

            AppSession.getInstance().retryCount = 0;
            loginWithCredentials("demo000", "pwd", (byte) 3, "TST");
        }
    }

    /**
     * The connecting message appears only when no other message is shown and a network exists.
     * While connecting is true, later calls only affect the message and send no second request.
     */
    public final void connectServer() {
        if (!isMessageShowing() && BitmapLoader.isNetworkAvailable(this)) {
            super.showMessage(getString(R.string.connect_2_server));
        }
        if (!connecting) {

            connecting = true;
            RequestHelper.send(this, new ServerConnectCallback(this), 530);
        }
    }

    boolean connecting = false;

    /**
     * Unlike connectServer, it shows the message unconditionally before sending the app version
     * request.
     */
    protected final void connectToServer() {
        super.showMessage(getString(R.string.connect_2_server));
        RequestHelper.send(this, new ServerCheckCallback(this), APIManager.REQ_GET_APP_VERSION);
    }

    /**
     * Both toggles call initMenuBackButton first, so they are safe before the button has been
     * looked up.
     */
    public final void showVersionText() {
        initMenuBackButton();
        menuBackButton.setVisibility(View.GONE);
        versionText.setVisibility(View.VISIBLE);
    }

    public final void showMenuBackButton() {
        initMenuBackButton();
        menuBackButton.setVisibility(View.VISIBLE);
        versionText.setVisibility(View.GONE);
    }
}
