// Stand-in for the Ariver kernel's Permission (an extension's declared permission; none is checked here).
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
}
