// Stand-in for the Ariver prepare API's PrepareController: runs the steps of preparing an app.
package com.alibaba.ariver.resource.api.prepare;

public interface PrepareController {
    void start();

    /** Runs the next step (an interceptor that took a step over calls it when done). */
    void moveToNext();

    void moveToError(PrepareException exception);
}
