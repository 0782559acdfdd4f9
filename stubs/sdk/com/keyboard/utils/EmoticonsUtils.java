// Stand-in for the emoticon keyboard's com.keyboard.utils.EmoticonsUtils: sets up the emoticons (here
// a set of Unicode emoji, typed as themselves, icons "emoji:<text>") and the builder that gives them
// to an EmoticonKeyboardView. initEmoticonsDB fills EmoticonsRexgexUtils.sEmoticonBeanMap, the
// text-to-emoticon table used to show emoticons in text.
package com.keyboard.utils;

import android.content.Context;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsUtils {
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618, 0x1F61A, 0x1F61C,
            0x1F61D, 0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F628, 0x1F629,
            0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635, 0x1F637, 0x1F44D,
            0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F494, 0x1F389, 0x1F339};

    /** Keys per page: 3 rows of 7, the last one the delete key. */
    static final int PAGE_SIZE = 20;

    public static synchronized void initEmoticonsDB(Context context) {
        if (!EmoticonsRexgexUtils.sEmoticonBeanMap.isEmpty()) {
            return;
        }
        for (int codePoint : EMOJI) {
            String text = new String(Character.toChars(codePoint));
            EmoticonsRexgexUtils.sEmoticonBeanMap.put(text,
                    new EmoticonBean(EmoticonBean.FACE_TYPE_NOMAL, ImageLoader.SCHEME + text, text));
        }
    }

    public static EmoticonsKeyboardBuilder getBuilder(Context context) {
        initEmoticonsDB(context);
        EmoticonsKeyboardBuilder builder = new EmoticonsKeyboardBuilder();
        List<EmoticonBean> set = new ArrayList<EmoticonBean>(EmoticonsRexgexUtils.sEmoticonBeanMap.values());
        builder.sets.add(set);
        return builder;
    }
}
