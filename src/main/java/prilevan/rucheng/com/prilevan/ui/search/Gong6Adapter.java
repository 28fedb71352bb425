/*
 * Backs an ExpandableListView of contacts grouped by key: keys gives the group order, and dataset
 * maps each key to that group's ContactData list. Every lookup goes through keys.get(position) and
 * then dataset.get, so each key in keys must be present in dataset. Group headers show a display
 * name and a member count, and swap an arrow icon by expanded state. Child rows show a name, a
 * phone number and a title text. Display text for group keys and govtitle codes is read from
 * NoPreferencesUtil under the "g_" and "gt_" prefixes.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Gong6Adapter extends BaseExpandableListAdapter {

    Context c;
    PreferencesUtil preferencesUtil;
    NoPreferencesUtil NopreferencesUtil;
    /**
     * The constructor replaces these empty defaults with the caller's map and list references.
     * Later changes the caller makes to them show up here.
     */
    private Map<String, List<ContactData>> dataset = new HashMap<>();
    private List<String> keys = new ArrayList<>();


    public Gong6Adapter(Context c, Map<String, List<ContactData>> dataset, List<String> keys) {
        this.c = c;
        this.dataset = dataset;
        this.keys = keys;
        preferencesUtil = new PreferencesUtil(c);
        NopreferencesUtil = new NoPreferencesUtil(c);
    }

    @Override
    public Object getChild(int parentPos, int childPos) {
        return dataset.get(keys.get(parentPos)).get(childPos);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the map size, not keys.size(). The two are expected to be
        // equal, so that every group position has a key.
        return dataset.size();
    }

    @Override
    public int getChildrenCount(int parentPos) {

        return dataset.get(keys.get(parentPos)).size();
    }

    @Override
    public Object getGroup(int parentPos) {
        return dataset.get(keys.get(parentPos));
    }

    /**
     * Group and child ids are just their positions, and that matches hasStableIds returning false.
     */
    @Override
    public long getGroupId(int parentPos) {
        return parentPos;
    }

    @Override
    public long getChildId(int parentPos, int childPos) {
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int parentPos, boolean isExpanded, View view, ViewGroup viewGroup) {

        // A view is inflated only when none is recycled. Inflating with a null root means no
        // parent layout params are applied to the inflated root.
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.parent_item, null);
        }

        TextView text = (TextView) view.findViewById(R.id.name);
        ImageView ico = (ImageView) view.findViewById(R.id.getGift);
        TextView sizeTv = (TextView) view.findViewById(R.id.sizeTv);
        // The count gets the suffix 人. For example, a group of 3 contacts shows "3人".
        sizeTv.setText(dataset.get(keys.get(parentPos)).size() + "人");

        // The header name is the stored value under "g_" plus the key, falling back to the raw
        // key. For example, key "12" reads "g_12" and shows "12" if nothing is stored.
        text.setText(NopreferencesUtil.getString("g_" + keys.get(parentPos), keys.get(parentPos)));
        // The icon is set on every bind because a recycled header may come from a group in the
        // other state.
        if (isExpanded) {
            ico.setImageResource(R.drawable.ico_arr_dwon);
        } else {
            ico.setImageResource(R.drawable.ico_arr);
        }
        return view;
    }

    @Override
    public View getChildView(int parentPos, int childPos, boolean isLastChild, View view,
                             ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.child_item, null);
        }

        TextView text = (TextView) view.findViewById(R.id.name);
        ImageView view1 = (ImageView) view.findViewById(R.id.icon);
        TextView tel = (TextView) view.findViewById(R.id.tel);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        final ContactData data = dataset.get(keys.get(parentPos)).get(childPos);
        text.setText(data.name);
        tel.setText(data.tel);
        // The description falls back to an empty string when there is no "gt_" entry for this
        // contact's govtitle.
        desc.setText(NopreferencesUtil.getString("gt_" + data.govtitle, ""));
        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes child rows non-selectable.
        return false;
    }
}
