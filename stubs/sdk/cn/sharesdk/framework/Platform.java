// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (Mob). The sign-in and sharing services are
// plain: showUser answers as the real client does once the user has approved, with this machine's
// account on the platform (the same on every login, made from the platform's name), and share
// reports completion; both reach the listener on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    static Platform create(String name) {
        try {
            String[] classes = {"cn.sharesdk.sina.weibo.SinaWeibo", "cn.sharesdk.tencent.qq.QQ",
                    "cn.sharesdk.tencent.qzone.QZone", "cn.sharesdk.wechat.friends.Wechat",
                    "cn.sharesdk.wechat.moments.WechatMoments"};
            for (String cls : classes) {
                Class<?> c = Class.forName(cls);
                if (name != null && name.equals(c.getField("NAME").get(null))) {
                    return (Platform) c.newInstance();
                }
            }
        } catch (Exception e) {
            // unknown platform
        }
        return null;
    }

    public abstract String getName();

    /** Package of the platform's own app. */
    protected abstract String getClientPackage();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isClientValid() {
        Context context = ShareSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * This stub fills the account from the platform's name with a fresh random token, ignores the
     * account argument, and always reports success. ShareSDK instead fetches the signed-in user's
     * profile from the platform.
     */
    public void showUser(String account) {
        String id = getName().toLowerCase();
        db.put("userId", id + "-user");
        db.put("token", UUID.randomUUID().toString());
        db.put("nickname", id + "_user");
        db.put("icon", "http://" + id + ".example/avatar/" + id + "-user");
        db.put("gender", "m");
        // the platform's user info: Weibo names the user under "name", QQ and WeChat under "nickname"
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("name", db.getUserName());
        res.put("nickname", db.getUserName());
        complete(ACTION_USER_INFOR, res);
    }

    /**
     * This stub ignores the params and always reports completion. ShareSDK sends the content to
     * the platform and can report an error or a cancel.
     */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
