/*
 * Drives the sign-in, registration, password-reset, broker-profile and disabled-account flows
 * through real activities under Robolectric, tapping buttons and reading toasts, dialogs and
 * started intents. Each test prepares users directly through UserOptSvc and BeeTest's helpers,
 * then reads the stored account back through UserOptSvc, so both the screen and the stored result
 * are checked. Results that wait on a server reply are awaited with waitFor, while local input
 * checks are asserted right after the click. SMS codes are read back from the SMSSDK log, and the
 * static SMS handlers are cleared after each test.
 */
package com.melvetro.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.melvetro.loan.activity.Aty_Credit_Info;
import com.melvetro.loan.activity.Aty_FindPwd;
import com.melvetro.loan.activity.Aty_Login;
import com.melvetro.loan.activity.Aty_Select_Address;
import com.melvetro.loan.activity.Aty_Update_Pwd;
import com.melvetro.loan.activity.Aty_User_Register;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.fragment.Frg_Main;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.receiver.BeeReceiver;
import com.melvetro.loan.service.LoginService;
import com.melvetro.loan.viewUtils.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Accounts: sign in, register, forgotten password, broker profile, disabled account. */
public class AccountsTest extends BeeTest {

	/** SMSSDK's handlers are static; the screens drop theirs only in onDestroy. */
	@After
	public void dropSmsHandlers() {
		// Without this, handlers left by one test's screens would still receive SMS events during
		// the next test.
		SMSSDK.unregisterAllEventHandler();
	}

	@Test
	public void signInOpensMainScreenOrReturnsToCaller() throws Exception {
		// A plain intent without the backCurrentActivity extra, so a successful sign-in has to
		// start Frg_Main.
		Aty_Login login = signInAt(new Intent(), "13800138000", "123456");
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Frg_Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app().isLogin());
		assertEquals("管理员", app().getUserName());

		// With backCurrentActivity set, success only returns RESULT_OK to the caller and starts
		// nothing, which the null next activity shows.
		Aty_Login back = signInAt(new Intent().putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY), "13800138000", "123456");
		waitFor(back::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
		assertNull(shadowOf(back).getNextStartedActivity());
	}

	@Test
	public void signInRefusesBadInputWrongPasswordAndDisabledAccount() throws Exception {
		// Each row is mobile, password and expected toast: an empty mobile, a 10-digit mobile and
		// an empty password are refused locally, so each toast is read at once.
		String[][] refused = { { "", "123456", "请输入手机号码！" }, { "1380013800", "123456", "手机号码格式不正确" },
				{ "13800138000", "", "请输入密码！" } };
		for (String[] c : refused) {
			signInAt(new Intent(), c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// A wrong password is refused only by the server's reply, so its toast is awaited.
		signInAt(new Intent(), "13800138000", "654321");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh user disabled through UserOptSvc; signing in must show the disabled dialog,
		// leave the app signed out and keep the login screen open.
		Bee_UserModel user = newUser("13911112222");
		UserOptSvc.updateUserState(String.valueOf(user.getBee_id()), String.valueOf(Constants.USERSTATEDISABLE), "", "");
		Aty_Login login = signInAt(new Intent(), "13911112222", "123456");
		waitFor(() -> shownDialog() != null);
		assertTrue(message(shownDialog()).contains("帐号已被我公司禁用"));
		assertFalse(app().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
	public void brokerRegistersWithSmsCodeAndGoesOnToProfile() throws Exception {
		// setup() takes the activity through create, start and resume, so the views exist before
		// they are filled.
		Aty_User_Register reg = Robolectric.buildActivity(Aty_User_Register.class).setup().get();
		Button codeBtn = (Button) reg.findViewById(R.id.register_code_btn);
		fill(reg, R.id.register_user_phone_et, "13922223333");
		codeBtn.performClick();
		waitFor(() -> "验证码已经发送到您的手机，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		// Two digits beginning with 5, such as "59", mean the countdown from 60 has ticked at
		// least once; while it runs the button is not clickable.
		waitFor(() -> codeBtn.getText().toString().matches("5\\d")); // counts down from 60, once a second
		assertFalse(codeBtn.isClickable());
		fill(reg, R.id.register_user_pwd_et, "abc123");
		fill(reg, R.id.register_user_pwd_sec_et, "abc123");
		// smsCode() reads the code the last send wrote to the SMSSDK log, so it has to follow the
		// code request.
		fill(reg, R.id.register_user_code_et, smsCode());
		// The broker option's label must fit unclipped; choosing it makes registration go on to
		// Aty_Credit_Info.
		assertShownWhole((TextView) reg.findViewById(R.id.register_mana_user_rbtn));
		reg.findViewById(R.id.register_mana_user_rbtn).performClick();
		reg.findViewById(R.id.register_user_ok_btn).performClick();
		// peek leaves the intent queued, so getNextStartedActivity on the next line can still take
		// it.
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		assertEquals(Aty_Credit_Info.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The stored id comes from a sign-in through UserOptSvc and must equal the id the app now
		// keeps for the current user.
		Bee_UserModel stored = UserOptSvc.userLogin("13922223333", "abc123").getList().get(0);
		assertEquals(stored.getBee_id(), app().getUserId());
	}

	@Test
	public void registerRefusesBadPasswordsAndWrongCode() throws Exception {
		Aty_User_Register reg = Robolectric.buildActivity(Aty_User_Register.class).setup().get();
		fill(reg, R.id.register_user_phone_et, "13922224444");
		reg.findViewById(R.id.register_code_btn).performClick();
		// 5 characters falls below the 6 to 16 range and a differing second entry fails the match;
		// both are local checks, so the toasts are read at once.
		String[][] refused = { { "12345", "12345", "密码长度必须在6和16之间！" }, { "abc123", "abc124", "两次输入的密码不一致，请重新输入！" } };
		for (String[] c : refused) {
			fill(reg, R.id.register_user_pwd_et, c[0]);
			fill(reg, R.id.register_user_pwd_sec_et, c[1]);
			reg.findViewById(R.id.register_user_ok_btn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The first field still holds abc123 from the last row, so the passwords match and only
		// the wrong code remains, which the SMS check reports after a wait.
		fill(reg, R.id.register_user_pwd_sec_et, "abc123");
		fill(reg, R.id.register_user_code_et, "0000");
		reg.findViewById(R.id.register_user_ok_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(reg).getNextStartedActivity());
		// No account was created: signing in with this mobile does not return state 1.
		assertNotEquals(1, UserOptSvc.userLogin("13922224444", "abc123").getState());

		// With the real code and without the broker option, registration goes on to Aty_Login
		// rather than Aty_Credit_Info.
		fill(reg, R.id.register_user_code_et, smsCode());
		reg.findViewById(R.id.register_user_ok_btn).performClick();
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		assertEquals(Aty_Login.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() throws Exception {
		// The account must exist before the reset; newUser gives it the password 123456.
		newUser("13933334444");
		Aty_FindPwd find = findPwd("13933334444");
		fill(find, R.id.find_code_et, smsCode());
		find.findViewById(R.id.find_pwd_ok_btn).performClick();
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent next = shadowOf(find).getNextStartedActivity();
		// The next screen gets the mobile in the "mobile" extra, the same extra the following test
		// builds by hand.
		assertEquals("13933334444", next.getStringExtra("mobile"));

		// The captured intent builds Aty_Update_Pwd just as the real start would.
		Aty_Update_Pwd update = Robolectric.buildActivity(Aty_Update_Pwd.class, next).setup().get();
		fill(update, R.id.update_pwd_et, "newpwd1");
		fill(update, R.id.update_again_pwd_et, "newpwd1");
		update.findViewById(R.id.update_pwd_ok_btn).performClick();
		waitFor(update::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Both sign-ins check what was stored: the new password works and the old one no longer
		// does.
		assertEquals(1, UserOptSvc.userLogin("13933334444", "newpwd1").getState());
		assertNotEquals(1, UserOptSvc.userLogin("13933334444", "123456").getState());
	}

	@Test
	public void findPwdRefusesWrongCodeAndUpdatePwdUnequalPasswords() throws Exception {
		// This mobile is never registered, yet the code request still succeeds; only the wrong
		// code is refused.
		Aty_FindPwd find = findPwd("13933335555");
		fill(find, R.id.find_code_et, "0000");
		find.findViewById(R.id.find_pwd_ok_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(find).getNextStartedActivity());

		Intent intent = new Intent().putExtra("mobile", "13933335555");
		// Built with just the mobile extra, so Aty_Update_Pwd's own checks run without the SMS
		// step.
		Aty_Update_Pwd update = Robolectric.buildActivity(Aty_Update_Pwd.class, intent).setup().get();
		fill(update, R.id.update_pwd_et, "newpwd1");
		fill(update, R.id.update_again_pwd_et, "newpwd2");
		update.findViewById(R.id.update_pwd_ok_btn).performClick();
		// The mismatch is refused locally, so the toast is read at once and the screen stays open.
		assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());

		fill(update, R.id.update_again_pwd_et, "newpwd1"); // the server refuses: the mobile is not registered
		update.findViewById(R.id.update_pwd_ok_btn).performClick();
		waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(update.isFinishing());
	}

	@Test
	public void brokerProfileGoesForReviewWithAreaAndWorkPass() throws Exception {
		// Signs in as a regular member; the returned user supplies the id to look up after
		// submitting.
		Bee_UserModel me = signIn("13944445555", Constants.REGULARMEMBERS);
		Aty_Credit_Info info = Robolectric.buildActivity(Aty_Credit_Info.class).setup().get();
		fill(info, R.id.credit_info_true_name_et, "张三");
		fill(info, R.id.credit_info_id_card_et, "110105194912310021");
		fill(info, R.id.credit_info_company_name_et, "示例信贷公司");
		fill(info, R.id.credit_info_company_address_et, "示例路2号");
		fill(info, R.id.credit_info_profiles_et, "十年信贷经验");
		info.findViewById(R.id.credit_info_btn).performClick();
		// The two id numbers differ only in their last character, 1 against X; the first is
		// refused and the second passes.
		assertEquals("请输入合法的身份证！", ShadowToast.getTextOfLatestToast());
		fill(info, R.id.credit_info_id_card_et, "11010519491231002X");
		info.findViewById(R.id.credit_info_btn).performClick();
		// With a valid id the next refusal is the missing work pass, which shows that every text
		// field was accepted.
		assertEquals("请上传工作证件！", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.credit_info_company_area_llt).performClick();
		// The area row starts Aty_Select_Address for a result; its intent builds that screen so
		// the result can be handed back by hand.
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		Aty_Select_Address select = Robolectric.buildActivity(Aty_Select_Address.class, pick.intent).setup().get();
		ListView provinces = (ListView) select.findViewById(R.id.select_address_provice_lv);
		// The province list fills after a reply, so the test waits for rows before clicking.
		waitFor(() -> provinces.getAdapter().getCount() > 0);
		// Positions 0, 0 and 1 choose the first province, its first city and its second county,
		// which the assertions below see as 广西壮族自治区南宁市青秀区 and as the ids 45,4501,450103.
		provinces.performItemClick(null, 0, 0);
		((ListView) select.findViewById(R.id.select_address_city_lv)).performItemClick(null, 0, 0);
		((ListView) select.findViewById(R.id.select_address_county_lv)).performItemClick(null, 1, 0);
		select.findViewById(R.id.uc_title_complete_tv).performClick();
		// Robolectric does not pass results between activities, so the picker's result code and
		// intent are given to info directly.
		shadowOf(info).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("广西壮族自治区南宁市青秀区", ((TextView) info.findViewById(R.id.credit_info_company_area_tv)).getText().toString());

		info.findViewById(R.id.credit_info_work_pager_iv).performClick();
		// The photo choice appears as a popup window; its album entry starts the album request
		// checked below.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picture_album_tv).performClick();
		IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Constants.SELECTPICTUREFROMALBUM, album.requestCode);
		// The album result carries the gallery picture's content uri, as an album app would return
		// it.
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture()));

		// With no network the form stays.
		clickOfflineThenOnline(info.findViewById(R.id.credit_info_btn));
		// After the online tap a dialog announces review within 24 hours; confirming it closes the
		// form.
		waitFor(() -> shownDialog() != null);
		assertTrue(message(shownDialog()).contains("24小时内审核"));
		shownDialog().findViewById(R.id.uc_dialog_positive).performClick();
		assertTrue(info.isFinishing());
		// Read back by user id to check what the server stored.
		Bee_UserModel stored = UserOptSvc.getUserAccountInfo("", String.valueOf(me.getBee_id()), "", 1, 10).getList().get(0);
		// Submitting puts the account under review and stores the area as ids, not names.
		assertEquals(Constants.USERSTATEAUDITING, stored.getBee_userState());
		assertEquals("45,4501,450103", stored.getBee_userAddress());
		assertEquals("11010519491231002X", stored.getBee_userIdCard());
		// The uploaded work pass comes back as a non-empty stored value.
		assertFalse(stored.getBee_userWorkPagerImg().isEmpty());
	}

	@Test
	public void brokerProfileTakesTheWorkPassWithTheCamera() throws Exception {
		signIn("13944445555", Constants.REGULARMEMBERS);
		Aty_Credit_Info info = Robolectric.buildActivity(Aty_Credit_Info.class).setup().get();
		// Without external storage the camera starts with no output file.
		assertFalse(camera(info).intent.hasExtra(MediaStore.EXTRA_OUTPUT));
		// A mounted external storage lets the camera intent carry an output file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file:// output goes to the camera as it is, as up to Android 10 (later, Android asks the
		// media store, which Robolectric lacks, for a content:// one for apps targeting below 30).
		info.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		IntentForResult shot = camera(info);
		// The camera writes the photo to the output file and hands back no data.
		File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test does the camera's part: it creates the folder and writes the app's logo as the
		// photo.
		photo.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/bee_logo.png"), photo.toPath());
		// A null data intent is what a camera returns after writing to EXTRA_OUTPUT, so the screen
		// has to read the file itself.
		shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// A BitmapDrawable shows the photo was decoded and set on the work pass view.
		assertTrue(((ImageView) info.findViewById(R.id.credit_info_work_pager_iv)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void mainScreenRefreshesEnabledAndSignsOutDisabledAccount() throws Exception {
		String id = String.valueOf(newUser("13955556666").getBee_id());
		Aty_Login login = signInAt(new Intent(), "13955556666", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The rename happens on the server after sign-in, so only a refresh by LoginService can
		// bring 新名字 into the app.
		UserOptSvc.setUserName("新名字", id);
		Frg_Main main = Robolectric.buildActivity(Frg_Main.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Android hands a receiver that an Activity registered that Activity (ContextImpl.getOuterContext());
		// Robolectric would hand it the sender's context, so the test delivers Frg_Main's broadcasts itself.
		BroadcastReceiver receiver = null;
		// Keeps the BeeReceiver that Frg_Main registered; after it is unregistered, the test
		// delivers the broadcast with main as the context.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof BeeReceiver)
				receiver = w.broadcastReceiver;
		main.unregisterReceiver(receiver);
		// Frg_Main starts LoginService during setup; the same intent then starts two separate
		// service instances below.
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
		// Start id 1 runs one refresh, and the app's user name changes once the reply arrives.
		Robolectric.buildService(LoginService.class, service).create().startCommand(0, 1);
		waitFor(() -> "新名字".equals(app().getUserName()));

		UserOptSvc.updateUserState(id, String.valueOf(Constants.USERSTATEDISABLE), "", "");
		// A second start after disabling makes the service broadcast ACTION_MAIN, which the
		// receiver turns into the disabled dialog.
		Robolectric.buildService(LoginService.class, service).create().startCommand(0, 2);
		waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MAIN, sent.getAction());
		// Delivered with main as its context, so the dialog opens over Frg_Main.
		receiver.onReceive(main, sent);
		assertTrue(message(shownDialog()).contains("帐号已被我公司禁用"));
		shownDialog().findViewById(R.id.uc_dialog_positive).performClick();
		// Confirming the dialog signs out, opens Aty_Login and finishes the main screen.
		assertEquals(Aty_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(app().isLogin());
		assertTrue(main.isFinishing());
	}

	// ---- helpers

	private static MyApplication app() {
		// MyApplication holds the signed-in state, the user name and the user id that the tests
		// assert.
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** A user registered through UserOptSvc with password 123456, not signed in. */
	private static Bee_UserModel newUser(String mobile) {
		// Registered as a usable regular member, so the account's state does not block sign-in.
		return register(mobile, null, Constants.REGULARMEMBERS, Constants.USERSTATEUSABLE, null);
	}

	/** Opens Aty_Login with the extras, fills mobile and password and taps 登录. */
	private static Aty_Login signInAt(Intent intent, String mobile, String pwd) {
		// Does not wait: each caller decides whether to await the server's answer.
		Aty_Login login = Robolectric.buildActivity(Aty_Login.class, intent).setup().get();
		fill(login, R.id.login_user_name_et, mobile);
		fill(login, R.id.login_pwd_et, pwd);
		login.findViewById(R.id.login_login_btn).performClick();
		return login;
	}

	/** Opens Aty_FindPwd and asks a code for the mobile. */
	private static Aty_FindPwd findPwd(String mobile) throws InterruptedException {
		Aty_FindPwd find = Robolectric.buildActivity(Aty_FindPwd.class).setup().get();
		fill(find, R.id.find_phone_et, mobile);
		find.findViewById(R.id.find_get_code_btn).performClick();
		// Returns only after the send toast, so the SMSSDK log already holds the code.
		waitFor(() -> "信息已发送！".equals(ShadowToast.getTextOfLatestToast()));
		return find;
	}

	/** A picture added to the device's gallery (Robolectric's media provider), as the album hands it back. */
	private static Uri galleryPicture() throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "workpass.png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// The media provider's DATA column gives the file behind the new row; copying an image
		// there means reading the uri yields a real picture.
		try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(0));
			file.getParentFile().mkdirs();
			Files.copy(Paths.get("src/main/res/drawable/bee_logo.png"), file.toPath());
		}
		return uri;
	}

	/** Taps the work pass and 拍照; returns the camera request. */
	private static IntentForResult camera(Aty_Credit_Info info) {
		info.findViewById(R.id.credit_info_work_pager_iv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picture_photograph_tv).performClick();
		IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Constants.SELECTPICTUREWITHPHOEOGRAGH, shot.requestCode);
		return shot;
	}

	/** The last code the SMSSDK stand-in "sent" (its log line ends with ": code"). */
	private static String smsCode() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		String msg = logs.get(logs.size() - 1).msg;
		// Everything after the last space is the code; a line ending ": 4821" gives "4821".
		return msg.substring(msg.lastIndexOf(' ') + 1);
	}

	/** The app's CustomDialog last shown, while it shows. */
	private static CustomDialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when the latest dialog is of another kind or already dismissed, which lets
		// waitFor poll for it.
		return dialog instanceof CustomDialog && dialog.isShowing() ? (CustomDialog) dialog : null;
	}

	private static String message(Dialog dialog) {
		return text(dialog, R.id.uc_dialog_content_tv);
	}
}
