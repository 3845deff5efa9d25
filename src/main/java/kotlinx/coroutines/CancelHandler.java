/*
 * Defines a cancellation callback that receives the cause. UserSupplied adapts a function object
 * to it, forwarding each invoke call and describing itself by the function's simple class name and
 * its own hex address.
 */
package kotlinx.coroutines;

import s2.c_2;

public interface CancelHandler extends NotCompleted {
    final class UserSupplied implements CancelHandler {
        private final c_2 handler;

        public UserSupplied(c_2 handler) {
            this.handler = handler;
        }

        @Override
        public void invoke(Throwable cause) {
            handler.invoke(cause);
        }

        @Override
        public String toString() {
            return "CancelHandler.UserSupplied[" + DebugStringsKt.getClassSimpleName(handler) + '@' + DebugStringsKt.getHexAddress(this) + ']';
        }
    }

    void invoke(Throwable cause);
}
