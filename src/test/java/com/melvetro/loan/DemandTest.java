/*
 * Drives the loan app's screens under Robolectric: the area picker, the home demand market with
 * its paging and filters, the demand detail for different viewers, the publishing forms, the
 * user's own demand list and the editor. Each test first seeds users and demands directly through
 * CustomerSvc, ClaimCustomerSvc and the inherited register and signIn helpers. It then starts the
 * screens and waits on visible text or row counts for their loads. Results are checked on the
 * screen and read back through CustomerSvc queries. The signed-in user chosen by signIn is the
 * viewer for every screen started after it, so signing in must come before starting the screen
 * whose behaviour depends on it.
 */
package com.melvetro.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetro.loan.activity.Aty_Credit_Info;
import com.melvetro.loan.activity.Aty_Loan_Application;
import com.melvetro.loan.activity.Aty_Login;
import com.melvetro.loan.activity.Aty_Release_Demand_Detail;
import com.melvetro.loan.activity.Aty_Release_Loan_Demand;
import com.melvetro.loan.activity.Aty_Select_Address;
import com.melvetro.loan.activity.Aty_Supply_Demand_Loan;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.fragment.Frg_Main;
import com.melvetro.loan.httpService.ClaimCustomerSvc;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.manage.Aty_Mana_Org_Claim_Detail_Opt;
import com.melvetro.loan.model.Bee_ClaimCustomer;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.personalCenter.Aty_Edit_Release_Demand;
import com.melvetro.loan.personalCenter.Aty_My_Release_Demand;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The area picker and the loan-demand side, through the screens against the stand-in. */
public class DemandTest extends BeeTest {

	/**
	 * Province, city and county ids joined by commas. It is used both as the seeded demand area
	 * and as the answer to the form's area pickers, so published demands are expected to carry
	 * exactly this string.
	 */
	private static final String NANNING = "45,4501,450103";

	@Test
	public void areaPickerReturnsTheIdsOfOnePlace() throws Exception {
		// A last known network location is set before the picker starts, because the wait below
		// needs the current-city label to move off its locating text.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.8);
		fix.setLongitude(108.3);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// Started with the SELECTALLADDRESS request code. The market filter uses SELECTADDRESS
		// instead.
		Activity a = start(Aty_Select_Address.class, new Intent().putExtra("mRequestCode", Constants.SELECTALLADDRESS));
		ListView prov = a.findViewById(R.id.select_address_provice_lv), city = a.findViewById(R.id.select_address_city_lv),
				county = a.findViewById(R.id.select_address_county_lv);
		// Four provinces are listed. The test's later item positions (province 3 has no cities,
		// province 1 / city 2 gives 44,4419) depend on this fixed list.
		waitFor(() -> prov.getCount() == 4 && !text(a, R.id.address_current_city_tv).equals("定位中..."));
		View done = a.findViewById(R.id.uc_title_complete_tv);
		// Done with nothing picked is refused with the province prompt and does not finish the
		// screen.
		done.performClick();
		assertEquals("请选择省", ShadowToast.getTextOfLatestToast());
		// Province 0, city 0 and county 1 are picked here, and are then undone by the province
		// changes that follow.
		prov.performItemClick(null, 0, 0);
		city.performItemClick(null, 0, 0);
		county.performItemClick(null, 1, 0);
		// A province without cities empties the county list shown.
		prov.performItemClick(null, 3, 0);
		// Province 3 has no cities, so the county list it leaves shows zero entries.
		assertEquals(0, county.getCount());
		// Another province drops the city and county picked under the first one.
		prov.performItemClick(null, 1, 0);
		// After the switch to province 1 no city is kept, so done now stops at the city prompt
		// rather than finishing.
		done.performClick();
		assertEquals("请选择市", ShadowToast.getTextOfLatestToast());
		// City 2 of province 1 is picked and no county is picked, yet done finishes, so a county
		// is not required here.
		city.performItemClick(null, 2, 0);
		done.performClick();
		assertTrue(a.isFinishing());
		Intent result = shadowOf(a).getResultIntent();
		// With no county picked, the id holds only two parts, province and city, and the name is
		// the province name followed by the city name.
		assertEquals("44,4419", result.getStringExtra("addressId"));
		assertEquals("广东省东莞市", result.getStringExtra("addressName"));
	}

	@Test
	public void demandMarketPagesCountsAndOpensARow() throws Exception {
		// 21 demands fill two pages of 10 and a third page of 1, which is what the row waits below
		// step through.
		for (int i = 1; i <= 21; i++)
			demand(1, 1, NANNING, "需求" + i);
		Frg_Main main = start(Frg_Main.class, new Intent());
		ListView list = tab(main, R.string.tab_item_home).findViewById(R.id.frg_supply_demand_lv);
		// The first page shows 10 rows while the counter shows the total of 21.
		waitFor(() -> rows(list) == 10 && text(main, R.id.home_customer_number_tv).equals("21"));
		// 全部 picked while a load-more is out: the late page 2 is dropped, not put before page 1.
		View type = tab(main, R.string.tab_item_home).findViewById(R.id.supply_type_llt);
		// The click is inside the condition, so it repeats until the type popup's list has entries
		// to pick from.
		waitFor(() -> {
			type.performClick();
			return ((ListView) popup().getContentView().findViewById(R.id.intention_pop_lv)).getCount() > 0;
		});
		// The home fragment is found by its tag, the tab label string, so replyQueued can be given
		// it together with the name of its field.
		Object home = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_item_home));
		// A load-more is started and its reply handled before index 0 (全部) is picked. That gives a
		// page-2 reply and a fresh page-1 load overlapping.
		loadMore(list);
		replyQueued(home, "mThread");
		((ListView) popup().getContentView().findViewById(R.id.intention_pop_lv)).performItemClick(null, 0, 0);
		replyQueued(home, "mThread");
		waitFor(() -> true);
		// Still 10 rows, not 20, and the first row is the newest demand, so the earlier page 2 did
		// not end up in the reloaded list.
		assertEquals(10, rows(list));
		// Position 1 holds the first demand. The click further down on position 1 opens this same
		// demand, id 21.
		assertEquals("需求21", ((Bee_LoanCustomerModel) list.getItemAtPosition(1)).getBee_cusProName());
		loadMore(list);
		// With the list reloaded, paging starts over: one load-more gives 20 rows, and after the
		// popup is dismissed a further load gives the final 21.
		waitFor(() -> rows(list) == 20);
		// The type popup opened and dismissed keeps the paging.
		tab(main, R.string.tab_item_home).findViewById(R.id.supply_type_llt).performClick();
		popup().dismiss();
		loadMore(list);
		waitFor(() -> rows(list) == 21);
		// Position 1 is the 21st seeded demand. Its id is 21 because it is the 21st demand seeded
		// in this test.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(Aty_Release_Demand_Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(21, detail.getIntExtra("customerId", 0));
		assertEquals(Constants.HOMEITEM, detail.getIntExtra("fromActivity", 0));
	}

	@Test
	public void demandMarketFiltersByTypeAndByAreaId() throws Exception {
		// One type-1 demand in Nanning and two type-3 demands in two provinces, so the type filter
		// keeps two rows and the area filter then keeps one.
		demand(1, 1, NANNING, "南宁信用");
		demand(1, 3, "45,4502,450202", "柳州房产");
		demand(1, 3, "44,4403,440303", "深圳房产");
		Frg_Main main = start(Frg_Main.class, new Intent());
		View home = tab(main, R.string.tab_item_home);
		ListView list = home.findViewById(R.id.frg_supply_demand_lv);
		waitFor(() -> rows(list) == 3);
		// Index 2 of the type popup shows 房产抵押贷款 and leaves exactly the two type-3 rows.
		pick(home.findViewById(R.id.supply_type_llt), 2);
		waitFor(() -> rows(list) == 2);
		assertEquals("房产抵押贷款", text(home, R.id.supply_type_tv));
		// The area selector asks for the picker with SELECTADDRESS, and the test reads that
		// request code back from the started intent.
		home.findViewById(R.id.supply_address_llt).performClick();
		Intent asked = shadowOf(main).getNextStartedActivity();
		assertEquals(Constants.SELECTADDRESS, asked.getIntExtra("mRequestCode", 0));
		// The picker is started from the very intent the main screen asked for, so it receives the
		// same request code.
		Activity picker = start(Aty_Select_Address.class, asked);
		ListView prov = picker.findViewById(R.id.select_address_provice_lv);
		waitFor(() -> prov.getCount() == 4);
		prov.performItemClick(null, 0, 0);
		((ListView) picker.findViewById(R.id.select_address_city_lv)).performItemClick(null, 1, 0);
		picker.findViewById(R.id.uc_title_complete_tv).performClick();
		// Province 0 with city 1 and no county gives the two-part id 45,4502.
		assertEquals("45,4502", shadowOf(picker).getResultIntent().getStringExtra("addressId"));
		// The picker's own result is handed back as RESULT_OK. The list then keeps only the demand
		// whose three-part area begins with 45,4502, and the label shows just the city name.
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitFor(() -> rows(list) == 1 && ((Bee_LoanCustomerModel) list.getItemAtPosition(1)).getBee_cusProName().equals("柳州房产"));
		assertEquals("柳州市", text(home, R.id.supply_address_tv));
	}

	@Test
	public void demandDetailFollowsClaimsAndShares() throws Exception {
		// The owner is only registered, not signed in. The signed-in viewer is a type-2 user in
		// another city of the same province.
		int id = demand(register("13911110001", Constants.REGULARMEMBERS, NANNING, "王五"), 1, NANNING, "装修");
		Bee_UserModel org = signIn("13922220002", 2, "45,4502,450202", "示例贷款公司");
		Activity d = detail(id);
		// This viewer sees the full mobile stored by demand(), and the name shown is the contact
		// name that demand() sets, not the owner's registered name.
		waitFor(() -> text(d, R.id.release_demand_phone_tv).equals("手机号码：13912345678"));
		assertEquals("李四", text(d, R.id.release_demand_detail_name_tv));
		// Following flips the label to 取消关注 and shows a success toast.
		d.findViewById(R.id.release_demand_detail_collection_llt).performClick();
		waitFor(() -> text(d, R.id.release_demand_detail_collection_txt_tv).equals("取消关注"));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// After claiming, the dialog counts this one claiming organisation.
		d.findViewById(R.id.release_demand_detail_claim_llt).performClick();
		waitFor(() -> text(d, R.id.release_demand_detail_claim_txt_tv).equals("已认领"));
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.uc_dialog_content_tv).contains("目前有1机构认领中"));
		// Read back with this viewer's id, so the follow and claim flags are the ones recorded for
		// this viewer.
		Bee_LoanCustomerModel stored = stored(id, org.getBee_id());
		assertEquals(1, stored.getIsCollectioned());
		assertEquals(1, stored.getIsClaim());
		// Sharing starts a system chooser intent.
		d.findViewById(R.id.uc_title_share_tv).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());
	}

	@Test
	public void demandDetailMasksThePhoneAndRefusesClaims() throws Exception {
		int id = demand(register("13911110001", Constants.REGULARMEMBERS, NANNING, "王五"), 1, NANNING, "装修");
		// A claim by another type-2 user is stored directly before any screen opens, so the detail
		// has a claimer name to show.
		Bee_ClaimCustomer claim = new Bee_ClaimCustomer();
		claim.setBee_claimCusId(id);
		claim.setBee_claimUId(register("13922220003", 2, NANNING, "张三丰"));
		ClaimCustomerSvc.claimCustomer(claim, "");
		// A guest: the phone is hidden, other claimers' names are cut, follow asks for a sign-in.
		Activity guest = detail(id);
		// The phone text differs for each kind of viewer: a guest here, a regular member and an
		// organisation further down.
		waitFor(() -> text(guest, R.id.release_demand_phone_tv).equals("手机号码：135*****736(登陆可见)"));
		// The claimer's name is shown with everything after its first character replaced by
		// asterisks.
		assertEquals("张**", text(guest, R.id.name));
		// Following without a sign-in starts the login screen instead.
		guest.findViewById(R.id.release_demand_detail_collection_llt).performClick();
		assertEquals(Aty_Login.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		// A regular member of the same province: the phone is hidden, claim leads to the profile.
		signIn("13933330004", Constants.REGULARMEMBERS, "45,4501,450102", "赵六");
		// Each kind of viewer gets a freshly started detail screen, because signIn only changes
		// who views screens started after it.
		Activity member = detail(id);
		waitFor(() -> text(member, R.id.release_demand_phone_tv).equals("手机号码：135*****736(注册信贷机构可见)"));
		// A regular member's claim opens a dialog whose positive button leads to the credit
		// profile screen.
		member.findViewById(R.id.release_demand_detail_claim_llt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.uc_dialog_positive).performClick();
		assertEquals(Aty_Credit_Info.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
		// An organisation of another province may not claim.
		Bee_UserModel far = signIn("13944440005", 2, "44,4403,440303", "深圳机构");
		Activity other = detail(id);
		waitFor(() -> text(other, R.id.release_demand_phone_tv).equals("手机号码：13912345678"));
		other.findViewById(R.id.release_demand_detail_claim_llt).performClick();
		assertEquals("您所在的区域和贷款客户所在的区域不一致，不允许认领", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored(id, far.getBee_id()).getIsClaim());
	}

	@Test
	public void commissionTabPublishesAPersonalDemand() throws Exception {
		// Signed in with no area of its own, so the stored area below can only come from the
		// form's picker answers.
		Bee_UserModel me = signIn("13955550006", Constants.REGULARMEMBERS, "", "钱八");
		// The controller is kept so the screen can be destroyed later while a submit is still
		// pending.
		ActivityController<Frg_Main> screen = Robolectric.buildActivity(Frg_Main.class).setup();
		Frg_Main main = screen.get();
		View f = tab(main, R.string.tab_item_commission);
		// Enterprise and back to personal shows the personal block again.
		f.findViewById(R.id.release_demand_company_rbtn).performClick();
		// Switching to enterprise and back to personal must leave the personal fields shown, which
		// fillPersonalForm then needs.
		f.findViewById(R.id.release_demand_souse_personal_rbtn).performClick();
		assertEquals(View.VISIBLE, f.findViewById(R.id.release_demand_personal_data_llt).getVisibility());
		// Runs before the yes buttons so the form holds every field it requires.
		fillPersonalForm(main, f, "11010519491231002X");
		// All five yes buttons are clicked. The checks below read back house-deep, house-mortgage
		// and car-mortgage as 1.
		for (int rbtn : new int[] { R.id.release_demand_house_yes_rbtn, R.id.release_demand_house_deep_yes_rbtn,
				R.id.release_demand_house_mortgage_yes_rbtn, R.id.release_demand_car_yes_rbtn, R.id.release_demand_car_mortgage_yes_rbtn })
			f.findViewById(rbtn).performClick();
		f.findViewById(R.id.release_demand_ok_btn).performClick();
		// peek leaves the started intent in place, so the get that follows still finds it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(Aty_My_Release_Demand.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// mine lists newest first, so index 0 is the demand just published.
		Bee_LoanCustomerModel d = mine(me).getList().get(0);
		assertEquals("个人", d.getBee_cusLoanType());
		// The stored area is the house-register picker's answer, NANNING.
		assertEquals(NANNING, d.getBee_cusAddressId());
		assertEquals("11010519491231002X", d.getBee_cusIdCard());
		assertEquals(1, d.getBee_cusHouseDeep());
		assertEquals(1, d.getBee_cusHouseMortgage());
		assertEquals(1, d.getBee_cusCarMortgage());

		// Sent again and the screen left before the reply: the demand is kept and the reply dropped.
		Object form = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_item_commission));
		// A second submit is sent, then the screen is destroyed before its reply is handled, and
		// only then is the reply run through the form fragment's mSubmiThread field.
		f.findViewById(R.id.release_demand_ok_btn).performClick();
		screen.destroy();
		replyQueued(form, "mSubmiThread");
		waitFor(() -> true);
		// Two stored demands show the second submit still reached CustomerSvc even though its
		// reply came after the screen was gone.
		assertEquals(2, mine(me).getList().size());
	}

	@Test
	public void releaseDemandScreenPublishesAPersonalDemandWithItsMortgages() throws Exception {
		Bee_UserModel me = signIn("13955550006", Constants.REGULARMEMBERS, "", "钱八");
		Activity a = start(Aty_Release_Loan_Demand.class, new Intent());
		// The content root is used as the form view, so the tag and id lookups in fillPersonalForm
		// search the whole screen.
		View f = a.findViewById(android.R.id.content);
		// The default personal applicant has unit natures to pick from.
		fillPersonalForm(a, f, "11010519491231002X");
		for (int rbtn : new int[] { R.id.release_demand_house_deep_yes_rbtn, R.id.release_demand_house_mortgage_yes_rbtn,
				R.id.release_demand_car_mortgage_yes_rbtn })
			f.findViewById(rbtn).performClick();
		f.findViewById(R.id.release_demand_ok_btn).performClick();
		// This screen finishes on success instead of opening another screen like the tab does.
		waitFor(a::isFinishing);
		Bee_LoanCustomerModel d = mine(me).getList().get(0);
		assertEquals("个人", d.getBee_cusLoanType());
		assertEquals(1, d.getBee_cusHouseDeep());
		assertEquals(1, d.getBee_cusHouseMortgage());
		assertEquals(1, d.getBee_cusCarMortgage());
	}

	@Test
	public void commissionTabRefusesBadInput() throws Exception {
		Frg_Main main = start(Frg_Main.class, new Intent());
		View f = tab(main, R.string.tab_item_commission);
		View ok = f.findViewById(R.id.release_demand_ok_btn);
		ok.performClick();
		// With no one signed in, submit opens login before any field is checked.
		assertEquals(Aty_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Bee_UserModel me = signIn("13955550006", Constants.REGULARMEMBERS, "", "钱八");
		// With a user signed in, the empty title is the first field refused.
		ok.performClick();
		assertEquals("请输入标题名称", ShadowToast.getTextOfLatestToast());
		// The card number differs from the accepted one only in its last character, so the refusal
		// depends on that final character.
		fillPersonalForm(main, f, "110105194912310021");
		ok.performClick();
		assertEquals("请输入合法的身份证好", ShadowToast.getTextOfLatestToast());
		// A seven-digit mobile fails the mobile check after the card has passed.
		type(f, "bee_cusUMobile", "1395555");
		ok.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mine(me).getState());
	}

	@Test
	public void needFundingFromTheMainScreenPublishesADemand() throws Exception {
		Bee_UserModel me = signIn("13966660007", Constants.REGULARMEMBERS, "", "赵六");
		Frg_Main main = start(Frg_Main.class, new Intent());
		// The need-loan tile opens Aty_Supply_Demand_Loan, which fills the applicant name from the
		// signed-in user.
		main.findViewById(R.id.frg_need_loan_llt).performClick();
		Activity a = start(Aty_Supply_Demand_Loan.class, shadowOf(main).getNextStartedActivity());
		assertEquals("我要贷款", text(a, R.id.uc_title_toolbar_name_tv));
		assertEquals("赵六", text(a, R.id.need_loan_user_name_et));
		((TextView) a.findViewById(R.id.need_loan_pro_name_et)).setText("买车");
		// Type index 1 is stored as loan type id 2, as the check at the end confirms.
		pick(a.findViewById(R.id.need_loan_type_tv), 1);
		((TextView) a.findViewById(R.id.need_loan_sum_et)).setText("3000000000");
		((TextView) a.findViewById(R.id.need_loan_date_et)).setText("12个月");
		pick(a.findViewById(R.id.need_loan_province_tv), 1);
		pick(a.findViewById(R.id.need_loan_city_tv), 1);
		pick(a.findViewById(R.id.need_loan_county_tv), 1);
		((TextView) a.findViewById(R.id.loan_user_detail_data_et)).setText("有车");
		// 3000000000 is above Integer.MAX_VALUE (2147483647), and the form refuses it with the
		// amount toast.
		a.findViewById(R.id.loan_submit_btn).performClick();
		assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.need_loan_sum_et)).setText("30");
		// A province without cities needs no city or county and drops those picked before.
		pick(a.findViewById(R.id.need_loan_province_tv), 3);
		// With no network the form stays.
		clickOfflineThenOnline(a.findViewById(R.id.loan_submit_btn));
		// The address is stored as 81 alone: picking province 3, which has no cities, dropped the
		// city and county picked before.
		waitFor(a::isFinishing);
		assertEquals(Aty_My_Release_Demand.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Bee_LoanCustomerModel d = mine(me).getList().get(0);
		assertEquals("81", d.getBee_cusAddressId());
		// Loan type id 2 comes from type index 1 picked earlier.
		assertEquals(2, d.getBee_cusLoanTypeId());
		assertEquals(30, d.getBee_cusLoanNeedMoney());
		assertEquals("赵六", d.getBee_cusUserName());
	}

	@Test
	public void carLoanTileSignsInAndAppliesWithTheCarAndOnePlace() throws Exception {
		Frg_Main main = start(Frg_Main.class, new Intent());
		// The car-loan tile opens Aty_Loan_Application with its own title.
		main.findViewById(R.id.frg_yache_loan_llt).performClick();
		Activity a = start(Aty_Loan_Application.class, shadowOf(main).getNextStartedActivity());
		assertEquals("押车贷款申请", text(a, R.id.uc_title_toolbar_name_tv));
		((TextView) a.findViewById(R.id.loan_user_name_et)).setText("某人");
		((TextView) a.findViewById(R.id.loan_user_mobile_et)).setText("13900000000");
		((TextView) a.findViewById(R.id.loan_car_model_et)).setText("宝马X1");
		((TextView) a.findViewById(R.id.loan_car_price_et)).setText("35");
		((TextView) a.findViewById(R.id.loan_car_buy_date_et)).setText("2020年");
		// Province 1, city 1 and county 0 are picked, then city 2, which has no counties, replaces
		// them. The stored id ends up as 44,4419.
		pick(a.findViewById(R.id.need_loan_province_tv), 1);
		pick(a.findViewById(R.id.need_loan_city_tv), 1);
		pick(a.findViewById(R.id.need_loan_county_tv), 0);
		// A city without counties drops the county picked under the first city.
		pick(a.findViewById(R.id.need_loan_city_tv), 2);
		// Submitting while signed out starts login and stores nothing.
		a.findViewById(R.id.loan_submit_btn).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(Aty_Login.class.getName(), login.getComponent().getClassName());
		Bee_UserModel me = signIn("13977770008", Constants.REGULARMEMBERS, "", "孙七");
		// A RESULT_OK with null data is enough: the form refills name and mobile from the user
		// just signed in, replacing what was typed.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("孙七", text(a, R.id.loan_user_name_et));
		assertEquals("13977770008", text(a, R.id.loan_user_mobile_et));
		a.findViewById(R.id.loan_submit_btn).performClick();
		waitFor(a::isFinishing);
		assertEquals(Aty_My_Release_Demand.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Bee_LoanCustomerModel d = mine(me).getList().get(0);
		assertEquals("44,4419", d.getBee_cusAddressId());
		assertEquals("押车贷款", d.getBee_cusProName());
		// The car fields are folded into the other-data text. The stored text is passed as the
		// message so a failure shows it.
		assertTrue(d.getBee_cusOtherData(), d.getBee_cusOtherData().contains("车辆型号宝马X1；车辆购价35万；购买时间2020年"));
	}

	@Test
	public void loanFormsRefuseMissingFields() throws Exception {
		Bee_UserModel me = signIn("13977770008", Constants.REGULARMEMBERS, "", "孙七");
		// Started for NEEDFUNDING, where an empty title is refused first.
		Activity need = start(Aty_Supply_Demand_Loan.class, new Intent().putExtra("releaseType", Constants.NEEDFUNDING));
		need.findViewById(R.id.loan_submit_btn).performClick();
		assertEquals("请输入贷款标题!", ShadowToast.getTextOfLatestToast());
		Activity apply = start(Aty_Loan_Application.class, new Intent().putExtra("productName", "装修贷款"));
		((TextView) apply.findViewById(R.id.loan_user_mobile_et)).setText("12345");
		// A five-digit mobile is refused before the amount is looked at.
		apply.findViewById(R.id.loan_submit_btn).performClick();
		assertEquals("请输入正确的手机号码格式！", ShadowToast.getTextOfLatestToast());
		((TextView) apply.findViewById(R.id.loan_user_mobile_et)).setText("13977770008");
		apply.findViewById(R.id.loan_submit_btn).performClick();
		assertEquals("请输入需要贷款金额！", ShadowToast.getTextOfLatestToast());
		((TextView) apply.findViewById(R.id.loan_need_money_et)).setText("3000000000");
		apply.findViewById(R.id.loan_submit_btn).performClick();
		// The same over-int amount refused on the need-loan form is refused here too.
		assertEquals("请输入正确的贷款金额！", ShadowToast.getTextOfLatestToast());
		// A credit-card loan has no amount: the next check is the area.
		Activity card = start(Aty_Loan_Application.class, new Intent().putExtra("productName", "大额信用卡").putExtra("loanType", Constants.LOANCRIDET));
		// LOANCRIDET hides the amount block, so the first check after the mobile is the province.
		assertEquals(View.GONE, card.findViewById(R.id.loan_need_money_llt).getVisibility());
		card.findViewById(R.id.loan_submit_btn).performClick();
		assertEquals("请选择省份!", ShadowToast.getTextOfLatestToast());
		// A province without cities needs no city or county and drops those picked before.
		pick(card.findViewById(R.id.need_loan_province_tv), 0);
		// A city is picked under province 0 and then dropped when province 3, which has no cities,
		// is picked.
		pick(card.findViewById(R.id.need_loan_city_tv), 0);
		pick(card.findViewById(R.id.need_loan_province_tv), 3);
		// With no network the form stays.
		clickOfflineThenOnline(card.findViewById(R.id.loan_submit_btn));
		waitFor(card::isFinishing);
		// Only province 81 is stored, with no city or county parts.
		assertEquals("81", mine(me).getList().get(0).getBee_cusAddressId());
	}

	@Test
	public void myDemandsListsTheUsersOwnPagedAndOpensTheOwnersView() throws Exception {
		Bee_UserModel me = signIn("13988880009", Constants.REGULARMEMBERS, "", "周九");
		// Another user's demand is seeded first, so it takes id 1 and must stay out of this list.
		demand(1, 1, NANNING, "别人的");
		// Eleven of the user's own demands fill one page of 10 plus a page of 1.
		for (int i = 1; i <= 11; i++)
			demand(me.getBee_id(), 1, NANNING, "我的" + i);
		Frg_Main main = start(Frg_Main.class, new Intent());
		// The personal-centre tab's my-release row opens the user's own demand list.
		tab(main, R.string.tab_item_center).findViewById(R.id.personal_my_release_llt).performClick();
		Activity mine = start(Aty_My_Release_Demand.class, shadowOf(main).getNextStartedActivity());
		ListView list = mine.findViewById(R.id.my_release_lv);
		waitFor(() -> rows(list) == 10);
		loadMore(list);
		waitFor(() -> rows(list) == 11);
		// Every row belongs to the signed-in user, so the other user's demand is filtered out.
		for (int i = 1; i <= 11; i++)
			assertEquals(me.getBee_id(), ((Bee_LoanCustomerModel) list.getItemAtPosition(i)).getBee_cusUId());
		list.performItemClick(null, 1, 0);
		Intent opt = shadowOf(mine).getNextStartedActivity();
		assertEquals(Aty_Mana_Org_Claim_Detail_Opt.class.getName(), opt.getComponent().getClassName());
		// The user's demands have ids 2 to 12. The newest, 12, comes first. The extra key is
		// spelled cuscomerId.
		assertEquals(12, opt.getIntExtra("cuscomerId", 0));
		assertEquals("Aty_My_Release_Demand", opt.getStringExtra("activity"));
	}

	@Test
	public void ownersViewEditsTheDemandAndCloses() throws Exception {
		Bee_UserModel me = signIn("13988880009", Constants.REGULARMEMBERS, "", "周九");
		int id = demand(me.getBee_id(), 1, NANNING, "旧标题");
		// Started the way the owner's list starts it, with the activity name and loan state 0 that
		// make the edit action visible.
		Activity opt = start(Aty_Mana_Org_Claim_Detail_Opt.class,
				new Intent().putExtra("cuscomerId", id).putExtra("loanState", 0).putExtra("activity", "Aty_My_Release_Demand"));
		waitFor(() -> text(opt, R.id.claim_detail_user_name_tv).equals("李四"));
		View edit = opt.findViewById(R.id.uc_title_toolbar_edit_tv);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.performClick();
		Intent asked = shadowOf(opt).getNextStartedActivity();
		assertEquals(Constants.EDITRELEASEDEMAND, asked.getIntExtra("editReleaseType", 0));
		Activity e = start(Aty_Edit_Release_Demand.class, asked);
		// The editor loads the stored title and shows the county name from the NANNING area.
		waitFor(() -> text(e, R.id.need_loan_pro_name_et).equals("旧标题") && text(e, R.id.need_loan_county_tv).equals("青秀区"));
		((TextView) e.findViewById(R.id.need_loan_pro_name_et)).setText("新标题");
		// Province 1 and city 2 replace the loaded area, giving 44,4419 with no county.
		pick(e.findViewById(R.id.need_loan_province_tv), 1);
		pick(e.findViewById(R.id.need_loan_city_tv), 2);
		e.findViewById(R.id.loan_submit_btn).performClick();
		waitFor(e::isFinishing);
		// The editor finishes with RESULT_OK and a success toast.
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		shadowOf(opt).receiveResult(asked, Activity.RESULT_OK, null);
		// Handing that result to the owner's view closes it as well.
		assertTrue(opt.isFinishing());
		Bee_LoanCustomerModel d = stored(id, me.getBee_id());
		assertEquals("新标题", d.getBee_cusProName());
		assertEquals("44,4419", d.getBee_cusAddressId());
	}

	@Test
	public void editorTakesARecordWithoutPlaceAProvinceWithoutCitiesAndRefusesAHugeAmount() throws Exception {
		Bee_UserModel me = signIn("13988880009", Constants.REGULARMEMBERS, "", "周九");
		// Seeded with an empty area string, so the editor opens with no place picked.
		int id = demand(me.getBee_id(), 1, "", "旧标题");
		Activity e = start(Aty_Edit_Release_Demand.class, new Intent().putExtra("customerId", id).putExtra("editReleaseType", Constants.EDITRELEASEDEMAND));
		waitFor(() -> text(e, R.id.need_loan_pro_name_et).equals("旧标题"));
		pick(e.findViewById(R.id.need_loan_province_tv), 0);
		pick(e.findViewById(R.id.need_loan_city_tv), 0);
		pick(e.findViewById(R.id.need_loan_county_tv), 1);
		((TextView) e.findViewById(R.id.need_loan_sum_et)).setText("99999999999");
		e.findViewById(R.id.loan_submit_btn).performClick();
		// 99999999999 is refused like the other over-int amounts.
		assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());

		((TextView) e.findViewById(R.id.need_loan_sum_et)).setText("30");
		pick(e.findViewById(R.id.need_loan_province_tv), 3); // 香港: no cities
		// With a province that has no cities, the county field is hidden.
		assertEquals(View.GONE, e.findViewById(R.id.need_loan_county_tv).getVisibility());
		e.findViewById(R.id.loan_submit_btn).performClick();
		waitFor(e::isFinishing);
		Bee_LoanCustomerModel d = stored(id, me.getBee_id());
		// The stored area is province 81 alone, and the corrected amount 30 is saved.
		assertEquals("81", d.getBee_cusAddressId());
		assertEquals(30, d.getBee_cusLoanNeedMoney());
	}

	// ---- helpers

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setClass points the intent at cls, so an intent captured from another screen can be
		// started as is. setup() runs the activity up to resumed.
		return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
	}

	private static PopupWindow popup() {
		// Reads the most recently shown popup window, which the type selectors open.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Activity detail(int id) {
		// Opens the detail as the home list does, with HOMEITEM as its origin.
		return start(Aty_Release_Demand_Detail.class, new Intent().putExtra("customerId", id).putExtra("fromActivity", Constants.HOMEITEM));
	}

	/** Shows the main screen's tab and returns its fragment's view. */
	private static View tab(Frg_Main main, int label) {
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(main.getString(label));
		// The pending transactions and main-looper tasks are run first, so the newly shown
		// fragment exists and has a view to return.
		main.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
	}

	/**
	 * Form fields are found by tag, and the tags match the model's property names.
	 */
	private static void type(View form, String tag, String value) {
		((TextView) form.findViewWithTag(tag)).setText(value);
	}

	/** Taps the list's load-more footer. */
	private static void loadMore(ListView list) {
		// The footer is the adapter's last position. Its view is built here and its content
		// clicked.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Answers the area picker the host just started, as Aty_Select_Address does. */
	private static void answerPicker(Activity host, String id, String name) {
		// Takes the next started intent and fails unless it is the area picker. Call it right
		// after the click that opens the picker.
		Intent asked = shadowOf(host).getNextStartedActivity();
		assertEquals(Aty_Select_Address.class.getName(), asked.getComponent().getClassName());
		shadowOf(host).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("addressId", id).putExtra("addressName", name));
	}

	/** Fills every field the personal demand form requires. */
	private static void fillPersonalForm(Activity host, View f, String idCard) throws Exception {
		// Every pick takes index 0. Both area pickers are answered with NANNING, which is why
		// published demands store that area.
		type(f, "bee_cusProName", "装修用款");
		pick(f.findViewById(R.id.release_demand_loan_type_llt), 0);
		pick(f.findViewById(R.id.release_demand_company_property_llt), 0);
		type(f, "bee_cusUserName", "钱八");
		type(f, "bee_cusUMobile", "13955550006");
		type(f, "bee_cusIdCard", idCard);
		f.findViewById(R.id.release_demand_house_register_llt).performClick();
		answerPicker(host, NANNING, "广西壮族自治区南宁市青秀区");
		type(f, "bee_cusLoanNeedMoney", "20");
		pick(f.findViewById(R.id.release_demand_loan_limit_llt), 0);
		type(f, "bee_cusAge", "30");
		pick(f.findViewById(R.id.release_demand_marital_status_llt), 0);
		type(f, "bee_cusMonthlyAverageWage", "8000");
		pick(f.findViewById(R.id.release_demand_wage_payment_llt), 0);
		pick(f.findViewById(R.id.release_demand_work_age_llt), 0);
		f.findViewById(R.id.release_demand_work_address_llt).performClick();
		answerPicker(host, NANNING, "广西壮族自治区南宁市青秀区");
		pick(f.findViewById(R.id.release_demand_credit_record_llt), 0);
		type(f, "bee_cusCreditCard", "20000");
		type(f, "bee_cusPayLoanMonth", "2000");
	}

	/** Registers the user without signing in; returns the id. */
	private static int register(String mobile, int type, String area, String name) {
		// Registers with the usable state, so the user can sign in afterwards.
		return register(mobile, name, type, Constants.USERSTATEUSABLE, area).getBee_id();
	}

	private static Bee_UserModel signIn(String mobile, int type, String area, String name) {
		// Registers first and then signs in with the inherited password helper, so each mobile may
		// be used only once in a test.
		register(mobile, type, area, name);
		return signIn(mobile, "123456");
	}

	/** Publishes a demand through CustomerSvc; returns its id. */
	private static int demand(int uid, int typeId, String area, String title) {
		// Only the owner, type, area and title vary. Contact name, mobile, amount, term and other
		// data are fixed, and the detail and editor checks compare against these fixed values.
		Bee_LoanCustomerModel m = new Bee_LoanCustomerModel();
		m.setBee_cusUId(uid);
		m.setBee_cusLoanTypeId(typeId);
		m.setBee_cusAddress(area);
		m.setBee_cusProName(title);
		m.setBee_cusUserName("李四");
		m.setBee_cusUMobile("13912345678");
		m.setBee_cusLoanType("个人");
		m.setBee_cusLoanNeedMoney(20);
		m.setBee_cusTimeLimit("12个月");
		m.setBee_cusOtherData("有房");
		// The new demand's id is taken from the first entry of the returned list.
		return CustomerSvc.cusApplyLoan(m).getList().get(0).getBee_id();
	}

	private static Bee_LoanCustomerModel stored(int id, int viewer) {
		Bee_LoanCustomerModel q = new Bee_LoanCustomerModel();
		q.setBee_id(id);
		// Queried by id with page 1 of size 10. The viewer's id is passed as text, so follow and
		// claim flags come back for that viewer.
		return CustomerSvc.getCustomerList(q, 1, 10, viewer + "").getList().get(0);
	}

	/** The user's demands, newest first. */
	private static ResultAPI<Bee_LoanCustomerModel> mine(Bee_UserModel me) {
		Bee_LoanCustomerModel q = new Bee_LoanCustomerModel();
		q.setBee_cusUId(me.getBee_id());
		// Queried by owner with the viewer given as 0, returning the first page of up to 10.
		return CustomerSvc.getCustomerList(q, 1, 10, "0");
	}
}
