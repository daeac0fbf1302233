/*
 * Shows three guide images in a pager. When the start button is tapped, it records the installed
 * version code so that WelcomeActivity skips these pages on later starts. The tap then follows the
 * same routing as WelcomeActivity: the saved fromType and per-account credentials lead to
 * SelectVersionAvtivity, AuthActivity or an automatic login. The login reply is handled in
 * onResponse, which opens the main tabs, AuthActivity or ChangePlanActivity.
 */
package com.garrenex.mrobot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.CircleIndicator;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.SPDBHelper;

public class WelcomeViewPageActivity extends BasicActivity {

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.indicator)
	private CircleIndicator indicator;
	/**
	 * Drawable ids for the guide pages, in display order.
	 */
	private int[] ints;
	@ViewInject(R.id.begin_user)
	private Button beginBtn;
	private SPDBHelper spdbHelper;
	private UserLoginLogic loginLogic;
	/**
	 * Kept in a field so that a failed login reply can still pass this account slot to
	 * AuthActivity.
	 */
	private int isWhos;
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_view_page);
		loginLogic = new UserLoginLogic(this);

	}

	@Override
	protected void init() {
		super.init();

		spdbHelper = new SPDBHelper();
		ints = new int[] { R.drawable.wel1, R.drawable.wel2, R.drawable.wel3 };
		WelcomeAdapter welcomeAdapter = new WelcomeAdapter(ints);
		viewPager.setAdapter(welcomeAdapter);
		// The indicator is handed the start button as well as the pager, and the button starts out
		// hidden here.
		indicator.setViewPager(viewPager, beginBtn);
		beginBtn.setVisibility(View.GONE);
		viewPager.setCurrentItem(0);
		beginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Storing the current version code first means the VerCode checks in
				// WelcomeActivity and in this class's onResponse pass from now on.
				spdbHelper.putInteger("VerCode",
						APKUtil.getVerCode(WelcomeViewPageActivity.this));
				// Keys use the same name + stored fromType + isWho scheme as WelcomeActivity.
				isWhos = spdbHelper.getInteger("isWho", 0);
				String fromType = spdbHelper.getString("fromType", "");
				String tel = spdbHelper.getString("tel"+fromType+isWhos, "");
				String passWord = spdbHelper.getString("password"+fromType+isWhos, "");
				String userName = spdbHelper.getString("username"+fromType+isWhos, "");
				boolean logout = spdbHelper.getBoolean("logout"+fromType+isWhos, false);
				if (TextUtils.isEmpty(fromType)) {
					Intent intent = new Intent(WelcomeViewPageActivity.this,
							SelectVersionAvtivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);
					finish();
				} else {
					Constants.FROM_TYPE = fromType;
					// "-1" marks a try-out login saved by TryOutActivity, so it routes to
					// SelectVersionAvtivity instead of logging in.
					if (fromType.equals("-1")) {
						Intent intent = new Intent(WelcomeViewPageActivity.this,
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
							Intent intent = new Intent(WelcomeViewPageActivity.this,
									AuthActivity.class);
							intent.putExtra("isWho", isWhos);
							startActivity(intent);
							overridePendingTransition(R.anim.fade_in,
									R.anim.fade_out);

							finish();
						} else if (logout) { // 如果是已登出状态
							Intent intent = new Intent(WelcomeViewPageActivity.this,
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

							// Spaces are stripped from the phone number before login, and accType
							// defaults to 0 when unset.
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
		});

	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);

		switch (msg.what) {
		case R.id.userlogin:
			hideProgress();

			InfoResult in = (InfoResult) msg.obj;
			// Error code "30017" opens ChangePlanActivity with titleTag 1 and leaves this activity
			// open beneath it.
			if ("30017".equals(in.getErrorCode())) {
				Intent intent = new Intent(this, ChangePlanActivity.class);
				intent.putExtra("titleTag", 1);
				startActivity(intent);
			} else {
				if (checkResponse(msg)) {
					// Because the click has just stored the current version code, this check
					// normally leads to MainTabActivity; a mismatch would reopen these guide
					// pages.
					if (spdbHelper.getInteger("VerCode", 0) == 0
							|| spdbHelper.getInteger("VerCode", 0) != APKUtil.getVerCode(this)) {

						startActivity(new Intent(this,
								WelcomeViewPageActivity.class));

					} else {
						startActivity(new Intent(this, MainTabActivity.class));
					}

					finish();
				} else {
					// Any other failed login goes to AuthActivity for the saved account slot.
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
