/*
 * Shows the installed version name and whether a newer release exists. init displays the name from
 * APKUtil and sends a version request for "Android". When that response passes checkResponse, the
 * returned version code is compared with the installed one to choose the status text.
 */
package com.garrenex.mrobot.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.Version.logic.VersionLogic;
import com.garrenex.mrobot.logic.Version.model.VersionInfo;
import com.garrenex.mrobot.util.APKUtil;

public class EditionActivity extends BasicActivity {
	@ViewInject(R.id.my_versionCode)
	private TextView versionCode;
	@ViewInject(R.id.my_release_status)
	private TextView my_release_status;
	@ViewInject(R.id.my_onclick)
	private LinearLayout version_ll;
	private VersionLogic versionLogic;
	private VersionInfo versionInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edition);
	}

	@Override
	protected void init() {
		super.init();
		setTitleBar(true, getString(R.string.edition), false);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		versionCode.setText(APKUtil.getVerName(this));
		versionLogic = new VersionLogic(this);
		versionLogic.setVersion("Android");
		version_ll.setFocusable(false);
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.version:
			if (checkResponse(msg)) {
				InfoResult infoResult = (InfoResult) msg.obj;
				versionInfo = (VersionInfo) infoResult.getExtraObj();
				// For example, a returned code of 12 against an installed 10 shows the update
				// text. An equal or lower code shows the not-update text.
				if (versionInfo.getVersionCode() > APKUtil
						.getVerCode(this)) {
					my_release_status.setText(R.string.upDate);
					version_ll.setFocusable(false);
				} else {
					my_release_status
							.setText(R.string.notUpDate);
				}
			}
			break;
		default:
			break;
		}
	}
}
