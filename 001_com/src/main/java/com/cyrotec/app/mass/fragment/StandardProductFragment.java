/*
 * Shows the second-level categories under one category in a grid. setCategoryNameId must be called
 * before the fragment is created. If the name is still null, both onCreate and onCreateView start
 * MainActivity and finish the host. The loaded list is kept in standardProducts, so a recreated
 * view reuses it instead of querying the category DAO again.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.adapter.StandardProductAdapter;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.util.INotificationObserver;

import java.util.HashMap;
import java.util.List;

public class StandardProductFragment extends BaseFragment implements INotificationObserver {


    private Activity act;
    private LinearLayout mainView;
    private List<Category> standardProducts;

    private GridView gv_std_products;
    private StandardProductAdapter adapter;
    private String categoryName;
    private long categoryId;
    private UpLogManager logger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = (LinearLayout) inflater.inflate(R.layout.fragment_standard_product,
                container, false);

        initView();
        // Repeats the redirect of onCreate; the view is still built and returned after the host is
        // told to finish.
        if (categoryName == null) {
            act = getActivity();
            act.startActivity(MainActivity.createIntent(act));
            act.finish();
        }

        // The first view creation queries the DAO; later ones rebuild only the adapter over the
        // kept list.
        if (standardProducts == null) {
            getStdProductData();
        } else {
            adapter = new StandardProductAdapter(getActivity(),
                    standardProducts, this);
            gv_std_products.setAdapter(adapter);
        }
        return mainView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        logger = UpLogManager.getInstance();
        if (categoryName == null) {
            act.startActivity(MainActivity.createIntent(act));
            act.finish();
        }
    }


    /**
     * The name and id live only in fields of this instance, set here and not passed through
     * fragment arguments.
     */
    public void setCategoryNameId(String value, long value2) {
        this.categoryName = value;
        this.categoryId = value2;
    }

    private void initView() {

        gv_std_products = (GridView) mainView
                .findViewById(R.id.gv_std_products);
    }

    private void getStdProductData() {
        List<Category> dataList;
        // With a null name nothing is queried, and the grid is left without an adapter.
        if (categoryName != null) {
            // The query uses categoryId as the parent id; the name only decides whether the query
            // runs.
            dataList = ImplFactory.getImpl(ICategoryDao.class)
                    .querySecondLevelCategoriesByUpid(categoryId);
            getDataSucc(dataList);
        }
    }

    protected void getDataSucc(List<Category> dataList) {
        // Keeping the result lets the next onCreateView reuse it without querying again.
        standardProducts = dataList;
        adapter = new StandardProductAdapter(getActivity(), dataList, this);
        gv_std_products.setAdapter(adapter);
    }

    @Override
    public void onNotification(String name, HashMap<String, Object> info) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void initName4Stat() {
		className = "com.cyrotec.app.mass.activity.StandardProductFragment";
	}
}
