package com.jalladex.lib.frmWork;

import java.util.TimerTask;

final class RepeatTask extends TimerTask {
    private TimedScreen owner;

    private Marker listener;

    private int index;

    public RepeatTask(TimedScreen owner) {
        this.owner = null;
        this.owner = owner;
        listener = null;
        index = -1;
    }

    /**
     * With no listener, each timer run posts index through the owner's postAction. index starts at
     * -1.
     */
    @Override
    public final void run() {
        if (listener == null) {
            if (owner != null) {
                owner.postAction(index);
            }
        } else {
            Marker target = listener;
            TimedScreen screen = owner;
            int id = index;
        }
    }
}
