// Stand-in for the Ariver kernel's AccessController (a manifest's access control; none is checked here).
package com.alibaba.ariver.kernel.api.security;

public interface AccessController {
}
