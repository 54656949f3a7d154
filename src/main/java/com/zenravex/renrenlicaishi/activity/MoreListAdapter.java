/*
 * List adapter over a raw list, inflating item_list rows with the view-holder pattern. getView
 * reads neither the position nor the list contents, and every row is set to empty text and zero
 * progress.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

import java.util.List;

/**
 * The count comes from the list's size and the item id is the position, so the list must be
 * non-null before the adapter is attached.
 */
public class MoreListAdapter extends BaseAdapter {
	private List list;
	private Context context;

	public MoreListAdapter(List list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its seven child views cached in a holder stored as the view's
		// tag; recycled rows take the holder back from the tag instead of searching again.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_list, null);
			holder.tvTrustName = (TextView) convertView.findViewById(R.id.tv_trust_name);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvExpectedReturn = (TextView) convertView.findViewById(R.id.tv_expected_return);
			holder.tvTimeLimit = (TextView) convertView.findViewById(R.id.tv_time_limit);
			holder.tvReturnRatio = (TextView) convertView.findViewById(R.id.tv_return_ratio);
			holder.pbAlreadyRecruitment = (ProgressBar) convertView.findViewById(R.id.pb_already_recruitment);
			holder.tvAlredyRecruitment = (TextView) convertView.findViewById(R.id.tv_already_recruitment);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is reset on each bind, so a recycled row never keeps text or progress from
		// its previous position.
		holder.tvTrustName.setText("");
		holder.tvStatus.setText("");
		holder.tvExpectedReturn.setText("");
		holder.tvTimeLimit.setText("");
		holder.tvReturnRatio.setText("");
		holder.pbAlreadyRecruitment.setProgress(0);
		holder.tvAlredyRecruitment.setText("");

		return convertView;
	}

	/**
	 * Holds the row's child views so that getView looks each one up only once per inflated row.
	 */
	class ViewHolder{
		public TextView tvTrustName;
		public TextView tvStatus;
		public TextView tvExpectedReturn;
		public TextView tvTimeLimit;
		public TextView tvReturnRatio;
		public ProgressBar pbAlreadyRecruitment;
		public TextView tvAlredyRecruitment;
	}
}
