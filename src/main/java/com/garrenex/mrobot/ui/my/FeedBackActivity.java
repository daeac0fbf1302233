/*
 * Lets the user pick feedback options from a list, optionally add free text, and submit them. When
 * onResponse gets the loading signal it requests the option list, and the getfeedback reply fills
 * the adapter and the phone number text. Tapping a row toggles its flag in the adapter's shared
 * selection map and adds or removes that row's content in strings. The "other" checkbox and the
 * text watcher keep the "other" key in the same map, and the submit button sends the whole map
 * through MyLogic.
 */
package com.garrenex.mrobot.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.model.FeedBackInfo;
import com.garrenex.mrobot.ui.my.adapter.FeedBackAdapter;
import com.garrenex.mrobot.ui.question.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈  FeedBackActivity
 */
public class FeedBackActivity extends BasicActivity{

	@ViewInject(R.id.feed_back_list)
	private NoScrollListView listView;
	private FeedBackAdapter feedBackAdapter;
	private MyLogic myLogic;
	/**
	 * Holds what gets submitted. Row positions stored as strings, such as "0" or "3", map to that
	 * row's content, and the key "other" maps to the typed text.
	 */
	private Map<String, String> strings = new HashMap<String, String>();
	
	@ViewInject(R.id.checkbox_other)
	private CheckBox otherCheck;
	@ViewInject(R.id.feed_back_edit)
	private EditText otherEdit;
	
	@ViewInject(R.id.feed_back_tel_num)
	private TextView telTxt;
	
	@ViewInject(R.id.submit_btn)
	private Button submitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
	}

	@Override
	protected void init() {
		super.init();
		setTitleBar(true, getString(R.string.feed_back), false);
		myLogic = new MyLogic(this);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection flags come from FeedBackAdapter's static map, so the adapter and this
				// listener share one state. Tapping row 2 once stores "2" with its content, and
				// tapping it again removes that key.
				if (FeedBackAdapter.getIsSelected().get(position)) {
					FeedBackAdapter.getIsSelected().put(position, false);
					feedBackAdapter.setIsSelected(FeedBackAdapter.getIsSelected());
					strings.remove(""+position);
				} else {
					FeedBackAdapter.getIsSelected().put(position, true);
					feedBackAdapter.setIsSelected(FeedBackAdapter.getIsSelected());
					strings.put(""+position, feedBackAdapter.getDataSource().get(position).getoContent());
				}
				// Redraws the rows so each row's check state matches the flag that was just
				// flipped.
				feedBackAdapter.notifyDataSetChanged();
			}
		});
		
		otherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					otherCheck.setChecked(true);
					// Text already typed is stored now; the watcher keeps "other" up to date as the
					// user types.
					if (!TextUtils.isEmpty(otherEdit.getText())) {
						strings.put("other", otherEdit.getText().toString());
					}
					// From here on, every edit rewrites "other" through afterTextChanged.
					otherEdit.addTextChangedListener(watcher);
				} else {
					otherCheck.setChecked(false);
					strings.remove("other");
				}
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This toast appears before validation, so it shows even when the check_feedback
				// toast follows.
				showToast(getString(R.string.loading_text));
				if (otherCheck.isChecked()) {
					// With "other" checked, the text box must not be empty. If "other" is checked,
					// no rows are picked and the text is empty, the map is empty and the
					// check_feedback toast appears instead of a submit.
					if (strings.size() > 0 && !TextUtils.isEmpty(otherEdit.getText().toString())) {
						myLogic.submitFeedBack(strings);
					} else{
						showToast(getString(R.string.check_feedback));
					}
				} else {
					if (strings.size() > 0) {
						myLogic.submitFeedBack(strings);
					} else {
						showToast(getString(R.string.check_feedback));
					}
				}
			}
		});
		
		telTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away rather than opening the dialer. It uses the
				// number shown in telTxt, which comes from the getfeedback response.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telTxt.getText().toString())); 
        		startActivity(intent);
			}
		});
	}
	
	/**
	 * Only afterTextChanged does work: it copies the full current text into "other" after each
	 * change.
	 */
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			strings.put("other", s.toString());
		}
	};

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		// The loading signal starts the request for the option list, and its reply comes back as
		// getfeedback.
		case R.id.onLoading:
			myLogic.getFeedBack();
			break;
		case R.id.getfeedback:
			if (checkResponse(msg)) {
				onSuccess();
				InfoResult infoResult = (InfoResult) msg.obj;
				@SuppressWarnings("unchecked")
				List<FeedBackInfo> backInfos = (List<FeedBackInfo>) infoResult.getExtraObj();
				// Each successful reply builds a fresh adapter, and the response's desc becomes
				// the phone number text.
				feedBackAdapter = new FeedBackAdapter(this, backInfos, R.layout.activity_feed_back_list_item);
				listView.setAdapter(feedBackAdapter);
				telTxt.setText(infoResult.getDesc());
			} else {
				onFailure();
			}
			break;
		case R.id.submitfeedback:
			// On failure the screen stays open, so the user can submit again.
			hideProgress();
			if (checkResponse(msg)) {
				showToast(getString(R.string.feed_back_success));
				finish();
			}
			break;
		default:
			break;
		}
	}

}
