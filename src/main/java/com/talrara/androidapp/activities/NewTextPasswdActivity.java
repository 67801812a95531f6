/*
 * Collects a new text password twice and sends it to the server as a change request, then reports
 * the server's answer. Each field's TextWatcher cuts input to 16 characters as it is typed.
 * clickConfirm then checks length, format and that both entries match before changePasswd sends
 * the command. handleMessage receives the reply and shows a success dialog that closes the screen,
 * or a failure dialog.
 */
package com.talrara.androidapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talrara.androidapp.R;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.Util;

public class NewTextPasswdActivity extends GMINBaseActivity
{
	private EditText newPasswdText;
	private EditText againPasswdText;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_text_passwd);
                
        newPasswdText = (EditText)findViewById(R.id.newPasswdText);
        againPasswdText = (EditText)findViewById(R.id.againPasswdText);
        
        newPasswdText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cutting the text with setText fires onTextChanged again, but the new length is
				// 16, so the loop stops after one pass. For example, pasting 20 characters shows
				// the alert once and keeps the first 16.
				if (s.toString().length() > 16)
				{
					alertText(R.string.pwd_length_error);
					newPasswdText.setText(s.subSequence(0, 16));
				}
			}
        });

        againPasswdText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same 16-character cap as the first field, applied to the confirmation entry.
				if (s.toString().length() > 16)
				{
					alertText(R.string.pwd_length_error);
					againPasswdText.setText(s.subSequence(0, 16));
				}
			}
        });
        
        setServiceMode(SERVICE_MODE_PLAZA);
        startGMINService();
    }
    
    /**
     * The dialog is not cancelable and has no listener on its single button, so the user must tap
     * back to dismiss it; the screen stays open.
     */
    private void alertText(int text)
    {
		new AlertDialog.Builder(this)
		.setTitle(null)
		.setCancelable(false)
		.setMessage(getResources().getText(text))
		.setPositiveButton(R.string.back,null)
		.show();
    }
    
    public void clickClean(View view)
    {
    	newPasswdText.setText("");
    	againPasswdText.setText("");
    }
    
    public void clickConfirm(View view)
    {
		// Allowed lengths are 6 to 16 inclusive: 5 characters fails, 6 passes. Every failed check
		// below clears both fields, so the user must retype both.
		int newLength = newPasswdText.getEditableText().toString().length();
		
		if (newLength < 6 || newLength > 16)
		{
			new AlertDialog.Builder(this)
			.setTitle(null)
			.setCancelable(false)
			.setMessage(getResources().getText(R.string.pwd_length_error))
			.setPositiveButton(R.string.back,null)
			.show();
			newPasswdText.setText("");
	    	againPasswdText.setText("");
			return;
		}
		
		// Only the first entry is format-checked; the second is covered by the equality check that
		// follows.
		if (!Util.isNumberOrLetter(newPasswdText.getEditableText().toString()))
		{
			new AlertDialog.Builder(this)
			.setTitle(null)
			.setCancelable(false)
			.setMessage(getResources().getText(R.string.pwd_format_error))
			.setPositiveButton(R.string.back,null)
			.show();
			newPasswdText.setText("");
	    	againPasswdText.setText("");
			return;
		}
		
		// Comparison is exact and case-sensitive, via String.equals.
		if (!newPasswdText.getEditableText().toString().equals(againPasswdText.getEditableText().toString()))
		{
			new AlertDialog.Builder(this)
			.setTitle(null)
			.setCancelable(false)
			.setMessage(getResources().getText(R.string.pwd_not_same))
			.setPositiveButton(R.string.back,null)
			.show();
			newPasswdText.setText("");
	    	againPasswdText.setText("");
			return;
		}
		
		// Reached only when all three checks pass; the length comes from the first field, which
		// equals the second here.
		changePasswd(newPasswdText.getEditableText().toString());
    }
        
    private void changePasswd(String newPasswd)
    {
    	try
    	{
			// If building or sending the command throws, the failure message is shown and no
			// response dialog follows.
			sendCMD(APIManager.getCMDChangeTextPwd(newPasswd));
    	}
    	catch (Exception exp)
    	{    	
    		alertText(R.string.change_pwd_failed);
    	}
    }
    
	@Override
	public void handleMessage(DataResponseBase data) {
		Util.logv("NewTextPasswdActivity receive msg : 0x"+Integer.toHexString(data.mRespId));
		try
		{
			// Only the change-password reply is handled; other response ids fall through. Any
			// exception thrown while handling is caught and dropped, so no dialog appears in that
			// case.
			switch(data.mRespId)
			{
				
				case APIManager.REQ_CMD_CHANGE_PASSWORD_R:
	    			CMDGeneralResponse gresp = (CMDGeneralResponse)data;
	    			// A return code of 0 means success; any other value shows the failure dialog.
	    			if (gresp.mRetCode == 0)
	    			{
	    				new AlertDialog.Builder(this)
	    				.setTitle(null)
	    				.setCancelable(false)
	    				.setMessage(getResources().getText(R.string.change_pwd_success))
	    				.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// The activity closes only when the user confirms the success
								// dialog, not when the reply arrives.
								finish();
							}})
	    				.show();
	    			}
	    			else
	    			{
	    				new AlertDialog.Builder(this)
	    				.setTitle(null)
	    				.setCancelable(false)
	    				.setMessage(getResources().getText(R.string.change_pwd_failed))
	    				.setPositiveButton(R.string.back,null)
	    				.show();
	    			}
	    			break;
			}
		}
		catch (Exception exp)
		{	
		}
	}
}
