/*
 * Runs registration or password reset through SMS verification. The user requests a code, which
 * starts a 60-second countdown on the button. On submit, nextTask validates the fields and sends
 * the code to SMSSDK. Once verification succeeds and the agreement is ticked, the SDK callback eh
 * calls registMethoud to POST the phone number and password. All view changes from these callbacks
 * go through the numbered messages of handler. Message 4 is the shared path that hides progress
 * and re-enables the submit button after any failure.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {


    private TextView btnSms;//验证码
    private TextView loginNext;
    private String strloginPwd;
    private EditText loginUserPhone;
    private EditText loginPwd;
    private EditText loginUserCompany;
    private EditText etSms;
    private EditText loginConfirmPwd;
    private Timer timer = new Timer();
    /**
     * Seconds left on the SMS-code countdown; it is reset to 60 on each code request and
     * decremented by handler message 0.
     */
    private int time = 60;
    private ProgressBar pb;
    private String strLoginUserPhone;
    private TextView title;
    private TextView ckTv;
    private CheckBox ckAgree;
    private String strEtsms;
    private View ivHiddenPwd;
    private String url;
    private EventHandler eh;
    private String strConfirmPwd;
    private String from;
    private View root_view;
    /**
     * Underline views below the four inputs: 0 phone, 1 SMS code, 2 password, 3 confirm password.
     * The focus listener colours them by index.
     */
    private View[] view = new View[4];
    /**
     * Created with the default constructor while the activity is built on the main thread, so view
     * changes posted from SDK or network callbacks run on that thread. Messages: 0 countdown tick,
     * 1 countdown done, 2 show progress, 3 agreement unticked, 4 submit failed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 计时
                    // The next tick is queued before the check and removed again on the last tick.
                    // Trace: a tap sets time to 60, the first tick shows 59 at once, then one tick
                    // per second down to 1. The tick after that, 59 seconds after the tap,
                    // switches to message 1.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    if (time > 1) {
                        time--;
                        String count = time + "秒后重新获取";
                        btnSms.setText(count);
                    } else {
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(1);
                    }
                    break;

                case 1: // 计时结束，可重新获取
                    btnSms.setText("重新获取");
                    btnSms.setClickable(true);
                    break;
                case 2:
                    pb.setVisibility(View.VISIBLE);//显示进度条
                    break;
                case 3:
                    Toast.makeText(RegistActivity.this, "请阅读用户协议", Toast.LENGTH_SHORT).show();
                    // falls through: the button works again
                case 4: // 提交失败，可重新提交
                    pb.setVisibility(View.GONE);
                    loginNext.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        initListenner();
        from = getIntent().getStringExtra("requestFrom");
        // The value repwd turns the same form into a password reset: the company field and
        // iv_hidden_pwd are hidden, and it posts to CHANGEPASSWORD instead of REGIST. Any other
        // value, or no extra, gives registration.
        if (from != null && from.equals("repwd")) {
            title.setText("找回密码");
            loginNext.setText("完成");
            ivHiddenPwd.setVisibility(View.GONE);
            CustomTextUtils.setCustomHint("确认密码", loginConfirmPwd);
            loginUserCompany.setVisibility(View.GONE);
            url = NetworkManager.CHANGEPASSWORD;
           from=null;
        } else {
            loginNext.setText("注册");
            url = NetworkManager.REGIST;
        }
        // Receives SMSSDK results for both code requests and code submissions.
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {

                // Only a completed code submission moves on; a completed code request does nothing
                // here. The agreement checkbox is checked at this point, after the code has been
                // verified, not in nextTask.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (ckAgree.isChecked()) {
                            handler.sendEmptyMessage(2);
                            registMethoud();
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }

                } else {
                    // Any failed event, including a failed code request, hides progress and
                    // re-enables the submit button. The SDK error message is parsed as JSON and
                    // its description field is shown; text that is not JSON only gets a stack
                    // trace.
                    handler.sendEmptyMessage(4);
                    String smsError = ((Throwable) data).getMessage();
                    try {
                        if (smsError != null) {
                            JSONObject Json = new JSONObject(smsError);
                            String returnedStr = Json.getString("description");
                            Toast.makeText(getApplicationContext(), returnedStr, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "验证错误", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Must be paired with the unregister call in onDestroy.
        SMSSDK.registerEventHandler(eh);
    }

    /**
     * Posts the phone number and password to url, which is REGIST or CHANGEPASSWORD depending on
     * the mode, and acts on the returnedResult field of the JSON reply.
     */
    private void registMethoud() {
        if(NetworkManager.isConnection(this)) {
            HttpUtils client = new HttpUtils();
            RequestParams requstParam = new RequestParams();
            requstParam.addBodyParameter("phoneNumber", strLoginUserPhone);
            requstParam.addBodyParameter("password", strloginPwd);
            client.send(HttpRequest.HttpMethod.POST,
                    url,
                    requstParam,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The progress bar is hidden on the UI thread for every reply, before
                            // the result is inspected.
                            RegistActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pb.setVisibility(View.GONE);

                                }
                            });
                            try {
                                JSONObject object = new JSONObject(responseInfo.result);
                                String data = object.getString("returnedResult");
                                LogUtils.e("---->data", data);
                                if (data != null) {
                                    // Both error codes re-enable the submit button. Any other
                                    // returnedResult counts as success: it opens HomeActivity with
                                    // the phone and password extras and closes this screen,
                                    // leaving the button disabled.
                                    if (data.equals("ALREDY_EXISTED") || data.equals("NO_DATA")) {
                                        handler.sendEmptyMessage(4);
                                    }
                                    if (data.equals("ALREDY_EXISTED")) {//已经注册过
                                        Toast.makeText(getApplicationContext(), "用户名已经存在", Toast.LENGTH_SHORT).show();
                                    } else if (data.equals("NO_DATA")) {
                                        Toast.makeText(getApplicationContext(), "注册失败：" + data, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent(RegistActivity.this, HomeActivity.class);
                                        intent.putExtra("phone", strLoginUserPhone);//用户名
                                        intent.putExtra("pwd", strloginPwd);//密码
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON, or has no returnedResult, also
                                // re-enables the button.
                                handler.sendEmptyMessage(4);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            handler.sendEmptyMessage(4);
                            Toast.makeText(context, "网路错误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        }else{
            // Offline: no request is made, so the button is re-enabled at once.
            handler.sendEmptyMessage(4);
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initListenner() {
        loginNext.setOnClickListener(this);
        btnSms.setOnClickListener(this);
        loginUserPhone.setOnFocusChangeListener(new CusTomFocusChangeListenner());
        etSms.setOnFocusChangeListener(new CusTomFocusChangeListenner());
        loginPwd.setOnFocusChangeListener(new CusTomFocusChangeListenner());
        loginConfirmPwd.setOnFocusChangeListener(new CusTomFocusChangeListenner());
        ckTv.setOnClickListener(this);
        // Tapping the background toggles the soft keyboard, so while it is open the tap hides it.
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }
    /**
     * One listener class serves all four inputs. It maps each input id to its underline in view
     * and colours it blue on focus and gray on blur.
     */
    class CusTomFocusChangeListenner implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()){
                case R.id.login_user_phone:
                    setFocusBackground(hasFocus,view[0]);
                    break;
                case R.id.et_sms:
                    setFocusBackground(hasFocus,view[1]);
                    break;
                case R.id.login_pwd:
                    setFocusBackground(hasFocus,view[2]);
                    break;
                case R.id.login_confirm_pwd:
                    setFocusBackground(hasFocus,view[3]);
                    break;
            }

        }
    }
    private void setFocusBackground(boolean hasFocus, View v) {
        if (hasFocus){
            v.setBackgroundResource(R.color.view_blue);
        }else {
            v.setBackgroundResource(R.color.tr_bg_gray);
        }
    }
    private void initView() {
        root_view = findViewById(R.id.root_view);
        loginUserCompany = (EditText) findViewById(R.id.login_user_company);
        CustomTextUtils.setCustomHint("所在机构(选填)", loginUserCompany);
        ivHiddenPwd = findViewById(R.id.iv_hidden_pwd);
        ckAgree = (CheckBox) findViewById(R.id.ck_agreee);
        // The agreement starts ticked; unticking it makes a verified submission stop at handler
        // message 3.
        ckAgree.setChecked(true);
        ckTv = (TextView) findViewById(R.id.ck_tv);
        pb = (ProgressBar) findViewById(R.id.pb);
        title = (TextView) findViewById(R.id.title);
        title.setText("注册");
        loginUserPhone = (EditText) findViewById(R.id.login_user_phone);
        CustomTextUtils.setCustomHint("请输入您的手机号", loginUserPhone);
        etSms = (EditText) findViewById(R.id.et_sms);
        CustomTextUtils.setCustomHint("请输入验证码", etSms);
        btnSms = (TextView) findViewById(R.id.btn_sms);
        loginPwd = (EditText) findViewById(R.id.login_pwd);
        CustomTextUtils.setCustomHint("请输入6-18位由数字和字母组成的密码", loginPwd);
        loginConfirmPwd = (EditText) findViewById(R.id.login_confirm_pwd);
        CustomTextUtils.setCustomHint("请输入确认密码", loginConfirmPwd);
        loginNext = (TextView) findViewById(R.id.login_next);
        loginNext.setText("注册");
        view[0]=findViewById(R.id.phone_view);
        view[2]=findViewById(R.id.pwd_view);
        view[3]=findViewById(R.id.repwd_view);
        view[1]=findViewById(R.id.sms_view);

    }

    @Override
    public void onClick(View v) {
        // The phone number is read before the switch on every click, so nextTask and the code
        // request both use the current text.
        strLoginUserPhone = loginUserPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.login_next:
                nextTask();
                break;

            case R.id.btn_sms://验证码
                //先验证手机号
                if (strLoginUserPhone == null || "".equals(strLoginUserPhone)) {
                    Toast.makeText(RegistActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //获取验证码
                    SMSSDK.getVerificationCode("86", strLoginUserPhone);
                    // The button stays unclickable until handler message 1 ends the countdown.
                    btnSms.setClickable(false);
                    handler.sendEmptyMessage(0);
                    // Setting time after sending message 0 still works because the message is
                    // handled later on this same main thread, so the first tick already sees 60.
                    time = 60;
                }
                break;
            case R.id.ck_tv:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
        }

    }

    private void nextTask() {
        strEtsms = etSms.getText().toString().trim();//验证码
        strloginPwd = loginPwd.getText().toString().trim();//密码
        strConfirmPwd = loginConfirmPwd.getText().toString().trim();//确认密码
        String toastConten = null;
        // Checks run in this order and only the first failure is shown.
        if (TextUtils.isEmpty(strLoginUserPhone)) {
            toastConten = "手机号不能为空";
        } else if (TextUtils.isEmpty(strEtsms)) {
            toastConten = "短信验证不能为空";
        } else if (TextUtils.isEmpty(strloginPwd)) {
            toastConten = "密码不能为空";
        }else if(!TextUtils.isEmpty(strConfirmPwd) && !strConfirmPwd.matches("[a-zA-Z](@?+\\w){5,17}+")){
            toastConten="请输入6-18位由数字和字母组成并以字母开头的密码";
        }else if (TextUtils.isEmpty(strConfirmPwd)) {
            toastConten = "确认密码不能为空";
        } else if (strloginPwd != null && strloginPwd.length() < 6) {
            toastConten = "密码必须大于六个字符";
        } else if (!strConfirmPwd.equals(strloginPwd)) {
            toastConten = "密码和确认密码 不一致";
        } else {
            // Valid input shows progress, locks the button and submits the code with country code
            // 86. The rest happens in eh.afterEvent, which either calls registMethoud or sends
            // message 3 or 4 to unlock the button.
            handler.sendEmptyMessage(2);
            loginNext.setClickable(false);
            SMSSDK.submitVerificationCode("86", strLoginUserPhone, strEtsms);
        }
        if (toastConten != null) {
            Toast.makeText(this, toastConten, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops SMSSDK from calling back into this activity once it is destroyed.
        SMSSDK.unregisterEventHandler(eh);
    }


    public void back(View view) {
        finish();
    }


}
