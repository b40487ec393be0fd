/*
 * Binding for the team weekly bill search layout, built on PlainDataBinding. The constructor looks
 * up six views by id once, and setClickListener gives one shared listener to three of them. The
 * input field, the refresh layout and the list get no listener here.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

import databinding.PlainDataBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The binding of activity_team_weekly_bill_search (searching a team's weekly bill): the search
 * bar (back, input, clear, search) and the refreshable list; the click listener goes to the bar's
 * buttons.
 */
public class FamilyCurrencyBaseBinding extends PlainDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final TextView searchButton;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    public FamilyCurrencyBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // Field names differ from the ids: backButton is iv_back, searchInput is search_edit,
        // clearButton is iv_clear_text and searchButton is tv_search.
        backButton = root.findViewById(R.id.iv_back);
        searchInput = root.findViewById(R.id.search_edit);
        clearButton = root.findViewById(R.id.iv_clear_text);
        searchButton = root.findViewById(R.id.tv_search);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    /**
     * The same listener goes on all three buttons, so it must tell them apart by view id. Passing
     * null removes the handler from each of them.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        backButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
    }
}
