/*
 * Stand-in for com.umeng.socialize.sso.UMSsoHandler (Umeng social share SDK), which no registry here
 * serves. Written from the app's calls only; not the SDK's code.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/** Finishes a single-sign-on authorisation from the result of the platform's activity. */
public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
