/*
 * Fills rows of a shop or advisor list from a cursor: an avatar loaded by Universal Image Loader
 * from the server base address plus the user_pic path, the owner's name, a verified or unverified
 * badge, the company description, two counts and a percentage derived from appoint_num. newView
 * always inflates item_hasview_shops. bindView looks up each view on every call, so the view
 * fields point only at the row bound last. The shared image loader is initialised in the
 * constructor, before bindView can ask it to display anything.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.utils.CurSorUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class CurSorShopsAdapter extends CursorAdapter {

	private CircleImageView userpic;
	private ImageView isauthentication,notauthentication;
	private TextView username,useroccupation,userdesc,proname,pronum,makeappointmentnum,returnnum;
	private View ivProductPreheat;//项目预热
	private LinearLayout namecompany,entershop;
	private ProgressBar pbalreadyrecruitment;
	private TextView tvtrustname,tvstatus,tvreturnratio,
			tvexpectedreturn,tvalreadyrecruitment,
			tvtimelimit,tv_start,makeappointment;

	private Cursor c;
	private Context context;
	private LayoutInflater inflater;
	private String expectedreturn;
	private String proType;
	private ImageLoader imageloder = ImageLoader.getInstance();

	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, which uses half the memory
	 * per pixel of ARGB_8888. They are rotated by their EXIF data and replaced by placeholders
	 * while loading, for an empty address, and on failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.image_empty)
			.showImageForEmptyUri(R.drawable.image_empty)
			.showImageOnFail(R.drawable.image_error)
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			.build(); // 创建配置过得DisplayImageOption对象

	public CurSorShopsAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		imageloder.init(ImageLoaderConfiguration.createDefault(context));
		this.inflater = LayoutInflater.from(context);


	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		userpic = (CircleImageView) view.findViewById(R.id.user_pic);
		username = (TextView) view.findViewById(R.id.user_name);
		isauthentication = (ImageView) view.findViewById(R.id.is_authentication);
		notauthentication = (ImageView) view.findViewById(R.id.not_authentication);

		useroccupation = (TextView) view.findViewById(R.id.user_occupation);
		proname = (TextView) view.findViewById(R.id.pro_name);
		userdesc = (TextView) view.findViewById(R.id.user_desc);
		pronum = (TextView) view.findViewById(R.id.pro_num);
		makeappointmentnum = (TextView) view.findViewById(R.id.make_appointment_num);
		returnnum = (TextView) view.findViewById(R.id.return_num);

		// The image address is a plain concatenation of NetworkManager.IP and the stored path,
		// with no separator added.
		imageloder.displayImage(NetworkManager.IP + CurSorUtils.cursor2String(cursor, "user_pic"),userpic, options);
		username.setText(CurSorUtils.cursor2String(cursor, "boss_name"));

		String isVerifiedStr = CurSorUtils.cursor2String(cursor, "is_verdify");
		// Only "F" and "C" count as verified; any other value, empty or null included, shows the
		// unverified badge. Both badges are set each time because views are recycled.
		if("F".equals(isVerifiedStr) || "C".equals(isVerifiedStr)){//是否已验证
			isauthentication.setVisibility(View.VISIBLE);
			notauthentication.setVisibility(View.GONE);
		}else{
			notauthentication.setVisibility(View.VISIBLE);
			isauthentication.setVisibility(View.GONE);
		}

		String company = CurSorUtils.cursor2String(cursor,"company_desc");
		// Only an empty description hides the field; a recycled row shows it again.
		if("".equals(company)){
			proname.setVisibility(View.GONE);
		}else{
			proname.setText(company);
			proname.setVisibility(View.VISIBLE);
		}

		pronum.setText(CurSorUtils.cursor2String(cursor,"pro_num"));
		String appointNum = CurSorUtils.cursor2String(cursor,"appoint_num");
		makeappointmentnum.setText(appointNum);
		// An empty value, or any value that parses to zero such as "0" or "0.00", shows 0%. Any
		// other number, such as "3", shows 100%. A non-empty value that is not a number makes
		// Float.valueOf throw NumberFormatException.
		if(!"".equals(appointNum)){
			if(0.000 == Float.valueOf(appointNum)){
				returnnum.setText("0%");
			}else{
				returnnum.setText("100%");
			}
		}else{
			returnnum.setText("0%");

		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// The layout is inflated with the parent's layout parameters but not attached; the list
		// attaches it itself.
		return inflater.inflate(R.layout.item_hasview_shops, parent, false);

	}

}
