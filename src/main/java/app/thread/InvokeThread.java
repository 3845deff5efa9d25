/*
 * A Thread whose run method calls the stored callback once, so starting the thread runs that
 * callback on the new thread.
 */
package app.thread;

import s2.Callback;

public final class InvokeThread extends Thread {
    public final Callback body;

    public InvokeThread(Callback body) {
        super();
        this.body = body;
    }

    @Override
    public final void run() {
        this.body.invoke();
    }
}
