/*
 * Teacher's class page: a ViewPager of the teacher's classes plus an add button that creates a new
 * class. The class list loads whenever a "refresh_teacherClass" broadcast arrives, and this
 * fragment sends that broadcast itself after creating a class, so the pager reloads. Creating a
 * class takes two requests: first a class number is fetched and kept in classNum, then the
 * management dialog sends the name, number, teacher and mode. classNum is cleared after each
 * create response, so the next add fetches a fresh number. The pager's edge glow objects are read
 * by reflection and shrunk on every scroll.
 */
package com.garrenex.mrobot.ui.my;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.my.teacher.logic.TeacherLogic;
import com.garrenex.mrobot.logic.my.teacher.model.TeacherClass;
import com.garrenex.mrobot.ui.my.adapter.TeacherClassAdapter;
import com.garrenex.mrobot.ui.view.ZoomOutPageTransformer;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.ERCodeUtil;
import com.garrenex.mrobot.util.Player;
import com.garrenex.mrobot.util.SPDBHelper;

import java.lang.reflect.Field;
import java.util.List;

public class MyClassFragment extends BasicFragment implements OnClickListener {
	
	/**
	 * Each page shows one TeacherClass from the loaded list.
	 */
	@ViewInject(R.id.id_viewpager)
	private ViewPager viewPager; // view 显示
	
	@ViewInject(R.id.im_left_img)
	private SimpleDraweeView im_left_img;
	
	private TeacherLogic teacherLogic;
	private SPDBHelper spdbHelper;
	
	/**
	 * The create-class dialog is built once and reused; its content is set again on each show,
	 * which resets the form fields.
	 */
	private AlertDialog alertDialog;	//对话框

	/**
	 * Mode picker, reused like alertDialog.
	 */
	private AlertDialog classModeDialog; 
	/**
	 * Number for the class being created. null means a number must be fetched before the dialog
	 * can open.
	 */
	private String classNum = null;
	/**
	 * The pager's own edge glow objects, filled in by initViewPager; they stay null if reflection
	 * fails.
	 */
	private EdgeEffectCompat leftEdge;
	private EdgeEffectCompat rightEdge;
	/**
	 * Last loaded class list, also handed to the pager adapter.
	 */
	private List<TeacherClass> infos;

	/**
	 * The receiver is registered here and unregistered in onDestroyView, so broadcasts only reach
	 * it while the view exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter("refresh_teacherClass"); 
		getActivity().registerReceiver(broadcastReceiver, filter);
		return inflate(inflater,container,R.layout.fragment_my_class_teacher,this);
	}
	
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}
	
	
	/**
	 * initViewPager must run after the injected viewPager is set, and before any scroll calls
	 * onPageScrolled.
	 */
	@Override
	protected void init(View v) {
		super.init(v);
		initViewPager();
		teacherLogic = new TeacherLogic(this);
		spdbHelper = new SPDBHelper();
		
		if (!TextUtils.isEmpty(AppDroid.getInstance().getUserInfo().getuAvatar())) {
			im_left_img.setImageURI(Uri.parse(AppDroid.getInstance().getUserInfo().getuAvatar()));
		}
		// Keeps up to three pages on each side alive, so the zoom transformer can draw the
		// neighbours.
		viewPager.setOffscreenPageLimit(3);
		// A margin of -1 overlaps neighbouring pages by one pixel.
		viewPager.setPageMargin(-1);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Plays a page-turn sound on each page change.
				Player.playRaw(getActivity(), R.raw.ui_week_turn);
			}

			// Finishing both edge effects and sizing them to 0 x 0 on every scroll keeps the
			// overscroll glow from being drawn.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// viewPager在滑动过程中要进行的操作
				
				leftEdge.finish();
				rightEdge.finish();
				leftEdge.setSize(0, 0);
				rightEdge.setSize(0, 0);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		/**
		 * 为ViewPager设置页面切换的效果
		 */
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	@Override
	@OnClick({ R.id.im_left_img,R.id.btn_right_add })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left_img:
			startActivity(new Intent(getActivity( ), MyActivity.class));
			break;
		case R.id.btn_right_add:
			// The first tap only requests a number; the getClassNum response opens the dialog.
			// Taps while a number is held open the dialog directly.
			if (classNum == null) {
				teacherLogic.getClassNum();
			}else{
				createClassManageDialog();
			}
			
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Any "refresh_teacherClass" broadcast, including this fragment's own after a create, reloads
	 * the class list with a progress shown.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() { 
        @Override  
        public void onReceive(Context context, Intent intent) { 
        	showProgress(getString(R.string.loading_text));
        	teacherLogic.getClassInfoListForTeacher();
        }

    };
	
	
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		// On success the list is refreshed, the week schedule screen opens for the new class id,
		// and the dialog closes. On failure the dialog stays open. Either way classNum is cleared
		// afterwards.
		case R.id.createNewClass:  //创建班级
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult  infoResult = (InfoResult) msg.obj;
				
				//刷新teacherClassFragment
				Intent intent1 = new Intent("refresh_teacherClass");
				getActivity().sendBroadcast(intent1);
				
				//创建班级成功 跳转到周安排
				Intent intent = new Intent(getActivity(),WeekChangeActivity.class);
				intent.putExtra("classId", infoResult.getExtraObj().toString());
				startActivity(intent);
				alertDialog.dismiss();
			}
			//班级编号置空，创建下一个班级用
			classNum = null;
			break;
			
		case R.id.getClassInfoListForTeacher:
			if (checkResponse(msg)) {
				onSuccess();
				hideProgress();
				InfoResult infoResult = (InfoResult) msg.obj;
				// A new adapter replaces the old one, so the pager rebuilds from the fresh list.
				infos = (List<TeacherClass>) infoResult.getExtraObj();
				
				final TeacherClassAdapter adapter = new TeacherClassAdapter(getFragmentManager(),infos);
				viewPager.setAdapter(adapter);
				
				break;
			}
			onFailure();
			hideProgress();
			break;
			
		// Stores the fetched number and then opens the dialog that displays it.
		case R.id.getClassNum:  //获取班级编号
			if (checkResponse(msg)) {
				hideProgress();
				InfoResult infoResult = (InfoResult) msg.obj;
				classNum = infoResult.getExtraObj().toString();
				
				createClassManageDialog();
				
				
			}else{
				hideProgress();
			}
			
			break;
			
		// Reloads the class list without showing a progress dialog.
		case R.id.onLoading:
			
			teacherLogic.getClassInfoListForTeacher();
			break;
			
			
		default:
			break;
		}
	}

	/**
	 * Deletes the ERCode cache when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		//对类缓存进行清除
		ERCodeUtil.deleteErcodeCach(getActivity());
		super.onDestroy();
	}
	
	
	
	
	/**
	 * Reads ViewPager's private mLeftEdge and mRightEdge fields by reflection. getDeclaredField
	 * throws rather than returning null when a field is missing, so on failure the exception is
	 * printed and both fields stay unset.
	 */
	private void initViewPager(){
		try {      
			// 通过反射获取ViewPager的边缘效果对象
			Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
			Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
			if (leftEdgeField != null && rightEdgeField != null) {
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);
				leftEdge = (EdgeEffectCompat)leftEdgeField.get(viewPager);
				rightEdge = (EdgeEffectCompat)rightEdgeField.get(viewPager);
			}
		} catch (Exception e) {    
		    e.printStackTrace();   
		} 
	}
	
	
	
	
	/**
	 * Shows the create-class form filled with classNum, the user's name and the stored phone
	 * number. The window must be shown before its flags, width and content view are set.
	 */
	private void createClassManageDialog() {
			
		if (alertDialog == null) {
			
			alertDialog = new AlertDialog.Builder(getActivity()).create();
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					
				}
			});
		}
		
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the class-name EditText take
		// focus and bring up the keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);  
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		// The dialog is 80% of the display width; for example, 720 gives 576.
		wl.width = (int) (d.getWidth() * 0.8); 	//宽度设置
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_manage_class);
		
		final TextView tv_manage_classNum = (TextView) window.findViewById(R.id.tv_manage_classNum);
		final EditText et_manage_className = (EditText) window.findViewById(R.id.et_manage_className);
		final TextView tv_manage_teacherName = (TextView) window.findViewById(R.id.tv_manage_teacherName);
		final TextView tv_manage_teacherPhone = (TextView) window.findViewById(R.id.tv_manage_teacherPhone);
		final TextView tv_manage_teachingModel = (TextView) window.findViewById(R.id.tv_manage_teachingModel);
		
		Button btn_manage_ok = (Button) window.findViewById(R.id.btn_manage_ok);

		tv_manage_classNum.setText(classNum);
		tv_manage_teacherName.setText(AppDroid.getInstance().getUserInfo().getuName()); 
		// Reads the phone number under "tel" + FROM_TYPE + isWho, e.g. "tel61" for FROM_TYPE "6"
		// and isWho 1; it is empty if nothing is stored.
		tv_manage_teacherPhone.setText(spdbHelper.getString("tel"+Constants.FROM_TYPE+spdbHelper.getInteger("isWho", 0), ""));
		
		// The mode picker writes its choice into this label, and the OK button reads it back.
		tv_manage_teachingModel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				createModeDialog(tv_manage_teachingModel);
				
			}
		});
		
		btn_manage_ok.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {		//创建班级
				// Maps the mode label to a code: "普通班" gives "0", "进阶班" gives "1". Any other text,
				// including a label that was never set, stays "0".
				String modeStr = tv_manage_teachingModel.getText().toString();
				
				String classNameStr = et_manage_className.getText().toString().trim();
				String phoneStr = tv_manage_teacherPhone.getText().toString().trim();
				String modecode = "0";
				if (modeStr!=null) {
					if ("普通班".equals(modeStr)) {
						modecode = "0";
					}else if ("进阶班".equals(modeStr)) {
						modecode = "1";
					}
				}
				
				// A blank or whitespace-only class name stops the request with a toast; otherwise
				// the request is sent and the createNewClass response closes the dialog.
				if (TextUtils.isEmpty(classNameStr)) {
					showToast("请填写班级名称");
					return;
				}else {
					teacherLogic.createNewClass(classNameStr, tv_manage_classNum.getText().toString(), tv_manage_teacherName.getText().toString(), phoneStr, modecode);
					showProgress(getString(R.string.requesting));
				}
				
			}
		});
	}



	/**
	 * Two choices that write "普通班" or "进阶班" into the given label and close the picker; the label
	 * text is later mapped to a mode code.
	 */
	private void createModeDialog(final TextView tv_manage_teachingModel) {
		
		if (classModeDialog == null) {
			
			classModeDialog = new AlertDialog.Builder(getActivity()).create();
		}
		
		classModeDialog.show();
		Window window = classModeDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);  
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		wl.width = (int) (d.getWidth() * 0.8); 	//宽度设置
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_select_model_class);
		
		TextView btn_putong = (TextView) window.findViewById(R.id.btn_class_putong);
		TextView btn_jinjie = (TextView) window.findViewById(R.id.btn_class_jinjie);
		
		btn_putong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//普通班
				tv_manage_teachingModel.setText("普通班");
				classModeDialog.dismiss();
				
			}
		});
		
		btn_jinjie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//进阶班
				tv_manage_teachingModel.setText("进阶班");
				classModeDialog.dismiss();
			}
		});
		
	}

}
