/*
 * Binds each order in the list to a row showing its status, details, thumbnail and the action
 * buttons allowed for that status, and runs the server calls those buttons start. bindViewHolder
 * fills the fields and then calls bindStatusButtons, which picks buttons by status name and stores
 * an OrderTag on each button. The single shared click listeners read that tag to learn which order
 * and row were tapped. Confirm-receipt, rebuy and delete requests go through DualRequestTask and
 * share a one-permit semaphore, taken on click and released in the task's last callback. Paying
 * asks the server for payment parameters, passes them to PayModels, then checks the order status
 * on a background task that updates the row.
 */
package com.quarorix.in.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.quarorix.in.R;
import com.quarorix.in.activity.QuarorixInBrowserActivity;
import com.quarorix.in.activity.OrderListActivity;
import com.quarorix.in.activity.OrderPayActivity;
import com.quarorix.in.dialog.CommonDialog;
import com.quarorix.in.dialog.PayTypeDialog;
import com.quarorix.in.entity.YinOrder;
import com.quarorix.in.pull2refresh.BaseRecyclerAdapter;
import com.quarorix.in.pull2refresh.RecyclerViewHolder;
import com.quarorix.in.service.DualRequestTask;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.util.CacheUtils;
import com.quarorix.in.util.DisplayUtils;
import com.quarorix.in.util.PayModels;
import com.quarorix.in.util.PayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class OrderListAdapter extends BaseRecyclerAdapter<YinOrder> {
    /**
     * The owning screen, used as the context for dialogs, intents, resources and request tasks.
     */
    private OrderListActivity activity;
    /**
     * Thumbnail edge length: 100 dp converted to pixels once, when the class loads. bindViewHolder
     * passes it through DisplayUtils.toImageSize for both width and height, so thumbnails are
     * square.
     */
    private static final int thumbSize = DisplayUtils.dpToPx(100.0F);
    /**
     * One permit shared by the receive, rebuy and delete flows and by CheckOrderStatusTask. A
     * click that fails tryAcquire does nothing, so a second action cannot start while one is in
     * flight. Each path that takes it releases it in a request's final callback or in a dialog's
     * cancel button.
     */
    private final Semaphore requestLock = new Semaphore(1);
    /**
     * Holds the most recently created request task; each flow overwrites it just before calling
     * execute.
     */
    private DualRequestTask pendingRequest;
    /**
     * Relative endpoint shared by every request here; each params map picks the operation with its
     * "method" entry.
     */
    private String apiUrl = "update.api?";

    /**
     * dataSource is handed to the base adapter untyped; its elements are read back as YinOrder.
     */
    public OrderListAdapter(OrderListActivity activity, int layoutId, List dataSource) {
        super(layoutId, dataSource);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(final RecyclerViewHolder holder, YinOrder order) {
        // The holder's thumbView and infoTable fields are set on every bind because holders are
        // recycled across rows.
        holder.thumbView = (ImageView) holder.getView(R.id.order_thumb_photo);
        holder.infoTable = holder.getView(R.id.order_info_table);
        // The raw status name is shown as is; bindStatusButtons later adds the icon that matches
        // it.
        holder.setText(R.id.order_state_name, order.getStatusName());

        // The toggle label still holds the text from this row's previous bind, or the layout's
        // initial text. The detail table's visibility is restored to match it, and any other text
        // leaves the visibility unchanged.
        String lastText = ((TextView) holder.getView(R.id.order_detail)).getText().toString();
        if (lastText.equals("展开详情")) {
            holder.infoTable.setVisibility(View.GONE);
        } else if (lastText.equals("收起详情")) {
            holder.infoTable.setVisibility(View.VISIBLE);
        }

        // Placeholder texts reset fields that a recycled row may still show from another order.
        // The real values below and in bindStatusButtons overwrite them, but the name stays a
        // placeholder when the order has no first product.
        holder.setText(R.id.order_name, "订单名称");
        holder.setText(R.id.order_sum_price, "订单总价");
        holder.setText(R.id.order_remain_time, "订单剩余时间");
        holder.setText(R.id.btn1, "按钮1");
        holder.setText(R.id.btn2, "按钮2");
        holder.setText(R.id.btn3, "按钮3");

        // Concatenating with "" turns the numeric id into a string.
        holder.setText(R.id.order_id, "" + order.getId());
        holder.setText(R.id.order_createtime, formatTime(order.getCreateTime()));
        holder.setText(R.id.order_customer, order.getReceiverName());
        holder.setText(R.id.order_phone, order.getReceiverPhone());
        // Province, city, region and street are joined with no separators between them.
        String address = order.getReceiverPro()+order.getReceiverCity()+order.getReceiverReg()+order.getReceiverAddress();
        holder.setText(R.id.order_address, address);
        holder.setText(R.id.order_size_num, order.getOrderAttrsDesc());

        // Must run after the placeholder texts above, or its button labels would be overwritten by
        // them.
        bindStatusButtons(holder, order);

        // The amount is shown with no formatting beyond string conversion.
        holder.setText(R.id.order_sum_price, "" + order.getAmount());
        // The product name, attribute line, detail toggle and thumbnail all depend on the first
        // product. An order without one keeps the placeholder name and binds no image.
        if (order.getFirstProduct() != null) {
            holder.setText(R.id.order_name, order.getOrderNameWidthNum());

            int productType = order.getFirstProduct().getProduct().getProductType();
            // PayUtils.hasOrderAttrs decides from the first product's type whether the attribute
            // line is shown.
            if (PayUtils.hasOrderAttrs(productType)) {
                holder.getView(R.id.order_attrs).setVisibility(View.VISIBLE);
                holder.setText(R.id.order_attrs, order.getOrderAttrsDesc());
            } else {
                holder.getView(R.id.order_attrs).setVisibility(View.GONE);
            }

            // A new listener is attached on each bind and captures this holder and order, so the
            // tracking event reports the status of the order currently bound.
            holder.setOnClickListener(R.id.order_detail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView textView = (TextView) holder.getView(R.id.order_detail);
                    // Toggling flips the table and rewrites both the arrow icon and the label. The
                    // label text is what the next bind reads back to restore visibility.
                    if (holder.infoTable.getVisibility() == View.VISIBLE) {
                        holder.infoTable.setVisibility(View.GONE);
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                activity.getResources().getDrawable(R.drawable.lofterin_myorder_arrow_down), null);
                        textView.setText("展开详情");
                    } else {
                        holder.infoTable.setVisibility(View.VISIBLE);

                        TextView textView2 = (TextView) holder.getView(R.id.order_detail);
                        textView2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                activity.getResources().getDrawable(R.drawable.lofterin_myorder_arrow_up), null);
                        textView2.setText("收起详情");

                        // Only expanding is tracked; collapsing sends no event. The status is
                        // mapped by orderStatusKey, so status 3 sends "shipping".
                        ActivityUtils.trackEvent("inpin_myorder_expanddetailsclick",
                                null, orderStatusKey(order.getStatus()));
                    }
                }
            });

            // 图片
            holder.cropImage = false;
            // Fit-center with no cropping, sized to the square computed from thumbSize.
            holder.scaleType = ScaleType.FIT_CENTER;
            holder.imageWidth = DisplayUtils.toImageSize(thumbSize);
            holder.imageHeight = holder.imageWidth;
            // Image source order: the parsed content's thumbnail, else its first image. If reading
            // the parsed content throws, for example on a missing content object or an empty image
            // list, the raw productContent JSON is parsed instead.
            try {
                String thumbnail = (order.getFirstProduct().getYinProductContent()).getThumbnail();
                if (!TextUtils.isEmpty(thumbnail)) {
                    holder.imageUrl = thumbnail;
                } else {
                    holder.imageUrl = (order.getFirstProduct().getYinProductContent()).getImages().get(0);
                }
            } catch (Exception e) {
                Log.e("OrderListAdapter", "no productContentObj: " + e);
                try {
                    // Fallback: the first entry of the "images" array in the raw product content
                    // string.
                    JSONObject jsonObj = new JSONObject(order.getFirstProduct().getProductContent());
                    JSONArray imgList = jsonObj.getJSONArray("images");
                    holder.imageUrl = imgList.getString(0);
                } catch (Exception e1) {
                    // A failure of both lookups is only logged, and the bind carries on.
                    Log.e("OrderListAdapter", "error productContent: " + e1);
                }
            } finally {
                // In finally, so the thumbnail is bound whether or not either lookup succeeded.
                bindThumbnail(holder);
            }
        }
    }

    /**
     * One listener instance serves every row's pay button and reads the order from the tag set by
     * setOrderTag. Unlike the other actions, paying does not take requestLock.
     */
    private OnClickListener payClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityUtils.trackEvent("inpin_myorder_payclick");

            final PayTypeDialog buyDialog = new PayTypeDialog(activity);
            // The tag object is captured by reference, and setOrderTag updates that same object in
            // place when the button is rebound.
            final OrderTag orderTag = (OrderTag) v.getTag();
            // The first listener pays with type 0 and the second with type 1. Each closes the
            // dialog only after starting the request.
            buyDialog.setPayListeners(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int payType = 0;
                                requestPayOrder(orderTag, payType);
                                buyDialog.dismiss();
                            }
                        },
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int payType = 1; // 微信

                            // Without WeChat support a toast is shown and the dialog stays open,
                            // so another method can be picked.
                            boolean isSupportWeiXin = CacheUtils.isWeixinSupported(); // 有最新版的微信才支持
                            if (!isSupportWeiXin) {
                                ActivityUtils.showToastWithIcon(activity, "请安装最新版微信", false);
                            } else {
                                requestPayOrder(orderTag, payType);
                                buyDialog.dismiss();
                            }
                        }
                    });
        }
    };

    private OnClickListener contactClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityUtils.trackEvent("inpin_myorder_contactclick");

            // The shared listener learns which order was tapped only from the button's tag.
            OrderTag orderTag = (OrderTag) v.getTag();
            Intent intent = new Intent(activity, QuarorixInBrowserActivity.class);
            // Opens the in-app browser on a support page, with the order id appended as a query
            // parameter.
            intent.putExtra("url", "http://www.photoprint.example/yin/photo/contact?orderId=" + orderTag.order.getId());
            activity.startActivity(intent);
        }
    };

    private OnClickListener receiveClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityUtils.trackEvent("inpin_myorder_receiveconfirmclick");

            // If another request holds the permit, the click is ignored after the tracking event.
            if (requestLock.tryAcquire()) {
                final OrderTag orderTag = (OrderTag) v.getTag();
                final CommonDialog dialog = new CommonDialog(activity, null,
                        "确认收货吗?", "确认", "取消");
                // Confirm sends finishOrder. Cancel closes the dialog and returns the permit
                // itself, since no request will release it.
                dialog.setButtonListeners(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("method", "finishOrder");
                        paramsMap.put("orderId", "" + orderTag.order.getId());

                        pendingRequest = new DualRequestTask(activity, apiUrl, paramsMap, null, null,
                                new DualRequestTask.ResultCallback() {
                                    @Override
                                    public void onResult(JSONObject status) {
                                        // On success the order is set to status 4 locally, and
                                        // only this row is rebound, using the position saved in
                                        // the tag at bind time.
                                        orderTag.order.setStatus(4);
                                        notifyItemChanged(orderTag.position);
                                    }
                                }, new DualRequestTask.ResultCallback() {
                            @Override
                            public void onResult(JSONObject status) {
                                ActivityUtils.showToastWithIcon(activity, "确认收货出错", false);
                            }
                        }, new DualRequestTask.ResultCallback() {
                            @Override
                            public void onResult(JSONObject result) {
                                // The third callback releases the permit once a request has been
                                // started from the confirm button.
                                requestLock.release();
                            }
                        });
                        dialog.dismiss();
                        pendingRequest.execute();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        requestLock.release();
                    }
                });
            }
        }
    };

    private OnClickListener trackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityUtils.trackEvent("inpin_myorder_trackingclick");

            OrderTag orderTag = (OrderTag) v.getTag();
            Intent intent = new Intent(activity, QuarorixInBrowserActivity.class);
            // Opens a parcel-tracking page in the in-app browser, with the delivery number as the
            // "nu" parameter.
            intent.putExtra("url", "http://m.kuaidi100.com/result.jsp?" + "nu=" + orderTag.order.getDeliveryNum());
            activity.startActivity(intent);
        }
    };

    private OnClickListener rebuyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityUtils.trackEvent("inpin_myorder_rebuyclick");

            // Rebuy needs no confirmation: copyOrder is sent at once whenever the permit is free.
            if (requestLock.tryAcquire()) {
                final OrderTag orderTag = (OrderTag) v.getTag();

                // 再次购买
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("method", "copyOrder");
                paramsMap.put("orderId", "" + orderTag.order.getId());

                pendingRequest = new DualRequestTask(activity, apiUrl, paramsMap, null, null,
                        new DualRequestTask.ResultCallback() {
                            @Override
                            public void onResult(JSONObject status) {
                                // On success the pay screen is started with no extras attached.
                                Intent intent = new Intent(activity, OrderPayActivity.class);
                                activity.startActivity(intent);
                            }
                        }, new DualRequestTask.ResultCallback() {
                    @Override
                    public void onResult(JSONObject status) {
                        try {
                            // The failure message comes from meta.msg of the response. If that
                            // field is missing, the exception is logged and no toast appears.
                            String msg = status.getJSONObject("meta").getString("msg");
                            ActivityUtils.showToastWithIcon(activity, msg, false);
                        } catch (Exception e) {
                            Log.e("OrderListAdapter", "rebuy error: " + e);
                        }
                    }
                }, new DualRequestTask.ResultCallback() {
                    @Override
                    public void onResult(JSONObject result) {
                        requestLock.release();
                    }
                });
                pendingRequest.execute();
            }
        }
    };

    private OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityUtils.trackEvent("inpin_myorder_delclick");

            // Same permit pattern as confirm-receipt: the permit is taken before the dialog opens
            // and returned by cancel or by the request's final callback.
            if (requestLock.tryAcquire()) {
                final OrderTag orderTag = (OrderTag) v.getTag();
                final CommonDialog dialog = new CommonDialog(activity, null,
                        "确认删除订单吗?", "确认", "取消");
                dialog.setButtonListeners(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("method", "deleteOrder");
                        paramsMap.put("orderId", "" + orderTag.order.getId());

                        // No error callback is passed here; the third callback is the one that
                        // releases the permit.
                        pendingRequest = new DualRequestTask(activity, apiUrl, paramsMap, null, null,
                                new DualRequestTask.ResultCallback() {
                                    @Override
                                    public void onResult(JSONObject status) {
                                        // The order object is removed from the base adapter's
                                        // items and the whole list is redrawn, because positions
                                        // after it shift. The positions stored in other tags are
                                        // refreshed on their next bind.
                                        items.remove(orderTag.order);
                                        notifyDataSetChanged();
                                    }
                                }, null, new DualRequestTask.ResultCallback() {
                            @Override
                            public void onResult(JSONObject result) {
                                requestLock.release();
                            }
                        });
                        pendingRequest.execute();
                        dialog.dismiss();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        requestLock.release();
                    }
                });
            }
        }
    };

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. The
     * long is boxed to Long, which DateFormat.format(Object) accepts as a millisecond count; 0
     * gives 1970-01-01 00:00:00 on a UTC device. A new formatter is made on each call because
     * SimpleDateFormat keeps mutable state.
     */
    private String formatTime(long ts) {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return spf.format(ts);
    }

    /**
     * Sends payOrder with the chosen pay type. On success onPayResponse starts the payment, and on
     * error a toast is shown. The final callback is empty because this flow never takes
     * requestLock.
     */
    private void requestPayOrder(final OrderTag orderTag, final int payType) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("method", "payOrder");
        paramsMap.put("orderId", "" + orderTag.order.getId());
        paramsMap.put("payType", "" + payType);
        pendingRequest = new DualRequestTask(activity, apiUrl, paramsMap, null, null, new DualRequestTask.ResultCallback() {
            @Override
            public void onResult(JSONObject status) {
                onPayResponse(activity, status, orderTag, payType);
            }
        }, new DualRequestTask.ResultCallback() {
            @Override
            public void onResult(JSONObject status) {
                ActivityUtils.showToastWithIcon(activity, "获取支付参数出错", false);
            }
        }, new DualRequestTask.ResultCallback() {
            @Override
            public void onResult(JSONObject status) {
            }
        });
        pendingRequest.execute();
    }

    /**
     * Reads response.msg, response.code and, when present, response.body. Code 1 hands body to
     * PayModels.pay, with null if it was absent, and any other code shows msg as a toast. Returns
     * the code, or -99 when "response", "msg" or "code" is missing, because the exception is
     * caught before errCode is assigned.
     */
    public int onPayResponse(final Activity activity, JSONObject json, final OrderTag orderTag, int payType) {
        Log.d("OrderListAdapter", "callPayMyOrder");
        int errCode = -99;
        try {
            JSONObject response = json.getJSONObject("response");
            String msg = response.getString("msg");
            errCode = response.getInt("code");
            String body = null;
            if (response.has("body")) {
                body = response.getString("body");
            }

            if (errCode == 1) {
                // The pay type is stored in PayModels before pay is called.
                PayModels.setPayType(payType);

                PayModels.pay(activity, body, new PayModels.PayCallback() {
                    @Override
                    public void onPayResult(PayModels.PayResultInfo result) {
                        if (result.isFailed()) {
                            ActivityUtils.showToastWithIcon(activity, "支付失败", false, Toast.LENGTH_LONG);
                        } else { // 订单正在处理
                            ActivityUtils.showToastWithIcon(activity, "订单处理中...", false, Toast.LENGTH_LONG);
                            // The check uses the adapter's activity as context. The pay result
                            // code is passed as the task's payType, which queryStatus compares
                            // with 0, -1 and -3.
                            new CheckOrderStatusTask(OrderListAdapter.this.activity, orderTag, result.getResultCode()).execute();
                        }
                    }
                });
            } else {
                ActivityUtils.showToastWithIcon(activity, msg, false);
            }
        } catch (Exception e) {
            Log.e("OrderListAdapter", "callPayOrder error: " + e);
        }
        return errCode;
    }

    /**
     * Maps a numeric status to the key sent with the expand-detail event. Statuses 0 to 4 each
     * have their own key, 5 and -100 both give "cancelled", and any other value gives an empty
     * string.
     */
    private String orderStatusKey(int orderStatus) {
        String key = "";
        switch (orderStatus) {
            case 0:
                key = "waitforpay";
                break;
            case 1:
                key = "paid";
                break;
            case 2:
                key = "producing";
                break;
            case 3:
                key = "shipping";
                break;
            case 4:
                key = "delivered";
                break;
            case 5:
            case -100:
                key = "cancelled";
                break;
            default:
                break;
        }

        return key;
    }

    /**
     * Per-button record of the bound order and its adapter position; the shared listeners recover
     * both through View.getTag.
     */
    private static class OrderTag {
        public int position;
        public YinOrder order;

        public OrderTag(int position, YinOrder order) {
            this.position = position;
            this.order = order;
        }
    }

    /**
     * Reuses an existing tag in place instead of allocating a new one, so a recycled button always
     * points at the order it was last bound to. These views must hold only OrderTag tags, or the
     * cast fails.
     */
    private void setOrderTag(View view, YinOrder orderStr, int position) {
        OrderTag orderTag = (OrderTag) view.getTag();
        if (orderTag == null) {
            orderTag = new OrderTag(position, orderStr);
            view.setTag(orderTag);
        } else {
            orderTag.order = orderStr;
            orderTag.position = position;
        }
    }

    // 按订单状态设置状态图标、剩余付款时间和底部按钮
    private void bindStatusButtons(RecyclerViewHolder holder, YinOrder order) {
        // Branches compare the status display name, not the numeric status. A name that matches
        // none of the six branches leaves the icon, remaining time and buttons as the previous
        // bind set them, though the tags below are still updated.
        String statusName = order.getStatusName();
        // Checks getFirstProduct() for null, like bindViewHolder. With no first product the layout is hidden.
        holder.getView(R.id.order_size_num_layout).setVisibility(order.getFirstProduct() != null
                && PayUtils.hasSizeNum(order.getFirstProduct().getProduct().getProductType()) ? View.VISIBLE : View.GONE);
        // Orders awaiting payment hide the bottom button row and use the separate pay button plus
        // a countdown.
        if (statusName.equals("待支付")) {
            ((TextView) holder.getView(R.id.order_state_name)).setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.lofterin_myorder_no_pay), null, null, null);
            holder.getView(R.id.order_remain_time_layout).setVisibility(View.VISIBLE);
            // 普通订单24小时内付款, 秒杀订单10分钟内付款
            if (order.getFirstProduct() == null || !order.getFirstProduct().getProduct().getIsSpike()) {
                // Normal orders get 24 hours (86,400,000 ms) from creation. Example: 5,400,000 ms
                // left is 5,400 s, or 90 minutes, shown as 90 / 60 = 1 hour and 90 % 60 = 30
                // minutes.
                long remainTime = order.getCreateTime() + 86400000L - System.currentTimeMillis();
                if (remainTime < 0L) {
                    holder.setText(R.id.order_remain_time, "剩余付款时间0小时0分");
                } else {
                    int hours = (int) remainTime / 1000 / 60 / 60;
                    int minutes = (int) remainTime / 1000 / 60 % 60;
                    holder.setText(R.id.order_remain_time, "剩余付款时间" + hours + "小时" + minutes + "分钟");
                }
            } else {
                // Spike orders get 10 minutes (600,000 ms). Example: 125,000 ms left is 125 s,
                // shown as 2 minutes and 5 seconds.
                long remainTime = order.getCreateTime() + 600000L - System.currentTimeMillis();
                if (remainTime < 0L) {
                    holder.setText(R.id.order_remain_time, "剩余付款时间0分0秒");
                } else {
                    int minutes = (int) remainTime / 1000 / 60;
                    int seconds = (int) remainTime / 1000 % 60;
                    holder.setText(R.id.order_remain_time, "剩余付款时间" + minutes + "分钟" + seconds + "秒");
                }
            }
            holder.getView(R.id.order_bottom_layout).setVisibility(View.GONE);
            holder.setText(R.id.order_pay_btn, "支付订单");
            holder.setOnClickListener(R.id.order_pay_btn, payClickListener);
            // The pay button gets its own tag; btn1 to btn3 are tagged at the end for every
            // status.
            setOrderTag(holder.getView(R.id.order_pay_btn), order, holder.position);
        } else if (statusName.equals("已支付")) {
            ((TextView) holder.getView(R.id.order_state_name)).setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.lofterin_myorder_paid), null, null, null);
            holder.getView(R.id.order_remain_time_layout).setVisibility(View.GONE);
            holder.getView(R.id.order_bottom_layout).setVisibility(View.VISIBLE);
            // Paid and in-production rows show only btn3, as a contact button. btn1 and btn2 are
            // INVISIBLE rather than GONE, so btn3 keeps its place in the row.
            holder.getView(R.id.btn1).setVisibility(View.INVISIBLE);
            holder.getView(R.id.btn2).setVisibility(View.INVISIBLE);
            holder.getView(R.id.btn3).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn3).setBackgroundResource(R.drawable.lofterin_myorder_trans_btn_bg);
            ((TextView) holder.getView(R.id.btn3)).setTextColor(activity.getResources().getColor(R.color.lofterin_item_music_bg));
            holder.setText(R.id.btn3, "联系客服");
            holder.setOnClickListener(R.id.btn3, contactClickListener);
        } else if (statusName.equals("制作中")) {
            ((TextView) holder.getView(R.id.order_state_name)).setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.lofterin_myorder_making), null, null, null);
            holder.getView(R.id.order_remain_time_layout).setVisibility(View.GONE);
            holder.getView(R.id.order_bottom_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn1).setVisibility(View.INVISIBLE);
            holder.getView(R.id.btn2).setVisibility(View.INVISIBLE);
            holder.getView(R.id.btn3).setVisibility(View.VISIBLE);
            holder.setText(R.id.btn3, "联系客服");
            holder.getView(R.id.btn3).setBackgroundResource(R.drawable.lofterin_myorder_trans_btn_bg);
            ((TextView) holder.getView(R.id.btn3)).setTextColor(activity.getResources().getColor(R.color.lofterin_item_music_bg));
            holder.setOnClickListener(R.id.btn3, contactClickListener);
        } else if (statusName.equals("已发货")) {
            ((TextView) holder.getView(R.id.order_state_name)).setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.lofterin_myorder_delivered), null, null, null);
            holder.getView(R.id.order_remain_time_layout).setVisibility(View.GONE);
            holder.getView(R.id.order_bottom_layout).setVisibility(View.VISIBLE);
            // Shipped rows show contact, tracking, and a highlighted confirm-receipt button.
            holder.getView(R.id.btn1).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn2).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn3).setVisibility(View.VISIBLE);
            holder.setText(R.id.btn1, "联系客服");
            holder.setText(R.id.btn2, "查看物流");
            holder.setText(R.id.btn3, "确认收货");
            holder.getView(R.id.btn3).setBackgroundResource(R.drawable.lofterin_myorder_green_btn_bg);
            ((TextView) holder.getView(R.id.btn3)).setTextColor(activity.getResources().getColor(R.color.lofterin_white_opacity));
            holder.setOnClickListener(R.id.btn1, contactClickListener);
            holder.setOnClickListener(R.id.btn2, trackClickListener);
            holder.setOnClickListener(R.id.btn3, receiveClickListener);
        } else if (statusName.equals("交易成功")) {
            ((TextView) holder.getView(R.id.order_state_name)).setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.lofterin_myorder_success), null, null, null);
            holder.getView(R.id.order_remain_time_layout).setVisibility(View.GONE);
            holder.getView(R.id.order_bottom_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn1).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn2).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn3).setVisibility(View.VISIBLE);
            // Completed and cancelled rows get the same delete, contact and rebuy buttons.
            holder.setText(R.id.btn1, "删除订单");
            holder.setText(R.id.btn2, "联系客服");
            holder.setText(R.id.btn3, "再次购买");
            holder.getView(R.id.btn3).setBackgroundResource(R.drawable.lofterin_myorder_green_btn_bg);
            ((TextView) holder.getView(R.id.btn3)).setTextColor(activity.getResources().getColor(R.color.lofterin_white_opacity));
            holder.setOnClickListener(R.id.btn1, deleteClickListener);
            holder.setOnClickListener(R.id.btn2, contactClickListener);
            holder.setOnClickListener(R.id.btn3, rebuyClickListener);
        } else if (statusName.equals("交易取消")) {
            ((TextView) holder.getView(R.id.order_state_name)).setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.lofterin_myorder_cancel), null, null, null);
            holder.getView(R.id.order_remain_time_layout).setVisibility(View.GONE);
            holder.getView(R.id.order_bottom_layout).setVisibility(View.VISIBLE);
            holder.setText(R.id.btn1, "删除订单");
            holder.setText(R.id.btn2, "联系客服");
            holder.setText(R.id.btn3, "再次购买");
            holder.getView(R.id.btn1).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn2).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn3).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn3).setBackgroundResource(R.drawable.lofterin_myorder_green_btn_bg);
            ((TextView) holder.getView(R.id.btn3)).setTextColor(activity.getResources().getColor(R.color.lofterin_white_opacity));
            holder.setOnClickListener(R.id.btn1, deleteClickListener);
            holder.setOnClickListener(R.id.btn2, contactClickListener);
            holder.setOnClickListener(R.id.btn3, rebuyClickListener);
        }
        // All three buttons are retagged even when hidden, so any listener left on a recycled
        // button reads this order.
        setOrderTag(holder.getView(R.id.btn1), order, holder.position);
        setOrderTag(holder.getView(R.id.btn2), order, holder.position);
        setOrderTag(holder.getView(R.id.btn3), order, holder.position);
    }

    /**
     * Runs after the payment call reports a non-failed result. It waits, asks the server for the
     * order's status, and turns the pay code and that status into a result code. The outcome is
     * then shown on the UI thread and requestLock is released.
     */
    private class CheckOrderStatusTask extends AsyncTask<Object, Void, Integer> {
        private Context context;
        /**
         * Set by queryStatus from response.status, and left at its default of 0 if the request
         * fails before that.
         */
        private int status;
        private OrderTag orderTag;
        /**
         * Holds the code passed in by onPayResponse, not the 0 or 1 chosen in the pay dialog.
         */
        private int payType;

        public CheckOrderStatusTask(Context context, OrderTag orderTag, int payType) {
            this.context = context;
            this.orderTag = orderTag;
            this.payType = payType;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // queryStatus runs on the AsyncTask worker thread, so its sleep and blocking post stay
            // off the UI thread.
            return queryStatus(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleStatus(result);
        }

        protected Integer queryStatus(Object... params) {
            Log.d("OrderListAdapter", "call CheckStatusTask");

            try {
                // Waits up to 800 ms for the permit. Only an interrupt while waiting stops the
                // check, returning -1.
                requestLock.tryAcquire(800, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.e("OrderListAdapter", "semaphore acquire error: " + e);
                return -1;
            }

            // Waits 2 seconds before the single status query. An interrupted sleep is only logged,
            // and the query still runs.
            try {
                // 默认等待2秒再尝试
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("OrderListAdapter", "thread sleep error: " + e);
            }

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("method", "getOrderStatus");
            paramsMap.put("orderId", "" + orderTag.order.getId());
            // Blocking post that returns the body as a string. A body that is not valid JSON ends
            // in the catch, leaving requestOk at 0.
            String dataString = ActivityUtils.postDataToServerRefreshToken(context, apiUrl, paramsMap);

            // 1 表示 getOrderStatus 请求成功
            int requestOk = 0;
            try {
                JSONObject json = new JSONObject(dataString);
                // Only meta.status 200 counts as a successful query; only then is response.status
                // read.
                if ((json.getJSONObject("meta")).getInt("status") == 200) {
                    requestOk = 1;
                    JSONObject response = json.getJSONObject("response");
                    status = response.getInt("status");
                } else {
                    requestOk = 0;
                }
            } catch (Exception e) {
                Log.e("OrderListAdapter", "check status error: " + e);
            }

            if (requestOk == 0) {
                return 0;
            }

            // Result codes by (payType, status): (0,0)=1, (0,1)=2, (-1,0)=3, (-1,1)=4, (-3,0)=5,
            // (-3,1)=6, and any other pair gives 0. Example: payType -3 with server status 1
            // returns 6, which handleStatus reports as a purchase.
            if (payType == 0 && status == 0) {
                return 1;
            } else if (payType == 0 && status == 1) {
                return 2;
            } else if (payType == -1 && status == 0) {
                return 3;
            } else if (payType == -1 && status == 1) {
                return 4;
            } else if (payType == -3 && status == 0) {
                return 5;
            } else if (payType == -3 && status == 1) {
                return 6;
            } else {
                return 0;
            }
        }

        // status: -1 等待被中断, 0/1/5 提示获取超时, 2/6 购买成功, 3 支付失败, 4 服务器出错
        protected void handleStatus(Integer status) {
            // Released first, so later actions can proceed whichever branch below runs, including
            // -1.
            requestLock.release();

            if (status == -1) {
                // -1 means the wait for the permit was interrupted; nothing is shown.
                return;
            }

            switch (status) {
                case 0:
                    showTimeoutDialog();
                    break;
                case 1:
                    showTimeoutDialog();
                    break;
                case 2:
                    // Only code 2 sets the order to status 1 locally and rebinds its row. Code 6
                    // shows the same toast without touching the row.
                    orderTag.order.setStatus(1);
                    notifyItemChanged(orderTag.position);

                    ActivityUtils.showToastWithIcon(context, "购买成功", false, Toast.LENGTH_LONG);
                    break;
                case 3:
                    ActivityUtils.showToastWithIcon(context, "支付失败", false, Toast. LENGTH_LONG);
                    break;
                case 4:
                    ActivityUtils.showToastWithIcon(context, "服务器开小差了", false, Toast. LENGTH_LONG);
                    break;
                case 5:
                    showTimeoutDialog();
                    break;
                case 6:
                    ActivityUtils.showToastWithIcon(context, "购买成功", false, Toast. LENGTH_LONG);
                    break;
                default:
                    break;
            }

            // Passes the code on to AsyncTask's own onPostExecute after handling.
            super.onPostExecute(status);
        }

        /**
         * Builds a one-button dialog whose button only dismisses it.
         */
        private void showTimeoutDialog() {
            final CommonDialog dialog = new CommonDialog(context, null,
                    "支付结果获取超时，如已完成支付，可稍后刷新我的订单页，更新支付状态",
                    "知道了", null);
            dialog.setButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
