/*
 * Shows a paged product list that can be filtered by loan type, chosen from a popup, and by
 * address, chosen in a separate activity. Each filter change, pull-to-refresh, load-more or retry
 * updates the shared query model and page fields and then calls loadDataAnsy. loadDataAnsy fetches
 * one page on a background thread and posts the reply to mHandler, which replaces or extends
 * mProductList depending on mRefresh. Loan types are fetched once on view creation into
 * mLoanTypeList, which the type popup reads each time it opens, and are also written to a cache
 * file.
 */
package com.melvetro.loan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.activity.Aty_Release_Product_Detail;
import com.melvetro.loan.activity.Aty_Select_Address;
import com.melvetro.loan.adapter.Frg_Product_Info_Adapter;
import com.melvetro.loan.cache.DataCacheOpt;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.LoanTypeSvc;
import com.melvetro.loan.httpService.ProductSvc;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.model.Bee_LoanType;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.CustomPopupWindow;
import com.melvetro.loan.viewUtils.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Frg_Release_Product_List extends Fragment implements
        XListView.IXListViewListener {

    private View mProductView;
    /**
     * Backs mAdapter directly, so every clear or addAll must be followed by notifyDataSetChanged
     * before the list view redraws.
     */
    private List<Bee_ProductModel> mProductList = new ArrayList<Bee_ProductModel>();

    private Frg_Product_Info_Adapter mAdapter;
    private XListView mProduct_info_lv;
    private View mLoadingData;
    private View mWithoutData;

    //request params
    private Bee_ProductModel mProQueryModel = new Bee_ProductModel();
    private int mLoanType = 0;// 0全部
    private String mAddressId = "";
    /**
     * One-based page number sent with each request; filter changes, refresh and retry reset it to
     * 1, and onLoadMore advances it.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    /**
     * Total pages reported by the last successful reply; stays 0 until one arrives, which makes
     * the first load-more stop at once.
     */
    private int mPageCount = 0;
    /**
     * When true the next reply replaces mProductList; when false it is appended, as load-more
     * needs.
     */
    private boolean mRefresh = true;

    private LinearLayout supply_type_llt;
    private TextView supply_type_tv;
    private ImageView supply_type_iv;
    private LinearLayout frg_supply_llt;
    private LinearLayout supply_address_llt;
    private TextView supply_address_tv;

    //loantype
    private List<Bee_LoanType> mLoanTypeList;
    /**
     * Items for the type popup, rebuilt from mLoanTypeList each time the popup opens.
     */
    private List<Bee_AreaModel> mAreaList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mProductView = inflater.inflate(R.layout.frg_product_information,
                container, false);

        mLoanTypeList = new ArrayList<Bee_LoanType>();
        mAreaList = new ArrayList<Bee_AreaModel>();

        mLoadingData = mProductView.findViewById(R.id.loading_data);
        mWithoutData = mProductView.findViewById(R.id.without_data);

        supply_type_llt = (LinearLayout) mProductView.findViewById(R.id.supply_type_llt);
        supply_type_tv = (TextView) mProductView.findViewById(R.id.supply_type_tv);
        supply_type_iv = (ImageView) mProductView.findViewById(R.id.supply_type_iv);
        frg_supply_llt = (LinearLayout) mProductView.findViewById(R.id.frg_supply_llt);
        supply_address_llt = (LinearLayout) mProductView.findViewById(R.id.supply_address_llt);
        supply_address_tv = (TextView) mProductView.findViewById(R.id.supply_address_tv);

        mProduct_info_lv = (XListView) mProductView
                .findViewById(R.id.product_info_lv);
        mProduct_info_lv.setPullRefreshEnable(true);
        mProduct_info_lv.setPullLoadEnable(true);
        // The id 1 passed here comes back as the id argument of onRefresh and onLoadMore, which
        // ignore it.
        mProduct_info_lv.setXListViewListener(Frg_Release_Product_List.this, 1);
        mAdapter = new Frg_Product_Info_Adapter(getActivity(),
                mProductList);
        mProduct_info_lv.setAdapter(mAdapter);

        // Clicks are wired first, then page 1 loads with an empty query while loan types load in
        // parallel; until that reply arrives, mLoanTypeList is empty and the type popup has no
        // entries.
        initClicks();
        loadDataAnsy();
        getAsynLoanTypesList();
        return mProductView;
    }

    private void initClicks() {
        supply_type_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAreaList.clear();
                for (int i = 0; i < mLoanTypeList.size(); i++) {
                    Bee_AreaModel model = new Bee_AreaModel();
                    // The first loan type is overwritten with an "all" entry of id 0. For types
                    // A(5), B(7) the popup shows all(0), B(7).
                    if (i == 0) {
                        model.setBee_areaId(0);
                        model.setBee_areaName("全部");
                    } else {
                        model.setBee_areaId(mLoanTypeList.get(i).getBee_loanTypeId());
                        model.setBee_areaName(mLoanTypeList.get(i)
                                .getBee_loanTypeName());
                    }
                    mAreaList.add(model);
                }
                supply_type_tv.setTextColor(getActivity().getResources().getColor(R.color.sky_blue));
                supply_type_iv.setImageDrawable(getActivity()
                        .getResources().getDrawable(R.drawable.up_triangle_pressed_icon));

                CustomPopupWindow mPopupWindow = new CustomPopupWindow(
                        getActivity(), frg_supply_llt, mAreaList);
                mPopupWindow.showPopupWindow(v);
                mPopupWindow
                        .setOncallBack(new CustomPopupWindow.OnCallBack() {
                            @Override
                            public void getPosition(int position,
                                                    String areaName, int areaId) {
                                supply_type_tv.setText(areaName);
                                supply_type_tv.setTextColor(getActivity()
                                        .getResources().getColor(R.color.color_5B5A5A));
                                supply_type_iv.setImageDrawable(getActivity()
                                        .getResources().getDrawable(R.drawable.down_triangle_default_icon));
                                if (areaId == 0) {
                                    mLoanType = 0;
                                } else {
                                    mLoanType = areaId;
                                }
                                // Only the query model feeds the request, so this is what makes
                                // the next page fetch use the chosen type; id 0 selects every
                                // type.
                                mProQueryModel.setBee_productTypeId(areaId);
                                mProduct_info_lv.setPullLoadEnable(true);

                                mLoadingData.setVisibility(View.VISIBLE);
                                mWithoutData.setVisibility(View.GONE);
                                mPageIndex = 1;
                                // Clearing here keeps the result to page 1 even if mRefresh is
                                // still false from an earlier load-more, since appending to an
                                // empty list equals replacing.
                                mProductList.clear();
                                loadDataAnsy();
                            }
                        });

            }
        });

        supply_address_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        Aty_Select_Address.class);
                // The same constant is the request code, which onActivityResult checks before
                // reading the address.
                intent.putExtra("mRequestCode", Constants.SELECTADDRESS);
                startActivityForResult(intent, Constants.SELECTADDRESS);
            }
        });

        mProduct_info_lv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // List position 1 maps to mProductList index 0; position 0 of the list
                        // view is not a product.
                        int productId = mProductList.get(position - 1).getBee_id();
                        Intent intent = new Intent(getActivity(),
                                Aty_Release_Product_Detail.class);
                        intent.putExtra("productId", productId);
                        intent.putExtra("fromActivity", Constants.HOMEITEM);
                        startActivity(intent);
                    }
                });

        // Tapping the empty-data view retries page 1 as a refresh.
        mWithoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingData.setVisibility(View.VISIBLE);
                mWithoutData.setVisibility(View.GONE);
                mRefresh = true;
                mPageIndex = 1;
                loadDataAnsy();
            }
        });
    }

    private Thread mThread;
    /** Numbers the requests; mHandler drops a reply whose number is not the latest. */
    private int mLoadCount;
    /**
     * Created during field initialisation, so it handles messages on the looper of the thread that
     * builds the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 != mLoadCount) {
                return;
            }
            mLoadingData.setVisibility(View.GONE);
            if (msg != null) {
                if (msg.obj != null) {
                    ResultAPI<Bee_ProductModel> resultAPI = (ResultAPI<Bee_ProductModel>) msg.obj;
                    if (resultAPI.getState() == 1) {
                        mWithoutData.setVisibility(View.GONE);
                        // With a single page the footer is put in its no-more state right away, as
                        // onLoadMore would otherwise do after a wasted pull.
                        mPageCount = resultAPI.getPageCount();
                        if (mPageCount == 1) {
                            mProduct_info_lv.setFooterState();
                        }
                        // For example, 10 items on screen plus a load-more reply of 10 gives 20; a
                        // refresh reply of 10 gives 10.
                        if (mRefresh) {
                            mProductList.clear();
                        }
                        mProductList.addAll(resultAPI.getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mWithoutData.setVisibility(View.VISIBLE);
                        mProductList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null reply object is treated like a failed state.
                    mWithoutData.setVisibility(View.VISIBLE);
                    mProductList.clear();
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                mProductList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private void loadDataAnsy() {
        // interrupt() only sets a flag. The earlier thread's request can still finish and post its
        // result to mHandler, which drops it by its number.
        final int count = ++mLoadCount;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }

        mThread = new Thread() {
            @Override
            public void run() {
                // The query model and page index are read when the thread runs, not when
                // loadDataAnsy is called.
                ResultAPI<Bee_ProductModel> resultAPI = ProductSvc.getProductList(
                        mProQueryModel, mPageIndex, mPageSize, 0);
                Message msg = Message.obtain();
                msg.obj = resultAPI;
                // Tags the reply with its request number so mHandler can check it against
                // mLoadCount.
                msg.arg1 = count;
                mHandler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    //loantype start

    private Thread mTypeThread;
    /**
     * Has no request numbering; any successful reply, stale or not, replaces the loan types.
     */
    private Handler mTypeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {
                ResultAPI<Bee_LoanType> result = (ResultAPI<Bee_LoanType>) msg.obj;
                // On a failed or null reply the previous loan types stay, which at start means an
                // empty list.
                if (result != null && result.getState() == 1) {
                    mLoanTypeList.clear();
                    mLoanTypeList.addAll(result.getList());
                    // The whole reply, not only its list, is stored as JSON under the file name
                    // "loanTypeCache".
                    DataCacheOpt.fileSave(new Gson().toJson(result),
                            "loanTypeCache");
                }
            }
        }
    };

    /**
     * Same interrupt-and-replace pattern as loadDataAnsy, so an earlier request can still complete
     * and post.
     */
    public void getAsynLoanTypesList() {
        if (mTypeThread != null) {
            mTypeThread.interrupt();
            mTypeThread = null;
        }
        mTypeThread = new Thread() {
            @Override
            public void run() {
                ResultAPI<Bee_LoanType> result = LoanTypeSvc.getLoanTypeList();
                Message msg = Message.obtain();
                msg.obj = result;
                mTypeHandler.sendMessage(msg);
            }
        };
        mTypeThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.SELECTADDRESS) {
            // A cancelled selection or one with no data keeps the current address filter and list.
            if (resultCode == getActivity().RESULT_OK && data != null) {
                supply_address_tv.setText(data.getStringExtra("addressName"));
                mAddressId = data.getStringExtra("addressId");
                // The address id goes into the query model; a missing extra gives null here.
                mProQueryModel.setBee_productAddress(mAddressId);
                mProduct_info_lv.setPullLoadEnable(true);

                mPageIndex = 1;
                mLoadingData.setVisibility(View.VISIBLE);
                mWithoutData.setVisibility(View.GONE);
                mProductList.clear();
                loadDataAnsy();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        mProduct_info_lv.setPullRefreshEnable(true);
        mPageIndex = 1;
        mRefresh = true;
        loadDataAnsy();
    }

    @Override
    public void onLoadMore(int id) {
        mRefresh = false;
        // Example: with mPageCount 3 and mPageIndex 3 the index becomes 4, exceeds 3, so no
        // request is sent and the footer shows no more data; the index stays 4 until a refresh or
        // filter change resets it to 1.
        mPageIndex = mPageIndex + 1;
        if (mPageIndex > mPageCount) {
            mProduct_info_lv.setFooterState();//没有更多数据;
            mProduct_info_lv.isHasData = false;
            return;
        } else {
            loadDataAnsy();
        }
    }
}
