package adapter;

import android.view.View;
import android.view.ViewGroup;

/** Replacement for BGABaseAdapter's RecyclerView item-click listener (BGAOnRVItemClickListener), under the package the app imports. */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View itemView, int position);
}
