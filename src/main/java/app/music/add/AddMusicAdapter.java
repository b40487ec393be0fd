/*
 * RecyclerView adapter that lists local songs, each row with a toggle button. Tapping the row or
 * the button flips that bean's selected flag, rebinds the row, and adds the bean to or removes it
 * from selectedItems. It then reports a tri-state summary to the listener. selectAll sets every
 * flag at once and rebuilds selectedItems to match. setItems must be called before selectAll or
 * any click, while getItemCount treats a null list as empty.
 */
package app.music.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.music.db.bean.LocalMusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加音乐的可选列表
 */
public class AddMusicAdapter extends RecyclerView.Adapter<AddMusicAdapter.AddMusicViewHolder> implements View.OnClickListener {

    /**
     * Receives the selection summary: null means nothing is selected, true means every item is
     * selected, false means some but not all.
     */
    public interface SelectionListener {
        void onSelectionChanged(Boolean selectAll);
    }

    private Context context;
    private List<LocalMusicBean> items;
    private List<LocalMusicBean> selectedItems = new ArrayList<>();
    private SelectionListener listener;

    public AddMusicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Forwards the summary only when a listener is registered; with none set, selection changes go
     * unreported.
     */
    private void notifySelection(Boolean selectAll) {
        if (listener != null) {
            listener.onSelectionChanged(selectAll);
        }
    }

    /**
     * Counts the entries in selectedItems whose flag is set and compares that count with
     * items.size(). For example, 3 of 3 reports true, 1 of 3 reports false and 0 reports null.
     * Needs items to be non-null.
     */
    private void updateSelectionState() {
        if (selectedItems == null) return;
        int total = 0;
        for (LocalMusicBean item : selectedItems) {
            if (item != null && item.isSelected()) {
                total += 1;
            }
        }
        if (total == 0) {
            notifySelection(null);
        } else if (total == items.size()) {
            notifySelection(true);
        } else {
            notifySelection(false);
        }
    }

    public void setItems(List<LocalMusicBean> items) {
        this.items = items;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, so the caller sees later selection changes through it.
     */
    public List<LocalMusicBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * 全选切换
     */
    public void selectAll(boolean selectAll) {
        // Every flag is set before the rebind so the refreshed rows show the new state.
        for (LocalMusicBean item : items){
            item.setSelected(selectAll);
        }
        notifyDataSetChanged();
        // selectedItems is rebuilt from scratch so it matches the flags: it holds all items when
        // selecting and is empty when clearing.
        selectedItems.clear();
        if (selectAll){
            selectedItems.addAll(items);
        }
        // Reports true or null directly, since after this call the selection is either full or
        // empty.
        notifySelection(selectAll ? true : null);
    }

    @Override
    public int getItemCount() {
        // Before setItems is called the list shows zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(AddMusicViewHolder holder, int position) {
        LocalMusicBean musicBean = items.get(position);
        if (musicBean == null) {
            return;
        }
        holder.nameText.setText(musicBean.getSongName());
        holder.artistText.setText(musicBean.getArtistName());
        holder.addButton.setSelected(musicBean.isSelected());
        // The position is stored as a tag on both the button and the row so the shared onClick can
        // find the bean; both views use the adapter itself as click listener.
        holder.addButton.setTag(position);
        holder.addButton.setOnClickListener(this);
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    @Override
    public AddMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.list_item_add_music, parent, false);
        return new AddMusicViewHolder(inflate);
    }

    @Override
    public void onClick(View view) {
        // Reads the position stored in onBindViewHolder; the flag is flipped and the row rebound
        // before selectedItems is updated.
        int position = (int) view.getTag();
        LocalMusicBean musicBean = items.get(position);
        musicBean.setSelected(!musicBean.isSelected());
        notifyItemChanged(position);

        // Keeps selectedItems in step with the flag so the count in updateSelectionState matches.
        if (musicBean.isSelected()) {
            selectedItems.add(musicBean);
        } else {
            selectedItems.remove(musicBean);
        }
        updateSelectionState();
    }

    /**
     * Holds the row views, looked up once from list_item_add_music.
     */
    static class AddMusicViewHolder extends RecyclerView.ViewHolder {

        View container;
        ImageView addButton;
        TextView nameText;
        TextView artistText;

        public AddMusicViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.add_btn);
            nameText = itemView.findViewById(R.id.music_name);
            artistText = itemView.findViewById(R.id.artist_name);
            container = itemView.findViewById(R.id.container);
        }
    }
}
