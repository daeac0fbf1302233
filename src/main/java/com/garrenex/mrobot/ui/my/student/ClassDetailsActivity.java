/*
 * Shows the details of one class the student belongs to, taken from a ClassInfo passed in the
 * launching intent. It offers navigation to the class's tasks, challenges and partners, saving the
 * class QR code, and leaving the class. init reads the ClassInfo and calls putData, which fills
 * the views, stores classID for later requests and intents, and draws a QR code of the class
 * number. Leaving goes through a confirm dialog that calls quitTheClass; the reply arrives in
 * onResponse, which broadcasts the exit and closes the screen.
 */
package com.garrenex.mrobot.ui.my.student;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.my.student.logic.StudentLogic;
import com.garrenex.mrobot.logic.my.student.model.ClassInfo;
import com.garrenex.mrobot.util.ERCodeUtil;

public class ClassDetailsActivity extends BasicActivity {

    @ViewInject(R.id.tv_className)
    private TextView tvClassName;
    @ViewInject(R.id.tv_teacher_name)
    private TextView tvTeacherName;
    @ViewInject(R.id.tv_classCode)
    private TextView tvClassCode;
    @ViewInject(R.id.tv_classType)
    private TextView tvClassType;
    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;
    @ViewInject(R.id.tv_qrcode)
    private ImageView imageView;

    private StudentLogic studentLogic;

    /**
     * Read once from the intent extra classInfo in init; all displayed text and the QR content
     * come from it.
     */
    private ClassInfo classInfo;

    /**
     * Set by putData from classInfo; every navigation intent and the quit request send this value.
     */
    private String classID;

    /**
     * QR image built in putData; it stays null if encoding throws.
     */
    private Bitmap qrCodeBitmap = null;
    /**
     * Save dialog, created on the first tap of the QR image and reused on later taps.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_classdetails);
    }

    @Override
    protected void init() {
        super.init();

        setTitleBar(true, getString(R.string.class_content), false);

        leftBtn.setBackgroundResource(R.drawable.back_bg);

        studentLogic = new StudentLogic(this);

        // The extra under the key classInfo is a serialized object; the cast assumes ClassInfo.
        classInfo = (ClassInfo) getIntent().getSerializableExtra("classInfo");

        bottomTitleTxt.setVisibility(View.VISIBLE);
        bottomTitleTxt.setText(classInfo.getClassName());
        bottomTitleTxt.setTextSize(12);

        putData();
    }

    /**
     * Fills every detail view from classInfo and skips all work when no class info was passed.
     */
    public void putData() {
        if (classInfo != null) {

            classID = classInfo.getClassId();

            bottomTitleTxt.setText(classInfo.getClassName());

            tvClassName.setText(classInfo.getClassName());
            tvTeacherName.setText(classInfo.getClassTeacher());
            tvClassCode.setText(classInfo.getClassNum());
            tvPhone.setText(classInfo.getTeacherMobile());

            // Class modes "0" and "1" choose between two label strings; any other value leaves the
            // type view as laid out.
            if (classInfo.getClassMode().equals("0")){
                tvClassType.setText(getString(R.string.regularclass));
            }else if (classInfo.getClassMode().equals("1")){
                tvClassType.setText(getString(R.string.advancedclass));
            }

            try {
                // Encodes the class number into a 350-size QR bitmap through ERCodeUtil. On a
                // WriterException the stack trace is printed and the image view keeps its previous
                // content.
                qrCodeBitmap = ERCodeUtil.createQRCode(classInfo.getClassNum(), 350);
                imageView.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {

        unregister(studentLogic);

        super.onDestroy();
    }

    /**
     * Dispatches on the id of any view listed in the annotation; the three navigation cases pass
     * classID to the next screen under the key classID.
     */
    @OnClick({R.id.ll_class_dekaron, R.id.ll_my_friends,
            R.id.ll_class_task, R.id.btn_sign_out, R.id.title_left_btn,R.id.tv_qrcode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qrcode:
                createClassManageDialog();
                break;
            case R.id.ll_class_task:
                Intent intent = new Intent(this, ClassTaskListActivity.class);
                intent.putExtra("classID", classID);
                startActivity(intent);
                break;
            case R.id.ll_class_dekaron:
                Intent intentChallenge = new Intent(this, MyChallengeActivity.class);
                intentChallenge.putExtra("classID", classID);
                startActivity(intentChallenge);
                break;
            case R.id.ll_my_friends:
                Intent intentPartners = new Intent(this, MyPartnersActivity.class);
                intentPartners.putExtra("classID", classID);
                startActivity(intentPartners);
                break;
            case R.id.btn_sign_out:
                QuitTheClassDialog();
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.quitTheClass:
                hideProgress();
                // On success the server's description is shown, the exit is broadcast and the
                // screen finishes; on failure the screen stays open.
                if (checkResponse(msg)) {

                    InfoResult infoResult = (InfoResult) msg.obj;

                    showToast(infoResult.getDesc());
                    // Announces the exit to any receiver registered for this action before the
                    // screen closes.
                    Intent intent = new Intent("roadcast.signout.class.action");
                    sendBroadcast(intent);

                    finish();

                }
                break;
        }
    }

    /**
     * Opens a confirm dialog for saving the QR code. An AlertDialog installs its own layout when
     * first shown, so the custom content is set after show() to replace it. The width is then set
     * to 60% of the display, for example 648 px on a 1080 px display.
     */
    private void createClassManageDialog() {

        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(ClassDetailsActivity.this).create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                }
            });
        }
        alertDialog.show();
       Window window = alertDialog.getWindow();
       WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        wl.width = (int) (width * 0.6);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_save_ercode_class);

        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
        TextView btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the bitmap currently held by the image view, named after the class name
                // and number. The dialog closes only when the save succeeds, so a failure leaves
                // it open for another try.
                if (ERCodeUtil.saveErcodetoPng(ClassDetailsActivity.this,
                        ((BitmapDrawable) imageView.getDrawable()).getBitmap(),
                        classInfo.getClassName(), classInfo.getClassNum())) {
                    showToast("保存成功");
                    alertDialog.dismiss();
                }else {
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

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_msg_save));
        builder.setTitle(getString(R.string.tips));
        builder.setPositiveButton(getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        ERCodeUtil.saveErcodetoPng(ClassDetailsActivity.this, qrCodeBitmap, classInfo.getClassName(), classInfo.getClassNum());

                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Builds a new confirm dialog on every call, reusing the QR save layout with its title
     * replaced by a question text. Its width is 80% of the display, for example 864 px on a 1080
     * px display.
     */
    private void QuitTheClassDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(ClassDetailsActivity.this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_save_ercode_class);

        TextView dialogTitle = (TextView) window.findViewById(R.id.dialog_title);
        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
        TextView btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);

        dialogTitle.setText("是否要退出该班级");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK sends the quit request and closes the dialog at once; the progress indicator
                // stays until onResponse handles the quitTheClass reply.
                showProgress(getString(R.string.loading_text));

                studentLogic.quitTheClass(classID);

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
