/*
 * Binds a target and one argument, both untyped, and run() casts them to the types that the
 * integer selector expects and calls the matching static helper. Renderers, the texture buffer and
 * the video source all share this one class.
 */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public final class x_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public x_2(int kind, Object target, Object argument) {
        a = kind;
        b = target;
        c = argument;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Selectors 0 to 4 each have their own case. A mismatched target or argument throws
        // ClassCastException only once run() executes.
        switch (this.a) {
            case 0:
                TextureBufferImpl.a((TextureBufferImpl) this.b, (TextureBufferImpl.RefCountMonitor) this.c);
                return;
            case 1:
                EglRenderer.g((EglRenderer) this.b, (Runnable) this.c);
                return;
            case 2:
                EglRenderer.e((EglRenderer) this.b, (CountDownLatch) this.c);
                return;
            case 3:
                VideoFileRenderer.b((VideoFileRenderer) this.b, (VideoFrame) this.c);
                return;
            case 4:
                VideoFileRenderer.d((VideoFileRenderer) this.b, (CountDownLatch) this.c);
                return;
            // The default branch catches every selector outside 0 to 4, so a wrong value falls
            // through to the VideoSource call.
            default:
                VideoSource.b((VideoSource) this.b, (VideoFrame) this.c);
                return;
        }
    }
}
