/*
 * Runs the free-shop signup form: surname, given name, shop description, a privacy flag, a
 * required agreement tick, and an optional avatar. Tapping the avatar row shows a popup whose
 * buttons come back into the same onClick and start the camera, writing to fileUri, or a gallery
 * pick. onActivityResult decodes the picture, scales it to the avatar view, shows it and saves it
 * to bitFile. The next onResume uploads that file. The open-shop button checks the fields, posts
 * them, and on a returned shop id stores it app-wide, opens the shop screen and finishes. fileUri
 * survives re-creation through the saved state.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.BitmapUtils;
import com.zenravex.renrenlicaishi.utils.Constants;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PopuUtils;
import com.zenravex.renrenlicaishi.view.ProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StepShopActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private ImageView back;
	private CheckBox ckAgreee;
	private RelativeLayout btnJumpHome;
	private RelativeLayout lvUserPic;
	private EditText etShopName, etShopDesc,et_last_name ;
	private ImageView ivUserPic;
	private TextView btnOpenShop, openAgreement;
	private TextView fromLocal;
	private TextView fromCamara;
	/**
	 * The file the camera writes to; null when the photo folder could not be created.
	 */
	private Uri fileUri;
	private Uri photoUri;
	private PopupWindow popupWindow;
	private TextView cancle;
	private View root;
	/**
	 * The latest decoded avatar, recycled in onDestroy.
	 */
	private Bitmap bitmap;
	/**
	 * Taken from the avatar view's layout params on each picture result.
	 */
	private int height;
	private int width;
	/**
	 * The saved avatar file. When it is non-null, onResume uploads it.
	 */
	private File bitFile;
	private String userName;
	private String phone;
	private String pwd;
	private ProgressDialog lodingDialog;
	private CheckBox is_baomi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A camera still running when this screen was re-created writes to the file named before.
		if (savedInstanceState != null) fileUri = savedInstanceState.getParcelable("fileUri");
		setContentView(R.layout.activity_step_shop);
		initView();
		initListenner();
		String from = getIntent().getStringExtra("requestFrom");
		// Comparing on the literal copes with a missing extra; only "regist" hides the back arrow.
		if ("regist".equals(from)) {
			back.setVisibility(View.GONE);
		} else {
			back.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化监听
	 */
	private void initListenner() {
		lvUserPic.setOnClickListener(this);
		btnJumpHome.setOnClickListener(this);
		btnOpenShop.setOnClickListener(this);
		openAgreement.setOnClickListener(this);
		root.setOnClickListener(this);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		ckAgreee = (CheckBox) findViewById(R.id.ck_agree);
		// The agreement starts ticked, so only unticking it blocks the submit.
		ckAgreee.setChecked(true);
		root = findViewById(R.id.root);
		btnOpenShop = (TextView) findViewById(R.id.btn_open_shop);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		openAgreement = (TextView) findViewById(R.id.open_agreement);
		title.setText("免费开店");
		btnJumpHome = (RelativeLayout) findViewById(R.id.btn_jump_home);
		lvUserPic = (RelativeLayout) findViewById(R.id.lv_user_pic);
		etShopName = (EditText) findViewById(R.id.et_shop_name);
		etShopDesc = (EditText) findViewById(R.id.et_shop_desc);
		ivUserPic = (ImageView) findViewById(R.id.iv_user_pic);
		et_last_name = (EditText) findViewById(R.id.et_last_name);
		is_baomi = (CheckBox) findViewById(R.id.is_baomi);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup's views share this handler, so the from_local, from_canma and cancle cases can
		// only fire after this case has set popupWindow.
		case R.id.lv_user_pic:
			/**
			 * 如果用户点击得时候软件盘弹出 我就关闭了你
			 */
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive()) {
				// The keyboard is hidden so it does not cover the popup.
				inputManager.hideSoftInputFromWindow(lvUserPic.getWindowToken(), 0);
			}

			View view = View.inflate(this, R.layout.window_upload_pic, null);
			popupWindow = PopuUtils.showWindow(this, view, root);
			initWindowView(view);
			initWindowListenner();

			break;
		case R.id.btn_open_shop:
			openShopTask();
			break;
		case R.id.btn_jump_home:
			startActivity(new Intent(this, HomeActivity.class));
			break;
		case R.id.open_agreement:
			startActivity(new Intent(this, OpenShopAgreeMentActivity.class));
			break;
		case R.id.from_local:
			getImageFromLocal();
			popupWindow.dismiss();
			break;
		case R.id.from_canma:
			takePhoto();
			popupWindow.dismiss();
			break;
		case R.id.cancle:
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 调用系统相机拍摄
	 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each shot gets a fresh name; two shots in the same second share it.
		fileUri = getOutputMediaFileUri(); // create a file to save the image
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image
															// file name
		startActivityForResult(intent, Constants.OS_CAMERA);
	}

	/** Create a File for saving an image */
	private static Uri getOutputMediaFileUri() {
		Uri uri = null;
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		if (!RenRenLicaiApplication.getPhotoFile().exists()) {
			if (!RenRenLicaiApplication.getPhotoFile().mkdirs()) {
				return uri;
			} else {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				File mediaFile = new File(RenRenLicaiApplication.getPhotoFile().getPath() + File.separator + "IMG_"
						+ timeStamp + ".jpg");
				uri = Uri.fromFile(mediaFile);
			}
		} else {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			File mediaFile = new File(RenRenLicaiApplication.getPhotoFile().getPath() + File.separator + "IMG_"
					+ timeStamp + ".jpg");
			uri = Uri.fromFile(mediaFile);
		}

		return uri;
	}

	/**
	 * 从本地相册获取图片
	 */
	private void getImageFromLocal() {
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The result comes back in onActivityResult as OS_PHOTO.
		startActivityForResult(i, Constants.OS_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 当有返回值的时候
		if (RESULT_OK == resultCode) {

			// 获得头像控件的高度和宽度
			ViewGroup.LayoutParams param = ivUserPic.getLayoutParams();
			// These are the declared layout sizes, so the avatar view needs a fixed width and
			// height for createScaledBitmap below.
			height = param.height;
			width = param.width;

			if (requestCode == Constants.OS_CAMERA) {

				// With EXTRA_OUTPUT set the camera may return null data, or data without a
				// thumbnail. Either way setbitmap decodes from fileUri, replacing any thumbnail
				// from "data"; with no file to write to, no photo was kept.
				if (fileUri != null) {
					// Any thumbnail stored here is overwritten when setbitmap decodes the full
					// file.
					if (data != null && data.hasExtra("data")) {

						bitmap = data.getParcelableExtra("data");
					}
					setbitmap();
				}

			} else if (requestCode == Constants.OS_PHOTO) {
				// The gallery returns a content URI; its DATA column gives a file path.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// No cursor, row or path (or a file that isn't a picture) gives no picture.
				if (cursor == null) return;
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// The path is null when the provider lacks the DATA column or returned no row.
				String picturePath = columnIndex < 0 || cursor.isAfterLast() ? null : cursor.getString(columnIndex);
				cursor.close();

				BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
				factoryOptions.inJustDecodeBounds = true;

				// outHeight and outWidth are outputs of decoding, so setting them does not size
				// the result; the exact size comes from createScaledBitmap.
				factoryOptions.outHeight = height;
				factoryOptions.outWidth = width;

				// RGB_565 uses 2 bytes a pixel instead of 4 and has no alpha.
				factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				// Subsampling by 6 (the decoder may round it down to 4) cuts memory before
				// scaling. For example, a 4000x3000 file decodes to about 1000x750 at 4.
				factoryOptions.inSampleSize = 6;
				factoryOptions.inJustDecodeBounds = false;
				factoryOptions.inPurgeable = true;
				/**
				 * 转化成bitmap
				 */
				bitmap = BitmapFactory.decodeFile(picturePath, factoryOptions);
				if (bitmap == null) return;
				//压缩图片并进行关联
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				ivUserPic.setImageBitmap(bitmap);
				//bitmap压缩一下
				bitmap = BitmapUtils.comp(bitmap);
				//保存成文件
				bitFile = BitmapUtils.saveBitmap(bitmap,
						new File(RenRenLicaiApplication.getPhotoFile().getPath() + System.currentTimeMillis() + ".jpg"));
			}
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// A collection is requested at every level. The avatar view may still show the last
		// decoded bitmap when the screen comes back, so it is recycled only in onDestroy.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the last bitmap held in the field is recycled; the view is not cleared first.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This pairs with the restore in onCreate, so a camera result after re-creation still
		// finds its file.
		outState.putParcelable("fileUri", fileUri);
	}

	/**
	 * Needs fileUri set. Unlike the gallery path, it compresses before scaling, so the view gets
	 * the exact size. The first decode only reads the bounds, and its width and height are then
	 * overwritten.
	 */
	private void setbitmap() {
		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
		factoryOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(fileUri.getPath(), factoryOptions);
		factoryOptions.outWidth = width;
		factoryOptions.outHeight = height;

		factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		factoryOptions.inSampleSize = 6;
		factoryOptions.inJustDecodeBounds = false;
		factoryOptions.inPurgeable = true;
		/**
		 * 转化成bitmap
		 */
		bitmap = BitmapFactory.decodeFile(fileUri.getPath(), factoryOptions);
		//压缩操作
		bitmap = BitmapUtils.comp(bitmap);
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		ivUserPic.setImageBitmap(bitmap);
		bitFile = BitmapUtils.saveBitmap(bitmap,
				new File(RenRenLicaiApplication.getPhotoFile().getPath() + System.currentTimeMillis() + ".jpg"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume on return from the camera or gallery, so a fresh
		// picture is uploaded right away. bitFile is never cleared, so later resumes send it
		// again.
		if (bitFile != null) {
			if (NetworkManager.isConnection(this)) {
				RequestParams param = new RequestParams();
				// Posted as a multipart body with the user id and the image file.
				param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
				param.addBodyParameter("file", bitFile);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, NetworkManager.UPLOAD, param, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Toast.makeText(StepShopActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Toast.makeText(StepShopActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 初始化窗口监听
	 */
	private void initWindowListenner() {
		fromLocal.setOnClickListener(this);
		fromCamara.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	/**
	 * 初始化弹出窗口上的组件
	 */
	private void initWindowView(View view) {
		fromLocal = (TextView) view.findViewById(R.id.from_local);
		fromCamara = (TextView) view.findViewById(R.id.from_canma);
		cancle = (TextView) view.findViewById(R.id.cancle);
	}

	/**
	 * 发布店铺任务
	 */
	private void openShopTask() {
		// The first failing check sets the message. Only when all pass is the request sent, and
		// the toast at the end shows only on a failure.
		String toastConten = null;
		String strFirstName = etShopName.getText().toString();
		String strShopDesc = etShopDesc.getText().toString();
		String strLastName = et_last_name.getText().toString();
		if (TextUtils.isEmpty(strFirstName)) {
			toastConten = "姓氏不能为空";
		} else if (TextUtils.isEmpty(strShopDesc)) {
			toastConten = "店铺描述不能为空";
		} else if (TextUtils.isEmpty(strLastName)) {
			toastConten = "名字不能为空";
		} else if (!ckAgreee.isChecked()) {
			toastConten = "请阅读用户协议";
		} else {
			HttpUtils client = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
			requestParams.addBodyParameter("firstName", strFirstName);
			requestParams.addBodyParameter("givenName", strLastName);
			String isPrivate = null;
			// The privacy tick is sent as Y, otherwise N.
			if (is_baomi.isChecked()){
				isPrivate = "Y";  
			}else{
				isPrivate = "N";  
			}
			requestParams.addBodyParameter("isPrivate", isPrivate);
			requestParams.addBodyParameter("description", strShopDesc);
			client.send(HttpRequest.HttpMethod.POST, NetworkManager.CREATESHOP, requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String shopId = JsonUtils.json2String(responseInfo);
					// A null id from the response parse is treated as a failed request.
					if (shopId != null) {
						// 进入店铺详情界面
						RenRenLicaiApplication.setShopId(shopId);
						// requestFrom tells the shop screen it came from here. finish keeps this
						// form off the back stack.
						startActivity(new Intent(StepShopActivity.this.getApplicationContext(), MyShopActivity.class).putExtra("requestFrom", "stepShop"));
						finish();
					} else {
						Toast.makeText(StepShopActivity.this, "网络错误请重试", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					Toast.makeText(StepShopActivity.this, "网络错误,请重试", Toast.LENGTH_SHORT).show();
				}
			});
		}

		if (toastConten != null) {
			Toast.makeText(this, toastConten, Toast.LENGTH_SHORT).show();
		}
	}
}
