/*
 * Serves two list screens, chosen by the layout id given as the constructor's third argument. The
 * user-management layout shows each client's phone and either a pending label or two buttons. One
 * button opens DeclarationFormActivity prefilled from the row. The other posts a delegated
 * declaration and locks the row's buttons until the reply. Any other layout shows the review
 * status and opens the form for rows not yet approved. Click handlers capture the row position and
 * move the shared cursor back to it before reading, and both screens end by writing the amount,
 * name, number and product name.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.activity.DeclarationFormActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.CurSorUtils;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.LoaDingDialog;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class CurSorUsersAdapter extends CursorAdapter {

	private TextView tvusername, tvnum, tvproductname, tvdata, tvcommission,
			tv_invert_num, tvtime, tvdeclstatus,tvisdegalte;
	private TextView tv_faile;
	private Cursor c;
	private TextView btnmyself, btnentrust;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Also passed to CursorAdapter as its flags; newView inflates it and bindView branches on it.
	 */
	private final int layoutId; //代表当前contentView
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");//下午5:30

	public CurSorUsersAdapter(Context context, Cursor c, int flags) {

		super(context, c, flags);
		this.layoutId = flags;
		this.context = context;
		this.inflater = LayoutInflater.from(context);


	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {
		tvusername = (TextView) view.findViewById(R.id.tv_user_name);
		tvnum = (TextView) view.findViewById(R.id.tv_num);
		tvproductname = (TextView) view.findViewById(R.id.tv_product_name);
		tvdata = (TextView) view.findViewById(R.id.tv_data);
		tvtime = (TextView) view.findViewById(R.id.tv_time);
		tvcommission = (TextView) view.findViewById(R.id.tv_commission);
		tv_invert_num = (TextView) view.findViewById(R.id.tv_invert_num);
		// The handlers below read the shared cursor when tapped, so they move it back to this row.
		final int row = cursor.getPosition();

		if (layoutId == R.layout.item_user_manager_list) {//用户管理
			// User-management rows do not show a time.
			tvtime.setVisibility(View.GONE);

			btnmyself = (TextView) view.findViewById(R.id.btn_myself);
			btnentrust = (TextView) view.findViewById(R.id.btn_entrust);
			// The fields move on to the next row bound; the request locks and updates this row's buttons.
			final TextView rowEntrust = btnentrust, rowMyself = btnmyself;
			tvdata.setText(CurSorUtils.cursor2String(cursor, "phone"));
			//根据app存管状态显示按钮
			if("APP_DELE".equals(CurSorUtils.cursor2String(cursor, "appstatus"))){//app委托中
				// A row that is already delegated shows only the pending label; the self-declare
				// button is hidden.
				btnmyself.setVisibility(View.GONE);
				btnentrust.setText("委托中");
				// A recycled row keeps the listener of the row it showed before.
				btnentrust.setOnClickListener(null);
			}else{
				// Made visible again here because a recycled view may have hidden it for a
				// delegated row.
				btnmyself.setVisibility(View.VISIBLE);
				btnentrust.setText("委托报单");

				btnmyself.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cursor.moveToPosition(row);
						// The form gets the product, appointment, type, name and investor from the
						// row; investAmount is added only when the stored amount is non-empty.
						Intent intent = new Intent(context,DeclarationFormActivity.class);
						intent.putExtra("productId", CurSorUtils.cursor2String(cursor,"productId"));
						intent.putExtra("appointId", CurSorUtils.cursor2String(cursor,"appointId"));
						intent.putExtra("productType", CurSorUtils.cursor2String(cursor,"proType"));
						intent.putExtra("productName", CurSorUtils.cursor2String(cursor,"appName"));
						String investAmounted = CurSorUtils.cursor2String(cursor, "investAmounted");
						// P2P amounts are stored in units of 10,000 and sent in yuan, so
						// "1.5" becomes "15000.0".
						if(investAmounted != null && !"".equals(investAmounted)){
							if ("PRO_P2P".equals(CurSorUtils.cursor2String(cursor,"proType"))) {
								BigDecimal investAmount = new BigDecimal(investAmounted);
								BigDecimal tenThousand = new BigDecimal("10000");
								intent.putExtra("investAmount",String.valueOf(investAmount.multiply(tenThousand)));
							} else {
								// Other product types pass the raw amount.
								intent.putExtra("investAmount",investAmounted);
							}
						}
						intent.putExtra("investName", CurSorUtils.cursor2String(cursor, "investName"));
						// Needed because context may not be an Activity, and starting an activity
						// from a non-Activity context without this flag can fail.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				});
				//委托报单
				btnentrust.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cursor.moveToPosition(row);
						RequestParams param = new RequestParams();
						// userId comes from the application's logged-in user; every other value
						// comes from the row the cursor was just moved back to.
						param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
						param.addBodyParameter("productId", CurSorUtils.cursor2String(cursor, "productId"));
						param.addBodyParameter("appointId", CurSorUtils.cursor2String(cursor, "appointId"));
						param.addBodyParameter("productType", CurSorUtils.cursor2String(cursor, "proType"));
						param.addBodyParameter("isDelagated", "Y");
						param.addBodyParameter("investorName", CurSorUtils.cursor2String(cursor, "investName"));
						param.addBodyParameter("productName", CurSorUtils.cursor2String(cursor, "appName"));
						// In 万元 for every type, as the declaration keeps it.
						param.addBodyParameter("investAmount",CurSorUtils.cursor2String(cursor, "investAmounted"));
						declarationFormTask(param,rowEntrust,rowMyself);

					}
				});
			}

		} else {//提交管理
			// These views exist only in the submission layout, so they are looked up in this
			// branch alone.
			tvdeclstatus = (TextView) view.findViewById(R.id.tv_declstatus);
			tvisdegalte = (TextView) view.findViewById(R.id.tv_isdegalte);
			tv_faile = (TextView) view.findViewById(R.id.tv_faile);
			// 是否委托过来的客户
			String isdegalte = CurSorUtils.cursor2String(cursor, "isDegalte");
			// 审核状态
			String DeclStatus = CurSorUtils.cursor2String(cursor, "declStatus");
			// The delegated badge is set on both branches since views are recycled.
			if ("Y".equals(isdegalte)) {
				tvisdegalte.setVisibility(View.VISIBLE);

			} else {
				tvisdegalte.setVisibility(View.GONE);
			}

			// DECLARE_FAI and unknown codes keep their raw text; only the listed codes are
			// translated. Cached rows already hold the display text (审核成功 and so on).
			if (DeclStatus != null) {
				if (DeclStatus.equals("IN_DECLARE")) {
					DeclStatus = "审核中";
					tvdeclstatus.setBackgroundResource(R.color.blue);
					tv_faile.setVisibility(View.GONE);
				} else if (DeclStatus.equals("DECLARE_FAI")) {
					// The failure label appears while the status background stays as the recycled
					// view had it.
					tv_faile.setVisibility(View.VISIBLE);
				} else if (DeclStatus.equals("DECLARE_SUC")) {
					tvdeclstatus.setBackgroundResource(R.color.blue);
					tv_faile.setVisibility(View.GONE);
					DeclStatus = "审核成功";
				}

				tvdeclstatus.setText(DeclStatus);
			}
			// The translated status is captured so a tap sees this row's value. An approved row
			// (审核成功) ignores taps; any other row opens the form for its payId with requestFrom set
			// to userManager.
			final String finalDeclStatus = DeclStatus;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cursor.moveToPosition(row);

					if (!"审核成功".equals(finalDeclStatus)) {

						Intent intent = new Intent(context,DeclarationFormActivity.class);
						intent.putExtra("payDecId",CurSorUtils.cursor2Int(cursor, "payId",0));
						intent.putExtra("requestFrom", "userManager");
						context.startActivity(intent);
					}
				}
			});

		}

		// For P2P, "1.5" shows "(15000元)". Other types truncate to whole units of 10,000, so
		// "12.8" shows "(12万元)". An empty value shows 0, as the row's amount falls back to 0.
		StringBuilder invertmsg = new StringBuilder();
		invertmsg.append("(");
		// proType decides the unit both for the amount shown here and for the form's investAmount
		// in the self-declare handler.
		if ("PRO_P2P".equals(CurSorUtils.cursor2String(cursor, "proType"))) {
			BigDecimal investAmount = new BigDecimal(CustomTextUtils.string2Zero(CurSorUtils.cursor2String(cursor, "investAmounted")));
			BigDecimal tenThousand = new BigDecimal(10000);
			invertmsg.append(investAmount.multiply(tenThousand).intValue());
			invertmsg.append("元)");
		} else {
			BigDecimal investAmount = new BigDecimal(CustomTextUtils.string2Zero(CurSorUtils.cursor2String(cursor, "investAmounted")));
			invertmsg.append(investAmount.intValue());
			invertmsg.append("万元)");
		}
		tv_invert_num.setText(invertmsg.toString());
		tvusername.setText(CurSorUtils.cursor2String(cursor, "userName"));
		tvnum.setText(CurSorUtils.cursor2String(cursor, "tvNum"));
		tvproductname.setText(CurSorUtils.cursor2String(cursor, "appName"));
		// tv_commission may be absent from the layout, in which case findViewById returned null.
		// The commission reuses the tvNum column and shows 待定 when that column is empty.
		if(tvcommission!=null){
			//收益
			tvcommission.setText("".equals(CurSorUtils.cursor2String(cursor, "tvNum")) ? "待定"
					: CurSorUtils.cursor2String(cursor, "tvNum"));
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		if (layoutId != R.layout.item_user_manager_list) {
			View view = View.inflate(context, layoutId, null);
			tvdeclstatus = (TextView) view.findViewById(R.id.tv_declstatus);
			tvisdegalte = (TextView) view.findViewById(R.id.tv_isdegalte);
			tv_faile = (TextView) view.findViewById(R.id.tv_faile);
			// 是否委托过来的客户
			String isdegalte = CurSorUtils.cursor2String(cursor, "isDegalte");
			// 审核状态
			String DeclStatus = CurSorUtils.cursor2String(cursor, "declStatus");
			if ("Y".equals(isdegalte)){
				tvisdegalte.setVisibility(View.VISIBLE);

			}else {
				tvisdegalte.setVisibility(View.GONE);
			}
			if(DeclStatus!=null){
				if(DeclStatus.equals("审核中")){
					tvdeclstatus.setBackgroundResource(R.color.blue);
				}else if(DeclStatus.equals("审核失败")){
					tvdeclstatus.setBackgroundResource(R.color.green);
					tv_faile.setVisibility(View.VISIBLE);
				}else if(DeclStatus.equals("审核成功")){

					tvdeclstatus.setBackgroundResource(R.color.blue);
				}

				tvdeclstatus.setText(DeclStatus);
			}
		}
		// Returns a fresh view inflated from layoutId with the parent's layout parameters;
		// bindView fills its contents.
		return inflater.inflate(layoutId, parent, false);

	}

	// 委托申请接口
	private void declarationFormTask(RequestParams param,
									 final TextView btnentrust, final View btnmyself) {
		// With no connection only a toast is shown and the buttons stay as they were. Otherwise
		// the loading dialog opens and both buttons are made unclickable, so a second tap cannot
		// send the request twice.
		if (NetworkManager.isConnection(context)) {
			LoaDingDialog.show(context);
			btnentrust.setClickable(false);
			btnmyself.setClickable(false);
			// The callback runs once the request completes, and the loading dialog is dismissed on
			// both outcomes.
			PostUtils.sendPost(NetworkManager.APPLYPAYDECLARE, param,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							LoaDingDialog.dissmiss();
							btnentrust.setText("委托中");
							btnentrust.setClickable(false);
							btnmyself.setVisibility(View.GONE);

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LoaDingDialog.dissmiss();
							Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
							btnentrust.setClickable(true);
							btnmyself.setClickable(true);
						}
					});
		} else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

}
