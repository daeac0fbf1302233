/*
 * Holds the state each screen would otherwise duplicate: one lazily built progress dialog, its
 * cancelable flag, and a main-looper handler that carries the initial R.id.onLoading back to
 * Screen.onResponse. The loading view is passed in on every call rather than stored, so nothing
 * here holds a view tree the screen has dropped. The same instance is the click listener for the
 * failure state and calls Screen.onLoading to start over.
 */
package com.garrenex.mrobot.framework.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.InfoResult;

/**
 * What BasicActivity and BasicFragment share. The screen passes its Context, and its loading view
 * (null when its layout has none), to the members that need them.
 */
class ScreenParts implements View.OnClickListener {
    /** The screen's own members that these parts call. */
    interface Screen {
        void onLoading();
        void onResponse(Message msg);
        void showToast(CharSequence text);
    }

    private final Screen screen;
    /**
     * Built on the first showProgress and reused after that, always with the first Context given.
     */
    private Dialog progressDialog;
    /** Whether the user may dismiss the progress dialog; see BasicActivity.defaultDialogHidden. */
    boolean dialogCancelable = true;

    /** Posts R.id.onLoading to onResponse after init has returned. */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only R.id.onLoading is ever sent to this handler, so every message handled here is
            // the load trigger.
            screen.onResponse(msg);
        }
    };

    ScreenParts(Screen screen) {
        this.screen = screen;
    }

    /** A tap on the failure state loads again. */
    @Override
    public void onClick(View v) {
        screen.onLoading();
    }

    boolean checkResponse(Message msg) {
        // msg.obj must hold an InfoResult, so this applies to request and task replies, not to
        // R.id.onLoading.
        InfoResult result = (InfoResult) msg.obj;
        // A failure with an empty desc is reported only through the false return value; no toast
        // is shown.
        if (!result.isSuccess() && !TextUtils.isEmpty(result.getDesc())) {
            screen.showToast(result.getDesc());
        }
        return result.isSuccess();
    }

    void onLoading(View loadingView) {
        showLoadingState(loadingView, false);
        // Sent even when there is no loading view, so onResponse still receives R.id.onLoading.
        loadingHandler.sendEmptyMessage(R.id.onLoading);
    }

    static void onSuccess(View loadingView) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading view in its loading state, or in its failure state that loads again on a
     * tap; nothing happens without a loading view.
     */
    void showLoadingState(View loadingView, boolean failed) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // A listener is attached only in the failure state. Switching back to loading clears it,
        // so taps then do nothing.
        loadingView.setOnClickListener(failed ? this : null);
        View progressBar = loadingView.findViewById(R.id.loading_progressBar);
        progressBar.setVisibility(failed ? View.GONE : View.VISIBLE);
        TextView tipTxt = (TextView) loadingView.findViewById(R.id.tip_txt);
        tipTxt.setText(failed ? R.string.loading_failure : R.string.loading_text);
        // A top drawable of 0 removes the error icon when switching back to the loading state.
        tipTxt.setCompoundDrawablesWithIntrinsicBounds(0, failed ? R.drawable.loading_error_tip : 0,
                0, 0);
    }

    /** Drops a pending R.id.onLoading when the screen's views go. */
    void cancelLoading() {
        loadingHandler.removeMessages(R.id.onLoading);
    }

    static void setTitleBar(Button leftBtn, TextView titleTxt, Button rightBtn, boolean showLeft,
            String title, boolean showRight) {
        if (leftBtn != null) {
            leftBtn.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        }
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
        if (rightBtn != null) {
            rightBtn.setVisibility(showRight ? View.VISIBLE : View.GONE);
        }
    }

    void showProgress(Context context, String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.loading_dialog);
            progressDialog.setContentView(R.layout.dialog_loading);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) progressDialog.findViewById(R.id.tipTextView)).setText(msg);
        // Applied on every call, so the latest cancelable value also applies to a dialog that is
        // already showing.
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    void hideProgress() {
        // Does nothing when no dialog was built or it is already hidden, so teardown can always
        // call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void defaultDialogHidden(boolean cancelable) {
        dialogCancelable = cancelable;
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    static void unregister(BaseLogic... logics) {
        for (BaseLogic logic : logics) {
            if (logic != null) {
                // Both steps are needed: cancelling stops queued requests, and clearing the
                // subscriber drops any result already on its way.
                logic.cancelAll();
                logic.unregisterAll();
            }
        }
    }
}
