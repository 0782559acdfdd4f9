/*
 * Builds a payment-choice dialog in code: a title and two tappable text rows, one for each way to
 * pay. Unlike CommonDialog, constructing it does not show it. setPayListeners attaches both click
 * listeners and then shows it, so that call must come after construction. The row views are also
 * exposed through getters, and nothing here dismisses the dialog.
 */
package com.quarorix.in.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks how to pay an order: Alipay or WeChat. It shows once its two listeners are set; each
 * listener decides whether to dismiss it.
 */
public class PayTypeDialog extends Dialog {
    private final TextView alipayView;
    private final TextView weixinView;

    public PayTypeDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels. The title gets all of it below, and each row gets half of it above and
        // below.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("选择支付方式");
        title.setTextSize(18);
        title.setPadding(0, 0, 0, pad);
        root.addView(title);
        alipayView = new TextView(activity);
        alipayView.setText("支付宝支付");
        alipayView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(alipayView);
        weixinView = new TextView(activity);
        weixinView.setText("微信支付");
        weixinView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(weixinView);
        setContentView(root);
    }

    public void setPayListeners(View.OnClickListener alipayListener, View.OnClickListener weixinListener) {
        alipayView.setOnClickListener(alipayListener);
        weixinView.setOnClickListener(weixinListener);
        // Because show() is called only here, the dialog never appears before both rows respond to
        // taps.
        show();
    }

    public View getAlipayView() {
        return alipayView;
    }

    public View getWeixinView() {
        return weixinView;
    }
}
