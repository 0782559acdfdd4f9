/*
 * Orders friend entries by their sort letters, placing "@" first and "#" last and comparing any
 * other letters as strings.
 */
package com.netease.gacha.module.publish.sort;

import com.netease.gacha.module.publish.model.FriendDetailModel;

import java.util.Comparator;

public class FriendSortComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareSortLetters((FriendDetailModel) o1, (FriendDetailModel) o2);
    }

    public int compareSortLetters(FriendDetailModel o1, FriendDetailModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // For example, "@" against "A" gives -1 and "A" against "#" gives -1; equal letters were
        // already answered with 0 above.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {//#排在列表最后，@排在列表第一
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
