/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng social share SDK), which no
 * registry here serves. Written from the app's calls only; not the SDK's code.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's answer to a share lands here; with no WeChat to answer, there is nothing to handle. */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng's activity first passes the intent to WeChat's API before finishing.
        finish();
    }
}
