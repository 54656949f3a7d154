/*
 * Binds investment product rows to list-item views and wires the shop-management buttons on those
 * rows. A row is a trust, an asset-management product or a P2P product. The type string decides
 * which value-object class each list element is read as, and itemTag chooses between the manager
 * layout (with add, remove and shelf-toggle controls) and the plain layout. For each row, getView
 * reads the figures, works out the fundraising percentage, passes the fields to ProductDao.add and
 * fills the views. It then calls refuseProStatus and ifHasProBtn to attach click handlers that
 * post to the server through PostUtils.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.AssetManagementVO;
import com.zenravex.renrenlicaishi.bean.P2pVO;
import com.zenravex.renrenlicaishi.bean.ProductTrustVO;
import com.zenravex.renrenlicaishi.db.dao.ProductDao;
import com.zenravex.renrenlicaishi.db.dao.helper.ProductDBHelper;
import com.zenravex.renrenlicaishi.utils.BigDecimailUtils;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.RoundTool;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds the caller's list by reference, so later changes to that list show up on the next getCount
 * and getView.
 */
public class ProductsAdapter extends BaseAdapter {
    /**
     * Expected to be "PRO_TRUST", "PRO_ASS_M" or "PRO_P2P", which make getView read elements as
     * ProductTrustVO, AssetManagementVO or P2pVO respectively.
     */
    private String      type;
    private List        list;
    private Context     context;
    /**
     * "PROMANAGERADD" or "PROMANAGERREDUCTION" select the manager layout and wire its button;
     * "PROSHOP" only changes the badge logic; null gives a plain row with the badge hidden.
     */
    private String      itemTag;
    /**
     * Compared with each product's creator to set isMinePro; the shorter constructors leave it
     * null, and equals(null) is false, so no row then counts as the owner's.
     */
    private String shopOwnerId;

    public ProductsAdapter(List list, String type, Context context){
        super();
        this.type = type;
        this.context = context;
        this.list = list;
    }

    public ProductsAdapter(List list, String type, Context context, String itemTag){
        super();
        this.type = type;
        this.context = context;
        this.list = list;
        this.itemTag = itemTag;
    }

    public ProductsAdapter(List list, String type, Context context, String itemTag, String shopOwnerId) {
        super();
        this.type = type;
        this.context = context;
        this.list = list;
        this.itemTag = itemTag;
        this.shopOwnerId = shopOwnerId;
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
        // The position doubles as the id, so ids are only stable while the list order is
        // unchanged.
        return position;
    }

    /**
     * Typed views of the same list, reassigned at the start of every getView; only the one
     * matching type is read.
     */
    private List<ProductTrustVO> trustList;
    private List<AssetManagementVO> assetList;
    private List<P2pVO> p2ptList;
    /**
     * Written on each bind by ifHasProBtn and read when a button is clicked; because it depends
     * only on itemTag, every row sets the same value.
     */
    private String requestUrl = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The raw list is assigned unchecked, so a wrong element class only fails at the get and
        // cast in the matching branch below.
        if (type.equals("PRO_TRUST")) {
            trustList = list;
        } else if (type.equals("PRO_ASS_M")) {
            assetList = list;
        } else {
            p2ptList = list;
        }
        ViewHolder holder;
        // A view is inflated only when no recycled one is offered; the holder stored as its tag
        // lets later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Only the manager layout has the add, remove, toggle and status views; with any other
            // tag these holder fields stay null, which the later null checks rely on.
            if (itemTag != null && (itemTag.equals("PROMANAGERADD") || itemTag.equals("PROMANAGERREDUCTION"))) {
                convertView = View.inflate(context, R.layout.item_promanager, null);
                holder.addPro = (ImageView) convertView.findViewById(R.id.add_pro);
                holder.reductionPro = (ImageView) convertView.findViewById(R.id.reduction_pro);
                holder.is_open = (Button) convertView.findViewById(R.id.is_open);
                holder.pro_status = convertView.findViewById(R.id.pro_status);
                if (itemTag.equals("PROMANAGERADD")) {
                    holder.addPro.setVisibility(View.VISIBLE);
                    holder.reductionPro.setVisibility(View.GONE);
                    // proBtn aliases whichever of the two buttons is visible, so ifHasProBtn can
                    // attach its listener without knowing the mode.
                    holder.proBtn = holder.addPro;
                } else {
                    holder.addPro.setVisibility(View.GONE);
                    holder.reductionPro.setVisibility(View.VISIBLE);
                    holder.proBtn = holder.reductionPro;
                }
            } else {
                // The plain layout is inflated with the application instance rather than the
                // adapter's context.
                convertView = View.inflate(RenRenLicaiApplication.getInstance(), R.layout.item_list, null);
            }
            holder.ivProductPreheat=convertView.findViewById(R.id.iv_product_preheat);
            holder.tvtrustname = (TextView) convertView.findViewById(R.id.tv_trust_name);
            holder.tvstatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvexpectedreturn = (TextView) convertView.findViewById(R.id.tv_expected_return);
            holder.tvtimelimit = (TextView) convertView.findViewById(R.id.tv_time_limit);
            holder.tvreturnratio = (TextView) convertView.findViewById(R.id.tv_return_ratio);
            holder.pbalreadyrecruitment = (ProgressBar) convertView.findViewById(R.id.pb_already_recruitment);
            // 设置进度条的总长
            holder.pbalreadyrecruitment.setMax(100);
            holder.tvalreadyrecruitment = (TextView) convertView.findViewById(R.id.tv_already_recruitment);
            holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Filled by whichever product branch runs; if the element is null they keep these defaults
        // and still reach the DAO call and the views.
        String trustName = null;
        String status = null;
        String expectedreturn = null;
        String timelimit = null;
        String returnratio = null;
        float progress = 0;
        String start = null;
        String totalsaled = null;
        String requiredamount = null;
        String productId = null;
        String isVerified = null;
        // True only when the product's creator equals shopOwnerId; it drives the "own shop" badge
        // for PROSHOP rows.
        boolean isMinePro = false;
        // When non-null, the expected return is shown with a "+浮动" suffix.
        String preIncomeAdd=null;
        String creatBy=null;
        if (type.equals("PRO_TRUST")) {
            ProductTrustVO trust = trustList.get(position);
            if (trust != null) {
                isVerified = trust.getIsVerified();
                trustName = trust.getTrustName();
                status = trust.getTrustStatus();
                String isShowShop = trust.getIsShowShop();
                productId = String.valueOf(trust.getProTrustId());
                creatBy = trust.getCreateBy();
                expectedreturn = String.valueOf(trust.getTrustMinInst());
                preIncomeAdd = trust.getPreIncomeAdd();
                //Decimals
                if (trust.getRequiredAmountDe() != null && trust.getRequiredAmountDe().floatValue() != 0) {
                    if (trust.getTotalSaledDe() != null && trust.getTotalSaledDe().floatValue() != 0) {
                        requiredamount = String.valueOf(trust.getRequiredAmountDe());
                        totalsaled = String.valueOf(trust.getTotalSaledDe());
                        progress = (float) RoundTool.div(trust.getTotalSaledDe().floatValue(), trust.getRequiredAmountDe().floatValue()) * 100;
                    }
                } else {
                    // The integer amounts are tried only when the decimal target is null or zero;
                    // a null or zero target or sold amount keeps progress at 0, so no division by
                    // zero is reached.
                    if (trust.getRequiredAmount() == null ||
                            trust.getRequiredAmount().intValue() == 0) {

                    } else {
                        if (trust.getTotalSaled() == null ||
                                trust.getTotalSaled().intValue() == 0) {
                        } else {
                            requiredamount = String.valueOf(trust.getRequiredAmount());
                            totalsaled = String.valueOf(trust.getTotalSaled());
                            // The cast applies to the sold amount before dividing, so the division
                            // is in float: 30 / 120 gives 0.25, then 25 after × 100.
                            progress = (float) trust.getTotalSaled().intValue() / trust.getRequiredAmount().intValue() * 100;
                        }
                    }
                }

                // The term is shown in months, with string2Zero applied to the raw timeline first.
                timelimit = CustomTextUtils.string2Zero(trust.getTrustTimeline()) + "月";
                returnratio = CustomTextUtils.string2Zero(trust.getCommisionRate());
                // The decimal minimum purchase is preferred; otherwise the string amount is used
                // through string2Zero.
                if (trust.getSaleLimtAmountDe() != null) {
                    start = BigDecimailUtils.BigDecimalToString(trust.getSaleLimtAmountDe());
                } else {
                    start = CustomTextUtils.string2Zero(trust.getSaleLimitedAmount());
                }
                // creatBy is checked first so that equals is not called on a null creator.
                if (creatBy != null&&trust.getCreateBy().equals(shopOwnerId)) {
                    isMinePro = true;
                } else {
                    isMinePro = false;
                }
                // Sets the shelf toggle's state and click handler; it returns at once when the
                // plain layout gave no toggle.
                refuseProStatus(holder.is_open, isShowShop, "PRO_TRUST", productId);
                // In reduction mode a product the logged-in user created cannot be removed: it
                // shows the shelf toggle instead of the remove button, and only other creators'
                // products get the remove handler.
                if ("PROMANAGERREDUCTION".equals(itemTag)) {
                    if (trust.getCreateBy() != null && trust.getCreateBy().equals(RenRenLicaiApplication.getUserid())) {
                        holder.reductionPro.setVisibility(View.GONE);
                        holder.is_open.setVisibility(View.VISIBLE);
                    } else {
                        holder.reductionPro.setVisibility(View.VISIBLE);
                        holder.is_open.setVisibility(View.GONE);
                        ifHasProBtn(holder.proBtn, String.valueOf(trust.getProTrustId()), "PRO_TRUST", position);
                    }
                } else {
                    // In other modes ifHasProBtn wires the button only for PROMANAGERADD and
                    // returns at once otherwise.
                    ifHasProBtn(holder.proBtn, String.valueOf(trust.getProTrustId()), "PRO_TRUST", position);
                }
            }
        } else if (type.equals("PRO_P2P")) {
            // Same steps as the trust branch, using the P2P name, id and timeline getters.
            P2pVO p2p = p2ptList.get(position);
            if (p2p != null) {
                isVerified = p2p.getIsVerified();
                trustName = p2p.getP2pName();
                String isShowShop = p2p.getIsShowShop();
                status = p2p.getTrustStatus();
                creatBy = p2p.getCreateBy();
                preIncomeAdd = p2p.getPreIncomeAdd();
                productId = String.valueOf(p2p.getP2pMId());
                expectedreturn = String.valueOf(p2p.getTrustMinInst());
                //Decimals
                if (p2p.getRequiredAmountDe() != null && p2p.getRequiredAmountDe().floatValue() != 0) {
                    if (p2p.getTotalSaledDe() != null && p2p.getTotalSaledDe().floatValue() != 0) {
                        requiredamount = String.valueOf(p2p.getRequiredAmountDe());
                        totalsaled = String.valueOf(p2p.getTotalSaledDe());
                        progress = (float) RoundTool.div(p2p.getTotalSaledDe().floatValue(), p2p.getRequiredAmountDe().floatValue()) * 100;
                    }

                } else {
                    if (p2p.getRequiredAmount() == null ||
                            p2p.getRequiredAmount().intValue() == 0) {

                    } else {
                        if (p2p.getTotalSaled() == null ||
                                p2p.getTotalSaled().intValue() == 0) {
                        } else {
                            requiredamount = String.valueOf(p2p.getRequiredAmount());
                            totalsaled = String.valueOf(p2p.getTotalSaled());
                            progress = (float) p2p.getTotalSaled().intValue() / p2p.getRequiredAmount().intValue() * 100;
                        }
                    }
                }
                timelimit = CustomTextUtils.string2Zero(p2p.getP2pTimeline()) + "月";
                returnratio = CustomTextUtils.string2Zero(p2p.getCommisionRate());
                if (p2p.getSaleLimtAmountDe() != null) {
                    // Unlike the other two branches, the decimal minimum here is turned into text
                    // with String.valueOf, not BigDecimalToString.
                    start = String.valueOf(p2p.getSaleLimtAmountDe());
                } else {
                    start = CustomTextUtils.string2Zero(p2p.getSaleLimitedAmount());
                }
                if (creatBy != null&&p2p.getCreateBy().equals(shopOwnerId)) {
                    isMinePro = true;
                } else {
                    isMinePro = false;
                }
                refuseProStatus(holder.is_open, isShowShop, "PRO_P2P", productId);
                if ("PROMANAGERREDUCTION".equals(itemTag)) {
                    if (p2p.getCreateBy() != null && p2p.getCreateBy().equals(RenRenLicaiApplication.getUserid())) {
                        holder.reductionPro.setVisibility(View.GONE);
                        holder.is_open.setVisibility(View.VISIBLE);
                    } else {
                        holder.reductionPro.setVisibility(View.VISIBLE);
                        holder.is_open.setVisibility(View.GONE);
                        ifHasProBtn(holder.proBtn, String.valueOf(p2p.getP2pMId()), "PRO_P2P", position);
                    }
                } else {
                    ifHasProBtn(holder.proBtn, String.valueOf(p2p.getP2pMId()), "PRO_P2P", position);
                }
            }
        } else {
            // Reached for "PRO_ASS_M" and any other type except the two above; the steps match the
            // trust branch with the asset getters.
            AssetManagementVO asset = assetList.get(position);
            if (asset != null) {
                isVerified = asset.getIsVerified();
                trustName = asset.getAssetMName();
                status = asset.getTrustStatus();
                String isShowShop = asset.getIsShowShop();
                creatBy = asset.getCreateBy();
                preIncomeAdd = asset.getPreIncomeAdd();
                productId = String.valueOf(asset.getAssetMId());
                expectedreturn = String.valueOf(asset.getTrustMinInst());

                //Decimals
                if (asset.getRequiredAmountDe() != null && asset.getRequiredAmountDe().floatValue() != 0) {
                    if (asset.getTotalSaledDe() != null && asset.getTotalSaledDe().floatValue() != 0) {
                        requiredamount = String.valueOf(asset.getRequiredAmountDe());
                        totalsaled = String.valueOf(asset.getTotalSaledDe());
                        progress = (float) RoundTool.div(asset.getTotalSaledDe().floatValue(), asset.getRequiredAmountDe().floatValue()) * 100;
                    }

                } else {
                    if (asset.getRequiredAmount() == null ||
                            asset.getRequiredAmount().intValue() == 0) {

                    } else {
                        if (asset.getTotalSaled() == null ||
                                asset.getTotalSaled().intValue() == 0) {

                        } else {
                            requiredamount = String.valueOf(asset.getRequiredAmount());
                            totalsaled = String.valueOf(asset.getTotalSaled());
                            progress = (float) asset.getTotalSaled().intValue() / asset.getRequiredAmount().intValue() * 100;
                        }
                    }
                }
                timelimit = CustomTextUtils.string2Zero(asset.getAssetMTimeline()) + "月";
                returnratio = CustomTextUtils.string2Zero(asset.getCommisionRate());

                if (asset.getSaleLimtAmountDe() != null) {
                    start = BigDecimailUtils.BigDecimalToString(asset.getSaleLimtAmountDe());
                } else {
                    start = CustomTextUtils.string2Zero(asset.getSaleLimitedAmount());
                }
                if (creatBy != null&&asset.getCreateBy().equals(shopOwnerId)) {
                    isMinePro = true;
                } else {
                    isMinePro = false;
                }
                refuseProStatus(holder.is_open, isShowShop, "PRO_ASS_M", productId);
                if ("PROMANAGERREDUCTION".equals(itemTag)) {
                    if (asset.getCreateBy() != null && asset.getCreateBy().equals(RenRenLicaiApplication.getUserid())) {
                        holder.reductionPro.setVisibility(View.GONE);
                        holder.is_open.setVisibility(View.VISIBLE);
                    } else {
                        holder.reductionPro.setVisibility(View.VISIBLE);
                        holder.is_open.setVisibility(View.GONE);
                        ifHasProBtn(holder.proBtn, String.valueOf(asset.getAssetMId()), "PRO_ASS_M", position);
                    }
                } else {
                    ifHasProBtn(holder.proBtn, String.valueOf(asset.getAssetMId()), "PRO_ASS_M", position);
                }
            }
        }
        // A new helper and DAO are built on each bind, so this write runs every time a row scrolls
        // into view, recycled rows included, and it runs even when the element was null.
        ProductDBHelper helper = new ProductDBHelper(context, "pro", null, 1);
        ProductDao dao = new ProductDao(helper);
        dao.add(trustName, returnratio,
                requiredamount, totalsaled, start, expectedreturn, timelimit, itemTag, status, preIncomeAdd, type, productId);
        holder.tvtrustname.setText(trustName);

        // The badge is only considered for manager and shop tags. It first follows the verified
        // flag, and the branches below may then override its visibility and text.
        if (itemTag != null && (itemTag.equals("PROMANAGERADD") || itemTag.equals("PROMANAGERREDUCTION")||itemTag.equals("PROSHOP"))) {
            if ("Y".equals(isVerified)) {
                holder.tvstatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvstatus.setVisibility(View.GONE);
            }
            // For the owner's own products, only PROSHOP rows set the badge text; the other tags
            // keep the visibility chosen above and leave the text as it was.
            if(isMinePro){
                // In the shop view the owner's products are always badged: "平台推荐" if verified,
                // otherwise "本店自营".
                if(itemTag.equals("PROSHOP")){
                    if ("Y".equals(isVerified)) {
                        holder.tvstatus.setText("平台推荐");
                    } else {
                        holder.tvstatus.setText("本店自营");
                    }
                    holder.tvstatus.setVisibility(View.VISIBLE);

                }
            }else{
                // In add mode a product the logged-in user created cannot be added again. The add
                // button and toggle are hidden, the status view is shown, and the name is capped
                // at 10 ems to leave room.
                if (creatBy != null&&creatBy.equals(RenRenLicaiApplication.getUserid())&&"PROMANAGERADD".equals(itemTag)) {
                    holder.tvtrustname.setMaxEms(10);
                    holder.tvstatus.setVisibility(View.VISIBLE);
                    holder.pro_status.setVisibility(View.VISIBLE);
                    holder.addPro.setVisibility(View.GONE);
                    holder.is_open.setVisibility(View.GONE);
                }else{
                    // In reduction mode the toggle is for the user's own products alone, as set above.
                    if(holder.is_open!=null && !"PROMANAGERREDUCTION".equals(itemTag)){
                        holder.is_open.setVisibility(View.VISIBLE);
                    }
                    // Recycled views may come from a row where the own-product branch hid the add
                    // button and showed pro_status, so both are restored here.
                    if("PROMANAGERADD".equals(itemTag)){
                        holder.addPro.setVisibility(View.VISIBLE);
                    }
                    if (holder.pro_status != null) {
                        holder.pro_status.setVisibility(View.GONE);
                    }
                    // The badge text is reset to "平台推荐" because a recycled view may still carry
                    // "本店自营".
                    if ("Y".equals(isVerified)) {
                        holder.tvstatus.setVisibility(View.VISIBLE);
                        holder.tvstatus.setText("平台推荐");

                    } else {
                        holder.tvstatus.setVisibility(View.GONE);

                    }
                }
            }
        } else {
            // Rows in plain or unknown modes never show the badge.
            holder.tvstatus.setVisibility(View.GONE);
        }
        // The placeholder texts are checked before Float.valueOf, and the check short-circuits, so
        // they never reach the parse. "null" covers the case where String.valueOf was given a null
        // object; a parsed zero also shows "浮动".
        if (expectedreturn == null || "浮动".equals(expectedreturn) || "".equals(expectedreturn) || " ".equals(expectedreturn)||"null".equals(expectedreturn) || Float.valueOf(expectedreturn) == 0) {
            holder.tvexpectedreturn.setText("浮动");
        } else {
            // With preIncomeAdd set, "8.5" shows as the string2Zero result followed by "%+浮动".
            if(preIncomeAdd!=null){
                holder.tvexpectedreturn.setText(CustomTextUtils.string2Zero(expectedreturn) + "%+浮动");
            }else{
                holder.tvexpectedreturn.setText(CustomTextUtils.string2Zero(expectedreturn) + "%");
            }
        }
        holder.tvtimelimit.setText(timelimit);
        // The commission rate is hidden behind "登录可见" while no user object is held by the
        // application.
        if (RenRenLicaiApplication.getUser_2() == null) {
            holder.tvreturnratio.setText("登录可见");
        } else {
            holder.tvreturnratio.setText(CustomTextUtils.string2Zero(returnratio + "%"));
        }
        // The bar rounds to the nearest percent by adding 0.5 before the cast, so 24.6 becomes 25,
        // while the label below truncates to 24.
        holder.pbalreadyrecruitment.setProgress((int) (0.5f + progress));
        holder.tvalreadyrecruitment.setText("已募集" + (int) progress + "%");
        // A zero minimum, written "0" or "0.00", means no limit.
        if ("0".equals(start) || "0.00".equals(start)) {
            holder.tv_start.setText("不限");
        } else {
            // P2P minimums are taken to be in units of ten thousand and shown in yuan: "0.5"
            // becomes 5000.0 before BigDecimalToString; other types show the value with "万".
            if (type.equals("PRO_P2P")) {
                holder.tv_start.setText(BigDecimailUtils.BigDecimalToString(new BigDecimal(start).multiply(new BigDecimal(10000))) + "元");
            } else {
                holder.tv_start.setText(start + "万");
            }
        }
        // The preheat marker uses INVISIBLE rather than GONE, so it keeps its space in the row.
        if("PRO_PRE_SALE".equals(status)){
            holder.ivProductPreheat.setVisibility(View.VISIBLE);
        }else{
            holder.ivProductPreheat.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Cached child views of one row; it is reused with the recycled view, so every visibility set
     * in getView must also be reset there.
     */
    public class ViewHolder {
        TextView  tvtrustname;
        TextView  tvstatus;
        TextView  tvexpectedreturn;
        TextView  tvtimelimit;
        TextView  tvreturnratio;
        ProgressBar pbalreadyrecruitment;
        View ivProductPreheat;
        TextView  tvalreadyrecruitment;
        TextView  tv_start;
        /**
         * Null on the plain layout; refuseProStatus and the visibility code check for this before
         * use.
         */
        Button       is_open;
        View       pro_status;
        ImageView addPro;
        ImageView reductionPro;
        /**
         * The add or remove button for this view, fixed when the view is first inflated, because
         * itemTag does not change.
         */
        View      proBtn;

    }

    /**
     * Reflects the product's shelf state on the toggle and makes a click flip it and post the
     * change to the shop endpoint.
     */
    private void refuseProStatus(final Button is_open, String isShowShop, final String productType, final String productId){
        if (is_open != null) {
            // The toggle is selected exactly when the product's isShowShop is "Y".
            if ("Y".equals(isShowShop)) {
                is_open.setSelected(true);
            } else {
                is_open.setSelected(false);
            }
            // A new listener replaces the old one on each bind, so a recycled toggle always acts
            // on the current row's product.
            is_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams param = new RequestParams();
                    param.addBodyParameter("productId", productId);
                    param.addBodyParameter("productType", productType);
                    param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
                    // The selection flips before the request, and actionFlag carries the new
                    // state: "Y" puts the product on the shelf, "N" takes it off.
                    if (!is_open.isSelected()) {
                        param.addBodyParameter("actionFlag", "Y");
                        is_open.setSelected(true);
                    } else {
                        is_open.setSelected(false);
                        param.addBodyParameter("actionFlag", "N");
                    }
                    // With no connection, no request is sent and only a toast is shown; the
                    // flipped selection stays as set.
                    if (NetworkManager.isConnection(context)) {
                        PostUtils.sendPost(NetworkManager.ADDORREMOVEFROMSHOP, param, new RequestCallBack() {
                            @Override
                            public void onSuccess(ResponseInfo responseInfo) {
                                String data = JsonUtils.json2String(responseInfo);
                                // Only a "SUCCESS" reply gives feedback, and the toast is chosen
                                // from the toggle's current selection.
                                if ("SUCCESS".equals(data)) {
                                    if (is_open.isSelected())
                                        Toast.makeText(context, "上架成功", Toast.LENGTH_SHORT).show();
                                    else Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT).show();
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

            });

        }
    }

    /**
     * Wires the add or remove button for the add and reduction modes. The click first broadcasts
     * the row position, then posts the change to the server.
     */
    private void ifHasProBtn(View view, final String proId, final String proType, final int positon) {
        // The endpoint follows the mode and is stored in the shared field that the click handler
        // reads later.
        if (itemTag != null && itemTag.equals("PROMANAGERADD")) {
            requestUrl = NetworkManager.ADDPRODUCTTOSHOP;
        } else if (itemTag != null && itemTag.equals("PROMANAGERREDUCTION")) {
            requestUrl = NetworkManager.DELETEPRODUCTFROMSHOP;
        } else {
            // Other modes leave proBtn without a handler; in plain mode it is null, so this return
            // comes before any use of view.
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The extra key is spelled "positon"; receivers of ACTION_PROCHANGE must use that
                // exact key.
                intent.putExtra("positon", positon);
                intent.setAction("ACTION_PROCHANGE");
                // The broadcast is sent before the request, so receivers hear of the change
                // whatever the server replies.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                RequestParams param = new RequestParams();
                param.addBodyParameter("shopId", RenRenLicaiApplication.getShopId());
                param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
                param.addBodyParameter("prodcutId", proId);
                param.addBodyParameter("productType", proType);
                // requestUrl is read at click time, not when the listener was made.
                PostUtils.sendPost(requestUrl, param, new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        String data = JsonUtils.json2String(responseInfo);
                        // A null or "NO_DATA" reply shows "操作失败"; "SUCCESS" shows a toast based on
                        // the mode; any other reply shows nothing.
                        if (data != null && !data.equals("NO_DATA")) {
                            if (data.equals("SUCCESS")) {
                                String toastContent = null;
                                if (itemTag.equals("PROMANAGERADD")) {
                                    toastContent = "添加成功";
                                } else {
                                    toastContent = "删除成功";
                                }
                                Toast.makeText(context, toastContent, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
            }
        });
    }
}
