/*
 * View-type codes that tell a picked image apart from the add tile.
 */
package com.netease.gacha.module.publish.view.pickedimagepreview.viewholder;

public interface ItemType {
    int PICKED_IMAGE = 0;
    int ADD_IMAGE = 1;
}
