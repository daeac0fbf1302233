/*
 * Lets the user switch between a common plan and an advanced plan, then logs in again with stored
 * credentials. Each button sends changePlan with 0 or 1 and records which button was pressed. When
 * the changeplan response succeeds, the buttons are restyled and a try-out or normal login request
 * is sent. A successful login response calls AppDroid.exist and then opens either the welcome
 * pages or the main tab screen. Which button starts disabled depends on the user level "0" or "1".
 */
package com.garrenex.mrobot.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.WelcomeViewPageActivity;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.SPDBHelper;

public class ChangePlanActivity extends BasicActivity {
	@ViewInject(R.id.medium_common_class)
	private Button commonClassBtn;
	@ViewInject(R.id.medium_advance_class)
	private Button advanceClassBtn;
	private MyLogic myLogic;
	private UserLoginLogic userLoginLogic;
	private SPDBHelper spdbHelper;
	/**
	 * Set to 1 by the common button and to 2 by the advanced button, and 0 until one is pressed.
	 * onResponse reads it to know which button to disable once the change succeeds.
	 */
	private int clickTag;
	/**
	 * Only the value 1 gives the "select type" title and skips the first block of level-based
	 * styling. Any other value, including the default 2 when the extra is absent, gives the
	 * change-plan title.
	 */
	private int titleTag;
	private String tel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_plan_activity);
	}

	@Override
	protected void init() {
		super.init();
		myLogic=new MyLogic(this);
		titleTag=getIntent().getIntExtra("titleTag", 2);
		spdbHelper=new SPDBHelper();
		if(titleTag==1){
			setTitleBar(true, getString(R.string.select_type), false);
		}else{
			setTitleBar(true, getString(R.string.change_plan_title), false);
			// Level "0" means the common plan is current, so its button is greyed and disabled and
			// the advanced button is enabled. Level "1" is the mirror case.
			if (AppDroid.getInstance().getUserInfo()!=null&&"0".equals(AppDroid.getInstance().getUserInfo().getLevel())){
				commonClassBtn.setBackgroundColor(getResources().getColor(
						R.color.bottom_text));
				commonClassBtn.setEnabled(false);
				advanceClassBtn
						.setBackgroundResource(R.drawable.change_plan_back_bg);
				advanceClassBtn.setEnabled(true);
			}else if(AppDroid.getInstance().getUserInfo()!=null&&"1".equals(AppDroid.getInstance().getUserInfo().getLevel())){
				advanceClassBtn.setBackgroundColor(getResources().getColor(
						R.color.bottom_text));
				advanceClassBtn.setEnabled(false);
				commonClassBtn
						.setBackgroundResource(R.drawable.change_plan_back_bg);
				commonClassBtn.setEnabled(true);
			}
		}
		userLoginLogic=new UserLoginLogic(this);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		// FROM_TYPE "3" or "4" relabels the buttons as center classes, and "5" or "6" relabels
		// them as high classes. Any other value keeps the layout's text.
		if(Constants.FROM_TYPE.equals("3")||Constants.FROM_TYPE.equals("4")){
			commonClassBtn.setText(R.string.center_class);
			advanceClassBtn.setText(R.string.center_jinji_class);
		}else if(Constants.FROM_TYPE.equals("5")||Constants.FROM_TYPE.equals("6")){
			commonClassBtn.setText(R.string.hight_class);
			advanceClassBtn.setText(R.string.hight_jinjie_class);
		}
		commonClassBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // The tag must be set before the request is sent, because the response handler
			    // uses it to pick the button to disable.
			    clickTag=1;
				showProgress(getString(R.string.loading_text));
				// The argument 0 selects the common plan and 1 the advanced plan, matching the
				// level strings "0" and "1" checked in init.
				myLogic.changePlan(0);
			}
		});
		advanceClassBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickTag=2;
				showProgress(getString(R.string.loading_text));
				myLogic.changePlan(1);
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs for both title modes, so when titleTag is 1 this is the only level styling. An
		// empty level enables both buttons; otherwise only the current level's button is disabled.
		if(AppDroid.getInstance().getUserInfo()!=null){
			if (TextUtils.isEmpty(AppDroid.getInstance().getUserInfo().getLevel())) {
				commonClassBtn
						.setBackgroundResource(R.drawable.change_plan_back_bg);
				commonClassBtn.setEnabled(true);
				advanceClassBtn
						.setBackgroundResource(R.drawable.change_plan_back_bg);
				advanceClassBtn.setEnabled(true);
			} else {
				if (AppDroid.getInstance().getUserInfo().getLevel()
						.equals("0")) {
					commonClassBtn.setBackgroundColor(getResources().getColor(
							R.color.bottom_text));
					commonClassBtn.setEnabled(false);
				} else if (AppDroid.getInstance().getUserInfo().getLevel()
						.equals("1")) {
					advanceClassBtn.setBackgroundColor(getResources().getColor(
							R.color.bottom_text));
					advanceClassBtn.setEnabled(false);
				}

			}
		}
	}
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.changeplan:
			hideProgress();
			// Restyling and the re-login happen only when checkResponse accepts the reply. On
			// failure the buttons keep their previous state.
			if(checkResponse(msg)){
			if(clickTag==1){
				commonClassBtn.setBackgroundColor(getResources().getColor(
						R.color.bottom_text));
				commonClassBtn.setEnabled(false);
				advanceClassBtn
						.setBackgroundResource(R.drawable.change_plan_back_bg);
				advanceClassBtn.setEnabled(true);
			}else if(clickTag==2){
				advanceClassBtn.setBackgroundColor(getResources().getColor(
						R.color.bottom_text));
				advanceClassBtn.setEnabled(false);
				commonClassBtn
						.setBackgroundResource(R.drawable.change_plan_back_bg);
				commonClassBtn.setEnabled(true);
			}
				SPDBHelper spdbHelper = new SPDBHelper();
				// The progress indicator is shown again because a login request follows straight
				// after the plan change.
				showProgress(getString(R.string.loading_text));
				String username = null;
				String tel = null;
				String password = null;
				// Credentials are stored under keys that join the field name, FROM_TYPE and the
				// isWho slot. For example, FROM_TYPE "3" with isWho 0 reads "username30", "tel30"
				// and "password30".
				int isWho = spdbHelper.getInteger("isWho", 0);
				username = spdbHelper.getString("username"
						+ Constants.FROM_TYPE + isWho, null);
				tel = spdbHelper.getString(
						"tel" + Constants.FROM_TYPE + isWho, null);
				password = spdbHelper.getString("password"
						+ Constants.FROM_TYPE + isWho, null);
				String fromType = spdbHelper.getString("fromType", null);
				// A stored fromType of "-1" sends tryOutLogin with the "android" tag. Any other
				// value sends userLogin with spaces stripped from tel and the stored accType,
				// which defaults to 0.
				if (fromType.equals("-1")) {
					userLoginLogic.tryOutLogin(username,
							password, tel, "android");
				} else {
					userLoginLogic.userLogin(username,
							tel.replaceAll(" ",""),
							password, "Android",
							spdbHelper.getInteger("accType", 0));
				}
			
			}
			break;
		case R.id.tryoutlogin:
			hideProgress();
			if (checkResponse(msg)) {
				AppDroid.getInstance().exist(this);
				Intent intent = new Intent(this, MainTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.userlogin:
			hideProgress();
			if (checkResponse(msg)) {
				AppDroid.getInstance().exist(this);
				// The welcome pages open when no VerCode has been saved (0) or when the saved code
				// differs from the installed one, for example saved 5 against installed 6.
				// Otherwise the main tab screen opens.
				if (spdbHelper.getInteger("VerCode", 0) == 0
						|| spdbHelper.getInteger("VerCode", 0) != APKUtil
								.getVerCode(this)) {
					startActivity(new Intent(this,
							WelcomeViewPageActivity.class));
				} else {
					Intent intent = new Intent(this, MainTabActivity.class);
					startActivity(intent);
				}
				finish();
			}
			break;
		default:
			break;
		}
	}
}
