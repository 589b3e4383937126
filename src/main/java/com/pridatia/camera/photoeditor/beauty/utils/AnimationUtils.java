package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class AnimationUtils {

    /**
     *
     * @param view 显示哪个控件
     * @param context 上下文
     * @param anim 使用哪个动画
     * @param visibility 控件的可见性
     */
    public static void displayAnim(View view, Context context, int anim, int visibility) {
        // Clears any running animation first so the new one starts from a fresh state.
        view.clearAnimation();
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, anim);
        // Visibility is set before the animation starts, so a hide animation plays while the view
        // is already marked gone.
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }
}
