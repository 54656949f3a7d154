/*
 * Adapts a list of UserAddressVO to item_adress rows, each a single TextView with recipient and
 * phone on the first line and location plus detail address on the second. The list is held by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.bean.UserAddressVO;

import java.util.List;

/**
 * 收货地址列表：每行一个TextView(adress)，显示收件人、电话和地址
 */
public class AdressAdapter extends BaseAdapter {

	private List<UserAddressVO> list;
	private Context context;

	public AdressAdapter(List<UserAddressVO> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserAddressVO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; its TextView is looked up again on each call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_adress, null);
		}
		TextView adress = (TextView) convertView.findViewById(R.id.adress);
		UserAddressVO vo = getItem(position);
		// Null parts become empty text: recieverName "A", phoneNumber null, location "X" and
		// detaillAddress "Y" give "A  ", a line break, then "XY".
		adress.setText(text(vo.getRecieverName()) + "  " + text(vo.getPhoneNumber()) + "\n"
				+ text(vo.getLocation()) + text(vo.getDetaillAddress()));
		return convertView;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
