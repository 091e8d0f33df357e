/*
 * Lists search suggestion strings as single-text rows and acts on a tapped suggestion. Each tap
 * sends two tracking events, the second carrying the row position, the text set through
 * setCurrentText and the chosen suggestion. Then either the suggestion is saved to supply history
 * and the supply list opens for it (from_page "main_page"), or it goes back to the caller as
 * "search_string" with RESULT_OK (from_page "supply_result"). The search activity finishes after
 * every tap.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.SupplyListWithCategoryViewActivityV5;
import com.cyrotec.app.mass.activity.SupplySearchActivity;
import com.cyrotec.app.mass.manager.SearchHistoryManager;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

public class SupplySearchedResultAdapter extends BaseAdapter {

SupplySearchActivity mContext;

    private List<String> products;

    final String from_page;

    /**
     * Starts empty so the tracking event gets a non-null text before setCurrentText is first
     * called.
     */
    String currentText="";
public void setCurrentText(String currentText){
    this.currentText=currentText;
}



    public SupplySearchedResultAdapter(SupplySearchActivity context,List<String> products,String from_page_){
	mContext=context;
	this.products = products;
	from_page=from_page_;

    }

    @Override
    public int getCount() {
	return products.size();

    }

    @Override
    public String getItem(int position) {
	return products.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	// A recycled row is reused as is, and only a missing one is inflated.
	if (convertView == null) {
	    convertView = View.inflate(mContext, R.layout.list_item_category_child,
		    null);
	}
	// Captured by the listener below, which is replaced on every bind, so a recycled row always
	// acts on the suggestion it currently shows.
	final String product=getItem(position);
	final TextView textView = (TextView) convertView.findViewById(R.id.tv_child_title);
	textView.setText(product);


	textView.setOnClickListener(new View.OnClickListener() {



	    @Override
	    public void onClick(View view) {
	    	NBSEventTrace.onClickEvent(view);
		StatServiceUtil.trackEventV5("search_supply_click", "click", "search_suggest", "", "");
		StatServiceUtil.trackEventV5("main_search", "possition", position+"",currentText,product);


		// The constant is on the left, so a null from_page matches neither branch and only the
		// finish below runs.
		if("main_page".equals(from_page))
		{

		      SearchHistoryManager.getInstance().saveSupplyHistory(
				product);
			mContext.startActivity(SupplyListWithCategoryViewActivityV5
                            .getIntent2Me(mContext, product));
		}
		else if("supply_result".equals(from_page))
		{
			Intent intent=new Intent();
			intent.putExtra("search_string", product);
			mContext.setResult(Activity.RESULT_OK,intent);
		}
		 // Runs for every from_page value, so an unrecognised page closes without a result or
		 // navigation.
		 mContext.finish();
	    }
	});


	return convertView;
    }
}
