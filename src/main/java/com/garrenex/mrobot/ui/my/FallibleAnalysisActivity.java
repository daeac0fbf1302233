/*
 * Shows a knowledge point's name and explanation from the launching intent, with a button that
 * opens its video. kId, kName, kContent and intentFrom are read in init. The video button passes
 * kId and kName on to KnowledgeVideoActivity when intentFrom is 0, which is the default when the
 * extra is missing. FalliblePointsActivity launches it without intentFrom, so that path uses the
 * default.
 */
package com.garrenex.mrobot.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.ui.question.KnowledgeVideoActivity;

public class FallibleAnalysisActivity extends BasicActivity {

	@ViewInject(R.id.video_fallible_btn)
	private ImageView fallibleBtn;
	@ViewInject(R.id.knowledge_fallible_name)
	private TextView fallibleName;
	@ViewInject(R.id.knowledge_fallible_content)
	private TextView fallibleContent;
	@ViewInject(R.id.title_txt)
	private TextView titleText;
	/**
	 * Declaring leftBtn here hides any inherited field of the same name within this class. The
	 * code below therefore works on this injected view.
	 */
	@ViewInject(R.id.title_left_btn)
	private Button leftBtn;
	@ViewInject(R.id.title_right_btn)
	private Button rightBtn;
	private int intentFrom;
	private String kId;
	private String kName;
	private String kContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fallible_analysis);
	}

	@Override
	protected void init() {
		super.init();
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText(getString(R.string.knowledge_analysis));
		rightBtn.setVisibility(View.GONE);
		Intent intent=getIntent();
		kId=intent.getStringExtra("kId");
		kName=intent.getStringExtra("kName");
		kContent=intent.getStringExtra("kContent");
		// Defaults to 0 when the caller sets no value, which selects the video screen on click.
		intentFrom=intent.getIntExtra("intentFrom", 0);
		fallibleName.setText(kName);
		fallibleContent.setText(kContent);
		fallibleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=null;
				if(intentFrom==0){
				    intent = new Intent(FallibleAnalysisActivity.this, KnowledgeVideoActivity.class);
				}else if(intentFrom==1){
				}
				// kName and kId are the values read from the launching intent in init.
				intent.putExtra("kName", kName);
				intent.putExtra("kId", kId);
				startActivity(intent);
			}
		});
	}	
}
