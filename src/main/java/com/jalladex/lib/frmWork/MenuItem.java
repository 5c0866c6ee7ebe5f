/*
 * Touchable item of a Screen, with a rectangle for hit tests and an id used for activation. mode
 * holds 0 for idle, 1 for selected or 3 for pressed, so an item is never selected and pressed at
 * once. Screen's focusItem and pressItem coordinate these states across all items. Disabled items
 * report themselves neither selected nor pressed, and disabled or inactive items refuse state
 * changes.
 */
package com.jalladex.lib.frmWork;

import com.jalladex.lib.LibUtils;
import com.jalladex.lib.graphics.Rect2;
import com.jalladex.lib.graphics.Vec2;

public final class MenuItem {
    private boolean disabled;
    private Rect2 bounds;
    private boolean active;
    private int group;
    private short id;

    private Screen owner;

    private boolean ready;
    private boolean selectable;
    private boolean pressed;
    private boolean checked;

    private boolean hovered;
    private boolean focused;
    private MenuItem child;

    /**
     * updateState compares this with 2 and 0; the starting value -1 matches neither, so it does
     * not block the update.
     */
    private int state;

    private int mode;

    public MenuItem() {
        bounds = new Rect2();
        bounds.reset();
        active = true;
        group = 0;
        id = 0;
        owner = null;
        ready = true;
        selectable = true;
        pressed = false;
        checked = false;
        hovered = false;
        focused = false;
        child = null;
        state = -1;
        mode = 0;
    }

    public final void remove() {
        if (owner != null) {
            owner.removeItem(this);
        }
    }

    protected final short getId() {
        return id;
    }

    // left and top edges are inside, right and bottom edges are outside
    public final boolean contains(Vec2 pos) {
        return !(bounds.x > pos.x) && !(bounds.x + bounds.width <= pos.x)
                && !(bounds.y > pos.y) && !(bounds.height + bounds.y <= pos.y);
    }

    /**
     * Acts only when the item is active and not disabled, and the owner has no previous screen, or
     * the previous screen is the owner itself, or state is neither 2 nor 0. Any mode other than 0,
     * 1 or 3 reports an assert.
     */
    public final void updateState() {
        if (!active)
            return;

        Screen prev = null;
        if (owner != null) {
            prev = owner.getPrevious();
        }

        if ((prev == null || prev == owner || state != 2 && state != 0) && !disabled) {
            switch (mode) {
                case 0:
                    break;
                case 1:
                    break;

                case 3:
                    if (checked) {
                        if (owner != null && !hovered) {
                            owner.focusItem(this);
                        } else {
                            owner.focusItem(child);
                            setPressed(false);
                        }
                    }
                    break;

                default:
                    LibUtils.reportAssert();
                    break;
            }
        }
    }

    public final boolean isPressed() {
        return !disabled && mode == 3;
    }

    /**
     * Returns false and leaves mode unchanged when the item is inactive or disabled; releasing
     * sets mode to 0, which also drops a selection.
     */
    public final boolean setPressed(boolean p) {
        if (!active || disabled)
            return false;
        if (p)
            mode = 3;
        else
            mode = 0;
        return true;
    }

    public final boolean isEnabled() {
        return active && !disabled;
    }

    public final boolean isSelectable() {
        return selectable;
    }

    /**
     * Same rules as setPressed; because both share mode, deselecting also drops a press.
     */
    public final boolean setSelected(boolean s) {
        if (!active || disabled)
            return false;
        if (s)
            mode = 1;
        else
            mode = 0;
        return true;
    }

    public final boolean isSelected() {
        return !disabled && mode == 1;
    }

    public final boolean isFocused() {
        return focused;
    }

    /**
     * A focused item toggles between pressed and idle. Otherwise, given an owner, it stores the
     * owner's activatable item in child and presses itself. When checked, it asks the owner to
     * show its screen; otherwise it focuses itself, or, when hovered, focuses child and releases
     * itself.
     */
    public final void execute() {
        if (focused) {
            if (isPressed())
                setPressed(false);
            else
                setPressed(true);
            return;
        }

        if (owner != null) {
            child = owner.findActivatable();

            owner.pressItem(this);

            if (!checked) {
                if (!hovered) {
                    owner.focusItem(this);
                } else {
                    owner.focusItem(child);
                    setPressed(false);
                }
            } else {
                owner.showScreen();
            }
        }
    }
}
