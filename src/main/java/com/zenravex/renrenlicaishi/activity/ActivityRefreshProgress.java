/*
 * Lets a user report how much of a product has been raised, checking the amount against the issue
 * size before posting it. onCreate wires views and listeners, then reads the issue size, product
 * id and product type from the intent; the listeners read these fields only when they fire, so the
 * order is harmless. The amount is checked with the same rule twice, once when its field loses
 * focus and again on confirm, where a valid amount plus an optional description is posted to the
 * UPDATEPROPROGRESS endpoint. showDialog creates a fresh notice dialog on each call and stores it
 * in dialog, which the success path then uses to finish the screen.
 */
package com.zenravex.renrenlicaishi.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.BigDecimailUtils;
import com.zenravex.renrenlicaishi.utils.LoaDingDialog;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.math.BigDecimal;

/**
 * 更新募集进度
 * 
 */
public class ActivityRefreshProgress extends AppCompatActivity {
	EditText etunit;
	EditText progressdesc;
	TextView tvdesc;
	TextView tvunit;

	private View viewprogressdesc;
	private View viewunit;
	private CharSequence proAddtion;
	private String totalSaled;
	private Dialog loadingDialog;
	private View confirmProgress;
	private String unitStr;
	private String productId;
	private String productType;
	/**
	 * Issue size as a decimal string from the intent extra total; when it is null, both checks
	 * skip the upper-bound comparison.
	 */
	private String total;
	private TextView tv_unit;
	private View hidden;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_refresh_progress);
		initView();
		initListenner();
		Intent intent = getIntent();
		total = intent.getStringExtra("total");
		productId = intent.getStringExtra("proId");
		productType = intent.getStringExtra("protype");
		// For P2P products the amount is entered in yuan, so the unit label changes; other types
		// keep the layout's unit.
		if ("PRO_P2P".equals(productType)) {
			tv_unit.setText("元");
		}
	}
	/**
	 * Overwrites dialog on each call, so only the most recent notice is reachable through the
	 * field.
	 */
	private void showDialog(String msg) {
		dialog = new Dialog(this, R.style.dialog_notitle);
		View dialogview = View.inflate(this,R.layout.window_dialog_commany_agenting,null);
		TextView textView = (TextView) dialogview.findViewById(R.id.message);
		View notice_confirm_btn = dialogview.findViewById(R.id.notice_confirm_btn);
		notice_confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		textView.setText(msg);
		dialog.setContentView(dialogview, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		dialog.show();

	}

	private void initListenner() {
		hidden.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				//使键盘收回
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard; HIDE_NOT_ALWAYS lets the system keep it open if the
				// user opened it explicitly.
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		etunit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validation runs only when the field loses focus, and an empty field (or a lone
				// decimal point) also shows the notice. total must be numeric, or new BigDecimal
				// throws NumberFormatException.
				unitStr = String.valueOf(etunit.getText());
				if (!hasFocus) {
					if (!TextUtils.isEmpty(etunit.getText()) && !".".equals(unitStr)) {
						// Example: total "100" and input "150" compare as greater, so the notice
						// appears; input "100" compares equal and passes.
						if (total != null && new BigDecimal(unitStr).compareTo(new BigDecimal(total)) > 0) {
							showDialog("募集进度必录，不得大于发行规模");
						}
					} else {
						showDialog("募集进度必录，不得大于发行规模");
					}
				}

			}
		});

		confirmProgress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkManager.isConnection(ActivityRefreshProgress.this)) {
					RequestParams params = new RequestParams();
					proAddtion = progressdesc.getText();
					totalSaled = String.valueOf(etunit.getText());
					// Empty input, or a lone decimal point, is refused as the focus check refuses it.
					// Other input is compared only when total is known, as in the focus check.
					if ("".equals(totalSaled) || ".".equals(totalSaled) || totalSaled != null
							&& !"null".equals(totalSaled)
							&& total != null
							&& Float.valueOf(totalSaled) > Float.valueOf(total)) {
						showDialog("募集进度必录，不得大于发行规模");
						return;
					}
					// The description is optional and is sent only when non-empty.
					if (!TextUtils.isEmpty(progressdesc.getText())) {
						params.addBodyParameter("proAddtion",
								proAddtion.toString());
					}
					// Shown only after validation passes, so the failure callback's dismiss has a
					// dialog to close.
					loadingDialog = LoaDingDialog
							.show(ActivityRefreshProgress.this);

					params.addBodyParameter("userId",
							RenRenLicaiApplication.getUserid());
					params.addBodyParameter("productId", productId);
					params.addBodyParameter("productType", productType);
					if ("PRO_P2P".equals(productType)) {
						//P2P产品需要换算单位（元转为万元）
						totalSaled = BigDecimailUtils.BigDecimalToString(new BigDecimal(totalSaled).divide(new BigDecimal(10000)), 4);
					}
					params.addBodyParameter("totalSaledDe", totalSaled);
					PostUtils.sendPost(NetworkManager.UPDATEPROPROGRESS,
							params, new RequestCallBack() {

								@Override
								public void onSuccess(
										ResponseInfo responseInfo) {
									loadingDialog.dismiss();
									// showDialog must run first so the dismiss listener below
									// attaches to this new success dialog; closing that dialog
									// then finishes the activity.
									showDialog("更新成功");
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											finish();
										}
									});
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									if (loadingDialog != null) {
										loadingDialog.dismiss();
									}
									Toast.makeText(
											ActivityRefreshProgress.this,
											"网络错误，请重试", Toast.LENGTH_SHORT)
											.show();
								}
							});
				} else {
					Toast.makeText(ActivityRefreshProgress.this, "网络未连接，请检查网络",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void initView() {
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		hidden = findViewById(R.id.hidden);
		confirmProgress = findViewById(R.id.confirmProgress);
		viewunit = (TextView) findViewById(R.id.view_unit);
		progressdesc = (EditText) findViewById(R.id.progress_desc);
		viewprogressdesc = findViewById(R.id.view_progress_desc);
		TextView title = (TextView) findViewById(R.id.title);
		etunit = (EditText) findViewById(R.id.et_unit);
		title.setText("更新募集进度");
	}

	public void back(View v) {
		finish();
	}
}
