package com.pridatia.camera.photoeditor.beauty.Camera.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Whether the device can encode H.264 video and AAC audio: 1 when MediaCodecList has an encoder
 * for the type, 0 when it has none.
 */
public class MediaCodecUtils {
    private static final String VIDEO_MIME_TYPE = "video/avc";
    private static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";

    public static int checkMediaCodecVideoEncoderSupport() {
        return hasEncoder(VIDEO_MIME_TYPE) ? 1 : 0;
    }

    public static int checkMediaCodecAudioEncoderSupport() {
        return hasEncoder(AUDIO_MIME_TYPE) ? 1 : 0;
    }

    private static boolean hasEncoder(String mimeType) {
        // REGULAR_CODECS leaves out the special-purpose codecs that ALL_CODECS would add.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The comparison ignores case, because codecs report type names in varying case.
                if (type.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
