/*
 * Lets the user pick one of three account kinds (in-school, out-of-school, teacher), then either
 * logs in with saved credentials or opens AuthActivity. Each button stores an account type, picks
 * a server value through Constants.setIpPort from the app's package name, and reads the tel,
 * password, username and logout flag saved in SPDBHelper under keys built from Constants.FROM_TYPE
 * plus a per-kind suffix. When the saved credentials are complete and the user did not log out,
 * UserLoginLogic.userLogin runs, and onResponse picks the next screen from its result.
 */
package com.garrenex.mrobot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.SPDBHelper;

/**
 * 功能：高考版，课堂版切换
 */
public class SelectVersionAvtivity extends BasicActivity implements View.OnClickListener{

	/**
	 * Compared with two fixed package names to pick the server value; any other package leaves the
	 * Constants setting unchanged.
	 */
	private String appId;


	private int isWhos;
	private SPDBHelper spdbHelper;   //用来存放是否已经登录、版本等信息
	private UserLoginLogic loginLogic; //登录逻辑类
	
	
	
	/**
	 * 用户账号用户名、密码账号类型
	 */
	private String tel;
	private String passWord;
	private String userName;
	private boolean logout;
	/**
	 * Never reassigned, so the in-school keys end in "0" and both student logins send account type
	 * 0.
	 */
	private int accType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_version);
	}



	@Override
	protected void init() {
		super.init();


		/*
		 * 获取包名（高考为com.splendor.mrobot.highSchoolExamSchool；课堂版为com.splendor.mrobot.examSchool
		 * ）
		 */
		appId = AppDroid.getInstance().getApplicationContext().getPackageName();

		spdbHelper = new SPDBHelper();
		loginLogic = new UserLoginLogic(this);
		isWhos = spdbHelper.getInteger("isWho", 0);

	}

	/**
	 * 按钮点击
	 */
	@OnClick({R.id.in_school,R.id.out_school,R.id.out_teacher})
	@Override
	public void onClick(View v) {
		// Each case runs the same steps in order: store the account type, pick the server, load
		// that kind's saved credentials, then choose between AuthActivity and automatic login.
		switch (v.getId()) {
		case R.id.in_school:
			
                                     //0表示学生端
			spdbHelper.putInteger("accType", 0);

			// The high-school package sets "5" and the classroom package sets "3" for in-school
			// users.
			if (appId.equals("com.garrenex.mrobot.highSchoolExamSchool")) {
                                                     //高考在校用户
				Constants.setIpPort("5");

			} else if (appId.equals("com.garrenex.mrobot.examSchool")) {
                                                     //课堂在校用户
				Constants.setIpPort("3");

			}

			// With accType 0 the keys are "tel", "password", "username" and "logout" each followed
			// by FROM_TYPE and "0"; the other two buttons use "1" and "2".
			tel = spdbHelper.getString(
					"tel" + Constants.FROM_TYPE+accType, "");
			passWord = spdbHelper.getString("password"
					+ Constants.FROM_TYPE+accType, "");
			userName = spdbHelper.getString(
					"username" + Constants.FROM_TYPE+accType, "");
			logout = spdbHelper.getBoolean("logout"
					+ Constants.FROM_TYPE+accType, false);
			/*
			 * 获取fromType值，若为-1值，则表示为课堂版在校用户；
			 * 若不为-1，则表示课堂版离校用户 和 高考版、课堂版全部用户。
			 */


			String fromType = spdbHelper.getString("fromType", null);

			// Three exits to AuthActivity are checked in order: fromType "-1" or never saved, any
			// saved credential empty, then logout set. The final else-if is therefore true
			// whenever it is reached.
			if ("-1".equals(fromType) // 课堂版在校用户 直接进入到登录页面
					|| fromType == null) {
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				intent.putExtra("isWho",0);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(passWord)
					|| TextUtils.isEmpty(userName)) {
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				intent.putExtra("isWho",0);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (logout) { // 之前退出登录,直接进入登录界面
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				intent.putExtra("isWho",0);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (!"-1".equals(fromType) // 手机号，密码，用户名都完整，并且上次没有退出登录（logout
					// == false）
					&& !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(passWord)
					&& !TextUtils.isEmpty(userName) && !logout) {
				// 如果有用户名密码。走登陆逻辑
				showProgress(getString(R.string.now_login));

				// The progress dialog stays up until onResponse gets R.id.userlogin.
				loginLogic.userLogin(userName, tel.replaceAll(" ", ""),
						passWord, "Android", accType);
			}

			break;

		case R.id.out_school:

			// Out-of-school students store account type 0 like in-school ones, but read
			// credentials with suffix "1" and use server values "6" or "4".
			spdbHelper.putInteger("accType", 0);
			if (appId.equals("com.garrenex.mrobot.highSchoolExamSchool")) {
				Constants.setIpPort("6");

			} else if (appId.equals("com.garrenex.mrobot.examSchool")) {
				Constants.setIpPort("4");

			}


			tel = spdbHelper.getString(
					"tel" + Constants.FROM_TYPE+"1", "");
			passWord = spdbHelper.getString("password"
					+ Constants.FROM_TYPE+"1", "");
			userName = spdbHelper.getString(
					"username" + Constants.FROM_TYPE+"1", "");
			logout = spdbHelper.getBoolean("logout"
					+ Constants.FROM_TYPE+"1", false);
			/*
			 * 获取fromType值，若为-1值，则表示为课堂版在校用户；
			 * 若不为-1，则表示课堂版离校用户 和 高考版、课堂版全部用户。
			 */

			String fromType1 = spdbHelper.getString("fromType", null);

			if ("-1".equals(fromType1) // 课堂版在校用户 直接进入到登录页面
					|| fromType1 == null) {
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				// isWho 1 is passed to AuthActivity, matching the "1" key suffix read above.
				intent.putExtra("isWho",1);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(passWord)
					|| TextUtils.isEmpty(userName)) {
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				intent.putExtra("isWho",1);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (logout) { // 之前退出登录,直接进入登录界面
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				intent.putExtra("isWho",1);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (!"-1".equals(fromType1) // 手机号，密码，用户名都完整，并且上次没有退出登录（logout
					// == false）
					&& !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(passWord)
					&& !TextUtils.isEmpty(userName) && !logout) {
				// 如果有用户名密码。走登陆逻辑
				showProgress(getString(R.string.now_login));
				// accType is still 0 here, so this login sends account type 0 even though the
				// credentials came from suffix "1".
				loginLogic.userLogin(userName, tel.replaceAll(" ", ""),
						passWord, "Android", accType);
			}


			break;
		case R.id.out_teacher:
            //1表示老师端
            spdbHelper.putInteger("accType", 1);
			if (appId.equals("com.garrenex.mrobot.highSchoolExamSchool")) {
				Constants.setIpPort("6");
			} else if (appId.equals("com.garrenex.mrobot.examSchool")) {
				Constants.setIpPort("4");
			}

			tel = spdbHelper.getString(
					"tel" + Constants.FROM_TYPE+"2", "");
			passWord = spdbHelper.getString("password"
					+ Constants.FROM_TYPE+"2", "");
			userName = spdbHelper.getString(
					"username" + Constants.FROM_TYPE+"2", "");
			logout = spdbHelper.getBoolean("logout"
					+ Constants.FROM_TYPE+"2", false);
			/*
			 * 获取fromType值，若为-1值，则表示为课堂版在校用户；
			 * 若不为-1，则表示课堂版离校用户 和 高考版、课堂版全部用户。
			 */


			String fromType2 = spdbHelper.getString("fromType", null);

			if ("-1".equals(fromType2) // 课堂版在校用户 直接进入到登录页面
					|| fromType2 == null) {
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				// Teacher routes to AuthActivity add isTeacher true along with isWho 2.
				intent.putExtra("isTeacher",true);
				intent.putExtra("isWho",2);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(passWord)
					|| TextUtils.isEmpty(userName)) {
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				intent.putExtra("isTeacher", true);
				intent.putExtra("isWho",2);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (logout) { // 之前退出登录,直接进入登录界面
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				intent.putExtra("isTeacher",true);
				intent.putExtra("isWho",2);
				startActivity(intent);
				SelectVersionAvtivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
				finish();
			} else if (!"-1".equals(fromType2) // 手机号，密码，用户名都完整，并且上次没有退出登录（logout
					// == false）
					&& !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(passWord)
					&& !TextUtils.isEmpty(userName) && !logout) {
				// 如果有用户名密码。走登陆逻辑
				showProgress(getString(R.string.now_login));
				// Passes the literal 1 rather than accType, which stays 0.
				loginLogic
				.userLogin(userName, tel.replaceAll(" ", ""),
						passWord, "Android", 1);
			}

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
			InfoResult errInfo = (InfoResult) msg.obj;
			// The error code is checked before checkResponse: code "30017" opens
			// ChangePlanActivity with titleTag 1 and does not finish this screen, so Back returns
			// here.
			boolean show = "30017".equals(errInfo.getErrorCode());
			if (show) {
				// 尚无套餐或套餐已过期提示
				Intent intent = new Intent(
						SelectVersionAvtivity.this,
						ChangePlanActivity.class);
				intent.putExtra(
						"titleTag", 1);
				startActivity(intent);
			} else if (checkResponse(msg)) {
				// After a successful login, MainTabActivity opens only when the saved VerCode is
				// nonzero and equals the installed version code from APKUtil. A missing value
				// (default 0) or a saved 12 against an installed 13 both open
				// WelcomeViewPageActivity.
				if (spdbHelper.getInteger("VerCode",
						0) != 0
						&& spdbHelper.getInteger(
								"VerCode", 0) == APKUtil
								.getVerCode(SelectVersionAvtivity.this)) {
					startActivity(new Intent(
							SelectVersionAvtivity.this,
							MainTabActivity.class));
				} else {
					startActivity(new Intent(
							SelectVersionAvtivity.this,
							WelcomeViewPageActivity.class));
				}
				finish();
			} else {
				// Any other failure goes back to AuthActivity without isWho or isTeacher extras.
				Intent intent = new Intent(SelectVersionAvtivity.this,
						AuthActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

}
