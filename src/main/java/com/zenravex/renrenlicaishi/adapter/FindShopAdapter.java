/*
 * Shows shops as rows of a list and, the first time each position is bound, also adds that row's
 * values to a local database through ShopsDao. All the work happens in getView: it fills a
 * recycled or new row from the shop's header and its counts, then writes a database row. The
 * cached set of positions lives as long as the adapter, so scrolling back to a row does not write
 * it again, but a new adapter writes every position again. Photos load through the ImageLoader
 * singleton, which the constructor sets up before any row is bound.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.bean.ShopHeaderInfo;
import com.zenravex.renrenlicaishi.bean.ShopVO;
import com.zenravex.renrenlicaishi.db.dao.ShopsDao;
import com.zenravex.renrenlicaishi.db.dao.helper.ShopsDBHelper;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 遍历店铺的列表数据
 */
public class FindShopAdapter extends BaseAdapter {

	private Activity context;
	private List<ShopVO> list;
	private ImageLoader imageloder = ImageLoader.getInstance();
	/**
	 * While an image loads, and when its URI is empty, the row shows image_empty; a failed load
	 * shows image_error. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which
	 * halves bitmap memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.image_empty)
			.showImageForEmptyUri(R.drawable.image_empty)
			.showImageOnFail(R.drawable.image_error).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * This is a field, not a local; a row without a header sets it to null, and dao.add stores that.
	 */
	private String isVerifiedStr;
	/** The positions already written to the local database. */
	private Set<Integer> cached = new HashSet<>();

	public FindShopAdapter(Activity context, List<ShopVO> list) {
		// Must run before getView calls displayImage, so it sits in the constructor, using the
		// Activity as the context.
		imageloder.init(ImageLoaderConfiguration.createDefault(context));
		this.context = context;
		// The list is kept by reference, so later changes to it show up once the adapter is told
		// its data changed.
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShopVO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse: one is inflated with no parent, and
		// its holder is stored as the tag so later binds skip the findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_hasview_shops,
					null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		ShopVO data = getItem(position);
		LogUtils.e("data", "" + position);
		String is_private = null;
		String shopUserId = String.valueOf(data.getUserId());
		if (data != null) {
			String name = null;
			ShopHeaderInfo shopHeaderInfo = data.getShopHeaderInfo();
			if (shopHeaderInfo != null) {

				// Only the value "Y" shows the first name followed by the 经理 title; any other
				// value shows the owner name.
				is_private = String.valueOf(shopHeaderInfo.getIsPrivate());
				if ("Y".equals(is_private)) {
					name = shopHeaderInfo.getFirstName() + "经理";

				} else {
					name = shopHeaderInfo.getOwnerName();
				}
				holder.username.setText(name);
				String desc = shopHeaderInfo.getShopDesc();
				// Only a null description hides the view; an empty string keeps it visible.
				if (desc != null) {
					holder.userdesc.setText(desc);
					holder.userdesc.setVisibility(View.VISIBLE);
				} else {
					holder.userdesc.setVisibility(View.GONE);
				}
				// The photo path is appended to NetworkManager.IP to form the full URL.
				imageloder.displayImage(
						NetworkManager.IP + shopHeaderInfo.getPhotoUrl(),
						holder.userpic, options);
				String proName = shopHeaderInfo.getCompanyName();
				if (proName != null) {
					holder.proname.setText(proName);
					holder.proname.setVisibility(View.VISIBLE);
				} else {
					holder.proname.setVisibility(View.GONE);
				}
				holder.useroccupation.setText(shopHeaderInfo.getUserPosition());

				isVerifiedStr = String.valueOf(shopHeaderInfo.getIsVerified());
				// The verified icon shows for "F" or "C", for example "C" gives verified; any
				// other value, including a missing one, shows the not-verified icon.
				if (isVerifiedStr.equals("F") || isVerifiedStr.equals("C")) {
					holder.isauthentication.setVisibility(View.VISIBLE);
					holder.notauthentication.setVisibility(View.GONE);
				} else {
					holder.notauthentication.setVisibility(View.VISIBLE);
					holder.isauthentication.setVisibility(View.GONE);
				}
			} else {
				// A recycled row would keep the previous shop's header.
				holder.username.setText(null);
				holder.userdesc.setVisibility(View.GONE);
				// With a null URI the loader shows the empty-URI image, which replaces the
				// previous shop's photo.
				imageloder.displayImage(null, holder.userpic, options);
				holder.proname.setVisibility(View.GONE);
				holder.useroccupation.setText(null);
				isVerifiedStr = null;
				holder.isauthentication.setVisibility(View.GONE);
				holder.notauthentication.setVisibility(View.GONE);
			}

			holder.pronum.setText(data.getProductAmount());
			// Any non-zero appointment count shows 100%; for example 3 gives "100%", while 0 or
			// null gives "0%".
			if (data.getAppAmount() != null
					&& Integer.valueOf(data.getAppAmount()) != 0) {
				holder.returnnum.setText("100%");
			} else {
				holder.returnnum.setText("0%");
			}
			holder.makeappointmentnum.setText(data.getAppAmount());

			// The first bind of a position opens database "shops" (version 1) and adds a row with
			// the values shown. Header-derived columns are null when there is no header.
			ShopsDBHelper helper = new ShopsDBHelper(context, "shops", null, 1);
			ShopsDao dao = new ShopsDao(helper);
			// Set.add returns true only for a position not seen before, so dao.add runs once per
			// position for each adapter, even though a helper and a DAO are built on every bind.
			if (cached.add(position)) dao.add(name, isVerifiedStr, data.getProductAmount(),
					data.getAppAmount(),
					shopHeaderInfo != null ? shopHeaderInfo.getPhotoUrl() : null,
					shopHeaderInfo != null ? shopHeaderInfo.getCompanyName() : null,
					shopHeaderInfo != null ? shopHeaderInfo.getUserPosition() : null,
					is_private, shopUserId);
		}

		return convertView;
	}

	/**
	 * Holds every child view of one row, looked up once when the row is inflated and reused each
	 * time that row view is recycled.
	 */
	public class ViewHolder {
		public final View root;
		public final CircleImageView userpic; // 登录号 头像
		public final TextView username; // 用户名
		public final ImageView isauthentication; // 是否实名认证
		public ImageView notauthentication;

		public final TextView useroccupation; // 公司或者职位 部门角色

		public final TextView proname; // 公司名称
		public final LinearLayout namecompany;

		public final TextView userdesc; // 描述

		public final TextView pronum; // 产品的个数 pro_num

		public final TextView makeappointmentnum; // 预约次数
													// make_appointment_num
		public final TextView returnnum; // 佣金率 return_num
		public final LinearLayout entershop; // 进入店铺enter_shop
		public final TextView makeappointment; // 立即预约make_appointment

		public ViewHolder(final View root) {

			userpic = (CircleImageView) root.findViewById(R.id.user_pic);
			username = (TextView) root.findViewById(R.id.user_name);
			isauthentication = (ImageView) root
					.findViewById(R.id.is_authentication);
			notauthentication = (ImageView) root
					.findViewById(R.id.not_authentication);
			useroccupation = (TextView) root.findViewById(R.id.user_occupation);
			proname = (TextView) root.findViewById(R.id.pro_name);
			namecompany = (LinearLayout) root.findViewById(R.id.name_company);
			userdesc = (TextView) root.findViewById(R.id.user_desc);
			pronum = (TextView) root.findViewById(R.id.pro_num);
			makeappointmentnum = (TextView) root
					.findViewById(R.id.make_appointment_num);
			returnnum = (TextView) root.findViewById(R.id.return_num);
			entershop = (LinearLayout) root.findViewById(R.id.enter_shop);
			makeappointment = (TextView) root.findViewById(R.id.make_appointment);
			this.root = root;
		}
	}

}
