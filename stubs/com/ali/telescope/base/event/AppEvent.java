// Stand-in for the Telescope performance SDK's app event (com.ali.telescope): state 1 = foreground, 2 = background.
package com.ali.telescope.base.event;

public class AppEvent extends Event {
    public int state;

    public AppEvent(int state) {
        this.state = state;
    }
}
