package zzsdkscratch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.utils.EmoticonsUtils;
import com.keyboard.view.EmoticonKeyboardView;
import com.netease.gacha.common.view.emoji.gachachat.EcyChatTopKeyboardBar;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkScratchTest {
    @Test
    public void keyboard() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        try { java.lang.reflect.Field f = com.netease.gacha.application.AppContext.class.getDeclaredField("context"); f.setAccessible(true); f.set(null, a.getApplication()); } catch (Exception e) { throw new RuntimeException(e); }
        XhsEmoticonsKeyBoardBar bar = new XhsEmoticonsKeyBoardBar(a, null);
        a.setContentView(bar);
        EcyChatTopKeyboardBar top = new EcyChatTopKeyboardBar(a);
        bar.bindTopKeyboardBar(top);
        EmoticonKeyboardView v = (EmoticonKeyboardView) bar.getKeyboardPopSubView(0);
        v.setBuilder(EmoticonsUtils.getBuilder(a), 1f / 3);
        final String[] sent = {null};
        top.setOnKeyBoardBarViewListener(new EcyChatTopKeyboardBar.KeyBoardBarViewListener() {
            public void onContentSubmit(String content) { sent[0] = content; }
            public void onKeyboardStateChanged(int state, int height) {}
        });
        a.findViewById(com.netease.gacha.R.id.btn_face).performClick();
        assertEquals(102, bar.getKeyboardState());
        ShadowLooper.idleMainLooper();
        top.getEt_chat().append("hi");
        GridView grid = (GridView) v.getEmoticonsPageView().getChildAt(0);
        assertNotNull(grid);
        grid.performItemClick(null, 0, 0);
        String text = top.getEt_chat().getText().toString();
        assertTrue(text, text.startsWith("hi") && text.length() > 2);
        a.findViewById(com.netease.gacha.R.id.btn_post_detail_comment).performClick();
        assertEquals(text, sent[0]);
    }

    @Test
    public void share() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        ShareSDK.initSDK(c);
        Platform p = ShareSDK.getPlatform(Wechat.NAME);
        final Throwable[] err = {null};
        p.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {}
            public void onError(Platform platform, int action, Throwable t) { err[0] = t; }
            public void onCancel(Platform platform, int action) {}
        });
        p.share(new Wechat.ShareParams());
        ShadowLooper.idleMainLooper();
        assertTrue(err[0] instanceof WechatClientNotExistException);
        assertFalse(p.isClientValid());
    }

    @Test
    public void player() throws Exception {
        DataSource ds = DataSource.toDataSource("http://x.example/a.mp3");
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(5000, 10));
        NEMediaPlayer mp = new NEMediaPlayer();
        final boolean[] prepared = {false};
        mp.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            public void onPrepared(NELivePlayer p) { prepared[0] = true; }
        });
        mp.setDataSource("http://x.example/a.mp3");
        mp.prepareAsync(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 20 && !prepared[0]; i++) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); }
        assertTrue(prepared[0]);
        mp.start();
        assertTrue(mp.isPlaying());
        assertEquals(5000, mp.getDuration());
        mp.release();
    }

    @Test
    public void push() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.netease.pushservice.core.NetEasePushMessageService_V1 svc = Robolectric.buildService(com.netease.pushservice.core.NetEasePushMessageService_V1.class).create().get();
        android.os.IBinder binder = svc.onBind(new android.content.Intent());
        android.content.Intent bi = new android.content.Intent("netease.pomelo.push.dl.new.messageservice_V1"); bi.setPackage(app.getPackageName()); org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bi, new android.content.ComponentName(app, com.netease.pushservice.core.NetEasePushMessageService_V1.class), binder);
        com.netease.pushservice.core.d client = com.netease.pushservice.core.d.a();
        client.a("127.0.0.1", 1, app);
        new com.netease.pushservice.a.PushConfig(app).setValue("NETEASE_DOMAIN", "app.example");
        System.out.println("META=" + app.getPackageManager().getApplicationInfo(app.getPackageName(), 128).metaData + " pkg=" + app.getPackageName());
        String domain = client.a("NETEASE_DOMAIN");
        assertEquals("app.example", domain);
        client.b(app);
        final boolean[] ok = {false};
        client.a(app, domain, client.a("NETEASE_PRODUCT_KEY"), client.a("NETEASE_PRODUCT_VERSION"), null, new com.netease.pushservice.event.c() {
            public void a(com.netease.pushservice.event.b event) { ok[0] = event.b(); }
        });
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        svc.onStartCommand(new android.content.Intent(), 0, 1);
        for (int i = 0; i < 10 && !ok[0]; i++) ShadowLooper.idleMainLooper();
        assertTrue(ok[0]);
    }
}
