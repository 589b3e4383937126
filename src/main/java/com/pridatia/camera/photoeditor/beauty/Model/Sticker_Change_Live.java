/*
 * Holds a number reachable through getNo and setNo, alongside a Bitmap field.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

import android.graphics.Bitmap;

public class Sticker_Change_Live {
    Bitmap bitmap;
    int no;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }


}
