/*
 * Takes one named record for delivery; EventUploader uploads at once when realtime is set.
 */
package com.qb.report;

import org.json.JSONObject;

public interface EventSender {
    void send(String name, JSONObject record, boolean realtime);
}
