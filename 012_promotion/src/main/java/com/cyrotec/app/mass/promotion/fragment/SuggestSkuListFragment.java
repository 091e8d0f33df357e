/*
 * Shows a vertical list of suggested SKUs that SuggestSkuListPresenter supplies, with this
 * fragment acting as the presenter's view. newInstance stores a keyword and a url in the
 * arguments, and keyword() and url() expose them to the presenter. The presenter pushes rows
 * through onRefresh and turns paging on or off with setCanLoadMore. Load-more requests come back
 * through SuggestSkuListFragmentLoadMoreListener into presenter.onLoadMore. Changes to the
 * selected SKUs are passed up to the host, which must implement OnFragmentInteractionListener. The
 * inflated view and the presenter are kept while the view is recreated and are released in
 * onDetach.
 */
package com.cyrotec.app.mass.promotion.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.presenter.SuggestSkuListPresenter;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
@PageID("sub_suggest_sku_list")
public class SuggestSkuListFragment extends Fragment implements SuggestSkuListPresenter.IView {
    /**
     * Argument key for the keyword, which onCreate copies into keyword.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument key for the value that onCreate copies into url and that url() returns.
     */
    private static final String ARG_PARAM2 = "param2";


    private String keyword;
    private String url;


    private OnFragmentInteractionListener listener;
    private View rootView;
    /**
     * Package-private so that SuggestSkuListFragmentLoadMoreListener can call onLoadMore on it. It
     * is null before the first onCreateView and after onDetach.
     */
    SuggestSkuListPresenter presenter;
    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;
    /**
     * Created in initViews around the adapter. setCanLoadMore forwards to it, so it must exist
     * before the presenter reports whether more pages can load.
     */
    private RecycleLoadMoreListener loadMoreListener;

    public SuggestSkuListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SuggestSkuListFragment.
     */
    public static SuggestSkuListFragment newInstance(String param1, String param2) {
        // Either value may be null; onCreate copies both into fields when the fragment is created.
        SuggestSkuListFragment fragment = new SuggestSkuListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, for example when the empty constructor is used directly,
        // keyword and url stay null.
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_PARAM1);
            url = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused. On later calls it may still be attached
        // to the previous container, so it is removed from there first, because a View can have
        // only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_suggest_sku_list, container, false);
            initViews(rootView);

        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Created lazily and kept across view recreation until onDetach clears it.
        if (presenter == null) {
            presenter = new SuggestSkuListPresenter(this);

        }
        // Runs on every onCreateView, including when the cached view is reused, so the list is
        // requested again each time the view is recreated.
        presenter.fetchSkuList();
        return rootView;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), layoutManager);
        recyclerView.setAdapter(adapter);

        // The load-more callback is a separate class that calls presenter.onLoadMore, so it
        // reaches whatever presenter is set when the callback fires.
        loadMoreListener = new RecycleLoadMoreListener(adapter, SuggestSkuListFragmentLoadMoreListener.create(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onRefresh(List skus) {
        // Replaces the adapter's contents with the list the presenter pushes.
        adapter.updateData(skus);
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public void setCanLoadMore(boolean canLoad) {
        loadMoreListener.setCanLoadMore(canLoad);
    }

    @Override
    public void onSuggestSkuChanged(List<String> selectedSku) {
        // Forwarded only while attached, because onDetach sets listener back to null.
        if (listener != null) {
            listener.onSuggestSkuChanged(selectedSku);
        }
    }

    @Override
    public String keyword() {
        return keyword;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host does not implement the interface, so this fragment can only be
        // attached to such a host.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host, the cached view and the presenter, calling detachView first. The next
        // attach and onCreateView then build all of them again.
        listener = null;
        rootView = null;
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onSuggestSkuChanged(List<String> selectedSku);
    }

}
