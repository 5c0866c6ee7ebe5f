/*
 * Base for a UI screen that holds MenuItems and animations and draws through a FrameEngine.
 * handleEvent turns pointer events into item presses and activation: a press picks the first
 * enabled, selectable item under the point, a move keeps that item pressed only while the point
 * stays on it, and a release activates it if the point is still over it. Static viewport sizes are
 * shared by all screens and filled from a ScaledWallpaperEngine. Subclasses supply update and
 * paint and may override the lifecycle hooks.
 */
package com.jalladex.lib.frmWork;

import com.jalladex.lib.graphics.ScaledWallpaperEngine;
import com.jalladex.lib.graphics.Vec2;

import java.util.Enumeration;
import java.util.Vector;

public abstract class Screen {
    /**
     * Set only by setViewport and shared by every screen.
     */
    public static int drawWidth;
    public static int drawHeight;
    public static int halfDrawWidth;
    public static int halfDrawHeight;
    private FrameEngine graphics;
    /**
     * Item held by the current press; handleEvent clears it on release and when a press lands
     * elsewhere.
     */
    private MenuItem focusedItem;
    protected String title;
    protected Vector animations;
    protected Vector widgets;
    /**
     * While false, pointer events are still reported as handled but change nothing, and postAction
     * refuses.
     */
    private boolean interactive;
    protected Screen parent;
    protected Screen overlay;
    protected Screen next;
    protected Screen previous;

    public Screen() {
        graphics = null;
        focusedItem = null;
        title = null;
        // Initial capacity 10, growing by 5.
        animations = new Vector(10, 5);
        widgets = new Vector(10, 5);
        interactive = true;
        parent = null;
        overlay = null;
        next = null;
        previous = null;
    }

    /**
     * Requires graphics to be set; returns whatever the engine's runEventLoop returns for this
     * screen.
     */
    public final int getResult() {
        return graphics.runEventLoop(this);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onIdle() {
    }

    public abstract void update();

    public abstract void paint();

    public void onOffsetChanged(int xOffset) {
    }

    public int getType() {
        return 0;
    }

    /**
     * Returns 1 when the event is handled and 0 otherwise; unknown event types, and pointer events
     * that find no item, return 0.
     */
    public int handleEvent(int what, int arg1, int arg2) {
        boolean result = true;

        switch (what) {
            case 8:
                // pick the first enabled, selectable item under the point
                if (interactive) {
                    // For pointer events, arg1 and arg2 carry the x and y coordinates.
                    Vec2 pos = new Vec2(arg1, arg2);
                    MenuItem overlappingItem = null;
                    Enumeration iterator;
                    MenuItem item = null;
                    for (iterator = widgets.elements(); iterator.hasMoreElements(); ) {
                        item = (MenuItem) iterator.nextElement();

                        if (item.contains(pos)) {
                            if (item.isEnabled() && item.isSelectable()) {
                                overlappingItem = item;
                                break;
                            }
                        }
                    }

                    item = overlappingItem;

                    // A press on empty space releases and forgets any held item.
                    if (item == null) {
                        if (focusedItem != null) {
                            focusedItem.setPressed(false);
                            focusedItem = null;
                        }
                        result = false;
                    } else {
                        // Pressing a different item first releases the one already held.
                        if (item != focusedItem) {
                            if (focusedItem != null) {
                                focusedItem.setPressed(false);
                                focusedItem = null;
                            }
                        }

                        // Pressing an item that is already focused activates it by its id
                        // instead of pressing it again.
                        if (item.isFocused()) {
                            activateById(item.getId());
                        } else {
                            focusedItem = item;
                            item.setPressed(true);
                        }
                    }
                }

                break;

            case 9:
                // release: activate the pressed item if the point is still on it
                if (interactive) {
                    if (focusedItem == null) {
                        result = false;
                    } else {
                        MenuItem pressed = focusedItem;
                        focusedItem = null;
                        pressed.setPressed(false);

                        // The item is released before the hit test, so it is activated in the
                        // released state.
                        if (pressed.contains(new Vec2(arg1, arg2))) {
                            activateById(pressed.getId());
                        }
                    }
                }
                break;

            case 10:
                // move: the pressed item stays pressed only while under the point
                if (interactive) {
                    if (focusedItem == null) {
                        result = false;
                    } else {
                        Vec2 pos = new Vec2(arg1, arg2);

                        // Dragging back onto the item presses it again.
                        if (focusedItem.contains(pos)) {
                            focusedItem.setPressed(true);
                        } else {
                            focusedItem.setPressed(false);
                        }
                    }
                }
                break;

            case 12:
                if (interactive) {

                }
                break;

            case 13:
                if (interactive) {

                }
                break;

            // Low memory: garbage is collected before the subclass hook runs.
            case 20:
                System.gc();
                onMemoryLow();
                break;

            case 14:
                boolean b = interactive;
                break;

            case 21:
                // Offset changes carry the x offset, scaled by 10000, in arg1. arg2 is ignored.
                onOffsetChanged(arg1);
                break;

            // Event 2 redraws this screen through the engine.
            case 2:
                showScreen();
                break;

            default:
                result = false;
                break;
        }
        return result ? 1 : 0;
    }

    /**
     * Does nothing here; GameLoop's pauseScreen calls it through TimedScreen.
     */
    public static void reset() {
    }

    public void setGraphics(FrameEngine graphics) {
        this.graphics = graphics;
    }

    public final FrameEngine getGraphics() {
        return graphics;
    }

    /**
     * Draws at the origin with a fixed color and anchor value; graphics must be set.
     */
    public final void drawText(String text) {
        graphics.setColor(0xff00);
        graphics.drawText(text, 0.0F, 0.0F, 17);
    }

    public void onMemoryLow() {
    }

    public static void setViewport(ScaledWallpaperEngine view) {
        // A null view leaves the four viewport values as they were.
        if (view != null) {
            drawWidth = view.drawWidth;
            drawHeight = view.drawHeight;
            halfDrawWidth = view.halfDrawWidth;
            halfDrawHeight = view.halfDrawHeight;
        }
    }

    /**
     * The loop ends only once widgets is empty, so each item's remove must take it out of this
     * screen.
     */
    public void removeAllItems() {
        while (widgets.size() > 0) {
            MenuItem item = (MenuItem) widgets.elementAt(0);
            item.remove();
        }
    }

    /**
     * Sent as event 10, a move. It only updates the pressed state of the item already held.
     */
    public final boolean pointerMoved(int x, int y) {
        handleEvent(10, x, y);
        return true;
    }

    /**
     * Accepts null or an enabled item; anything else returns false and changes nothing. It
     * deselects every item that is not focused, then selects current. Example: with A selected and
     * not focused, passing B leaves A idle and B selected.
     */
    public final boolean focusItem(MenuItem current) {
        if (current == null || current.isEnabled()) {
            Enumeration iterator;
            for (iterator = widgets.elements(); iterator.hasMoreElements(); ) {
                MenuItem i = (MenuItem) iterator.nextElement();

                if (!i.isFocused()) {
                    if (i.isSelected()) {
                        i.setSelected(false);
                    }
                }

            }

            if (current != null) {
                current.setSelected(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Like focusItem, but current must be non-null and enabled, and every pressed item that is not
     * focused is also released before current is pressed.
     */
    public final boolean pressItem(MenuItem current) {
        if (current != null && current.isEnabled()) {
            Enumeration iterator;
            for (iterator = widgets.elements(); iterator.hasMoreElements(); ) {
                MenuItem i = (MenuItem) iterator.nextElement();

                if (!i.isFocused()) {
                    if (i.isSelected()) {
                        i.setSelected(false);
                    }

                    if (i.isPressed()) {
                        i.setPressed(false);
                    }
                }
            }

            current.setPressed(true);
            return true;
        }
        return false;
    }

    /**
     * Prefers the first enabled, selected item, otherwise the first enabled, pressed one, and
     * returns null when there is neither.
     */
    public final MenuItem findActivatable() {
        Enumeration iterator;
        MenuItem item = null;
        for (iterator = widgets.elements(); iterator.hasMoreElements(); ) {
            item = (MenuItem) iterator.nextElement();

            if (item.isSelected()) {
                if (item.isEnabled()) {
                    break;
                }
            }

            // Resetting on each pass keeps a last element that does not match from being returned.
            item = null;
        }

        if (item == null) {
            for (iterator = widgets.elements(); iterator.hasMoreElements(); ) {
                item = (MenuItem) iterator.nextElement();

                if (item.isPressed()) {
                    if (item.isEnabled()) {
                        return item;
                    }
                }

                item = null;
            }
        }

        return item;
    }

    public final void showScreen() {
        graphics.renderFrame(this);
    }

    /**
     * Vector removes only the first matching entry, so an item added twice needs two calls.
     */
    public final void removeItem(MenuItem item) {
        widgets.removeElement(item);
    }

    /**
     * Returns the previous overlay, which may be null.
     */
    public final Screen swapOverlay(Screen another) {
        Screen replaced = overlay;
        overlay = another;
        return replaced;
    }

    /**
     * Returns false without posting when the screen is not interactive.
     */
    public final boolean postAction(int index) {
        if (interactive) {
            graphics.postAction(index);
            return true;
        }
        return false;
    }

    /**
     * Runs the first enabled item whose id equals id. When nothing matches, nothing runs.
     */
    private void activateById(short id) {
        MenuItem item = null;
        Enumeration iterator = widgets.elements();
        while (iterator.hasMoreElements()) {
            MenuItem candidate = (MenuItem) iterator.nextElement();
            if (candidate.getId() == id && candidate.isEnabled()) {
                item = candidate;
                break;
            }
        }

        if (id == -1) {
            MenuItem selected = findActivatable();
            if (selected != null) {
                selected.getId();
            }
        }

        if (item != null) {
            item.execute();
        }
    }

    public final void removeAnimation(Animator anim) {
        animations.removeElement(anim);
    }

    /**
     * Drops queued events of types 12 and 13 from the parent's engine; does nothing without a
     * parent.
     */
    public final void clearKeyEvents() {
        if (parent != null) {
            parent.graphics.removeEventsOf(new int[]{12, 13});
        }
    }

    public final Screen getPrevious() {
        return previous;
    }

    public final Screen getNext() {
        return next;
    }
}
