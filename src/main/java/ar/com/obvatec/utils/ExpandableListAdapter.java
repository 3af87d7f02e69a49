/*
 * Feeds an ExpandableListView from a list of group titles and a map from each title to its lines.
 * A child is found through the title at the group's position, so groups and map keys must match
 * exactly. Both row kinds come from one helper that reuses a recycled view or inflates a platform
 * layout.
 */
package ar.com.obvatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Two-level read-only list: each group title with the lines filed under that title in the map.
 * Texts may span several lines.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groupList;
	private HashMap<String, List<String>> listDataChild;

	public ExpandableListAdapter(Context context, List<String> groupList,
			HashMap<String, List<String>> listDataChild) {
		this.context = context;
		this.groupList = groupList;
		this.listDataChild = listDataChild;
	}

	/**
	 * Looks up the lines by the group's title; a title with no map entry yields null.
	 */
	private List<String> hijos(int groupPosition) {
		return listDataChild.get(groupList.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> hijos = hijos(groupPosition);
		// A group with no map entry reports zero children, so it shows no rows.
		return hijos == null ? 0 : hijos.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only reached for positions below getChildrenCount, so the group has a map entry here.
		return hijos(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return fila(android.R.layout.simple_expandable_list_item_1, (String) getGroup(groupPosition),
				convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return fila(android.R.layout.simple_list_item_1, (String) getChild(groupPosition, childPosition),
				convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are only for reading; child taps are not handled.
		return false;
	}

	/**
	 * Both platform layouts hold a TextView with id text1, so the same lookup serves groups and
	 * children; turning off single line lets long texts wrap.
	 */
	private View fila(int layout, String texto, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setSingleLine(false);
		tv.setText(texto);
		return convertView;
	}
}
