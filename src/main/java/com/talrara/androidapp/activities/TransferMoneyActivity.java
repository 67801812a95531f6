/*
 * Asks for a password before a transfer and can remember it in the SharedPreferences file
 * "talrara". onCreate restores a saved password and shows the tick. clickConfirm saves or clears
 * the stored password depending on the tick, then submitTransfer shows loading and sends
 * REQ_HTTP_LOGIN through RequestHelper; the reply goes to TransferCallback. When opened from the
 * service page, the form shows at once with a back label and a short title.
 */
package com.talrara.androidapp.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.session.AccountType;
import com.talrara.androidapp.session.ApiRequests;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.RequestHelper;
import com.talrara.androidapp.util.APIManager;

public class TransferMoneyActivity extends GMINBaseActivity {
	
    LinearLayout transferLayer;
    EditText passwordText;
    Button cancelBtn;
    TextView titleTv;
    ImageView rememberPasswordBox;
    ImageView tickImg;
    /**
     * Read from the EnterFromServicePage extra; this decides whether the form is hidden at start
     * and which labels are used.
     */
    boolean fromServicePage;
    SharedPreferences prefs;
    String prefKey;

    public TransferMoneyActivity() {
        super();
        this.fromServicePage = false;
        // prefKey keeps this initial value whenever accountCode or subCode is null in onCreate.
        this.prefKey = "";
    }
    
    final void submitTransfer() {
        this.showLoading("");
        // For NORMAL accounts the code drops its first two characters (e.g. "AB123" becomes
        // "123"), so accountCode must be non-null and at least two characters long. BAO_WANG sends
        // encodeAccount of the code and subCode. Other non-normal types send the full code, as do
        // normal accounts when ApiRequests.accountType is UNIVERSAL.
        String accounCode = AppSession.getInstance().accountCode.substring(2);
        AccountType accountType = AppSession.getInstance().getAccountType();
        if(accountType == AccountType.BAO_WANG) {
            accounCode = AppSession.encodeAccount(AppSession.getInstance().accountCode, AppSession.getInstance().subCode);
        }
        else if(accountType != AccountType.NORMAL) {
            accounCode = AppSession.getInstance().accountCode;
        }
        else if(ApiRequests.accountType == AccountType.UNIVERSAL) {
            accounCode = AppSession.getInstance().accountCode;
        }

        RequestHelper.sendRequest(this, new TransferCallback(this), APIManager.REQ_HTTP_LOGIN, accounCode, passwordText.getText().toString());
    }
    
    /**
     * Tapping the background hides the soft keyboard for the password field.
     */
    public void clickBg(View view) {
    	((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.passwordText.getWindowToken(), 0);
    }
    
    public void clickCancel(View view) {
        this.finish();
    }

    public void clickConfirm(View view) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // The tick's visibility acts as the remember checkbox. When it is shown, a non-empty
        // password is stored, and an empty field leaves any earlier value in place. When it is
        // hidden, null is stored to clear the value. commit writes the change before the transfer
        // is sent.
        if(this.tickImg.isShown()) {
            if(this.passwordText.getText().toString().length() > 0) {
                editor.putString(this.prefKey, this.passwordText.getText().toString());
                editor.commit();
            }
        }
        else {
            editor.putString(this.prefKey, null);
            editor.commit();
        }

        this.submitTransfer();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fromServicePage = this.getIntent().getBooleanExtra("EnterFromServicePage", false);
        this.setContentView(R.layout.activity_transfer_amount);
        this.transferLayer = (LinearLayout) this.findViewById(R.id.transferLayer);
        this.passwordText = (EditText) this.findViewById(R.id.passwordText);
        this.cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
        this.titleTv = (TextView) this.findViewById(R.id.titleTv);
        
        this.rememberPasswordBox = (ImageView) this.findViewById(R.id.remember_password_box);
        this.tickImg = (ImageView) this.findViewById(R.id.tick_img);
        ((RelativeLayout) this.findViewById(R.id.content)).setOnClickListener(new RootClickListener(this));
        this.rememberPasswordBox.setOnClickListener(new RememberClickListener(this));
        
        if(AppSession.getInstance().accountCode != null && AppSession.getInstance().subCode != null) {
            // Example: accountCode A1 and subCode s give "transfer_A1_s", so each account and
            // sub-account pair keeps its own saved password.
            this.prefKey = "transfer_" + AppSession.getInstance().accountCode + "_" + AppSession.getInstance().subCode;
        }

        this.prefs = this.getSharedPreferences("talrara", MODE_PRIVATE);
        String savedPassword = this.prefs.getString(this.prefKey, null);
        // A null or empty saved value leaves the tick hidden and the field empty.
        if(savedPassword == null || savedPassword.length() <= 0) {
            this.tickImg.setVisibility(View.INVISIBLE);
        }
        else {
            this.tickImg.setVisibility(View.VISIBLE);
            this.passwordText.setText(savedPassword);
            // Outside the service page, a saved password hides the form. ShowFieldTask is posted
            // to this thread's Handler, so it runs only after onCreate returns.
            if(!this.fromServicePage) {
                this.transferLayer.setVisibility(View.INVISIBLE);
                new Handler().post(new ShowFieldTask(this));
            }
        }
        
        // Entry from the service page uses a back label and a shorter title.
        if(this.fromServicePage) {
            this.cancelBtn.setText(R.string.back);
            this.titleTv.setText(R.string.transfer_page_title_short);
        }

        this.setupContentLayout((RelativeLayout) this.findViewById(R.id.content), -1);
    }
}
