/*
 * Binds product rows for the home list: the owner's image, product name, quota in 万, loan term,
 * rate, repayment type and an icon for the agency kind. Images either come from a bundled asset or
 * are loaded by mBitmapUtils, which belongs to the base adapter.
 */
package com.melvetro.loan.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Frg_Product_Info_Adapter extends BeeBaseAdapter<Bee_ProductModel> {
	
	private Context mContext;

	public Frg_Product_Info_Adapter(Context mContext,List<Bee_ProductModel> productList) {
		super(mContext, productList, R.layout.uc_home_product_list_item);
		this.mContext = mContext;
	}

	@Override
	public void convertView(HoldView holdView, Bee_ProductModel mProductModel, int position) {
		ImageView userIcon = (ImageView)holdView.getViews(R.id.product_user_img);
		// An empty product user image shows the bundled default icon. Otherwise mBitmapUtils loads
		// that file from the upload images folder on the server.
		if(CommonUtils.isEmty(mProductModel.getBee_productUserImg())){
			// An empty or missing image name is detected by CommonUtils.isEmty, and this asset
			// path is used as the fallback.
			holdView.setImage(R.id.product_user_img, "assets/pro_list_default_u_icon.png");
		}else{
			mBitmapUtils.display(userIcon, "http://203.0.113.10/upLoadImages/" + mProductModel.getBee_productUserImg());
		}

		holdView.setText(R.id.product_name_tv, mProductModel.getBee_productName()
				.toString());
		// A quota of 10 shows as "10万"; the term, rate and repayment type are displayed exactly as
		// stored.
		holdView.setText(R.id.product_loan_money_tv, mProductModel.getBee_quota() + "万");
		holdView.setText(R.id.product_loan_time_tv, mProductModel.getBee_loanTime());
		holdView.setText(R.id.product_loan_interest_tv, mProductModel.getBee_loanRate());
		holdView.setText(R.id.product_repay_type_tv, mProductModel.getBee_repaymentType());
		
		// Only NOBANKAGENCY and BANKAGENCY set the type icon; any other agency value leaves the
		// image view untouched, keeping whatever it showed from its last bind.
		if(mProductModel.getBee_loanAgency() == Constants.NOBANKAGENCY){
			holdView.setImage(R.id.product_user_type_img, R.drawable.credit_company_type_icon);
		}else if(mProductModel.getBee_loanAgency() == Constants.BANKAGENCY){
			holdView.setImage(R.id.product_user_type_img, R.drawable.bank_type_icon);
		}
	}
}
