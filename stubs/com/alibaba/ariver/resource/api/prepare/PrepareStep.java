// Stand-in for the Ariver prepare API's PrepareStep: one step of preparing an app.
package com.alibaba.ariver.resource.api.prepare;

public class PrepareStep {
    private final StepType type;

    public PrepareStep(StepType type) {
        this.type = type;
    }

    public StepType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "PrepareStep{" + type + "}";
    }
}
