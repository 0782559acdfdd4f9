/*
 * Static helpers the print tests share. startServer and stopServer bracket a test class, and
 * freshUser resets the server and logs a user in before each test. albumPhotos and FakeAlbum fill
 * the device album the picker reads. Screens are opened with Robolectric from the intents the app
 * starts: nextStarted drains both the activity's and the application's start queues, and click
 * drains them before clicking. awaitStarted and waitFor run the main looper, because the SDK
 * answers through AsyncTasks. The order is always: drain, act, then read the next start.
 */
package com.quarorix.in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.netease.gacha.application.AppSettings;
import com.netease.inpin.InpinPageLauncher;
import com.quarorix.in.view.singleeditview.SingleEditView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * What the print tests share: the stand-in server, a logged-in user, the device album, opening
 * the screens the app starts, and waiting for the server's answers.
 */
public class PrintTestSupport {

    /**
     * Polled on the test thread by waitFor between runs of the main looper.
     */
    public interface Condition {
        boolean met();
    }

    public static void startServer() {
        // Port 0 lets the server pick a free port; url() then gives the address it bound,
        // published as the gacha.server property.
        StandInServer.start(0);
        System.setProperty("gacha.server", StandInServer.url());
    }

    public static void stopServer() {
        // Undoes startServer in reverse order.
        System.clearProperty("gacha.server");
        StandInServer.stop();
    }

    /** A fresh server and a logged-in user, as after the app's login. */
    public static void freshUser(String userId) {
        // The server is reset before the user's id and token are stored, so each test starts with
        // no server state.
        StandInServer.reset();
        AppSettings.setUserId(userId);
        AppSettings.setToken("token-" + userId);
    }

    /** Runs the main looper until the condition holds (the SDK answers through AsyncTasks). */
    public static void waitFor(Condition condition) throws InterruptedException {
        // Gives up after 60 seconds without failing, so the caller's next assert reports the
        // failure. The last idle runs queued callbacks once more after the condition holds.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping lets background threads make progress between runs of the looper.
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a crop or edit screen and waits until its photo is ready to edit. */
    public static Activity openEditorReady(Intent intent) throws InterruptedException {
        final Activity editor = open(intent);
        final ViewGroup middle = (ViewGroup) editor.findViewById(R.id.middle_layout);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The cast assumes the first child of middle_layout is the SingleEditView, and the
                // wait lasts until that view reports it is ready.
                return middle.getChildCount() > 0 && ((SingleEditView) middle.getChildAt(0)).isReady();
            }
        });
        return editor;
    }

    /** Taps the editor's done button and waits until it closes; returns its result. */
    public static Intent completeCrop(final Activity editor) throws InterruptedException {
        click(editor, R.id.complete_crop);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The result intent is read only after the editor has called finish.
                return editor.isFinishing();
            }
        });
        return shadowOf(editor).getResultIntent();
    }

    /** The app's print entry: the launcher the user centre, links and promotions call. */
    public static Activity openPrintHome() {
        // A bare host activity; draining its starts first means the launcher's start is the one
        // returned.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        nextStarted(host);
        InpinPageLauncher.launch(host);
        return open(nextStarted(host));
    }

    /** The screen started last (by the activity or the app), or null; older starts are dropped. */
    public static Intent nextStarted(Activity activity) {
        // Both queues are drained to empty and the last intent found wins. The application's queue
        // is read after the activity's, so starts made through the application context are also
        // found.
        Intent last = null;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            last = intent;
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last;
    }

    /** Waits for the activity to start a screen and returns it. */
    public static Intent awaitStarted(final Activity activity) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // nextStarted drains the queues, so a start found by one poll is kept in
                // started[0] rather than lost.
                started[0] = nextStarted(activity);
                return started[0] != null;
            }
        });
        // waitFor does not fail on timeout, so this check does. The last toast often tells why the
        // screen refused to go on.
        if (started[0] == null) {
            throw new AssertionError("nothing started by " + activity.getClass().getSimpleName() + "; last toast: " + lastToast());
        }
        return started[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row of a list whose text is label. */
    public static boolean tapRow(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches String.valueOf of each adapter item, so the item's toString must be the
            // label. The listener is called directly with a null view; false means no row matched.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                AdapterView.OnItemClickListener l = list.getOnItemClickListener();
                l.onItemClick(list, null, i, i);
                return true;
            }
        }
        return false;
    }

    /** Clicks the view; screens started before are dropped, so what the click starts comes next. */
    public static void click(Activity activity, int id) {
        // Draining first means the next nextStarted or awaitStarted returns only what this click
        // started.
        nextStarted(activity);
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The print home's list, once the server's products are in. */
    public static ListView productList(Activity home) throws InterruptedException {
        final ListView list = (ListView) home.findViewById(R.id.entry_product_list);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /** From the app's print entry to the product's page, then "start": the screen started. */
    public static Activity startProduct(String productName) throws InterruptedException {
        Activity home = openPrintHome();
        ListView list = productList(home);
        // Drains the home's earlier starts, so the intent opened below comes from the tap.
        nextStarted(home);
        if (!tapRow(list, productName)) {
            // The failure lists every row's text, so a renamed product shows up in the message.
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.append(list.getAdapter().getItem(i)).append("; ");
            }
            throw new AssertionError("no product " + productName + " in " + rows);
        }
        Activity page = open(nextStarted(home));
        click(page, R.id.start_diy_btn);
        return open(awaitStarted(page));
    }

    /** What the print server answers the current user for method (show.api or update.api). */
    public static org.json.JSONObject serverCall(String path, String method, String... keyValues) throws Exception {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("method", method);
        // keyValues are read in pairs, and a trailing key without a value is ignored. For example,
        // ("id", "7", "x") sends only id=7 besides method.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The body goes through the app's ActivityUtils post helper and is parsed as a JSONObject,
        // which throws if the body is not JSON.
        String body = com.quarorix.in.util.ActivityUtils.postDataToServerRefreshToken(
                RuntimeEnvironment.getApplication(), path, params);
        return new org.json.JSONObject(body);
    }

    /** The text of the SDK's last toast (sent to its ToastBroadcastReceiver), or null. */
    public static String lastToast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Walks from the newest broadcast to the oldest and skips those without a "msg" extra.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).hasExtra("msg")) {
                return sent.get(i).getStringExtra("msg");
            }
        }
        return null;
    }

    /** Taps the picker's photo at position. */
    public static void tapPhoto(Activity picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
        // Calls the grid's click listener directly with a null view, so the photo cell need not be
        // laid out. position is the album's order.
        grid.getOnItemClickListener().onItemClick(grid, null, position, position);
    }

    /**
     * Through the app's print entry: photo prints of 24 album photos, ordered; the order screen
     * that opens, once it shows the order.
     */
    public static Activity orderPhotoPrints() throws Exception {
        // Clearing first makes positions 0 to 23 exactly these 24 photos.
        clearAlbum();
        albumPhotos(24, 600, 600);
        Activity picker = startProduct("Photo prints (12)");
        for (int i = 0; i < 24; i++) {
            tapPhoto(picker, i);
        }
        click(picker, R.id.picker_next);
        Activity prints = open(nextStarted(picker));
        click(prints, R.id.order_submit);
        final Activity pay = open(awaitStarted(prints));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The pay screen's price view gets a tag only once the order is shown, so a
                // non-null tag marks the screen as filled.
                return pay.findViewById(R.id.order_price_pay).getTag() != null;
            }
        });
        return pay;
    }

    /** The RecyclerView's row at position, laid out. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        // Measures and lays the list out at 1080x4000, so rows up to that height get bound
        // holders. A row beyond that has no holder and fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /** Clicks the view showing text in the dialog shown last. */
    public static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog already dismissed, hence the isShowing check.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        View view = findByText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        view.performClick();
    }

    public static View findByText(View root, String text) {
        // A depth-first search that returns the first TextView whose text equals text exactly.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the device album ----

    /** Puts count photos of width x height into the device album; returns their files. */
    public static List<File> albumPhotos(int count, int width, int height) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        dir.mkdirs();
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < count; i++) {
            // The running album size keeps names unique across calls, and the size suffix lets
            // tests recognise a photo by its file name.
            File f = new File(dir, "photo" + FakeAlbum.rows.size() + "_" + width + "x" + height + ".png");
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The red part varies with i within one call; for example, i = 2 gives red 60 and i =
            // 9 gives red 15, since 270 % 255 = 15.
            bitmap.eraseColor(Color.rgb(30 * i % 255, 120, 200));
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Each row is path, width, height and orientation 0, in the order of FakeAlbum's
            // columns.
            FakeAlbum.rows.add(new Object[]{f.getAbsolutePath(), width, height, 0});
            files.add(f);
        }
        // Registers FakeAlbum under the "media" authority, so the app's MediaStore queries reach
        // it.
        Robolectric.setupContentProvider(FakeAlbum.class, "media");
        // Native graphics sets up its JNI classes on its first decodes; that must happen on
        // this (the test's) thread, not first on one of the SDK's loader threads.
        java.io.InputStream in = new java.io.FileInputStream(files.get(0));
        android.graphics.BitmapFactory.decodeStream(in);
        in.close();
        // A decode from a file descriptor is what first loads JniConstants' classes.
        java.io.FileInputStream fd = new java.io.FileInputStream(files.get(0));
        // decodeFileDescriptor is the decode that does this; BitmapFactory.decodeStream above does
        // not.
        android.graphics.BitmapFactory.decodeFileDescriptor(fd.getFD());
        fd.close();
        return files;
    }

    public static void clearAlbum() {
        FakeAlbum.rows.clear();
    }

    /** The device's MediaStore images: the rows albumPhotos put in. */
    public static class FakeAlbum extends ContentProvider {
        /**
         * rows is static, so every provider instance and every test in the JVM shares it; only
         * clearAlbum empties it.
         */
        static final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns all rows in insertion order with the same four columns, whatever
            // the uri, projection, selection or sort order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.ORIENTATION});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The album takes no writes through the provider: insert returns null and delete and
            // update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
