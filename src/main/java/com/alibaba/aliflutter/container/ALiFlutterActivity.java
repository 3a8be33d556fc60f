package com.alibaba.aliflutter.container;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

/**
 * Flutter 页面容器
 */
public class ALiFlutterActivity extends BoostFlutterActivity {
}
