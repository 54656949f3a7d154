/*
 * Runs a declaration form screen that shows a product, investor and amount, collects up to seven
 * photos and submits the declaration to the server. It starts in one of two modes. When
 * requestFrom is "userManager", initDatebyId loads an existing declaration by payDecId. Otherwise
 * initData creates a new one from the intent extras, and the id the server returns goes into
 * payDeclareId. Tapping a photo section sets currentImageType and targetImageView and then opens a
 * picker popup; onActivityResult decodes the picture into picFile, and onResume uploads it.
 * confirm submits only once a PADC_F image is known to be on the server.
 */
package com.zenravex.renrenlicaishi.activity;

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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.PayDeclareVO;
import com.zenravex.renrenlicaishi.utils.BigDecimailUtils;
import com.zenravex.renrenlicaishi.utils.BitmapUtils;
import com.zenravex.renrenlicaishi.utils.Constants;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PopuUtils;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.view.CustonDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the click listener for the form sections, the submit button, the image-source popup
 * and the leave dialog, switching on the view id.
 */
public class DeclarationFormActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Image-source popup; a new one is made for every section tap and is dismissed after any
	 * choice.
	 */
	private PopupWindow window;
	/**
	 * Set in onClick before the popup opens; onActivityResult reads its layout size and shows the
	 * decoded picture in it, so it must be non-null by then.
	 */
	private ImageView targetImageView;
	/**
	 * Camera output location from getOutputMediaFileUri; setbitmap decodes from its path.
	 */
	private Uri fileUri;
	private TextView fromLocal;
	private TextView fromCamara;
	private TextView cancle;
	private TextView title;
	private TextView confirm_text;
	private TextView form_notice_message;
	private TextView delete_form_cancle;
	private TextView delete_form_confirm;
	private ImageView declaration_iv_home;
	private ImageView declaration_iv_sign;
	private ImageView declaration_iv_sum;
	private ImageView declaration_iv_trueidentity_up;
	private ImageView declaration_iv_trueidentity_down;
	private ImageView declaration_iv_make_document;
	private ImageView declaration_iv_other;
	private LinearLayout mLvHomeLinearLayout;
	private LinearLayout mLvSignLinearLayout;
	private LinearLayout mLvSumLinearLayout;
	private LinearLayout mLvTrueidentityUpLinearLayout;
	private LinearLayout mLvTrueidentityDownLinearLayout;
	private LinearLayout mLvMakeDocumentLinearLayout;
	private LinearLayout mLvOtherLinearLayout;
	private LinearLayout mBankCardLinearLayout;
	private LinearLayout confirm_df;
	private TextView mProNameTextView;
	private TextView mInvertNameTextView;
	private TextView mNumTextView;
	/**
	 * Compressed image waiting for upload; onResume sends it while it is non-null and exists, and
	 * clears it only on success, so a failed upload is sent again on the next resume.
	 */
	private File picFile;
	private View rootView;
	/**
	 * Layout width and height of targetImageView, used as the target size when scaling picked or
	 * captured pictures.
	 */
	private int width;
	private int height;
	private RequestParams param;
	private Bitmap bitmap;
	private Dialog deleteFormDialog;
	private Intent intent;
	private String productId;
	/**
	 * Server id of this declaration, taken from the APPLYPAYDECLARE response or the loaded
	 * PayDeclareVO; uploads, submit and abort all send it, and it stays null until a response sets
	 * it.
	 */
	private String payDeclareId;
	private String appointId;
	private String productType;
	private String productName;
	private String investAmount;
	private String investName;
	private PayDeclareVO payDeclareVO;
	/**
	 * "userManager" selects edit mode; any other value, including null, selects new-declaration
	 * mode.
	 */
	private String requestFrom;
	private String appStatus;
	/**
	 * Falls back to 0 when the intent carries no payDecId.
	 */
	private int payDecId;
	private CustonDialog dialog;
	/**
	 * Image type code sent with the next upload; it is also checked for PADC_F to mark the payment
	 * proof as present.
	 */
	private String currentImageType;
	/**
	 * Gate for confirm; set from the loaded record or a successful PADC_F upload, and reset after
	 * a successful submit.
	 */
	private boolean paymentProofUploaded;
	private String isDegalte;
	/**
	 * Loaded images are cached in memory and on disk and scaled exactly, with placeholders shown
	 * for empty, failed and loading states.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.image_empty)
			.showImageOnFail(R.drawable.image_error)
			.showImageOnLoading(R.drawable.image_loading)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The order matters: intent extras must be read before inintView uses them, and initData reads
	 * the text views that inintView fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declaration_form);

		initIntentData();
		inintView();
		// These locals shadow the fields; the home image view's layout size caps the decode size
		// kept in the image loader's memory cache.
		ViewGroup.LayoutParams param = declaration_iv_home.getLayoutParams();
		int width = param.width;
		int height = param.height;
		imageLoader.init(new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(width, height).build());
		// In edit mode, listeners are attached only once the stored record says editing is
		// allowed; in new mode they are attached at once.
		if ("userManager".equals(requestFrom)) {
			initDatebyId();
		} else {
			initData();
			initListenner(true);
		}

	}

	/**
	 * 根据打单表单ID获取表单详情
	 */
	private void initDatebyId() {
		if (NetworkManager.isConnection(DeclarationFormActivity.this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("payDecId", String.valueOf(payDecId));
			PostUtils.sendPost(NetworkManager.GETPAYDECLAREBYID, params, new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					// The server signals "no record" with the string NO_DATA, and in that case the
					// views are left as the intent set them.
					String data = JsonUtils.json2String(responseInfo);
					if (!"NO_DATA".equals(data)) {
						payDeclareVO = JsonUtils.fromJson(responseInfo, PayDeclareVO.class);
						payDeclareId = String.valueOf(payDeclareVO.getPayId());
						if ("userManager".equals(requestFrom)) {
							// A record not marked "Y" can be edited only in the DECLARE_FAI or
							// IN_DECLARE status. A record marked "Y" gets no listeners, because
							// initListenner(false) attaches nothing, and its submit button is
							// greyed and made unclickable.
							if (!"Y".equals(payDeclareVO.getIsDegalte())) {
								appStatus = payDeclareVO.getDeclStatus();
								if ("DECLARE_FAI".equals(appStatus)
										|| "IN_DECLARE".equals(appStatus)) {
									initListenner(true);
								}
							} else {
								initListenner(false);
								confirm_df
										.setBackgroundResource(R.color.tr_bg_gray);
								confirm_df.setClickable(false);
							}
						} else {
							initListenner(true);
						}

						String homeUrl = payDeclareVO.getContractHome();
						String contactSign = payDeclareVO.getContactSign();
						String contactAmount = payDeclareVO
								.getContactAmount();
						String identifiRight = payDeclareVO
								.getIdentifiRight();
						String identifiRevers = payDeclareVO
								.getIdentifiRevers();
						String payCertify = payDeclareVO.getPayCertify();
						String otherImg = payDeclareVO.getOtherImg();
						// The InvestAmountDe value takes priority; InvestAmount is used only when
						// it is null.
						if (payDeclareVO.getInvestAmountDe() != null) {
							investAmount = String.valueOf(payDeclareVO
									.getInvestAmountDe());
						} else {
							investAmount = String.valueOf(payDeclareVO
									.getInvestAmount());
						}
						String investorName = CustomTextUtils
								.string2Zero(payDeclareVO.getInvestorName());
						String productName = String.valueOf(payDeclareVO
								.getProductName());
						// The server returns relative image paths, so each one is prefixed with
						// NetworkManager.IP before loading.
						String hostAdress = NetworkManager.IP;
						// The stored payment proof counts as uploaded when its path contains .jpg
						// or .png, which lets an edit be resubmitted without uploading it again.
						if (payCertify != null && (payCertify.contains(".jpg")
								|| payCertify.contains(".png"))) {
							paymentProofUploaded = true;
						}
						imageLoader.displayImage(hostAdress + homeUrl,
								declaration_iv_home, options);
						imageLoader.displayImage(hostAdress + contactSign,
								declaration_iv_sign, options);
						imageLoader.displayImage(hostAdress + contactAmount,
								declaration_iv_sum, options);
						imageLoader.displayImage(hostAdress + identifiRight,
								declaration_iv_trueidentity_up, options);
						imageLoader.displayImage(hostAdress + identifiRevers,
								declaration_iv_trueidentity_down, options);
						imageLoader.displayImage(hostAdress + payCertify,
								declaration_iv_make_document, options);
						imageLoader.displayImage(hostAdress + otherImg,
								declaration_iv_other, options);
						mProNameTextView.setText(productName);

						// PRO_P2P amounts are stored in units of ten thousand and shown in yuan.
						// For example, "1.5" times 10000 gives 15000, which is shown with the 元
						// suffix. Other types keep the stored number and get the 万元 suffix.
						if ("PRO_P2P".equals(payDeclareVO.getDeclareType())) {
							investAmount = BigDecimailUtils
									.BigDecimalToString(
											new BigDecimal(investAmount)
													.multiply(new BigDecimal(
															10000)))
									+ "元";
						} else {
							investAmount += "万元";
						}
						mNumTextView.setText(investAmount);
						mInvertNameTextView.setText(investorName);
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// Even when the load fails, the sections stay usable so the user can still
					// upload and submit.
					initListenner(true);
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化Intent中的数据
	 */
	private void initIntentData() {
		intent = getIntent();
		productId = intent.getStringExtra("productId");
		appointId = intent.getStringExtra("appointId");
		productType = intent.getStringExtra("productType");
		productName = intent.getStringExtra("productName");
		investAmount = intent.getStringExtra("investAmount");
		investName = intent.getStringExtra("investName");
		requestFrom = intent.getStringExtra("requestFrom");
		isDegalte = intent.getStringExtra("isDegalte");
		payDecId = intent.getIntExtra("payDecId", 0);
	}

	/**
	 * Built while the activity is constructed on the main thread, so its delayed messages run on
	 * the UI thread.
	 */
	private CustomHandler handler = new CustomHandler();

	/**
	 * 提交报单
	 */
	public void confirm() {
		// The request is only sent after the connection check passes.
		if (NetworkManager.isConnection(DeclarationFormActivity.this)) {
			// paymentProofUploaded is set only when a payment proof (PADC_F) is on the server or was
			// just uploaded.
			if (!paymentProofUploaded) {
				Toast.makeText(this, "请提交打款凭证", Toast.LENGTH_SHORT).show();
			} else {
				// Disabled to block a second submit while the request is in flight; it is
				// re-enabled only on failure, so after success the screen simply closes.
				confirm_df.setClickable(false);
				RequestParams param = new RequestParams();
				param.addBodyParameter("payDesId", payDeclareId);
				param.addBodyParameter("appointId", appointId);
				PostUtils.sendPost(NetworkManager.DOPAYDECLARE, param, new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						dialog = new CustonDialog(DeclarationFormActivity.this);
						dialog.show();
						// Message 0 makes CustomHandler dismiss this dialog and finish the
						// activity after three seconds.
						handler.sendEmptyMessageDelayed(0, 3000L);
						paymentProofUploaded = false;

					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(DeclarationFormActivity.this, "网络错误，请重试",
								Toast.LENGTH_SHORT).show();
						confirm_df.setClickable(true);
					}
				});
			}
		} else {
			Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 自定义Handler类
	 */
	private class CustomHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled; it closes the success dialog, finishes the activity and
			// drops any pending 0 or 1 messages.
			switch (msg.what) {
				case 0:
					dialog.dismiss();
					finish();
					handler.removeMessages(0);
					handler.removeMessages(1);
					break;
			}
		}
	}

	/**
	 * 添加监听事件
	 *
	 * @param initTag
	 */
	private void initListenner(boolean initTag) {
		// Passing false attaches nothing, which leaves every section and the submit button inert.
		if (initTag) {
			mLvHomeLinearLayout.setOnClickListener(this);
			mLvSignLinearLayout.setOnClickListener(this);
			mLvSumLinearLayout.setOnClickListener(this);
			mLvTrueidentityUpLinearLayout.setOnClickListener(this);
			mLvTrueidentityDownLinearLayout.setOnClickListener(this);
			mLvMakeDocumentLinearLayout.setOnClickListener(this);
			mLvOtherLinearLayout.setOnClickListener(this);
			confirm_df.setOnClickListener(this);
		}
	}

	/**
	 * 初始化控件
	 */
	private void inintView() {
		confirm_df = (LinearLayout) findViewById(R.id.confirm_df);
		rootView = findViewById(R.id.root_view);
		title = (TextView) findViewById(R.id.title);
		confirm_text = (TextView) findViewById(R.id.confirm_text);
		mProNameTextView = (TextView) findViewById(R.id.pro_name);
		mInvertNameTextView = (TextView) findViewById(R.id.invert_name);
		mNumTextView = (TextView) findViewById(R.id.num);

		mLvHomeLinearLayout = (LinearLayout) findViewById(R.id.declaration_lv_home);
		mLvSignLinearLayout = (LinearLayout) findViewById(R.id.declaration_lv_sign);
		mLvSumLinearLayout = (LinearLayout) findViewById(R.id.declaration_lv_sum);
		mLvTrueidentityUpLinearLayout = (LinearLayout) findViewById(R.id.declaration_lv_trueidentity_up);
		mLvTrueidentityDownLinearLayout = (LinearLayout) findViewById(R.id.declaration_lv_trueidentity_down);
		mLvMakeDocumentLinearLayout = (LinearLayout) findViewById(R.id.declaration_lv_make_document);
		mBankCardLinearLayout = (LinearLayout) findViewById(R.id.bank_card);
		mLvOtherLinearLayout = (LinearLayout) findViewById(R.id.declaration_lv_other);

		declaration_iv_home = (ImageView) findViewById(R.id.declaration_iv_home);
		declaration_iv_sign = (ImageView) findViewById(R.id.declaration_iv_sign);
		declaration_iv_sum = (ImageView) findViewById(R.id.declaration_iv_sum);
		declaration_iv_trueidentity_up = (ImageView) findViewById(R.id.declaration_iv_trueidentity_up);
		declaration_iv_trueidentity_down = (ImageView) findViewById(R.id.declaration_iv_trueidentity_down);
		declaration_iv_make_document = (ImageView) findViewById(R.id.declaration_iv_make_document);
		declaration_iv_other = (ImageView) findViewById(R.id.declaration_iv_other);

		/**初始化标题*/
		title.setText("我要报单");
		// In edit mode, the submit label reads as a modification instead of a new declaration.
		if (requestFrom != null && requestFrom.equals("userManager")) {
			confirm_text.setText("修改报单");
		}
		if ("Y".equals(isDegalte)) {
			confirm_text.setVisibility(View.GONE);
		}
		/**初始化控件的数据*/
		if (productName != null) {
			mProNameTextView.setText(productName);
		}
		if (investName != null) {
			mInvertNameTextView.setText(investName);
		}
		// The intent amount is shown with a unit suffix, 元 for PRO_P2P and 万元 otherwise, so
		// mNumTextView is non-empty whenever an amount was passed.
		if (investAmount != null) {
			if ("PRO_P2P".equals(productType)) {
				mNumTextView.setText(investAmount + "元");
			} else {
				mNumTextView.setText(investAmount + "万元");
			}
		}
	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	public void back(View v) {
		// Builds the leave-confirmation dialog; its two buttons are routed to onClick through
		// initDialogView.
		deleteFormDialog = new Dialog(this, R.style.dialog_notitle);
		View view = View.inflate(context, R.layout.window_delete_form, null);
		form_notice_message = (TextView) view.findViewById(R.id.form_notice_message);
		if ("userManager".equals(requestFrom)) {
			form_notice_message.setText("确定放弃修改么？");
		}
		deleteFormDialog.setContentView(view);
		deleteFormDialog.setCancelable(true);
		deleteFormDialog.setCanceledOnTouchOutside(true);
		deleteFormDialog.show();
		// The width is changed on the dialog's window after show(), stretching the dialog across
		// the screen.
		WindowManager.LayoutParams param = deleteFormDialog.getWindow().getAttributes();
		param.width = WindowManager.LayoutParams.MATCH_PARENT;
		deleteFormDialog.getWindow().setAttributes(param);
		initDialogView(view);
	}

	/**
	 * 初始化弹窗的控件
	 *
	 * @param v
	 */
	private void initDialogView(View v) {
		delete_form_cancle = (TextView) v.findViewById(R.id.delete_form_cancle);
		delete_form_confirm = (TextView) v.findViewById(R.id.delete_form_confirm);
		delete_form_cancle.setOnClickListener(this);
		delete_form_confirm.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Creates the server-side declaration that later uploads and submission refer to through
		// payDeclareId.
		if (NetworkManager.isConnection(this)) {
			String invertName = mInvertNameTextView.getText().toString();
			String proName = mProNameTextView.getText().toString();
			String num = mNumTextView.getText().toString();
			// The request is skipped when any of the three text views is empty, and then
			// payDeclareId stays null.
			if (!TextUtils.isEmpty(proName) && !TextUtils.isEmpty(invertName) && !TextUtils.isEmpty(num)) {
				RequestParams param = new RequestParams();
				param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
				param.addBodyParameter("productId", productId);
				param.addBodyParameter("appointId", appointId);
				param.addBodyParameter("productType", productType);
				param.addBodyParameter("productName", productName);
				if ("PRO_P2P".equals(productType)) {
					// A PRO_P2P amount arrives in yuan and is converted to units of ten thousand.
					// For example, 15000 divided by 10000 gives 1.5, which is then formatted by
					// BigDecimailUtils with 4. Dividing by a power of ten always terminates, so no
					// rounding mode is needed, but investAmount must be a numeric string.
					param.addBodyParameter("investAmount", BigDecimailUtils.BigDecimalToString(new BigDecimal(investAmount).divide(new BigDecimal(10000)), 4));
				} else {
					param.addBodyParameter("investAmount", investAmount);
				}
				param.addBodyParameter("investorName", invertName);
				// A new declaration is always sent as not delegated.
				param.addBodyParameter("isDelagated", "N");
				PostUtils.sendPost(NetworkManager.APPLYPAYDECLARE,
						param, new RequestCallBack() {
							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								// The raw response string is kept as the declaration id.
								payDeclareId = JsonUtils.json2String(responseInfo);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
							}
						});
			}
		} else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_df:
				confirm();
				break;
			case R.id.declaration_lv_home:
				// currentImageType is the image type sent with the upload; targetImageView is the view
				// that shows the chosen picture.
				currentImageType = "PADC_A";
				targetImageView = declaration_iv_home;
				showPopuwindow();
				break;
			case R.id.declaration_lv_sign:
				currentImageType = "PADC_B";
				targetImageView = declaration_iv_sign;
				showPopuwindow();
				break;
			case R.id.declaration_lv_sum:
				currentImageType = "PADC_C";
				targetImageView = declaration_iv_sum;
				showPopuwindow();
				break;
			case R.id.declaration_lv_trueidentity_up:
				currentImageType = "PADC_D";
				targetImageView = declaration_iv_trueidentity_up;
				showPopuwindow();
				break;
			case R.id.declaration_lv_trueidentity_down:
				currentImageType = "PADC_E";
				targetImageView = declaration_iv_trueidentity_down;
				showPopuwindow();
				break;
			case R.id.declaration_lv_make_document:
				currentImageType = "PADC_F";
				targetImageView = declaration_iv_make_document;
				showPopuwindow();
				break;
			case R.id.declaration_lv_other:
				currentImageType = "PADC_G";
				targetImageView = declaration_iv_other;
				showPopuwindow();
				break;
			case R.id.delete_form_cancle:
				deleteFormDialog.dismiss();
				break;
			// A new declaration is aborted on the server before leaving; in edit mode the user
			// just leaves, and the stored record is untouched.
			case R.id.delete_form_confirm:
				if (!"userManager".equals(requestFrom)) {
					deleteFormTask();
				}
				deleteFormDialog.dismiss();
				finish();
				break;
			// Each popup choice launches its picker first and then closes the popup.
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

	/**
	 * 删除该笔打单记录
	 */
	private void deleteFormTask() {
		// The abort request does not wait for an answer; the activity finishes right after the
		// call, and success needs no handling.
		if (NetworkManager.isConnection(this)) {
			RequestParams abortParam = new RequestParams();
			abortParam.addBodyParameter("payDesId", payDeclareId);
			PostUtils.sendPost(NetworkManager.ABORTPAYDECLARE, abortParam, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {

				}

				@Override
				public void onFailure(HttpException e, String s) {
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从相册选择图片
	 */
	private void getImageFromLocal() {
		// The gallery result comes back as a content Uri, which onActivityResult resolves to a
		// file path.
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code Constants.OS_PHOTO is matched in onActivityResult as a gallery pick.
		startActivityForResult(i, Constants.OS_PHOTO);
	}

	/**
	 * 拍照上传
	 */
	private void takePhoto() {
		// The camera writes its full-size image to fileUri rather than returning only a thumbnail.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileUri = getOutputMediaFileUri();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		// Request code Constants.OS_CAMERA is matched in onActivityResult as a camera shot.
		startActivityForResult(intent, Constants.OS_CAMERA);
	}

	/**
	 * 获取图片保存路径
	 *
	 * @return
	 */
	private Uri getOutputMediaFileUri() {
		File mediaFile;
		Uri uri;
		// The photo directory is reused if it exists and created otherwise; if neither works, null
		// is returned.
		if (RenRenLicaiApplication.getPhotoFile().exists()
				|| RenRenLicaiApplication.getPhotoFile().mkdirs()) {
			// The file name is stamped to the second, so two shots taken in the same second get
			// the same name.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			mediaFile = new File(RenRenLicaiApplication.getPhotoFile().getPath()
					+ File.separator + "IMG_" + timeStamp + ".jpg");
			uri = Uri.fromFile(mediaFile);
		} else {
			uri = null;
		}
		return uri;
	}

	private void showPopuwindow() {
		// Each call inflates a fresh popup view, so its fields and listeners are bound again every
		// time.
		View view = View.inflate(this, R.layout.window_upload_pic, null);
		window = PopuUtils.showWindow(this, view, rootView);
		initWindowView(view);
		initWindowListenner();

	}

	/**
	 * 回到界面时上传刚选取的图片
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a picture chosen just now is already in
		// picFile when this check runs.
		if (picFile != null && picFile.exists()) {
			if (NetworkManager.isConnection(this)) {
				param = new RequestParams();
				param.addBodyParameter("file", picFile);
				param.addBodyParameter("payDeclareId", payDeclareId);
				param.addBodyParameter("payDecImageType", currentImageType);
				PostUtils.sendPost(NetworkManager.UPLOADDECLAREFILE, param, new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						LogUtils.e("data -->", JsonUtils.json2String(responseInfo));
						// Only the PADC_F type marks the payment proof as present; other image
						// types do not affect submission.
						if (currentImageType.equals("PADC_F")) {
							paymentProofUploaded = true;
						}
						picFile = null;
					}

					@Override
					public void onFailure(HttpException e, String s) {
						LogUtils.e("data -->", "error");
					}
				});
			} else {
				Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			// The target view's layout size becomes the scale size for either source.
			ViewGroup.LayoutParams param = targetImageView.getLayoutParams();
			width = param.width;
			height = param.height;
			/* 拍摄照片 */
			if (requestCode == Constants.OS_CAMERA) {
				// Whether or not the camera returns data, the full image is decoded from fileUri
				// by setbitmap.
				if (data != null) {
					if (data.hasExtra("data")) {
						bitmap = data.getParcelableExtra("data");
					}
					setbitmap();
				} else {
					setbitmap();
				}
			} else if (requestCode == Constants.OS_PHOTO) {
				Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
				// The DATA column of the media store row gives the file path for the chosen
				// content Uri.
				String[] filePathColumn = {MediaStore.Images.Media.DATA}; // 从系统表中查询指定Uri对应的照片
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex); // 获取照片路径
				cursor.close();
				if (picturePath != null) {
					BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
					factoryOptions.inJustDecodeBounds = true;
					factoryOptions.outHeight = height;
					factoryOptions.outWidth = width;
					factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
					// The decoder uses the largest power of two not above 6, which is 4, so each
					// side shrinks fourfold. For example, 4000x3000 decodes at 1000x750 before
					// being scaled to the view size.
					factoryOptions.inSampleSize = 6;
					factoryOptions.inJustDecodeBounds = false;
					factoryOptions.inPurgeable = true;
					bitmap = BitmapFactory.decodeFile(picturePath, factoryOptions);
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					targetImageView.setImageBitmap(bitmap);
					// A compressed copy is written under the photo directory with a millisecond
					// name, and onResume then uploads it.
					picFile = BitmapUtils.saveBitmap(BitmapUtils.comp(bitmap),
							new File(RenRenLicaiApplication.getPhotoFile().getPath()
									+ System.currentTimeMillis()
									+ ".jpg"));
				}
			}
		}
	}

	/**
	 * 对返回的照片适当处理
	 */
	private void setbitmap() {
		// The first decode only reads bounds and returns no bitmap; the second decode, with
		// sampling, produces the pixels.
		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
		factoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileUri.getPath(), factoryOptions);
		factoryOptions.outHeight = height;
		factoryOptions.outWidth = width;
		factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		factoryOptions.inSampleSize = 6;
		factoryOptions.inJustDecodeBounds = false;
		factoryOptions.inPurgeable = true;
		bitmap = BitmapFactory.decodeFile(fileUri.getPath(), factoryOptions);
		// The compressed bitmap is the one saved for upload, while the view shows an uncompressed
		// copy scaled to its size.
		Bitmap bit = BitmapUtils.comp(bitmap);
		targetImageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
		picFile = BitmapUtils.saveBitmap(bit, new File(RenRenLicaiApplication.getPhotoFile().getPath() + System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * 当Activity失去焦点时将占用的手机资源释放出来
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// bitmap holds the latest picture decoded by the gallery or camera path.
		if (bitmap != null) {
			if (bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 弹出的POPUWindow中添加监听事件
	 */
	private void initWindowListenner() {
		// Must run after initWindowView, which assigns these three views from the freshly inflated
		// popup.
		fromLocal.setOnClickListener(this);
		fromCamara.setOnClickListener(this);
		cancle.setOnClickListener(this);

	}

	/**
	 * 初始化弹出的Window的控件
	 *
	 * @param view
	 */
	private void initWindowView(View view) {
		// The ids come from the window_upload_pic layout inflated in showPopuwindow.
		fromLocal = (TextView) view.findViewById(R.id.from_local);
		fromCamara = (TextView) view.findViewById(R.id.from_canma);
		cancle = (TextView) view.findViewById(R.id.cancle);
	}

}
