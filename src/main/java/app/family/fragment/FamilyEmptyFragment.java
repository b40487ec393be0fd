/*
 * Empty-state screen whose centered block can be pushed down by a top margin in pixels and whose
 * text button forwards taps to a listener chosen by the host. newInstance stores the margin under
 * "topPx", and onCreateView applies it once the layout exists. setTopMargin can change the margin
 * again later.
 */
package app.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerio.app.R;
import app.ui.state.BaseRetryFragment;

/**
 * 空状态显示
 */
public class FamilyEmptyFragment extends BaseRetryFragment {

    /**
     * May stay null; taps are then ignored by dispatchClick.
     */
    private View.OnClickListener clickListener2;
    private LinearLayout centerLayout;

    public static FamilyEmptyFragment newInstance(int topMargin) {
        FamilyEmptyFragment plazaEmptyFragment = new FamilyEmptyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topPx",topMargin);
        plazaEmptyFragment.setArguments(bundle);
        return plazaEmptyFragment;
    }

    private void dispatchClick(View v) {
        if (clickListener2 != null) {
            clickListener2.onClick(v);
        }
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        clickListener2 = listener;
    }

    /**
     * Has no effect before onCreateView has found centerLayout. It assumes that view's layout
     * params are LinearLayout params, and it keeps the left, right and bottom margins unchanged.
     */
    public void setTopMargin(int margin) {
        if(centerLayout != null){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
            lp.setMargins(lp.leftMargin,margin,lp.rightMargin,lp.bottomMargin);
            centerLayout.setLayoutParams(lp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_family_empty, container, false);
        centerLayout = rootView.findViewById(R.id.rl_family_empty_center);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Falls back to 0 when the argument is absent.
            setTopMargin(bundle.getInt("topPx",0));
        }
        ((TextView) rootView.findViewById(R.id.tv_family_plaza)).setOnClickListener(this::dispatchClick);
        return rootView;
    }
}
