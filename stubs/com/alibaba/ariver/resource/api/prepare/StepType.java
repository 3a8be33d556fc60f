// Stand-in for the Ariver prepare API's StepType: the steps of preparing an app, in order.
package com.alibaba.ariver.resource.api.prepare;

public enum StepType {
    SETUP, UPDATE, OFFLINE, START
}
