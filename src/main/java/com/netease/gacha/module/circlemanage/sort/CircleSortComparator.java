/*
 * Orders CircleModel objects by their sort letter strings; objects of any other type fail with
 * ClassCastException.
 */
package com.netease.gacha.module.circlemanage.sort;

import com.netease.gacha.model.CircleModel;

import java.util.Comparator;

public class CircleSortComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        CircleModel model1 = (CircleModel) o1;
        CircleModel model2 = (CircleModel) o2;
        return compareSortLetters(model1, model2);
    }

    /**
     * 按字母排序
     * 1. @放在最前，#放在最后
     * 2. 其他比较首字母
     */
    public int compareSortLetters(CircleModel model1, CircleModel model2) {

        if (model1.getSortLetters().equals(model2.getSortLetters())) {
            return 0;
        }
        // Equal letters already returned 0. "@" as model1 or "#" as model2 gives -1; "#" as model1
        // or "@" as model2 gives 1; otherwise "B" vs "A" falls to compareTo, a positive value.
        if (!model1.getSortLetters().equals("@") && !model2.getSortLetters().equals("#")) {
            if (model1.getSortLetters().equals("#")||model2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return model1.getSortLetters().compareTo(model2.getSortLetters());
            }
        } else {
            return -1;
        }

    }


}
