/*
 * Login screen that shows or hides the registration and trial entries by Constants.FROM_TYPE and
 * intent extras. It prefills credentials saved under keys built from FROM_TYPE and isWho, adds
 * spaces to the phone number as it is typed, and sends the login through UserLoginLogic. The reply
 * returns to onResponse as R.id.userlogin: error 30017 saves the credentials and opens
 * ChangePlanActivity, success with vipStatus 2 only shows a prompt, and any other success saves
 * the credentials, adds the first-power bonus and opens MainTabActivity.
 */
package com.garrenex.mrobot.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.SPDBHelper;

/**
 * 登录界面
 *
 */
public class AuthActivity extends BasicActivity {
	@ViewInject(R.id.et_phone_txt)
	private EditText etPhone;
	@ViewInject(R.id.et_password_txt)
	private EditText etUserPassword;
	@ViewInject(R.id.et_user_name)
	private EditText etUserName;
	@ViewInject(R.id.ll_register)
	private TextView llRegister;
	@ViewInject(R.id.try_out)
	private Button tryOut;
	/**
	 * Created in init and unregistered in onDestroy; its replies arrive in onResponse.
	 */
	private UserLoginLogic userLogic;
	private SPDBHelper spdbHelper;

	/**
	 * Read from preferences with default 0, sent with the login request and to registration, and
	 * written back after a login.
	 */
	private int accType = 0;
	/**
	 * Taken from the launching intent; together with FROM_TYPE it selects which saved credential
	 * set is read and written.
	 */
	private int isWho;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void init() {
		super.init();
		userLogic = new UserLoginLogic(this);
		spdbHelper = new SPDBHelper();
		accType = spdbHelper.getInteger("accType", 0);
    	isWho = getIntent().getIntExtra("isWho", 0);
    	// Sources "3" and "5" hide both registration and trial; every other source shows them.
    	if (Constants.FROM_TYPE.equals("3") || Constants.FROM_TYPE.equals("5")) {
    		llRegister.setVisibility(View.GONE);
        	tryOut.setVisibility(View.GONE);
		} else {
			llRegister.setVisibility(View.VISIBLE);
        	tryOut.setVisibility(View.VISIBLE);
		}
    	// Runs after the source check and overrides it: with isTeacher, registration is shown and
    	// trial hidden.
    	if (getIntent().getBooleanExtra("isTeacher", false)) {
			llRegister.setVisibility(View.VISIBLE);
        	tryOut.setVisibility(View.GONE);
		}
		etPhone.addTextChangedListener(new TextWatcher() {
			// Set when the edit starts at a trailing single space, so the separator the user just
			// deleted is not added again; cleared in afterTextChanged.
			boolean isSeparator;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(s.toString().substring(start).equals(" ")){
					isSeparator = true;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String temp = s.toString();
				String currentText = etPhone.getText().toString();
				
				// Typing a third digit gives "138", length 3, so a space is appended; four more
				// digits reach length 8 and give "138 1234 ". The setText call runs this watcher
				// again, but lengths 4 and 9 match neither case, which ends the recursion.
				if ((temp.length() == 3 || temp.length() == 8) && !isSeparator) {
					temp += " ";
					//在第3位和第8位后插入分隔空格
					etPhone.setText(temp);
					// Puts the cursor after the added space, because setText resets the selection.
					etPhone.setSelection(temp.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				isSeparator = false;
			}
		});
		// Keys join the field name, FROM_TYPE and isWho; FROM_TYPE "3" with isWho 1 reads "tel31".
		String tel = spdbHelper.getString("tel"+Constants.FROM_TYPE+isWho, "");
		String password = spdbHelper.getString("password"+Constants.FROM_TYPE+isWho, "");
		String username = spdbHelper.getString("username"+Constants.FROM_TYPE+isWho, "");
		String fromType = spdbHelper.getString("fromType", "");
		// A stored fromType of "-1" clears all three fields instead of prefilling them.
		if (!"-1".equals(fromType)) {
			etPhone.setText(tel);
			etUserPassword.setText(password);
			etUserName.setText(username);
		} else {
			etPhone.setText("");
			etUserPassword.setText("");
			etUserName.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister(userLogic);
	}

	@OnClick({ R.id.btn_login, R.id.ll_register, R.id.try_out, R.id.reset_btn })
	public void onClick(View v) {
		Intent it ;
		switch (v.getId()) {
		case R.id.btn_login:
			// Fields are checked in the order phone, name, password, and the first empty one stops
			// the login with its own toast.
			if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
				showToast(getText(R.string.edittext_user_phone));
				return;
			} else if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
				showToast(getText(R.string.edittext_user_name));
				return;
			} else if (TextUtils.isEmpty(etUserPassword.getText().toString()
					.trim())) {
				showToast(getText(R.string.edittext_user_password));
				return;
			}
			showProgress(getString(R.string.now_login));
			// The spaces added by the phone formatter are removed before sending, and the platform
			// is always "Android".
			userLogic.userLogin(
					etUserName.getText().toString().trim(),
					etPhone.getText().toString().trim().replaceAll(" ",""),
					etUserPassword.getText().toString().trim(),
					"Android",accType	);
			break;
		case R.id.try_out:
			Intent intent = new Intent(AuthActivity.this, TryOutActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_register:
			it = new Intent(this, ActivtyRegister.class);
			it.putExtra("accType", accType);
			it.putExtra("isWho", isWho);
			startActivity(it);
			break;
		case R.id.reset_btn://忘记密码
			it = new Intent(this, ResetPasswordActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.userlogin:
			hideProgress();
			// Checked before checkResponse because 30017 is not a success result. The credentials
			// are saved as typed, phone spaces included, and this screen is not finished.
			if ("30017".equals(((InfoResult) msg.obj).getErrorCode())) {
				spdbHelper.putString("tel"+Constants.FROM_TYPE+isWho, etPhone.getText().toString());
				spdbHelper.putString("password"+Constants.FROM_TYPE+isWho, etUserPassword.getText().toString());
				spdbHelper.putString("username"+Constants.FROM_TYPE+isWho, etUserName.getText().toString());
				spdbHelper.putBoolean("logout"+Constants.FROM_TYPE+isWho, false);
				spdbHelper.putString("fromType", Constants.FROM_TYPE);
				spdbHelper.putInteger("accType", accType);
				spdbHelper.putInteger("isWho", isWho);
				Intent intent = new Intent(AuthActivity.this, ChangePlanActivity.class);
				intent.putExtra("titleTag", 1);
				startActivity(intent);
				return;
			}

			if (checkResponse(msg)) {
				// vipStatus 2 only shows the prompt: nothing is saved and the user stays on this
				// screen.
				if (AppDroid.getInstance().getUserInfo().getVipStatus() == 2){
					createPromptDialogPlay();
					return;
					
				}
				
				spdbHelper.putString("tel"+Constants.FROM_TYPE+isWho, etPhone.getText().toString());
				spdbHelper.putString("password"+Constants.FROM_TYPE+isWho, etUserPassword.getText().toString());
				spdbHelper.putString("username"+Constants.FROM_TYPE+isWho, etUserName.getText().toString());
				spdbHelper.putBoolean("logout"+Constants.FROM_TYPE+isWho, false);
				spdbHelper.putString("fromType", Constants.FROM_TYPE);
				spdbHelper.putInteger("accType", accType);
				spdbHelper.putInteger("isWho", isWho);
				// Adds getFirstPowerCount to the power of the shared UserInfo that the parser
				// stored, once per successful login.
				AppDroid.getInstance().getUserInfo()
						.setPower(AppDroid.getInstance().getUserInfo().getPower()
								+ AppDroid.getInstance().getUserInfo().getFirstPowerCount());
				Intent it = new Intent(AuthActivity.this,
						MainTabActivity.class);
				startActivity(it);
				// Finishing removes the login screen, so going back from MainTabActivity does not
				// return here.
				finish();
			}
			break;
		}
	}
	
	private void createPromptDialogPlay(){
		// The dialog is shown first, and its window then gets a custom layout and a width based on
		// the screen.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		//设置弹出框的宽度
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The dialog takes 80% of the display width: a 1080-pixel display gives 864 pixels.
		wl.width = (int) (width*0.8);
		window.setAttributes(wl);

		window.setContentView(R.layout.dialog_learning_hint);
		TextView text = (TextView) window.findViewById(R.id.text_hint);
		text.setText(R.string.hint_login);
		Button button = (Button) window.findViewById(R.id.submit_btn);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only closes the dialog; the user stays on the login screen.
				alertDialog.dismiss();
			}
		});
		

	}
	
}
