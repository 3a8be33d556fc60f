// Stand-in for the Ariver kernel's event tracker proxy: start-up stubs, costs, errors and white screens of a node.
package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.kernel.api.node.Node;

import java.util.Map;

public interface EventTracker {
    Event stub(Node node, String key);

    Event stub(Node node, String key, long time);

    Event cost(Node node, String key, long costTime);

    Event error(Node node, String errorKey, String errorText);

    Event whiteScreen(Node node, String whiteScreenKey, String whiteScreenType, Map<String, Object> extraInfo);

    Event whiteScreen(Node node, String whiteScreenKey, String whiteScreenType, String whiteScreenText,
                      Map<String, Object> extraInfo);

    Event whiteScreen(String whiteScreenKey, String whiteScreenType, Map<String, Object> extraInfo);

    Event interceptLoad(Node node, String token, Map<String, Object> extraInfo);

    void event(Node node, Event event);

    void addAttr(Node node, String key, String value);

    void logPageAbnormal(Node node);
}
