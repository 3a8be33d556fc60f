// Stand-in for the Ariver resource parser's context: which package file is being read, for which app,
// the host its files are served under, and whether it must be verified.
package com.alibaba.ariver.resource.parser;

public class ParseContext {
    public String packagePath;
    public String appId;
    public String onlineHost;
    public boolean needVerify;
}
