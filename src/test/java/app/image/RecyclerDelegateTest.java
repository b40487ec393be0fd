/*
 * Builds a RecyclerDelegate with a page size of 2 over a plain string adapter, then feeds it pages
 * in the order a list screen would. The asserts tie the second argument of ListResult.success to
 * the outcome: with 0 the rows were appended, with 1 they replaced the list.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.core.bean.response.ListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * How the list screens page their data: a refresh replaces the rows and stops the spinner, a next
 * page is appended, and a failed page keeps what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerDelegateTest {

    @Test
    public void pagesReplaceAppendAndSurviveFailures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        SwipeRefreshLayout refresh = new SwipeRefreshLayout(activity);
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView) helper.itemView).setText(item);
            }
        };
        RecyclerDelegate<String> delegate = new RecyclerDelegate.Builder<String>()
                .recyclerView(list)
                .layoutManager(new LinearLayoutManager(activity))
                .adapter(adapter)
                .refreshLayout(refresh)
                .emptyView(new TextView(activity))
                .pageSize(2)
                .build();

        // The spinner is switched on by hand first, so the assert after setData shows that a
        // refresh turns it off.
        refresh.setRefreshing(true);
        // With true the call is a refresh, so these two rows, a full page of 2, become the whole
        // list.
        delegate.setData(Arrays.asList("a", "b"), true);
        assertEquals(Arrays.asList("a", "b"), delegate.getData());
        assertEquals(false, refresh.isRefreshing());

        // One more row is appended after the first page, giving a, b, c.
        delegate.setResult(ListResult.Companion.success(Collections.singletonList("c"), 0));
        assertEquals(Arrays.asList("a", "b", "c"), delegate.getData());

        delegate.setResult(ListResult.Companion.failed(0));
        // A failed page followed by the load-error call must leave the three shown rows untouched.
        delegate.loadError(true);
        assertEquals(Arrays.asList("a", "b", "c"), delegate.getData());

        // The single row x replaces all three earlier rows.
        delegate.setResult(ListResult.Companion.success(Collections.singletonList("x"), 1));
        assertEquals(Collections.singletonList("x"), delegate.getData());
    }
}
