package com.melvetro.loan;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;
import com.melvetro.loan.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: starts the server stand-in once and points the app's fixed addresses at
 * it through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BeeTest {

	protected StubServer server;

	/** Each test gets a freshly seeded stand-in. */
	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
		// Each Robolectric sandbox (graphics mode) has its own CrashHandler class; left installed, the
		// next sandbox's would wrap this one and this one the next, in a cycle.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Clicks submit with the app pointed at a closed port, as with no network, and waits for its
	 * loading dialog to close; then clicks it again against the stand-in.
	 */
	protected void clickOfflineThenOnline(View submit) throws InterruptedException {
		System.setProperty("http.proxyPort", "1");
		submit.performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		submit.performClick();
	}

	/** Registers a user through UserOptSvc with password 123456, as Aty_User_Register does. */
	protected static Bee_UserModel register(String mobile, String name, int userType, int userState, String area) {
		Bee_UserModel user = new Bee_UserModel();
		user.setBee_userMobile(mobile);
		user.setBee_userPwd("123456");
		user.setBee_userName(name);
		user.setBee_userType(userType);
		user.setBee_userState(userState);
		user.setBee_userAddress(area);
		return UserOptSvc.userRegister(user).getList().get(0);
	}

	/** Registers a user and saves it as signed in, as Aty_Login does. */
	protected static Bee_UserModel signIn(String mobile, int userType) {
		register(mobile, null, userType, Constants.USERSTATEUSABLE, null);
		return signIn(mobile, "123456");
	}

	/** Signs in through UserOptSvc and saves the user, as Aty_Login does. */
	protected static Bee_UserModel signIn(String mobile, String pwd) {
		Bee_UserModel user = UserOptSvc.userLogin(mobile, pwd).getList().get(0);
		new MySharedPreferences(RuntimeEnvironment.getApplication()).setSharePreferences(user);
		return user;
	}

	/** The view is wide enough for its text on Robolectric's 320dp screen (text widths are real under GraphicsMode NATIVE). */
	protected static void assertShownWhole(TextView view) {
		float need = view.getPaint().measureText(view.getText().toString()) + view.getTotalPaddingLeft() + view.getTotalPaddingRight();
		assertTrue(view.getText() + " is cut", view.getWidth() >= need);
	}

	/** Waits, without running the main looper, until the request thread held in the owner's field has posted its reply. */
	protected static void replyQueued(Object owner, String field) throws Exception {
		BeeTest.<Thread>field(owner, field).join(15000);
	}

	/** A private field of the owner, which the app gives no call to read. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, where the screens' worker threads post their replies, until done holds. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(50);
		}
	}

	/** Taps the field until its popup lists the position (lists load in the background), then taps that item. */
	protected static void pick(View field, int position) throws InterruptedException {
		ListView[] items = new ListView[1];
		waitFor(() -> {
			field.performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			items[0] = (ListView) popup.getContentView().findViewById(R.id.intention_pop_lv);
			if (items[0].getCount() > position)
				return true;
			popup.dismiss();
			return false;
		});
		items[0].performItemClick(null, position, 0);
	}

	protected static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The data rows of a list, without its header and footer. */
	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
