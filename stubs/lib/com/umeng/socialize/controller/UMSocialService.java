/*
 * Stand-in for com.umeng.socialize.controller.UMSocialService (Umeng social share SDK), which no registry
 * here serves. Written from the app's calls only; not the SDK's code. No platform is reached: the share
 * panel is a dialog showing what would be shared, and a confirmed share is recorded in lastShared().
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.sso.UMSsoHandler;

/** Shares one image. */
public class UMSocialService {

    private static volatile String lastShared;

    private final String imagePath;
    private final Config config = new Config();

    /**
     * The activity is ignored here, and Umeng's SDK has no such constructor: it hands out the
     * service through UMServiceFactory.getUMSocialService and takes the image as share media.
     */
    public UMSocialService(Activity activity, String imagePath) {
        this.imagePath = imagePath;
    }

    /** The image path of the last share the user confirmed, or null. */
    public static String lastShared() {
        return lastShared;
    }

    /**
     * Shows the share panel: a dialog naming the image. "分享" records the share and toasts
     * success; "取消" shares nothing. The flag is not needed: the panel is always shown.
     */
    public void openShare(final Activity activity, boolean flag) {
        new AlertDialog.Builder(activity)
                .setTitle("分享")
                .setMessage("分享图片：" + imagePath)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lastShared = imagePath;
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public Config getConfig() {
        return config;
    }

    /** The share settings; only the single-sign-on handlers are asked for. */
    public static class Config {

        /** No platform signs in through this stand-in, so no request code has a handler. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
