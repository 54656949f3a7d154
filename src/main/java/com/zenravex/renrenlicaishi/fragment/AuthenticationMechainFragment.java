/*
 * Lets the user apply to be verified as an organization: they enter an organization name and a
 * position description, take or pick a card photo, and submit it with an optional email. Tapping
 * the avatar opens a popup. Its buttons, like those of the email dialog, lead back to the single
 * onClick, which tells them apart by view id. An image result is decoded, scaled to the avatar
 * view's size, shown and saved to picFile, which authenticationTask checks and uploads as a POST.
 * A SUCCESS answer shows a dialog, and a delayed handler message then closes the host activity
 * after three seconds.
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
import com.zenravex.renrenlicaishi.view.CustonDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 认证为合作机构的界面
 */
@SuppressLint("ValidFragment")
public class AuthenticationMechainFragment extends Fragment implements View.OnClickListener {


    private View rootView;
    private ImageView userpic;
    private EditText etusername;
    private EditText userdesc;
    private TextView authenticationmechanism;
    private PopupWindow window;
    private TextView cancle;
    private TextView fromCamara;
    private TextView fromLocal;

    /**
     * Set by takePhoto before the camera starts and read back by setbitmap, because the camera
     * writes the full-size photo to this file instead of returning it in the intent.
     */
    private Uri fileUri;
    /**
     * Copied from the avatar view's layout params on each activity result; every decoded picture
     * is scaled to exactly width by height.
     */
    private int width;
    private int height;
    /**
     * The bitmap last decoded for the avatar; each image path replaces it, and onLowMemory
     * recycles it.
     */
    private Bitmap bit;
    /**
     * The saved image that authenticationTask requires and uploads; it stays null until a camera
     * or gallery result has been decoded and saved.
     */
    private File picFile;
    private RequestParams params;
    private CustonDialog dialog;
    private HttpHandler<String> postHandler;
    ////验证邮箱的Dialog
    private Dialog emailDialog;
    ///验证邮箱的Dialog下的否按钮
    private View no_confirm_email;
    ///验证邮箱的Dialog下的是按钮
    private View confirm_email;
    ///验证邮箱的Dialog下的邮箱输入框
    private EditText et_email_adress;
    /**
     * Its only message is the delayed one sent after a successful submission; it dismisses the
     * success dialog, which exists by then, and closes the host activity.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
            getActivity().finish();
            ////清除消息
            handler.removeMessages(0);
        }

    };
    private Activity context;
    /**
     * The host activity is passed in and used for dialogs and toasts, which is why the lint check
     * on fragment constructors is suppressed. The system re-creates the fragment through the
     * no-argument constructor; onViewCreated then takes context from the host activity.
     */
    public AuthenticationMechainFragment(Activity context) {
        this.context = context;
    }

    public AuthenticationMechainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_authentication_mechain, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initView(view);
        // Listeners are set after initView, because they are attached to the views it looks up.
        initListenner();
    }

    private void initListenner() {
        userpic.setOnClickListener(this);
        authenticationmechanism.setOnClickListener(this);
    }

    private void initView(View root) {
         rootView = root.findViewById(R.id.root_view);

         userpic = (ImageView) root.findViewById(R.id.user_pic);

         etusername = (EditText) root.findViewById(R.id.et_user_name);

         userdesc = (EditText) root.findViewById(R.id.user_desc);

         authenticationmechanism = (TextView) root.findViewById(R.id.authentication_mechanism);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the fragment's own views, the popup buttons and the email dialog
        // buttons, so each id handled here must be unique across those layouts.
        switch (v.getId()){
            case R.id.user_pic:
                 View view = View.inflate(getActivity(),R.layout.window_upload_pic,null);
                window = PopuUtils.showWindow(getActivity(), view, rootView);
                    //获取window内控件的初始化以及监听器的实现
                initWindowView(view);
                // initWindowView must run first, because these listeners go on the fields it fills
                // from the popup layout.
                initWindowListenner();
                    break;
            case R.id.authentication_mechanism:
                // A new dialog is built on each tap, and its buttons are wired only here, so the
                // two email cases below can fire only after this one.
                emailDialog = new Dialog(context,R.style.dialog_notitle);
                View emialView = View.inflate(context,R.layout.window_confirm_email,null);
                emailDialog.setContentView(emialView);
                emailDialog.show();
                WindowManager.LayoutParams dialogParam = emailDialog.getWindow().getAttributes();
                dialogParam.width = WindowManager.LayoutParams.FILL_PARENT;
                emailDialog.getWindow().setAttributes(dialogParam);
                /////初始化控件
                no_confirm_email = emialView.findViewById(R.id.no_confirm_email);
                confirm_email = emialView.findViewById(R.id.confirm_email);
                et_email_adress = (EditText) emialView.findViewById(R.id.et_email_adress);
                ////////设置监听器
                confirm_email.setOnClickListener(this);
                no_confirm_email.setOnClickListener(this);
                break;
            case R.id.no_confirm_email:
                emailDialog.dismiss();
                // The negative button still submits, but without an email field.
                authenticationTask(false);
                break;
            case R.id.confirm_email:
                emailDialog.dismiss();
                // Submits with the typed email, which is added only when it is not empty.
                authenticationTask(true);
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

            default:break;
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 设置拍照的action
        // The URI is kept in a field because onActivityResult reads the photo from this file once
        // the camera returns.
        fileUri = getOutputMediaFileUri(); // 创建一个文件URI来保存图像
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // 保存出的图像
        startActivityForResult(intent, Constants.OS_CAMERA);
    }

    /**
     * Builds a file URI in the application's photo folder, creating the folder if needed, and
     * returns null when the folder neither exists nor can be made. Names follow
     * IMG_yyyyMMdd_HHmmss.jpg, so they are unique only to the second.
     */
    private static Uri getOutputMediaFileUri() {
        Uri uri = null;
        // 为了防止文件夹的创建失败，再进行一次验证
        if (RenRenLicaiApplication.getPhotoFile().exists() || RenRenLicaiApplication.getPhotoFile().mkdirs()) {
            // 创建图像的文件名
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                                                          File mediaFile = new File(RenRenLicaiApplication.getPhotoFile().getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                                                                          uri = Uri.fromFile(mediaFile); // 文件的URI
        }
        return uri;
    }
    private void getImageFromLocal() {
        // 从相册中选取图片
                                                                     Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                     startActivityForResult(intent, Constants.OS_PHOTO);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //////获取用户头像的layout并获取其宽高
        ViewGroup.LayoutParams param = userpic.getLayoutParams();
        width = param.width;
        height = param.height;
        //// camera取照拍照
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == Constants.OS_CAMERA) {
                // When data carries a "data" thumbnail it is read first, but setbitmap() then
                // reloads the full image from fileUri and replaces it. Non-null data without
                // that extra loads the image from fileUri alone.
                if (data != null) {// 低质量
                    if (data.hasExtra("data")) {
                        bit = data.getParcelableExtra("data");
                    }
                    setbitmap();
                } else {
                    setbitmap();
                }

            } else if (requestCode == Constants.OS_PHOTO) { // 取本地照片
                // The content URI becomes a file path by reading the DATA column of the first row
                // the media store returns.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                //////压缩图片
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                bit = BitmapFactory.decodeFile(picturePath, opt);
                opt.outHeight = height;
                opt.outWidth = width;
                opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
                opt.inJustDecodeBounds = false;
                opt.inPurgeable = true;
                // Any bitmap from the first decode is recycled before the full decode replaces it.
                if (bit != null) {
                    bit.recycle();
                }
                bit = BitmapFactory.decodeFile(picturePath,opt);
                // A picture with no file path, or one that cannot be decoded, is passed over.
                if (bit == null) {
                    return;
                }
                // createScaledBitmap stretches to the view size without keeping the aspect ratio;
                // for example, a 1200×900 picture in a 200×200 view becomes 200×200.
                bit = Bitmap.createScaledBitmap(bit, width, height, true);
                userpic.setImageBitmap(bit);
                // Unlike setbitmap, which saves the scaled bitmap itself, this path saves
                // BitmapUtils.comp of the scaled bitmap. The file name is the photo folder path
                // with the current milliseconds and .jpg appended.
                picFile = BitmapUtils.saveBitmap(BitmapUtils.comp(bit),new File(RenRenLicaiApplication.getPhotoFile().getPath() + System.currentTimeMillis() + ".jpg"));

            }
        }
    }

    /**
     * Decodes the camera photo from fileUri as RGB_565, passes it through BitmapUtils.comp, scales
     * it to width by height, shows it and saves the scaled bitmap as picFile. It relies on
     * takePhoto having set fileUri and on onActivityResult having set width and height.
     */
    private void setbitmap() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        bit = BitmapFactory.decodeFile(fileUri.getPath(), opt);
        opt.outHeight = height;
        opt.outWidth = width;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = false;
        opt.inPurgeable = true;
        bit = BitmapFactory.decodeFile(fileUri.getPath(),opt);
        bit = BitmapUtils.comp(bit);
        bit = Bitmap.createScaledBitmap(bit, width, height, true);
        userpic.setImageBitmap(bit);
        picFile = BitmapUtils.saveBitmap(bit,new File(RenRenLicaiApplication.getPhotoFile().getPath() + System.currentTimeMillis() + ".jpg"));
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // After recycle() this bitmap must not be drawn or reused, so the avatar view lets go of it.
        if (bit != null){
            userpic.setImageDrawable(null);
            bit.recycle();
        }
        // System.gc only asks the runtime for a collection; the runtime is not bound to run one.
        System.gc();
    }

    /** A success message still waiting when the screen goes away is dropped with it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    //////认证信息验证并上传任务
    private void authenticationTask(boolean hasEmail) {
        // The checks run in order, name first and picture second, and only the first failure
        // becomes the toast; the description is sent even when empty.
        String userName = etusername.getText().toString();
        String desc = userdesc.getText().toString();
        String toastText = null;
        if (TextUtils.isEmpty(userName)){
            toastText = "机构名不能为空";
        }else if (false) {
             // 职务描述不做必填检查
             toastText = "职务描述不能为空";
        }else if (picFile==null||!picFile.exists()){
             toastText = "工作证或名片照片不能为空";
        }else {
            //防止重复点击
            authenticationmechanism.setClickable(false);
            // The button stays disabled until the response arrives. Both failure paths enable it
            // again, while on success it stays disabled because the activity is about to close.
            params = new RequestParams();
            // The body carries the picture file, the user id from RenRenLicaiApplication, the
            // organization name, the description and the fixed agentType C, all posted to
            // VERIFYUSERAGENT.
            params.addBodyParameter("file", picFile);
            params.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
            params.addBodyParameter("companyName", userName);
            params.addBodyParameter("userPosition", desc);
            params.addBodyParameter("agentType", "C");
            if (hasEmail) {

                // The address is read only when the dialog's confirm button was used;
                // String.valueOf turns the Editable into plain text.
                String email = String.valueOf(et_email_adress.getText());
                if (!TextUtils.isEmpty(email)) {
                    params.addBodyParameter("email", email);
                }

            }

            HttpUtils client = new HttpUtils();
            // postHandler keeps the handle of the request, which runs after this method returns.
            postHandler = client.send(HttpRequest.HttpMethod.POST,
                    NetworkManager.VERIFYUSERAGENT, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String data = JsonUtils.json2String(responseInfo);
                            // Only the exact string "SUCCESS" counts. The cached user is then
                            // marked 'P' locally, and the activity closes after 3 seconds. Any
                            // other answer is reported and the button works again.
                            if ("SUCCESS".equals(data)){
                                //用户一系列的信息更改
                                RenRenLicaiApplication.getUser_2().setIsVerified('P');
                                // The dialog field is set before the delayed message is sent, so
                                // the handler always finds a dialog to dismiss.
                                dialog = new CustonDialog(context);
                                dialog.show();
                                 // Message id 0 with a 3000 ms delay; this is the id that both the
                                 // handler and onDestroy remove.
                                 handler.sendEmptyMessageDelayed(0,3000);
                            } else {
                                Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                authenticationmechanism.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure leaves picFile and the form as they are, so the
                            // user can tap submit again.
                            Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                            authenticationmechanism.setClickable(true);
                        }
                    });
        }
        // toastText stays null when the request was sent, so a toast appears only when a check failed.
        if (toastText != null) {
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    //////PopuWindow内部控件的点击事件
    private void initWindowListenner() {
        // All three popup buttons go to onClick, where from_local and from_canma start an image
        // request and then close the popup.
        fromLocal.setOnClickListener(this);
        fromCamara.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    //////初始化PopuWindow内部的view
    private void initWindowView(View view) {
        // These ids exist only in the freshly inflated popup view, so the fields are looked up
        // again each time the popup opens.
        fromLocal = (TextView) view.findViewById(R.id.from_local);
        fromCamara = (TextView) view.findViewById(R.id.from_canma);
        cancle = (TextView) view.findViewById(R.id.cancle);
    }
}
