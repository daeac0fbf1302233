/*
 * Drives a registration screen where the user enters name, phone, password and an optional email,
 * picks province, city and district from list dialogs, and can fill one more field by scanning a
 * code. Tapping send-code starts a 60-second countdown on the button and asks SMSSDK to text the
 * phone. The SDK's callbacks are forwarded through a Handler and handled there. Pressing register
 * first submits the code to SMSSDK, and only that success callback calls userLogic.userRegist.
 * After any register response, later presses skip resubmission while the phone and code are
 * unchanged. Region data and registration results come back through onResponse, which opens the
 * province dialog or saves the credentials and moves on to ChangePlanActivity.
 */
package com.garrenex.mrobot.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.logic.myprofile.model.ClassType;
import com.garrenex.mrobot.logic.myprofile.model.ProvinceList;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;
import com.garrenex.mrobot.ui.my.adapter.DialogAdapter;
import com.garrenex.mrobot.ui.my.adapter.DialogAdapterA;
import com.garrenex.mrobot.ui.my.adapter.DialogAdapterC;
import com.garrenex.mrobot.ui.my.adapter.DialogAdapterType;
import com.garrenex.mrobot.ui.zxing.activity.CaptureActivity;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.Player;
import com.garrenex.mrobot.util.SPDBHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivtyRegister extends BasicActivity {

    @ViewInject(R.id.et_username)    private EditText etUserName;
    @ViewInject(R.id.et_phone)       private EditText etPhone;
    @ViewInject(R.id.et_password)    private EditText etPassWord;
    @ViewInject(R.id.et_password_agin)       private EditText etPassWordAgin;
    @ViewInject(R.id.et_email)       private EditText etEmail;
    @ViewInject(R.id.et_code)       private EditText etCode;
    @ViewInject(R.id.btn_send_code)         private Button btnCode;
    @ViewInject(R.id.title_left_btn)         private Button btnLeft;

    @ViewInject(R.id.rich_scan_text)         private EditText richScanText;
    @ViewInject(R.id.rich_scan_code)         private Button richScanCode;

    /**
     * Phone number with spaces removed, set only when a send-code tap passes the 11-digit check;
     * register refuses while it is empty, so a code must have been requested in this screen.
     */
    private String etPhoneNum;
    private boolean phoneCode = false;
    private SPDBHelper spdbHelper;
    /**
     * Read from the launching intent (default 0) and appended to every saved preference key, so
     * each value keeps separate stored credentials.
     */
    private int isWho;


    @ViewInject(R.id.tv_provinces_and_cities_txt)   private TextView tvS;
    @ViewInject(R.id.tv_cities_txt)     private  TextView tvC;
    @ViewInject(R.id.tv_area_txt)   private TextView tvA;
    /**
     * Seconds left before the code can be resent; each timer tick takes one off, and it is set
     * back to 60 when it reaches 0.
     */
    private int recLen = 60;
    /**
     * Read from the launching intent (default 0), passed unchanged to userRegist and saved after a
     * successful registration.
     */
    private int accType = 0;

    private UserLoginLogic userLogic;// 执行逻辑Logic
    private ProvinceList provinceListInfo;
    private List<ProvinceList.ProvinceListEntity> provinceList ;
    private List<ClassType> classTypeInfo;
    private DialogAdapter dialogAdapter;
    private Dialog dialog;
    private Dialog dialogType;
    private DialogAdapterC dialogAdapterC;
    private Dialog dialogC;
    private DialogAdapterA dialogAdapterA;
    private Dialog dialogA;
    private DialogAdapterType dialogAdapterType;
    private ListView listView;
    private TextView tvTips;

    private Timer timer = null;
    /**
     * temp and tempC hold the last confirmed province and city index (-1 for none), so Cancel can
     * roll back the highlighted row and a changed choice can clear the levels below it.
     */
    private int temp = -1;
    private int tempC = -1;
    /**
     * item, itemC and itemA follow the row last tapped in the open picker; the province and city
     * lookups in onClick and the dialogs index the loaded lists with them.
     */
    private int item = -1;
    private int itemC = -1;
    private int itemA = -1;
    private int itemType = -1;
    /**
     * Ids of the confirmed province, city and district, empty until OK is pressed; an empty pId
     * blocks the city picker and an empty cId blocks the district picker.
     */
    private String pId = "";
    private String cId = "";
    private String dId = "";
    /**
     * Never reassigned in this class, so userRegist always receives -1 from both call sites.
     */
    private int level = -1;

    /**
     * Becomes true once any userRegist response arrives; after that, register compares the fields
     * with lastPhone/lastCode instead of submitting the code to SMSSDK again.
     */
    private boolean isVerification=false;
    /**
     * Snapshots of the phone and code fields with spaces removed, refreshed on every SMSSDK
     * callback in handler.
     */
    private String lastPhone="";
    private String lastCode="";

    /**
     * Paired with timer: initTimer recreates both and clearTimer cancels and clears both.
     */
    TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }


    @Override
    protected void init() {
        super.init();
        // Default 0 when the extra is absent.
        accType =getIntent().getIntExtra("accType",0);
        etUserName.setFocusable(true);
        etPhone.setFocusable(true);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        setTitleBar(true, getString(R.string.register), false);

        // ============== 实例化Logic ===============
        userLogic = new UserLoginLogic(this);
        spdbHelper=new SPDBHelper();

        isWho=getIntent().getIntExtra("isWho", 0);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //手机号分隔显示代码
        etPhone.addTextChangedListener(new TextWatcher() {
            // Set when the edit about to happen removes a trailing space, so deleting a separator
            // is not undone straight away by onTextChanged adding it back.
            boolean isSeparator;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                // Groups the digits 3-4-4: typing the third digit turns "123" into "123 ", and
                // after four more the 8-character "123 4567" becomes "123 4567 ", ending as "123
                // 4567 8901". The setText call fires this watcher again, but the new length (4 or
                // 9) matches neither check, so it does not loop.
                if ((temp.length() == 3 || temp.length() == 8) && !isSeparator) {
                    temp = temp + " ";
                    etPhone.setText(temp);
                    etPhone.setSelection(temp.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // substring(start) is the text from the edit point to the end; it equals " " only
                // when the edit starts at a final space, as when backspacing the space in "123 ".
                if (s.toString().substring(start).equals(" ")) {
                    isSeparator = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared after every edit so the suppression covers only the one edit that
                // removed the space.
                isSeparator = false;
            }
        });
        // The SDK's event, result and data are copied into a Message so that handleMessage runs
        // them on the main thread, where handler was created during activity construction.
        EventHandler eh=new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {

                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        // Stays registered for the activity's lifetime; onDestroy removes all SMSSDK handlers.
        SMSSDK.registerEventHandler(eh);

        richScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(ActivtyRegister.this,
                        CaptureActivity.class);
                // onActivityResult does not check this request code; any OK result is treated as a
                // scan.
                startActivityForResult(openCameraIntent, 0);
            }
        });

    }

    /**
     * Receives the SMSSDK callbacks posted by eh: a success for event 3 goes on to registration, a
     * success for event 2 only shows a toast, and any other result resets the send button.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;

            // The snapshot is taken for every callback, success or failure, so later register
            // presses are compared with the fields as they were when SMSSDK last answered.
            lastPhone = etPhone.getText().toString().replace(" ", "");
            lastCode = etCode.getText().toString().replace(" ", "");

            // -1: 操作成功
            if (result == -1) {
                // 3: 提交验证码成功
                if (event == 3) {

                    // The countdown stops once the code is accepted, but the send button is not
                    // restored on this path.
                    clearTimer();

                    showProgress(getString(R.string.now_register));
                    // Same arguments as the direct call in onClick: phone with spaces removed, the
                    // confirmed region ids, the scanned text and accType; the reply comes to
                    // onResponse as R.id.userRegist.
                    userLogic.userRegist(etPhone.getText().toString().replace(" ",""),
                            etPassWord.getText().toString(),
                            etUserName.getText().toString(),
                            etEmail.getText().toString(),
                            pId,
                            cId,
                            dId,
                            level,
                            richScanText.getText().toString(),
                            accType);

                } else if (event == 2) {
                    // 2: 验证码已发送
                    Toast.makeText(getApplicationContext(), getText(R.string.send_code_finish), Toast.LENGTH_SHORT).show();
                }
            }else {
                // On any result other than -1 the countdown stops and the send button is restored
                // at once, so a new code can be requested without waiting.
                hideProgress();
                ((Throwable) data).printStackTrace();
                clearTimer();
                btnCode.setClickable(true);
                btnCode.setEnabled(true);
                btnCode.setText(R.string.send_againt);
                btnCode.setBackgroundResource(R.drawable.question_button_bg);

                Toast.makeText(getApplicationContext(), getString(R.string.code_error), Toast.LENGTH_SHORT).show();
            }
        }
    };
    private boolean isFirstSend = true;


    /**
     * Can be called repeatedly: the null checks turn later calls into no-ops, and nulling both
     * fields makes initTimer start fresh.
     */
    private void clearTimer() {

        if(task !=null){
            task.cancel();
            task =null;
        }

        if(timer != null)
            timer.cancel();
        timer = null;
    }
    /**
     * Builds the timer and task without scheduling them; send-code schedules them right after. A
     * new task is needed each time because a Java TimerTask can be scheduled only once.
     */
    private void initTimer(){
        timer = new Timer();
        task =new TimerTask() {
            @Override
            public void run() {
                // Timer runs the task on its own background thread, so every button change is
                // posted to the UI thread.
                ActivtyRegister.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnCode.setEnabled(false);
                        // With recLen at 60, the first tick shows 59s and the sixtieth brings it
                        // to 0. That tick then shows the resend text instead and puts 60 back for
                        // the next send.
                        recLen--;
                        btnCode.setText(getString(R.string.back_time) + recLen + "s");
                        if (recLen <= 0) {
                            clearTimer();
                            btnCode.setClickable(true);
                            btnCode.setEnabled(true);
                            btnCode.setText(R.string.send_againt);
                            btnCode.setBackgroundResource(R.drawable.question_button_bg);
                            recLen = 60;
                        }
                    }
                });
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops userLogic and all SMSSDK handlers from delivering callbacks to this finished
        // activity.
        unregister(userLogic);
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * Handles the send-code, three region-picker and register taps bound by the annotation.
     */
    @OnClick({R.id.btn_send_code,R.id.tv_provinces_and_cities_txt, R.id.tv_cities_txt, R.id.tv_area_txt, R.id.btn_register})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_send_code:
                etPhoneNum = etPhone.getText().toString().replace(" ", "");
                // Spaces are removed first, so a formatted "123 4567 8901" counts as 11.
                if (etPhoneNum.length() != 11) {
                    showToast(getText(R.string.input_phone_right));
                    return;
                }
                // setClickable(false) blocks repeat taps at once; each tick also disables the
                // button until the countdown ends.
                btnCode.setBackgroundResource(R.drawable.btn_send_code);
                btnCode.setClickable(false);
                initTimer();
                timer.schedule(task, 1000, 1000);
                // The outcome comes back through eh and handler, as event 2 on success or as the
                // failure path.
                SMSSDK.getVerificationCode("86",etPhoneNum);
                break;


            case R.id.tv_provinces_and_cities_txt:
                // The province dialog is built once after the first load and then only re-shown,
                // so region data is fetched once per activity.
                if(dialog != null){
                    if(!dialog.isShowing()){
                        dialog.show();
                        Player.playRaw(this,R.raw.ui_warning);
                    }
                    return;
                }
                // The reply comes to onResponse under R.id.getPCD, which builds and shows the
                // province dialog.
                showProgress(getText(R.string.requesting).toString());
                userLogic.getPCD();// 获取城市数据

                break;

            case  R.id.tv_cities_txt:
                // pId is set only by confirming a province, so passing this check means item holds
                // a confirmed province index.
                if(TextUtils.isEmpty(pId)){
                    // 请先选择省份
                    showToast(getText(R.string.select_p));
                    return;
                }
                List<ProvinceList.ProvinceListEntity.CityListEntity> cityList
                        = provinceListInfo.getProvinceList().get(item).getCityList();
                if(cityList == null || cityList.size() <= 0){
                    // 没有数据
                    showToast(getText(R.string.no_data));
                    return;
                }
                // The adapter and dialog are rebuilt on every tap so the list matches the current
                // province; cId lets the adapter mark the confirmed city.
                dialogAdapterC = new DialogAdapterC(this,cityList,cId,R.layout.dialog_register_listview_item);
                dialogC = createPromptDialog(2);
                Player.playRaw(this,R.raw.ui_warning);
                dialogC.show();

                break;
            case R.id.tv_area_txt:

                if(TextUtils.isEmpty(cId)){
                    // 请先选择地市
                    showToast(getText(R.string.select_c));
                    return;
                }
                List<ProvinceList.ProvinceListEntity.CityListEntity.DistrictListEntity> districtList
                        = provinceListInfo.getProvinceList().get(item).getCityList().get(itemC).getDistrictList();
                if(districtList == null || districtList.size() <= 0){
                    // 没有数据
                    showToast(getText(R.string.no_data));
                    return;
                }
                dialogAdapterA = new DialogAdapterA(this, districtList, dId, R.layout.dialog_register_listview_item);

                dialogA = createPromptDialog(3);
                Player.playRaw(this,R.raw.ui_warning);
                dialogA.show();

                break;

            // Checks run in order; the first one that fails shows its toast and stops the press,
            // and only when all pass does registration go ahead.
            case R.id.btn_register:
                //判断注册输入信息
                if(TextUtils.isEmpty(etUserName.getText().toString())){
                    //用户名不能为空
                    showToast(getText(R.string.input_name).toString());
                }
                else if(etUserName.getText().toString().trim().length() > 20){
                    //用户名不能大于20个字符
                    showToast(getString(R.string.username_20));
                }
                else if(TextUtils.isEmpty(etPhone.getText().toString())){
                    showToast(getText(R.string.input_phone).toString());
                }
                else if(etPhone.getText().toString().replace(" ","").length() != 11){
                    // 手机为11位数
                    showToast(getText(R.string.input_phone_right));
                }
                else if (TextUtils.isEmpty(etCode.getText())){
                    //验证码不能为空
                    showToast(getString(R.string.put_code));
                }else if(TextUtils.isEmpty(etPassWord.getText().toString())){
                    //密码不能为空
                    showToast(getText(R.string.input_password).toString());
                }else if(etPassWord.getText().toString().length() < 6 ||
                        etPassWord.getText().toString().length() > 20){
                    //密码须为6到20位
                    showToast(getString(R.string.password_6_20));
                }else if(TextUtils.isEmpty(etPassWordAgin.getText().toString())){
                    // 密码不能为空
                    showToast(getString(R.string.input_password_agin));
                }else if(!etPassWordAgin.getText().toString().equals(etPassWord.getText().toString())){
                    // 密码不一致
                    showToast(getString(R.string.mima_buyizhi));
                }
                else if(!TextUtils.isEmpty(etEmail.getText().toString()) && !APKUtil.checkEmail(etEmail.getText().toString())){
                    //邮箱格式不对
                    showToast(getString(R.string.email_wrong));
                }
                else if(TextUtils.isEmpty(etPhoneNum)){
                    // etPhoneNum is set only by a successful send-code tap, so this requires a
                    // code to have been requested first.
                    showToast(getText(R.string.please_send_code));
                }

                else if(isVerification) {
                    // After a register response the code is not submitted again. Registration is
                    // retried directly only when phone and code still match the last SMSSDK
                    // snapshot; otherwise a toast says which one changed.
                    if (etPhone.getText().toString().replace(" ", "").equals(lastPhone)
                            && etCode.getText().toString().replace(" ", "").equals(lastCode)) {

                        userLogic.userRegist(etPhone.getText().toString().replace(" ", ""),
                                etPassWord.getText().toString(),
                                etUserName.getText().toString(),
                                etEmail.getText().toString(),
                                pId,
                                cId,
                                dId,
                                level,
                                richScanText.getText().toString(),
                                accType);

                    }
                    else if(!etPhone.getText().toString().replace(" ", "").equals(lastPhone)){
                        // A changed phone needs a new code, since the snapshot belongs to the old
                        // number.
                        showToast(getString(R.string.reset_code));
                    }
                    else if(!etCode.getText().toString().replace(" ", "").equals(lastCode)){

                        showToast(getString(R.string.code_fault));
                    }
                }else{

                    // First attempt: the code is checked by SMSSDK, and its success callback
                    // (event 3 in handler) calls userRegist.
                    SMSSDK.submitVerificationCode("86",etPhone.getText().toString().replace(" ", ""),etCode.getText().toString());
                }

                break;

        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Routes logic results by the request id carried in msg.what.
        switch (msg.what){
            case R.id.getPCD:
                hideProgress();
                InfoResult infoResult = (InfoResult) msg.obj;
                // Progress is hidden first; on failure or missing data, infoResult's description
                // is shown.
                if(checkResponse(msg)){
                    provinceListInfo = (ProvinceList) infoResult.getExtraObj();
                    if(provinceListInfo != null){
                        provinceList = provinceListInfo.getProvinceList();
                        if(provinceList != null && provinceList.size() > 0){

                            dialogAdapter = new DialogAdapter(this,provinceList,R.layout.dialog_register_listview_item);

                            // Kept in the dialog field so later province taps reuse it instead of
                            // fetching again.
                            dialog = createPromptDialog(1);
                            dialog.show();
                            Player.playRaw(this,R.raw.ui_warning);
                        }else{
                            showToast(getText(R.string.no_data));
                        }
                    }else{
                        showToast(infoResult.getDesc());
                    }
                }else{
                    // 获取列表失败
                    showToast(infoResult.getDesc());
                }
                break;

            case R.id.userRegist:
                hideProgress();
                // Set on every register response, before the outcome is checked, so later presses
                // skip code resubmission.
                isVerification=true;
                if(checkResponse(msg)){
                    InfoResult registResult=(InfoResult)msg.obj;
                    //注册成功弹出Toast并跳转
                    showToast(registResult.getDesc());
                    // 记住密码
                    spdbHelper.putString("tel" + Constants.FROM_TYPE + isWho, etPhone.getText().toString());
                    // Keys join a field name, Constants.FROM_TYPE and isWho, e.g. "password" +
                    // FROM_TYPE + "0" when isWho is the default; the phone just above is stored
                    // with its display spaces.
                    spdbHelper.putString("password" + Constants.FROM_TYPE + isWho, etPassWord.getText().toString());
                    spdbHelper.putString("username" + Constants.FROM_TYPE + isWho, etUserName.getText().toString());
                    spdbHelper.putBoolean("logout" + Constants.FROM_TYPE + isWho, false);
                    // 登录来源
                    spdbHelper.putString("fromType", Constants.FROM_TYPE);

                    spdbHelper.putInteger("accType", accType);
                    spdbHelper.putInteger("isWho", isWho);

                    // finish() removes registration from the back stack after the user moves on to
                    // ChangePlanActivity.
                    Intent intent = new Intent(this,ChangePlanActivity.class);
                    intent.putExtra("titleTag", 1);
                    startActivity(intent);
                    finish();
                }
                break;


        }
    }

    /**
     * createPromptDialog:(选择省、市、区的列表提示框，带确定和取消按钮)
     *
     * @param  type 1 省份，2 城市，3 区县
     * @return Dialog    返回Dialog类型
     */
    private Dialog createPromptDialog(int type) {

        // 实例化Builder
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown here, before its content is set as the note below requires, so it is
        // already visible when the caller receives it.
        alertDialog.show();
        Player.playRaw(this,R.raw.ui_warning);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The window is sized to 80% of display width and 60% of height, e.g. a 1080x1920 display
        // gives 864x1152.
        int width = wm.getDefaultDisplay().getWidth();
        int heigth = wm.getDefaultDisplay().getHeight();

        wl.width = (int) (width * 0.8);
        wl.height = (int) (heigth * 0.6);
        window.setAttributes(wl);
        // 注意  setContentView 一定要放在 show()之后
        window.setContentView(R.layout.dialog_register);

        // ============== 初始化控件 ===============
        listView = (ListView)window.findViewById(R.id.list_view_register);
        // listView and tvTips are shared fields, overwritten each time any picker is built.
        tvTips = (TextView) window.findViewById(R.id.tips);

        Button btnCancle =(Button)window.findViewById(R.id.btn_cancle_dialog);
        Button btnOk = (Button)window.findViewById(R.id.btn_ok_dialog);
        // ============== 初始化控件 ===============
        switch (type){
            // Each type binds the list to its own adapter and wires the buttons against the
            // matching dialog field, which the caller assigns from the return value before any
            // button can be tapped.
            case 1:

                tvTips.setText(getString(R.string.please_check_province));
                listView.setAdapter(dialogAdapter);
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击取消的时候关闭
                        dialog.dismiss();
                        // Cancel moves the highlight back to the last confirmed province, or to
                        // none when temp is -1.
                        item = temp;
                        dialogAdapter.setItem(item);
                        dialogAdapter.notifyDataSetChanged();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击确定的时候关闭
                        dialog.dismiss();

                        // The first confirm just records the province. Confirming a different one
                        // later clears the city and district ids, indices and labels, since they
                        // belonged to the old province. Confirming the same one keeps them.
                        if(item != -1){
                            if(temp == -1){
                                temp = item;
                            }else if(temp != item){
                                temp = item;
                                // 清空原数据
                                cId = "";
                                dId = "";
                                itemC = -1;
                                tempC = -1;
                                itemA = -1;
                                tvC.setText(getText(R.string.select_c));
                                tvA.setText(getText(R.string.select_a));
                            }
                            // pId and the label come from item, which after this block equals
                            // temp.
                            pId = provinceListInfo.getProvinceList().get(item).getPId();
                            tvS.setText(provinceListInfo.getProvinceList().get(item).getProvince());
                        }

                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap only highlights the row; pId changes only on OK.
                        item = position;
                        dialogAdapter.setItem(item);
                        dialogAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 2:

                tvTips.setText(getString(R.string.please_check_city));
                listView.setAdapter(dialogAdapterC);
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击取消的时候关闭
                        dialogC.dismiss();
                        // Only the index is rolled back; the city adapter is rebuilt from cId the
                        // next time the picker opens.
                        itemC = tempC;
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击确定的时候关闭
                        dialogC.dismiss();
                        // Same rule one level down: a changed city clears the district id, index
                        // and label.
                        if(itemC != -1){
                            if(tempC == -1){
                                tempC = itemC;
                            }else if(tempC != itemC){
                                tempC = itemC;
                                // 清空原数据
                                dId = "";
                                itemA = -1;
                                tvA.setText(getText(R.string.select_a));
                            }
                            cId = provinceListInfo.getProvinceList().get(item).getCityList().get(itemC).getCId();
                            tvC.setText(provinceListInfo.getProvinceList().get(item).getCityList().get(itemC).getCity());
                        }
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemC = position;

                        // The city adapter marks the chosen row by id rather than by position.
                        String selectedCId = provinceListInfo.getProvinceList().get(item).getCityList().get(itemC).getCId();

                        dialogAdapterC.setcId(selectedCId);
                        dialogAdapterC.notifyDataSetChanged();

                    }
                });
                break;

            case 3:

                tvTips.setText(getString(R.string.please_check_district));
                listView.setAdapter(dialogAdapterA);
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击取消的时候关闭
                        dialogA.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The district is read from the province and city confirmed earlier (item,
                        // itemC) plus the tapped row.
                        if(itemA != -1){

                            dId = provinceListInfo.getProvinceList().get(item).getCityList().get(itemC).getDistrictList().get(itemA).getDId();
                            tvA.setText(provinceListInfo.getProvinceList().get(item).getCityList().get(itemC).getDistrictList().get(itemA).getDistrict());
                        }
                        //点击确定的时候关闭
                        dialogA.dismiss();

                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemA = position;
                        // Highlighting is driven by the district id, as in the city picker.
                        String selectedDId = provinceListInfo.getProvinceList().get(item).getCityList().get(itemC).getDistrictList().get(itemA).getDId();
                        dialogAdapterA.setdId(selectedDId);
                        dialogAdapterA.notifyDataSetChanged();

                    }
                });
                break;
        }

        return alertDialog;
    }

    /* 处理二维码扫描结果
      * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner's text is read from the "result" extra and shown in richScanText, which is
        // sent as-is with the registration; non-OK results leave the field unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            richScanText.setText(scanResult);
        }
    }


}
