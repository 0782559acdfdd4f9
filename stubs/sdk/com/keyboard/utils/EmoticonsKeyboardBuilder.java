// Stand-in for the emoticon keyboard's com.keyboard.utils.EmoticonsKeyboardBuilder: the emoticon sets
// (lists of keys) an EmoticonKeyboardView shows, one page row-set per set.
package com.keyboard.utils;

import com.keyboard.bean.EmoticonBean;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsKeyboardBuilder {
    final List<List<EmoticonBean>> sets = new ArrayList<List<EmoticonBean>>();

    public List<List<EmoticonBean>> getEmoticonSets() {
        return sets;
    }
}
