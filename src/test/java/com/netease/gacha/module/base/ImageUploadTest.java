/*
 * Uploads a small PNG through AnonymousImageUploadRequest to StandInServer and checks three
 * things: the answer, the bytes the server stored and the progress reports. The class starts the
 * server once and points the app at it through the gacha.server system property, which is cleared
 * again after the class. The test then idles the main looper in a loop until one of the two
 * callbacks has recorded an answer, and only then checks the results.
 */
package com.netease.gacha.module.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.netease.gacha.application.AppContext;
import com.netease.gacha.model.UploadImageModel;
import com.netease.gacha.module.base.request.AnonymousImageUploadRequest;
import com.netease.gacha.module.base.request.ImageUploadRequest;
import com.netease.gacha.network.ProgressListener;
import com.netease.gacha.network.ResultCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * An image goes up as a multipart request: the server stores the file part's bytes, answers
 * the new image id, and the upload progress reaches the listener up to the whole body.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {

    /**
     * A complete image file is kept inline so the test needs no resource file; assertArrayEquals
     * later compares the server's stored copy with exactly these bytes.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==",
            Base64.DEFAULT);

    @BeforeClass
    public static void startServer() {
        StandInServer.start(0);
        // The property is set before any request is created in this class, so the upload below is
        // addressed to this server.
        System.setProperty("gacha.server", StandInServer.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("gacha.server");
        StandInServer.stop();
    }

    @Test
    public void imageIsUploadedAndItsIdReturned() throws Exception {
        File file = new File(AppContext.getContext().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(PNG);
        out.close();

        // Single-slot arrays let the anonymous callbacks hand results back to the test: answer[0]
        // holds the success data, answer[1] holds "status message" on error, and progress keeps
        // the latest transferred and total byte counts.
        final Object[] answer = new Object[2];
        final long[] progress = new long[2];
        new AnonymousImageUploadRequest(file, ImageUploadRequest.postPicKey).send(new ResultCallback() {
            @Override public void onSuccess(Object data) {
                answer[0] = data;
            }

            @Override public void onError(int statusCode, String msg) {
                answer[1] = statusCode + " " + msg;
            }
        }, new ProgressListener() {
            @Override public void onProgress(long transferredBytes, long totalSize) {
                progress[0] = transferredBytes;
                progress[1] = totalSize;
            }
        });
        // Waits at most 60 seconds, idling the main looper every 20 ms, and stops as soon as
        // either callback has set its slot.
        long end = System.currentTimeMillis() + 60000;
        while (answer[0] == null && answer[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle lets anything still queued on the main looper, such as a last progress
        // report, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(answer[1]);
        String id = ((UploadImageModel) answer[0]).getId();
        assertNotNull(id);
        assertArrayEquals(PNG, Store.get().uploadData.get(id));
        // The total is larger than the PNG because the multipart body also carries boundaries and
        // part headers; the last report equaling the total shows the whole body was sent.
        assertTrue(progress[1] > PNG.length);
        assertEquals(progress[1], progress[0]);
    }
}
