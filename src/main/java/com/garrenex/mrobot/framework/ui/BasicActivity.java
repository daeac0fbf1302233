/*
 * Gives every screen a fixed lifecycle. onCreate passes the activity to AppDroid.addActivity. The
 * subclass's setContentView binds the title views and injected fields, runs init, and queues the
 * first onLoading message. onDestroy drops that message, the dialog and the registration. Results
 * from logics and tasks arrive on the main thread at onEventMainThread, which only forwards them,
 * so onResponse sees both the initial R.id.onLoading and every reply. ScreenParts holds the shared
 * state, and the loading view is looked up by id on each call.
 */
package com.garrenex.mrobot.framework.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewUtils;

/**
 * Base of every screen. A subclass calls setContentView(layoutResID) in onCreate; the base then binds
 * the common title bar and the annotated views, calls {@link #init()}, and afterwards delivers
 * Message(what = R.id.onLoading) to {@link #onResponse(Message)} from the main looper. Logic results
 * reach onResponse through {@link #onEventMainThread(Message)}.
 */
public class BasicActivity extends FragmentActivity implements ScreenParts.Screen {
    /** The title bar views of layout_common_title; null when the layout has none. */
    protected Button leftBtn;
    protected Button rightBtn;
    protected TextView titleTxt;
    protected TextView bottomTitleTxt;

    /**
     * Built with the activity. Its handler is bound to the main looper, so onLoading messages are
     * queued behind the setContentView call that sends them.
     */
    private final ScreenParts parts = new ScreenParts(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDroid.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        leftBtn = (Button) findViewById(R.id.title_left_btn);
        rightBtn = (Button) findViewById(R.id.title_right_btn);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        bottomTitleTxt = (TextView) findViewById(R.id.title_txt_second);
        // Runs after the title fields are set and before init, so init can use both the title bar
        // and the annotated views.
        ViewUtils.inject(this, getWindow().getDecorView());
        init();
        // onLoading posts rather than calls onResponse, so R.id.onLoading is handled only after
        // onCreate has returned and the subclass's later field setup is done.
        onLoading();
    }

    /**
     * Sets up the screen once its views are bound. Overrides call super.init() first.
     */
    protected void init() {
    }

    /**
     * Entry point of Logic and Task results: forwards to onResponse.
     */
    public void onEventMainThread(Message msg) {
        onResponse(msg);
    }

    /**
     * Handles R.id.onLoading and every request's result. Overrides call super.onResponse(msg) first.
     */
    public void onResponse(Message msg) {
    }

    /**
     * True when the result in msg.obj succeeded; otherwise shows its description and returns false.
     */
    protected boolean checkResponse(Message msg) {
        return parts.checkResponse(msg);
    }

    /**
     * Shows the loading state (when the layout includes layout_loading) and then posts
     * R.id.onLoading to onResponse. Also used to reload.
     */
    public void onLoading() {
        // When the layout has no loading_view, ScreenParts receives null and only posts the
        // message.
        parts.onLoading(findViewById(R.id.loading_view));
    }

    /**
     * Hides the loading view; nothing happens without one.
     */
    public void onSuccess() {
        ScreenParts.onSuccess(findViewById(R.id.loading_view));
    }

    /**
     * Shows the failure state in the loading view; tapping it loads again. Nothing happens without
     * a loading view.
     */
    public void onFailure() {
        parts.showLoadingState(findViewById(R.id.loading_view), true);
    }

    /**
     * Sets the title text and shows or hides the left and right title buttons.
     */
    public void setTitleBar(boolean showLeft, String title, boolean showRight) {
        ScreenParts.setTitleBar(leftBtn, titleTxt, rightBtn, showLeft, title, showRight);
    }

    public void setTitleBar(boolean showLeft, int titleRes, boolean showRight) {
        setTitleBar(showLeft, getString(titleRes), showRight);
    }

    /**
     * Shows the modal progress dialog with msg, or changes its text when it is already showing. It
     * stays up until hideProgress().
     */
    public void showProgress(String msg) {
        // Takes the cancelable flag from ScreenParts, so after defaultDialogHidden(false) later
        // dialogs also ignore Back.
        showProgress(msg, parts.dialogCancelable);
    }

    /**
     * As showProgress(String); cancelable says whether the user may dismiss it with Back.
     */
    public void showProgress(String msg, boolean cancelable) {
        parts.showProgress(this, msg, cancelable);
    }

    public void hideProgress() {
        parts.hideProgress();
    }

    /**
     * Sets whether the user may dismiss the progress dialog, for the one showing and the next ones.
     * True is the default.
     */
    public void defaultDialogHidden(boolean cancelable) {
        parts.defaultDialogHidden(cancelable);
    }

    public void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view, the decor view's token is used; it belongs to the same window.
        imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                : getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Cancels each logic's pending requests and stops its deliveries to this screen.
     */
    public void unregister(BaseLogic... logics) {
        // Null entries are skipped, so a logic that was never created may be passed.
        ScreenParts.unregister(logics);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending R.id.onLoading keeps onResponse from running for an activity that
        // finishes before its first load message is handled.
        parts.cancelLoading();
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        hideProgress();
        AppDroid.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
