/*
 * Tests the region picker opened from the main screen's location row: its rows, free and VIP
 * marks, and how a pick returns as an activity result and feeds the next line request. openList
 * starts the picker and keeps its request, because Robolectric does not deliver results by itself
 * and receiveResult must route the picker's result back by hand. tap reports whether the picker
 * finished, which is how a row counts as taken.
 */
package com.zalnezo.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovio.common.line.LineManager;
import com.melnovio.common.net.NetworkChecker;
import com.zalnezo.vpn.activity.ArrowMainActivity;
import com.zalnezo.vpn.activity.RegionListActivity;
import com.zalnezo.vpn.adapter.RegionAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class RegionListTest extends AppTest {
    private ArrowMainActivity main;
    private Intent request;
    private RegionListActivity list;

    private void openList() {
        main = launch();
        main.findViewById(R.id.location_list).performClick();
        waitFor(() -> server.received("/event").stream().anyMatch(e -> "line_view_click".equals(e.get("name"))));
        IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        // The main screen must ask for the picker with request code 2; request keeps the intent so
        // the result can be routed back to it later.
        assertEquals(2, started.requestCode);
        request = started.intent;
        list = next(RegionListActivity.class);
    }

    private View row(int position) {
        ListView view = list.findViewById(R.id.lv_region);
        // Builds a fresh row from the adapter rather than a laid-out child, so any position can be
        // checked whatever is on screen.
        return view.getAdapter().getView(position, null, view);
    }

    private boolean tap(int position) {
        ListView view = list.findViewById(R.id.lv_region);
        view.performItemClick(row(position), position, 0);
        return list.isFinishing();
    }

    private int current() {
        return LineManager.getInstance().getCurrentRegion().regionId;
    }

    @Test
    public void pickedRegionIsShownAndUsedByTheNextConnect() {
        openList();
        RegionAdapter adapter = (RegionAdapter) ((ListView) list.findViewById(R.id.lv_region)).getAdapter();
        // Ten rows with headers at 0 and 4: rows 1 to 3 sit under the first header and rows 5 to 9
        // under the second.
        assertEquals(10, adapter.getCount());
        assertEquals(RegionAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(RegionAdapter.TYPE_HEADER, adapter.getItemViewType(4));
        assertTrue(row(1).findViewById(R.id.check).isSelected());
        View germany = row(3);
        assertEquals("Germany", ((TextView) germany.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, germany.findViewById(R.id.tv_free).getVisibility());
        assertFalse(germany.findViewById(R.id.check).isSelected());
        View japan = row(5);
        // Japan at row 5 is VIP: no free label, a VIP icon, and a check that is hidden but still
        // takes space, since it is INVISIBLE and not GONE.
        assertEquals(View.GONE, japan.findViewById(R.id.tv_free).getVisibility());
        assertEquals(View.VISIBLE, japan.findViewById(R.id.icon_vip).getVisibility());
        assertEquals(View.INVISIBLE, japan.findViewById(R.id.check).getVisibility());

        assertTrue(tap(3));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Hands the picker's RESULT_OK result to the main activity with the saved request, as the
        // framework would on return.
        shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Germany", ((TextView) main.findViewById(R.id.location)).getText().toString());

        main.findViewById(R.id.ll_connect).performClick();
        waitFor(() -> !server.received("/line/config").isEmpty());
        // Germany's id reaches the server as the string 2, because query and form values are
        // recorded as strings.
        assertEquals("2", server.received("/line/config").get(0).get("region_id"));
    }

    @Test
    public void vipRowsNeedVipAndHeadersAreNeverTaken() {
        openList();
        // Without VIP the Japan row is refused: the picker stays open and the current region stays
        // 0.
        assertFalse(tap(5));
        assertEquals(0, current());

        server.setVip(true);
        // The server now reports vip true in user data; blockingFirst waits for the first value
        // from the re-registered NetworkChecker, and by then the VIP icon is hidden.
        NetworkChecker.getInstance().register().blockingFirst();
        assertEquals(View.GONE, row(5).findViewById(R.id.icon_vip).getVisibility());
        // Header rows are never taken, even for a VIP user.
        assertFalse(tap(0));
        assertFalse(tap(4));
        assertEquals(0, current());
        assertTrue(tap(5));
        // Picking row 5 makes region id 3 current.
        assertEquals(3, current());
    }
}
