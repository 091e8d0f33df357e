/*
 * Binds a list of Category rows to a name-only list and turns each tap into a navigation step.
 * getView reuses recycled rows through a tag-held holder and attaches a fresh click listener
 * carrying that row's id and name. On a tap, the listener reads the static
 * CategoryView.parentPageType to pick a source label for stats, queries the product DAO right
 * away, and swaps the host fragment's container for a new ProductFragment.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.fragment.ProductFragment;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.view.CategoryView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

/**
 * Lists second-level categories by name. A click records stats, writes a log entry and shows a
 * ProductFragment filled with that category's level-3 products in place of the host fragment;
 * Back returns to the categories.
 */
public class StandardProductAdapter extends BaseAdapter {
    private Context context;
    private List<Category> standardProducts;
    private Fragment fragment;
    private UpLogManager logger;

    /**
     * The fragment supplies both the FragmentManager and the container id that the click listener
     * replaces, so it has to be attached to an activity when a row is tapped.
     */
    public StandardProductAdapter(Context context, List<Category> products, Fragment fragment) {
        this.context = context;
        standardProducts = products;
        this.fragment = fragment;
        logger = UpLogManager.getInstance();

    }

    @Override
    public int getCount() {
        return standardProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StdProViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new StdProViewHolder();

            convertView = View.inflate(context, R.layout.item_view_std_product, null);
            viewHolder.nameText =(TextView) convertView.findViewById(R.id.tv_std_product);
            // The holder is stored as the view's tag, so a recycled convertView skips findViewById
            // in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StdProViewHolder) convertView.getTag();
        }
        String stdPrdName = standardProducts.get(position).getName();
        // The numeric id is turned into a string here and parsed back with Long.parseLong on
        // click. For example, id 42 becomes "42" and then 42L again for the DAO query.
        String stdPrdId = Long.valueOf(standardProducts.get(position).getId()).toString();
        viewHolder.nameText.setText(stdPrdName);
        // A new listener is set on every bind, so a recycled row navigates to the category it
        // currently shows, not the one it was first built for.
        convertView.setOnClickListener(new StdPrdItemClickListener(stdPrdId,stdPrdName));
        return convertView;
    }
    class StdPrdItemClickListener implements View.OnClickListener {
        private String stdPrdId;
        private String stdPrdName;

        public StdPrdItemClickListener(String stdPrdId, String stdPrdName) {
            this.stdPrdId = stdPrdId;
            this.stdPrdName = stdPrdName;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);

            // parentPageType values 2, 3 and 4 map to the three hall labels; any other value
            // leaves the source label empty.
            String savePage="";
            if(CategoryView.parentPageType==2){
                savePage="supply_hall";
            }else if(CategoryView.parentPageType==3){
                savePage="purchase_hall";
            }else if(CategoryView.parentPageType==4){
                savePage="market_info_hall";
            }

            StatServiceUtil.trackEventV43WithSrcDest("second_level_category",savePage,stdPrdId+"");
            // The log key is the category id with a "category:" prefix, e.g. "category:42".
            logger.pushLog(new LogEntity("category:"+stdPrdId, null));

            ProductFragment productFragment = new ProductFragment();
            productFragment.setStdPrdNameId(stdPrdName, stdPrdId);
            productFragment.setProductsWithABC(ImplFactory.getImpl(IProductDao.class).queryLevel3ProductsByLevel2CategoryIdWithABC(Long.parseLong(stdPrdId)));
            // replace uses the host fragment's own id as the container, and addToBackStack lets
            // Back pop the ProductFragment. commitAllowingStateLoss lets the commit go through
            // even after the activity has saved its state, but the transaction is then lost if
            // that state is restored.
            fragment.getFragmentManager().beginTransaction().replace(fragment.getId(), productFragment)
                    .addToBackStack(productFragment.getClass().getName()).commitAllowingStateLoss();

        }
    }

    class StdProViewHolder {
        TextView nameText;
    }

}
