/*
 * Plain containers parsed from the regions response, plus two small lookups on a region.
 */
package com.melnovio.common.line;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions of the API server; regionId 0 is the auto region, whose line region is picked by
 * the app.
 */
public class RegionList {
    /**
     * Both lists start empty, so a Region or RegionList built in code never holds a null list.
     */
    public List<Region> regions = new ArrayList<>();

    public static class Region {
        public int regionId;
        public String name;
        public String icon;
        public boolean isFree;
        public List<Line> lines = new ArrayList<>();

        public boolean isAuto() {
            return regionId == 0;
        }

        public Line getLineById(int lineID) {
            for (Line line : lines) {
                if (line.lineID == lineID) {
                    return line;
                }
            }
            // Returns null when the region has no line with that id.
            return null;
        }
    }

    public static class Line {
        public int lineID;
    }
}
