/*
 * Feeds item_list rows to a list, creating a holder once per inflated view. Each bind sets every
 * text to empty and the progress bar to 0. Row count comes from the list's size.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

import java.util.List;

/*
 * 产品列表的适配器
 */
public class MoreListAdapter extends BaseAdapter {

	/**
	 * Kept by reference and not typed, so getItem returns plain Objects.
	 */
	private List list;
	private Context context;

	public MoreListAdapter(List list, Context context) {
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
		ViewHolder holder;
		// A new row is inflated with no parent, and its seven views are cached in a holder stored
		// as the view's tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_list, null);
			holder.tvTrustName=(TextView) convertView.findViewById(R.id.tv_trust_name);
			holder.tvStatus=(TextView) convertView.findViewById(R.id.tv_status);
			holder.tvExpectedReturn=(TextView) convertView.findViewById(R.id.tv_expected_return);
			holder.tvTimeLimit=(TextView) convertView.findViewById(R.id.tv_time_limit);
			holder.tvReturnRatio=(TextView) convertView.findViewById(R.id.tv_return_ratio);
			holder.pbAlreadyRecruitment=(ProgressBar) convertView.findViewById(R.id.pb_already_recruitment);
			holder.tvAlredyRecruitment=(TextView) convertView.findViewById(R.id.tv_already_recruitment);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Every field is reset on each bind, so a recycled row keeps nothing from the position it
		// showed before.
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
	 * Holds the seven child views of one row so they are looked up only once.
	 */
	class ViewHolder{
		
		public TextView tvAlredyRecruitment;
		public ProgressBar pbAlreadyRecruitment;
		public TextView tvReturnRatio;
		public TextView tvTimeLimit;
		public TextView tvExpectedReturn;
		public TextView tvStatus;
		public TextView tvTrustName;
		
	}

}
