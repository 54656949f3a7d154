/*
 * Binds a list into rows of one of two kinds, chosen once by tag: product appointments when tag is
 * 0, pay declarations otherwise. Each getView call reads the row's amount, date, time and labels
 * from its item, sets up click handlers, and builds an amount label in 元 or 万元 by product type. It
 * also writes the row to the local users database the first time its position is shown.
 * Appointment rows can open DeclarationFormActivity to declare directly, or post a delegation
 * request through declarationFormTask, whose success marks the appointment delegated and rebinds
 * the list. Declaration rows show a review status and open the form when tapped, unless the
 * declaration has succeeded.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.activity.DeclarationFormActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.PayDeclareVO;
import com.zenravex.renrenlicaishi.bean.ProductAppointmentVO;
import com.zenravex.renrenlicaishi.db.dao.UsersDao;
import com.zenravex.renrenlicaishi.db.dao.helper.UsersDBHelper;
import com.zenravex.renrenlicaishi.utils.LoaDingDialog;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.view.CustonDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserAdapter extends BaseAdapter {
    private Activity context;
    /**
     * 0 selects the appointment layout and casts items to ProductAppointmentVO; any other value
     * selects the declaration layout and casts to PayDeclareVO, so the list must hold only the
     * matching type.
     */
    private int tag;
    private List list;
    /**
     * Splits one create date into the date text and, with timeFormat, the hour and minute text,
     * for example 14:05.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /** The positions already written to the local database. */
    private Set<Integer> cached = new HashSet<>();
    /**
     * Keeps the given list itself rather than a copy, so changes made to it show up after
     * notifyDataSetChanged.
     */
    public UserAdapter(List list, int tag, Activity context) {
        this.list = list;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are told apart by position alone.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final BigDecimal rowAmount; // this row's own amount, read by its buttons and label
        // A recycled view already carries a holder for this adapter's single layout, because tag
        // never changes after construction.
        if (null == convertView) {
            if (tag == 0) {
                convertView = View.inflate(context, R.layout.item_user_manager_list, null);
                holder = new ViewHolder(convertView,"appiont");
                convertView.setTag(holder);
            } else {
                convertView = View.inflate(context, R.layout.item_customer_declaration, null);
                holder = new ViewHolder(convertView,null);
                holder.tvusername = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tvdata = (TextView) convertView.findViewById(R.id.tv_data);
                holder.tvtime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvproductname = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.tvcommission = (TextView) convertView.findViewById(R.id.tv_commission);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String tvNum = null;
        String userName = null;
        String appName = null;
        String data = null;
        String time = null;
        String isPrivate = null;
        String phone = null;
        String appstatus = null;
        String investAmounted = null;
        String user_type = null;
        String appointId = null;
        String productId = null;
        String investName = null;
        String isDegalte = null;
        String declStatus = null;
        int payId = 0;

        String proType = null;

        if (tag == 0) {
            user_type = "appoint";
            // The cast fails with ClassCastException if the list holds anything but appointments
            // while tag is 0.
            final ProductAppointmentVO appoint = (ProductAppointmentVO) getItem(position);
            productId = String.valueOf(appoint.getProId());
            appointId = String.valueOf(appoint.getProAppId());
            investName = String.valueOf(appoint.getAppInvestorName());
            userName = appoint.getAppInvestorName();
            appName = appoint.getProName();
            if (appoint.getCreateDt() != null) {
                data = format.format(appoint.getCreateDt());
                time = timeFormat.format(appoint.getCreateDt());
            }

            // The declared amount wins over the appointed amount, and a row with neither shows
            // zero; investAmounted and rowAmount are always set from the same value.
            if (appoint.getInvestAmountDe() != null) {
                investAmounted = String.valueOf(appoint.getInvestAmountDe());
                rowAmount = appoint.getInvestAmountDe();
            } else if (appoint.getAppInvestAmount() != null) {
                investAmounted = String.valueOf(appoint.getAppInvestAmount());
                rowAmount = appoint.getAppInvestAmount();
            } else {
                investAmounted = "0";
                rowAmount = new BigDecimal(0);
            }

            phone = appoint.getAppPhone();
            proType = appoint.getProAppType();
            appstatus = appoint.getAppStatus();
            // A delegated appointment hides the self-declare button and leaves the entrust button
            // as a plain label.
            if ("APP_DELE".equals(appstatus)) {
                holder.btnmyself.setVisibility(View.GONE);
                holder.btnentrust.setText("委托中");
                // A recycled row keeps the listener of the appointment it showed before.
                holder.btnentrust.setOnClickListener(null);
            } else {
                holder.btnmyself.setVisibility(View.VISIBLE);
                holder.btnentrust.setText("委托报单");
                holder.btnmyself.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DeclarationFormActivity.class);
                        intent.putExtra("productId", String.valueOf(appoint.getProId()));
                        intent.putExtra("appointId", String.valueOf(appoint.getProAppId()));
                        intent.putExtra("productType", appoint.getProAppType());
                        intent.putExtra("productName", appoint.getProName());
                        // P2P amounts are held in 万元 but passed to the form in 元: an amount of 1.5
                        // becomes 15000.0, since the product keeps one decimal place.
                        if ("PRO_P2P".equals(appoint.getProAppType())) {
                            intent.putExtra("investAmount",String.valueOf(rowAmount.multiply(new BigDecimal(10000))));
                        } else {
                            intent.putExtra("investAmount",String.valueOf(rowAmount));
                        }

                        intent.putExtra("investName", String.valueOf(appoint.getAppInvestorName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

                // The handler below keeps this holder, so the request callback updates the buttons
                // of whichever row is using this view at that moment; it also marks the appointment
                // itself, and the rows are bound anew from it.
                final ViewHolder finalHolder = holder;
                holder.btnentrust.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams param = new RequestParams();
                        param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
                        param.addBodyParameter("productId", String.valueOf(appoint.getProId()));
                        param.addBodyParameter("appointId",String.valueOf(appoint.getProAppId()));
                        param.addBodyParameter("productType",appoint.getProAppType());
                        param.addBodyParameter("isDelagated","Y");
                        param.addBodyParameter("investorName",appoint.getAppInvestorName());
                        param.addBodyParameter("productName",appoint.getProName());
                        // In 万元 for every type, as the declaration keeps it.
                        param.addBodyParameter("investAmount",String.valueOf(rowAmount));

                       declarationFormTask(param, finalHolder, appoint);
                    }
                });
            }

            // Appointment rows have no date line; the time field shows the investor's phone
            // instead.
            holder.tvdata.setVisibility(View.GONE);
            holder.tvtime.setText(phone);
        } else {
            user_type = "payd";
            final PayDeclareVO payDeclareVO = (PayDeclareVO) getItem(position);
            userName = payDeclareVO.getInvestorName();
            if (payDeclareVO.getTotalComm() != null) {
                tvNum = payDeclareVO.getTotalComm() + "元";
            }
            // Together with the check above, this always sets tvNum: a commission of 120 reads
            // 120元, and a missing one reads 待定.
            if (payDeclareVO.getTotalComm() == null) {
                tvNum = "待定";
            }
            appName = payDeclareVO.getProductName();
            proType = payDeclareVO.getDeclareType();

            // A missing create date leaves data and time null, as for appointments.
            if (payDeclareVO.getCreateDt() != null) {
                data = format.format(payDeclareVO.getCreateDt());
                time = timeFormat.format(payDeclareVO.getCreateDt());
            }

            if (payDeclareVO.getInvestAmountDe() != null) {
                investAmounted = String.valueOf(payDeclareVO.getInvestAmountDe());
                rowAmount = payDeclareVO.getInvestAmountDe();
            } else if (payDeclareVO.getInvestAmount() != null) {
                investAmounted = String.valueOf(payDeclareVO.getInvestAmount());
                rowAmount = payDeclareVO.getInvestAmount();
            } else {
                investAmounted = "0";
                rowAmount = new BigDecimal(0);
            }

            isDegalte = payDeclareVO.getIsDegalte();
            declStatus = payDeclareVO.getDeclStatus();
            // Captured before declStatus is replaced by its display label below, so the row's
            // click handler compares the raw status code.
            final String finalDeclStatus = declStatus;
            if ("Y".equals(isDegalte)) {
                holder.tvisdegalte.setVisibility(View.VISIBLE);
            } else {
                holder.tvisdegalte.setVisibility(View.GONE);
            }
            // A status code not listed here is shown as the code itself with the background
            // unchanged; a null status leaves the text as the recycled view had it.
            if (declStatus != null) {
                if (declStatus.equals("IN_DECLARE")) {
                    declStatus = "审核中";
                    holder.tvdeclstatus.setBackgroundResource(R.color.blue);
                } else if (declStatus.equals("DECLARE_FAI")) {
                    declStatus = "审核失败";
                    holder.tvdeclstatus.setBackgroundResource(R.color.green);
                } else if (declStatus.equals("DECLARE_SUC")) {
                    holder.tvdeclstatus.setBackgroundResource(R.color.blue);
                    declStatus = "审核成功";
                }
                // From here on declStatus holds the label, and that label, not the code, is what
                // gets written to the database.
                holder.tvdeclstatus.setText(declStatus);
            }
            payId = payDeclareVO.getPayId();
            /**
             * 跳转到待定报单
             */
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"DECLARE_SUC".equals(finalDeclStatus)) {
                        Intent intent = new Intent(context, DeclarationFormActivity.class);
                        intent.putExtra("payDecId", payDeclareVO.getPayId().intValue());
                        intent.putExtra("requestFrom", "userManager");
                        context.startActivity(intent);
                    }
                }
            });
            // Only declaration rows fill the commission field; appointment rows leave tvNum null,
            // so their number field shows no text.
            holder.tvcommission.setText(tvNum);
            holder.tvdata.setVisibility(View.VISIBLE);
            holder.tvdata.setText(data);
            holder.tvtime.setText(time);
        }
        // Builds the bracketed amount label shown on both row kinds.
        final StringBuilder sb = new StringBuilder();
        sb.append("(");

        if ("PRO_P2P".equals(proType)) {
            // intValue truncates: 1.5 for a P2P product shows (15000元), while 1.5 for any other
            // type shows (1万元).
            sb.append(rowAmount.multiply(new BigDecimal(10000)).intValue());
            sb.append("元)");
        } else {
            sb.append(rowAmount.intValue());
            sb.append("万元)");
        }

        holder.tv_invert_num.setText(sb.toString());
        holder.tvusername.setText(String.valueOf(userName));
        holder.tvnum.setText(tvNum);
        holder.tvproductname.setText(appName);

        // A database row is written the first time a position is bound; scrolling back to it writes
        // nothing more. isPrivate is always null.
        UsersDBHelper helper = new UsersDBHelper(context, "users", null, 1);
        UsersDao dao = new UsersDao(helper);
        if (cached.add(position)) dao.add(proType, userName, tvNum, appName, data, time, isPrivate, phone, appstatus, investAmounted, user_type, appointId, productId, investName, isDegalte, declStatus, payId);

        return convertView;
    }

    /**
     * Does nothing but show a toast when there is no connection; otherwise both buttons stop
     * taking clicks until the request answers, so a second tap cannot post the delegation twice.
     */
    private void declarationFormTask(final RequestParams param, final ViewHolder holder, final ProductAppointmentVO appoint){
        if (NetworkManager.isConnection(context)) {
            LoaDingDialog.show(context);
            holder.btnentrust.setClickable(false);
            holder.btnmyself.setClickable(false);
            PostUtils.sendPost(NetworkManager.APPLYPAYDECLARE, param, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    LoaDingDialog.dissmiss();
                    CustonDialog dialog = new CustonDialog(context);
                    dialog.show();
                    holder.btnentrust.setText("委托中");
                    holder.btnentrust.setClickable(false);
                    holder.btnmyself.setVisibility(View.GONE);
                    // Marking the item itself is what lets the rebind from notifyDataSetChanged
                    // redraw the row as delegated, wherever its view is at that point.
                    appoint.setAppStatus("APP_DELE");
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoaDingDialog.dissmiss();
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    // A failed post makes both buttons clickable again so the user can retry; the
                    // appointment's status is left unchanged.
                    holder.btnentrust.setClickable(true);
                    holder.btnmyself.setClickable(true);
                }
            });


        } else {
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * @param context
     * @param pxValue
     * @return 把px单位 转换成 dip单位
     */
    private int px2dip(Context context, float pxValue) {
        // Divides by the screen density and rounds half up: 50 px at density 3.0 gives 16.67, plus
        // 0.5 gives 17.17, cast to 17.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Holds the text views of one row so a recycled view need not search its layout again; fields
     * the chosen layout does not use stay null.
     */
    public class ViewHolder {
        public final View root;
        private TextView tv_invert_num; //报单的投资金额

        /**
         * A non-null tag looks up the appointment layout's views, including both buttons; a null
         * tag looks up the declaration layout's views, including the status and delegation labels.
         */
        public ViewHolder(View root, String tag) {
            if (tag != null) {
                tvusername = (TextView) root.findViewById(R.id.tv_user_name);
                tvnum = (TextView) root.findViewById(R.id.tv_num);
                tvproductname = (TextView) root.findViewById(R.id.tv_product_name);
                tvdata = (TextView) root.findViewById(R.id.tv_data);
                tvtime = (TextView) root.findViewById(R.id.tv_time);
                btnmyself = (TextView) root.findViewById(R.id.btn_myself);
                btnentrust = (TextView) root.findViewById(R.id.btn_entrust);
                tv_invert_num = (TextView) root.findViewById(R.id.tv_invert_num);
            } else {
                tvdeclstatus = (TextView) root.findViewById(R.id.tv_declstatus);
                tvisdegalte = (TextView) root.findViewById(R.id.tv_isdegalte);
                tvusername = (TextView) root.findViewById(R.id.tv_user_name);
                tvnum = (TextView) root.findViewById(R.id.tv_num);
                tvproductname = (TextView) root.findViewById(R.id.tv_product_name);
                tvdata = (TextView) root.findViewById(R.id.tv_data);
                tvtime = (TextView) root.findViewById(R.id.tv_time);
                tvcommission = (TextView) root.findViewById(R.id.tv_commission);
                tv_invert_num = (TextView) root.findViewById(R.id.tv_invert_num);
            }
            this.root = root;
        }

        public TextView tvusername;
        public TextView tvnum;
        public TextView tvproductname;
        public TextView tvdata;
        public TextView tvtime;
        public TextView btnmyself;
        public TextView btnentrust;
        public TextView tvdeclstatus;
        public TextView tvisdegalte;
        public TextView tvcommission;
    }
}
