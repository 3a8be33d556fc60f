// Stand-in for the Telescope performance SDK's screen event (com.ali.telescope): state 1 = screen shown.
package com.ali.telescope.base.event;

public class ScreenEvent extends Event {
    public int state;

    public ScreenEvent(int state) {
        this.state = state;
    }
}
