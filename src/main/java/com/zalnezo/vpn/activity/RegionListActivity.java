/*
 * Sorts LineManager's regions into auto, free and paid lists, builds the rows with header
 * placeholders, and hands them to RegionAdapter with the current region and the free count. A tap
 * on a row that can be taken makes it LineManager's current region and finishes with RESULT_OK for
 * the activity that started this one for a result.
 */
package com.zalnezo.vpn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zalnezo.vpn.R;
import com.zalnezo.vpn.adapter.RegionAdapter;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.line.LineManager;
import com.melnovio.common.line.RegionList.Region;
import com.melnovio.common.net.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the regions as RegionAdapter lays them out: with free regions, a header row, the auto
 * region (category "normal" only), the free regions, a second header row, then the paid regions.
 */
public class RegionListActivity extends BaseTikActivity {
    private final RegionAdapter adapter = new RegionAdapter();

    public static void start(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, RegionListActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_list);
        ListView list = findViewById(R.id.lv_region);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRegionClicked(position));

        List<Region> auto = new ArrayList<>();
        List<Region> free = new ArrayList<>();
        List<Region> paid = new ArrayList<>();
        for (Region region : LineManager.getInstance().getRegions()) {
            (region.isAuto() ? auto : region.isFree ? free : paid).add(region);
        }
        List<Region> rows = new ArrayList<>();
        // With no free regions, neither header is added; for example, one auto and three paid
        // regions give four rows and no headers.
        if (!free.isEmpty()) {
            rows.add(header(R.string.free_locations));
        }
        rows.addAll(auto);
        rows.addAll(free);
        if (!free.isEmpty()) {
            rows.add(header(R.string.vip_locations));
        }
        rows.addAll(paid);
        // "normal" is passed only when an auto region exists, else an empty string; false and
        // free.size() go as they stand.
        adapter.setData(rows, LineManager.getInstance().getCurrentRegion(), false,
                auto.isEmpty() ? "" : "normal", free.size());
    }

    private Region header(int nameId) {
        Region header = new Region();
        // Set to -1 with only a name, so the row carries no real region.
        header.regionId = -1;
        header.name = getString(nameId);
        return header;
    }

    /**
     * Header rows, and regions only for VIP users when the user is not VIP, are not taken.
     */
    private void onRegionClicked(int position) {
        Region region = adapter.getItem(position);
        if (adapter.getItemViewType(position) == RegionAdapter.TYPE_HEADER
                || (!region.isFree && !region.isAuto() && !NetworkChecker.getInstance().isVip())) {
            return;
        }
        LineManager.getInstance().setCurrentRegion(region);
        setResult(RESULT_OK);
        finish();
    }
}
