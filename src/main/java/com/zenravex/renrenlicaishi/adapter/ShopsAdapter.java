/*
 * Fills a list with one row per financial planner shop from a List of ShopVO, and reuses row views
 * through a ViewHolder kept in each view's tag. getView writes the header name, description,
 * photo, company, position and verification badge, plus the product and appointment counts, and
 * binds a fresh ShopOnclickListenner to the row's two buttons. A click checks the network first.
 * It then either opens ShopHomeActivity for the shop or calls makeAppointment, which opens
 * MakeAppointmentActivity with the constructor's type, id, title and canInvert values. Photos load
 * asynchronously through the shared ImageLoader with the options built in the constructor.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.activity.MakeAppointmentActivity;
import com.zenravex.renrenlicaishi.activity.ShopHomeActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.ShopHeaderInfo;
import com.zenravex.renrenlicaishi.bean.ShopVO;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;

import java.util.List;

/**
 * Description :理财师
 *
 */
public class ShopsAdapter extends BaseAdapter {

	private Context context;
	private List<ShopVO> list;
	/**
	 * ImageLoader.getInstance returns one process-wide instance, so every adapter shares the same
	 * loader and its caches.
	 */
	private ImageLoader imageloder = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private String type,title;
	private int id;
	private float canInvert;
	
	
	/**
	 * The type, id, title and canInvert values are not used for display. They are passed unchanged
	 * as extras to MakeAppointmentActivity when the appointment button is tapped.
	 */
	public ShopsAdapter(Context context, List<ShopVO> list, String type,int id,String title,float canInvert) {
		super();
		// The loader must be initialised before displayImage is called. Here that happens each
		// time an adapter is built, using the library's default configuration.
		imageloder.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel, no
		// alpha) and rotated by their EXIF data. image_empty shows while loading or for a null
		// URL, and image_error shows when loading fails.
		this.options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.image_empty)
				.showImageForEmptyUri(R.drawable.image_empty)
				.showImageOnFail(R.drawable.image_error).cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
		this.context = context;
		this.list = list;
		this.type = type;
		this.title = title;
		this.id = id;
		this.canInvert = canInvert;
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
		return position;
	}

	/**
	 * Scratch strings shared by every row bind and click of this adapter. Each use overwrites
	 * them, so they only hold the most recent value.
	 */
	private String isPrivate,isVerifiedStr;
	
	private ImageView notauthentication;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			// Only a fresh row pays for inflation and the findViewById lookups; a recycled row
			// gets its holder back from the tag.
			convertView = View.inflate(context, R.layout.item_shops, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopVO shopVO = getItem(position);
		if (shopVO != null) {
			ShopHeaderInfo shopHeaderInfo = shopVO.getShopHeaderInfo();
			if (shopHeaderInfo != null) {
				String bossName = "";
				// A private shop ("Y") shows the first name plus the 经理 suffix, so a first name X
				// shows as X经理. Any other flag value shows the owner name.
				if (String.valueOf(shopHeaderInfo.getIsPrivate()).equals("Y")) {
					bossName = shopHeaderInfo.getFirstName()+"经理";
				} else {
					bossName = shopHeaderInfo.getOwnerName();
				}

				holder.username.setText(bossName);
				holder.userdesc.setText(shopHeaderInfo.getShopDesc());

				// The photo URL is stored relative: a photoUrl of /img/a.png loads from
				// NetworkManager.IP followed by /img/a.png.
				imageloder.displayImage(
						NetworkManager.IP + shopHeaderInfo.getPhotoUrl(),
						holder.userpic, options);
				holder.proname.setText(shopHeaderInfo.getCompanyName());
				holder.useroccupation
						.setText(shopHeaderInfo.getUserPosition());
				isVerifiedStr = String.valueOf(shopHeaderInfo.getIsVerified());
				// Verified states "F" and "C" show the authenticated badge. Any other state shows
				// the unauthenticated one; a recycled row hides the other.
				if(isVerifiedStr.equals("F") || isVerifiedStr.equals("C")){
					holder.isauthentication.setVisibility(View.VISIBLE);
					holder.notauthentication.setVisibility(View.GONE);
				} else {
					holder.notauthentication.setVisibility(View.VISIBLE);
					holder.isauthentication.setVisibility(View.GONE);
				}
			} else {
				// A recycled row would keep the previous shop's header.
				holder.username.setText(null);
				holder.userdesc.setText(null);
				// A null URL makes the loader show the image_empty placeholder in place of any
				// earlier request for this recycled ImageView.
				imageloder.displayImage(null, holder.userpic, options);
				holder.proname.setText(null);
				holder.useroccupation.setText(null);
				holder.isauthentication.setVisibility(View.GONE);
				holder.notauthentication.setVisibility(View.GONE);
			}
			holder.pronum.setText(shopVO.getProductAmount());
			// The return rate shown is all or nothing. An appointment count of 3 shows 100%, and
			// only a count of 0 shows 0%.
			if(Integer.valueOf(shopVO.getAppAmount())!=0){
				holder.returnnum.setText("100%");
			} else {
				holder.returnnum.setText("0%");
			}
			holder.makeappointmentnum.setText(shopVO.getAppAmount());
			// A new listener is bound on every getView. This way a recycled row's buttons act on
			// the shop it now shows, not the one it showed before.
			holder.makeappointment.setOnClickListener(new ShopOnclickListenner(
					shopVO));
			holder.entershop.setOnClickListener(new ShopOnclickListenner(shopVO));
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated, so later binds of a
	 * recycled row skip findViewById.
	 */
	public class ViewHolder {
		public final ImageView userpic;
		public final TextView username,proname,useroccupation,userdesc,pronum,returnnum,makeappointmentnum;
		public final TextView makeappointment;
		private final ImageView isauthentication, notauthentication;
		public final LinearLayout entershop;
		public final View root;

		public ViewHolder(View root) {
			this.userpic = (ImageView) root.findViewById(R.id.user_pic);
			this.username = (TextView)root.findViewById(R.id.user_name);
			this.proname = (TextView)root.findViewById(R.id.pro_name);
			this.useroccupation = (TextView)root.findViewById(R.id.user_occupation);
			this.userdesc = (TextView)root.findViewById(R.id.user_desc);
			this.entershop = (LinearLayout)root.findViewById(R.id.enter_shop);
			this.makeappointment = (TextView)root.findViewById(R.id.make_appointment);
			this.pronum = (TextView)root.findViewById(R.id.pro_num);
			this.makeappointmentnum = (TextView)root.findViewById(R.id.make_appointment_num);
			this.returnnum = (TextView)root.findViewById(R.id.return_num);
			this.isauthentication = (ImageView) root.findViewById(R.id.is_authentication);
			this.notauthentication = (ImageView) root.findViewById(R.id.not_authentication);
			this.root = root;
		}
		

	}

	/**
	 * It is an inner, non-static class so it can use the adapter's context and call
	 * makeAppointment. One class serves both buttons and tells them apart by view id.
	 */
	class ShopOnclickListenner implements View.OnClickListener {
		private ShopVO shop;

		public ShopOnclickListenner(ShopVO shopVO) {
			super();
			this.shop = shopVO;
		}

		@Override
		public void onClick(View v) {
			// Without a connection, neither screen opens.
			if(NetworkManager.isConnection(context)){
				Intent intent = null;
				switch (v.getId()) {
				case R.id.make_appointment:// 约见
					makeAppointment(shop);
					break;
				case R.id.enter_shop:// 进入店铺
					// Opening a shop needs its user id, which is passed on as text; a null shop or
					// user id makes the click do nothing.
					if(shop==null||shop.getUserId()==null){
						return;
					}
					intent = new Intent(context, ShopHomeActivity.class);
					intent.putExtra("userId", String.valueOf(shop.getUserId()));
					isPrivate = shop.getShopHeaderInfo() == null ? null : String.valueOf(shop.getShopHeaderInfo().getIsPrivate());
					String bossName = "";
					// This uses the same naming rule as the list row, so the shop page shows the
					// same name. A shop without header info opens without one; its page loads it.
					if ("Y".equals(isPrivate)) {
						bossName = shop.getShopHeaderInfo().getFirstName()+"经理";
					} else if (shop.getShopHeaderInfo() != null) {
						bossName = shop.getShopHeaderInfo().getOwnerName();
					}
					intent.putExtra("bossName", bossName);
					context.startActivity(intent);
					break;
				}
				
			}else{
				Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 约见
	 * 
	 * @param shop
	 */
	private void makeAppointment(ShopVO shop) {
		RenRenLicaiApplication.getUserid();
		// A shop without header info cannot be booked, because the name and owner id both come
		// from the header; the click then opens nothing.
		if (shop.getShopHeaderInfo() != null) {
			Intent intent = new Intent(context, MakeAppointmentActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			intent.putExtra("proName", title);
			String bossName = "";
			// Unlike the list row and the shop page, the appointment screen gets the bare first
			// name for a private shop, without the 经理 suffix.
			if ("Y".equals(String.valueOf(shop.getShopHeaderInfo().getIsPrivate()))) {
				bossName = shop.getShopHeaderInfo().getFirstName();
			} else {
				bossName = shop.getShopHeaderInfo().getOwnerName();
			}
			intent.putExtra("bossName", bossName);
			intent.putExtra("shopUserId", CustomTextUtils.string2Zero(shop.getShopHeaderInfo().getShopOwnerId()));
			intent.putExtra("canInvert", canInvert);
			context.startActivity(intent);
		}
	}

}
