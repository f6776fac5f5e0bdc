/*
 * Callback for picked media: one method returns a single file path plus editor path, the other a
 * LocalMedia list, each with a position.
 */
package com.gartevia.banxia.oss;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface SelectImageBack {
    void selectImageBack(int position, String filePath, String editorPath);

    void selectImageBackM(int position, List<LocalMedia> images);
}
