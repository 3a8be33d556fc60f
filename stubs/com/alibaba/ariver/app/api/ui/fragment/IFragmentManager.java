// Stand-in for the Ariver app API's page fragment manager.
package com.alibaba.ariver.app.api.ui.fragment;

public interface IFragmentManager {
}
