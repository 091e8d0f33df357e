/*
 * Shows the user's receiving bank accounts in one of two modes chosen at construction. In binding
 * mode a row click hands the chosen account back through ReceivingBankAccountManager, and rows
 * whose check status is 3 are disabled. Otherwise a row click opens the account's detail screen.
 * In that mode a set-as-default action appears on accounts that are neither default nor at status
 * 3. Each row's ViewHoler binds the entity and creates fresh click listeners that capture it.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.ReceivingBankAccountDetailActivity;
import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.manager.ReceivingBankAccountManager;
import com.cyrotec.app.mass.view.ReceivingBankAccountView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

public class ReceivingBankAccountListAdapter extends BaseAdapter {
	
	private Activity mContext;
	private List<MyReceivingBankAccountEntity> mList;
	private boolean isRealName;
	/**
	 * Selects between the two behaviours, both for how rows are drawn and for what clicks do.
	 */
	private boolean isBindingBankAccount ; 

	public ReceivingBankAccountListAdapter(Activity context , List<MyReceivingBankAccountEntity> list , boolean isRealName , boolean isBindingBankAccount){
		mContext = context;
		mList = list;
		this.isRealName = isRealName;
		this.isBindingBankAccount = isBindingBankAccount;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes made by the caller show
	 * after the next refresh.
	 */
	public void updateData( List<MyReceivingBankAccountEntity> list ){
		mList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get( position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: the holder created with a new view is stored in its tag and reused
		// for every later row drawn in that view.
		ViewHoler holer;
		if(convertView == null){
			convertView = LayoutInflater.from( mContext ).inflate( R.layout.list_item_my_receiving_bank_account , null);
			holer = new ViewHoler();
			holer.itemLayout = (RelativeLayout) convertView.findViewById( R.id.rl_bank_account_list_item );
			holer.accountView = (ReceivingBankAccountView) convertView.findViewById( R.id.view_receiving_bank_account );
			holer.setAccountAction = (TextView) convertView.findViewById( R.id.tv_set_account_action );
			holer.infoLayout = (RelativeLayout) convertView.findViewById( R.id.rl_bank_account_info );
			convertView.setTag( holer );
		}else{
			holer = (ViewHoler) convertView.getTag();
		}
		
		holer.bind( mList.get( position) );
		return convertView;
	}

	/**
	 * holder
	 */
	private class ViewHoler {
		private RelativeLayout itemLayout ;  
		private RelativeLayout infoLayout ;
		private ReceivingBankAccountView accountView ; 
		private TextView setAccountAction ;
		
		public void bind( final MyReceivingBankAccountEntity entity ){
			// Status 3 is the only value this adapter treats differently; every other status
			// counts as not checked.
			boolean isChecked = (entity.getCheck_status() == 3);
			// In binding mode the action text is only a hint, and selection happens through the
			// row click.
			if(isBindingBankAccount){
				accountView.fillViewInList(entity , false , false);
				if(isChecked){
					setAccountAction.setVisibility(View.GONE);
					// Disabling the row stops it from taking touch clicks, so an account at status
					// 3 can't be returned as the selection.
					itemLayout.setEnabled( false );
					infoLayout.setBackgroundResource( R.drawable.selector_hall_pressed );
				}else{
					setAccountAction.setVisibility(View.VISIBLE);
					setAccountAction.setText( YMTApp.getApp().getMutableString(R.string.set_as_default_account_to_bind) );
					setAccountAction.setClickable( false ); //这个必须置为false 否则将不响应item的点击事件
					// Re-enabled explicitly because the recycled row may have been disabled for an
					// earlier status-3 account.
					itemLayout.setEnabled( true );
					infoLayout.setBackgroundResource( R.drawable.publish_hall_item_selector );
			
				}
				
				
			}else{
				// Only this mode passes true as the second flag to fillViewInList.
				accountView.fillViewInList( entity , true , false );
				if(!entity.isDefaultAccount() && !isChecked){
					setAccountAction.setVisibility(View.VISIBLE);
					setAccountAction.setText( YMTApp.getApp().getMutableString(R.string.set_as_default_account) );
					// A new listener per bind makes the button act on this row's entity, not on
					// the one the recycled view showed before.
					setAccountAction.setOnClickListener( new BankItemActionOnclickListener( entity ) );
					
				}else{
					setAccountAction.setVisibility(View.GONE);
				}
			}
			
			// Set in both modes; in binding mode a disabled row won't deliver the click.
			itemLayout.setOnClickListener( new BankItemOnclickListener( entity ) );
			
		}
		
		
		/**
		 * item点击
		 */
		private class BankItemOnclickListener implements View.OnClickListener{
			private MyReceivingBankAccountEntity bankAccount;
			
			public BankItemOnclickListener( MyReceivingBankAccountEntity bankAccount ){
				this.bankAccount = bankAccount;
			}
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(isBindingBankAccount){
					StatServiceUtil.trackEventV4( "trading_set_bank_account");
					// Returns the account through the manager instead of opening a screen.
					ReceivingBankAccountManager.getInstance().returnSelectedAccount( mContext , bankAccount );
					
				}else{
					StatServiceUtil.trackEventV4( "bank_account_detail" );
					// The detail screen is told whether this is the user's sole account, judged
					// from the current list size; for example, a list of 1 gives true.
					boolean isOnlyAccount = getCount() == 1 ;
					mContext.startActivity(ReceivingBankAccountDetailActivity.getIntent2Me( mContext , bankAccount , isOnlyAccount ));
				}
			}
			
		}
		
		/**
		 * 设为默认按钮事件
		 *
		 */
		private class BankItemActionOnclickListener implements View.OnClickListener{
			private MyReceivingBankAccountEntity bankAccount;
			
			public BankItemActionOnclickListener( MyReceivingBankAccountEntity bankAccount ){
				this.bankAccount = bankAccount;
			}

			@Override
			public void onClick(View v) {
				
				
				NBSEventTrace.onClickEvent(v);
				// Asks the manager to confirm making this account the default, passing 0 and true
				// as given.
				ReceivingBankAccountManager.getInstance().confirmSetDefault(mContext, bankAccount, 0 , true );
			}
		}
		
	}
	
	
	
	
}
