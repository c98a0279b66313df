/*
 * Backs an expandable list with string groups and, for each group, a list of child strings looked
 * up in the map by the group name. A row view is inflated only when the list supplies no view to
 * recycle, then its text is refilled for the current position. Group rows are shown bold and get a
 * right-hand indicator drawable only when the group has children.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class ExpandableTextAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<String> groups;
    public Map<String, List<String>> children;

    public ExpandableTextAdapter(Context context, List<String> groups, Map<String, List<String>> children){
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Requires every group name to be a key of children; otherwise the map lookup gives null
        // before the child index is applied.
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so an id does not follow an
        // item when the lists change.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String childName = (String) getChild(groupPosition, childPosition);
        // Inflates only when there is no recycled view; a recycled view already holds childText,
        // whose text is overwritten below.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_item, null);
        }
        TextView txtChild = convertView.findViewById(R.id.childText);
        txtChild.setText(childName);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = (String) getGroup(groupPosition);
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_item, null);
        }
        TextView txtGroup = convertView.findViewById(R.id.groupText);
        // Both branches are needed because a recycled row may still carry the indicator from a
        // group with children; for a group with none, all compound drawables are cleared.
        if(getChildrenCount(groupPosition) > 0) {
            txtGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.group_indicator), null);
            txtGroup.setCompoundDrawablePadding(10);
        }else
            txtGroup.setCompoundDrawables(null, null, null, null);
        // Bold is reapplied on every bind, so it holds for both new and recycled rows.
        txtGroup.setTypeface(null, Typeface.BOLD);
        txtGroup.setText(groupName);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
