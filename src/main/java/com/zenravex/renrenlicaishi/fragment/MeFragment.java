/*
 * Builds the "我" profile tab, with the login phone, the avatar and rows that open the account,
 * workspace, customer and settings pages. onCreate takes the host activity and initialises the
 * shared ImageLoader, and onViewCreated binds views and click listeners. Each row except settings
 * goes through ifLoginStartPage, which checks the network, the login and the joined shop, and can
 * also check verification. It then opens the page, sends the user to login or shows a notice
 * dialog whose button onClick dismisses. onResume and onHiddenChanged refresh the avatar through
 * PostUtils.LogTask, and onResume also sets the phone text and the new-message marker from the
 * "appointment" preference.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.activity.AuthenticationActivity;
import com.zenravex.renrenlicaishi.activity.LoginActivity;
import com.zenravex.renrenlicaishi.activity.MyAccountActivity;
import com.zenravex.renrenlicaishi.activity.MyShopActivity;
import com.zenravex.renrenlicaishi.activity.SettingsActivity;
import com.zenravex.renrenlicaishi.activity.UserManaerActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.RenUserVO;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;
import com.zenravex.renrenlicaishi.view.CustonDialog;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The app builds the fragment through the Activity constructor, so the lint warning about that
 * constructor is suppressed. The system re-creates it through the no-argument one; onCreate then
 * takes context from the host activity.
 */
@SuppressLint("ValidFragment")
public class MeFragment extends Fragment implements View.OnClickListener {


    /**
     * One ImageLoader singleton serves every avatar load here, with options built once per
     * fragment.
     */
    private ImageLoader iamgeloder = ImageLoader.getInstance();
    /**
     * Images are cached in memory and on disk, with placeholders for loading, empty URI and
     * failure; RGB_565 decoding stores 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)//指定在内存和磁盘上缓存
            .showImageOnLoading(R.drawable.image_empty)//加载图片时显示的图片
            .showImageForEmptyUri(R.drawable.image_empty)//图片URI为空时显示的图片
            .showImageOnFail(R.drawable.image_error)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码配置
            .build();
    private Dialog dialog;
    private Activity context;
    private LinearLayout lvMyWorkspace;
    private LinearLayout lvMyUser;
    private LinearLayout lvMyAccount;
    private TextView meLogin;
    private CircleImageView user_pic;
    //设置
    private LinearLayout meSetting;
    private ImageView back;
    private TextView tvTitle;
    private View me_new_user_message;
    private LinearLayout meTitle;
    /**
     * Read from the application after initView runs, so initView sees the value from any earlier
     * call.
     */
    private String useId;
    /**
     * Holds the most recently shown notice dialog, which the notice_confirm_btn click dismisses.
     */
    private CustonDialog custonDialog;
    private TextView confirm_btn;

    @SuppressLint("ValidFragment")
    public MeFragment(Activity context) {
        this.context = context;
    }

    public MeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, null);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taking the host activity here also gives the no-argument instance a context before any
        // view or click code uses it.
        context = getActivity();
        //imageLoader初始化
        iamgeloder.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        initView();
        useId = RenRenLicaiApplication.getUserid();
        // Listeners are attached after initView because they need the views it looks up.
        initListener();
    }

    private void initListener() {
        meLogin.setOnClickListener(this);
        lvMyWorkspace.setOnClickListener(this);
        lvMyUser.setOnClickListener(this);
        lvMyAccount.setOnClickListener(this);
        meSetting.setOnClickListener(this);
    }

    private void initView() {
        if (useId != null) {
            meLogin.setVisibility(View.GONE);
        }
        me_new_user_message = getView().findViewById(R.id.me_new_user_message);
        user_pic = (CircleImageView) getView().findViewById(R.id.user_pic);
        meLogin = (TextView) getView().findViewById(R.id.me_login);
        lvMyWorkspace = (LinearLayout) getView().findViewById(R.id.lv_my_workspace);
        lvMyUser = (LinearLayout) getView().findViewById(R.id.lv_my_user);
        lvMyAccount = (LinearLayout) getView().findViewById(R.id.lv_my_account);

        meSetting = (LinearLayout) getView().findViewById(R.id.me_setting);
        back = (ImageView) getView().findViewById(R.id.back);
        back.setVisibility(View.GONE);
        tvTitle = (TextView) getView().findViewById(R.id.title);
        //我的title
        meTitle = (LinearLayout) getView().findViewById(R.id.me_title);

        //获取头像
        if (RenRenLicaiApplication.getUser_2() != null)
            iamgeloder.displayImage(NetworkManager.IP + RenRenLicaiApplication.getUser_2().getPhotoUrl(), user_pic, options);

        tvTitle.setText("我");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                dialog.dismiss();
                break;
            case R.id.me_login:
                //未登录则跳转登录页面
                if (RenRenLicaiApplication.getUserid() == null || RenRenLicaiApplication.getUserid().equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.lv_my_user:
                //我的客户页面
                ifLoginStartPage(MyShopActivity.class, true, false);
                break;
            case R.id.lv_my_workspace:
                //我的工作台页面
                //切换页面时删除预约标记
                SharedPreferenceUtils.removeValueByKey("appointment");
                ifLoginStartPage(UserManaerActivity.class, true, false);
                break;
            case R.id.lv_my_account:
                //我的账户页面
                ifLoginStartPage(MyAccountActivity.class, true, false);

                break;
            case R.id.me_setting:
                //不论登陆与否，都可进入设置
                startActivity(new Intent(context, SettingsActivity.class));
                break;
            // The listener for this button is attached by initDialogView when a notice dialog is
            // built.
            case R.id.notice_confirm_btn:
                custonDialog.dismiss();
                break;
        }
    }

    /**
     * 判断是否登录
     *
     * @param clazz
     * @param checkShop        是否检测是否加盟商铺
     * @param isAuthentication 检测是否认证过
     */
    private void ifLoginStartPage(Class clazz, boolean checkShop, boolean isAuthentication) {
        //有网络才请求
        if (NetworkManager.isConnection(context)) {
            // Checks are nested in order of network, login, shop and then verification; the first
            // that fails decides the outcome. Every caller here passes checkShop true and
            // isAuthentication false. For example, a logged-in user with a shop id opens clazz,
            // one without a shop id gets the notice dialog, and a null user id goes to
            // LoginActivity.
            if (RenRenLicaiApplication.getUserid() != null) {
                //判断是否加盟过商铺
                if (checkShop) {
                    if (RenRenLicaiApplication.getShopId() != null) {
                        if (isAuthentication) {
                            boolean isVerified = RenRenLicaiApplication.isVerified();
                            if (isVerified) {
                                //认证过则进入页面
                                startActivity(new Intent(getActivity(), clazz));
                            } else {
                                //审核中则弹出dialog
                                if (String.valueOf(RenRenLicaiApplication.getUser_2().getIsVerified()).equals("P")) {
                                    View dialogview = View.inflate(context, R.layout.window_dialog_commany_agenting, null);
                                    TextView message = (TextView) dialogview.findViewById(R.id.message);
                                    message.setText("认证审核通过后，才可以使用此功能哦！\n");
                                    // A new dialog is created each time, and assigning it to the
                                    // field lets onClick dismiss the one on screen.
                                    custonDialog = new CustonDialog(context);
                                    custonDialog.show(dialogview);
                                    initDialogView(dialogview);
                                } else {
                                    //进入认证页面
                                    startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                                }
                            }
                        } else {
                            startActivity(new Intent(getActivity(), clazz));
                        }
                    } else {
                        //未加盟则弹出提示
                        View dialogview = View.inflate(context, R.layout.window_dialog_commany_agenting, null);
                        TextView message = (TextView) dialogview.findViewById(R.id.message);
                        message.setText("认证审核通过后，才可以使用此功能哦！\n");
                        custonDialog = new CustonDialog(context);
                        custonDialog.show(dialogview);
                        initDialogView(dialogview);
                    }
                } else {
                    startActivity(new Intent(getActivity(), clazz));
                }
            } else {
                //没登陆则跳转登陆
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

        } else {
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initDialogView(View dialogview) {
        confirm_btn = (TextView) dialogview.findViewById(R.id.notice_confirm_btn);
        confirm_btn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String phone = RenRenLicaiApplication.getUserPhone();
        // A non-empty phone number replaces the login prompt text.
        if (phone != null && !"".equals(phone))
            meLogin.setText(phone);
        // The avatar reloads only when LogTask returns a user and user_pic is bound; the URL comes
        // from the application's user, not from rv.
        RenUserVO rv = PostUtils.LogTask(context);
        if (rv != null && user_pic != null) {
            iamgeloder.displayImage(NetworkManager.IP + RenRenLicaiApplication.getUser_2().getPhotoUrl(), user_pic, options);
        }
        MobclickAgent.onPageStart("MeFragment");
        // The preference defaults to false, so the marker stays hidden until "appointment" is
        // stored as true.
        if (me_new_user_message != null && SharedPreferenceUtils.getValueFromSp("appointment", false)) {
            //有未读消息
            me_new_user_message.setVisibility(View.VISIBLE);
        } else {
            me_new_user_message.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, so the avatar is refreshed on every tab switch involving
        // this fragment.
        RenUserVO rv = PostUtils.LogTask(context);
        if (rv != null && user_pic != null) {
            iamgeloder.displayImage(NetworkManager.IP + RenRenLicaiApplication.getUser_2().getPhotoUrl(), user_pic, options);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");
    }
}
