/*
 * Receives the clicked view and its list position for plain clicks, long clicks and sticker
 * clicks.
 */
package com.pridatia.camera.photoeditor.beauty.interfaces;

import android.view.View;

public interface MyItemClickListener {
    void OnItemClick(View v, int position);
    void onItemLongClick(View v, int position);
    void onStickerClick(View v, int position);
}
