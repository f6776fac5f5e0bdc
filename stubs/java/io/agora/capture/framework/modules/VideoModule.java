/*
 * Stand-in for VideoModule of Agora's video capture module (io.agora.capture, a sample module,
 * not served; capture needs a camera device and GL). It keeps which consumers are connected to
 * which channel; it delivers no frames, as there is no camera on this host.
 */
package io.agora.capture.framework.modules;

import io.agora.capture.framework.modules.consumers.IVideoConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoModule {
    private static final VideoModule INSTANCE = new VideoModule();

    private final Map<Integer, List<IVideoConsumer>> mConsumers = new HashMap<>();

    public static VideoModule instance() {
        return INSTANCE;
    }

    public synchronized void connectConsumer(IVideoConsumer consumer, int channelId, int type) {
        List<IVideoConsumer> list = mConsumers.get(channelId);
        if (list == null) {
            list = new ArrayList<>();
            mConsumers.put(channelId, list);
        }
        if (!list.contains(consumer)) {
            list.add(consumer);
        }
    }

    public synchronized void disconnectConsumer(IVideoConsumer consumer, int channelId) {
        List<IVideoConsumer> list = mConsumers.get(channelId);
        if (list != null) {
            list.remove(consumer);
        }
    }
}
