/*
 * Keeps process-wide state for the app: a static instance set in onCreate, a cached user profile
 * persisted as JSON under the key USER_INFO, and a helper that tracks live activities and
 * fragments. onCreate must run before getInstance or any other method is used, since it creates
 * the storage and UI helpers those methods call. The activity and fragment methods only forward to
 * the UI state helper.
 */
package com.garrenex.mrobot;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.util.UIStateHelper;
import com.garrenex.mrobot.logic.myprofile.model.UserInfo;
import com.garrenex.mrobot.util.SPDBHelper;
import com.garrenex.mrobot.util.crash2email.GlobalExceptionHandler;
import com.squareup.leakcanary.RefWatcher;

public class AppDroid extends Application {
    private static AppDroid sInstance;
    SPDBHelper spdbHelper;
    private UserInfo userInfo;
    private UIStateHelper uiStateHelper;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, so getInstance returns this object from here on; it stays
        // null until onCreate runs.
        sInstance = this;
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler());
        uiStateHelper = new UIStateHelper();
        spdbHelper = new SPDBHelper();

        // Leak watching is switched off; getRefWatcher hands out this disabled watcher.
        refWatcher = RefWatcher.DISABLED;
        Fresco.initialize(this);
        SMSSDK.initSDK(this,"YOUR_SMSSDK_APP_KEY","YOUR_SMSSDK_APP_SECRET");
    }

    public static AppDroid getInstance() {
        return sInstance;
    }

    public RefWatcher getRefWatcher() {
        return refWatcher;
    }



    public void setUserInfo(UserInfo userInfo) {
        // A null profile is stored as an empty string, which getUserInfo treats as no profile and
        // does not parse.
        if(userInfo==null){
            spdbHelper.putString("USER_INFO", "");
        }else {
            spdbHelper.putString("USER_INFO", JSON.toJSONString(userInfo));
        }

        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        // Reloads from storage only while the cached field is null; once it is set, later changes
        // in storage are not reread.
        if (userInfo == null) {
            String infoString = spdbHelper.getString("USER_INFO", null);
            if (!TextUtils.isEmpty(infoString)) {
                userInfo = JSON.parseObject(infoString, UserInfo.class);
            }
        }

        return userInfo;
    }

    public void addFragment(BasicFragment fragment) {
        uiStateHelper.addFragment(fragment);
    }

    public void addActivity(BasicActivity activity) {
        uiStateHelper.addActivity(activity);
    }

    public void removeFragment(BasicFragment fragment) {
        uiStateHelper.removeFragment(fragment);
    }

    public void removeActivity(BasicActivity activity) {
        uiStateHelper.removeActivity(activity);
    }

    public void finishActivity(int clsId) {
        uiStateHelper.finishActivity(clsId);
    }

    public void finishAll() {
        uiStateHelper.finishAll();
    }

    public BasicActivity getTopActivity() {
        return uiStateHelper.getTopActivity();
    }

    /**
     * 退出应用。
     */
    public void exist(Context context) {
        finishAll();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        exist(this);
    }
}
