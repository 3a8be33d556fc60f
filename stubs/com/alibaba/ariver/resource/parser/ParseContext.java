// Stand-in for the Ariver resource parser's context: which package file is being read.
package com.alibaba.ariver.resource.parser;

public class ParseContext {
    public String packagePath;
}
