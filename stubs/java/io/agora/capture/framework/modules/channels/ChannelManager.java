/*
 * Stand-in for ChannelManager of Agora's video capture module (io.agora.capture, a sample module,
 * not served): the ids of the module's video channels.
 */
package io.agora.capture.framework.modules.channels;

public class ChannelManager {

    public static class ChannelID {
        public static final int CAMERA = 0;
    }
}
