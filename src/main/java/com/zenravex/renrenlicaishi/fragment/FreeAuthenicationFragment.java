/*
 * Lets the user place a picture in either of two image slots, taken from the gallery or the camera
 * through a popup, then scales it, shows it and saves it to a file that can be uploaded. intentTag
 * records which slot was tapped before the popup opens. onActivityResult reads it to choose the
 * slot to fill. Each picture saved replaces picFile, so confirming uploads only the latest one,
 * with the user id and an optional email. On success the cached user is marked 'P', a dialog
 * appears, and the handler finishes the activity three seconds later.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.BitmapUtils;
import com.zenravex.renrenlicaishi.utils.Constants;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PopuUtils;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.view.CustonDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 加V认证和加V上传--Fragment
 */
@SuppressLint("ValidFragment")
public class FreeAuthenicationFragment extends Fragment implements View.OnClickListener {

	private View confirm_email;
	private View no_confirm_email;
	private TextView fromLocal;
	private TextView fromCamara;
	private TextView cancle;
	private TextView confirm;

	private Activity context;
	/**
	 * Set by takePhoto to the file the camera app is asked to write, and read back by setbitmap
	 * when the result arrives.
	 */
	private Uri fileUri;
	private View rootView;
	/**
	 * Copied from the target slot's layout params on each activity result; the decoded picture is
	 * stretched to exactly this size.
	 */
	private int width;
	private int height;

	/**
	 * The last picture saved from either slot; authenicationTask uploads only this file, whichever
	 * slot it came from.
	 */
	private File picFile;

	private File[] fileArray = new File[2];

	/**
	 * Index into image, 0 or 1, set before the popup opens so that onActivityResult knows which
	 * slot to fill.
	 */
	private int intentTag;
	private final int UP = 0;
	private final int DOWN = 1;
	private EditText et_email_adress;
	private Dialog emailDialog;
	private TextView tvdesc;
	private ImageView[] image = new ImageView[2];
	private PopupWindow window;
	private CustonDialog dialog;
	private ImageView idcardup;
	private ImageView idcarddown;
	/**
	 * Shared by both decode paths and onLowMemory; it holds the picture most recently shown.
	 */
	private Bitmap bitmap;

	/**
	 * The activity is passed in instead of coming from getActivity(). The annotation silences the
	 * lint rule that asks for a public no-argument constructor. The system re-creates the fragment
	 * through the no-argument one; onViewCreated then takes context from the host activity.
	 */
	@SuppressLint("ValidFragment")
	public FreeAuthenicationFragment(Activity context) {
		this.context = context;
	}

	public FreeAuthenicationFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_free_authenication, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		initView(getView());
		initListenner();

	}

	// 监听
	private void initListenner() {
		image[0].setOnClickListener(this);
		image[1].setOnClickListener(this);

		confirm.setOnClickListener(this);
	}

	private void initView(View root) {
		rootView = root.findViewById(R.id.root_view);

		confirm = (TextView) root.findViewById(R.id.authentication_free_mechanism);
		image[0] = (ImageView) root.findViewById(R.id.id_card_up);
		image[1] = (ImageView) root.findViewById(R.id.id_card_down);
		tvdesc = (TextView) root.findViewById(R.id.tv_desc);

	}

	@Override
	public void onClick(View v) {

		// Clicks come from three sources: the fragment's own views, the email dialog's buttons and
		// the popup's buttons. The dialog and popup buttons get this listener only after they are
		// built, so emailDialog and window are already set when their cases run.
		switch (v.getId()) {

		case R.id.id_card_up:

			intentTag = UP;
			showWindow();
			break;
		case R.id.id_card_down:
			intentTag = DOWN;
			showWindow();
			break;
		case R.id.authentication_free_mechanism:
			// A new dialog is built on every tap of confirm; its width is widened to match the
			// parent after show().
			emailDialog = new Dialog(context, R.style.dialog_notitle);
			View emialView = View.inflate(context, R.layout.window_confirm_email, null);
			emailDialog.setContentView(emialView);
			emailDialog.show();
			WindowManager.LayoutParams dialogParam = emailDialog.getWindow()
					.getAttributes();
			dialogParam.width = WindowManager.LayoutParams.MATCH_PARENT;
			emailDialog.getWindow().setAttributes(dialogParam);

			no_confirm_email = emialView.findViewById(R.id.no_confirm_email);
			confirm_email = emialView.findViewById(R.id.confirm_email);
			et_email_adress = (EditText) emialView
					.findViewById(R.id.et_email_adress);

			confirm_email.setOnClickListener(this);
			no_confirm_email.setOnClickListener(this);
			break;

		case R.id.no_confirm_email:
			emailDialog.dismiss();
			authenicationTask(false);// 不填写邮箱走加V认证
			break;
		case R.id.confirm_email:
			emailDialog.dismiss();
			authenicationTask(true);// 填写邮箱走加V认证
			break;

		case R.id.from_local:
			getImageFromLocal();
			window.dismiss();
			break;
		case R.id.from_canma:
			takePhoto();
			window.dismiss();
			break;
		case R.id.cancle:
			window.dismiss();
			break;
		}
	}

	// 从相机获取图片
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Returns null when the photo directory cannot be created, and that null is then passed as
		// the camera's output location.
		fileUri = getOutputMediaFileUri();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, Constants.OS_CAMERA);

	}

	/**
	 * Creates the app's photo directory if it is missing. It names the file from the time to the
	 * second, in the form IMG_yyyyMMdd_HHmmss.jpg, so two shots taken within the same second share
	 * one name.
	 */
	private static Uri getOutputMediaFileUri() {

		if (!RenRenLicaiApplication.getPhotoFile().exists()) {
			if (!RenRenLicaiApplication.getPhotoFile().mkdirs()) {
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = new File(RenRenLicaiApplication.getPhotoFile()
				.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		return Uri.fromFile(mediaFile);
	}

	// 从本地获取图片
	private void getImageFromLocal() {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, Constants.OS_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The slot's size is read before the result code is checked, and it is later used as the
		// final bitmap size.
		ViewGroup.LayoutParams layoutParams = image[intentTag].getLayoutParams();
		width =layoutParams.width;
		height = layoutParams.height;
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == Constants.OS_CAMERA) {
				if (intent != null) {
					// A "data" thumbnail, if one is present, is stored in bitmap. setbitmap then
					// replaces it with the picture decoded from fileUri.
					if (intent.hasExtra("data")) {
						bitmap = intent.getParcelableExtra("data");
					}
					setbitmap();
				}else {
					
					setbitmap();
				}
			} else if (requestCode == Constants.OS_PHOTO) {
				// The picked content Uri is turned into a file path through the MediaStore DATA
				// column, because decodeFile needs a path.
				Uri selectedImage = intent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver()
						.query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				BitmapFactory.Options opts;
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				
				opts = new BitmapFactory.Options();
				// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
				// returns no pixels.
				opts.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(picturePath, opts);

				// The next decode overwrites outHeight and outWidth. inSampleSize 4 reads a
				// quarter of each side, so 4000x3000 decodes as 1000x750, and RGB_565 stores 2
				// bytes per pixel.
				opts.outHeight = height;
				opts.outWidth = width;
				opts.inSampleSize = 4;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inJustDecodeBounds = false;
				opts.inPurgeable = true;
				bitmap = BitmapFactory.decodeFile(picturePath, opts);
				// A picture with no file path, or one that cannot be decoded, is passed over.
				if (bitmap == null) {
					return;
				}
				bitmap = BitmapUtils.comp(bitmap);
				// The picture is stretched to the slot's layout size whatever its aspect ratio, so
				// it matches the ImageView exactly.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				image[intentTag].setImageBitmap(bitmap);
				// The saved file becomes picFile, which is what confirm uploads.
				picFile = BitmapUtils.saveBitmap(bitmap, new File(
						RenRenLicaiApplication.getPhotoFile().getPath()
								+ System.currentTimeMillis() + ".jpg"));

			}
		}

	}

	/**
	 * Camera counterpart of the gallery decode. It reads the file the camera app wrote at fileUri,
	 * with the same bounds pass, quarter sampling and scaling to the slot size.
	 */
	private void setbitmap() {
		BitmapFactory.Options opts;
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileUri.getPath(), opts);
		opts.outHeight = height;
		opts.outWidth = width;
		
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inSampleSize = 4;
		opts.inJustDecodeBounds = false;
		opts.inPurgeable = true;
		
		bitmap = BitmapFactory.decodeFile(fileUri.getPath(), opts);

		bitmap = BitmapUtils.comp(bitmap);//大小缩放
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		image[intentTag].setImageBitmap(bitmap);
		picFile = BitmapUtils.saveBitmap(bitmap, new File(RenRenLicaiApplication
					.getPhotoFile().getPath() + System.currentTimeMillis() + ".jpg"));
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// The views let go of their pictures first, so none draws the recycled bitmap again.
		if (bitmap != null) {
			image[0].setImageDrawable(null);
			image[1].setImageDrawable(null);
			bitmap.recycle();
		}
		bitmap = null;
		System.gc();
	}

	/** A success message still waiting when the screen goes away is dropped with it. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}

	// 发送给服务器对图片进行保存
	private void authenicationTask(boolean isHaveEmail) {
		// Nothing is sent until some picture has been saved; without one, only a toast is shown.
		if (picFile != null && picFile.exists()) {

			// The button is disabled while the request runs. onFailure and any answer other than
			// success enable it again, and on success the activity is finished.
			confirm.setClickable(false);
			RequestParams parans = new RequestParams();
			// Multipart body carrying the picture, the user id and agentType "F". The email is
			// added only when the user chose the confirm button and typed something.
			parans.addBodyParameter("file", picFile);
			parans.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
			parans.addBodyParameter("agentType", "F");
			if (isHaveEmail) {
				String email = String.valueOf(et_email_adress.getText());
				if (!TextUtils.isEmpty(email)) {
					parans.addBodyParameter("email", email);
				}
			}
			PostUtils.sendPost(NetworkManager.VERIFYUSERAGENT, parans,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {

							String isSuccess = JsonUtils
									.json2String(responseInfo);
							if ("SUCCESS".equals(isSuccess)) {
								// Marks the locally cached user as 'P' without waiting for any
								// other server refresh.
								RenRenLicaiApplication.getUser_2().setIsVerified('P');
								dialog = new CustonDialog(context);
								dialog.show();
								// Message 0 fires after 3000 ms. The handler then dismisses this
								// dialog and finishes the host activity.
								handler.sendEmptyMessageDelayed(0, 3000);
							} else {
								Toast.makeText(getActivity(), "提交失败，请重试",
										Toast.LENGTH_SHORT).show();
								confirm.setClickable(true);
							}
						}

						@Override
						public void onFailure(HttpException e, String arg1) {
							Toast.makeText(getActivity(), "网络错误，请重试",
									Toast.LENGTH_SHORT).show();
							confirm.setClickable(true);
						}
					});
		

		} else {

			Toast.makeText(getActivity(), "请选择资格证书或身份证", Toast.LENGTH_SHORT).show();

		}
	}

	// 加载popuwindow
	private void showWindow() {
		// A fresh popup view is inflated on each tap; its three buttons are routed back to
		// onClick.
		View view = View.inflate(getActivity(), R.layout.window_upload_pic,
				null);
		window = PopuUtils.showWindow(getActivity(), view, rootView);
		initWindowView(view);
		initWindowListenner();
	}

	// popuwindow的监听
	private void initWindowListenner() {
		fromLocal.setOnClickListener(this);
		fromCamara.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	// 初始化popuwindow的控件
	private void initWindowView(View view) {
		fromLocal = (TextView) view.findViewById(R.id.from_local);
		fromCamara = (TextView) view.findViewById(R.id.from_canma);
		cancle = (TextView) view.findViewById(R.id.cancle);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. Any message it receives
	 * closes the success dialog and finishes the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			getActivity().finish();
			handler.removeMessages(0);
		}
	};

}
