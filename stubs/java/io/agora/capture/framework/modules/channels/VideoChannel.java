/*
 * Stand-in for VideoChannel of Agora's video capture module (io.agora.capture, a sample module,
 * not served). Only its nested ChannelContext is used: the per-channel context handed to
 * preprocessors, here naming the channel it belongs to.
 */
package io.agora.capture.framework.modules.channels;

public class VideoChannel {

    public static class ChannelContext {
        private final int mChannelId;

        public ChannelContext(int channelId) {
            mChannelId = channelId;
        }

        public int getChannelId() {
            return mChannelId;
        }
    }
}
