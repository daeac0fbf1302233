/*
 * Lets a user pick a try-out account for their province and log in with it. init() starts a
 * location request. The first fix that has a province fills the province label and asks loginLogic
 * for that province's try-out accounts; picking a province from the dialog does the same by hand.
 * Replies come back through onResponse, keyed by msg.what. The account list fills tryOutList, and
 * tapping an account saves its credentials and logs in with it. A successful login reply opens
 * MainTabActivity.
 */
package com.garrenex.mrobot.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.logic.myprofile.model.TryOutInfo;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.Player;
import com.garrenex.mrobot.util.SPDBHelper;

import java.util.ArrayList;
import java.util.List;

public class TryOutActivity extends BasicActivity {

	@ViewInject(R.id.province_lay)
	private View provinceLay;
	@ViewInject(R.id.province_text)
	private TextView provinceText;
	@ViewInject(R.id.try_out_list)
	private ListView tryOutList;
	/**
	 * Built anew for each account list in onResponse; it is null until the first list arrives, and
	 * row taps read their accounts from it.
	 */
	private TryOutLoginAdapter outLoginAdapter;
	private LocationClient locationClient = null;
	private String province;
	/**
	 * Copy of the province names, used as the data for the dialog's list.
	 */
	private List<String> stringList = new ArrayList<String>();
	/**
	 * Province names from resources; items[0] is shown when the location result has no province.
	 */
	private String[] items;
	private UserLoginLogic loginLogic;
	private SPDBHelper spdbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_try_out_login);
	}

	@Override
	protected void init() {
		super.init();
		setTitleBar(true, getString(R.string.try_out_title), false);
		loginLogic = new UserLoginLogic(this);
		spdbHelper = new SPDBHelper();
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);
		option.setCoorType("wgs84"); // 设置返回的定位结果坐标系
		option.setIsNeedAddress(true);
		option.setPriority(2);
		// With a 5000 ms scan span the client keeps reporting until it is stopped, so a null
		// location just waits for the next report; the first non-null one stops the client.
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		// This progress message stays up until a non-null location arrives.
		showProgress(getString(R.string.now_local_province));
		defaultDialogHidden(false);
		locationClient.start();
		items = getResources().getStringArray(R.array.province);
		for (String str : items) {
			stringList.add(str);
		}
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					Log.e("location", location.toString());
					province = location.getProvince();
					locationClient.stop();
					// A non-null fix without a province takes the else branch: the label shows
					// items[0] but no account request is sent, so the list stays empty until a
					// province is picked from the dialog.
					if (province != null) {
						hideProgress();
						defaultDialogHidden(true);
						provinceText.setText(province);
						// The progress shown here is hidden by onResponse when the
						// gettryoutaccount reply arrives.
						showProgress(getString(R.string.huoqu_shiyong_zhanghao));
						loginLogic.getTryOutAccount(province);
					} else {
						hideProgress();
						defaultDialogHidden(true);
						showToast(getString(R.string.huoqu_weizhi_shibai));
						provinceText.setText(items[0]);
					}
				}
			}
		});
		provinceLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createDialog();
			}
		});
		tryOutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showProgress(getString(R.string.now_login));
				loginLogic.tryOutLogin(outLoginAdapter.getItem(position)
						.getAccount(), outLoginAdapter.getItem(position)
						.getPassword(), outLoginAdapter.getItem(position)
						.getMobile(), "Android");
				// The credentials are saved before the login reply comes back, under keys built
				// from a name, Constants.FROM_TYPE and isWho, e.g. "tel" + FROM_TYPE + "0" when
				// isWho is unset.
				int isWho = spdbHelper.getInteger("isWho", 0);
				spdbHelper.putString("tel"+Constants.FROM_TYPE+isWho, outLoginAdapter.getItem(position)
						.getMobile());
				spdbHelper.putString("password"+Constants.FROM_TYPE+isWho, outLoginAdapter.getItem(position)
						.getPassword());
				spdbHelper.putString("username"+Constants.FROM_TYPE+isWho, outLoginAdapter.getItem(position)
						.getAccount());

				// A stored fromType of "-1" makes WelcomeActivity and WelcomeViewPageActivity send
				// the next start to SelectVersionAvtivity instead of logging in again.
				spdbHelper.putString("fromType", "-1");

			}
		});

	}

	private void createDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The window's size and content are set after show(), and the list is then looked up from
		// that window rather than from the activity layout.
		alertDialog.show();
		Player.playRaw(this, R.raw.ui_warning);
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Sizes are fractions of the screen, truncated to int: a 1080x1920 display gives an
		// 864x960 dialog.
		wl.width = (int) (width * 0.8);
		wl.height = (int) (height * 0.5);
		window.setAttributes(wl);
		window.setContentView(R.layout.try_out_dialog);
		ListView listView = (ListView) window
				.findViewById(R.id.try_out_dialog_list);
		final ProvinceAdapter adapter = new ProvinceAdapter(this, stringList,
				R.layout.try_out_dialog_list_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				provinceText.setText(adapter.getItem(position));
				showProgress(getString(R.string.huoqu_shiyong_zhanghao));
				// Picking a province replaces the label and requests that province's accounts; the
				// reply refills tryOutList through onResponse.
				loginLogic.getTryOutAccount(adapter.getItem(position));
				alertDialog.dismiss();
			}
		});

	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.gettryoutaccount:
			hideProgress();

			if (checkResponse(msg)) {
				InfoResult infoResult = (InfoResult) msg.obj;
				// The account list travels in the result's extra object, and any earlier adapter
				// is replaced rather than merged.
				List<TryOutInfo> outInfos = (List<TryOutInfo>) infoResult
						.getExtraObj();
				outLoginAdapter = new TryOutLoginAdapter(this, outInfos,
						R.layout.activity_try_out_login_item);
				tryOutList.setAdapter(outLoginAdapter);
			}
			break;
		case R.id.tryoutlogin:
			hideProgress();

			// When the check fails, this code neither navigates nor finishes, so the list stays up
			// and another account can be tried.
			if (checkResponse(msg)) {
				startActivity(new Intent(this, MainTabActivity.class));
				finish();
			}
			break;
		}
	}

}
