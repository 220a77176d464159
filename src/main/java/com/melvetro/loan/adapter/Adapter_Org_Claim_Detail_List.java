/*
 * Lists the organisations a customer can be assigned to, each row showing name, phone, company
 * name and address, plus a confirm button. Tapping the button copies that row's claim ids into
 * mModel and opens a confirmation dialog. Confirming calls optData, which runs
 * ClaimCustomerSvc.confirmClaim on a worker thread and posts the result to mHandler. mHandler then
 * hides the loading dialog, shows the returned message and finishes the host activity. The
 * constructor casts the context to Aty_Mana_Org_Claim_Detail_Opt, so any other context throws
 * ClassCastException.
 */
package com.melvetro.loan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.httpService.ClaimCustomerSvc;
import com.melvetro.loan.manage.Aty_Mana_Org_Claim_Detail_Opt;
import com.melvetro.loan.model.Bee_ClaimCustomer;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.CustomDialog;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

/*
 * 认领客户列表适配器
 */
public class Adapter_Org_Claim_Detail_List extends BeeBaseAdapter<Bee_ClaimCustomer>{
	
	private Context mContext;
	private List<Bee_ClaimCustomer> mList;
	/**
	 * Obtained by casting the context; mHandler finishes this activity once a non-null result
	 * arrives.
	 */
	private Aty_Mana_Org_Claim_Detail_Opt mActivity;
	/**
	 * Holds the ids of the row most recently tapped; the click listener writes it and the worker
	 * thread reads it when sending the claim.
	 */
	private Bee_LoanCustomerModel mModel;
	
	/**
	 * The current claim request thread; optData drops any earlier one before starting a new one.
	 */
	private Thread mThread;
	
	/**
	 * Built with the no-argument Handler constructor, so handleMessage runs on the thread that
	 * created the adapter, normally the UI thread, and may touch dialogs and the activity. A null
	 * result only hides the loading dialog and leaves the activity open.
	 */
	private Handler mHandler = new Handler(){public void handleMessage(Message msg) {
		missLoadingDialog();
		if(msg != null){
			ResultAPI result = (ResultAPI)msg.obj;
			if(result != null){
				myViewUtils.showToask(result.getMsg());
				mActivity.finish();
			}
		}};
	};
	
	public Adapter_Org_Claim_Detail_List(Context mContext, List<Bee_ClaimCustomer> mList, Bee_LoanCustomerModel model) {
		super(mContext, mList, R.layout.uc_org_claim_item);
		this.mContext = mContext;
		this.mActivity = (Aty_Mana_Org_Claim_Detail_Opt)mContext;
		this.mList = mList;
		this.mModel = new Bee_LoanCustomerModel();
	}

	@Override
	public void convertView(HoldView holdView, Bee_ClaimCustomer model, int position) {
		holdView.setText(R.id.uc_org_claim_name_tv, model.getBee_userName())
				.setText(R.id.uc_org_claim_phone_tv, model.getBee_userMobile())
				.setText(R.id.uc_org_claim_company_name_tv, model.getBee_userCompanyName())
				.setText(R.id.uc_org_claim_company_address_tv, model.getBee_userCompanyAddress().replace("/", ""));
		
		TextView claimBtn = (TextView)holdView.getViews(R.id.uc_org_claim_ok_tv);
		// The row position is stored as the view tag so the listener knows which item was tapped
		// even when the row view is reused. For example, tag "2" reads mList.get(2).
		claimBtn.setTag(position);
		claimBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mModel.setBee_claimCusId(mList.get(Integer.parseInt(v.getTag().toString())).getBee_claimCusId());
				mModel.setBee_claimCusUserId(mList.get(Integer.parseInt(v.getTag().toString())).getBee_claimCusUserId());
				mModel.setBee_claimId(mList.get(Integer.parseInt(v.getTag().toString())).getBee_claimId());
				
				showDialog();
			}
		});
	}
	
	/*
	 * 设置item不可点击
	 */
	public boolean isEnabled(int position) {  
		// Returning false for every position makes whole rows unclickable, so only the confirm
		// button reacts.
		return false;
    }
	
	private void showDialog(){
		final CustomDialog dialog = new CustomDialog(mContext); 
		dialog.setTitle("提示"); 
		dialog.setMessage("确定要将此客户分配到该信贷机构么"); 
		dialog.setOnPositiveListener("确定",new View.OnClickListener() {
			@Override 
			public void onClick(View v) { 
				optData();
				dialog.dismiss(); 
			} 
		}); 
		dialog.setOnNegativeListener("取消",new View.OnClickListener() {
			@Override 
			public void onClick(View v) { 
				dialog.dismiss(); 
			} 
		});
		dialog.show(); 
	}
	
	private void optData(){
		showLoadingDialog("操作中...");
		// Any earlier request thread is interrupted and released first, so mThread always refers
		// to the latest request.
		if(mThread != null){
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread(){public void run() {
			// Runs off the UI thread. The result, which may be null, travels to mHandler as
			// msg.obj.
			ResultAPI result = ClaimCustomerSvc.confirmClaim(mModel, "2","0");
			Message msg = Message.obtain();
			msg.obj = result;
			mHandler.sendMessage(msg);	
		}};
		mThread.start();
	}
}
