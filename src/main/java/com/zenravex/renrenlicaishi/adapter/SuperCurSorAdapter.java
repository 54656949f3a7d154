/*
 * Binds product rows from a database Cursor, reading each column by name through
 * CurSorUtils.cursor2String. newView only inflates item_list. bindView looks up the child views
 * again on every call and fills in the name, pre-sale badge, expected return, term, minimum
 * amount, return method and raised percentage. The view references live in adapter fields that
 * every bindView overwrites, so they only point at the row bound last. newView uses the inflater,
 * which only the four-argument constructor sets.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.utils.CurSorUtils;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;

public class SuperCurSorAdapter extends CursorAdapter {

	private Context context;
	/** 投资期限 */
	private TextView tvtimelimit;
	/** 起投金额 */
	private TextView tv_start;
	/** 回款方式 */
	private TextView tvreturnratio;
	/** 预期收益 */
	private TextView tvexpectedreturn;
	/** 状态 */
	private TextView tvstatus;
	/** 信托名称 */
	private TextView tvtrustname;
	/** 已募集百分比 */
	private ProgressBar pbalreadyrecruitment;
	/** 已募集 */
	private TextView  tvalreadyrecruitment;
	private LayoutInflater inflater;
	private Cursor c;
	private String expectedreturn;
	private String proType;
	private View ivProductPreheat;

	public SuperCurSorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}
	
	public SuperCurSorAdapter(Context context, Cursor c, String proType,int flags) {
		this(context, c, flags);
		this.c = c;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.proType = proType;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		ivProductPreheat = view.findViewById(R.id.iv_product_preheat);
		
		// 信托名称
		tvtrustname = (TextView) view.findViewById(R.id.tv_trust_name);
		// 状态
		tvstatus = (TextView) view.findViewById(R.id.tv_status);
		// 预期收益率
		tvexpectedreturn = (TextView) view
				.findViewById(R.id.tv_expected_return);
		// 投资期限
		tvtimelimit = (TextView) view.findViewById(R.id.tv_time_limit);
		// 回款方式
		tvreturnratio = (TextView) view.findViewById(R.id.tv_return_ratio);
		// 已募集
		pbalreadyrecruitment = (ProgressBar) view
				.findViewById(R.id.pb_already_recruitment);
		// A maximum of 100 lets the bar take the raised percentage directly.
		pbalreadyrecruitment.setMax(100);
		// 已募集百分比字样
		tvalreadyrecruitment = (TextView) view.findViewById(R.id.tv_already_recruitment);
		
		tv_start = (TextView) view.findViewById(R.id.tv_start);
		tvtrustname.setText(CurSorUtils.cursor2String(cursor, "pro_name"));
		
		// Only the PRO_PRE_SALE status shows the pre-heat badge. INVISIBLE keeps the badge's
		// space, so the row layout does not shift.
		if("PRO_PRE_SALE".equals(CurSorUtils.cursor2String(cursor, "pro_status"))){
			ivProductPreheat.setVisibility(View.VISIBLE);
		}else{
			ivProductPreheat.setVisibility(View.INVISIBLE);
		}
		
		expectedreturn = CurSorUtils.cursor2String(cursor, "commsion");
		// The text checks run before Float.valueOf, so null, blank, "null" and 浮动 never reach the
		// parse. A rate that parses to 0 also shows 浮动.
		if (expectedreturn == null || "浮动".equals(expectedreturn) || ""
				.equals(expectedreturn) || " ".equals(expectedreturn)||"null".equals(expectedreturn) || Float.valueOf(expectedreturn)==0) {
			tvexpectedreturn.setText("浮动");
		} else {
			// Any non-null preIncomeAdd value, whatever it holds, adds +浮动 after the percent sign.
			if(CurSorUtils.cursor2String(cursor, "preIncomeAdd") != null){
				tvexpectedreturn.setText(CustomTextUtils.string2Zero(expectedreturn) + "%+浮动");
			}else{
				tvexpectedreturn.setText(CustomTextUtils.string2Zero(expectedreturn) + "%");
			}
		}
		tvtimelimit.setText(CurSorUtils.cursor2String(cursor, "timeline"));
		
		String start = CurSorUtils.cursor2String(cursor, "sale_limt_amount");
		// A null, empty, blank, "null" or zero minimum amount shows 不限.
		if(start !=null && Float.valueOf(CustomTextUtils.string2Zero(start.trim())) != 0){
			tv_start.setText(start);
		}else{
			tv_start.setText("不限");
		}
		
		tvreturnratio.setText(CurSorUtils.cursor2String(cursor, "min_inst"));
		String requiredAmount = CurSorUtils.cursor2String(cursor, "required_amount");
		String total_saled_de = CurSorUtils.cursor2String(cursor, "total_saled_de");
		// progress = sold / required × 100. For example, 300000 sold of 1000000 gives 30.0, shown
		// as 已募集30%, and the int cast truncates 29.97 to 29. A required amount of 0 gives Infinity
		// (or NaN when 0 is sold), which the cast turns into Integer.MAX_VALUE or 0.
		float progress = 0;
		if (requiredAmount != null && !"".equals(requiredAmount) && total_saled_de != null && !"".equals(total_saled_de)) {
			progress = ((Float.valueOf(total_saled_de)
					/ Float.valueOf(requiredAmount) * 100));
		}
		pbalreadyrecruitment.setProgress((int) progress);
		tvalreadyrecruitment.setText("已募集" + (int) progress + "%");
	}
 
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// With attachToRoot false, the parent only supplies layout params, and the list adds the
		// row itself.
		return inflater.inflate(R.layout.item_list, parent, false);
	}

}
