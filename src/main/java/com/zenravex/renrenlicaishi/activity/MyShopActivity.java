/*
 * Shows the signed-in user's shop dashboard: owner name, description, avatar and paid and unpaid
 * commission fetched from the server, plus entries to the shop home, customer, product and account
 * screens. onCreate reads intent extras, binds views, wires listeners and sends the info request,
 * then shows a loading dialog that either request callback closes. Unverified users who arrive
 * with requestFrom "stepShop" also get a verification prompt dialog. Tapping the avatar opens a
 * popup to pick a gallery image or take a photo. onActivityResult decodes the picture, shows it,
 * saves a compressed copy and uploads it, and fileUri survives re-creation through the saved state
 * bundle.
 */
package com.zenravex.renrenlicaishi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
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
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.MyShop;
import com.zenravex.renrenlicaishi.bean.RenUserVO;
import com.zenravex.renrenlicaishi.utils.BitmapUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PopuUtils;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺首页
 */
public class MyShopActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private String bossName;
    private CircleImageView shopBosPic;
    private TextView shopBosName;
    private TextView shopBosDesc;
    private LinearLayout shopHome;
    private LinearLayout myUser;
    private LinearLayout productManager;
    private LinearLayout myAccount;

    private ImageView shopHomeIv;
    private ImageView myUserIv;
    private ImageView productManagerIv;
    private ImageView myAccountIv;
    private TextView hasComission;
    private TextView willComission;
    private MyShop myShop;
    private TextView tvIsverified;
    private ImageView renzhengTag;
    private SharedPreferences sp;
    private Intent intent;
    private String requestFrom;
    private boolean isVerified;
    private View renzheng_enter;
    private Dialog renzhengDialog;
    private RenUserVO user;
    private View view;
    private TextView confirm;
    private TextView confirm_btn;
    private View root;
    private PopupWindow popupWindow;
    private TextView btn_cancle;
    private String isPrivate;//是否是私人账号
    private View fromLocal;
    private View fromCamara;
    private View cancle;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from a gallery pick.
     */
    private static final int PHOTOGRAPH = 100;// 拍照
    private static final int FROM_LOCAL = 101;// 本地图片
    /**
     * Target file handed to the camera as EXTRA_OUTPUT; setbitmap reads it back when the camera
     * returns no thumbnail, and onSaveInstanceState keeps it.
     */
    private Uri fileUri;
    private Bitmap bitmap;
    /**
     * Set by BitmapUtils.saveBitmap just before each UploadFile call, which sends it as the "file"
     * part.
     */
    private File bitFile;//裁剪之后的图片
    /**
     * Only UploadFile uses this; it is replaced on each upload.
     */
    private RequestParams param;
    /**
     * Badge shown by onResume while the "appointment" preference is true; opening customer
     * management removes that key.
     */
    private View shop_new_user_message;
    /**
     * Loading spinner shown at the end of onCreate and dismissed by whichever initData callback
     * runs.
     */
    private Dialog dialog;
    /**
     * Placeholders cover loading, empty URIs and failures; caching in memory and on disk avoids
     * refetching the avatar, and RGB_565 uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.image_empty).showImageForEmptyUri(R.drawable.image_empty)
            .showImageOnFail(R.drawable.image_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera still running when this screen was re-created writes to the file named before.
        if (savedInstanceState != null) fileUri = savedInstanceState.getParcelable("fileUri");
        setContentView(R.layout.activity_my_shop);
        // The loader must be initialized before displayImage runs in the initData success
        // callback.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        isVerified = RenRenLicaiApplication.isVerified();

        // Order matters: initIntentData sets bossName before initView writes it into the title,
        // and initView binds the views that initListenner and initData use.
        initIntentData();
        user = RenRenLicaiApplication.getUser_2();
        initView();
        initListenner();
        initData();

        // The prompt appears only for an unverified user who came from the "stepShop" flow; other
        // entries skip it.
        if (!isVerified && "stepShop".equals(requestFrom)) {
            showDialog();
        }

        if (isVerified) {
            tvIsverified.setVisibility(View.VISIBLE);
        }

        // The request is already sent at this point, so both callbacks check that the dialog
        // exists and is showing before dismissing it.
        dialog = new Dialog(this, R.style.dialog_notitle_90tr);
        View view = View.inflate(this, R.layout.loading_circle, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }
    protected void onResume() {
        super.onResume();
        // Badge visibility follows the "appointment" flag (default false), so coming back from
        // customer management, which clears the flag, hides it.
        if(shop_new_user_message != null && SharedPreferenceUtils.getValueFromSp("appointment", false)){

            shop_new_user_message.setVisibility(View.VISIBLE);
        }else
            shop_new_user_message.setVisibility(View.GONE);
    }


    /**
     * 获取意图传递过来的数据
     */
    private void initIntentData() {
        // A missing "bossName" extra falls back to the cached user's name; with no user either,
        // bossName stays null.
        intent = getIntent();
        requestFrom = intent.getStringExtra("requestFrom");
        bossName = intent.getStringExtra("bossName");
        if (bossName == null) {
            user = RenRenLicaiApplication.getUser_2();
            if (user != null) {
                bossName = user.getUserName();
            }
        }

    }

    /**
     * 提示用户弹窗
     */
    private void showDialog() {
        // A user whose status is "P" gets the authentication layout; any other status, or no user,
        // gets the prompt layout.
        renzhengDialog = new Dialog(this, R.style.dialog_notitle);
        // Users in state "P" get the authentication layout, all others (and no user) the prompt layout.
        if (user != null && "P".equals(String.valueOf(user.getIsVerified()))) {
            view = View.inflate(context, R.layout.window_dialog_authentication, null);
        } else {
            view = View.inflate(context, R.layout.window_dialog_rompt, null);
        }
        renzhengDialog.setCancelable(true);
        renzhengDialog.setCanceledOnTouchOutside(true);
        renzhengDialog.show();
        // The content view is set after show(), and the window size is then forced to 90% of the
        // display width, e.g. a 1080 px wide display gives 972 px.
        renzhengDialog.setContentView(view);
        RenRenLicaiApplication.changeWindowAlpha(this, 0.7f);
        WindowManager.LayoutParams params = renzhengDialog.getWindow().getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = (int) (d.getWidth() * 0.9);
        params.gravity = Gravity.CENTER;
        renzhengDialog.getWindow().setAttributes(params);

        // Restores full window opacity after the 0.7 dimming, whichever way the dialog closes
        // (button, back or outside touch).
        renzhengDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RenRenLicaiApplication.changeWindowAlpha(MyShopActivity.this, 1.0f);
            }
        });

        initDialogView(view);
    }

    /**
     * The two dialog layouts need not contain all three buttons, so each lookup is null-checked;
     * every button found is routed to onClick.
     */
    private void initDialogView(View view) {
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        confirm = (TextView) view.findViewById(R.id.confirm);
        confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
        if (btn_cancle != null)
            btn_cancle.setOnClickListener(this);
        if (confirm != null)
            confirm.setOnClickListener(this);
        if (confirm_btn != null)
            confirm_btn.setOnClickListener(this);
    }

    /**
     * 获取店铺信息
     */
    private void initData() {
        // Posts the userId to GETSHOPHOMEINFO; the success callback fills the header and
        // commission views.
        RequestParams param = new RequestParams();
        param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
        PostUtils.sendPost(NetworkManager.GETSHOPHOMEINFO, param, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // Parsing the body first makes a non-JSON response throw JSONException, which
                    // skips every view update through the catch below.
                    new JSONObject(responseInfo.result.toString());
                    String data = JsonUtils.json2String(responseInfo, "returnedResult");
                    LogUtils.e("data-->", data);
                    // A null result or the "NO_DATA" marker leaves the views at their layout
                    // defaults.
                    if (data != null && !data.equals("NO_DATA")) {
                        myShop = JsonUtils.fromJson(data, MyShop.class);
                          // Missing fields fall back: "--" for the owner name, a hidden
                          // description, and "0.00" for either commission.
                          if (myShop != null) {
                            //认证
                            if (RenRenLicaiApplication.isVerified())
                                renzhengTag.setImageResource(R.drawable.icon_renrzheng);
                            else
                                renzhengTag.setImageResource(R.drawable.icon_notrenzheng);
                            String desc = myShop.getShopDesc();
                            String name = myShop.getOwnerName();
                            String paiedCommition = myShop.getPaidCommition();
                            String unpaidCommitiion = myShop.getUnpaidCommitiion();
                            if (name != null)
                                shopBosName.setText(name);
                            else
                                shopBosName.setText("--");
                            // The title keeps using bossName from the intent or cached user, not
                            // the owner name returned by the server.
                            title.setText(bossName + "的专属私人银行");
                            if (desc != null) {
                                shopBosDesc.setText(desc);
                                shopBosDesc.setVisibility(View.VISIBLE);
                            } else {
                                shopBosDesc.setVisibility(View.GONE);
                                shopBosDesc.setText("--");
                            }
                            if (paiedCommition != null)
                                hasComission.setText(paiedCommition);
                            else
                                hasComission.setText("0.00");

                            if (unpaidCommitiion != null)
                                willComission.setText(unpaidCommitiion);
                            else
                                willComission.setText("0.00");

                            // The server returns a relative photo path that is joined to
                            // NetworkManager.IP.
                            imageLoader.displayImage(NetworkManager.IP + myShop.getPhotoUrl(),shopBosPic,options);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 设置点击事件监听
     */
    private void initListenner() {
        // All six views share this activity's onClick.
        renzheng_enter.setOnClickListener(this);
        myUser.setOnClickListener(this);
        productManager.setOnClickListener(this);
        myAccount.setOnClickListener(this);
        shopHome.setOnClickListener(this);
        shopBosPic.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds every view; must run after initIntentData, because the title is built from
        // bossName.
        renzheng_enter = findViewById(R.id.renzheng_enter);
        shop_new_user_message = findViewById(R.id.shop_new_user_message);
        renzhengTag = (ImageView) findViewById(R.id.renzheng_tag);
        root = findViewById(R.id.root);
        tvIsverified = (TextView) findViewById(R.id.tv_isverified);
        title = (TextView) findViewById(R.id.title);
        title.setText(bossName + "的专属私人银行");
        shopBosPic = (CircleImageView) findViewById(R.id.shop_bos_pic);
        shopBosName = (TextView) findViewById(R.id.shop_bos_name);
        shopBosDesc = (TextView) findViewById(R.id.shop_bos_desc);
        shopHome = (LinearLayout) findViewById(R.id.shop_home);
        myUser = (LinearLayout) findViewById(R.id.my_user);
        productManager = (LinearLayout) findViewById(R.id.product_manager);
        myAccount = (LinearLayout) findViewById(R.id.my_account);
        shopHomeIv = (ImageView) findViewById(R.id.shop_home_iv);
        myUserIv = (ImageView) findViewById(R.id.my_user_iv);
        productManagerIv = (ImageView) findViewById(R.id.product_manager_iv);
        myAccountIv = (ImageView) findViewById(R.id.my_account_iv);
        hasComission = (TextView) findViewById(R.id.has_commission);
        willComission = (TextView) findViewById(R.id.will_commission);

        //实名认证标志处理
        if (RenRenLicaiApplication.getUser_2() != null) {
            String isVeridify = String.valueOf(RenRenLicaiApplication.getUser_2().getIsVerified());
            if (!"C".equals(isVeridify) && !"F".equals(isVeridify))
                renzheng_enter.setVisibility(View.VISIBLE);

            if ("P".equals(String.valueOf(RenRenLicaiApplication.getUser_2().getIsVerified())))
                renzheng_enter.setVisibility(View.GONE);
        }
        // Having a shop id marks all four bottom entry icons as selected.
        if (RenRenLicaiApplication.getShopId() != null) {
            shopHomeIv.setSelected(true);
            myUserIv.setSelected(true);
            productManagerIv.setSelected(true);
            myAccountIv.setSelected(true);
        }


    }

    /**
     * Re-hides the verification entry on each return, e.g. after the user finishes verification
     * and the cached status has become "P".
     */
    protected void onPostResume() {
        super.onPostResume();
        if (renzheng_enter != null && RenRenLicaiApplication.getUser_2() != null && "P".equals(String.valueOf(RenRenLicaiApplication.getUser_2().getIsVerified())))
            renzheng_enter.setVisibility(View.GONE);
    }


    /**
     * 点击事件处理
     *
     * @param v
     */
    public void onClick(View v) {
        // One handler serves the main screen, the verification dialog and the avatar popup; the
        // dialog and popup ids can only arrive after those views were inflated, so renzhengDialog
        // or popupWindow is set by then.
        switch (v.getId()) {
            case R.id.confirm://确认实名认证
                Intent intent = new Intent(this, AuthenticationActivity.class);
                // Starts verification marked as coming from "myShop", then closes the prompt.
                startActivity(intent.putExtra("requestFrom", "myShop"));
                if (renzhengDialog != null)
                    renzhengDialog.dismiss();
                break;

            case R.id.shop_bos_pic://点击用户图像
                    View view = View.inflate(this, R.layout.window_upload_pic, null);
                    // The popup is anchored on the root view; its buttons are bound afterwards so
                    // that they reach onClick.
                    popupWindow = PopuUtils.showWindow(this, view, root);
                    initWindowView(view);
                    initWindowListenner();
                break;
            case R.id.shop_home://点击店铺首页
                // Only the shop home passes a tag, so only it receives the userId extra.
                startPageMethod(ShopHomeActivity.class, "shopHome");
                break;

            case R.id.my_user://点击客户管理
                // Removing the flag means onResume hides the new-customer badge when the user
                // comes back.
                SharedPreferenceUtils.removeValueByKey("appointment");
                startPageMethod(UserManaerActivity.class, null);
                break;
            case R.id.product_manager://点击产品管理
                startPageMethod(ProductsManagerActivity.class, null);
                break;
            case R.id.my_account://点击账户管理
                startPageMethod(MyAccountActivity.class, null);
                break;
            case R.id.renzheng_enter://认证入口
                startActivity(new Intent(this, AuthenticationActivity.class));
                break;
            case R.id.btn_cancle:
                renzhengDialog.dismiss();
                break;
            case R.id.confirm_btn:
                renzhengDialog.dismiss();
                break;
            case R.id.from_local:
                // The picker is launched first, then the popup closes; the result comes back in
                // onActivityResult.
                getImageFromLocal();
                popupWindow.dismiss();//关闭弹窗
                break;
            case R.id.from_canma:
                takePhoto();
                popupWindow.dismiss();
                break;
            case R.id.cancle:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 拍照获取头像
     */
    private void takePhoto() {//拍照获取图像
        // fileUri is null when the photo directory cannot be created, and then onActivityResult
        // can use only a "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, PHOTOGRAPH);
    }


    /**
     * Returns a file URI in the app's photo directory, creating the directory first, or null if it
     * neither exists nor can be made; two shots in the same second get the same name.
     */
    private static Uri getOutputMediaFileUri() {
        Uri uri = null;
        if (RenRenLicaiApplication.getPhotoFile().exists() || RenRenLicaiApplication.getPhotoFile().mkdirs()) {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mediaFile;
            mediaFile = new File(RenRenLicaiApplication.getPhotoFile().getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            uri = Uri.fromFile(mediaFile);
        }
        return uri;

    }

    /**
     * 去获取本地图片作为店铺头像
     */
    private void getImageFromLocal() {//选择图片获取图像
        // Opens the system gallery on external images; the chosen item comes back as a content URI
        // in the result intent.
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, FROM_LOCAL);//调用系统相册
    }

    /**
     * 从本地获取图片、拍照
     */
    private void initWindowListenner() {
        fromLocal.setOnClickListener(this);
        fromCamara.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    /**
     * Must run before initWindowListenner, which sets listeners on the three views bound here.
     */
    private void initWindowView(View view) {
        fromLocal = (TextView) view.findViewById(R.id.from_local);
        fromCamara = (TextView) view.findViewById(R.id.from_canma);
        cancle = (TextView) view.findViewById(R.id.cancle);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target so that a result arriving after the activity was re-created can
        // still find the photo; onCreate restores it.
        outState.putParcelable("fileUri", fileUri);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks do nothing.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == PHOTOGRAPH) {
                // A "data" extra holds a thumbnail bitmap. Without it (or with no intent) the
                // image was written to fileUri.
                if (data != null && data.hasExtra("data")) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    setbitmap(bitmap);
                } else if (fileUri != null) {
                    setbitmap(null);
                }

            } else if (requestCode == FROM_LOCAL) {
                // The content URI is resolved to a file path through the DATA column, so
                // BitmapFactory can decode it directly.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                // No cursor, row or path (or a file that isn't a picture) gives no picture.
                if (cursor == null) return;
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = columnIndex < 0 || cursor.isAfterLast() ? null : cursor.getString(columnIndex);
                cursor.close();
                BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
                factoryOptions.inJustDecodeBounds = true;
                factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                // With inJustDecodeBounds left false, this is a full decode subsampled by 6, which
                // the decoder rounds down to 4, e.g. a 4000×3000 picture decodes at about
                // 1000×750.
                factoryOptions.inSampleSize = 6;
                factoryOptions.inJustDecodeBounds = false;
                factoryOptions.inPurgeable = true;
                bitmap = BitmapFactory.decodeFile(picturePath, factoryOptions);
                if (bitmap == null) return;
                shopBosPic.setImageBitmap(bitmap);
                // The full decoded bitmap is shown, while a compressed copy is written to a new
                // file named with the current millis and then uploaded.
                bitFile = BitmapUtils.saveBitmap(BitmapUtils.comp(bitmap), new File(RenRenLicaiApplication.getPhotoFile().getPath() + System.currentTimeMillis() + ".jpg"));
                UploadFile();
            }

        }
    }

    /**
     * Takes a camera thumbnail, or decodes the file at fileUri when given null, then compresses
     * it, shows it, saves it and uploads it, the same tail as a gallery pick.
     */
    private void setbitmap(Bitmap bitmap) {
        if (bitmap == null) {//因为系统拍照会有返回参数，否则出错，此时bitmap为空，但是可能会压缩不了
            int targetW = shopBosPic.getWidth();
            int targetH = shopBosPic.getHeight();
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            factoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileUri.getPath(), factoryOptions);// 这里fileUri实际上是文件的地址
            factoryOptions.outWidth = targetW;
            factoryOptions.outHeight = targetH;
            factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            factoryOptions.inSampleSize = 6;// 图片的大小设置
            factoryOptions.inJustDecodeBounds = false;
            factoryOptions.inPurgeable = true;
            // Decoding with the same subsampling as a gallery pick keeps a full-size camera photo
            // small enough to hold in memory.
            bitmap = BitmapFactory.decodeFile(fileUri.getPath(), factoryOptions);// 生成bitmap
        }
        Bitmap bit = BitmapUtils.comp(bitmap);
        shopBosPic.setImageBitmap(bit);
        bitFile = BitmapUtils.saveBitmap(bit, new File(RenRenLicaiApplication.getPhotoFile().getPath() + System.currentTimeMillis() + ".jpg"));
        UploadFile();

    }

    /**
     * 跳转页面，tag不为空时携带userId
     *
     * @param clazz
     */
    private void startPageMethod(Class clazz, String tag) {
        // The tag only decides whether userId is attached; its text is not used.
        Intent intent = new Intent(this, clazz);
        if (tag != null)
            intent.putExtra("userId", RenRenLicaiApplication.getUserid());
        startActivity(intent);
    }


    public void back(View v) {
        finish();
    }

    /**
     * Checks connectivity first and only shows a toast when offline. Otherwise it sends userId and
     * bitFile as a multipart post to UPDATEAVATAR and reports the outcome with a toast, without
     * reloading shop data.
     */
    private void UploadFile() {//通过http协议上传图片

        if (NetworkManager.isConnection(this)) {
            param = new RequestParams();
            param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
            param.addBodyParameter("file", bitFile);
            PostUtils.sendPost(NetworkManager.UPDATEAVATAR, param, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();

    }


}
