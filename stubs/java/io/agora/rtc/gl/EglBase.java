/*
 * Stand-in for Agora RTC 3.x gl.EglBase (the served SDK needs native Android libraries). Only its
 * nested Context type is used, as the shared EGL context handed to a TextureSource; no EGL work is
 * done here.
 */
package io.agora.rtc.gl;

public abstract class EglBase {
    public interface Context {
    }
}
