package com.zalnezo.vpn.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zalnezo.vpn.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fob.core.entity.AppInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows installed apps as rows with a name, icon and toggle, and keeps the set of package names
 * whose toggle is off. A click flips the toggle, updates the set and rebinds every row.
 */
public class ThirdAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    private Set<String> selectedPackages = new HashSet<>();

    /**
     * A non-null set is kept by reference, not copied, so the caller sees every change the clicks
     * make; null leaves a new empty set.
     */
    public ThirdAppAdapter(@Nullable List<AppInfo> data, Set<String> packages) {
        super(R.layout.item_third_app, data);
        if (packages != null) {
            selectedPackages = packages;
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setText(R.id.tv_name, item.appName());
        ImageView iv = helper.getView(R.id.iv_app_icon);
        iv.setImageDrawable(item.icon());
        // a package contained in the set is shown deselected
        if (selectedPackages.contains(item.packageName())) {
            helper.getView(R.id.iv_select).setSelected(false);
        } else {
            helper.getView(R.id.iv_select).setSelected(true);
        }

        helper.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state before the flip decides the set change: a selected toggle becomes
                // deselected, so its package is added.
                boolean select = v.isSelected();
                v.setSelected(!select);
                if (select) {
                    selectedPackages.add(item.packageName());
                }else {
                    selectedPackages.remove(item.packageName());
                }
                notifyDataSetChanged();
            }
        });
    }


}
