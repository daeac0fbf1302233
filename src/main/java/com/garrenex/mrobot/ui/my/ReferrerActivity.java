/*
 * Runs the referrer screen. The user can type or scan a referrer code and bind it, can see a
 * referrer who is already bound (name and optional logo), and sees their own referral number as a
 * QR code. init wires the title buttons and the save button, and hides the own-referrer section
 * when the stored fromType is "3" or "5". An onLoading message then either draws the QR code
 * directly for those two types or asks MyLogic for the current referrer. onResponse routes replies
 * by message id. The getreferrer reply picks between input mode and bound mode, and the
 * bindreferences reply switches to bound mode only when the returned name is non-empty.
 */
package com.garrenex.mrobot.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.model.ReferrerInfo;
import com.garrenex.mrobot.ui.zxing.activity.CaptureActivity;
import com.garrenex.mrobot.ui.zxing.encoding.EncodingHandler;
import com.garrenex.mrobot.util.SPDBHelper;

public class ReferrerActivity extends BasicActivity {

	@ViewInject(R.id.title_left_btn)
	private Button leftBtn;

	@ViewInject(R.id.title_txt)
	private TextView titleTxt;

	@ViewInject(R.id.referrer_name_edit)
	private EditText referrerName;

	@ViewInject(R.id.referrer_name_text)
	private TextView referrerNameTxt;

	@ViewInject(R.id.er_code)
	private SimpleDraweeView draweeView;

	@ViewInject(R.id.er_code_num)
	private TextView referrerNum;

	@ViewInject(R.id.save_btn)
	private Button saveBtn;

	@ViewInject(R.id.title_right_btn)
	private Button rightBtn;
	
	@ViewInject(R.id.sdw_referrer)
	private SimpleDraweeView sdwReferrer;
	
	@ViewInject(R.id.my_referrer_img)
	private View myReferrerImg;
	@ViewInject(R.id.my_referrer_lay)
	private View MyReferrerView;

	private MyLogic myLogic;
	private SPDBHelper spdbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referrer);
	}

	@Override
	protected void init() {
		super.init();
		// The fromType test below is repeated in the onLoading branch of onResponse, so the
		// visible section and the data requested stay consistent only while both checks agree.
		myLogic = new MyLogic(this);
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		spdbHelper = new SPDBHelper();
		// fromType is read with an empty default, so a missing key matches neither "3" nor "5" and
		// the own-referrer section is shown.
		if (spdbHelper.getString("fromType", "").equals("3") || spdbHelper.getString("fromType", "").equals("5")) {
			MyReferrerView.setVisibility(View.GONE);
		}else{
			MyReferrerView.setVisibility(View.VISIBLE);
		}

		// Scan a referrer QR code into the name field
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(ReferrerActivity.this, CaptureActivity.class);
				// The scan result comes back in onActivityResult, which checks only the result
				// code and ignores this request code of 0.
				startActivityForResult(openCameraIntent, 0);
			}
		});
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTxt.setText(R.string.referrer);

		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgress(getString(R.string.loading_text));
				// Sends whatever the field holds, including an empty string. The progress dialog
				// shown here is hidden in the bindreferences branch of onResponse, on both success
				// and failure.
				myLogic.BindReferences(referrerName.getText().toString());
			}
		});
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.getreferrer:
			if (checkResponse(msg)) {
				onSuccess();
				InfoResult infoResult = (InfoResult) msg.obj;
				ReferrerInfo referrerInfo = (ReferrerInfo) infoResult.getExtraObj();
				// An empty referrer name means nothing is bound yet, so the editable field, save
				// button and scan button stay usable. Otherwise the name becomes read-only text
				// and those controls are hidden.
				if (TextUtils.isEmpty(referrerInfo.getReferenceName())) {
					referrerName.setVisibility(View.VISIBLE);
					referrerNameTxt.setVisibility(View.GONE);
					saveBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
				} else {
					referrerName.setVisibility(View.GONE);
					referrerNameTxt.setVisibility(View.VISIBLE);
					referrerNameTxt.setText(referrerInfo.getReferenceName());
					saveBtn.setVisibility(View.GONE);
					rightBtn.setVisibility(View.GONE);
					if (TextUtils.isEmpty(referrerInfo.getReferenceLogo())) {
						myReferrerImg.setVisibility(View.GONE);
					} else {
						myReferrerImg.setVisibility(View.VISIBLE);
						sdwReferrer.setImageURI(Uri.parse(referrerInfo.getReferenceLogo()));
					}

				}

				// Draws the QR code from the app-wide user's own referral number. This is
				// independent of whether a referrer is bound, and it is skipped when the number is
				// empty. If encoding throws WriterException, the image and number text are left
				// unset.
				if (!TextUtils.isEmpty(AppDroid.getInstance().getUserInfo().getMyRefNo())) {
					try {
						Bitmap qrCodeBitmap = EncodingHandler
								.createQRCode(AppDroid.getInstance().getUserInfo().getMyRefNo(), 350);
						draweeView.setImageBitmap(qrCodeBitmap);
						referrerNum.setText(AppDroid.getInstance().getUserInfo().getMyRefNo());
					} catch (WriterException e) {
						e.printStackTrace();
					}
				}
			} else {
				onFailure();
			}
			break;
		case R.id.bindreferences:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult infoResult = (InfoResult) msg.obj;
				ReferrerInfo referrerInfo = (ReferrerInfo) infoResult.getExtraObj();
				// A bind reply with no referrer name only shows a toast, so the input field, save
				// button and scan button remain for another attempt.
				if (TextUtils.isEmpty(referrerInfo.getReferenceName())) {
					showToast(getString(R.string.Referrer_not_in));
				} else {
					referrerName.setVisibility(View.GONE);
					referrerNameTxt.setVisibility(View.VISIBLE);
					referrerNameTxt.setText(referrerInfo.getReferenceName());
					saveBtn.setVisibility(View.GONE);
					rightBtn.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.onLoading:
			// For fromType "3" or "5" no referrer request is made: onSuccess is called directly
			// and only the QR code is drawn. Other types call getReferrer, whose reply arrives as
			// the getreferrer case above.
			if (spdbHelper.getString("fromType", "").equals("3") || spdbHelper.getString("fromType", "").equals("5")) {
				onSuccess();
				if (!TextUtils.isEmpty(AppDroid.getInstance().getUserInfo().getMyRefNo())) {
					try {
						Bitmap qrCodeBitmap = EncodingHandler
								.createQRCode(AppDroid.getInstance().getUserInfo().getMyRefNo(), 350);
						draweeView.setImageBitmap(qrCodeBitmap);
						referrerNum.setText(AppDroid.getInstance().getUserInfo().getMyRefNo());
					} catch (WriterException e) {
						e.printStackTrace();
					}
				}
				
			} else {
				myLogic.getReferrer();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan returns a result code other than RESULT_OK and leaves the field
		// unchanged. A successful one copies the "result" extra into the name field, where the
		// user still has to press save.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			referrerName.setText(scanResult);
		}
	}
}
