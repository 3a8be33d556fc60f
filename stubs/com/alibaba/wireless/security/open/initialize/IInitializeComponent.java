// Stand-in for the open Security Guard SDK's initializer component (only its type is used here).
package com.alibaba.wireless.security.open.initialize;

public interface IInitializeComponent {
}
