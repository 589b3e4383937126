/*
 * Process-wide dispatcher that passes a MessageTag to registered listeners in registration order
 * and reports whether one of them consumed it by returning true.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import java.util.ArrayList;

public class MessageDeliverHelper {
    private ArrayList<OnMessageListener> listenerList = new ArrayList<>();

    private static MessageDeliverHelper messageDeliverHelper;

    /**
     * Double-checked locking creates the single instance on first call.
     */
    public static MessageDeliverHelper getInstance() {
        if (messageDeliverHelper == null) {
            synchronized (MessageDeliverHelper.class) {
                if (messageDeliverHelper == null) {
                    messageDeliverHelper = new MessageDeliverHelper();
                }
            }
        }
        return messageDeliverHelper;
    }

    /**
     * The list accepts duplicates, so a listener added twice is called twice; remove drops only
     * its first occurrence.
     */
    public void addListener(OnMessageListener onMessageListener) {
        listenerList.add(onMessageListener);
    }

    public void removeListener(OnMessageListener onMessageListener) {
        listenerList.remove(onMessageListener);
    }

    /**
     * Listeners must not add or remove listeners from inside onMessage, since the for-each
     * iterator would then throw ConcurrentModificationException.
     */
    public boolean messageGo(MessageTag messageTag) {
        boolean isDeliver = false;
        // once a listener has consumed the message, the remaining ones are skipped
        for (OnMessageListener onMessageListener : listenerList) {
            if (isDeliver || onMessageListener.onMessage(messageTag)) {
                isDeliver = true;
            }
        }
        return isDeliver;
    }

    public enum MessageTag {
        BACK_PRESSED, SELECTED_PIC_CLEAR, PERMISSION_GRANT,
        DISMISS_SELECT_BORDER, CLOSE_APP, PHOTO_CHANGE, GALLERY_CHANGE
    }

    public interface OnMessageListener {
        boolean onMessage(MessageTag messageTag);
    }
}
