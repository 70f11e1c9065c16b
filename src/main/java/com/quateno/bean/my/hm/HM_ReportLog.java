/*
 * Request body built with setters only; both fields stay null unless set before sending.
 */
package com.quateno.bean.my.hm;

/** A key/value statistic sent to {@code report/report}. */
public class HM_ReportLog {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
