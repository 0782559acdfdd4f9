/*
 * Renders a list card that invites the user to link a Weibo account, and runs that flow from a tap
 * through to a server request. Tapping the card starts a ShareSDK Weibo login with this holder as
 * the listener. When action code 8 completes on the Sina Weibo platform, the stored user id and
 * token, together with the returned name, are sent in a bind request. Success shows a toast, posts
 * VisibilityEvent(true) on the default EventBus and records a tracking event, while failures map
 * error codes to toasts. The close icon opens a dialog instead.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TextStyleUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.event.VisibilityEvent;
import com.netease.gacha.module.global.dialog.CloseWeiboRecomDialog;
import com.netease.gacha.module.login.presenter.LoginHelper;
import com.netease.gacha.module.settings.request.BindWeiboRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@LayoutId(layoutId = R.layout.item_bindweibo)
public class BindWeiboViewHolder extends BaseViewHolder implements View.OnClickListener, PlatformActionListener {


    private ImageView mNoInterest;
    private RelativeLayout rlBindWeibo;
    /**
     * Bound to the view with id tv_title despite its name; refresh colors part of its text.
     */
    private TextView mSubtitle;

    public BindWeiboViewHolder(View view) {
        super(view);
    }

    /**
     * refresh uses all three views found here on every bind.
     */
    @Override
    public void inflate() {
        mNoInterest = (ImageView) view.findViewById(R.id.iv_nointerest);
        rlBindWeibo = (RelativeLayout) view.findViewById(R.id.rl_bindweibo);
        mSubtitle = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Sets software rendering on the row's view on each bind.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Highlights a fixed character range, start 2 and end 4, of the subtitle string. The range
        // does not depend on the string's content, so editing that string can move the highlight
        // off the intended words.
        TextStyleUtil.setColoredText(mSubtitle,
                ResourceUtil.getString(R.string.hot_from_weibo_subtitle),
                R.color.text_black_search, 2, 4);
        // Listeners are attached again on every bind, and this holder handles both taps in onClick
        // by switching on the view id.
        rlBindWeibo.setOnClickListener(this);
        mNoInterest.setOnClickListener(this);
    }


    /**
     * Handles only action code 8, and expects the result map to carry a "name" entry, whose
     * toString() becomes the Weibo name sent to the server.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, java.lang.Object> stringObjectHashMap) {
        // 8: user info action
        if (i == 8) {
            PlatformDb db = platform.getDb();
            String weiboId = db.getUserId();
            String token = db.getToken();
            // Completions from any ShareSDK platform other than SinaWeibo.NAME do nothing.
            if (SinaWeibo.NAME.equals(db.getPlatformNname())) {
                requestForBindWeibo(weiboId, (stringObjectHashMap.get("name").toString()), token);
            }
        }

    }

    /**
     * Shows a toast only for action code 8, but prints the stack trace for every action code.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == 8) {
            ToastUtil.showToast(R.string.auth_error);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == 8) {
            ToastUtil.showToast(R.string.auth_cancel);
        }
    }

    /**
     * 绑定微博帐号
     *
     * @param weiboId  第三方唯一ID
     * @param appToken Token
     */
    public void requestForBindWeibo(String weiboId, String weiboName, String appToken) {
        // Arguments go to BindWeiboRequest in the order id, name, token.
        BindWeiboRequest bindWeiboRequest = new BindWeiboRequest(weiboId, weiboName, appToken);
        bindWeiboRequest.send(new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                ToastUtil.showSuccessToast(R.string.weibo_bind_success);
                // Subscribers on the default EventBus receive VisibilityEvent(true) after a
                // successful bind; this class itself does not subscribe.
                EventBus.getDefault().post(new VisibilityEvent(true));
                TrackUtil.trackEventByIds(R.string.track_eventId_weibo_friends,R.string.track_category_homepage, R.string.track_tobind_weibo);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Codes 400 and 408 each get a specific message, and any other code shows the
                // generic HTTP error toast.
                switch (errorCode) {
                    case 400:
                        ToastUtil.showErrorToast(R.string.bind_account_error);
                        break;
                    case 408:
                        ToastUtil.showErrorToast(R.string.bind_account_exist_weibo);
                        break;
                    default:
                        ToastUtil.showErrorToast(R.string.http_error);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_nointerest:
                // Tapping the close icon only opens the dialog; this holder does not change its
                // own visibility here.
                CloseWeiboRecomDialog closeRecomDialog = new CloseWeiboRecomDialog(v.getContext());
                closeRecomDialog.show();
                break;
            case R.id.rl_bindweibo:
                // Passes this holder as the PlatformActionListener, so the login result arrives in
                // onComplete, onError or onCancel above.
                LoginHelper.loginSinaWeibo(this);
                break;

        }

    }
}
