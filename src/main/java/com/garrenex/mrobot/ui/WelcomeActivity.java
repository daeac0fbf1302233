/*
 * Shows a splash screen that fades in its image and then chooses where the app starts. If the
 * stored version code is missing or differs from the installed one, the user goes to the guide
 * pages. Otherwise the saved fromType and per-account credentials decide between
 * SelectVersionAvtivity, AuthActivity and an automatic login. The login reply arrives in
 * onResponse, which opens the next screen and finishes the splash in every case except error code
 * "30017".
 */
package com.garrenex.mrobot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.SPDBHelper;

public class WelcomeActivity extends BasicActivity {
	@ViewInject(R.id.img_welcome)
	private ImageView iv;
	private SPDBHelper spdbHelper;
	private UserLoginLogic loginLogic;
	/**
	 * Filled only in the animation-end branch that reads saved login data; isWhos is also passed
	 * to AuthActivity when the automatic login fails.
	 */
	private String tel, passWord, userName, fromType;
	private int isWhos;
	private boolean logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);

	}

	@Override
	protected void init() {
		super.init();
		spdbHelper = new SPDBHelper();
		loginLogic = new UserLoginLogic(this);
		AnimationEndJump();// 动画终止跳转
	}

	// 动画终止跳转
	private void AnimationEndJump() {
		// Fades from 10% to full opacity over 3000 ms; all routing waits for onAnimationEnd.
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(3000);
		iv.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				// A stored value of 0 means no version code has been saved yet;
				// WelcomeViewPageActivity saves one when its start button is tapped.
				if (spdbHelper.getInteger("VerCode", 0) == 0
						|| spdbHelper.getInteger("VerCode", 0) != APKUtil
								.getVerCode(WelcomeActivity.this)) {

					startActivity(new Intent(WelcomeActivity.this,
							WelcomeViewPageActivity.class));
					finish();

				} else {
					// Saved-login keys are name + stored fromType + isWho, e.g. "tel" + fromType + "0"
					// when isWho is unset.
					isWhos = spdbHelper.getInteger("isWho", 0);
					fromType = spdbHelper.getString("fromType", "");
					tel = spdbHelper.getString("tel"+fromType+isWhos, "");
					passWord = spdbHelper.getString("password"+fromType+isWhos, "");
					userName = spdbHelper.getString("username"+fromType+isWhos, "");
					logout = spdbHelper.getBoolean("logout"+fromType+isWhos, false);
					// An empty fromType means no version choice has been saved yet.
					if (TextUtils.isEmpty(fromType)) {
						Intent intent = new Intent(WelcomeActivity.this,
								SelectVersionAvtivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in,
								R.anim.fade_out);
						finish();
					} else {
						// Constants.FROM_TYPE is set before the "-1" check, so it also holds "-1"
						// when the user is routed to SelectVersionAvtivity.
						Constants.FROM_TYPE = fromType;
						// "-1" is the fromType that TryOutActivity stores after a try-out login,
						// so a try-out session is never resumed automatically here.
						if (fromType.equals("-1")) {
							Intent intent = new Intent(WelcomeActivity.this,
									SelectVersionAvtivity.class);

							startActivity(intent);
							overridePendingTransition(R.anim.fade_in,
									R.anim.fade_out);
							finish();
						} else {
							// Any missing credential sends the user to AuthActivity with the saved
							// isWho, without a login attempt.
							if (TextUtils.isEmpty(tel)
									|| TextUtils.isEmpty(passWord)
									|| TextUtils.isEmpty(userName)) {
								Intent intent = new Intent(WelcomeActivity.this,
										AuthActivity.class);
								intent.putExtra("isWho", isWhos);
								startActivity(intent);
								overridePendingTransition(R.anim.fade_in,
										R.anim.fade_out);

								finish();
							} else if (logout) { // 如果是已登出状态
								Intent intent = new Intent(WelcomeActivity.this,
										AuthActivity.class);
								intent.putExtra("isWho", isWhos);
								startActivity(intent);
								overridePendingTransition(R.anim.fade_in,
										R.anim.fade_out);
								finish();
							} else if (!TextUtils.isEmpty(tel)
									&& !TextUtils.isEmpty(passWord)
									&& !TextUtils.isEmpty(userName) && !logout) {
								// 进行一次登陆
								showProgress(getString(R.string.now_login));

								// Spaces are stripped from the phone number before login, e.g. "12
								// 34" becomes "1234"; accType defaults to 0 when unset.
								loginLogic.userLogin(
										userName,
										tel.replaceAll(" ", ""),
										passWord,
										"Android",
										spdbHelper.getInteger("accType", 0));
							}
						}
					}
				}

			}
		});

	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);

		switch (msg.what) {
		case R.id.userlogin:
			hideProgress();
			InfoResult in = (InfoResult) msg.obj;
			// Error code "30017" opens ChangePlanActivity with titleTag 1 and, unlike the other
			// outcomes, leaves the splash unfinished beneath it.
			if ("30017".equals(in.getErrorCode())) {
				Intent intent = new Intent(this, ChangePlanActivity.class);
				intent.putExtra("titleTag", 1);
				startActivity(intent);
			} else {
				if (checkResponse(msg)) {
					// The version code is checked again after login, so a mismatch still leads to
					// the guide pages rather than the main tabs.
					if (spdbHelper.getInteger("VerCode", 0) == 0
							|| spdbHelper.getInteger("VerCode", 0) != APKUtil.getVerCode(this)) {

						startActivity(new Intent(this,
								WelcomeViewPageActivity.class));

					} else {
						startActivity(new Intent(this, MainTabActivity.class));
					}

					finish();
				} else {
					// Any other failed login falls back to AuthActivity for the same saved account
					// slot.
					Intent intent = new Intent(this, AuthActivity.class);
					intent.putExtra("isWho", isWhos);
					startActivity(intent);
					finish();
				}
			}

			break;

		default:
			break;
		}
	}

}
