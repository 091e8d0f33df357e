package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.RxAPI;
import com.cyrotec.app.plugin.common.view.Panel;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 品种筛选视图: the breeds of one product, from the breed filter request, led by an "all breeds"
 * entry with id 0, in the same panel and list as OrderByView.
 */
public class BreedFilterView extends FrameLayout {
    private Panel panel;
    private ListView listView;
    private int productId;

    OnBreedSelectListener breedSelectListener;

    final List<Product> entities = new ArrayList<>();
    private YmtBaseAdapter<Product> adapter;

    public BreedFilterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_orderby, this);
        panel = (Panel) findViewById(R.id.p_location_filter_drawer);
        listView = (ListView) findViewById(R.id.lv_panel_content);
        adapter = new YmtBaseAdapter<Product>(entities, getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (convertView == null) {
                    view = inflate(getContext(), android.R.layout.simple_list_item_1, null);
                    ((TextView) view).setTextSize(DisplayUtil.getFontSize(R.dimen.px_28));
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_333333));
                    int pudRes = getResources().getDimensionPixelSize(R.dimen.px_24);
                    int pudResY = getResources().getDimensionPixelSize(R.dimen.px_32);
                    view.setPadding(pudRes, pudResY, pudRes, pudResY);
                }
                ((TextView) view).setText(getItem(position).getName());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (breedSelectListener != null) {
                    breedSelectListener.onBreedSelect(entities.get(position));
                }
            }
        });
    }

    /**
     * Loads the breeds of this product; a repeated id keeps the list already loaded.
     */
    public void setProductId(int productId) {
        if (this.productId == productId) {
            return;
        }
        this.productId = productId;
        RxAPI.fetch(new MarketApi.BreedFilterRequest(productId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isStatusError()) {
                        if (this.productId == productId) {
                            this.productId = 0;
                        }
                        return;
                    }
                    entities.clear();
                    entities.add(new Product(0, "全部品种"));
                    if (response.result != null) {
                        entities.addAll(response.result);
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    if (this.productId == productId) {
                        this.productId = 0;
                    }
                });
    }

    public void setOnPanelListener(Panel.OnPanelListener panelListener) {
        panel.setOnPanelListener(panelListener);
    }

    public void open() {
        panel.setOpen(true, true);
    }

    public void setOnBreedSelectListener(OnBreedSelectListener listener) {
        this.breedSelectListener = listener;
    }

    /**
     * Receives the chosen breed; the filter window also calls it with null when it is dismissed.
     */
    public interface OnBreedSelectListener {
        void onBreedSelect(Product product);
    }
}
