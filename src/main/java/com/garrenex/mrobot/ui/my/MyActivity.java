/*
 * Shows the signed-in user's profile screen: avatar, campus and name, coin count, VIP state and
 * end date, points, and a menu that opens other screens. Tapping the avatar starts a chain of
 * steps. First a dialog offers the camera or the gallery. The picked image goes to a 90x90 crop,
 * then to a file upload, then to an avatar update. Each step's result comes back through
 * onActivityResult or onResponse. The chain shares the fields cameraFile, headUri and
 * localHeadPath, so each step must finish before the next starts. The logout row clears saved
 * login flags and returns to the version selection screen.
 */
package com.garrenex.mrobot.ui.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.model.SimulationPaperInfo;
import com.garrenex.mrobot.ui.SelectVersionAvtivity;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.SPDBHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * (我)
 * 
 */
public class MyActivity extends BasicActivity implements OnClickListener {
	/**
	 * 请求相机
	 */
	public static final int REQUEST_CODE_CAMERA = 0x1;
	/**
	 * 请求相册
	 */
	public static final int REQUEST_CODE_LOCAL = 0x2;
	/**
	 * 请求裁剪
	 */
	public static final int REQUEST_CODE_CROP = 0x3;
	/**
	 * Preference store used only by the logout handler.
	 */
	private SPDBHelper spdbHelper;
	/**
	 * Target file for the camera photo. It is kept in a field so onActivityResult can turn it into
	 * the URI to crop.
	 */
	private File cameraFile;
	/**
	 * Sends the exam list and upload requests; their results come back through onResponse with the
	 * request's resource id in msg.what.
	 */
	private MyLogic myLogic;
	@ViewInject(R.id.my_head_view)
	private SimpleDraweeView myHand;// 头像
	@ViewInject(R.id.my_bg_img)
	private ImageView bgImg;// 背景条
	@ViewInject(R.id.user_name)
	private TextView userText;// 用户名
	@ViewInject(R.id.cc_amount)
	private TextView ccAmount;// 考币数量
	@ViewInject(R.id.vip_state)
	private TextView vipState;// vip状态
	@ViewInject(R.id.vip_end_date)
	private TextView vipEndDate;// vip日期
	@ViewInject(R.id.mitems)
	private LinearLayout mitems;
	@ViewInject(R.id.my_power)
	private TextView myPower;// 积分
	@ViewInject(R.id.change_leaning_item)
	private View planView;// 切换学习计划
	@ViewInject(R.id.tui_jian_item)
	private View retuiJian;// 推荐

	@ViewInject(R.id.edition_code)
	private TextView edition_code;// 版本号

	/**
	 * Set when a photo is taken or picked, then read again after cropping to find the local path
	 * and to show the new avatar once the upload succeeds.
	 */
	Uri headUri;// 头像URI
	/**
	 * Local file path derived from headUri at crop time; it is stored in the user info after the
	 * avatar update succeeds.
	 */
	String localHeadPath;// 头像本地地址

	/**
	 * Only sets the layout; the injected views are filled in init().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my);
	};

	/**
	 * Fills every view from the user info held by AppDroid and wires the points and avatar click
	 * handlers.
	 */
	@Override
	protected void init() {
		super.init();
		// Shows the app version in parentheses, e.g. "(2.1.0)".
		edition_code.setText("(" + APKUtil.getVerName(this) + ")");
		setTitleBar(true, getString(R.string.my_page), false);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyActivity.this.finish();
			}
		});
		spdbHelper = new SPDBHelper();
		myLogic = new MyLogic(this);
		// An empty avatar string leaves the view's default image in place.
		if (!TextUtils.isEmpty(AppDroid.getInstance().getUserInfo().getuAvatar())) {
			myHand.setImageURI(Uri.parse(AppDroid.getInstance().getUserInfo().getuAvatar()));
		}
		userText.setText(AppDroid.getInstance().getUserInfo().getuCampus()+" "+AppDroid.getInstance().getUserInfo().getuName());
		
		
		/**
		 * 设置背景图的宽高
		 */
		WindowManager wm = this.getWindowManager();
		// The banner height is 36% of the screen width. For example, width 1080 gives 1080 * 0.36
		// = 388.8, cast to 388.
		int width = wm.getDefaultDisplay().getWidth();
		bgImg.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (width * .36f)));
		// Concatenating with "" turns the numeric amount into a string, so setText is not handed a
		// number.
		ccAmount.setText(""+AppDroid.getInstance().getUserInfo().getCcAmount());
		// Status 0 means not VIP, 1 means VIP, 2 means expired. Any other value leaves the label
		// text unchanged.
		if (AppDroid.getInstance().getUserInfo().getVipStatus() == 0) {
			vipState.setText(getString(R.string.no_vip));
		} else if (AppDroid.getInstance().getUserInfo().getVipStatus() == 1) {
			vipState.setText(getString(R.string.vip));
		} else if (AppDroid.getInstance().getUserInfo().getVipStatus() == 2) {
			vipState.setText(getString(R.string.end_date));
		}
		
		if (!TextUtils.isEmpty(AppDroid.getInstance().getUserInfo().getVipEndDate())) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
			// The end date string is parsed by the Date(String) constructor and shown as
			// yyyy-MM-dd; an empty value clears the label.
			Date date = new Date(AppDroid.getInstance().getUserInfo().getVipEndDate());
			vipEndDate.setText(df.format(date));
		} else {
			vipEndDate.setText(null);
		}
		
		
		
		// The switch-plan row shows only when FROM_TYPE is "4" or "6". This must run before the
		// striping loop below, which skips hidden rows.
		if (Constants.FROM_TYPE.equals("4") || Constants.FROM_TYPE.equals("6")) {
			planView.setVisibility(View.VISIBLE);
		} else {
			planView.setVisibility(View.GONE);
		}
		
		// Gives visible rows alternating backgrounds, counting only rows that are VISIBLE. If the
		// second of three rows is GONE, the first gets my_item_bg and the third gets my_item_bg2.
		int count = mitems.getChildCount();
		int num = 0;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View cv = mitems.getChildAt(i);
				if (cv != null && cv.getVisibility() == View.VISIBLE) {
					cv.setBackgroundResource(num % 2 == 0 ? R.drawable.my_item_bg
							: R.drawable.my_item_bg2);
					num++;
				}
			}
		}
		
		myPower.setText(""+AppDroid.getInstance().getUserInfo().getPower());
		// 积分点击动作
		myPower.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Extra "type" 0 opens the points page; the help row uses type 1 for the same
				// activity.
				Intent intent = new Intent(MyActivity.this, WebViewActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		
		// 更换头像
		myHand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	// 更换头像对话框
	public void showDialog() {
		// Builds a two-choice dialog, camera or gallery, at 80% of the screen width. For example,
		// width 1080 gives 864. The dialog must be shown before its window content and attributes
		// are set.
		LinearLayout dialog_layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.quiz_dialog_view, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialog_layout);
		Window dialogWindow = dialog.getWindow();
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (width * 0.8);
		dialogWindow.setAttributes(lp);

		TextView tiwenView = (TextView) dialog_layout
				.findViewById(R.id.dialog_quiz_lay);
		TextView toupiaoView = (TextView) dialog_layout
				.findViewById(R.id.dialog_toupiao_lay);

		tiwenView.setText(getString(R.string.camera_shoot));
		toupiaoView.setText(getString(R.string.locality_album));
		// Each choice dismisses the dialog first, then starts the matching picker.
		tiwenView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				selectPicFromCamera();
			}
		});
		toupiaoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();
				selectPicFromLocal();
			}
		});

	}

	/**
	 * 从相机获取
	 */
	public void selectPicFromCamera() {
		// Without an SD card a toast is shown and no camera intent is sent.
		if (!APKUtil.isExitsSdcard()) {
			String st = getResources().getString(R.string.sd_card_does_not_exists);
			showToast(st);
			return;
		}

		// A timestamped name under the cache dir's "temp" folder keeps each photo apart; mkdirs
		// makes sure the folder exists before the camera writes to it.
		cameraFile = new File(APKUtil.getDiskCacheDir(this, "temp"),
				System.currentTimeMillis() + ".jpg");

		cameraFile.getParentFile().mkdirs();
		// EXTRA_OUTPUT makes the camera write into cameraFile, so the result intent carries no
		// image and the REQUEST_CODE_CAMERA branch reads the field instead.
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	/**
	 * 从图库获取图片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * Handles the rows listed in the annotation; ids not in the switch do nothing.
	 */
	@OnClick({ R.id.wrong_knowledge_item, R.id.wrong_library_item,
			R.id.simulation_test_item, R.id.study_item, R.id.feed_back_item,
			R.id.change_leaning_item, R.id.tui_jian_item, R.id.help_item, R.id.edition_item,
			R.id.logout_item })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wrong_knowledge_item:// 错题知识点
			startActivity(new Intent(MyActivity.this,
					FalliblePointsActivity.class));
			break;
		case R.id.wrong_library_item:// 错题库
			startActivity(new Intent(MyActivity.this,
					WrongQuestionActivity.class));
			break;
		case R.id.simulation_test_item:// 模拟考试
			// The progress shown here is hidden when the getsimulationexamlist response arrives.
			showProgress(getString(R.string.loading_text));
			// Requests the first page of up to 10 exams; only whether the list has entries decides
			// what happens next.
			myLogic.getSimulationExamList(0, 10);
			break;
		case R.id.study_item:// 课外学习
			showToast(getString(R.string.toast_text));
			break;
		case R.id.feed_back_item:// 意见反馈
			startActivity(new Intent(MyActivity.this, FeedBackActivity.class));
			break;
		case R.id.change_leaning_item:// 切换学习计划
			startActivity(new Intent(MyActivity.this, ChangePlanActivity.class));
			break;
		case R.id.tui_jian_item:// 推荐
			startActivity(new Intent(MyActivity.this, ReferrerActivity.class));
			break;
		case R.id.help_item:// 帮助
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.edition_item:// 关于
			Intent intent_edition = new Intent(this, EditionActivity.class);
			startActivity(intent_edition);
			break;
		case R.id.logout_item:// 注销
			// Asks for confirmation; cancelling dismisses the dialog with no other effect.
			new AlertDialog.Builder(this).setTitle(R.string.submit_tip)
					.setMessage(R.string.queding_zhuxiao)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 重置 界面，注销帐号
							String fromType = spdbHelper.getString("fromType", "");
							// Marks the current account as logged out under the key "logout" +
							// FROM_TYPE + isWho. For example, FROM_TYPE "4" and isWho 1 give
							// "logout41".
							int isWho = spdbHelper.getInteger("isWho", 0);
							spdbHelper.putBoolean("logout"+Constants.FROM_TYPE+isWho, true);
							// A stored fromType of "-1" is kept; any other value is cleared to "".
							if (fromType.equals("-1")) {
								spdbHelper.putString("fromType", "-1");
							} else {
								spdbHelper.putString("fromType", "");
							}
							Intent intent_logout = new Intent(
									MyActivity.this,
									SelectVersionAvtivity.class);
							// CLEAR_TOP with SINGLE_TOP brings an existing version selection
							// screen forward and clears the activities above it.
							intent_logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent_logout);
							AppDroid.getInstance().exist(MyActivity.this);
							MyActivity.this.finish();
						}
					}).setNegativeButton(R.string.submit_cancel, null).create().show();

			break;

		default:
			break;
		}
	}

	/**
	 * Routes network results by msg.what. Each branch hides the progress it belongs to, except the
	 * first upload step, which keeps it shown for the avatar update.
	 */
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.getsimulationexamlist:// 获取模拟考试
			hideProgress();
			// When checkResponse is false, nothing opens and the progress is already hidden.
			if (checkResponse(msg)) {
				InfoResult infoResult = (InfoResult) msg.obj;
				@SuppressWarnings("unchecked")
				List<SimulationPaperInfo> infoList = (List<SimulationPaperInfo>) infoResult
						.getExtraObj();
				// A null list also opens the exam screen; only an empty list shows the maintenance
				// toast.
				if (null == infoList || infoList.size() > 0) {
					startActivity(new Intent(MyActivity.this,
							SimulationExamActivity.class));
				} else {
					showToast(getString(R.string.nei_rong_weihu));
				}
			}
			break;
		// Last step of the avatar chain. The new image and path are applied only after the server
		// accepts them.
		case R.id.uploadavatar:// 上传头像后设置头像
			hideProgress();
			if (checkResponse(msg)) {
				myHand.setImageURI(headUri);
				AppDroid.getInstance().getUserInfo().setuAvatar(localHeadPath);
			}
			break;
		// Middle step: the uploaded file's server path is sent as the avatar, and the progress
		// stays shown until uploadavatar returns. On failure the chain stops here and the progress
		// is hidden.
		case R.id.uploadonlypathfile:// 上传本地的头像文件
			if (checkResponse(msg)) {
				InfoResult infor = (InfoResult) msg.obj;
				String avatarUri = infor.getExtraObj().toString();
				myLogic.uploadAvatar(avatarUri);
			} else {
				hideProgress();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Results other than RESULT_OK, such as a cancelled camera, picker or crop, are ignored,
	 * leaving the current avatar unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA: // 调用相机拍照
				if (cameraFile != null) {
					// The crop starts from the file the camera wrote, at 90 x 90, and its result
					// returns as REQUEST_CODE_CROP.
					headUri = Uri.fromFile(cameraFile);
					APKUtil.cropImageUri(this, headUri, 90, 90, REQUEST_CODE_CROP);
				}
				break;
			case REQUEST_CODE_LOCAL: // 直接从相册获取
				// A gallery pick gives its URI in data; with no data nothing is cropped.
				if (data != null) {
					headUri = data.getData();
					APKUtil.cropImageUri(this, headUri, 90, 90,
							REQUEST_CODE_CROP);
				}
				break;
			// The path comes from headUri, not from the crop result data.
			case REQUEST_CODE_CROP:
				localHeadPath = APKUtil.uri2LocalPath(headUri, this);
				showProgress(getString(R.string.uploading_avatar));
				// Called with false right after showProgress, before the upload request.
				defaultDialogHidden(false);
				// Uploads under request id uploadonlypathfile, with the user's token and the local
				// path, and the trailing argument 0.
				myLogic.uploadFile(R.id.uploadonlypathfile, AppDroid.getInstance().getUserInfo()
						.getToken(), localHeadPath, 0);
				break;
			default:
				break;
			}
		}

	}

}
