package com.melvetro.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvetro.loan.activity.Aty_Release_Demand_Detail;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.ClaimCustomerSvc;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.httpService.UserCollectionSvc;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.manage.Aty_Mana_Org_Claim_Detail_Opt;
import com.melvetro.loan.manage.Aty_Mana_Org_Claim_List;
import com.melvetro.loan.model.Bee_ClaimCustomer;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.Bee_UserCollection;
import com.melvetro.loan.personalCenter.Aty_Collection_Me;
import com.melvetro.loan.personalCenter.Aty_Me_Collection;
import com.melvetro.loan.personalCenter.Aty_My_Business_Card;
import com.melvetro.loan.personalCenter.Aty_My_ClaimCustomer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Claims (my claims, the manager's organisation claims) and follows (demands I follow, who follows me). */
public class ClaimTest extends BeeTest {

	@Test
	public void myClaimAdvancesOneStepAndTheListReloadsFromPageOne() throws Exception {
		// The publisher signs in first and the claiming user second, so the claiming user is the
		// one saved and the one Aty_My_ClaimCustomer lists for.
		int pub = signIn("13900000001", Constants.REGULARMEMBERS).getBee_id();
		int org = signIn("13900000002", 2).getBee_id();
		int cus = 0;
		// Eleven claimed demands fill page one (10 rows) and leave one for page two. cus ends as
		// the id of the last one, 客户10, which the detail below shows at row 1.
		for (int i = 0; i < 11; i++)
			claim(org, cus = publish(pub, "客户" + i));
		// Only the first row of the claim list is assigned, so only that row shows 已接单 before the
		// detail is opened.
		assign(org);
		Aty_My_ClaimCustomer list = Robolectric.buildActivity(Aty_My_ClaimCustomer.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.my_claim_list_lv);
		waitFor(() -> loaded(list) && rows(lv) == 10);
		assertEquals("已接单", text(row(lv, 1), R.id.uc_demand_claim_status_tv));
		// getView on the last position builds the footer. Clicking its content asks for page two,
		// which brings the rows from 10 to 11.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(lv) == 11);

		// Position 1 is the first data row, just past the list's header, which is why 客户10 opens
		// here.
		lv.performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("Aty_My_ClaimCustomer", opened.intent.getStringExtra("activity"));
		Aty_Mana_Org_Claim_Detail_Opt detail = Robolectric.buildActivity(Aty_Mana_Org_Claim_Detail_Opt.class, opened.intent).setup().get();
		waitFor(() -> loaded(detail));
		assertEquals("客户10", text(detail, R.id.claim_detail_user_name_tv));
		assertTrue(text(detail, R.id.claim_status_detail_tv).endsWith("已接单成功"));
		assertEquals("资料审核", text(detail, R.id.claim_update_statuse_tv));
		detail.findViewById(R.id.claim_loan_status_llt).performClick();
		assertEquals("确认要进行此操作么？", text(dialog(), R.id.uc_dialog_content_tv));
		dialog().findViewById(R.id.uc_dialog_positive).performClick();
		waitFor(detail::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// One confirm moves the stored state from 2 (set by assign) to 3, which the reloaded list
		// shows as 资料审核.
		assertEquals(3, stored(cus).getBee_cusLoanState());

		// Feeding the detail's result back is what makes the list reload. It drops from 11 rows to
		// 10, showing the reload starts again at page one rather than keeping page two.
		shadowOf(list).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
		waitFor(() -> loaded(list));
		assertEquals(10, rows(lv));
		assertEquals("资料审核", text(row(lv, 1), R.id.uc_demand_claim_status_tv));
	}

	@Test
	public void statusStepsAskTheAmountOnlyAtApprovalAndACancelSkipsNothing() throws Exception {
		int pub = signIn("13900000001", Constants.REGULARMEMBERS).getBee_id();
		int org = signIn("13900000002", 2).getBee_id();
		int cus = publish(pub, "客户");
		claim(org, cus);
		assign(org);
		// step writes states 3 and 4 straight through confirmClaim, so the detail opens at the
		// approval step without clicking through the earlier ones.
		step(cus, 3);
		step(cus, 4);

		Aty_Mana_Org_Claim_Detail_Opt detail = openMyClaim(cus, 4);
		assertEquals("批款成功", text(detail, R.id.claim_update_statuse_tv));
		detail.findViewById(R.id.claim_loan_status_llt).performClick();
		dialog().findViewById(R.id.uc_dialog_positive).performClick();
		// At state 4 the first confirm does not send anything. It swaps the dialog to an amount
		// field, and cancelling closes it without a change.
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.uc_dialog_loan_money_llt).getVisibility());
		dialog().findViewById(R.id.uc_dialog_negative).performClick();
		assertFalse(dialog().isShowing());
		// Asked again after the cancel; an empty amount is refused and nothing is sent.
		detail.findViewById(R.id.claim_loan_status_llt).performClick();
		dialog().findViewById(R.id.uc_dialog_positive).performClick();
		// After the swap the positive button reads 确认. Pressing it with an empty field only shows
		// a toast, and the stored state stays at 4.
		assertEquals("确认", text(dialog(), R.id.uc_dialog_positive));
		dialog().findViewById(R.id.uc_dialog_positive).performClick();
		assertEquals("请输入批款金额", ShadowToast.getTextOfLatestToast());
		assertEquals(4, stored(cus).getBee_cusLoanState());
		((EditText) dialog().findViewById(R.id.uc_dialog_loan_money_et)).setText("30");
		dialog().findViewById(R.id.uc_dialog_positive).performClick();
		waitFor(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(5, stored(cus).getBee_cusLoanState());
		// The amount typed, 30, is stored as the last batch amount and shown on the next open as
		// 成功批款30万.
		assertEquals(30, stored(cus).getBee_cusLastBatchMoney());

		// 批款 done: the last step is sent on the first confirm, keeping the amount.
		Aty_Mana_Org_Claim_Detail_Opt approved = openMyClaim(cus, 5);
		// At state 5 the first confirm sends the step directly: the state goes to 6 and the stored
		// amount is still 30.
		assertTrue(text(approved, R.id.claim_status_detail_tv3).endsWith("成功批款30万"));
		approved.findViewById(R.id.claim_loan_status_llt).performClick();
		dialog().findViewById(R.id.uc_dialog_positive).performClick();
		waitFor(approved::isFinishing);
		assertEquals(6, stored(cus).getBee_cusLoanState());
		assertEquals(30, stored(cus).getBee_cusLastBatchMoney());

		Aty_Mana_Org_Claim_Detail_Opt done = openMyClaim(cus, 6);
		assertTrue(text(done, R.id.claim_status_detail_tv4).endsWith("成功领款30万"));
		// At state 6 there is no further step, so the update button is hidden.
		assertEquals(View.GONE, done.findViewById(R.id.claim_update_statuse_tv).getVisibility());
	}

	@Test
	public void managerAssignsAClaimedDemandToOneOrganisation() throws Exception {
		int pub = signIn("13900000001", Constants.REGULARMEMBERS).getBee_id();
		// The two users signed in here are named 机构甲 and 机构乙 so their rows can be told apart in
		// the detail's claim list.
		int org1 = signIn("13900000002", 2).getBee_id(), org2 = signIn("13900000003", 2).getBee_id();
		UserOptSvc.setUserName("机构甲", org1 + "");
		UserOptSvc.setUserName("机构乙", org2 + "");
		int cus = publish(pub, "客户");
		claim(org1, cus);
		claim(org2, cus);
		signIn("13800138000", "123456");

		Aty_Mana_Org_Claim_List list = Robolectric.buildActivity(Aty_Mana_Org_Claim_List.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.mana_mechanism_claim_lv);
		waitFor(() -> loaded(list));
		assertEquals(1, rows(lv));
		assertEquals("认领中", text(row(lv, 1), R.id.uc_demand_claim_status_tv));
		// Both claims on the one demand show as a single row with a count of 2.
		assertEquals("2", text(row(lv, 1), R.id.uc_demand_claim_number_tv));
		lv.performItemClick(null, 1, 0);
		Aty_Mana_Org_Claim_Detail_Opt detail = Robolectric.buildActivity(Aty_Mana_Org_Claim_Detail_Opt.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> loaded(detail));
		ListView claims = (ListView) detail.findViewById(R.id.claim_detail_lv);
		assertEquals(View.VISIBLE, claims.getVisibility());
		assertEquals(2, claims.getAdapter().getCount());
		// The detail's claim list is checked with getCount rather than rows, and position 1 is its
		// second entry, 机构乙.
		View second = row(claims, 1);
		assertEquals("机构乙", text(second, R.id.uc_org_claim_name_tv));
		second.findViewById(R.id.uc_org_claim_ok_tv).performClick();
		assertEquals("确定要将此客户分配到该信贷机构么", text(dialog(), R.id.uc_dialog_content_tv));
		dialog().findViewById(R.id.uc_dialog_positive).performClick();
		waitFor(detail::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		Bee_LoanCustomerModel mine = ClaimCustomerSvc.getMyClaimCustomerList(org2 + "", "", 1, 10).getList().get(0);
		assertEquals(cus, mine.getBee_id());
		assertEquals(2, mine.getBee_cusLoanState());
		// After assigning to org2, only org2's claim list holds the demand. org1's list no longer
		// reports state 1.
		assertNotEquals(1, ClaimCustomerSvc.getMyClaimCustomerList(org1 + "", "", 1, 10).getState());
	}

	@Test
	public void demandsIFollowShowAfterAFailedLoadAndOpenTheDemand() throws Exception {
		int pub = signIn("13900000001", Constants.REGULARMEMBERS).getBee_id();
		int cus = publish(pub, "客户");
		int fan = signIn("13900000002", Constants.REGULARMEMBERS).getBee_id();
		Aty_Me_Collection screen = Robolectric.buildActivity(Aty_Me_Collection.class).setup().get();
		waitFor(() -> loaded(screen));
		// The follower follows nothing yet, so the first load shows the empty view. Clicking that
		// view is the retry that loads again after following.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.without_data).getVisibility());

		follow(fan, cus, pub);
		screen.findViewById(R.id.without_data).performClick();
		ListView lv = (ListView) screen.findViewById(R.id.personal_my_collection_customer_lv);
		waitFor(() -> loaded(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.without_data).getVisibility());
		assertEquals(1, rows(lv));
		assertEquals("客户", text(row(lv, 1), R.id.uc_demand_customer_name_tv));
		lv.performItemClick(null, 1, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Aty_Release_Demand_Detail.class.getName(), opened.getComponent().getClassName());
		assertEquals(cus, opened.getIntExtra("customerId", 0));
		// The opened demand gets its id under customerId and Constants.HOMEITEM as fromActivity.
		assertEquals(Constants.HOMEITEM, opened.getIntExtra("fromActivity", 0));
	}

	@Test
	public void demandsIFollowRetryAFailedLoadMoreFromPageOne() throws Exception {
		int pub = signIn("13900000001", Constants.REGULARMEMBERS).getBee_id();
		int fan = signIn("13900000002", Constants.REGULARMEMBERS).getBee_id();
		int cus = 0;
		for (int i = 0; i < 11; i++)
			follow(fan, cus = publish(pub, "客户" + i), pub);
		Aty_Me_Collection screen = Robolectric.buildActivity(Aty_Me_Collection.class).setup().get();
		ListView lv = (ListView) screen.findViewById(R.id.personal_my_collection_customer_lv);
		waitFor(() -> loaded(screen) && rows(lv) == 10);
		// optCollection toggles, so calling follow on an already followed demand unfollows it.
		// That leaves page two empty and its load fails.
		follow(fan, cus, pub); // unfollowed: page two is now empty and fails
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> screen.findViewById(R.id.without_data).getVisibility() == View.VISIBLE);
		follow(fan, cus, pub);
		// Following again, then clicking the empty view, reloads from page one. The list ends at
		// 10 rows, not 11, and the empty view is hidden again.
		screen.findViewById(R.id.without_data).performClick();
		waitFor(() -> loaded(screen));
		assertEquals(10, rows(lv));
		assertEquals(View.GONE, screen.findViewById(R.id.without_data).getVisibility());
	}

	@Test
	public void whoFollowsMeShowsAfterAFailedLoadAndOpensTheirCard() throws Exception {
		int fan = signIn("13900000002", Constants.REGULARMEMBERS).getBee_id();
		UserOptSvc.setUserName("小王", fan + "");
		// The publisher signs in last, so Aty_Collection_Me lists the publisher's followers.
		int pub = signIn("13900000001", Constants.REGULARMEMBERS).getBee_id();
		int cus = publish(pub, "客户");
		Aty_Collection_Me screen = Robolectric.buildActivity(Aty_Collection_Me.class).setup().get();
		waitFor(() -> loaded(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.without_data).getVisibility());

		follow(fan, cus, pub);
		screen.findViewById(R.id.without_data).performClick();
		ListView lv = (ListView) screen.findViewById(R.id.my_release_lv);
		waitFor(() -> loaded(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.without_data).getVisibility());
		assertEquals(1, rows(lv));
		assertEquals("小王", text(row(lv, 1), R.id.collection_me_name_tv));
		// 正常 reflects the user state Constants.USERSTATEUSABLE, which signIn registers every user
		// with.
		assertEquals("正常", text(row(lv, 1), R.id.collection_me_state_tv));
		lv.performItemClick(null, 1, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Aty_My_Business_Card.class.getName(), opened.getComponent().getClassName());
		assertEquals(fan, opened.getIntExtra("userId", 0));
		// The card opens for the follower's id with editing turned off.
		assertFalse(opened.getBooleanExtra("isShowEdit", true));
	}

	/** Publishes a demand through CustomerSvc, as the release form does; returns its id. */
	private static int publish(int uid, String name) {
		Bee_LoanCustomerModel m = new Bee_LoanCustomerModel();
		m.setBee_cusUId(uid);
		m.setBee_cusUserName(name);
		m.setBee_cusLoanType("个人");
		m.setBee_cusLoanNeedMoney(20);
		// The demand's id is read from the first item of the reply, so a reply with no items fails
		// the test here.
		return CustomerSvc.cusApplyLoan(m).getList().get(0).getBee_id();
	}

	/** Claims a demand for the organisation, as Aty_Release_Demand_Detail does. */
	private static void claim(int org, int cus) {
		Bee_ClaimCustomer k = new Bee_ClaimCustomer();
		k.setBee_claimCusId(cus);
		k.setBee_claimCusUserId(stored(cus).getBee_cusUId());
		k.setBee_claimUId(org);
		assertEquals(1, ClaimCustomerSvc.claimCustomer(k, "").getState());
	}

	/** Gives the organisation's newest claimed demand to it, as Adapter_Org_Claim_Detail_List does. */
	private static void assign(int org) {
		// The first row of the organisation's claim list is taken as the one to assign. Status "2"
		// is the state the tests then read back as 已接单.
		Bee_LoanCustomerModel row = ClaimCustomerSvc.getMyClaimCustomerList(org + "", "", 1, 10).getList().get(0);
		Bee_LoanCustomerModel m = new Bee_LoanCustomerModel();
		m.setBee_claimCusId(row.getBee_id());
		m.setBee_claimCusUserId(row.getBee_cusUId());
		m.setBee_claimId(row.getBee_claimId());
		assertEquals(1, ClaimCustomerSvc.confirmClaim(m, "2", "0").getState());
	}

	private static void step(int cus, int status) {
		Bee_LoanCustomerModel m = new Bee_LoanCustomerModel();
		m.setBee_id(cus);
		// Only the id is set; the status string alone decides the stored state, as the states 3
		// and 4 read back later show.
		assertEquals(1, ClaimCustomerSvc.confirmClaim(m, status + "", "0").getState());
	}

	/** Follows a demand, as Aty_Release_Demand_Detail does. */
	private static void follow(int user, int cus, int pub) {
		Bee_UserCollection k = new Bee_UserCollection();
		k.setBee_collectionUserId(user);
		k.setBee_collectionCusId(cus);
		k.setBee_collectionRleaseUId(pub);
		assertEquals(1, UserCollectionSvc.optCollection(k, "").getState());
	}

	private static Bee_LoanCustomerModel stored(int cus) {
		// Reads page one, size 10, of the demand's record and claims, and takes its first item as
		// the stored demand.
		return ClaimCustomerSvc.getCustomerAndClaimInfo(cus + "", 1, 10).getList().get(0);
	}

	/** Opens the detail with the extras Aty_My_ClaimCustomer puts, once loaded. */
	private static Aty_Mana_Org_Claim_Detail_Opt openMyClaim(int cus, int state) throws InterruptedException {
		// The extra key cuscomerId is written exactly as the detail screen reads it.
		Intent intent = new Intent().putExtra("cuscomerId", cus).putExtra("loanState", state).putExtra("activity", "Aty_My_ClaimCustomer");
		Aty_Mana_Org_Claim_Detail_Opt detail = Robolectric.buildActivity(Aty_Mana_Org_Claim_Detail_Opt.class, intent).setup().get();
		waitFor(() -> loaded(detail));
		return detail;
	}

	private static boolean loaded(Activity a) {
		// A screen counts as loaded once its loading view is GONE. This holds after a failed load
		// as well, which the empty-view tests rely on.
		return a.findViewById(R.id.loading_data).getVisibility() == View.GONE;
	}

	/** Data rows of an XListView (less its header and footer) or of a plain ListView. */
	private static View row(ListView lv, int position) {
		// Passing a null convertView builds a fresh view for the position. Positions count the
		// header, so 1 is the first data row of an XListView.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static Dialog dialog() {
		// Each call reads the latest dialog again, so it follows the dialog as its content
		// changes.
		return ShadowDialog.getLatestDialog();
	}
}
