/*
 * Shows a custom toast for each broadcast that carries a non-empty msg extra, skipping messages
 * ToastManager already holds and recording new ones there. The icon shows ok or error only when an
 * ok extra is present and is hidden otherwise. A nonzero duration extra selects the long duration.
 */
package com.quarorix.in.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarorix.in.R;
import com.quarorix.in.util.DisplayUtils;
import com.quarorix.in.util.ToastManager;

public class ToastBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        boolean ok = intent.getBooleanExtra("ok", false);

        ToastManager toastManager = ToastManager.getInstance();
        // Messages are added to ToastManager but not removed here, so a repeated text stays
        // suppressed until it is removed elsewhere.
        if (!TextUtils.isEmpty(msg) && !toastManager.contains(msg)) {
            toastManager.add(msg);

            View view = LayoutInflater.from(context).inflate(R.layout.lofterin_custom_toast, null);
            ImageView toastImg = (ImageView) view.findViewById(R.id.toast_image);
            if (intent.hasExtra("ok")) {
                toastImg.setImageResource(ok ? R.drawable.lofterin_toast_tip_ok : R.drawable.lofterin_toast_tip_error);
            } else {
                toastImg.setVisibility(View.GONE);
            }

            TextView toastMsg = (TextView) view.findViewById(R.id.toast_text);
            toastMsg.setText(msg);
            toastMsg.setGravity(Gravity.CENTER);

            Toast toast = new Toast(context);
            toast.setView(view);
            // On the M040 model the toast gets a vertical offset of 16 dp converted to pixels; on
            // other models it is centred with no offset.
            if ("M040".equalsIgnoreCase(Build.MODEL)) {
                toast.setGravity(Gravity.CENTER, 0, DisplayUtils.dip2px(16.0F));
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }

            int duration = intent.getIntExtra("duration", 0);
            // Any nonzero value, including a negative one, gives LENGTH_LONG; a missing extra or 0
            // gives LENGTH_SHORT.
            toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
