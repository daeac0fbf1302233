package com.garrenex.mrobot.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调入口，由友盟的 WXCallbackActivity 处理
 */
public class WXEntryActivity extends WXCallbackActivity {
}
