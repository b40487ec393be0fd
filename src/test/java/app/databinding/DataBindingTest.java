/*
 * Inflates data-bound layouts and drives them through their generated bindings. The first test
 * binds a paged list view model to a recycler view. It checks that a first load fills the adapter
 * and that a second load adds the next page after it. The second test sets the click listener
 * variable and checks that a button click reaches it with the button's id.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseListViewModel;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.core.bean.response.ServiceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

/**
 * Data-bound layouts reach their binding classes through the app's mapper, and the bindings carry
 * what the screens set on them to the views.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void listLayoutShowsEachPageOfItsViewModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyCarFragmentBinding binding = MyCarFragmentBinding.inflate(LayoutInflater.from(activity));
        BaseAdapter<String> adapter = new BaseAdapter<>(R.layout.item_cp_invite_record, 1);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);
        // The outer list is mutable so that each getSingle call can remove and return the next
        // page: first [a, b], then [c].
        List<List<String>> pages = new ArrayList<>(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")));
        BaseListViewModel<String> viewModel = new BaseListViewModel<String>() {
            @Override
            public Single<ServiceResult<List<String>>> getSingle() {
                ServiceResult<List<String>> result = new ServiceResult<>();
                result.setCode(ServiceResult.CODE_SUCCESS);
                result.setData(pages.remove(0));
                return Single.just(result);
            }
        };
        viewModel.pageSize = 2;
        binding.setViewModel(viewModel);

        viewModel.loadData(false).subscribe();
        // Pending bindings run at once here, so the adapter and the refresh layout show the view
        // model's state before the asserts.
        binding.executePendingBindings();
        assertEquals(Arrays.asList("a", "b"), adapter.getData());
        // Once a load has finished, the refresh layout must not still show it is refreshing.
        assertFalse(binding.refreshLayout.isRefreshing());

        // With true, the next page [c] is added after a and b instead of replacing them, which
        // gives three items.
        viewModel.loadData(true).subscribe();
        binding.executePendingBindings();
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getData());
    }

    @Test
    public void boundScreenClicksReachTheListenerTheScreenSets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_public_chat_hall_ait_friends, null);
        ActivityPublicChatHallAitFriendsBinding binding = DataBindingUtil.bind(root);
        List<Integer> clicked = new ArrayList<>();
        // BaseBindingActivity hands itself over as variable 4, the click listener.
        assertTrue(binding.setVariable(4, (View.OnClickListener) v -> clicked.add(v.getId())));
        binding.executePendingBindings();

        // The confirm button in this layout has the id btn_confirm, so one click should record
        // exactly that id.
        binding.confirmButton.performClick();
        assertEquals(Arrays.asList(R.id.btn_confirm), clicked);
    }
}
