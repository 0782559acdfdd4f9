/*
 * Shows an order-confirmation screen and submits the order for payment. A support-library loader
 * posts an "order" request off the UI thread and parses the reply into an OrderInfo, which the
 * activity then renders as price, coupon, address, thumbnail and quantity. The quantity buttons
 * and the pay button all take a single shared Semaphore permit before sending a request, so only
 * one of those requests is in flight at a time. Each successful change reloads the order by
 * calling initLoader again on id 0; this works because onOrderLoaded destroys that loader after
 * every delivery. Submitting runs SubmitOrderTask, which handles spike error codes, clears an
 * unusable coupon, or hands the response to payment.
 */
package com.quarorix.in.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.in.R;
import com.quarorix.in.entity.ProductInfo;
import com.quarorix.in.entity.YinOrder;
import com.quarorix.in.entity.YinOrderProduct;
import com.quarorix.in.pull2refresh.EmptyView;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.util.CacheUtils;
import com.quarorix.in.util.DisplayUtils;
import com.quarorix.in.util.PayUtils;
import com.quarorix.in.service.DualRequestTask;
import com.quarorix.in.dialog.CommonDialog;
import com.quarorix.in.view.ImageLoader;
import com.quarorix.in.view.ImageOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONException;

/**
 * The activity is its own LoaderCallbacks, so every OrderInfo built by OrderInfoLoader arrives
 * back here through onLoadFinished.
 */
public class OrderPayActivity extends TrackedBaseActivity implements LoaderManager.LoaderCallbacks<OrderPayActivity.OrderInfo> {

    // view
    private View loadingView;
    private View backIcon;
    private EmptyView emptyView;
    private View orderNavBar;
    private TextView navBarTitle;

    private ScrollView scrollView;
    private View addressLayout;

    private ImageView orderThumb;
    private View orderInfoLayout;
    private TextView orderName;
    private TextView orderAttrs;
    private View priceLayout;
    private TextView priceOrigin;
    private TextView priceExpress;
    private TextView couponCutoff;
    private TextView priceFinal;

    private TextView pricePay;

    private View productNumLayout;
    private ImageView productNumMinus;
    private ImageView productNumAdd;
    private TextView productNumResult;

    private TextView addressName;
    private TextView addressPhone;
    private TextView addressDetail;
    private View leftBottomSolidLine;
    private View rightBottomDashLine;
    private View couponLine;

    private View zhifubaoLayout;
    private View zhifubaoSel;
    private View weixinLayout;
    private View weixinSel;
    private View restrictHintLayout;

    // state
    private static final int MAX_INFO_HEIGHT = DisplayUtils.dp2px(111) - 1;
    /**
     * Thumbnail size in pixels, computed once with dp2px when the class loads; renderOrder passes
     * it through dpToPx to get the loader's width and height.
     */
    private static final int THUMB_SIZE = DisplayUtils.dp2px(91);

    /**
     * Last order delivered by the loader, assigned even when invalid. SubmitOrderTask reads it in
     * its field initializers, so a task may only be built after a valid load; the pay button
     * guarantees this through its tag.
     */
    private OrderInfo orderInfo;
    /**
     * Holds the most recent quantity-update request; each new tap replaces it.
     */
    private AsyncTask currentTask;
    /**
     * Product type of the first product. It decides whether the physical layout is used and what
     * type is sent with the tracking event.
     */
    private int productType;
    /**
     * One permit shared by the plus, minus and pay actions. It is taken with tryAcquire and
     * released by the request's last callback, or in SubmitOrderTask.onPostExecute.
     */
    private Semaphore requestLock = new Semaphore(1);

    //track
    boolean uvTracked = false;

    /**
     * Passes the delivered result straight on, so all rendering goes through onOrderLoaded.
     */
    @Override
    public void onLoadFinished(Loader<OrderInfo> orderInfoLoader, OrderInfo data) {
        onOrderLoaded(orderInfoLoader, data);
    }

    /**
     * A null bundle means needUpdateConsign is true. onCreate and onActivityResult pass null, so
     * they send "1". The quantity callbacks pass a new Bundle, so they send "0".
     */
    @Override
    public Loader<OrderInfo> onCreateLoader(int i, Bundle bundle) {
        return new OrderInfoLoader(this, bundle == null);
    }

    @Override
    public void onLoaderReset(Loader<OrderInfo> orderInfoLoader) {

    }

    /**
     * Destroying loader 0 first is what makes later reloads work: initLoader reuses an existing
     * loader with the same id and would just redeliver the old result instead of fetching again.
     */
    public void onOrderLoaded(Loader<OrderInfo> orderInfoLoader, OrderInfo info) {
        getSupportLoaderManager().destroyLoader(0);
        loadingView.setVisibility(View.GONE);
        orderInfo = info;
        // loadOrder never returns null, so only the order → first product → product chain decides
        // validity; any missing link shows the empty view.
        if(!OrderInfo.isOrderValid(info)) {
            // order not found
            renderOrder(null, false);
        }else{
            productType = info.getOrder().getFirstProduct().getProduct().getProductType();
            // The tags let the click listeners reach the current order. They stay null until the
            // first valid load, so taps before then do nothing.
            productNumAdd.setTag(orderInfo);
            productNumMinus.setTag(orderInfo);
            pricePay.setTag(orderInfo);
            renderOrder(info, true);
            // The page-view event fires once per activity instance; later reloads after quantity
            // or coupon changes skip it.
            if(!uvTracked) {
                String eventId = "inpin_orderreview_uv";
                ActivityUtils.trackEvent(eventId, null, PayUtils.getTrackType(productType));
                uvTracked = true;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lofterin_order_pay_layout);
        initViews();
        getSupportLoaderManager().initLoader(0, null, this);

    }
    
    /**
     * Parses the coupon content as a JSON string and returns its "derate" value, e.g.
     * {"derate":10} gives "10" and the label "减10元". A JSONException yields "", so the label
     * becomes "减元". A null anywhere in the order → coupon chain is not caught here.
     */
    private String getCouponDerate(OrderInfo info) {
        String derate = "";
        org.json.JSONObject couponContentJson;
        try {
            couponContentJson = new org.json.JSONObject(info.getOrder().getCouponCode().getCoupon().getCouponContent());
            derate = couponContentJson.get("derate").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return derate;
    }

    private void renderOrder(OrderInfo info, boolean isOrderValid) {
        if(!isOrderValid) {
            emptyView.setVisibility(View.VISIBLE);

        } else {
            emptyView.setVisibility(View.GONE);
            YinOrder order = info.getOrder();
            // couponValidCode below 1 means no coupon is applied. couponCodeNum 3 shows "3张可用"; 0
            // leaves the label empty.
            if(info.couponValidCode < 1){ // no valid coupon applied, show available count
                String count = (info.couponCodeNum > 0 ? info.couponCodeNum + "张可用" : "");
                couponCutoff.setText(count);
            }else{
                couponCutoff.setText("减" + getCouponDerate(info) + "元");
            }
            YinOrderProduct product = order.getFirstProduct();
            if(product != null) {
                ProductInfo productInfo = product.getProduct();
                if(productInfo != null) {

                    orderName.setText(order.getOrderName());
                    priceOrigin.setText("" + order.getOrderMiddlePrice());
                    priceFinal.setText("¥" + order.getAmount());
                    // A paid-delivery order with delivery price 8 shows "(含8元快递费)"; otherwise
                    // "(包邮)".
                    priceExpress.setText(order.getIsPayDelivery() ? "(含" + order.getDeliveryPrice() + "元快递费)" : "(包邮)");
                    // Physical products hide the quantity stepper and use the solid bottom line.
                    // Other products show the dashed line and leave the stepper as the layout
                    // defines it.
                    if(PayUtils.isPhysical(productType)) {
                        orderAttrs.setText(order.getOrderAttrsDesc());
                        leftBottomSolidLine.setVisibility(View.VISIBLE);
                        rightBottomDashLine.setVisibility(View.GONE);
                        productNumLayout.setVisibility(View.GONE);
                    }else {
                        orderAttrs.setText(order.getOrderAttrsDesc());
                        leftBottomSolidLine.setVisibility(View.GONE);
                        rightBottomDashLine.setVisibility(View.VISIBLE);
                    }
                    addressName.setText(order.getReceiverName());
                    addressPhone.setText(order.getReceiverPhone());
                    addressDetail.setText(formatAddress(order));

                    ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
                    optionsBuilder.isRound = false;
                    optionsBuilder.scaleType = ImageView.ScaleType.FIT_CENTER;
                    optionsBuilder.width = DisplayUtils.dpToPx(THUMB_SIZE);
                    optionsBuilder.height = optionsBuilder.width;
                    optionsBuilder.target = orderThumb;
                    try {
                        // Falls back to the first image when the thumbnail is empty. Any
                        // exception, such as a null content or an empty image list, leaves url
                        // unset, and the load below still runs with it.
                        String thumbnail = order.getFirstProduct().getYinProductContent().getThumbnail();
                        optionsBuilder.url = TextUtils.isEmpty(thumbnail) ?
                                order.getFirstProduct().getYinProductContent().getImages().get(0) :
                                thumbnail;
                    } catch(Exception e) {
                        // ignore
                    }
                    new ImageLoader().load(optionsBuilder);

                    // 处理textview显示不全的问题
                    orderInfoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself on its first callback, so each
                            // renderOrder call adjusts the layout once, even though every reload
                            // registers a new listener.
                            orderInfoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            int actualHeight = orderInfoLayout.getHeight();
                            int orderNameHeight = orderName.getHeight();
                            int priceLayoutHeight = priceLayout.getHeight();
                            // When the info block is shorter than MAX_INFO_HEIGHT, orderAttrs is
                            // stretched to fill what remains after the name, the price block and
                            // 23dp. For example, with MAX_INFO_HEIGHT 332, name 60, price 80 and
                            // 23dp = 69, lpHeight is 123 and the height is set to 122.
                            if(actualHeight < MAX_INFO_HEIGHT) {
                                int lpHeight = MAX_INFO_HEIGHT - orderNameHeight - priceLayoutHeight - DisplayUtils.dp2px(23);
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) orderAttrs.getLayoutParams();
                                lp.height = lpHeight - 1; // compensate
                                orderAttrs.setLayoutParams(lp);
                            }
                            // Returning false cancels this draw pass, so the frame is redrawn with
                            // the new orderAttrs height instead of showing the old one first.
                            return false;
                        }
                    });

                    // Requests a redraw so the pre-draw listener above gets a pass to run on.
                    orderInfoLayout.invalidate();

                    // Spike products show the restriction hint. The same flag later routes submit
                    // result codes through handleSpikeError.
                    if(productInfo.getIsSpike()){
                        restrictHintLayout.setVisibility(View.VISIBLE);
                    }else{
                        restrictHintLayout.setVisibility(View.GONE);
                    }

                }
            }
        }

    }

    /**
     * Drops the province when the city already starts with it, and drops a region of "其他". For
     * example, province "北京", city "北京市", region "朝阳区" and address "X路1号" give "北京市朝阳区X路1号". A
     * null city, province or region throws.
     */
    private String formatAddress(YinOrder order) {
        String pro = order.getReceiverPro();
        String city = order.getReceiverCity();
        String re = order.getReceiverReg();
        pro = city.startsWith(pro) ? "" : pro;
        re = re.equals("其他") ? "" : re;
        return pro + city + re + order.getReceiverAddress();
    }

    /**
     * Binds every view once and wires all click handlers. The handlers read state through view
     * tags and fields, so they are safe to attach before any order has loaded.
     */
    private void initViews() {
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        backIcon = findViewById(R.id.back_icon);
        emptyView = (EmptyView) findViewById(R.id.empty_layer);
        orderNavBar = findViewById(R.id.order_nav_bar);
        orderNavBar.setBackgroundColor(getResources().getColor(R.color.lofterin_white_opacity));
        navBarTitle = (TextView) findViewById(R.id.nav_bar_title);
        navBarTitle.setText("确认订单");

        scrollView = (ScrollView) findViewById(R.id.order_scrollview);
        addressLayout = findViewById(R.id.current_address_layout);

        orderThumb = (ImageView) findViewById(R.id.order_thumb);
        orderInfoLayout = findViewById(R.id.order_info_layout);
        orderName = (TextView) findViewById(R.id.order_name);
        orderAttrs = (TextView) findViewById(R.id.order_attrs);
        priceLayout = findViewById(R.id.order_price_layout);
        priceOrigin = (TextView) findViewById(R.id.order_price_origin);
        priceExpress = (TextView) findViewById(R.id.order_price_express);
        couponLine = findViewById(R.id.order_coupon_line);
        couponCutoff = (TextView) findViewById(R.id.order_coupon_cutoff);
        priceFinal = (TextView) findViewById(R.id.order_price_final);
        pricePay = (TextView) findViewById(R.id.order_price_pay);

        productNumLayout = findViewById(R.id.product_num_layout);
        productNumMinus = (ImageView) findViewById(R.id.product_number_minus);
        productNumAdd = (ImageView) findViewById(R.id.product_number_add);
        productNumResult = (TextView) findViewById(R.id.product_number_result);

        addressName = (TextView) findViewById(R.id.tv_address_name);
        addressPhone = (TextView) findViewById(R.id.tv_address_phone);
        addressDetail = (TextView) findViewById(R.id.tv_address_detail);

        leftBottomSolidLine = findViewById(R.id.left_bottom_solid_line);
        rightBottomDashLine = findViewById(R.id.right_bottom_dash_line);

        zhifubaoLayout = findViewById(R.id.zhifubao_layout);
        weixinLayout = findViewById(R.id.weixin_layout);
        zhifubaoSel = findViewById(R.id.zhifubao_sel);
        weixinSel = findViewById(R.id.wexin_sel);
        // The zhifubao option starts selected. SubmitOrderTask derives payType solely from
        // zhifubaoSel's visibility.
        zhifubaoSel.setVisibility(View.VISIBLE);
        weixinSel.setVisibility(View.GONE);
        zhifubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifubaoSel.setVisibility(View.VISIBLE);
                weixinSel.setVisibility(View.GONE);
            }
        });
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifubaoSel.setVisibility(View.GONE);
                weixinSel.setVisibility(View.VISIBLE);
            }
        });
        // The weixin row is hidden when the app reports no support for it, which leaves zhifubao
        // as the only choice.
        weixinLayout.setVisibility(QuarorixInApp.getInstance().isSupportPay2() ? View.VISIBLE : View.GONE);
        restrictHintLayout = findViewById(R.id.restrict_hint_layout);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //track
                String eventId = "inpin_orderreview_addressclick";
                ActivityUtils.trackEvent(eventId);

                Intent intent = new Intent(OrderPayActivity.this, AddressManageActivity.class);
                // Request code 0 is shared with the coupon screen; onActivityResult does not
                // distinguish between them.
                startActivityForResult(intent, 0);
            }
        });

        productNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfo o = (OrderInfo) v.getTag();
                if(o != null) {
                    final YinOrderProduct orderProduct = o.getOrder().getFirstProduct();
                    if(orderProduct == null) {
                        return;
                    }
                    // tryAcquire does not wait, so a tap while another request holds the permit is
                    // simply dropped.
                    if(requestLock.tryAcquire()) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("method", "updateProductNum");
                        params.put("productId", ""+orderProduct.getProductId());
                        // Sends the current count plus one, e.g. 2 becomes "3". The local count
                        // changes only after the success callback runs.
                        params.put("productNum", ""+String.valueOf(orderProduct.getNum()+1));
                        currentTask = new DualRequestTask(
                                OrderPayActivity.this,
                                "update.api?",
                                params, null,
                                null,
                                new DualRequestTask.ResultCallback() {
                                    @Override
                                    public void onResult(org.json.JSONObject response) {
                                        // On success the local copy is updated and the minus icon
                                        // is re-enabled. The order is then reloaded with a
                                        // non-null bundle, so the server is asked with
                                        // needUpdateConsign "0".
                                        orderProduct.setNum(orderProduct.getNum() + 1);
                                        productNumMinus.setImageResource(R.drawable.lofterin_tshirt_btn_cut);
                                        productNumResult.setText(""+orderProduct.getNum());
                                        getSupportLoaderManager().initLoader(0, new Bundle(), OrderPayActivity.this);
                                    }
                                },
                                new DualRequestTask.ResultCallback() {
                                    @Override
                                    public void onResult(org.json.JSONObject response) {
                                        ActivityUtils.showToastWithIcon(OrderPayActivity.this, "增加商品套数出错", false);
                                    }
                                },
                                new DualRequestTask.ResultCallback() {
                                    @Override
                                    public void onResult(org.json.JSONObject response) {
                                        // The third callback returns the permit so that later taps
                                        // on plus, minus or pay can acquire it.
                                        requestLock.release();
                                    }
                                }
                        );
                        currentTask.execute();
                    }
                }

            }
        });

        productNumMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfo o = (OrderInfo) v.getTag();
                if(o != null) {
                    final YinOrderProduct orderProduct = o.getOrder().getFirstProduct();
                    // The minus action is ignored at a count of 1, so the quantity never drops
                    // below 1 from this screen.
                    if(orderProduct == null || orderProduct.getNum() == 1) {

                        return;
                    }
                    if(requestLock.tryAcquire()) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("method", "updateProductNum");
                        params.put("productId", ""+orderProduct.getProductId());
                        params.put("productNum", ""+String.valueOf(orderProduct.getNum()-1));
                        currentTask = new DualRequestTask(
                                OrderPayActivity.this,
                                "update.api?",
                                params, null,
                                null,
                                new DualRequestTask.ResultCallback() {

                                    @Override
                                    public void onResult(org.json.JSONObject response) {
                                        orderProduct.setNum(orderProduct.getNum() - 1);
                                        productNumResult.setText(""+orderProduct.getNum());
                                        // Reaching 1 swaps in the gray icon, matching the floor
                                        // check in the click handler.
                                        if(orderProduct.getNum() == 1) {
                                            productNumMinus.setImageResource(R.drawable.lofterin_order_minus_gray);
                                        }
                                        getSupportLoaderManager().initLoader(0, new Bundle(), OrderPayActivity.this);
                                    }
                                },
                                new DualRequestTask.ResultCallback() {
                                    @Override
                                    public void onResult(org.json.JSONObject response) {
                                        ActivityUtils.showToastWithIcon(OrderPayActivity.this, "减少商品套数出错", false);
                                    }
                                },
                                new DualRequestTask.ResultCallback() {
                                    @Override
                                    public void onResult(org.json.JSONObject response) {
                                        requestLock.release();
                                    }
                                }
                        );
                        currentTask.execute();
                    }
                }

            }
        });

        // Taps are tracked even when the order is missing or the permit is busy.
        pricePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //track
                String eventId = "inpin_orderreview_payclick";
                ActivityUtils.trackEvent(eventId);

                OrderInfo o = (OrderInfo) v.getTag();
                if(o != null && o.getOrder().getFirstProduct() != null) {

                    if(requestLock.tryAcquire()) {
                        // If weixin is chosen but not installed, the permit is returned right away
                        // and nothing is sent.
                        if(weixinSel.getVisibility() == View.VISIBLE && !CacheUtils.isWeixinInstalled()) {
                            //微信未安装
                            ActivityUtils.showToastWithIcon(OrderPayActivity.this, "请安装最新版微信", false);
                            requestLock.release();
                            return;
                        }

                        // SubmitOrderTask starts only when no payment is pending; otherwise the
                        // permit is given back.
                        if(CacheUtils.getPendingPay() == null) {
                            // Constructing the task on the UI thread snapshots the current order,
                            // first product, product and pay choice into its fields. Its
                            // onPostExecute returns the permit.
                            new SubmitOrderTask().execute();
                        } else {
                            requestLock.release();
                        }

                    }
                }
            }
        });

        couponLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //track
                String eventId = "inpin_orderreview_couponclick";
                ActivityUtils.trackEvent(eventId);

                Intent intent = new Intent(OrderPayActivity.this, CouponSelectActivity.class);
                intent.putExtra("Mode", 1);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result, from either the address screen or the coupon screen, reloads the order
        // with a null bundle, so needUpdateConsign is "1".
        if(resultCode == RESULT_OK) {
            getSupportLoaderManager().initLoader(0, null, OrderPayActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Besides the system back key, the back icon and the leave-type dialog buttons in
     * SubmitOrderTask also close the screen through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // data model
    public static class OrderInfo {
        /**
         * Filled by Gson in loadOrder. It stays null when the request fails, the status is not
         * 200, or the order JSON cannot be parsed.
         */
        private YinOrder order;
        private int couponCodeNum; //可用数量
        /**
         * Read from couponCodeValid.code. Values below 1 are rendered as no coupon applied, and
         * the field defaults to 0 when that object is missing.
         */
        private int couponValidCode;

        /**
         * Expects a non-null OrderInfo. It is false when the order, its first product, or that
         * product is null.
         */
        public static boolean isOrderValid(OrderInfo o) {
            return o.order != null && o.order.getFirstProduct() != null
                    && o.order.getFirstProduct().getProduct() != null;
        }

        public YinOrder getOrder() {
            return order;
        }

    }

    /**
     * Loader used to load order info from server
     */
    private static class OrderInfoLoader extends AsyncTaskLoader<OrderInfo> {

        /**
         * Used as the context for the background request.
         */
        private OrderPayActivity activity;
        /**
         * Sent to the server as "1" or "0".
         */
        private boolean needUpdateConsign;

        public OrderInfoLoader(OrderPayActivity context, boolean needUpdateConsign) {
            super(context);
            this.activity = context;
            this.needUpdateConsign = needUpdateConsign;
        }

        /**
         * Runs on the loader's worker thread. The result reaches onLoadFinished on the UI thread.
         */
        @Override
        public OrderInfo loadInBackground() {
            return loadOrder();
        }

        @Override
        public void onCanceled(OrderInfo data) {
            deliverCancelResult(data);
        }

        /**
         * 包装父类，从外面触发cancel
         */
        public void deliverCancelResult(OrderInfo data) {
            super.onCanceled(data);
        }

        /**
         * Never returns null: on a network or parse failure, or a status other than 200, it
         * returns an empty OrderInfo, which isOrderValid rejects so the empty view is shown.
         */
        public OrderInfo loadOrder() {
            OrderInfo info = new OrderInfo();
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "order");
            params.put("needUpdateConsign", needUpdateConsign ? "1" : "0");
            String responseBody = ActivityUtils.postDataToServerRefreshToken(activity, "show.api?", params);
            try{
                org.json.JSONObject orderInfoJson = new org.json.JSONObject(responseBody);
                // Only meta.status 200 fills the result; any other status leaves every field at
                // its default.
                int responseCode = orderInfoJson.getJSONObject("meta").getInt("status");
                if(responseCode == 200){
                    org.json.JSONObject orderJson = orderInfoJson.getJSONObject("response");
                    Gson gson = new Gson();
                    try {
                        // The order is parsed before the coupon fields, so if those keys are
                        // missing the order is kept and both coupon values stay 0.
                        info.order = gson.fromJson(
                                orderJson.getJSONObject("order").toString(),
                                new TypeToken<YinOrder>(){}.getType()
                        );
                        info.couponCodeNum = orderJson.getInt("couponCodeNum");
                        info.couponValidCode =  orderJson.getJSONObject("couponCodeValid").getInt("code");
                    } catch (Exception ex) {
                        Log.e("OrderPayActivity", "error: "+ex);
                    }
                }
            }catch (Exception e){
                Log.e("OrderPayActivity", "error: " + e);
            }
            return info;
        }

        @Override
        protected void onStartLoading() {
            // Always forces a fresh network load; the loader keeps no cached result to deliver
            // instead.
            forceLoad();
        }

        @Override
        protected void onStopLoading() {
            // Stopping cancels the in-flight load, and the canceled result goes through
            // onCanceled.
            cancelLoad();
        }
    }

    /**
     * A non-static inner class, so it can use the activity's fields, requestLock and runOnUiThread
     * from doInBackground.
     */
    private class SubmitOrderTask extends AsyncTask {
        private Map<String, String> params = new HashMap<String, String>();
        private String responseBody = null;
        private int status = 0;
        private org.json.JSONObject responseJson = null;

        /**
         * These initializers run when the task is constructed on the UI thread. Later reloads that
         * replace orderInfo do not change what this task submits.
         */
        private YinOrder order = orderInfo.getOrder();
        private YinOrderProduct firstProduct = order.getFirstProduct();
        private ProductInfo product = firstProduct.getProduct();

        /**
         * 0 when the zhifubao marker is visible, otherwise 1. This value is both sent to the
         * server and passed on to payment.
         */
        private int payType = zhifubaoSel.getVisibility() == View.VISIBLE ? 0 : 1;

        public SubmitOrderTask() {

        }

        /**
         * Posts to the UI thread because it is called from doInBackground. Each button dismisses
         * the dialog; only a leave-type label also closes the screen and sends the broadcast.
         */
        public void showResultDialog(final String contentText, final String okText, final String cancelText) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final CommonDialog dialog = new CommonDialog(OrderPayActivity.this, null, contentText, okText, cancelText);
                    dialog.setButtons(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Only the "离开" or "放弃定制" button closes the screen and sends the
                            // "com.quarorix.in.pay" broadcast. A null text never matches.
                            if (isCancelAction(okText)) {
                                onBackPressed();
                                Intent payFailBroadcastIntent = new Intent("com.quarorix.in.pay");
                                sendBroadcast(payFailBroadcastIntent);
                            }
                        }

                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (isCancelAction(cancelText)) {
                                onBackPressed();
                                Intent payFailBroadcastIntent = new Intent("com.quarorix.in.pay");
                                sendBroadcast(payFailBroadcastIntent);
                            }
                        }
                    });
                }
            });
        }

        private boolean isCancelAction(String cancelText) {
            // The constants come first, so a null label returns false rather than throwing.
            return "离开".equals(cancelText) || "放弃定制".equals(cancelText);
        }

        /**
         * @return 是否已处理该结果
         */
        private boolean handleSpikeError(int result, String msg) {
            // Consumes codes -4 to -7 and returns false for all others. -4 offers retry or "放弃定制",
            // which leaves the screen. -5 only offers "离开", so the screen always closes. -6 is
            // acknowledge-only. -7 shows a toast.
            switch(result){
                case -4:
                    showResultDialog(msg, "等等再试", "放弃定制");
                    return true;
                case -5:
                    showResultDialog(msg, "离开", null);
                    return true;
                case -6:
                    showResultDialog(msg, "知道了", null);
                    return true;
                case -7:
                    ActivityUtils.showToastWithIcon(OrderPayActivity.this, "该商品未开始售卖", false);
                    return true;
            }
            return false;
        }

        /**
         * 提交订单，如果优惠卷不可用则使用不可用状态
         */
        private void submitOrder() {
            // Runs on the background thread and sends payType with the "submitOrder" method.
            params.put("method", "submitOrder");
            params.put("payType", ""+payType);
            responseBody = ActivityUtils.postDataToServerRefreshToken(OrderPayActivity.this, "update.api?", params);
            try {
                final org.json.JSONObject responseObj = new org.json.JSONObject(responseBody);
                // A status other than 200 only shows the "网络错误" toast; the order is not reloaded.
                status = responseObj.getJSONObject("meta").getInt("status");
                if(status == 200) {
                    responseJson = responseObj.getJSONObject("response");
                    int result = responseJson.getInt("code");
                    String msg = responseJson.getString("msg");
                    // Only spike products go through the special codes. For other products, codes
                    // -4 to -7 fall through to the payment branch below.
                    if(product.getIsSpike()){
                        if(handleSpikeError(result, msg)){
                            return;
                        }
                    }
                    // -1 means the chosen coupon does not apply. The coupon is cleared by
                    // selecting codeId -1, and on success the order is reloaded so the price is
                    // shown without it.
                    if (result == -1) {
                        ActivityUtils.showToastWithIcon(OrderPayActivity.this, "您选择的优惠券不适用于当前订单，请重新选择", false);
                        params.clear();
                        params.put("method", "selectCoupon");
                        params.put("codeId", "-1");
                        responseBody = ActivityUtils.postDataToServerRefreshToken(OrderPayActivity.this, "update.api?", params);
                        try {
                            // If this parse fails, status still holds 200 from the submit
                            // response, so the reload below runs in that case too.
                            status = new org.json.JSONObject(responseBody).getJSONObject("meta").getInt("status");
                        } catch (Exception e) {
                            Log.e("OrderPayActivity", "error clear coupon: " + e);
                        }
                        if (status == 200) {
                            getSupportLoaderManager().initLoader(0, null, OrderPayActivity.this);
                        }
                    } else {
                        // Every code other than -1 and the handled spike codes leads here. The
                        // whole response and the pay type go to payment on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CacheUtils.startWeixinPay(OrderPayActivity.this, responseObj, payType);
                            }
                        });
                    }


                } else {
                    ActivityUtils.showToastWithIcon(OrderPayActivity.this, "网络错误", false);
                }
            } catch (Exception e) {
                Log.e("OrderPayActivity", "error submit order: " + e);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Whatever happens inside submitOrder, the task returns null; all results are shown
            // through toasts, dialogs or the payment call.
            submitOrder();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread after every submit path, including the early return after a
            // handled spike code, so the permit is always given back once the task finishes.
            requestLock.release();
            super.onPostExecute(o);
        }


    }

}
