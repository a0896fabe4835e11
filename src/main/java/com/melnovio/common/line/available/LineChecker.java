/*
 * Holds one shared instance, made when the class loads; reset only sets the line region kept by
 * LineManager to null, and nothing else is cleared.
 */
package com.melnovio.common.line.available;

import com.melnovio.common.line.LineManager;

/**
 * Picks the line region of an auto connect afresh, dropping one pinned by an earlier retry.
 */
public class LineChecker {
    private static final LineChecker instance = new LineChecker();

    public static LineChecker getInstance() {
        return instance;
    }

    public void reset() {
        LineManager.getInstance().setLineRegion(null);
    }
}
