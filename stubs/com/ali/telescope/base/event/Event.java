// Stand-in for the Telescope performance SDK's event a plug-in receives (com.ali.telescope).
package com.ali.telescope.base.event;

public class Event {
    public long time = System.currentTimeMillis();
}
