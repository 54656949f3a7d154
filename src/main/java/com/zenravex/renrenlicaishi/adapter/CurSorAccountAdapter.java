/*
 * Fills income and commission list rows from a cursor, turning the status code in the "type"
 * column into a Chinese label and a text colour. The constructor's third argument names the
 * layout, and that layout decides which column lands in which TextView. newView only inflates the
 * layout. bindView looks the views up on every call, so the TextView fields always point at the
 * row bound last.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.utils.CurSorUtils;
import com.zenravex.renrenlicaishi.utils.LogUtils;

public class CurSorAccountAdapter extends CursorAdapter {

	private int layoutId;//代表当前contentView
	private Context context;
	private TextView incomestatus,incomenum,icomedata,incomename;
	private Cursor c;
	private LayoutInflater inflater;
	private static int index = 0;



	public CurSorAccountAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		// The flags value is passed to CursorAdapter and is also kept as the layout resource that
		// newView inflates and bindView compares against.
		this.layoutId = flags;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		icomedata = (TextView) view.findViewById(R.id.icome_data);
		incomenum = (TextView) view.findViewById(R.id.income_num);
		incomename = (TextView) view.findViewById(R.id.income_name);
		incomestatus = (TextView) view.findViewById(R.id.income_status);
		// 根据cursor 获取你存储的值
		String type = CurSorUtils.cursor2String(cursor, "account_type");
		// Visibility is set on both branches because a recycled view may still carry the state of
		// a history row.
		if("history".equals(type)){
			incomename.setVisibility(View.GONE);
		}else{
			incomename.setVisibility(View.VISIBLE);
			incomename.setText(CurSorUtils.cursor2String(cursor, "investorName"));
		}
		String status = CurSorUtils.cursor2String(cursor, "type");
		// A code not listed below is shown as its raw text and keeps whatever text colour the view
		// already had.
		if(status!=null){
			if(status.equals("DECLARE_SUC")){
				incomestatus.setTextColor(context.getResources().getColor(R.color.blue));
				status = "未返佣";
			}else if(status.equals("PAID_COMM")){
				incomestatus.setTextColor(context.getResources().getColor(R.color.pig_color));
				status = "已返佣";
			}else if(status.equals("FRO_COMM")){
				incomestatus.setTextColor(Color.RED);
				status = "已冻结";
			}else if("WITHDRWED".equals(status)){//已提现
				incomestatus.setTextColor(context.getResources().getColor(R.color.pig_color));
				status = "已提现";
			}else if("WITHDRW_IN".equals(status)){//提现中
				incomestatus.setTextColor(context.getResources().getColor(R.color.blue));
				status = "提现中";
			}else if("WITHDRW_DN".equals(status)){//已提现
				incomestatus.setTextColor(context.getResources().getColor(R.color.pig_color));
				status = "已提现";
			}
			incomestatus.setText(status);
		}
		String incomeDatas = CurSorUtils.cursor2String(cursor,"incomeDataStr");
		String totalComms = CurSorUtils.cursor2String(cursor,"totalComm");
		// The income list layout swaps the two values and numbers rows from the end: with 5 rows,
		// position 0 shows 5 and position 4 shows 1.
		if (layoutId == R.layout.item_income_lists) {

			incomename.setText(totalComms);
			incomenum.setText(incomeDatas);
			icomedata.setText(cursor.getCount() - cursor.getPosition()+"");
			index++;
		}else {
			icomedata.setText(incomeDatas);
			incomenum.setText(totalComms);
		}

		// Even positions get the white background and odd positions the gray one, which gives
		// alternating stripes.
		if (cursor.getPosition() % 2 == 0) {
			view.setBackgroundResource(R.color.bg_white);
		} else {
			view.setBackgroundResource(R.color.bg_gray);
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		LogUtils.e("postion---->", cursor.getPosition() + "");
		return inflater.inflate(layoutId, parent, false);

	}

}
