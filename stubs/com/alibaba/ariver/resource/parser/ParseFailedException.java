// Stand-in for the Ariver resource parser's ParseFailedException: a package that could not be read or verified.
package com.alibaba.ariver.resource.parser;

public class ParseFailedException extends Exception {
    private final int code;
    private ParseContext parseContext;

    public ParseFailedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseFailedException(int code, String message, ParseContext parseContext) {
        this(code, message);
        this.parseContext = parseContext;
    }

    public int getCode() {
        return code;
    }

    public ParseContext getParseContext() {
        return parseContext;
    }
}
