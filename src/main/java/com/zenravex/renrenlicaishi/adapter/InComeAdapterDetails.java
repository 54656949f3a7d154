/*
 * Lists withdrawal records, each row showing a sequence number, a date, an amount and a coloured
 * status label. getView passes each record's values through shared fields, then adds the row to
 * the local "account" database tagged "details" the first time its position is bound. Only then
 * does it swap the status code for its label. Rows alternate white and gray by position.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.bean.WithdrawMoneryVO;
import com.zenravex.renrenlicaishi.db.dao.AccountDao;
import com.zenravex.renrenlicaishi.db.dao.helper.AccountDBHelper;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InComeAdapterDetails extends BaseAdapter {

	private Activity context;
	/**
	 * Kept by reference; getCount and the sequence numbers both follow its current size.
	 */
	private List<WithdrawMoneryVO> list;
	private WithdrawMoneryVO moneyVo;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private String incomeDataStr;
	private String totalComm;
	private String type;
	/** The positions already written to the local database. */
	private Set<Integer> cached = new HashSet<>();

	public InComeAdapterDetails(List<WithdrawMoneryVO> list, Activity context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WithdrawMoneryVO getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_income_lists,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		moneyVo = getItem(position);
		incomeDataStr = format.format(moneyVo.getCreateDt());
		// The amount goes through String.valueOf and then string2Zero; the status code is kept raw
		// until after the database write.
		totalComm = CustomTextUtils.string2Zero(String.valueOf(moneyVo
				.getWmAmount()));
		type = moneyVo.getWmStatus();

		// The columns are filled crosswise: the income_name view shows the amount, income_num
		// shows the date, and icome_data shows the number.
		holder.incomename.setText(totalComm);
		holder.incomenum.setText(incomeDataStr);
		// Numbers count down from the list size; with 5 items, position 0 shows 5 and position 4
		// shows 1.
		holder.icomedata.setText(String.valueOf(list.size() - position));
		AccountDBHelper helper = new AccountDBHelper(context, "account", null,
				1);
		// A new helper and DAO are built on every bind, even when the position is already in
		// cached.
		AccountDao dao = new AccountDao(helper);
		// Stores the raw status code tagged "details", with no investor name, the first time a
		// position is bound.
		if (cached.add(position)) dao.add(incomeDataStr, totalComm, type, null, "details");
		if (type != null) {
			// Uses the same code-to-label rules as InComeAdapter, for example "FRO_COMM" becomes
			// 已冻结 in red and "WITHDRW_IN" becomes 提现中 in blue.
			if (type.equals("DECLARE_SUC")) {
				holder.incomestatus.setTextColor(context.getResources()
						.getColor(R.color.blue));
				type = "未返佣";
			} else if (type.equals("PAID_COMM")) {
				holder.incomestatus.setTextColor(context.getResources()
						.getColor(R.color.pig_color));
				type = "已返佣";
			} else if (type.equals("FRO_COMM")) {
				holder.incomestatus.setTextColor(Color.RED);
				type = "已冻结";
			} else if ("WITHDRWED".equals(type)) {
				holder.incomestatus.setTextColor(context.getResources()
						.getColor(R.color.pig_color));
				type = "已提现";
			} else if ("WITHDRW_IN".equals(type)) {
				holder.incomestatus.setTextColor(context.getResources()
						.getColor(R.color.blue));
				type = "提现中";
			} else if ("WITHDRW_DN".equals(type)) {
				holder.incomestatus.setTextColor(context.getResources()
						.getColor(R.color.pig_color));
				type = "已提现";
			}
			holder.incomestatus.setText(type);
		}
		// Even positions get the white background and odd ones gray.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.bg_white);
		} else {

			convertView.setBackgroundResource(R.color.bg_gray);
		}
		return convertView;
	}

	public class ViewHolder {

		public final TextView icomedata;
		public final TextView incomenum;
		public final TextView incomename;
		public final TextView incomestatus;
		public final LinearLayout root;

		/**
		 * Looks up the row's five views once when a row is inflated; getView then reuses them
		 * through the view's tag.
		 */
		public ViewHolder(View convertView) {
			icomedata = (TextView) convertView.findViewById(R.id.icome_data);
			incomenum = (TextView) convertView.findViewById(R.id.income_num);
			incomename = (TextView) convertView.findViewById(R.id.income_name);
			incomestatus = (TextView) convertView
					.findViewById(R.id.income_status);
			root = (LinearLayout) convertView.findViewById(R.id.root);

		}

	}
}
