// Stand-in for the Triver kit API's home title action.
package com.alibaba.triver.kit.api.widget.action;

public interface IHomeAction {
}
