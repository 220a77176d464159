/*
 * Drives the manager screens under Robolectric. Each test signs in through the inherited signIn,
 * seeds users or feedback with the app's own service calls, builds an activity, then polls with
 * waitFor until background loads have reached the views. The helpers chain in a fixed way: user
 * registers one account, applicant turns that account into a pending credit form, detail opens the
 * review screen for an id and waits for its data, and stored reads a user back to check what the
 * server kept. Every GetUserInfoService started through poll is recorded in polls and destroyed
 * after each test.
 */
package com.melvetro.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetro.loan.activity.Aty_Picture_Show;
import com.melvetro.loan.activity.Aty_Welcome;
import com.melvetro.loan.beeUtils.BitmapUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.fragment.Frg_Main;
import com.melvetro.loan.httpService.FeekBackSvc;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.manage.Aty_User_Account_Detail;
import com.melvetro.loan.manage.Aty_User_Account_Manage;
import com.melvetro.loan.manage.Aty_User_Feedback_Detail;
import com.melvetro.loan.manage.Aty_User_Feedback_List;
import com.melvetro.loan.model.Bee_FeedBack;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.service.GetUserInfoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The manager's tools: user accounts, reviewing a user, feedback and the pending-user notification. */
public class ManagerTest extends BeeTest {

	@Test
	public void userAccountsPageAndOpenAUser() throws Exception {
		signIn("13800138000", "123456");
		// Eleven users, k from 10 to 20, plus the signed-in manager make twelve accounts. The
		// first page therefore holds ten, and the footer load brings the remaining two.
		for (int k = 10; k < 21; k++)
			user("139000000" + k, "用户" + k, Constants.REGULARMEMBERS, Constants.USERSTATEUSABLE);
		Aty_User_Account_Manage manage = fromCenter(R.id.personal_user_shenhe_llt, Aty_User_Account_Manage.class);
		ListView lv = (ListView) manage.findViewById(R.id.user_account_mana_lv);
		waitFor(() -> names(lv).size() == 10);
		// The test expects the list in reverse order of registration: 用户20 first and the manager,
		// the earliest account, at index 11 once both pages are in.
		assertEquals("用户20", names(lv).get(0));
		// Tapping the list footer asks for the next page, so waitFor then expects 10 + 2 = 12
		// rows.
		manage.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> names(lv).size() == 12);
		assertEquals("管理员", names(lv).get(11));

		// Positions here count the header rows that names() unwraps from the
		// HeaderViewListAdapter. The test expects position 2 to open user id 11.
		lv.performItemClick(null, 2, 0);
		Intent detail = shadowOf(manage).getNextStartedActivity();
		assertEquals(Aty_User_Account_Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, detail.getIntExtra("userId", 0));
	}

	@Test
	public void aFilterDropsThePageStillLoadingForTheOldOne() throws Exception {
		signIn("13800138000", "123456");
		for (int k = 10; k < 21; k++)
			user("139000000" + k, "用户" + k, Constants.REGULARMEMBERS, Constants.USERSTATEUSABLE);
		// 乙 is the only account in the auditing state, so it is the whole expected result of the
		// pending filter below.
		user("13900000001", "乙", Constants.REGULARMEMBERS, Constants.USERSTATEAUDITING);
		Aty_User_Account_Manage manage = Robolectric.buildActivity(Aty_User_Account_Manage.class).setup().get();
		ListView lv = (ListView) manage.findViewById(R.id.user_account_mana_lv);
		waitFor(() -> names(lv).size() == 10);
		Thread stale, fresh;
		// Holding the lock on server keeps both requests waiting, so the footer's page load and
		// the filter load are in flight at once. mThread is read right after each click to capture
		// the worker thread each one started.
		synchronized (server) { // the stand-in answers nothing until the filter is tapped
			manage.findViewById(R.id.xlistview_footer_content).performClick();
			stale = field(manage, "mThread");
			manage.findViewById(R.id.user_mana_wait_auditing_rbtn).performClick();
			fresh = field(manage, "mThread");
		}
		// Both threads are joined after the lock is released so each request completes. Idling the
		// main looper then delivers whatever they posted, in order.
		stale.join();
		fresh.join();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the filtered result may remain; rows from the older footer load would bring regular
		// users back into the list.
		assertEquals(Arrays.asList("乙"), names(lv));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
	public void accountFiltersSelectByStateAndType() throws Exception {
		signIn("13800138000", "123456");
		user("13900000001", "甲", Constants.REGULARMEMBERS, Constants.USERSTATEUSABLE);
		user("13900000002", "乙", Constants.REGULARMEMBERS, Constants.USERSTATEAUDITING);
		// Type 2 is the value an approved applicant gets in reviewShowsTheUserAndApproves, so 丙
		// and 丁 are the two non-regular accounts.
		user("13900000003", "丙", 2, Constants.USERSTATEUSABLE);
		user("13900000004", "丁", 2, Constants.USERSTATEAUDITING);
		Aty_User_Account_Manage manage = Robolectric.buildActivity(Aty_User_Account_Manage.class).setup().get();
		ListView lv = (ListView) manage.findViewById(R.id.user_account_mana_lv);
		// Unfiltered, all five accounts show, newest first.
		waitFor(() -> names(lv).equals(Arrays.asList("丁", "丙", "乙", "甲", "管理员")));
		// filters[k] holds the names expected after tapping buttons[k]. The pending filter gives 乙
		// alone, the type-2 filter gives 丁 and 丙, and the regular-member filter gives 乙 and 甲.
		String[][] filters = { { "乙" }, { "丁", "丙" }, { "乙", "甲" } };
		int[] buttons = { R.id.user_mana_wait_auditing_rbtn, R.id.user_mana_credit_rbtn, R.id.user_mana_common_rbtn };
		for (int k = 0; k < buttons.length; k++) {
			// Each label is checked as fully visible before it is tapped; native graphics give it
			// measured text widths.
			assertShownWhole((TextView) manage.findViewById(buttons[k]));
			manage.findViewById(buttons[k]).performClick();
			// A new list per pass gives the lambda an effectively final value to compare against.
			List<String> want = Arrays.asList(filters[k]);
			waitFor(() -> names(lv).equals(want));
		}
		// lv.getAdapter() still includes the header row, so position 1 is the first data row of
		// the last filter, 乙, the one account under review.
		assertEquals("待审核", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.account_mana_u_state_tv)).getText());
	}

	@Test
	public void reviewShowsTheUserAndApproves() throws Exception {
		signIn("13800138000", "123456");
		// The applicant is stored in the auditing state with a company name and a work pass
		// picture, which the review screen reads back.
		int id = applicant("13900000001", "张三");
		Aty_User_Account_Detail detail = detail(id);
		assertEquals("张三", text(detail, R.id.user_info_name_tv));
		assertEquals("13900000001", text(detail, R.id.user_info_mobile_tv));
		assertEquals("示例科技有限公司", text(detail, R.id.user_info_company_name_tv));

		// The work pass thumbnail starts Aty_Picture_Show. The test builds that activity from the
		// captured intent and waits until the picture saved by applicant lands in its ImageView.
		detail.findViewById(R.id.user_info_work_pager_iv).performClick();
		Intent show = shadowOf(detail).getNextStartedActivity();
		assertEquals(Aty_Picture_Show.class.getName(), show.getComponent().getClassName());
		Aty_Picture_Show picture = Robolectric.buildActivity(Aty_Picture_Show.class, show).setup().get();
		ImageView iv = (ImageView) picture.findViewById(R.id.work_pager_iv);
		waitFor(() -> iv.getDrawable() != null);

		// Approving closes the screen, and the stored user must become usable with type 2.
		detail.findViewById(R.id.user_info_pass_audit_tv).performClick();
		waitFor(detail::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		Bee_UserModel stored = stored(id);
		assertEquals(Constants.USERSTATEUSABLE, stored.getBee_userState());
		assertEquals(2, stored.getBee_userType());
	}

	@Test
	public void reviewRejectsOrDisablesAfterConfirming() throws Exception {
		signIn("13800138000", "123456");
		int id = applicant("13900000001", "张三");
		Aty_User_Account_Detail detail = detail(id);
		// Rejecting also closes the screen; the stored state becomes 4.
		detail.findViewById(R.id.user_info_no_pass_audit_tv).performClick();
		waitFor(detail::isFinishing);
		assertEquals(4, stored(id).getBee_userState());

		// A user not under review: no approve or reject, and disabling asks first.
		Aty_User_Account_Detail again = detail(id);
		// Once the user is out of review, the approve button is hidden.
		assertEquals(View.GONE, again.findViewById(R.id.user_info_pass_audit_tv).getVisibility());
		again.findViewById(R.id.user_info_disable_tv).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The negative button only closes the dialog, so the user's state is unchanged and the
		// next tap asks again.
		ask.findViewById(R.id.uc_dialog_negative).performClick();
		assertFalse(ask.isShowing());
		again.findViewById(R.id.user_info_disable_tv).performClick();
		// ask is not fetched again, so the test expects the second tap to reshow the same dialog
		// instance.
		ask.findViewById(R.id.uc_dialog_positive).performClick();
		assertFalse(ask.isShowing());
		waitFor(again::isFinishing);
		assertEquals(Constants.USERSTATEDISABLE, stored(id).getBee_userState());

		// A profile that failed to load: approving sends nothing and nothing crashes.
		Aty_User_Account_Detail missing = Robolectric.buildActivity(Aty_User_Account_Detail.class,
				new Intent(app(), Aty_User_Account_Detail.class).putExtra("userId", 999)).setup().get();
		// userId 999 matches no stored user, so the screen falls back to its no-data view.
		waitFor(() -> missing.findViewById(R.id.without_data).getVisibility() == View.VISIBLE);
		missing.findViewById(R.id.user_info_pass_audit_tv).performClick();
		// mSubmitThread stays null if the click started no request. Any thread it did start is
		// joined, so a failure on the server side is recorded before the check.
		Thread sent = field(missing, "mSubmitThread");
		if (sent != null)
			sent.join();
		// The server's crashes list must still be empty, meaning the app posted no crash report
		// for the approve tap.
		assertTrue(((List<?>) field(server, "crashes")).isEmpty());
	}

	@Test
	public void feedbackListRetriesAndOpensAnEntry() throws Exception {
		signIn("13800138000", "123456");
		Aty_User_Feedback_List list = fromCenter(R.id.personal_user_advice_llt, Aty_User_Feedback_List.class);
		View empty = list.findViewById(R.id.without_data);
		// No feedback exists yet, so the list shows the without_data view, which doubles as a
		// retry button.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);

		Bee_FeedBack feedback = new Bee_FeedBack();
		feedback.setBee_feedbackUId(user("13900000001", "李四", Constants.REGULARMEMBERS, Constants.USERSTATEUSABLE));
		feedback.setBee_feedbackContent("希望增加更多贷款产品");
		// The entry is stored directly through FeekBackSvc. Tapping the empty view then reloads
		// the list.
		FeekBackSvc.submitFeekback(feedback);
		empty.performClick();
		ListView lv = (ListView) list.findViewById(R.id.user_feedback_lv);
		// The count of 3 covers the single entry plus the header and footer rows the list wraps it
		// with, so position 1 is that entry.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("反馈人：李四", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.user_feedback_name_tv)).getText().toString());
		assertEquals(View.GONE, empty.getVisibility());

		lv.performItemClick(null, 1, 0);
		// The detail is built from the intent the row tap started, so it shows what the list
		// passed along.
		Aty_User_Feedback_Detail detail = Robolectric.buildActivity(Aty_User_Feedback_Detail.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("反馈人：李四", text(detail, R.id.feedback_datail_name_tv));
		assertEquals("希望增加更多贷款产品", text(detail, R.id.feedback_datail_content_tv));
	}

	@Test
	public void welcomeStartsThePollThatNotifiesOfPendingUsers() throws Exception {
		signIn("13800138000", "123456");
		// One pending ordinary applicant gives the poll something to notify about.
		applicant("13900000001", "张三");
		// For a signed-in manager, building Aty_Welcome must request GetUserInfoService.
		Robolectric.buildActivity(Aty_Welcome.class).setup();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(GetUserInfoService.class.getName(), started.getComponent().getClassName());
		// Robolectric records started services without running them, so poll creates and starts
		// the service from the captured intent.
		poll(started);
		waitFor(() -> !notifications().isEmpty());
		Notification n = notifications().get(0);
		assertEquals("新用户注册通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notification's content intent must lead back to the account list.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Aty_User_Account_Manage.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void pollRunsForManagersOrAtBootAndNotifiesOnlyOfPendingOrdinaryUsers() throws Exception {
		// A regular member is signed in, so the welcome screen starts no service.
		signIn("13900000009", Constants.REGULARMEMBERS);
		Robolectric.buildActivity(Aty_Welcome.class).setup();
		assertNull(shadowOf(app()).getNextStartedService());

		// The boot broadcast starts the poll whoever is signed in; idling delivers it to the
		// receiver.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(GetUserInfoService.class.getName(), started.getComponent().getClassName());

		// The only pending account has type 2, not an ordinary member, so this poll must post
		// nothing.
		user("13900000004", "丁", 2, Constants.USERSTATEAUDITING);
		GetUserInfoService service = poll(started);
		// The test waits until the service has created its worker thread and that thread has
		// ended. It then idles the main looper so any notification the thread posted would already
		// show.
		waitFor(() -> field(service, "mThread") != null && !((Thread) field(service, "mThread")).isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notifications().isEmpty());

		// a second start replaces the timer, and destroying the service stops it
		ExecutorService first = field(service, "scheduledExecutorService");
		// A second start command, with start id 2, must shut down the executor the first start
		// created.
		polls.get(0).startCommand(0, 2);
		assertTrue(first.isShutdown());
		// Destroying the service must shut down the executor that is current after the restart.
		polls.get(0).destroy();
		assertTrue(((ExecutorService) field(service, "scheduledExecutorService")).isShutdown());
	}

	// ---- helpers

	private final List<ServiceController<GetUserInfoService>> polls = new ArrayList<>();

	/** Starts the service as the system does for the intent the app sent. */
	private GetUserInfoService poll(Intent started) {
		// create then startCommand with flags 0 and start id 1 stand for the system's onCreate and
		// first onStartCommand.
		ServiceController<GetUserInfoService> service = Robolectric.buildService(GetUserInfoService.class, started).create().startCommand(0, 1);
		// Recorded so stopPolls destroys it even when an assertion fails first.
		polls.add(service);
		return service.get();
	}

	/** Destroyed as the system would, so no poll runs into a later test. */
	@After
	public void stopPolls() {
		for (ServiceController<GetUserInfoService> service : polls)
			service.destroy();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Registers a user as Aty_User_Register does, with the given type and state; returns its id. */
	private static int user(String mobile, String name, int type, int state) {
		// The last argument to register is passed as null for every user made here.
		return register(mobile, name, type, state, null).getBee_id();
	}

	/** A registered user who sent the credit form as Aty_Credit_Info does (state 2, work pass picture). */
	private static int applicant(String mobile, String name) {
		Bee_UserModel form = new Bee_UserModel();
		// The account is first registered usable with an empty name. perfectUserData then
		// overwrites it with the form's name, company and auditing state.
		form.setBee_id(user(mobile, "", Constants.REGULARMEMBERS, Constants.USERSTATEUSABLE));
		form.setBee_userName(name);
		form.setBee_userIdCard("450103199001011234");
		form.setBee_userCompanyName("示例科技有限公司");
		form.setBee_userCompanyAddress("示例市示例路2号");
		form.setBee_userPersonalProfile("信贷专员");
		form.setBee_userState(Constants.USERSTATEAUDITING);
		// The work pass is a blank 40x30 bitmap turned into a string by BitmapUtils, as a form
		// would carry it.
		form.setBee_userWorkPagerImg(BitmapUtils.bitmapToString(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 70));
		UserOptSvc.perfectUserData(form);
		return form.getBee_id();
	}

	private static Bee_UserModel stored(int id) {
		// The user id goes in the second argument, and the first row of the result is taken as
		// that user.
		return UserOptSvc.getUserAccountInfo("", String.valueOf(id), "", 1, 2).getList().get(0);
	}

	/** Opens the personal center tab of the main screen and taps one of its manager rows. */
	private static <T extends Activity> T fromCenter(int row, Class<T> screen) {
		Frg_Main main = Robolectric.buildActivity(Frg_Main.class).setup().get();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.tab_item_center));
		main.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The row must start exactly the expected screen; that screen is then built from the very
		// intent the row sent.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Aty_User_Account_Detail for the user, as the account list opens it, once loaded. */
	private static Aty_User_Account_Detail detail(int id) throws Exception {
		Intent intent = new Intent(app(), Aty_User_Account_Detail.class).putExtra("userId", id);
		Aty_User_Account_Detail detail = Robolectric.buildActivity(Aty_User_Account_Detail.class, intent).setup().get();
		// An empty mobile field means the profile has not arrived yet; waiting for it lets callers
		// read every field of the loaded user.
		waitFor(() -> text(detail, R.id.user_info_mobile_tv).length() > 0);
		return detail;
	}

	/** The names in the account list's rows, as its adapter shows them. */
	private static List<String> names(ListView lv) {
		// The adapter is unwrapped so header and footer rows are left out and index 0 is the first
		// account.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int k = 0; k < rows.getCount(); k++)
			names.add(((TextView) rows.getView(k, null, lv).findViewById(R.id.account_mana_u_name_tv)).getText().toString());
		return names;
	}
}
