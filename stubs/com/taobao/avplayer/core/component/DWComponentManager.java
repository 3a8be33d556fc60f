// Stand-in for the DW video player SDK's DWComponentManager: the interactive components shown over a video, one per screen type each.
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWVideoScreenType;

import java.util.ArrayList;
import java.util.List;

public class DWComponentManager {
    private final List<DWComponent> mComponents = new ArrayList<>();

    public void addComponent(DWComponent component) {
        mComponents.add(component);
    }

    /**
     * The component shown in screen type to that belongs with the one of instance, shown in screen type from:
     * the one of the same interactive object.
     */
    public DWComponent getComponent(IDWComponentInstance instance, DWVideoScreenType from, DWVideoScreenType to) {
        DWComponent source = null;
        for (DWComponent c : mComponents) {
            if (c.getDWComponentInstance() == instance && c.screenType() == from) {
                source = c;
            }
        }
        if (source == null) {
            return null;
        }
        for (DWComponent c : mComponents) {
            if (c != source && c.screenType() == to && c.mDWInteractiveObject == source.mDWInteractiveObject) {
                return c;
            }
        }
        return null;
    }
}
