/*
 * Frame-index animation stepped by advance: the current index moves by a fractional step per call,
 * forward or backward, between startIndex and endIndex - 1. At either end it wraps when loop is
 * set, or else stops and marks itself finished. isAnimating reports whether it still runs, which
 * TimedScreen checks before calling tick.
 */
package com.jalladex.lib.frmWork;

public abstract class Animator implements Callback {
    private Screen parent;

    private short lastIndex;
    private int startIndex;
    private int endIndex;
    private int currentIndex;

    private boolean loop;
    /**
     * Speed in eighths of an index per advance; the default 8 moves one index per call.
     */
    private short step;

    private boolean active;
    private boolean paused;
    private boolean finished;
    private boolean state;

    /**
     * advance multiplies each whole step count by this value, so 1 moves forward and a negative
     * value moves backward.
     */
    int direction;
    private boolean running;
    private boolean started;

    private int mode;

    private int triggerIndex;

    private Callback listener;
    private Object listenerData;

    /**
     * Eighths of step not yet turned into whole index moves; after each advance it holds 0 to 7.
     */
    private int accumulator;

    public Animator() {
        parent = null;
        lastIndex = -1;
        step = 8;
        active = true;
        state = true;
        direction = 1;
        running = true;
        started = false;
        mode = 0;
        startIndex = 0;
        endIndex = 0;
        currentIndex = 0;
        loop = false;
        paused = false;
        finished = false;
        accumulator = 0;
        listener = null;
        listenerData = null;
        triggerIndex = 0;

        if (parent != null && started) {
            parent.removeAnimation(this);
            started = false;
        }
    }

    public final void tick() {
        boolean visible = active;
    }

    /**
     * Returns false without moving while stopped or paused, and true after each step. Example with
     * step 3: the accumulator goes to 3, then 6, then 9, so only the third call moves one index,
     * leaving 1 carried over.
     */
    public final boolean advance() {
        if (!running || paused) {
            return false;
        }

        int incr = currentIndex;

        // step is counted in eighths of a frame; the remainder carries over
        accumulator += step;
        int n = accumulator / 8;
        accumulator %= 8;

        incr += (n * direction);
        currentIndex = incr;
        if (direction > 0) {
            // Past the last valid index, endIndex - 1, a looping animation restarts at startIndex.
            // Otherwise it clamps to endIndex - 1, clears running and sets finished.
            if (currentIndex > endIndex - 1) {
                if (loop) {
                    currentIndex = startIndex;
                } else {
                    currentIndex = endIndex - 1;
                    running = false;
                    finished = true;
                }
            }
        } else if (currentIndex < startIndex) {
            if (loop) {
                currentIndex = endIndex - 1;
            } else {
                currentIndex = startIndex;
                running = false;
                finished = true;
            }
        }

        incr = currentIndex;

        boolean evt;
        switch (mode) {
            case 1:
                evt = false;

                if (finished)
                    evt = true;
                else if (endIndex == startIndex)
                    evt = true;

                if (evt && listener != null) {
                    Callback p2 = listener;
                    Object p3 = listenerData;
                }
                break;

            case 2:
                if (currentIndex == triggerIndex) {
                    if (listener != null) {
                        Callback p2 = listener;
                        Object p3 = listenerData;
                    }
                }
                break;

            case 3:
                if (listener != null) {
                    Callback p2 = listener;
                    Object p3 = listenerData;
                }
                break;

            default:
                break;
        }

        return true;
    }

    public final boolean isAnimating() {
        return running;
    }
}
