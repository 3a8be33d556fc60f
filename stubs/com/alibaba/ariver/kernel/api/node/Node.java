// Stand-in for the Ariver kernel's Node (App and Page are nodes; a call is made from one).
package com.alibaba.ariver.kernel.api.node;

public interface Node {
}
