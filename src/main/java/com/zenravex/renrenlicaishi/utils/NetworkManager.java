/*
 * Holds the server endpoint URLs the app posts to, plus a connectivity check and one helper that
 * submits a purchase declaration. Nearly every endpoint is built by joining a base address, a path
 * prefix and a path, while the share links use a separate base. Java initializes these static
 * fields once, in the order they are written, when the class loads, so each derived URL reads only
 * the fields above it. Because of that, assigning a new value to IP or HOST later does not change
 * any URL already built. declarationFormTask relies on isConnection and on PostUtils.sendPost to
 * send its request.
 */
package com.zenravex.renrenlicaishi.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.view.CustonDialog;

public class NetworkManager
{
	/**
	 * Read once when the class loads: the "renren.server" system property if it is set, otherwise
	 * the default given here.
	 */
	public static String IP = System.getProperty("renren.server", "https://203.0.113.10");
	public static String SHAREIP = "https://www.appshare.example";
	public static String HOST = "/renrenlicaishi";
	/**
	 * Built from IP and HOST, which must be declared above this line to hold their values at
	 * initialization; the endpoints below copy this string when the class loads, so later changes
	 * to IP or HOST do not reach them.
	 */
	public static String HOSTARESS = IP + HOST;
	public static String GETHOMEPRODUCTINFO = HOSTARESS + "/ajax/home/getHomeProductInfo";// 首页
	public static String GETSINGLEP2P = HOSTARESS + "/ajax/p2p/getSingleP2p";// p2p详情
	public static String GETALLP2P = HOSTARESS + "/ajax/p2p/getAllP2ps";// p2p列表
	public static String GETALLASSETMANAGEMENTS = HOSTARESS + "/ajax/assetManage/getAllAssetManagements";// 资管列表
	public static String GETSINGLEASSETMANAGEMENTS = HOSTARESS + "/ajax/assetManage/getSingleAssetManagement";// 资管详情
	public static String GETALLTRUST = HOSTARESS + "/ajax/trust/getAllTrusts";// 信托列表
	public static String GETSINGLETRUST = HOSTARESS + "/ajax/trust/getSingleTrustDetail";// 信托详情
	public static String GETSINGLEPRODUCTWITHSHOP = HOSTARESS + "/ajax/product/getSingleProductWithShop";// 底层产品详情
	public static String UPDATEPROPROGRESS = HOSTARESS + "/ajax/product/updateProProgress";// 底层产品剩余可投进度
	public static String REGIST = HOSTARESS + "/ajax/user/register";// 注册
	public static String CHANGEPASSWORD = HOSTARESS + "/ajax/user/changePassword";// 找回密码
	public static String LOGIN = HOSTARESS + "/ajax/user/login";// 登录
	public static String CREATEAPPOINT = HOSTARESS + "/ajax/productAppoint/createAppoint";// 创建预约
	public static String GETALLSELFAPPOINTS = HOSTARESS + "/ajax/productAppoint/getCustomerAppoints";// 用户获取自己的预约列表
	public static String OREDERPRODUCT = HOSTARESS + "/ajax/product/orederProduct";// 用户全部预约产品,定期产品用
	public static String OREDERMYPRODUCTINSHOP = HOSTARESS + "/ajax/product/orederMyProductInShop";// 商铺我的预约产品（活期）
	public static String OREDERALLPRODUCTINSHOP = HOSTARESS + "/ajax/product/orederAllProductInShop";// 商铺全部预约产品（活期）
	public static String APPLYPAYDECLARE = HOSTARESS + "/ajax/productDeclar/applyPayDeclare";// 个人预约
	public static String GETMYPAYDECLARE = HOSTARESS + "/ajax/productDeclar/getMypayDeclare";// 我的预约
	public static String DOPAYDECLARE = HOSTARESS + "/ajax/productDeclar/doPayDeclare";// 用户购买
	public static String CREATESHOP = HOSTARESS + "/ajax/shop/createShop";// 创建商铺
	public static String ADDPRODUCTTOSHOP = HOSTARESS + "/ajax/shop/addProductToShop";// 商铺加入产品
	public static String DELETEPRODUCTFROMSHOP = HOSTARESS + "/ajax/shop/deleteProductFromShop";// 商铺删除产品
	public static String GETSHOPHOMEINFO = HOSTARESS + "/ajax/shop/getShopHomeInfo";// 商铺首页
	public static String GETMYSHOPINFO = HOSTARESS + "/ajax/shop/getMyShopInfo";// 修改商铺时默认的信息
	public static String GETALLSHOPLIST = HOSTARESS + "/ajax/shop/getAllShoplist";// 商铺列表
	public static String GETSHOPLISTPAGENATION = HOSTARESS + "/ajax/shop/getShopListPagenation";//商铺列表+分页
	/**
	 * UPLOAD and UPDATEAVATAR below resolve to the same URL.
	 */
	public static String UPLOAD = HOSTARESS + "/updateAvatar";//上传头像
	public static String VERIFYUSERAGENT = HOSTARESS + "/verifyUserAgent";// 获取用户协议
	public static String SENDMAIL = HOSTARESS + "/ajax/userAddress/sendMail";// 发送补办合同
	public static String GETALLADDRESS = HOSTARESS + "/ajax/userAddress/getAllAddress";// 获取用户所有地址
	public static String GETDEFAULTADDRESS = HOSTARESS + "/ajax/userAddress/getDefaultAddress";// 获取默认地址
	public static String APPLYCONTRAC = HOSTARESS + "/ajax/userAddress/applyContrac";// 获取合同申请
	public static String CREATEADDRESS = HOSTARESS + "/ajax/userAddress/createAddress";// 创建地址
	public static String GETUSERACCOUNRINFO = HOSTARESS + "/ajax/userAccount/getUserAccounrInfo";// 获取用户充值金额
	public static String WITHDRAWHISTORY = HOSTARESS + "/ajax/userAccount/withdrawHistory";// 获取提现详情
	public static String GETUSERINCOMEDETAIL = HOSTARESS + "/ajax/userAccount/getUserIncomeDetail";// 获取用户收益详情
	public static String DOWITHDRAW = HOSTARESS + "/ajax/userAccount/doWithdraw";// 申请提现
	public static String ADDBANKCARD = HOSTARESS + "/ajax/bankCard/addBankCard";// 添加银行卡号
	public static String GETBANKCARDINFO = HOSTARESS + "/ajax/bankCard/getBankCardInfo";// 获取银行卡号
	/**
	 * Like UPLOAD and VERIFYUSERAGENT, this path sits directly under the base, not under "/ajax".
	 */
	public static String UPLOADDECLAREFILE = HOSTARESS + "/uploadDeclareFile";// 上传风测评估文件
	public static String ORDERBYPAYDECLARE = HOSTARESS + "/ajax/productDeclar/orderByPayDeclare";// 购买产品申请
	public static String GETPAYDECLAREBYID = HOSTARESS + "/ajax/productDeclar/getPayDeclareById";// 获取风测评估状态
	public static String ABORTPAYDECLARE = HOSTARESS + "/ajax/productDeclar/abortPayDeclare";// 用户风测评估不通过放弃
	public static String UPDATEAVATAR=HOSTARESS+"/updateAvatar";//修改用户头像

	public static String GETALLPOSTS = HOSTARESS + "/ajax/post/getAllPosts";// 获取所有社区帖子
	public static String CREATEPOST = HOSTARESS + "/ajax/post/createPost";// 发帖子
	public static String REPLAYPOST = HOSTARESS + "/ajax/post/replayPost";// 回复指定的帖子
	public static String GETPOSTDETAIL = HOSTARESS + "/ajax/post/getPostDetail";// 获取帖子详情
	public static String GETPOSTCOMMORDER = HOSTARESS + "/ajax/post/getPostCommOrder";// 获取经道订单
	public static String DOREORTINVALID = HOSTARESS + "/ajax/reportInvalid/doReortInvalid";// 举报无效回复
	public static String UPDATEDEVICEINFO = HOSTARESS + "/ajax/userAccount/updateDeviceInfo";// 更新服务端绑定的设备唯一标示码
	public static String GETPRODUCTTAGINFO = HOSTARESS + "/ajax/comm/getProductTagInfo";// 获取产品标签信息
	public static String ORDERPRODUCTWITHPRASALE = HOSTARESS + "/ajax/product/orderProductWithPraSale";// 用户全部预约---定期定制产品
	/**
	 * Built on SHAREIP rather than HOSTARESS, and it ends in "?userId=", so callers append the id
	 * value straight onto the string.
	 */
	public static String UPLOADPRODUCT = SHAREIP+ "/wap/product/uploadProduct?userId=";// 传商品url
    public static String ADDORREMOVEFROMSHOP=HOSTARESS+"/ajax/product/addOrRemoveFromShop";//商铺添加减少产品（定期）
    public static String APPLYDELSALE=HOSTARESS+"/ajax/product/applyDelSale";
    /**
     * Built on SHAREIP; the trailing slash lets a final path segment be appended directly.
     */
    public static String SHAREURL=SHAREIP+"/wap/share/shop/shopHome/";
	/**
	 * Returns true only when the context is non-null, an active network exists, and it reports
	 * itself available; a null context or no active network gives false.
	 */
	public static boolean isConnection(Context context)
	{
		if (null != context)
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no default network, which the check
			// below turns into false.
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (null != mNetworkInfo)
			{
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	/**
	 * Posts the given parameters to APPLYPAYDECLARE if a network is available, otherwise only
	 * shows a "not connected" toast; the activity is final so the callback can show its dialog or
	 * toast on it.
	 */
	public static void declarationFormTask(RequestParams param, final Activity context)
	{
		if (isConnection(context)) {
			// The call returns at once, and the outcome arrives later through the callback below.
			PostUtils.sendPost(APPLYPAYDECLARE, param, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Any successful HTTP response opens the dialog; the response body is not
					// read.
					CustonDialog dialog=new CustonDialog(context);
					dialog.show();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Runs on any failed request, for example a network error or a failing status.
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		}else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	
	}
}
