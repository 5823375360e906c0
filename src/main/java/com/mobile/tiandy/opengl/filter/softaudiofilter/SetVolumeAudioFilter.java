package com.mobile.tiandy.opengl.filter.softaudiofilter;

/**
 * 音量滤镜：MediaRecorder 直接录制声音，不经过软件处理，保持原音量
 */
public class SetVolumeAudioFilter {
}
