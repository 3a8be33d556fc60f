// Stand-in for the Telescope performance SDK's report record (com.ali.telescope): time, type and binary body.
package com.ali.telescope.base.report;

public interface ReportBean {
    long getTime();

    short getType();

    byte[] getBody();
}
