/*
 * Drives the loan-product screens end to end under Robolectric. Each test seeds products through
 * ProductSvc with publish and signs users in with the inherited signIn. It then builds the screens
 * with Robolectric.buildActivity, clicks views, and waits for list rows, texts and toasts to
 * settle. The main screen is reached through main(), which passes through the welcome activity
 * first; the detail, form and edit screens are built directly with the extras their callers put.
 * Results of activities started for a result are handed back by hand with receiveResult, so login
 * and edit flows run in a fixed order: start, build the child, finish it, deliver its result.
 */
package com.melvetro.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetro.loan.activity.Aty_Credit_Info;
import com.melvetro.loan.activity.Aty_Login;
import com.melvetro.loan.activity.Aty_Release_Product_Detail;
import com.melvetro.loan.activity.Aty_Select_Address;
import com.melvetro.loan.activity.Aty_Supply_Demand_Loan;
import com.melvetro.loan.activity.Aty_User_Ccomplaint;
import com.melvetro.loan.activity.Aty_Welcome;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.fragment.Frg_Main;
import com.melvetro.loan.httpService.ProductSvc;
import com.melvetro.loan.httpService.UserCollectionSvc;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.Bee_UserCollection;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.personalCenter.Aty_Edit_Release_Demand;
import com.melvetro.loan.personalCenter.Aty_My_Release_Supply;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The loan-product side: the product tab, a product's detail, publishing, my products and editing. */
public class ProductTest extends BeeTest {

	@Test
	public void productTabPagesRefreshesAndOpensDetail() throws Exception {
		Bee_UserModel pub = signIn("13900000001", 2);
		// A 7x5 picture is uploaded for the publisher so the row's avatar can be told apart from
		// the 48x48 default by its width alone.
		UserOptSvc.setUserImg(png(7, 5), String.valueOf(pub.getBee_id()));
		// Twelve products fill one ten-row page and leave two rows for load-more.
		for (int i = 1; i <= 12; i++)
			publish(pub, "产品" + i, 3, "44,4401,440104");
		Frg_Main main = tab(R.string.tab_item_product);
		ListView list = (ListView) main.findViewById(R.id.product_info_lv);
		// names() counts only Bee_ProductModel items, so header and footer rows never add to this
		// count.
		waitFor(() -> names(list).size() == 10);
		// Child 0 is the list header, so the newest product, 产品12, sits at child 1.
		View first = list.getChildAt(1);
		assertEquals("产品12", text(first, R.id.product_name_tv));
		// publish sets a quota of 20, which the row renders with a 万 suffix and no space.
		assertEquals("20万", text(first, R.id.product_loan_money_tv));
		assertEquals("3天", text(first, R.id.product_loan_time_tv));
		assertEquals("0.8%", text(first, R.id.product_loan_interest_tv));
		assertEquals("先息后本", text(first, R.id.product_repay_type_tv));
		// publish sets BANKAGENCY, which the row shows as the bank icon.
		assertTrue(shows((ImageView) first.findViewById(R.id.product_user_type_img), R.drawable.bank_type_icon));
		// The publisher's own picture, not the 48x48 default.
		ImageView img = (ImageView) first.findViewById(R.id.product_user_img);
		// The avatar loads asynchronously, so the test waits until a bitmap of intrinsic width 7
		// replaces the placeholder.
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable && img.getDrawable().getIntrinsicWidth() == 7);

		// The footer click asks for page two: 10 rows plus the 2 left over gives 12.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> names(list).size() == 12);
		// A 13th product published after paging: the pull must reset to page one (10 rows, 产品13 on
		// top), not append to the 12 already shown.
		publish(pub, "产品13", 2, "44,4401,440104");
		pull(list);
		waitFor(() -> names(list).size() == 10 && names(list).get(0).equals("产品13"));

		// Position 0 is the header and position 1 is 产品13, so position 2 is 产品12; products get ids
		// 1, 2, 3… in publish order, so its id is 12.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Aty_Release_Product_Detail.class.getName(), open.getComponent().getClassName());
		assertEquals(12, open.getIntExtra("productId", 0));
		assertEquals(Constants.HOMEITEM, open.getIntExtra("fromActivity", 0));

		// A one-page filter closes the footer; back to 全部, load-more reaches every row again.
		pick(main.findViewById(R.id.supply_type_llt), 1);
		waitFor(() -> names(list).equals(List.of("产品13")));
		pick(main.findViewById(R.id.supply_type_llt), 0);
		// Back on 全部 the first page holds ten rows again, and one load-more must bring all 13
		// rather than stopping early.
		waitFor(() -> names(list).size() == 10);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> names(list).size() == 13);

		// A filter picked while a load-more is out: the late page is dropped, not mixed in.
		pull(list);
		// The product tab's fragment is looked up by its tab tag so replyQueued can act on its
		// mThread field.
		waitFor(() -> names(list).size() == 10);
		Object products = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_item_product));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Queued replies are released around the filter pick, so the load-more's page arrives
		// after the filter has already changed.
		replyQueued(products, "mThread");
		main.findViewById(R.id.supply_type_llt).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.intention_pop_lv))
				.performItemClick(null, 1, 0);
		replyQueued(products, "mThread");
		// The condition is true from the start, so the list is checked as it stands rather than
		// waiting for a state that a mixed list could also reach on the way.
		waitFor(() -> true);
		assertEquals(List.of("产品13"), names(list));
	}

	@Test
	public void productTabFiltersByLoanTypeAndArea() throws Exception {
		// Two house loans (type 3) and one car loan (type 2) are spread over three provinces, and
		// each address is a province,city,county code triple.
		Bee_UserModel pub = signIn("13900000001", 2);
		publish(pub, "广州房贷", 3, "44,4401,440104");
		publish(pub, "南宁车贷", 2, "45,4501,450103");
		publish(pub, "北京房贷", 3, "11,1101,110101");
		Frg_Main main = tab(R.string.tab_item_product);
		ListView list = (ListView) main.findViewById(R.id.product_info_lv);
		waitFor(() -> names(list).size() == 3);
		// Slot 0 of the type popup is "全部"; slot 2 is the third type.
		pick(main.findViewById(R.id.supply_type_llt), 2);
		// Slot 2 is type 3, which keeps both house loans; 北京房贷 comes first because it was
		// published last.
		waitFor(() -> names(list).equals(List.of("北京房贷", "广州房贷")));
		assertEquals("房产抵押贷款", text(main, R.id.supply_type_tv));

		main.findViewById(R.id.supply_address_llt).performClick();
		Intent areaPick = shadowOf(main).getNextStartedActivity();
		// The area picker is started for a result, so its screen is built from that same intent
		// and its result is delivered back by hand below.
		assertEquals(Constants.SELECTADDRESS, areaPick.getIntExtra("mRequestCode", 0));
		Aty_Select_Address select = Robolectric.buildActivity(Aty_Select_Address.class, areaPick).setup().get();
		ListView provinces = (ListView) select.findViewById(R.id.select_address_provice_lv);
		waitFor(() -> provinces.getCount() == 4);
		// Province row 1 is expected to be 广东省, which leaves only the 44… product together with
		// the type filter.
		provinces.performItemClick(null, 1, 0);
		select.findViewById(R.id.uc_title_complete_tv).performClick();
		// The picker's result code and data are fed to the main screen as if the system had
		// returned them.
		shadowOf(main).receiveResult(areaPick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		waitFor(() -> names(list).equals(List.of("广州房贷")));
		assertEquals("广东省", text(main, R.id.supply_address_tv));

		// No car loan in 广东: the list empties and the retry view shows.
		pick(main.findViewById(R.id.supply_type_llt), 1);
		waitFor(() -> main.findViewById(R.id.without_data).getVisibility() == View.VISIBLE);
		assertTrue(names(list).isEmpty());
		// 全部 clears only the type filter; the area filter stays, so the 广州 product is the one row
		// left.
		pick(main.findViewById(R.id.supply_type_llt), 0);
		waitFor(() -> names(list).equals(List.of("广州房贷")));
	}

	@Test
	public void productDetailShowsProductAndCollectsCallsComplainsShares() throws Exception {
		// Product 1 is published by user …001 and viewed by user …002, so the detail shows someone
		// else's product.
		publish(signIn("13900000001", 2), "广州房贷", 3, "44,4401,440104");
		Bee_UserModel me = signIn("13900000002", 2);
		Aty_Release_Product_Detail d = detail(1, Constants.HOMEITEM);
		assertEquals("广州房贷", text(d, R.id.supply_demand_detail_pro_name_tv));
		assertEquals("房产抵押贷款", text(d, R.id.supply_demand_detail_pro_type_tv));
		// The detail renders the quota with a space before 万, unlike the list row.
		assertEquals("20 万", text(d, R.id.supply_demand_detail_sum_tv));
		// The code triple 44,4401,440104 is rendered as the joined province, city and county
		// names.
		assertEquals("广东省广州市越秀区", text(d, R.id.supply_demand_detail_address_et));
		assertEquals("张三", text(d, R.id.supply_demand_detail_contact_name_tv));
		assertEquals("机构/信贷员", text(d, R.id.supply_demand_detail_cus_souse_tv));
		assertEquals("身份证", text(d, R.id.supply_demand_data_tv));
		// Opened from the home list, the edit action is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.uc_title_toolbar_edit_tv).getVisibility());

		ImageView icon = (ImageView) d.findViewById(R.id.uc_title_collect_icon_iv);
		// The first tap follows the product; the server side is checked through the viewer's
		// collection list.
		d.findViewById(R.id.uc_title_collection_llt).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows(icon, R.drawable.has_collection_icon));
		assertEquals(1, ProductSvc.getMeCollectionProList(String.valueOf(me.getBee_id()), 1, 10).getList().size());
		d.findViewById(R.id.uc_title_collection_llt).performClick();
		waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows(icon, R.drawable.no_collection_icon));
		// After unfollowing, the collection query reports state 0 instead of returning a one-item
		// list.
		assertEquals(0, ProductSvc.getMeCollectionProList(String.valueOf(me.getBee_id()), 1, 10).getState());

		d.findViewById(R.id.supply_demand_detail_contact_mobile_tv).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call dials the publisher's mobile, which publish copies from the signed-in user.
		assertEquals("tel:13900000001", call.getDataString());
		d.findViewById(R.id.supply_demand_detail_toushu_icon).performClick();
		assertEquals(Aty_User_Ccomplaint.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		d.findViewById(R.id.uc_title_share_tv).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());
	}

	@Test
	public void detailThatFailedToLoadIgnoresItsButtons() throws Exception {
		signIn("13900000002", 2);
		// Each row holds the fromActivity value first and then the buttons to tap; home gets
		// collect, call and complain, and personal gets edit.
		int[][] buttons = { { Constants.HOMEITEM, R.id.uc_title_collection_llt, R.id.supply_demand_detail_contact_mobile_tv,
				R.id.supply_demand_detail_toushu_icon }, { Constants.PERSONALITEM, R.id.uc_title_toolbar_edit_tv } };
		// No product has been published, so loading product 1 fails and the empty view appears.
		for (int[] from : buttons) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Aty_Release_Product_Detail.class)
					.putExtra("productId", 1).putExtra("fromActivity", from[0]);
			Aty_Release_Product_Detail d = Robolectric.buildActivity(Aty_Release_Product_Detail.class, intent).setup().get();
			waitFor(() -> d.findViewById(R.id.without_data).getVisibility() == View.VISIBLE);
			// Starts at index 1 so the fromActivity value in slot 0 is not treated as a view id.
			for (int i = 1; i < from.length; i++)
				d.findViewById(from[i]).performClick();
			// None of the taps may start any activity while the detail has nothing loaded.
			assertNull(shadowOf(d).getNextStartedActivity());
		}
	}

	@Test
	public void detailSignsInFirstAndLetsRegularMembersCall() throws Exception {
		publish(signIn("13900000001", 2), "广州房贷", 3, "44,4401,440104");
		Bee_UserModel member = signIn("13900000003", Constants.REGULARMEMBERS);
		// The member's follow of product 1 is stored on the server before the local sign-in is
		// cleared, so only the reload after login can reveal it.
		Bee_UserCollection had = new Bee_UserCollection();
		had.setBee_collectionUserId(member.getBee_id());
		had.setBee_collectionProId(1);
		UserCollectionSvc.optCollection(had, "");
		// Clearing the shared preferences signs the user out on the device only.
		new MySharedPreferences(RuntimeEnvironment.getApplication()).clearSharePreferences();
		Aty_Release_Product_Detail d = detail(1, Constants.HOMEITEM);

		d.findViewById(R.id.supply_demand_detail_contact_mobile_tv).performClick();
		// Calling while signed out asks for sign-in first.
		assertSignInAsked(d);
		d.findViewById(R.id.uc_title_collection_llt).performClick();
		// Collect also asks for sign-in; this request is the one carried through the login screen.
		IntentForResult login = assertSignInAsked(d);
		Aty_Login screen = Robolectric.buildActivity(Aty_Login.class, login.intent).setup().get();
		fill(screen, R.id.login_user_name_et, "13900000003");
		fill(screen, R.id.login_pwd_et, "123456");
		screen.findViewById(R.id.login_login_btn).performClick();
		waitFor(screen::isFinishing);
		// The login result is delivered with no data intent; the detail is expected to reload on
		// the result code alone.
		shadowOf(d).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
		// The reload shows the member's own follow.
		waitFor(() -> shows((ImageView) d.findViewById(R.id.uc_title_collect_icon_iv), R.drawable.has_collection_icon));

		// As written, the regular-member gate never closes on a product: the call goes out.
		d.findViewById(R.id.supply_demand_detail_contact_mobile_tv).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(d).getNextStartedActivity().getAction());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
	public void fundingEntryPublishesProductAndOpensMyProducts() throws Exception {
		Bee_UserModel me = signIn("13900000001", 2);
		Frg_Main main = main();
		main.findViewById(R.id.frg_fundding_llt).performClick();
		Aty_Supply_Demand_Loan form = Robolectric.buildActivity(Aty_Supply_Demand_Loan.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(main.getString(R.string.providefunding), text(form, R.id.uc_title_toolbar_name_tv));
		fill(form, R.id.need_loan_pro_name_et, "广州房贷");
		// Type slot 2 gives 房产抵押贷款, the same order as the list's filter popup.
		pick(form.findViewById(R.id.need_loan_type_tv), 2);
		fill(form, R.id.need_loan_sum_et, "50");
		fill(form, R.id.need_loan_date_et, "3天");
		fill(form, R.id.need_loan_rate_et, "0.8%");
		pick(form.findViewById(R.id.need_loan_repayment_method_tv), 1);
		// Province 1, city 0 and county 1 make the code triple 44,4401,440104 checked below.
		pick(form.findViewById(R.id.need_loan_province_tv), 1);
		pick(form.findViewById(R.id.need_loan_city_tv), 0);
		pick(form.findViewById(R.id.need_loan_county_tv), 1);
		assertShownWhole((TextView) form.findViewById(R.id.supply_company_private_rbtn));
		// The private option stores NOBANKAGENCY; the bank option stores BANKAGENCY.
		form.findViewById(R.id.supply_company_private_rbtn).performClick();
		fill(form, R.id.loan_user_supply_data_et, "身份证");
		fill(form, R.id.need_loan_user_name_et, "张三");
		form.findViewById(R.id.loan_submit_btn).performClick();
		waitFor(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// After publishing, the form finishes and opens the user's own product list.
		assertEquals(Aty_My_Release_Supply.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		Bee_ProductModel p = mine(me).get(0);
		assertEquals("广州房贷", p.getBee_productName());
		assertEquals("房产抵押贷款", p.getBee_loanTypeName());
		// The quota is parsed from the typed "50", not from publish's default of 20.
		assertEquals(50, p.getBee_quota());
		assertEquals("先息后本", p.getBee_repaymentType());
		assertEquals("44,4401,440104", p.getBee_productAddressId());
		assertEquals(Constants.NOBANKAGENCY, p.getBee_loanAgency());
		// The release mobile comes from the signed-in user, not from any field on the form.
		assertEquals("13900000001", p.getBee_loanReleaseMobile());
		assertEquals("身份证", p.getBee_rereq());
	}

	@Test
	public void fundingFormSignsInRefusesGapsAndSendsRegularMembersToCreditInfo() throws Exception {
		Aty_Supply_Demand_Loan form = fundingForm();
		form.findViewById(R.id.loan_submit_btn).performClick();
		// Submitting while signed out asks for sign-in before any field is checked.
		assertSignInAsked(form);

		Bee_UserModel member = signIn("13900000003", Constants.REGULARMEMBERS);
		form.findViewById(R.id.loan_submit_btn).performClick();
		// The title is checked first, so an empty form fails on it.
		assertEquals("请输入贷款标题!", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.need_loan_pro_name_et, "广州房贷");
		pick(form.findViewById(R.id.need_loan_type_tv), 2);
		fill(form, R.id.need_loan_sum_et, "50");
		fill(form, R.id.need_loan_date_et, "3天");
		pick(form.findViewById(R.id.need_loan_province_tv), 2);
		pick(form.findViewById(R.id.need_loan_city_tv), 0);
		form.findViewById(R.id.loan_submit_btn).performClick();
		// With title, type, sum, date, province and city filled, the county is the first gap
		// reported.
		assertEquals("请选择区县!", ShadowToast.getTextOfLatestToast());
		pick(form.findViewById(R.id.need_loan_county_tv), 0);
		fill(form, R.id.need_loan_user_name_et, "李四");
		form.findViewById(R.id.loan_submit_btn).performClick();
		// The rate is checked only after the contact name, so it surfaces only once the county and
		// name are filled.
		assertEquals("请填写贷款利息!", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.need_loan_rate_et, "0.8%");
		pick(form.findViewById(R.id.need_loan_repayment_method_tv), 0);

		// Every field is now valid, but a regular member is stopped with a dialog instead of
		// publishing.
		form.findViewById(R.id.loan_submit_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您还不是信贷专员，是否现在去完善资料？", text(dialog.getWindow().getDecorView(), R.id.uc_dialog_content_tv));
		dialog.findViewById(R.id.uc_dialog_positive).performClick();
		assertEquals(Aty_Credit_Info.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// Going to credit info finishes the form, and nothing reaches the server for this member.
		assertTrue(form.isFinishing());
		assertTrue(mine(member).isEmpty());
	}

	@Test
	public void myProductsPageOpenTheirDetailAndReloadOnReturn() throws Exception {
		// Another user's product takes id 1 and must not appear in this user's list.
		publish(signIn("13900000002", 2), "别人的产品", 3, "44,4401,440104");
		Bee_UserModel me = signIn("13900000001", 2);
		// Ids 2 to 13 go to this user's twelve products, so 产品12 has id 13.
		for (int i = 1; i <= 12; i++)
			publish(me, "产品" + i, 3, "44,4401,440104");
		Frg_Main main = tab(R.string.tab_item_center);
		main.findViewById(R.id.personal_release_supply_llt).performClick();
		ActivityController<Aty_My_Release_Supply> mine = Robolectric.buildActivity(Aty_My_Release_Supply.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ListView list = (ListView) mine.get().findViewById(R.id.my_release_lv);
		waitFor(() -> names(list).size() == 10);
		View first = list.getChildAt(1);
		assertEquals("产品12", text(first, R.id.my_demand_item_name_tv));
		assertEquals("可贷金额：", text(first, R.id.supply_demand_item_loan_txt_tv));
		assertEquals("20万", text(first, R.id.my_demand_item_money_tv));
		// A freshly published product shows the state text 正常.
		assertEquals("正常", text(first, R.id.my_demand_item_state_tv));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> names(list).size() == 12);

		// Position 1 is the newest own product, 产品12, which carries id 13 because of the other
		// user's earlier product.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = shadowOf(mine.get()).getNextStartedActivity();
		assertEquals(Constants.PERSONALITEM, open.getIntExtra("fromActivity", 0));
		Aty_Release_Product_Detail d = detail(open.getIntExtra("productId", 0), Constants.PERSONALITEM);
		assertEquals("产品12", text(d, R.id.supply_demand_detail_pro_name_tv));
		// Opened from the personal list, the follow action is hidden and the edit action is
		// available.
		assertEquals(View.GONE, d.findViewById(R.id.uc_title_collection_llt).getVisibility());
		d.findViewById(R.id.uc_title_toolbar_edit_tv).performClick();
		IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(Aty_Edit_Release_Demand.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(Constants.EDITRELEASESUPPLY, edit.requestCode);
		assertEquals(Constants.EDITRELEASESUPPLY, edit.intent.getIntExtra("editReleaseType", 0));
		assertEquals(13, edit.intent.getIntExtra("productId", 0));

		// Back on the list after a load-more: page one again, once.
		publish(me, "产品13", 3, "44,4401,440104");
		// The lifecycle run stands in for coming back to the list; it must reload page one (10
		// rows, 产品13 first), not add to the 12 already shown.
		mine.pause().stop().restart().start().resume();
		waitFor(() -> names(list).size() == 10 && names(list).get(0).equals("产品13"));
	}

	@Test
	public void editProductPrefillsUpdatesAndClosesDetail() throws Exception {
		Bee_UserModel me = signIn("13900000001", 2);
		publish(me, "广州房贷", 3, "44,4401,440104");
		Aty_Release_Product_Detail d = detail(1, Constants.PERSONALITEM);
		d.findViewById(R.id.uc_title_toolbar_edit_tv).performClick();
		IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
		Aty_Edit_Release_Demand e = Robolectric.buildActivity(Aty_Edit_Release_Demand.class, edit.intent).setup().get();
		// Prefill is asynchronous, and the type text is the field waited on before the others are
		// read.
		waitFor(() -> text(e, R.id.need_loan_type_tv).equals("房产抵押贷款"));
		assertEquals("广州房贷", text(e, R.id.uc_title_toolbar_name_tv));
		assertEquals("广东省 广州市 越秀区", text(e, R.id.need_loan_province_tv) + " " + text(e, R.id.need_loan_city_tv) + " " + text(e, R.id.need_loan_county_tv));
		// publish stored BANKAGENCY, so the bank option comes back checked.
		assertTrue(((RadioButton) e.findViewById(R.id.supply_company_bank_rbtn)).isChecked());
		assertEquals("0.8%", text(e, R.id.need_loan_rate_et));

		fill(e, R.id.need_loan_pro_name_et, "广州房贷二期");
		fill(e, R.id.need_loan_sum_et, "80");
		e.findViewById(R.id.loan_submit_btn).performClick();
		// The material field on the edit screen must be filled before submitting; its text here is
		// not prefilled from rereq.
		assertEquals("请输入材料说明!", ShadowToast.getTextOfLatestToast());
		assertTrue(e.findViewById(R.id.loan_user_detail_data_et).isShown());
		fill(e, R.id.loan_user_detail_data_et, "身份证");
		e.findViewById(R.id.loan_submit_btn).performClick();
		waitFor(e::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// Handing RESULT_OK back makes the detail finish, so the user is not left on stale data.
		shadowOf(d).receiveResult(edit.intent, Activity.RESULT_OK, null);
		assertTrue(d.isFinishing());

		Bee_ProductModel p = mine(me).get(0);
		assertEquals("广州房贷二期", p.getBee_productName());
		assertEquals(80, p.getBee_quota());
		// Fields not touched keep their stored values: type 3, the same address and the bank
		// agency.
		assertEquals(3, p.getBee_productTypeId());
		assertEquals("44,4401,440104", p.getBee_productAddressId());
		assertEquals(Constants.BANKAGENCY, p.getBee_loanAgency());
	}

	// ---- helpers

	/** Publishes a product through ProductSvc, as the funding form does. */
	private static void publish(Bee_UserModel by, String name, int type, String address) {
		// All values other than name, type, address and publisher are fixed, and the list and
		// detail tests assert exactly these: quota 20, 3天, 0.8%, 先息后本, bank agency, contact 张三,
		// materials 身份证.
		Bee_ProductModel p = new Bee_ProductModel();
		p.setBee_productName(name);
		p.setBee_productTypeId(type);
		p.setBee_productAddress(address);
		p.setBee_quota(20);
		p.setBee_loanTime("3天");
		p.setBee_loanRate("0.8%");
		p.setBee_repaymentType("先息后本");
		p.setBee_loanAgency(Constants.BANKAGENCY);
		p.setBee_loanReleaseType(Constants.PROVIDEFUNDING);
		p.setBee_loanReleaseUid(by.getBee_id());
		p.setBee_loanReleaseMobile(by.getBee_userMobile());
		p.setBee_loanReleaseName("张三");
		p.setBee_rereq("身份证");
		ProductSvc.addProduct(p);
	}

	/** The user's products as the stand-in holds them, newest first. */
	private static List<Bee_ProductModel> mine(Bee_UserModel user) {
		// Filters by publisher id only, reading page 1 with 10 rows; a null list becomes an empty
		// one so callers can call get(0) or isEmpty.
		Bee_ProductModel q = new Bee_ProductModel();
		q.setBee_loanReleaseUid(user.getBee_id());
		List<Bee_ProductModel> list = ProductSvc.getProductList(q, 1, 10, 0).getList();
		return list == null ? new ArrayList<>() : list;
	}

	/** The main screen as the launcher opens it, through the welcome screen (which also sets the lists' cache folder). */
	private static Frg_Main main() throws InterruptedException {
		// The welcome screen starts the main screen on its own; its started intent is reused so
		// the main screen opens as the launcher would open it.
		Aty_Welcome welcome = Robolectric.buildActivity(Aty_Welcome.class).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(Frg_Main.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
	}

	/** The main screen on one of its tabs. */
	private static Frg_Main tab(int label) throws InterruptedException {
		Frg_Main main = main();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(main.getString(label));
		// Runs the tab's fragment transaction now so its views can be found right after this
		// returns.
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	/** The funding form with the extras the main screen's "我有资金" puts. */
	private static Aty_Supply_Demand_Loan fundingForm() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Aty_Supply_Demand_Loan.class)
				.putExtra("releaseType", Constants.PROVIDEFUNDING).putExtra("titleName", "我有资金");
		return Robolectric.buildActivity(Aty_Supply_Demand_Loan.class, intent).setup().get();
	}

	/** A product's detail opened with the extras its lists put, once loaded. */
	private static Aty_Release_Product_Detail detail(int productId, int from) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Aty_Release_Product_Detail.class)
				.putExtra("productId", productId).putExtra("fromActivity", from);
		Aty_Release_Product_Detail d = Robolectric.buildActivity(Aty_Release_Product_Detail.class, intent).setup().get();
		// The product name stays empty until the load completes, so a non-empty name marks the
		// detail as ready.
		waitFor(() -> !text(d, R.id.supply_demand_detail_pro_name_tv).isEmpty());
		return d;
	}

	/**
	 * Checks that a login screen was started for a result with BACKCURRENTACTIVITY as both the
	 * request code and the extra, and returns it so a test can deliver the login result later.
	 */
	private static IntentForResult assertSignInAsked(Activity from) {
		IntentForResult login = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(Aty_Login.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(Constants.BACKCURRENTACTIVITY, login.requestCode);
		assertEquals(Constants.BACKCURRENTACTIVITY, login.intent.getIntExtra("backCurrentActivity", 0));
		return login;
	}

	/** A pull down on the list past its header. */
	private static void pull(ListView list) {
		// All three events share one timestamp; the 390-pixel drag from y=10 to y=400 carries the
		// list past its header, which triggers a refresh.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** The product names a list holds, in order. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Positions include the header and footer, which the instanceof check skips.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof Bee_ProductModel)
				names.add(((Bee_ProductModel) list.getItemAtPosition(i)).getBee_productName());
		return names;
	}

	private static boolean shows(ImageView view, int drawable) {
		Drawable d = view.getDrawable();
		// Two drawables loaded from the same resource share one ConstantState, so the comparison
		// matches by resource and not by object identity.
		return d != null && d.getConstantState() == view.getResources().getDrawable(drawable, null).getConstantState();
	}

	/** A PNG of the size, base64 as the app uploads pictures. */
	private static String png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is all black and RGB-only; only its width and height matter to the tests.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		// The basic encoder adds no line breaks, so the string is a single base64 line.
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
