/*
 * The region list lives in memory and is replaced on each refresh. The current region is stored
 * only as an id in preferences and is looked up in that list on every call. The line region is an
 * in-memory override that setCurrentRegion clears.
 */
package com.melnovio.common.line;

import com.fob.core.log.LogUtils;
import com.fob.core.utils.SpUtils;
import com.melnovio.common.line.RegionList.Region;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import rxhttp.RxHttp;

/**
 * The server's regions, the region the user picked (current) and the region whose lines a
 * connect uses (the line region: the current one, or for auto the first free region).
 */
public class LineManager {
    private static final LineManager instance = new LineManager();
    /**
     * The list is replaced whole and never changed in place, so a reader sees either the old list
     * or the new one.
     */
    private volatile List<Region> regions = new ArrayList<>();
    private Region lineRegion;

    public static LineManager getInstance() {
        return instance;
    }

    /**
     * Starts loading the regions at once; the returned Observable replays the answer.
     */
    public Observable<RegionList> refreshLines() {
        // cache() makes the request run once for both subscribers: the logging one here and
        // whoever subscribes to the returned Observable.
        Observable<RegionList> lines = RxHttp.get("regions").asResponse(RegionList.class)
                .doOnNext(list -> regions = list.regions).cache();
        lines.subscribe(list -> LogUtils.i("regions => " + list.regions.size()),
                throwable -> LogUtils.w("refreshLines error => " + throwable));
        return lines;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public Region getCurrentRegion() {
        // Defaults to id 0, the auto region.
        int id = (int) SpUtils.get("region_id", 0);
        for (Region region : regions) {
            if (region.regionId == id) {
                return region;
            }
        }
        // An id that is not in the list falls back to the first region. Before any list has
        // loaded, it falls back to an empty Region whose regionId 0 makes it auto.
        return regions.isEmpty() ? new Region() : regions.get(0);
    }

    public void setCurrentRegion(Region region) {
        SpUtils.put("region_id", region.regionId);
        lineRegion = null;
    }

    public Region getLineRegion() {
        if (lineRegion != null) {
            return lineRegion;
        }
        Region current = getCurrentRegion();
        // Example: when the current region is auto and the regions are auto, paid 3 and free 7,
        // region 7 is returned. With no free region, the auto region itself is returned.
        if (current.isAuto()) {
            for (Region region : regions) {
                if (region.isFree && !region.isAuto()) {
                    return region;
                }
            }
        }
        return current;
    }

    public void setLineRegion(Region region) {
        lineRegion = region;
    }

    public String getLineName() {
        return getCurrentRegion().name;
    }

    public String getLineIcon() {
        return getCurrentRegion().icon;
    }
}
