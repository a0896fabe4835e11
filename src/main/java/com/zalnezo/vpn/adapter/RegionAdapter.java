/*
 * Feeds an AdapterView with a list of regions that mixes two row kinds, header rows and region
 * rows. setData swaps in the list, the selected region, the search flag, the category and the
 * free-region count, then asks the list to redraw. getItemViewType, isSelectable and
 * isSectionHeader all compute positions from the state setData last stored. getView fills each
 * region row with its name, icon, selection mark and free or VIP badge.
 */
package com.zalnezo.vpn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnezo.vpn.R;
import com.fob.core.log.LogUtils;
import com.melnovio.common.net.NetworkChecker;
import com.melnovio.common.line.RegionList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RegionAdapter extends BaseAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private List<RegionList.Region> regions = null;
    private RegionList.Region selectedRegion;
    private boolean searching;
    private String category;
    private int freeCount;

    /**
     * The list is stored as given, not copied, so the caller's later edits to it show at the next
     * redraw. selectedRegion must not be null, since the log line reads its name.
     */
    public void setData(List<RegionList.Region> regions, RegionList.Region selectedRegion,
                        boolean searching, String category, int freeSize) {
        this.regions = regions;
        this.selectedRegion = selectedRegion;
        this.searching = searching;
        this.category = category;
        this.freeCount = freeSize;
        LogUtils.i("setData regionSelect => " + selectedRegion.name + " | isSearch = " + searching
                + " | category = " + category +
                " | freeSize =" + freeSize
        );
        notifyDataSetChanged();
    }

    /**
     * Always true for position 0. When not searching and freeCount is above zero, positions 1 and
     * offset + freeCount are also true; for example, the normal category with freeCount 3 gives
     * offset 3, so positions 0, 1 and 6 are selectable.
     */
    boolean isSelectable(int position) {

        int offset = isNormalCategory() ? 3 : 2;

        return (searching && position == 0) ||
                (!searching && hasFreeRegions()
                        && ((position == offset + freeCount)
                        || (position == 1)))
                || position == 0;
    }

    @Override
    public int getCount() {
        if (regions != null && regions.size() > 0) {
            return regions.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle header and region rows separately, so a convertView
        // handed to getView matches the type of its position and the tag cast below holds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the normal category with freeCount 3 has headers at 0 and 2 + 3 = 5, and
        // other categories have them at 0 and 4. There are no headers while searching or when
        // there are no free regions.
        if (freeCount > 0 && !searching &&
                (position == 0 || position == (isNormalCategory() ? 2 : 1) + freeCount)) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        int type = getItemViewType(position);
        RegionList.Region region = regions.get(position);
        ViewHolder holder = null;
        HeaderViewHolder headerHolder = null;
        // A fresh row is inflated and its holder stored in the view tag; a recycled row reuses the
        // holder from the tag, which skips repeating the id lookups.
        if (convertView == null) {
            if (type == TYPE_HEADER) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_server_header, null);
                headerHolder = new HeaderViewHolder(convertView);
                convertView.setTag(headerHolder);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_server, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            if (type == TYPE_HEADER) {
                headerHolder = (HeaderViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        if (type == TYPE_HEADER) {
            headerHolder.name.setText(region.name);
            headerHolder.name.setVisibility(View.GONE);
        } else {
            holder.name.setText(region.name);
            Picasso.get().load(region.icon)
                    .placeholder(R.drawable.icon_autoselect)
                    .error(R.drawable.icon_autoselect)
                    .into(holder.logo);

            // Regions match by regionId, not by object identity, so a selectedRegion taken from an
            // older list still marks its row.
            if (selectedRegion != null && selectedRegion.regionId == region.regionId) {
                holder.check.setSelected(true);
                holder.name.setTextColor(context.getResources().getColor(R.color.color_eeeeee));
            } else {
                holder.check.setSelected(false);
                holder.name.setTextColor(context.getResources().getColor(R.color.color_eeeeee));
            }
            if (region.isFree) {
                holder.check.setVisibility(View.VISIBLE);
                holder.tvFree.setVisibility(View.VISIBLE);
                holder.iconVip.setVisibility(View.GONE);
            } else {
                holder.tvFree.setVisibility(View.GONE);
                // For a paid region and a non-VIP user, the check becomes INVISIBLE rather than
                // GONE, which keeps its layout space. Auto regions and VIP users get the check
                // instead.
                if (!NetworkChecker.getInstance().isVip() && !region.isAuto()) {
                    holder.iconVip.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.INVISIBLE);
                } else {
                    holder.iconVip.setVisibility(View.GONE);
                    holder.check.setVisibility(View.VISIBLE);
                }
            }
            holder.delay.setText("");
        }

        return convertView;
    }

    @Override
    public RegionList.Region getItem(int position) {
        // Returns null on a null or empty list; a position outside a non-empty list throws
        // IndexOutOfBoundsException from List.get.
        if (regions != null && regions.size() > 0) {
            return regions.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    boolean isNormalCategory() {
        return "normal".equalsIgnoreCase(category);
    }

    boolean isAutoRegion(RegionList.Region region) {
        return getCount() == 1 || (!searching && region.isAuto() && freeCount == 0);
    }

    boolean isSectionHeader(int position) {
        // For example, the normal category with freeCount 3 is true at 1 + 3 = 4 and at the last
        // position; without free regions only the last position is true.
        int offset = isNormalCategory() ? 1 : 0;
        return (position == (getCount() - 1)) || (hasFreeRegions() && position == offset + freeCount);
    }

    boolean hasFreeRegions() {
        return freeCount > 0;
    }

    static class HeaderViewHolder {
        @BindView(R.id.name)
        TextView name;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * ButterKnife.bind fills every annotated field and fails if the row layout lacks one of the
     * ids.
     */
    static class ViewHolder {
        @BindView(R.id.root)
        View root;
        @BindView(R.id.check)
        ImageView check;
        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.icon_vip)
        ImageView iconVip;
        @BindView(R.id.delay)
        TextView delay;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.tv_free)
        TextView tvFree;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
