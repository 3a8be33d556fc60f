// Stand-in for the Ariver resource parser's TarInputStream: a stream of a tar archive (read by PackageParseUtils).
package com.alibaba.ariver.resource.parser.tar;

import java.io.FilterInputStream;
import java.io.InputStream;

public class TarInputStream extends FilterInputStream {
    public TarInputStream(InputStream in) {
        super(in);
    }
}
