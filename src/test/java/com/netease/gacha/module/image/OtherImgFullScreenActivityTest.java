/*
 * Drives the full-screen viewer of another user's pictures end to end. Two PNGs are uploaded, the
 * viewer is launched with their ids, and the test swipes to the second page and checks the page
 * label. It then waits until both pages show their image, clicks save, and compares the saved file
 * byte for byte with the upload. ShadowNativeMemoryChunk backs the image pipeline's native memory
 * with Java arrays so that decoding works on the JVM. The class-level hooks turn off Robolectric's
 * media provider for this class only.
 */
package com.netease.gacha.module.image;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.util.media.bitmap.ImageSaver;
import com.netease.gacha.module.image.activity.OtherImgFullScreenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import standin.server.Images;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The full-screen viewer of someone's pictures: swiping shows the page number, and save writes
 * the shown picture, as the image server sent it, into the app's picture folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GachaApp.class, shadows = OtherImgFullScreenActivityTest.ShadowNativeMemoryChunk.class)
public class OtherImgFullScreenActivityTest {

    /**
     * The image pipeline keeps fetched bytes in native memory through a JNI library that cannot
     * load on the test JVM; here that memory is Java arrays.
     */
    @Implements(NativeMemoryChunk.class)
    public static class ShadowNativeMemoryChunk {
        /**
         * Live blocks keyed by their start address. A TreeMap is used so that floorEntry can map
         * any address inside a block back to that block.
         */
        private static final TreeMap<Long, byte[]> blocks = new TreeMap<>();
        /**
         * The next address to hand out. Each allocation advances it by the size plus a 4096 gap,
         * so blocks never overlap. Example: 100 bytes at 4096 moves next to 8292, and address 4150
         * then resolves to block 4096 at offset 54.
         */
        private static long next = 4096;

        /**
         * Replaces the class's static initializer with nothing, so no native library load is
         * attempted when the class is first touched.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * Synchronized because next and blocks are shared by every allocation and free; at() takes
         * the same lock for lookups.
         */
        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            long ptr = next;
            next += size + 4096;
            blocks.put(ptr, new byte[size]);
            return ptr;
        }

        @Implementation
        protected static synchronized void nativeFree(long ptr) {
            blocks.remove(ptr);
        }

        /**
         * Returns the block with the greatest start that is not above ptr. The caller must pass an
         * address inside a live block; otherwise the result is null or a neighbouring block, and
         * the copy that follows fails.
         */
        private static synchronized Map.Entry<Long, byte[]> at(long ptr) {
            return blocks.floorEntry(ptr);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long ptr, byte[] to, int offset, int count) {
            Map.Entry<Long, byte[]> b = at(ptr);
            // The offset inside the block is ptr minus the block's start, cast to int because each
            // block is a Java array.
            System.arraycopy(b.getValue(), (int) (ptr - b.getKey()), to, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long ptr, byte[] from, int offset, int count) {
            Map.Entry<Long, byte[]> b = at(ptr);
            System.arraycopy(from, offset, b.getValue(), (int) (ptr - b.getKey()), count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            Map.Entry<Long, byte[]> t = at(to);
            Map.Entry<Long, byte[]> f = at(from);
            // Source and target may lie in different blocks, so each is resolved separately.
            // System.arraycopy also copies correctly when both ranges overlap in the same array.
            System.arraycopy(f.getValue(), (int) (from - f.getKey()), t.getValue(), (int) (to - t.getKey()), count);
        }

        @Implementation
        protected static byte nativeReadByte(long ptr) {
            Map.Entry<Long, byte[]> b = at(ptr);
            return b.getValue()[(int) (ptr - b.getKey())];
        }
    }

    // The app targets API 23, where the media store takes a saved file's path (_data); the test
    // media store of newer APIs refuses it, so none is installed here.
    @BeforeClass
    public static void legacyMediaStore() {
        // Set before Robolectric builds the environment for this class, and cleared in
        // restoreMediaStore so that later test classes get the default provider again.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
    }

    @AfterClass
    public static void restoreMediaStore() {
        System.clearProperty("robolectric.installFakeMediaProvider");
    }

    @Before
    public void setUp() {
        // start() comes from the static import of PostsStandIn.
        start();
    }

    @Test
    public void swipesToTheSecondPictureAndSavesIt() throws Exception {
        // saving asks a guest to sign in first
        login("Collector");
        String owner = user("Painter");
        // Both uploads belong to the same owner. Only the second picture's bytes are kept, since
        // that is the picture the test saves.
        String first = store().addUpload(Images.solidPng(40, 30, 0xCC8844), "image/png", "postPic", owner).getString("id");
        final byte[] secondBytes = Images.solidPng(30, 40, 0x3366AA);
        final String second = store().addUpload(secondBytes, "image/png", "postPic", owner).getString("id");

        // nothing in the app starts this viewer: it is opened with the extras it reads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherImgFullScreenActivity.class);
        // The order of this array is the pager's page order, and index 0 opens the viewer on the
        // first picture.
        intent.putExtra("imagesID", new String[]{first, second});
        intent.putExtra("index", 0);
        intent.putExtra("copyrighted", false);
        OtherImgFullScreenActivity activity = Robolectric.buildActivity(OtherImgFullScreenActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.image_fullscreen_pager);
        // The adapter has one page per id passed in.
        assertEquals(2, pager.getAdapter().getCount());

        // swipe to the second picture (the label follows the pager's scroll, and nothing draws
        // here to run a settle animation, so the swipe lands at once)
        pager.setCurrentItem(1, false);
        TextView page = (TextView) activity.findViewById(R.id.txt_img_page);
        // pic_page is formatted with the current page and the page count, here 2 and 2.
        assertEquals(String.format(activity.getString(R.string.pic_page), 2, 2), page.getText().toString());

        // both pages are on screen once the image server has sent their pictures
        waitFor(() -> pager.getChildCount() == 2
                && pager.getChildAt(0).findViewById(R.id.img_fullscreen).getVisibility() == View.VISIBLE
                && pager.getChildAt(1).findViewById(R.id.img_fullscreen).getVisibility() == View.VISIBLE);

        // The file name is the image id appended to ImageSaver.gachaDirectory. Any leftover file
        // is deleted first, so the length wait below cannot pass on a file from an earlier run.
        final File saved = new File(ImageSaver.gachaDirectory + second);
        saved.delete();
        activity.findViewById(R.id.btn_save).performClick();
        // The wait ends once the file has reached the uploaded length. Comparing all the bytes
        // then shows the picture was written as served, not re-encoded.
        waitFor(() -> saved.length() == secondBytes.length);
        assertArrayEquals(secondBytes, Files.readAllBytes(saved.toPath()));
    }
}
