/*
 * Hosts two broker-certification forms as fragments in one container and switches between them
 * with two tabs. initPage adds both hidden. changeFragment hides the one at oldPage, shows the
 * chosen one and marks the matching tab selected, and oldPage records the choice for the next
 * switch. The back button does not leave directly: it opens a confirmation dialog whose confirm
 * button finishes the activity and whose cancel button only dismisses it.
 */
package com.zenravex.renrenlicaishi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.fragment.AuthenticationMechainFragment;
import com.zenravex.renrenlicaishi.fragment.FreeAuthenicationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证经纪人
 *
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
	
	private Fragment mechainAuthenication, freeAuthenication ;
	/**
	 * Index 0 is the institution form and 1 the free form; changeFragment indexes this list
	 * directly, so its order must match the tabs.
	 */
	private List<Fragment> fragmentList ;
	private TextView mMechanismTextView,mFreeTextView,delete_form_cancle,delete_form_confirm,form_notice_message;
	private FrameLayout mChangeFrameLayout ;
	private Dialog confirmCancleDialog;
	private String reqestFrom;
	//用于记录上一个显示的fragment位置
	private int oldPage ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initPage adds both fragments anew, so none are restored from a saved state.
		super.onCreate(null);
		setContentView(R.layout.activity_authentication);
		reqestFrom = getIntent().getStringExtra("requestFrom");
		initView();
		initLisenner();
		initPage() ;
		// Must run after initPage, since changeFragment reads fragmentList.
		changeFragment(0) ;
	}

	/**
	 * 初始化fragment
	 */
	private void initPage() {
		fragmentList = new ArrayList<>() ;
		mechainAuthenication = new AuthenticationMechainFragment(this) ;
		freeAuthenication = new FreeAuthenicationFragment(this) ;
		fragmentList.add(mechainAuthenication) ;
		fragmentList.add(freeAuthenication) ;
		// Both fragments are added to the same container and hidden, so switching later only
		// toggles visibility and each form keeps what was entered.
		getSupportFragmentManager().beginTransaction()
		.add(R.id.authentication_change, mechainAuthenication)
		.hide(mechainAuthenication)
		.add(R.id.authentication_change, freeAuthenication)
		.hide(freeAuthenication)
		.commit() ;
	}

	/**
	 * 初始化监听器
	 */
	private void initLisenner() {
		mMechanismTextView.setOnClickListener(this);
		mFreeTextView.setOnClickListener(this);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mMechanismTextView = (TextView) findViewById(R.id.tv_mechanism);
		mFreeTextView = (TextView) findViewById(R.id.v_free);
		mChangeFrameLayout = (FrameLayout) findViewById(R.id.authentication_change);
		((TextView)findViewById(R.id.title)).setText("认证经纪人");
	}
	
	/**
	 * 点击左上角返回键返回上一页
	 * @param v
	 */
	public void back(View v){
			// A new dialog is built on every back press; initDialogView wires its buttons to this
			// activity's onClick.
			confirmCancleDialog = new Dialog(this, R.style.dialog_notitle);
			View view = View.inflate(context, R.layout.window_delete_form, null);
			form_notice_message = (TextView) view.findViewById(R.id.form_notice_message) ;
			form_notice_message.setText("是否放弃认证");
			confirmCancleDialog.setContentView(view);
			confirmCancleDialog.setCancelable(true);
			confirmCancleDialog.setCanceledOnTouchOutside(true);
			confirmCancleDialog.show();
			WindowManager.LayoutParams param = confirmCancleDialog.getWindow().getAttributes();
			// Applied after show(), so the dialog spans the full screen width.
			param.width = WindowManager.LayoutParams.MATCH_PARENT;
			confirmCancleDialog.getWindow().setAttributes(param);
			initDialogView(view);

	}

	/**
	 * 放弃认证view
	 * @param view
     */
	private void initDialogView(View view) {
		delete_form_cancle = (TextView) view.findViewById(R.id.delete_form_cancle);
		delete_form_confirm = (TextView) view.findViewById(R.id.delete_form_confirm);
		// Shares onClick with the tabs, which tells the buttons apart by id.
		delete_form_cancle.setOnClickListener(this);
		delete_form_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mechanism:
			changeFragment(0);
			break;
			
		case R.id.v_free:
			changeFragment(1);
			break;
		case R.id.delete_form_cancle:
			confirmCancleDialog.dismiss();
			break;
		case R.id.delete_form_confirm:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 切换fragment
	 * @param page
	 */
	private void changeFragment(int page){
		// Any non-zero page selects the free tab, but page must be 0 or 1 because fragmentList has
		// two entries.
		if(0 == page){
			mMechanismTextView.setSelected(true);
			mFreeTextView.setSelected(false);
		}else{
			mFreeTextView.setSelected(true);
			mMechanismTextView.setSelected(false);
		}
		getSupportFragmentManager().beginTransaction().hide(fragmentList.get(oldPage)).show(fragmentList.get(page)).commit() ;
		oldPage =page ;
	}
	
}
