/*
 * Displays a score as a round progress bar, together with the paper name and the user's campus and
 * name, then turns that panel into a shareable image. After layout, captureScreen writes the
 * drawing cache of shareView to a JPEG in the temp cache directory, and showShare opens the share
 * panel with it. The title's right button opens the panel again. onActivityResult forwards SSO
 * results to the handler held by the same controller.
 */
package com.garrenex.mrobot.ui.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.myprofile.model.UserInfo;
import com.garrenex.mrobot.ui.question.view.RoundProgressBar;
import com.garrenex.mrobot.util.APKUtil;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResultShareActivity extends BasicActivity {

    @ViewInject(R.id.title_left_btn)
    private Button leftBtn;
    @ViewInject(R.id.title_right_btn)
    private Button rightBtn;
    @ViewInject(R.id.title_txt)
    private TextView titleText;
    @ViewInject(R.id.highest_Score)
    private TextView highestText;
    @ViewInject(R.id.circle_progress)
    private RoundProgressBar roundProgressBar;
    @ViewInject(R.id.share_lay_img)
    private View shareView;
    @ViewInject(R.id.tv_user_desc)
    private TextView tvUserDesc;

    private int score;
    private String paperName;
    private int progress = 0;
    private String path;
    /**
     * Created on the first showShare call and reused afterwards; onActivityResult returns early
     * until it exists.
     */
    UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_sharing);
    }

    @Override
    protected void init() {
        super.init();
        titleText.setText(getString(R.string.score_share));
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.share_bg);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(path);
            }
        });
        // score defaults to 0 when the extra is missing and goes straight to the progress bar.
        score = getIntent().getIntExtra("score", 0);
        paperName = getIntent().getStringExtra("paperName");
        
        highestText.setText(paperName);
        roundProgressBar.setProgress(score);
        // Posting delays the capture until the view has been laid out, so that the drawing cache
        // has a real size; a capture taken straight away could find the view not yet measured.
        highestText.post(new Runnable() {
            @Override
            public void run() {
                File file = captureScreen();
                if(null != file || file.getAbsolutePath()!= null){
                    path = file.getAbsolutePath();
                    showShare(path);
                }

            }
        });

        UserInfo userInfo = AppDroid.getInstance().getUserInfo();

        if (null!= userInfo ) {
            tvUserDesc.setText(userInfo.getuCampus() + " " + userInfo.getuName());
        } else {
            tvUserDesc.setText(getString(R.string.unknown));
        }
    }

    /**
     * Each capture reuses the name share_img.jpg, deleting the previous file first, and compresses
     * the bitmap as JPEG at quality 70. IO exceptions are only printed, and the File is returned
     * either way.
     */
    private File captureScreen() {
        shareView.setDrawingCacheEnabled(true);
        shareView.buildDrawingCache();
        Bitmap bmp = shareView.getDrawingCache();
        File file = new File(APKUtil.getDiskCacheDir(this, "temp"),"share_img.jpg");
        if (file.exists()) {
            file.delete();
        }
        // Creates the cache subdirectory when needed, since FileOutputStream does not create
        // parent folders.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The controller is built with the first path only. Later calls reuse it, so a different path
     * passed then does not reach the share content.
     */
    private void showShare(String path) {
        if (mController == null) {
            mController = APKUtil.getSocialService(this, path, null);
        }
        mController.openShare(this, false);
    }

    /**
     * Hands SSO authorisation results to the handler for the request code. Results that arrive
     * before showShare has created mController are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** SSO授权回调 */
        if (mController == null) {
            return;
        }
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


}
