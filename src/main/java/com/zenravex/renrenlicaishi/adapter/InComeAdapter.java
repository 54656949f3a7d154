/*
 * Turns income records into list rows, reading each item as a withdrawal (WithdrawMoneryVO) when
 * from is "history" and as a commission declaration (PayDeclareVO) otherwise. getView passes the
 * row's values through fields: it sets them at its start and reads them later in the same call.
 * The first bind of each position adds the date, amount, raw status and investor name to the local
 * "account" database, tagged "income". After that it swaps the status code for a coloured Chinese
 * label. Rows alternate white and gray.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.bean.PayDeclareVO;
import com.zenravex.renrenlicaishi.bean.WithdrawMoneryVO;
import com.zenravex.renrenlicaishi.db.dao.AccountDao;
import com.zenravex.renrenlicaishi.db.dao.helper.AccountDBHelper;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InComeAdapter extends BaseAdapter {

	private Context context;
	private String from;

	/**
	 * This constructor leaves from null, so every item is read as a PayDeclareVO.
	 */
	public InComeAdapter(List incomeList, Context context) {

		this.incomeList = incomeList;
		this.context = context;
	}

	public InComeAdapter(List incomeList, Context context, String from) {
		this.incomeList = incomeList;
		this.context = context;
		this.from = from;
	}

	/**
	 * Turns a date into four-digit year, month and day joined by hyphens.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private List incomeList;
	private WithdrawMoneryVO moneyVo;
	private PayDeclareVO payDeclareVO;
	private String incomeDataStr;
	private String totalComm;
	private String type;
	/** The positions already written to the local database. */
	private Set<Integer> cached = new HashSet<>();
	private String investorName;

	@Override
	public int getCount() {
		return incomeList.size();
	}

	@Override
	public Object getItem(int position) {
		return incomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_income_list, null);
			holder.icomedata = (TextView) convertView
					.findViewById(R.id.icome_data);
			holder.incomenum = (TextView) convertView
					.findViewById(R.id.income_num);
			holder.incomename = (TextView) convertView
					.findViewById(R.id.income_name);
			holder.incomestatus = (TextView) convertView
					.findViewById(R.id.income_status);
			holder.root = (LinearLayout) convertView.findViewById(R.id.root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 提现记录只显示三列
		if (from != null && "history".equals(from)) {

			// The amount goes through String.valueOf and then CustomTextUtils.string2Zero before
			// it is shown.
			moneyVo = (WithdrawMoneryVO) getItem(position);
			incomeDataStr = format.format(moneyVo.getCreateDt());
			totalComm = CustomTextUtils.string2Zero(String.valueOf(moneyVo
					.getWmAmount()));
			type = moneyVo.getWmStatus();

			// In the history layout the name column is hidden and the row's weights are spread
			// over a sum of 3.2.
			holder.root.setWeightSum((float) 3.2);
			holder.incomename.setVisibility(View.GONE);

		} else {
			payDeclareVO = (PayDeclareVO) getItem(position);
			// A declaration without a create date shows no date.
			incomeDataStr = payDeclareVO.getCreateDt() == null ? null : format.format(payDeclareVO.getCreateDt());
			totalComm = payDeclareVO.getTotalComm();
			investorName = payDeclareVO.getInvestorName();
			type = payDeclareVO.getDeclStatus();

			holder.incomename.setVisibility(View.VISIBLE);
			holder.incomename.setText(investorName);
		}

		holder.icomedata.setText(incomeDataStr);
		holder.incomenum.setText(totalComm);

		AccountDBHelper helper = new AccountDBHelper(context, "account", null,
				1);
		AccountDao dao = new AccountDao(helper);
		// Stores the raw status code, before it is replaced by its label, tagged "income", the
		// first time a position is bound.
		if (cached.add(position)) dao.add(incomeDataStr, totalComm, type, investorName, "income");

		// A chain of code-to-label rules; for example "PAID_COMM" becomes 已返佣 in pig_color, and
		// both "WITHDRWED" and "WITHDRW_DN" become 已提现. A code not in the chain is shown as it is.
		if (type != null) {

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
		// Stripes rows by parity: position 0 is white, 1 is gray, 2 is white again.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.bg_white);
		} else {

			convertView.setBackgroundResource(R.color.bg_gray);
		}
		return convertView;
	}

	/**
	 * The fields are filled once by getView when a row is inflated, and then read back from the
	 * view's tag.
	 */
	public class ViewHolder {

		TextView icomedata;
		TextView incomenum;
		TextView incomename;
		TextView incomestatus;
		LinearLayout root;

	}
}
