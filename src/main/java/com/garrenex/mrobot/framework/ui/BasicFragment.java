/*
 * Fragment version of BasicActivity, with the setup moved into inflate, which a subclass's
 * onCreateView calls. inflate binds the title views and target's annotations, runs init, posts
 * R.id.onLoading and returns the root. rootView is kept so the loading view can be found before
 * getView() is set. Teardown is split in two: onDestroyView drops the pending load, the dialog and
 * rootView, while onDestroy unregisters from AppDroid.
 */
package com.garrenex.mrobot.framework.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewUtils;

/**
 * Base of every fragment. onCreateView returns inflate(inflater, container, layoutId, this); the
 * base binds the common title bar and the annotated views, calls {@link #init(View)}, and afterwards
 * delivers Message(what = R.id.onLoading) to {@link #onResponse(Message)} from the main looper.
 * The other members work as in {@link BasicActivity}, with the hosting activity as the Context.
 */
public class BasicFragment extends Fragment implements ScreenParts.Screen {
    /** The title bar views of layout_common_title; null when the layout has none. */
    protected Button leftBtn;
    protected Button rightBtn;
    protected TextView titleTxt;

    /** The view made by inflate; the loading state is looked up under it. */
    private View rootView;
    private final ScreenParts parts = new ScreenParts(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDroid.getInstance().addFragment(this);
    }

    /**
     * Inflates layoutId without attaching it, binds the title bar and target's annotated views and
     * clicks, calls init(view), then starts the initial load. Returns the view for onCreateView.
     */
    protected View inflate(LayoutInflater inflater, ViewGroup container, int layoutId, Object target) {
        View view = inflater.inflate(layoutId, container, false);
        // Stored before init and onLoading run, because getView() is still null during
        // onCreateView and findLoadingView needs a root.
        rootView = view;
        leftBtn = (Button) view.findViewById(R.id.title_left_btn);
        rightBtn = (Button) view.findViewById(R.id.title_right_btn);
        titleTxt = (TextView) view.findViewById(R.id.title_txt);
        // Bindings go to target, which need not be this fragment, while the title fields always
        // belong to the fragment.
        ViewUtils.inject(target, view);
        init(view);
        // Posted rather than called, so R.id.onLoading reaches onResponse after onCreateView has
        // returned the view.
        onLoading();
        return view;
    }

    /**
     * Sets up the fragment once its views are bound. Overrides call super.init(v) first.
     */
    protected void init(View v) {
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

    private View findLoadingView() {
        // Null after onDestroyView, so onSuccess and onFailure then do nothing and onLoading only
        // posts its message.
        return rootView == null ? null : rootView.findViewById(R.id.loading_view);
    }

    /**
     * Shows the loading state (when the layout includes layout_loading) and then posts
     * R.id.onLoading to onResponse. Also used to reload.
     */
    public void onLoading() {
        parts.onLoading(findLoadingView());
    }

    /**
     * Hides the loading view; nothing happens without one.
     */
    public void onSuccess() {
        ScreenParts.onSuccess(findLoadingView());
    }

    /**
     * Shows the failure state in the loading view; tapping it loads again. Nothing happens without
     * a loading view.
     */
    public void onFailure() {
        parts.showLoadingState(findLoadingView(), true);
    }

    /**
     * Sets the title text and shows or hides the left and right title buttons.
     */
    public void setTitleBar(boolean showLeft, String title, boolean showRight) {
        ScreenParts.setTitleBar(leftBtn, titleTxt, rightBtn, showLeft, title, showRight);
    }

    /**
     * Shows the modal progress dialog with msg, or changes its text when it is already showing. It
     * stays up until hideProgress().
     */
    public void showProgress(String msg) {
        // The hosting activity is the dialog's Context. The cancelable flag keeps its default,
        // since the fragment has no setter for it.
        parts.showProgress(getActivity(), msg, parts.dialogCancelable);
    }

    public void hideProgress() {
        parts.hideProgress();
    }

    public void showToast(CharSequence text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels each logic's pending requests and stops its deliveries to this fragment.
     */
    public void unregister(BaseLogic... logics) {
        ScreenParts.unregister(logics);
    }

    @Override
    public void onDestroyView() {
        // Done here because the loading view and the dialog belong to this view instance; a
        // fragment that later gets a new view also gets a new load from inflate.
        parts.cancelLoading();
        hideProgress();
        // Cleared so the old view tree is not held while the fragment lives on without a view.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistered only here, since the fragment can outlive several of its views.
        AppDroid.getInstance().removeFragment(this);
        super.onDestroy();
    }
}
