/*
 * Service page reached from the bottom menu. onCreate binds a button and an icon for each entry.
 * It disables the transfer, customer-service, deposit and withdraw entries, switching to a
 * disabled icon, when AppSession's serviceConfig lacks the value that entry needs. Click handlers
 * open the record screens, settings, the help and rules pages, or a URL built from serviceConfig
 * and signed with the login name. RB accounts open those URLs in an external browser through
 * BitmapLoader.openExternal; all other account types open them in MyWebView. The bottom menu is
 * set to back, info, record and setting.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.IconState;
import com.talrara.androidapp.customviews.MyImageView;
import com.talrara.androidapp.data.ServiceConfig;
import com.talrara.androidapp.session.Analytics;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.AccountType;
import com.talrara.androidapp.session.BitmapLoader;

public class ServiceActivityNew extends BottomMenuActivity {
	Button betRecordBtn;
    Button quotaRecordBtn;
    Button gameRuleBtn;
    Button customHelpBtn;
    Button customServiceBtn;
    Button depositBtn;
    Button withdrawBtn;
    Button transferBtn;
    MyImageView betRecordIcon;
    MyImageView quotaRecordIcon;
    MyImageView gameRuleIcon;
    MyImageView customHelpIcon;
    MyImageView customServiceIcon;
    MyImageView depositIcon;
    MyImageView withdrawIcon;
    MyImageView transferIcon;
	
    @Override
	public void clickAmountRecord(View view) {
		Intent intent = new Intent(this, AmountRecordActivity.class);
        // The MODE extra is 2 here and 1 in clickBetRecord.
        intent.putExtra("MODE", 2);
        this.startActivity(intent);
	}
    
    @Override
	public void clickBetRecord(View view) {
		Intent intent = new Intent(this, BetRecordActivity.class);
        intent.putExtra("MODE", 1);
        this.startActivity(intent);
	}
	
	@Override
    public void clickCustomService(View view) {
        // Does nothing when serviceConfig or its serviceUrl is null or empty, the same test that
        // disables this button in onCreate. The analytics event is logged only when a page is
        // actually opened.
        if(AppSession.getInstance().serviceConfig != null && AppSession.getInstance().serviceConfig.serviceUrl != null
                && !AppSession.getInstance().serviceConfig.serviceUrl.equals("")) {
            String url = AppSession.getInstance().serviceConfig.serviceUrl;
            // RB accounts leave the app for the page; every other account type stays inside
            // MyWebView.
            if(AppSession.getInstance().getAccountType() == AccountType.RB) {
                BitmapLoader.openExternal(url, this);
            }
            else {
                Intent intent = new Intent(this, MyWebView.class);
                intent.putExtra("url", url);
                this.startActivity(intent);
            }
            Analytics.logEvent("CUSTOMER_SERVICE");
        }
    }

    @Override
    public void clickDeposit(View view) {
        // Guarded by the same depositPath test that disables the button in onCreate, so a click
        // with no path configured does nothing.
        if(AppSession.getInstance().serviceConfig != null && AppSession.getInstance().serviceConfig.depositPath != null
                && !AppSession.getInstance().serviceConfig.depositPath.equals("")) {
            String depositUrl = AppSession.getInstance().serviceConfig.baseUrl;
            String depositPath = AppSession.getInstance().serviceConfig.depositPath;
            String extraParams = AppSession.getInstance().serviceConfig.extraParams;
            String accountName = AppSession.getInstance().account.loginName;
            // The key is BitmapLoader.sign applied to the login name followed by a fixed suffix;
            // clickTransfer and clickWithdraw build it the same way.
            String key = "key=" + BitmapLoader.sign(accountName + "YOUR_SIGN_SALT");
            // Example: baseUrl B, path P, login u1 and signature S give B/P?loginname=u1&key=S. A
            // non-empty extraParams X is then appended as &X.
            depositUrl = depositUrl + "/" + depositPath + "?loginname=" + accountName + "&" + key;
            if(extraParams != null && !extraParams.equalsIgnoreCase("")) {
                depositUrl = depositUrl + "&" + extraParams;
            }
            if(AppSession.getInstance().getAccountType() == AccountType.RB) {
                BitmapLoader.openExternal(depositUrl, this);
            }
            else {
                Intent intent = new Intent(this, MyWebView.class);
                intent.putExtra("url", depositUrl);
                this.startActivity(intent);
            }
        }
    }

    @Override
    public void clickGameRules(View view) {
        Intent intent = new Intent(this, MyWebView.class);
        // The lang_short string resource picks the language-specific rules page.
        intent.putExtra("url", "http://service.example/game_rules/BAC_" + this.getString(R.string.lang_short) + ".htm");
        this.startActivity(intent);
        Analytics.logEvent("RULE");
    }

    @Override
    public void clickHelp(View view) {
        Intent intent = new Intent(this, MyWebView.class);
        String language = "";
        String currentLanguage = this.getString(R.string.lang_short);
        // EN gives user_guide_en.html and TR gives user_guide_tc.html; any other language leaves
        // the suffix empty and loads user_guide.html.
        if(currentLanguage.equals("EN")) {
            language = language + "_en";
        }
        else if(currentLanguage.equals("TR")) {
            language = language + "_tc";
        }

        intent.putExtra("url", "http://service.example/promotion/user_guide" + language + ".html");
        this.startActivity(intent);
        Analytics.logEvent("HELP");
    }
	
    @Override
    public void clickInfo(View view) {
        // After the superclass handles the info button, this page closes so it does not stay in
        // the back stack.
        super.clickInfo(view);
        this.finish();
    }
    
    /**
     * Overridden with an empty body, so the record menu button has no effect on this page.
     */
    @Override
	public void clickRecord(View view) {
	}
    
    @Override
	public void clickSetting(View view) {
		Intent i = new Intent(this, NewSettingActivityV2.class);
        // hideLanguage true is read by NewSettingActivityV2 and passed on to its fragment; this
        // page then finishes.
        i.putExtra("hideLanguage", true);
        this.startActivity(i);
        this.finish();
	}
    
	@Override
    public void clickSuggestionBox(View view) {
        Intent intent = new Intent(this, SuggestionActivity.class);
        startActivity(intent);
        Analytics.logEvent("SUGGESTION_BOX");
    }
	
	@Override
    public void clickTransfer(View view) {
        ServiceConfig serviceConfig = AppSession.getInstance().serviceConfig;
        if(serviceConfig != null) {
            // transferMode takes priority: if it is non-empty, the in-app TransferMoneyActivity
            // opens. Otherwise a non-empty transferPath builds a signed URL the same way as
            // deposit. If both are empty, or serviceConfig is null, the click does nothing.
            if(serviceConfig.transferMode != null && serviceConfig.transferMode.length() > 0) {
                Intent transIntent = new Intent(this, TransferMoneyActivity.class);
                // This flag makes TransferMoneyActivity show its form at once and use the back
                // label and short title.
                transIntent.putExtra("EnterFromServicePage", true);
                this.startActivity(transIntent);
            }
            else if(serviceConfig.transferPath != null && serviceConfig.transferPath.length() > 0) {
                String url = AppSession.getInstance().serviceConfig.baseUrl;
                String path = AppSession.getInstance().serviceConfig.transferPath;
                String params = AppSession.getInstance().serviceConfig.extraParams;
                String name = AppSession.getInstance().account.loginName;
                String key = "key=" + BitmapLoader.sign(name + "YOUR_SIGN_SALT");
                url = url + "/" + path + "?loginname=" + name + "&" + key;
                if(params != null && !params.equalsIgnoreCase("")) {
                    url = url + "&" + params;
                }
                if(AppSession.getInstance().getAccountType() == AccountType.RB) {
                    BitmapLoader.openExternal(url, this);
                }
                else {
                    Intent intent = new Intent(this, MyWebView.class);
                    intent.putExtra("url", url);
                    this.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void clickWithdraw(View view) {
        // Same flow as clickDeposit, using withdrawPath; does nothing when that path is null or
        // empty.
        if(AppSession.getInstance().serviceConfig != null && AppSession.getInstance().serviceConfig.withdrawPath != null
                && !AppSession.getInstance().serviceConfig.withdrawPath.equals("")) {
            String withdrawUrl = AppSession.getInstance().serviceConfig.baseUrl;
            String withdrawPath = AppSession.getInstance().serviceConfig.withdrawPath;
            String extraParams = AppSession.getInstance().serviceConfig.extraParams;
            String accountName = AppSession.getInstance().account.loginName;
            String key = "key=" + BitmapLoader.sign(accountName + "YOUR_SIGN_SALT");
            withdrawUrl = withdrawUrl + "/" + withdrawPath + "?loginname=" + accountName + "&" + key;
            if(extraParams != null && !extraParams.equalsIgnoreCase("")) {
                withdrawUrl = withdrawUrl + "&" + extraParams;
            }
            if(AppSession.getInstance().getAccountType() == AccountType.RB) {
                BitmapLoader.openExternal(withdrawUrl, this);
            }
            else {
                Intent intent = new Intent(this, MyWebView.class);
                intent.putExtra("url", withdrawUrl);
                this.startActivity(intent);
            }
        }
    }
    
	@Override
    public void onBackPressed() {
        this.clickBack(null);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_service_new);
        this.betRecordBtn = (Button)this.findViewById(R.id.bet_record_btn);
        this.quotaRecordBtn = (Button)this.findViewById(R.id.quota_record_btn);
        this.gameRuleBtn = (Button)this.findViewById(R.id.game_rule_btn);
        this.customHelpBtn = (Button)this.findViewById(R.id.custom_help_btn);
        this.customServiceBtn = (Button)this.findViewById(R.id.custom_service_btn);
        this.depositBtn = (Button)this.findViewById(R.id.deposit_btn);
        this.withdrawBtn = (Button)this.findViewById(R.id.withdraw_btn);
        this.transferBtn = (Button)this.findViewById(R.id.transfer_btn);
        this.betRecordIcon = (MyImageView)this.findViewById(R.id.bet_record_icon);
        this.quotaRecordIcon = (MyImageView)this.findViewById(R.id.quota_record_icon);
        this.gameRuleIcon = (MyImageView)this.findViewById(R.id.game_rule_icon);
        this.customHelpIcon = (MyImageView)this.findViewById(R.id.custom_help_icon);
        this.customServiceIcon = (MyImageView)this.findViewById(R.id.custom_service_icon);
        this.depositIcon = (MyImageView)this.findViewById(R.id.deposit_icon);
        this.withdrawIcon = (MyImageView)this.findViewById(R.id.withdraw_icon);
        this.transferIcon = (MyImageView)this.findViewById(R.id.transfer_icon);
        this.findViewById(R.id.custom_service_layer);
        // Because && binds tighter than ||, this reads as: no serviceConfig, or (transferPath
        // empty and transferMode empty). So transfer stays enabled when either value is present,
        // which matches the branches in clickTransfer.
        if(AppSession.getInstance().serviceConfig == null || (AppSession.getInstance().serviceConfig.transferPath == null
                || AppSession.getInstance().serviceConfig.transferPath.equals(""))
                && (AppSession.getInstance().serviceConfig.transferMode == null
                || AppSession.getInstance().serviceConfig.transferMode.equals(""))) {
            this.transferBtn.setEnabled(false);
            this.transferIcon.setImageResource(R.drawable.transfer_disable);
        }

        // Each entry below is disabled under the same condition its click handler checks, so a
        // disabled button would have done nothing anyway.
        if(AppSession.getInstance().serviceConfig == null || AppSession.getInstance().serviceConfig.serviceUrl == null
                || AppSession.getInstance().serviceConfig.serviceUrl.equals("")) {
            this.customServiceBtn.setEnabled(false);
            this.customServiceIcon.setImageResource(R.drawable.custom_service_disable);
        }

        if(AppSession.getInstance().serviceConfig == null || AppSession.getInstance().serviceConfig.depositPath == null
                || AppSession.getInstance().serviceConfig.depositPath.equals("")) {
            this.depositBtn.setEnabled(false);
            this.depositIcon.setImageResource(R.drawable.deposit_disable);
        }

        if(AppSession.getInstance().serviceConfig == null || AppSession.getInstance().serviceConfig.withdrawPath == null
                || AppSession.getInstance().serviceConfig.withdrawPath.equals("")) {
            this.withdrawBtn.setEnabled(false);
            this.withdrawIcon.setImageResource(R.drawable.withdraw_disable);
        }
        
        // The order of this array is passed to setMenuButtons as the menu layout.
        int [] arr = {IconState.MENU_BACK,IconState.MENU_INFO,IconState.MENU_RECORD,IconState.MENU_SETTING};
        this.setMenuButtons(arr);

        Analytics.logEvent("SERVICE");
        // Runs last, after the buttons have been bound and the enabled states set.
        this.setupContentLayout((RelativeLayout) findViewById(R.id.content), -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
