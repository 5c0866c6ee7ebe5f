/*
 * Screen with five paired tasks and timers and a fixed update order: advance every animation, run
 * onStep, draw the title, tick the animations still running, refresh each item's state, then
 * update the next screen in the chain. Back events, type 4, go to onBack and return 0; all other
 * events go to Screen. Painting only delegates to the next screen.
 */
package com.jalladex.lib.frmWork;

import java.util.Enumeration;
import java.util.Timer;

public abstract class TimedScreen extends Screen {
    private RepeatTask tasks[];
    private Timer timers[];

    public TimedScreen() {
        // Fixed at five; tasks and timers at the same index are created and cancelled together.
        tasks = new RepeatTask[5];
        timers = new Timer[5];

        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new RepeatTask(this);
            timers[i] = new Timer();
        }
    }

    @Override
    public final int handleEvent(int what, int p1, int p2) {
        int result;

        if (what == 4) {
            onBack(p1);
            result = 0;
        } else {
            result = super.handleEvent(what, p1, p2);
        }

        return result;
    }

    public void onBack(int key) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void onStep() {
    }

    /**
     * graphics must be non-null here. Its queued events, other than type 17, are dropped whenever
     * the engine is set.
     */
    @Override
    public final void setGraphics(FrameEngine graphics) {
        super.setGraphics(graphics);

        graphics.clearEvents();
    }

    @Override
    public final int getType() {
        return -1;
    }

    @Override
    public final void update() {
        Enumeration iterator;

        // Animations advance first, so onStep runs after this frame's indices have moved.
        for (iterator = animations.elements(); iterator.hasMoreElements(); ) {
            Animator anim = (Animator) iterator.nextElement();
            anim.advance();
        }

        onStep();

        if (title != null) {
            drawText(title);
        }

        for (iterator = animations.elements(); iterator.hasMoreElements(); ) {
            Animator anim = (Animator) iterator.nextElement();

            if (anim.isAnimating()) {
                anim.tick();
            }
        }

        for (iterator = widgets.elements(); iterator.hasMoreElements(); ) {
            MenuItem item = (MenuItem) iterator.nextElement();
            item.updateState();
        }

        // Each screen along next updates in turn, after this one.
        if (getNext() != null) {
            getNext().update();
        }
    }

    @Override
    public final void paint() {
        if (getNext() != null) {
            getNext().paint();
        }
    }

    /**
     * Replaces the base removal: items stay in widgets. Instead every task and timer is cancelled
     * and both arrays are nulled, so this may run only once per screen.
     */
    @Override
    public final void removeAllItems() {
        for (int i = 0; i < tasks.length; i++) {
            tasks[i].cancel();
            timers[i].cancel();
            tasks[i] = null;
            timers[i] = null;
        }

        tasks = null;
        timers = null;
    }
}
