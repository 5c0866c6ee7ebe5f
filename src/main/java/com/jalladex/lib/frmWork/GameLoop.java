/*
 * Runs the game on its own thread: start launches run, which calls setup and then the subclass's
 * loop. runScreen builds a screen by index, attaches the shared FrameEngine, passes the screen to
 * the engine's event loop through getResult and returns that result. Pointer moves and pause or
 * resume calls reach currentScreen only while one is set.
 */
package com.jalladex.lib.frmWork;

import com.jalladex.lib.LibUtils;
import com.jalladex.lib.assets.AssetsInit;

public abstract class GameLoop implements Runnable {
    private FrameEngine display;
    private Thread thread;

    private TimedScreen currentScreen;
    private Screen pendingScreen;
    private Screen loadingScreen;

    /**
     * Returning null for an index makes runScreen return -1.
     */
    protected abstract TimedScreen createScreen(int screenIndex);

    public GameLoop(FrameEngine display) {
        this.display = display;
        this.thread = null;
        this.currentScreen = null;
        this.pendingScreen = null;
        this.loadingScreen = null;
    }

    protected final int runScreen(int screenIndex) {
        this.currentScreen = createScreen(screenIndex);

        if (this.currentScreen == null) {
            return -1;
        }
        this.currentScreen.setGraphics(display);

        TimedScreen lastScreen = this.currentScreen;
        int result;

        lastScreen.swapOverlay(lastScreen);

        lastScreen.onShow();
        lastScreen.onHide();
        lastScreen.onPause();

        // getResult passes the screen to the engine's runEventLoop, whose return value becomes the
        // result of runScreen.
        result = lastScreen.getResult();

        lastScreen.onResume();

        // For a TimedScreen this cancels its timers instead of removing items.
        lastScreen.removeAllItems();

        // Cleared so the forwarding methods stop reaching the finished screen.
        this.currentScreen = null;

        System.gc();

        return result;
    }

    public final void start() {
        thread = new Thread(this);

        if (thread != null) {
            thread.start();
        }
    }

    /**
     * Waits for the loop thread to end and retries when interrupted, so it never returns early;
     * does nothing if start has not run.
     */
    public final void join() {
        if (thread == null) {
            return;
        }

        boolean joined = false;

        while (!joined) {
            try {
                thread.join();
                joined = true;
            } catch (InterruptedException e) {
            }
        }

        thread = null;
    }

    /**
     * Waits for the display to resume before seeding random and handing the service instance to
     * the asset code.
     */
    protected void setup() {
        display.waitForResume();
        LibUtils.seedRandom();
        AssetsInit.init(HandleService.getInstance());
    }

    protected abstract void loop();

    @Override
    public final void run() {
        setup();
        loop();
    }

    public final void forwardEvent(int arg1, int arg2) {
        if (currentScreen != null) {
            currentScreen.pointerMoved(arg1, arg2);
        }
    }

    public final void pauseScreen() {
        if (thread == null) {
            return;
        }

        if (currentScreen != null) {
            TimedScreen.reset();
        }
    }

    public final void resumeScreen() {
        if (thread == null) {
            return;
        }

        if (currentScreen != null) {
            currentScreen.onIdle();
        }
    }
}
