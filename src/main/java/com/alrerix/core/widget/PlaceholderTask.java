package com.alrerix.core.widget;

/**
 * Callers of execute must expect it never to return normally.
 */
public class PlaceholderTask {

    // always fails with a NullPointerException
    public void execute() {
        throw null;
    }
}
