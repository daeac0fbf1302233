/*
 * Lets a user reset a password after proving ownership of a phone number with an SMS verification
 * code. The send-code button strips spaces from the phone field, asks SMSSDK for a code and starts
 * a 60-second countdown on itself. The reset button checks the form and submits the entered code.
 * SMSSDK results come through the EventHandler as Messages to handler; a confirmed code opens a
 * dialog whose OK button calls UserLoginLogic.resetPassword, and the server reply arrives in
 * onResponse.
 */
package com.garrenex.mrobot.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends BasicActivity {
	@ViewInject(R.id.et_username)
	private EditText etUserName;
	@ViewInject(R.id.new_password)
	private EditText newPassword;
	@ViewInject(R.id.again_new_password)
	private EditText againPassword;
	@ViewInject(R.id.et_code)
	private EditText etCode;
	@ViewInject(R.id.et_phone)
	private EditText etPhone;
	@ViewInject(R.id.btn_send_code)
	private Button btnCode;
	@ViewInject(R.id.btn_reset)
	private Button resetBtn;

	/**
	 * Set only by the send-code button, with spaces removed, so the reset button submits the code
	 * against the number captured then, not against what the phone field shows now.
	 */
	private String etPhoneNum;// 手机号码
	private Timer timer;
	TimerTask task;
	/**
	 * Seconds left on the countdown; put back to 60 whenever the countdown is stopped or reaches
	 * zero.
	 */
	private int recLen = 60;
	
	private UserLoginLogic userLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
	}

	@Override
	protected void init() {
		super.init();
		setTitleBar(true, getString(R.string.password_reset), false);
		etPhone.setFocusable(true);
		etUserName.setFocusable(true);
		userLogic = new UserLoginLogic(this);
		
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Inserts a space after the 3rd and 7th digits, so 13812345678 shows as "138 1234 5678".
		// isSeparator is set when the edit removes a trailing space; without it, backspacing "138
		// " to "138" would re-add the space at once.
		etPhone.addTextChangedListener(new TextWatcher() {
			boolean isSeparator;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String temp = s.toString();
				if ((temp.length() == 3 || temp.length() == 8)
						&& (!isSeparator)) {
					temp += " ";
					// setText runs this watcher again with length 4 or 9, which matches neither
					// trigger, so the nested call stops there.
					etPhone.setText(temp);
					etPhone.setSelection(temp.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				if (s.toString().substring(start).equals(" ")) {
					isSeparator = true;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				isSeparator = false;

			}
		});
		// Packs each SMSSDK result into a Message (arg1 event, arg2 result, obj data) so the UI
		// work runs in handler.handleMessage rather than in this callback.
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh); // 注册短信回调
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etUserName.getText().toString())) {
					showToast(getText(R.string.input_name).toString());
					return;
				}
				if(etUserName.getText().toString().trim().length()>20){
					showToast(getString(R.string.username_20));
					return;
				}
				if (TextUtils.isEmpty(etPhone.getText().toString())) {
					showToast(getText(R.string.input_phone).toString());
					return;
				}
				// The spaces added by the formatter are removed before counting, so "138 1234
				// 5678" passes as 11 digits.
				if (etPhone.getText().toString().replace(" ", "").length() != 11) {
					showToast(getText(R.string.input_phone_right));
					return;
				}
				if(TextUtils.isEmpty(newPassword.getText())){
					showToast(getString(R.string.put_password));
					return;
				}
				if(newPassword.getText().toString().length()>10){
					showToast(getString(R.string.password_ten));
					return;
				}
				if(!newPassword.getText().toString().equals(againPassword.getText().toString())){
					showToast(getString(R.string.mima_buyizhi));
					return;
				}
				if (TextUtils.isEmpty(etCode.getText())) {
					showToast(getText(R.string.input_code));
					return;
				} else {
					// Stops the countdown and re-enables the send button before submitting, so the
					// user can ask for a new code if the submission fails.
					clearTimer();
					recLen = 60;
					btnCode.setClickable(true);
					btnCode.setEnabled(true);
					btnCode.setText(R.string.send_againt);
					btnCode.setBackgroundResource(R.drawable.question_button_bg);
					showProgress(getString(R.string.now_reset_password));
					SMSSDK.submitVerificationCode("86", etPhoneNum, etCode
							.getText().toString());
				}

			}
		});
		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Digits-only number kept for the later submit; a length other than 11 stops here
				// before any field or button changes.
				etPhoneNum = etPhone.getText().toString().replace(" ", "");
				if (etPhoneNum.length() != 11) {
					showToast(getText(R.string.input_phone_right));
					return;
				}
				// Locks the phone and user-name fields while a code is pending.
				etPhone.setFocusable(false);
				etUserName.setFocusable(false);
				btnCode.setBackgroundResource(R.drawable.btn_send_code);
				btnCode.setClickable(false);
				initTimer();
				// First tick comes after one second, then one every second. A new Timer and
				// TimerTask are built each time because a cancelled Timer cannot schedule again.
				timer.schedule(task, 1000, 1000);
				SMSSDK.getVerificationCode("86", etPhoneNum);
			}
		});
	}

	/**
	 * Null checks let this run from the reset button, the last countdown tick or an SMS error,
	 * whichever comes first. Nulling both fields lets initTimer start again cleanly.
	 */
	private void clearTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	private void initTimer() {
		timer = new Timer();
		// The TimerTask runs on the Timer's own thread, so each tick moves to the UI thread before
		// touching the button. From 60 the first tick shows back_time plus "59s"; the 60th tick
		// reaches 0, stops the timer and restores the button.
		task = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() { // UI thread
					@Override
					public void run() {
						btnCode.setEnabled(false);
						recLen--;
						btnCode.setText(getString(R.string.back_time) + recLen + "s");
						if (recLen <= 0) {
							clearTimer();
							btnCode.setClickable(true);
							btnCode.setEnabled(true);
							btnCode.setText(R.string.send_againt);
							btnCode.setBackgroundResource(R.drawable.question_button_bg);
							recLen = 60;
						}
					}
				});
			}
		};
	}

	/**
	 * A completed code submission stops the countdown and opens the confirm dialog. A completed
	 * code request only shows a toast. Any other result treats obj as a Throwable, logs it and
	 * restores the send button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					clearTimer();
					hideProgress();
					createDateDialog();

				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), getText(R.string.send_code_finish),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				hideProgress();
				((Throwable) data).printStackTrace();
				clearTimer();
				btnCode.setClickable(true);
				btnCode.setEnabled(true);
				btnCode.setText(R.string.send_againt);
				btnCode.setBackgroundResource(R.drawable.question_button_bg);
				Toast.makeText(getApplicationContext(), getString(R.string.code_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
			// Reply to resetPassword: on success this screen goes to AuthActivity and closes; on
			// failure it stays so the user can retry.
			case R.id.resetpassword:
				hideProgress();
				if (checkResponse(msg)) {
					showToast(getString(R.string.password_success));
					startActivity(new Intent(this, AuthActivity.class));
					finish();
				} else {
					showToast(getString(R.string.password_feild));
				}
				break;
		}
	}
	
	
	/**
	 * 创建服务返回提示对话框
	 */
	private void createDateDialog() {
		// The dialog is shown first, then its window is sized to 80% of the screen width and given
		// its own layout; on a 1080-pixel-wide screen it is 864 pixels wide.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth(); // 获取屏幕宽度
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_reset_password);

		TextView textView = (TextView) window.findViewById(R.id.password_text);
		Button okBtn = (Button) window.findViewById(R.id.ok_btn);
		Button disBtn = (Button) window.findViewById(R.id.dismis_btn);
		textView.setText(R.string.password_tip_all);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showProgress(getString(R.string.loading_text));
				// The phone is read from the field again here with spaces removed, not taken from
				// etPhoneNum.
				userLogic.resetPassword(etUserName.getText().toString(), etPhone.getText().toString().replace(" ", ""),
						newPassword.getText().toString());
				alertDialog.dismiss();
			}
		});

		disBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the logic and every SMSSDK event handler, including the one registered in
		// init.
		unregister(userLogic);
		SMSSDK.unregisterAllEventHandler(); // 注销短信回调
	}

}
