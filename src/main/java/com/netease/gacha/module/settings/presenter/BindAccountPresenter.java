/*
 * Links or unlinks the user's Weibo, QQ and WeChat accounts by combining ShareSDK authorization
 * with the app's bind and unbind requests. loadBindList fetches the server's bind states into
 * bindList and paints the three rows. A row tap then either confirms an unbind or starts a
 * platform login, with this presenter as the ShareSDK listener. A completed user-info action
 * arrives in onComplete, which sends the matching bind request. Bind and unbind replies edit
 * bindList and post a BindAccountInfo message to handler, whose arg1 (1 Weibo, 2 QQ, 3 WeChat)
 * picks the row to repaint.
 */
package com.netease.gacha.module.settings.presenter;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.presenter.LoginHelper;
import com.netease.gacha.module.settings.activity.BindAccountActivity;
import com.netease.gacha.module.settings.model.BindListResultModel;
import com.netease.gacha.module.settings.request.BindListRequest;
import com.netease.gacha.module.settings.request.BindQQRequest;
import com.netease.gacha.module.settings.request.BindWeiboRequest;
import com.netease.gacha.module.settings.request.BindWeixinRequest;
import com.netease.gacha.module.settings.request.UnbindQQRequest;
import com.netease.gacha.module.settings.request.UnbindWeiboRequest;
import com.netease.gacha.module.settings.request.UnbindWeixinRequest;
import com.netease.gacha.network.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BindAccountPresenter extends BasePresenter<BindAccountActivity> implements PlatformActionListener, BindAccountContract {
    /**
     * Shared state read by the three tap handlers. It starts as a default model and is replaced
     * when loadBindList succeeds. Bind and unbind callbacks then edit it in place so the next tap
     * sees the new state.
     */
    protected BindListResultModel bindList = new BindListResultModel();
    /**
     * Row updates from bind and unbind callbacks pass through this handler. A Handler built with
     * no arguments binds to the looper of the thread that constructs the presenter.
     */
    protected Handler handler = new BindHandler(this);

    public BindAccountPresenter(BindAccountActivity activity) {
        super(activity);
    }

    @Override
    public void loadBindList(){
        BindListRequest bindListRequest = new BindListRequest();
        bindListRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply replaces the whole model, so any bind state changed locally before it
                // arrives is overwritten.
                bindList = (BindListResultModel)data;
                view.setWeiboStatus(bindList.getWeibo().getNickName(), bindList.getWeibo().isBind());
                view.setQqStatus(bindList.getQq().getNickName(), bindList.getQq().isBind());
                view.setWechatStatus(bindList.getWeixin().getNickName(),bindList.getWeixin().isBind());
                // The loading indicator is dismissed on both outcomes. On error the rows keep
                // whatever they showed before.
                view.dismissLoading();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showToast(R.string.http_error);
                view.dismissLoading();
            }
        });

    }

    @Override
    public void onWeiboClick() {
        // A null entry makes the tap do nothing, so the row stays inert until bindList holds Weibo
        // data.
        if (bindList.getWeibo() != null) {
            if (bindList.getWeibo().isBind()) {
                // A bound account asks for confirmation first. Only the dialog's listener starts
                // unbindWeibo, and it then closes the dialog.
                view.showUnbindDialog(R.string.bind_account_weibo,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindWeibo();
                        dialog.dismiss();
                    }
                });
            } else {
                // An unbound account starts Weibo authorization with this presenter as listener,
                // so the outcome comes back through onComplete, onError or onCancel.
                LoginHelper.loginSinaWeibo(this);
            }
        }
    }

    @Override
    public void onQqClick() {
        // Same flow as onWeiboClick, using the QQ entry, its unbind and its login.
        if (bindList.getQq() != null) {
            if (bindList.getQq().isBind()) {
                view.showUnbindDialog(R.string.bind_account_qq,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindQq();
                        dialog.dismiss();
                    }
                });
            } else {
                LoginHelper.loginQq(this);
            }
        }
    }

    @Override
    public void onWeixinClick() {
        // Same flow as onWeiboClick, using the WeChat entry, its unbind and its login.
        if (bindList.getWeixin() != null) {
            if (bindList.getWeixin().isBind()) {
                view.showUnbindDialog(R.string.bind_account_wechat,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindWechat();
                        dialog.dismiss();
                    }
                });
            } else {
                LoginHelper.loginWechat(this);
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is handled. Other actions reported to this listener are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            // For every platform the stored record supplies the user id and token; only the source
            // of the nickname differs.
            PlatformDb platformDb = platform.getDb();
            String UserID, NickName, Token;
            UserID = platformDb.getUserId();
            Token = platformDb.getToken();
            // Weibo's user info map holds the display name under "name" and QQ's under "nickname".
            // WeChat's name comes from PlatformDb.getUserName(). A platform matching none of the
            // three names is ignored.
            if (SinaWeibo.NAME.equals(platformDb.getPlatformNname())) {
                NickName = hashMap.get("name").toString();
                bindWeibo(UserID, NickName, Token);
            } else if (QQ.NAME.equals(platformDb.getPlatformNname())) {
                NickName = hashMap.get("nickname").toString();
                bindQq(UserID, NickName, Token);
            } else if (Wechat.NAME.equals(platformDb.getPlatformNname())) {
                NickName = platformDb.getUserName();
                bindWechat(UserID, NickName, Token);
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Like onComplete, only the user-info action shows a toast. The stack trace is printed for every
        // action.
        if (action == Platform.ACTION_USER_INFOR) {
            ToastUtil.showToast(R.string.auth_error);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancelling only shows a toast. bindList, the rows and any stored authorization are
        // untouched.
        if (action == Platform.ACTION_USER_INFOR) {
            ToastUtil.showToast(R.string.auth_cancel);
        }
    }

    private void bindWeibo(final String userId, final String nickName, final String token) {
        BindWeiboRequest bindWeiboRequest = new BindWeiboRequest(userId,nickName,token);
        bindWeiboRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Marking the cached Weibo entry as bound, with the new nickname and open id,
                // makes the next tap offer unbind instead of login.
                bindList.getWeibo().setIsBind(true);
                bindList.getWeibo().setNickName(nickName);
                bindList.getWeibo().setOpenID(userId);

                // The row repaint goes through handler. arg1 1 selects the Weibo row, and obj
                // carries the nickname with bound set to true.
                Message message = handler.obtainMessage();
                message.arg1 = 1;
                message.obj = new BindAccountInfo(nickName,true);
                message.sendToTarget();
                ToastUtil.showSuccessToast(R.string.bind_success);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failed bind also removes the Weibo account held by ShareSDK, so the next tap
                // starts a fresh authorization.
                removeWeiboAccount();

                // Codes 400 and 408 each get their own message; any other code falls back to
                // http_error.
                switch (errCode) {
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

    private void unbindWeibo(){
        UnbindWeiboRequest unbindWeiboRequest = new UnbindWeiboRequest();
        unbindWeiboRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // On success the local ShareSDK account is removed too. The row is then repainted
                // with a null nickname and bound false.
                removeWeiboAccount();

                Message message = handler.obtainMessage();
                message.arg1 = 1;
                message.obj = new BindAccountInfo(null,false);
                message.sendToTarget();

                // Clearing the cached flag makes the next tap start a login instead of the unbind
                // dialog. The cached nickname and open id are left as they were.
                bindList.getWeibo().setIsBind(false);
                ToastUtil.showSuccessToast(R.string.unbind_success);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Only 409 gets the bind_message_fail text. On any failure bindList, the row and
                // the ShareSDK account stay unchanged.
                if (errCode == 409) {
                    ToastUtil.showErrorToast(R.string.bind_message_fail);
                } else {
                    ToastUtil.showErrorToast(R.string.http_error);
                }
            }
        });
    }

    private void removeWeiboAccount(){
        // Looks up ShareSDK's platform instance by name and removes its account. Both failed binds
        // and successful unbinds use it.
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.removeAccount(false);
    }

    /**
     * Mirrors bindWeibo for QQ: it repaints through arg1 2 and shows bind_account_exist_qq for
     * code 408.
     */
    private void bindQq(final String userId, final String nickName, final String token) {
        BindQQRequest bindQQRequest = new BindQQRequest(userId,nickName,token);
        bindQQRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                bindList.getQq().setIsBind(true);
                bindList.getQq().setNickName(nickName);
                bindList.getQq().setOpenID(userId);
                Message message = handler.obtainMessage();
                message.arg1 = 2;
                message.obj = new BindAccountInfo(nickName,true);
                message.sendToTarget();
                ToastUtil.showSuccessToast(R.string.bind_success);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                removeQqAccount();

                switch (errCode) {
                    case 400:
                        ToastUtil.showErrorToast(R.string.bind_account_error);
                        break;
                    case 408:
                        ToastUtil.showErrorToast(R.string.bind_account_exist_qq);
                        break;
                    default:
                        ToastUtil.showErrorToast(R.string.http_error);
                        break;
                }
            }
        });

    }

    /**
     * Mirrors unbindWeibo for QQ and repaints through arg1 2.
     */
    private void unbindQq(){
        UnbindQQRequest unbindQQRequest = new UnbindQQRequest();
        unbindQQRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                removeQqAccount();

                Message message = handler.obtainMessage();
                message.arg1 = 2;
                message.obj = new BindAccountInfo(null,false);
                message.sendToTarget();

                bindList.getQq().setIsBind(false);
                ToastUtil.showSuccessToast(R.string.unbind_success);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (errCode == 409) {
                    ToastUtil.showErrorToast(R.string.bind_message_fail);
                } else {
                    ToastUtil.showErrorToast(R.string.http_error);
                }
            }
        });
    }

    /**
     * QQ counterpart of removeWeiboAccount, called after a failed QQ bind or a successful QQ
     * unbind.
     */
    private void removeQqAccount(){
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.removeAccount(false);
    }

    /**
     * Mirrors bindWeibo for WeChat: it repaints through arg1 3 and shows bind_account_exist_wechat
     * for code 408.
     */
    private void bindWechat(final String userId, final String nickName, final String token) {
        BindWeixinRequest bindWeixinRequest = new BindWeixinRequest(userId,nickName,token);
        bindWeixinRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                bindList.getWeixin().setIsBind(true);
                bindList.getWeixin().setNickName(nickName);
                bindList.getWeixin().setOpenID(userId);

                Message message = handler.obtainMessage();
                message.arg1 = 3;
                message.obj = new BindAccountInfo(nickName, true);
                message.sendToTarget();
                ToastUtil.showSuccessToast(R.string.bind_success);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                removeWechatAccount();

                switch (errCode) {
                    case 400:
                        ToastUtil.showErrorToast(R.string.bind_account_error);
                        break;
                    case 408:
                        ToastUtil.showErrorToast(R.string.bind_account_exist_wechat);
                        break;
                    default:
                        ToastUtil.showErrorToast(R.string.http_error);
                        break;
                }
            }
        });

    }

    /**
     * Mirrors unbindWeibo for WeChat and repaints through arg1 3.
     */
    private void unbindWechat(){
        UnbindWeixinRequest unbindWeixinRequest = new UnbindWeixinRequest();
        unbindWeixinRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                removeWechatAccount();

                Message message = handler.obtainMessage();
                message.arg1 = 3;
                message.obj = new BindAccountInfo(null,false);
                message.sendToTarget();

                bindList.getWeixin().setIsBind(false);
                ToastUtil.showSuccessToast(R.string.unbind_success);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (errCode == 409) {
                    ToastUtil.showErrorToast(R.string.bind_message_fail);
                } else {
                    ToastUtil.showErrorToast(R.string.http_error);
                }
            }
        });
    }

    private void removeWechatAccount(){
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.removeAccount(false);
    }

    /**
     * Message payload for BindHandler, holding the nickname to show and the bound flag. Bind
     * callbacks send the new nickname with true, and unbind callbacks send null with false.
     */
    class BindAccountInfo {
        public String nickname = null;
        public boolean bound = false;
        public BindAccountInfo(String n, boolean b) {
            nickname = n;
            bound = b;
        }
    }

    /**
     * Because the class is static and holds only a weak reference, queued messages do not keep the
     * presenter, or the activity it holds, reachable.
     */
    static class BindHandler extends Handler {
        WeakReference<BindAccountPresenter> activityRef;
        public BindHandler(BindAccountPresenter presenter) {
            activityRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message sent in this class carries a BindAccountInfo in obj. arg1 1, 2 or 3
            // picks the Weibo, QQ or WeChat row, and other values are dropped.
            BindAccountInfo info = (BindAccountInfo) msg.obj;
            switch (msg.arg1) {
                case 1:
                    activityRef.get().view.setWeiboStatus(info.nickname, info.bound);
                    break;
                case 2:
                    activityRef.get().view.setQqStatus(info.nickname, info.bound);
                    break;
                case 3:
                    activityRef.get().view.setWechatStatus(info.nickname, info.bound);
                    break;
                default:
                    break;
            }
        }
    }
}
