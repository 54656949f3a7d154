/*
 * Lists a user's customers in two tabs, appointments (index 0) and declarations (index 1), fetched
 * from the server by POST and shown through UserAdapter. When there is no connection it reads rows
 * cached in a local "users" table through a cursor instead. changeCheckedFragment picks the tab,
 * the cache key and the URL, and getList loads the rows. Online rows go into list and offline rows
 * into cursor, and item taps read list whenever it is non-null. The declaration tab adds a filter
 * popup whose choices re-request the list with an order type, and tapping an appointment row
 * offers to call its phone number.
 */
package com.zenravex.renrenlicaishi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.CurSorUsersAdapter;
import com.zenravex.renrenlicaishi.adapter.UserAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.PayDeclareVO;
import com.zenravex.renrenlicaishi.bean.ProductAppointmentVO;
import com.zenravex.renrenlicaishi.db.dao.UsersDao;
import com.zenravex.renrenlicaishi.db.dao.helper.UsersDBHelper;
import com.zenravex.renrenlicaishi.utils.CurSorUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LoaDingDialog;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PopuUtils;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import java.util.List;

public class UserManaerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mManagerAppointmentLinearLayout;

    private LinearLayout mManagerDeclarationLinearLayout;

    private View mDeclarationVView;

    private View mAppointmentVView;

    private TextView declaration;

    private TextView appointment;

    private LinearLayout lv_manager;

    private TextView sortDefualt;

    private TextView rebateDesc;

    private TextView startDesc;

    private TextView profitDesc;

    private TextView investmentDesc;

    private TextView delete_form_cancle;

    private TextView delete_form_confirm;

    private TextView form_notice_message;

    private PopupWindow window;

    private UserAdapter adapter;

    /**
     * Raw list holding PayDeclareVO or ProductAppointmentVO items depending on the tab; null means
     * rows come from cursor.
     */
    private List list;

    private List<PayDeclareVO> declarationList;

    private List<ProductAppointmentVO> appointmentionList;

    private RequestParams params;

    /**
     * Either "appoint" or "payd"; used both as the shared preference key and as the cache key
     * passed to UsersDao.
     */
    private String user_type;

    private TextView userManagerSort;

    private ImageView sort_im;

    private TextView title;

    private int layoutId;

    private UsersDBHelper dbHelper;

    private Cursor cursor;

    /**
     * Selected tab; it starts at 0, so the appointments tab loads first.
     */
    private int index;

    /**
     * Filter option chosen in the popup, set to 0 through 4 by onClick.
     */
    private int checkedIndex;

    /**
     * Holds the first three popup options so changeCheckedText can highlight the chosen one.
     */
    private TextView[] sortTextList = new TextView[3];

    private Dialog tellDialog;

    /**
     * Number from the last tapped appointment row, read later by the dialog's confirm button.
     */
    private String phone;

    private FrameLayout userManagerVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manaer);
        initView();
        initListenner();
        // With index still 0 this shows and loads the appointments tab.
        changeCheckedFragment();
    }

    private void initListenner() {
        mManagerAppointmentLinearLayout.setOnClickListener(this);
        mManagerDeclarationLinearLayout.setOnClickListener(this);
        lv_manager.setOnClickListener(this);

        // listView is assigned in initView, so initView has to run before this method.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public int payDecId;

            public String productType;

            public String appStatus;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Declaration tab: opens the detail screen with the row's type, status and id.
                if (index == 1) {
                    Intent intent = new Intent(context, DeclarationFormActivity.class);
                    if (list != null) {
                        PayDeclareVO payDeclareVO = (PayDeclareVO) list.get(position);
                        productType = payDeclareVO.getDeclareType();
                        appStatus = String.valueOf(payDeclareVO.getDeclStatus());
                        payDecId = payDeclareVO.getPayId();
                    } else {
                        // If the cursor cannot move to the row, the fields keep the values from
                        // the previous tap, because they belong to this listener object.
                        if (cursor.moveToPosition(position)) {
                            productType = CurSorUtils.cursor2String(cursor, "proType");
                            appStatus = CurSorUtils.cursor2String(cursor, "appstatus");
                            payDecId = CurSorUtils.cursor2Int(cursor, "payId", 0);
                        }
                    }
                    intent.putExtra("productType", productType);
                    intent.putExtra("appStatus", appStatus);
                    intent.putExtra("payDecId", payDecId);
                    context.startActivity(intent);

                } else {

                    if (list != null) {
                        ProductAppointmentVO appointmentVO = (ProductAppointmentVO) list.get(position);
                        phone = appointmentVO.getAppPhone();
                    } else {
                        if (cursor.moveToPosition(position)) {
                            phone = CurSorUtils.cursor2String(cursor, "phone");
                        }
                    }
                    // Reuses the delete-form layout as a call confirmation, with the message
                    // changed to show the number.
                    tellDialog = new Dialog(UserManaerActivity.this, R.style.dialog_notitle);
                    View tellView = View.inflate(context, R.layout.window_delete_form, null);
                    form_notice_message = (TextView) tellView.findViewById(R.id.form_notice_message);
                    form_notice_message.setText("确认拨打" + phone);
                    tellDialog.setContentView(tellView);
                    tellDialog.setCancelable(true);
                    tellDialog.setCanceledOnTouchOutside(true);
                    tellDialog.show();

                    WindowManager.LayoutParams param = tellDialog.getWindow().getAttributes();

                    // Widens the dialog window to the full screen width.
                    param.width = WindowManager.LayoutParams.MATCH_PARENT;

                    tellDialog.getWindow().setAttributes(param);

                    // Routes both dialog buttons to this activity's onClick, which handles
                    // delete_form_cancle and delete_form_confirm.
                    initDialogView(tellView);

                }
            }
        });
    }

    private void initDialogView(View view) {
        delete_form_cancle = (TextView) view.findViewById(R.id.delete_form_cancle);
        delete_form_confirm = (TextView) view.findViewById(R.id.delete_form_confirm);
        delete_form_cancle.setOnClickListener(this);
        delete_form_confirm.setOnClickListener(this);
    }

    private ListView listView;

    private void initView() {
        lv_manager = (LinearLayout) findViewById(R.id.lv_manager);
        declaration = (TextView) findViewById(R.id.declaration);
        appointment = (TextView) findViewById(R.id.appointment);
        userManagerSort = (TextView) findViewById(R.id.user_manager_sort);
        mAppointmentVView = findViewById(R.id.appointment_v);
        listView = (ListView) findViewById(R.id.pl_declaration);
        mManagerAppointmentLinearLayout = (LinearLayout) findViewById(R.id.user_manager_appointment);
        mDeclarationVView = findViewById(R.id.declaration_v);
        mManagerDeclarationLinearLayout = (LinearLayout) findViewById(R.id.user_manager_declaration);
        sort_im = (ImageView) findViewById(R.id.sort_im);
        title = (TextView) findViewById(R.id.title);
        title.setText("客户管理");
    }

    public void back(View v) {
        finish();
    }

    /**
     * One handler serves the tab headers, the filter button, the call dialog buttons and the
     * popup's filter options.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_manager_appointment:
                index = 0;
                changeCheckedFragment();
                break;
            case R.id.user_manager_declaration:
                index = 1;
                changeCheckedFragment();
                break;
            case R.id.lv_manager:
                // The popup layout is inflated again on each open, so its views are looked up and
                // their listeners bound again every time.
                View view = View.inflate(this, R.layout.window_screeing, null);
                window = PopuUtils.showWindow(view, lv_manager);
                initWindowView(view);
                initWindowListenner();
                break;
            case R.id.delete_form_cancle:
                tellDialog.dismiss();
                break;
            case R.id.delete_form_confirm:
                // ACTION_CALL with a "tel:" URI places the call directly, for example "tel:"
                // followed by the stored phone; Android requires the CALL_PHONE permission for
                // this.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
                tellDialog.dismiss();
                break;
            // Each filter option sets its label and sends its own order type, for example "已返佣"
            // sends "PAIED_COMMITION" and "全部" sends an empty string.
            case R.id.sort_defualt:
                checkedIndex = 0;
                userManagerSort.setText("全部");
                sort("");
                break;
            case R.id.start_desc:
                checkedIndex = 2;
                userManagerSort.setText("委托报单");
                sort("DELEGATE_DEC_YES");
                break;
            case R.id.profit_desc:
                checkedIndex = 3;
                userManagerSort.setText("已返佣");
                sort("PAIED_COMMITION");
                break;
            case R.id.investment_desc:
                checkedIndex = 4;
                userManagerSort.setText("未返佣");
                sort("DECLARE_SUC");
                break;
            case R.id.rebate_desc:
                checkedIndex = 1;
                userManagerSort.setText("自己报单");
                sort("DELEGATE_DEC_NO");
                break;

        }

    }

    /**
     * Selects only the option at checkedIndex; for values 3 or 4 none of the three stored options
     * ends up selected.
     */
    private void changeCheckedText() {

        for (int i = 0; i < sortTextList.length; i++) {

            if (i == checkedIndex) {
                sortTextList[i].setSelected(true);
            } else {
                sortTextList[i].setSelected(false);
            }
        }
    }

    /**
     * Closes the popup, flips the arrow back down and posts the userId with the chosen order type;
     * without a connection it only shows a toast.
     */
    private void sort(String sortTag) {
        window.dismiss();
        sort_im.setImageResource(R.drawable.arrow_down);

        if (NetworkManager.isConnection(this)) {
            RequestParams param = new RequestParams();
            param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
            param.addBodyParameter("orderType", sortTag);
            PostUtils.sendPost(NetworkManager.ORDERBYPAYDECLARE, param, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {

                    String data = JsonUtils.json2String(responseInfo);

                    // The old rows are cleared before parsing, so a "NO_DATA" reply leaves the
                    // list empty instead of stale.
                    if (list != null) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (!data.equals("NO_DATA")) {
                        list = JsonUtils.fromJson(responseInfo, new TypeToken<List<PayDeclareVO>>() {
                        }.getType());
                        // A null parse result keeps the adapter on the cleared list.
                        if (list != null) {
                            adapter = new UserAdapter(list, 1, UserManaerActivity.this);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initWindowListenner() {
        sortDefualt.setOnClickListener(this);
        rebateDesc.setOnClickListener(this);
        startDesc.setOnClickListener(this);
        profitDesc.setOnClickListener(this);
        investmentDesc.setOnClickListener(this);
    }

    private void initWindowView(View view) {
        sortDefualt = (TextView) view.findViewById(R.id.sort_defualt);
        rebateDesc = (TextView) view.findViewById(R.id.rebate_desc);
        startDesc = (TextView) view.findViewById(R.id.start_desc);
        profitDesc = (TextView) view.findViewById(R.id.profit_desc);
        investmentDesc = (TextView) view.findViewById(R.id.investment_desc);
        // The arrow points up while the popup is open; sort turns it down again.
        sort_im.setImageResource(R.drawable.arrow_up);
        sortTextList[0] = sortDefualt;
        sortTextList[1] = rebateDesc;
        sortTextList[2] = startDesc;

        changeCheckedText();
    }

    /**
     * Reloads the current tab on return only when an online list exists; when list is null nothing
     * is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (list != null) {
            changeCheckedFragment();
        }
    }

    /**
     * Each switch starts a new RequestParams so the request carries only the userId added in
     * getList.
     */
    private void changeCheckedFragment() {
        params = new RequestParams();
        declarationList = null;
        appointmentionList = null;
        if (index == 0) {
            user_type = "appoint";
            declaration.setSelected(false);
            appointment.setSelected(true);
            mAppointmentVView.setVisibility(View.VISIBLE);
            mDeclarationVView.setVisibility(View.GONE);
            lv_manager.setVisibility(View.GONE);
            getList(NetworkManager.GETALLSELFAPPOINTS);

        } else {
            user_type = "payd";
            declaration.setSelected(true);
            appointment.setSelected(false);
            mDeclarationVView.setVisibility(View.VISIBLE);
            mAppointmentVView.setVisibility(View.GONE);
            lv_manager.setVisibility(View.VISIBLE);
            getList(NetworkManager.GETMYPAYDECLARE);
        }

    }

    /**
     * Shows the loading dialog, then either posts to url or, without a connection, reads the
     * cached rows for user_type.
     */
    private void getList(String url) {

        LoaDingDialog.show(this);

        if (NetworkManager.isConnection(this)) {
            params.addBodyParameter("userId", userId);

            PostUtils.sendPost(url, params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    LoaDingDialog.dissmiss();
                    if (list != null) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    UsersDBHelper dbHelper = new UsersDBHelper(context, "users", null, 1);

                    // The stored value defaults to 0, so with no saved entry the test passes and
                    // the cached rows for this tab are deleted.
                    long value = SharedPreferenceUtils.getValueFromSp(user_type, 0);
                    UsersDao dao = new UsersDao(dbHelper);
                    if (value >= 0) {
                        dao.delete("users", user_type);
                    }

                    String data = JsonUtils.json2String(responseInfo);
                    if (data != null) {
                        if (!data.equals("NO_DATA")) {
                            // The selected header, set in changeCheckedFragment, decides both the
                            // JSON element type and the adapter mode: 1 for declarations, 0 for
                            // appointments.
                            if (declaration.isSelected()) {
                                list = JsonUtils.fromJson(responseInfo, new TypeToken<List<PayDeclareVO>>() {
                                }.getType());

                                if (list != null) {
                                    adapter = new UserAdapter(list, 1, UserManaerActivity.this);

                                }
                                // If parsing returned null, the previously built adapter is set
                                // again.
                                listView.setAdapter(adapter);
                            } else {
                                list = JsonUtils.fromJson(responseInfo, new TypeToken<List<ProductAppointmentVO>>() {
                                }.getType());

                                if (list != null) {
                                    adapter = new UserAdapter(list, 0, UserManaerActivity.this);
                                }
                                listView.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoaDingDialog.dissmiss();
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            LoaDingDialog.dissmiss();
            // The rows now come from the cache: the list loaded online (maybe the other tab's) is
            // emptied, as the online path does, and a tap no longer reads it.
            if (list != null) {
                list.clear();
                adapter.notifyDataSetChanged();
                list = null;
            }
            // The cursor is kept in a field so that item taps can move it to the clicked row.
            dbHelper = new UsersDBHelper(context, "users", null, 1);
            UsersDao dao = new UsersDao(dbHelper);
            cursor = dao.find(user_type);
            // The row layout follows the tab, matching the declaration or appointment item design.
            if (declaration.isSelected()) {
                layoutId = R.layout.item_customer_declaration;
            } else {
                layoutId = R.layout.item_user_manager_list;
            }

            // An empty cache leaves the previous adapter in place and only shows the no-network
            // toast.
            if (cursor.moveToFirst()) {
                listView.setAdapter(new CurSorUsersAdapter(context, cursor, layoutId));

            } else {
                Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
