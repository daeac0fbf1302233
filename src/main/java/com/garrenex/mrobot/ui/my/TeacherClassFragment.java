/*
 * Shows one class's name, its class-number label and a QR code of the class number, with four
 * clickable views. init reads a serialized TeacherClass from the fragment arguments, then
 * setDataSource loads the QR bitmap from a cache keyed by class name and number, or generates and
 * caches it on first display. Tapping the QR opens a dialog that saves the displayed bitmap as a
 * PNG. The manage and week-change buttons start activities with the class id. The release button
 * asks for confirmation, then calls TeacherLogic.dismissClass; its reply reaches onResponse, which
 * broadcasts "refresh_teacherClass" on success.
 */
package com.garrenex.mrobot.ui.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.my.teacher.logic.TeacherLogic;
import com.garrenex.mrobot.logic.my.teacher.model.TeacherClass;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.ERCodeUtil;

public class TeacherClassFragment extends BasicFragment implements
		View.OnClickListener {
	@ViewInject(R.id.er_code_class)
	private SimpleDraweeView draweeView;

	@ViewInject(R.id.tv_className)
	private TextView tv_className;
	@ViewInject(R.id.tv_classNum)
	private TextView tv_classNum;
	@ViewInject(R.id.btn_class_relase)
	private Button btn_class_relase;

	@ViewInject(R.id.btn_class_manage)
	private Button btn_class_manage;

	@ViewInject(R.id.btn_class_week_change)
	private Button btn_class_week_change;

	/**
	 * Read from the "index" argument; within this class it is only stored.
	 */
	private int index;

	private TeacherClass teacherClass;

	private TeacherLogic teacherLogic;
	/**
	 * Created lazily on the first QR tap and reused on later taps, so its dismiss listener is
	 * attached only once.
	 */
	private AlertDialog alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflate(inflater, container,
				R.layout.fragment_my_class_teacher_inner, this);
	}

	@Override
	protected void init(View v) {
		super.init(v);
		// The creator must pass arguments holding "index" and a serialized "TeacherClass", because
		// setDataSource dereferences teacherClass without a null check.
		index = getArguments().getInt("index");
		draweeView.setDrawingCacheEnabled(true);
		teacherClass = (TeacherClass) getArguments().getSerializable(
				"TeacherClass");
		// The logic object is given this fragment as its owner, which lets replies such as
		// R.id.dismissClass come back through onResponse.
		teacherLogic = new TeacherLogic(this);
		setDataSource();
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		// This is the reply to the request sent from QuitTheClassDialog. The progress shown there
		// is always hidden, but listeners are told to refresh only when checkResponse accepts the
		// reply.
		case R.id.dismissClass:
			hideProgress();
			if (checkResponse(msg)) {
				Intent intent = new Intent("refresh_teacherClass");
				getActivity().sendBroadcast(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	@OnClick({ R.id.er_code_class, R.id.btn_class_manage,
			R.id.btn_class_week_change, R.id.btn_class_relase })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.er_code_class:
			saveErCodeDialog();
			break;

		case R.id.btn_class_manage:
			// Both class id and name are passed so the manage screen can show the class without
			// fetching it again.
			Intent inten = new Intent(getActivity(), ClassManageActivity.class);
			inten.putExtra("classId",
					teacherClass.getClassId());
			inten.putExtra("className",
					teacherClass.getClassName());
			startActivity(inten);
			break;
		case R.id.btn_class_week_change:
			Intent intent = new Intent(getActivity(), WeekChangeActivity.class);
			intent.putExtra("classId",
					teacherClass.getClassId());
			startActivity(intent);
			break;
		case R.id.btn_class_relase:// 解散班级
			QuitTheClassDialog();
			break;
		}
	}

	public void setDataSource() {
		tv_className.setText(teacherClass.getClassName());
		tv_classNum.setText("班级号：" + teacherClass.getClassNum());
		// The cache is keyed by class name plus class number, so renaming a class makes the code
		// regenerate and re-cache its QR image under the new key.
		if (!ERCodeUtil.isErcodeCachExists(getActivity(),
				teacherClass.getClassName(), teacherClass.getClassNum())) {
			Bitmap bm;
			try {
				// The QR encodes only the class number, at 130dp converted to pixels for this
				// screen. If encoding throws WriterException, the image view is left without a
				// bitmap.
				bm = ERCodeUtil.createQRCode(teacherClass.getClassNum(),
						APKUtil.dip2px(getActivity(), 130));
				ERCodeUtil.saveErCodeToCach(getActivity(), bm,
						teacherClass.getClassName(), teacherClass.getClassNum());
				draweeView.setImageBitmap(bm);
			} catch (WriterException e) {
			}

		} else {
			draweeView.setImageBitmap(ERCodeUtil.getClassErCodeBitMap(
					this.getActivity(), teacherClass.getClassName(),
					teacherClass.getClassNum()));
		}

	}

	private void saveErCodeDialog() {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(getActivity()).create();
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
		// The dialog is shown before its window is sized and given content, so the custom layout
		// set below replaces the default AlertDialog body.
		alertDialog.show();

		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The dialog width is 80% of the screen width, truncated to an int, e.g. 1080 px gives 864
		// px.
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);

		// Setting the content view again on every show creates new buttons, which is why both
		// click listeners are attached on each call.
		window.setContentView(R.layout.dialog_save_ercode_class);

		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		TextView btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves whatever bitmap the QR view holds; the cast assumes the image was set via
				// setImageBitmap in setDataSource. On failure the dialog stays open so the user
				// can retry.
				if (ERCodeUtil.saveErcodetoPng(getActivity(),
						((BitmapDrawable) draweeView.getDrawable()).getBitmap(),
						teacherClass.getClassName(),
						teacherClass.getClassNum())) {
					showToast("保存成功");
					alertDialog.dismiss();
				} else {
					showToast("保存失败");
				}
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

	}

	/**
	 * Builds a fresh confirmation dialog on every tap, reusing the QR-save layout and overwriting
	 * its title with the dismiss-class question.
	 */
	private void QuitTheClassDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.show();

		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);

		window.setContentView(R.layout.dialog_save_ercode_class);

		TextView dialogTitle = (TextView) window.findViewById(R.id.dialog_title);
		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		TextView btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);

		dialogTitle.setText("是否要解散该班级");

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is sent before the progress indicator is shown; onResponse hides the
				// indicator when the dismissClass reply arrives.
				teacherLogic.dismissClass(teacherClass.getClassId());
				showProgress(getString(R.string.requesting));
				alertDialog.dismiss();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
}
