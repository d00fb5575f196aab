/*
 * Feeds a two-level expandable list from a list of CommodityClassBean. Each group row shows a
 * bean's name, and its children are a leading "全部" row followed by the names in the bean's
 * getNext() list. Row views are inflated once and reused through small holder objects kept in each
 * view's tag. One highlighted child is tracked by setSelectedItem, which records a group and a
 * child position. getChildView colours only the child whose position and group both match, so the
 * highlight shows on the next bind of the child views after setSelectedItem runs.
 */
package com.sellenex.bymylove.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sellenex.buymylove.bean.CommodityClassBean;
import com.sellenex.goumylove.R;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Child position last marked true, so the next setSelectedItem can clear it; -1 means nothing
     * has been selected yet.
     */
    int old = -1;
    /**
     * Group of the selected child; at -1, before any setSelectedItem call, no child passes the
     * highlight check.
     */
    int parentPosition=-1;
    private List<CommodityClassBean> ExpandableListViewData;
    private Context context;
    private Handler mHandler;

    public ExpandableListViewAdapter(List<CommodityClassBean> ExpandableListViewData,
                                     Context context, Handler mHandler) {
        super();
        this.context = context;
        this.mHandler=mHandler;
        this.ExpandableListViewData = ExpandableListViewData;
        selected = new SparseBooleanArray();
    }

    @Override
    public Object getChild(int goupPosition, int childPosition) {
        // Row 0 is the "全部" entry, which stands for the whole group; row n is item n-1.
        return childPosition == 0 ? ExpandableListViewData.get(goupPosition)
                : ExpandableListViewData.get(goupPosition).getNext().get(childPosition - 1);
    }

    @Override
    public long getChildId(int goupPosition, int childPosition) {
        // Ids are the child index alone, so the same id appears in every group that has that many
        // children.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int goupPosition, final int childPosition, boolean isLastChild,
                             View convertview, ViewGroup parent) {
        ChildViewHolder childHolder;
        // A view is inflated and its TextView cached in the tag only when the list has no recycled
        // view to hand back.
        if (convertview == null) {
            childHolder = new ChildViewHolder();

            convertview = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.expandablelist_item_child, null);
            childHolder.child_textview = (TextView) convertview
                    .findViewById(R.id.child_textview);
            convertview.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertview.getTag();
        }
        // Items are offset by one because row 0 is the synthetic entry, so child 3 shows
        // getNext().get(2).
        if (childPosition==0){
            childHolder.child_textview.setText("全部");
        }else {
            childHolder.child_textview.setText(ExpandableListViewData
                    .get(goupPosition).getNext().get(childPosition-1).getName());
        }
        // Both checks are needed because selected is keyed only by child position: after
        // setSelectedItem(1, 2), child 2 of group 0 still finds true but parentPosition is 1, so
        // it gets the plain colours. The else branch must always repaint because recycled views
        // keep their old colours.
        if (selected.get(childPosition) == true&&parentPosition==goupPosition) {
            childHolder.child_textview.setBackgroundColor(Color.parseColor("#ffffff"));
            childHolder.child_textview.setTextColor(Color.parseColor("#e97d13"));
        } else {
            childHolder.child_textview.setBackgroundColor(Color.parseColor("#f9f9f9"));
            childHolder.child_textview.setTextColor(Color.parseColor("#000000"));
        }

        return convertview;
    }

    /**
     * Child positions mapped to a highlight flag; setSelectedItem leaves at most one entry true.
     */
    SparseBooleanArray selected;

    public void setSelectedItem(int groupPosition,int selected) {
        this.parentPosition=groupPosition;
        // Clearing the previous entry first keeps a single highlighted child: selecting 3 and then
        // 0 leaves 3 false, 0 true and old at 0.
        if(old != -1) {
            this.selected.put(old, false);
        }
        this.selected.put(selected, true);
        old = selected;

    }

    private class ChildViewHolder {
        TextView child_textview;
    }

    @Override
    public int getChildrenCount(int childPosition) {
        // The argument is a group index, and the extra 1 counts the leading "全部" row, so a group
        // with 4 items reports 5 children.
        return ExpandableListViewData.get(childPosition).getNext().size() + 1;
    }

    @Override
    public Object getGroup(int goupPosition) {

        // Returns the group's name string rather than the bean itself.
        return ExpandableListViewData.get(goupPosition).getName();
    }

    @Override
    public int getGroupCount() {
        return ExpandableListViewData.size();
    }

    @Override
    public long getGroupId(int goupPosition) {
        return goupPosition;
    }

    @Override
    public View getGroupView(int goupPosition, boolean isExpanded,
                             View convertview, ViewGroup parent) {
        ParentViewHolder parentHolder;
        if (convertview == null) {
            parentHolder = new ParentViewHolder();

            convertview = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.expandablelist_item_parent, null);
            parentHolder.parent_textview = (TextView) convertview
                    .findViewById(R.id.parent_textview);
            convertview.setTag(parentHolder);
        } else {
            parentHolder = (ParentViewHolder) convertview.getTag();
        }
        // The group background follows the bean's own isSelect flag, unlike children, which use
        // the adapter's selected state.
        if (ExpandableListViewData.get(goupPosition).isSelect()) {
            parentHolder.parent_textview.setBackgroundResource(R.drawable.bgrig2);
        } else {
            parentHolder.parent_textview.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }
        parentHolder.parent_textview.setText(ExpandableListViewData.get(
                goupPosition).getName());

        return convertview;
    }

    private class ParentViewHolder {
        TextView parent_textview;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
