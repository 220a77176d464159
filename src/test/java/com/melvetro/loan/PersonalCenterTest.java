/*
 * Exercises the personal center tab of Frg_Main and the screens it opens under Robolectric, plus
 * the complaint flow from a product detail, the update check and the crash handler. Most tests
 * sign in through the inherited signIn and call openCenter to build a fresh Frg_Main on the center
 * tab. They then click a row and read the views directly, or poll with waitFor until a background
 * request has filled them. Results are checked on screen and at the server, through the app's
 * service calls or by reading the server's own fields with stored. Each openCenter call replaces
 * main, so a test always acts on the activity it opened last.
 */
package com.melvetro.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.melvetro.loan.activity.Aty_Login;
import com.melvetro.loan.activity.Aty_Release_Product_Detail;
import com.melvetro.loan.activity.Aty_Select_Picture_Dialog;
import com.melvetro.loan.activity.Aty_User_Ccomplaint;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.base.BeeBaseFragment;
import com.melvetro.loan.beeUtils.CheckUpdateUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.crach.CrashHandler;
import com.melvetro.loan.fragment.Frg_Main;
import com.melvetro.loan.httpService.FeekBackSvc;
import com.melvetro.loan.httpService.ProductSvc;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.manage.Aty_Mana_Org_Claim_List;
import com.melvetro.loan.manage.Aty_User_Account_Manage;
import com.melvetro.loan.manage.Aty_User_Feedback_List;
import com.melvetro.loan.map.Aty_Company_Location_Map;
import com.melvetro.loan.model.Bee_FeedBack;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.personalCenter.Aty_About_Us;
import com.melvetro.loan.personalCenter.Aty_AppShare_QRCode;
import com.melvetro.loan.personalCenter.Aty_Collection_Me;
import com.melvetro.loan.personalCenter.Aty_Company_Profile;
import com.melvetro.loan.personalCenter.Aty_Feedback;
import com.melvetro.loan.personalCenter.Aty_Me_Collection;
import com.melvetro.loan.personalCenter.Aty_My_Business_Card;
import com.melvetro.loan.personalCenter.Aty_My_ClaimCustomer;
import com.melvetro.loan.personalCenter.Aty_My_Release_Demand;
import com.melvetro.loan.personalCenter.Aty_My_Release_Supply;
import com.melvetro.loan.stubserver.StubServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal center tab and the screens it opens (business card, about us,
 * share, feedback), the complaint from a product's detail, the update check and the crash report.
 */
public class PersonalCenterTest extends BeeTest {

	/**
	 * Replaced by every openCenter call; the center-tab activity that clicks and text reads in
	 * each test act on.
	 */
	private Frg_Main main;

	/** Signed out, the header says so with the default avatar and every own row asks for a sign-in first. */
	@Test
	public void signedOutCenterSendsRowsToLogin() throws Exception {
		openCenter();
		assertEquals("未登录", text(main, R.id.personal_user_type_tv));
		assertEquals("点击登录", text(main, R.id.personal_login_out_btn));
		assertEquals(View.GONE, main.findViewById(R.id.personal_manage_llt).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.personal_edit_name_iv).getVisibility());
		ImageView avatar = (ImageView) main.findViewById(R.id.personal_user_img);
		// The avatar loads off the main thread, so the test waits until a bitmap drawable is set.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
		Bitmap asset = BitmapFactory.decodeStream(main.getAssets().open("contact_default_img.png"));
		// Matching the width of the decoded contact_default_img.png asset tells that the default
		// avatar is shown.
		assertEquals(asset.getWidth(), ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		// Signed out, each of these rows, including the avatar and the sign-out button, must start
		// Aty_Login with backCurrentActivity. After the loop, login holds the intent of the last
		// one.
		int[] rows = { R.id.personal_my_claim_llt, R.id.personal_collection_me_llt, R.id.personal_me_collection_llt,
				R.id.personal_card_llt, R.id.personal_user_img, R.id.personal_my_release_llt,
				R.id.personal_release_demand_llt, R.id.personal_release_supply_llt, R.id.personal_login_out_btn };
		Intent login = null;
		for (int row : rows) {
			main.findViewById(row).performClick();
			login = shadowOf(main).getNextStartedActivity();
			assertEquals(Aty_Login.class.getName(), login.getComponent().getClassName());
			assertEquals(Constants.BACKCURRENTACTIVITY, login.getIntExtra("backCurrentActivity", 0));
		}
		// Aty_Login returns RESULT_OK once signed in: the header shows the user.
		signIn("13800138000", "123456");
		// The result is delivered to the last login request after signIn has stored the user,
		// which makes the header refresh with the manager's data.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("管理员", text(main, R.id.personal_name_tv));
		assertEquals("退出登录", text(main, R.id.personal_login_out_btn));
	}

	/** A manager sees the manager rows and each row opens its screen; a regular member has neither those nor the claim row. */
	@Test
	public void rowsOpenTheirScreensAndManagerRowsOnlyForManagers() throws Exception {
		Bee_UserModel manager = signIn("13800138000", "123456");
		openCenter();
		assertEquals("管理员", text(main, R.id.personal_name_tv));
		assertEquals("13800138000", text(main, R.id.personal_mobile_tv));
		assertEquals("公司高层", text(main, R.id.personal_user_type_tv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.personal_manage_llt).getVisibility());
		main.findViewById(R.id.personal_my_collection_llt).performClick();
		// Tapping my collection expands the collection rows, so collection_me and me_collection
		// can be clicked in the loop below.
		assertEquals(View.VISIBLE, main.findViewById(R.id.personal_collection_show_llt).getVisibility());

		// Each pair is a row id and the activity it must start. Both personal_my_release_llt and
		// personal_release_demand_llt lead to Aty_My_Release_Demand.
		Object[][] rows = { { R.id.personal_my_claim_llt, Aty_My_ClaimCustomer.class },
				{ R.id.personal_collection_me_llt, Aty_Collection_Me.class }, { R.id.personal_me_collection_llt, Aty_Me_Collection.class },
				{ R.id.personal_user_advice_llt, Aty_User_Feedback_List.class }, { R.id.personal_user_shenhe_llt, Aty_User_Account_Manage.class },
				{ R.id.personal_mechanism_claim_llt, Aty_Mana_Org_Claim_List.class }, { R.id.personal_feedback_llt, Aty_Feedback.class },
				{ R.id.personal_about_us_llt, Aty_About_Us.class }, { R.id.personal_my_release_llt, Aty_My_Release_Demand.class },
				{ R.id.personal_release_demand_llt, Aty_My_Release_Demand.class }, { R.id.personal_release_supply_llt, Aty_My_Release_Supply.class },
				{ R.id.personal_qr_code_llt, Aty_AppShare_QRCode.class }, { R.id.personal_card_llt, Aty_My_Business_Card.class } };
		Intent started = null;
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			started = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
		}
		// The business card is the last row, so started holds its intent, which must carry the
		// manager's id and isShowEdit set to true.
		assertEquals(manager.getBee_id(), started.getIntExtra("userId", 0));
		assertTrue(started.getBooleanExtra("isShowEdit", false));

		// Signing in again as a regular member and reopening the tab rebuilds the header for that
		// user.
		signIn("13911112222", Constants.REGULARMEMBERS);
		openCenter();
		assertEquals("普通用户", text(main, R.id.personal_user_type_tv));
		assertEquals(View.GONE, main.findViewById(R.id.personal_manage_llt).getVisibility());
		// The claim row is hidden too, not only the manager rows.
		assertEquals(View.GONE, main.findViewById(R.id.my_claim_llt).getVisibility());
	}

	/** The new name is saved and stored by the stand-in; an empty one is refused. */
	@Test
	public void renameSavesTheNewName() throws Exception {
		Bee_UserModel user = signIn("13800138000", "123456");
		openCenter();
		main.findViewById(R.id.personal_edit_name_iv).performClick();
		EditText name = (EditText) main.findViewById(R.id.personal_edit_name_et);
		assertEquals("管理员", name.getText().toString());
		// An empty name is refused with a toast, and the edit field stays open so the user can
		// type again.
		name.setText("");
		main.findViewById(R.id.personal_edit_ok_iv).performClick();
		assertEquals("名字不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, name.getVisibility());

		name.setText("张经理");
		main.findViewById(R.id.personal_edit_ok_iv).performClick();
		// The rename request runs in the background; the success toast marks its end.
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张经理", text(main, R.id.personal_name_tv));
		// The new name is kept in the app's saved user as well as on screen and at the server.
		assertEquals("张经理", app().getUserName());
		assertEquals("张经理", UserOptSvc.getUserInfoById(String.valueOf(user.getBee_id())).getList().get(0).getBee_userName());
	}

	/** A picked avatar is uploaded, saved with the user and shown again from /upLoadImages/. */
	@Test
	public void avatarIsUploadedAndShownFromServer() throws Exception {
		signIn("13800138000", "123456");
		openCenter();
		main.findViewById(R.id.personal_user_img).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Aty_Select_Picture_Dialog.class.getName(), pick.getComponent().getClassName());
		// imgType tells the picker the picture is for the user's avatar.
		assertEquals(Constants.SELECTUSERIMG, pick.getIntExtra("imgType", 0));

		Bitmap picked = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		// The picker's result is simulated with a 60x40 bitmap in the data extra.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String img = app().getUserImg();
		assertFalse(img.isEmpty());
		// The signed-in manager has id 1 here, and the saved image path must match the one the
		// server stored.
		assertEquals(img, UserOptSvc.getUserInfoById("1").getList().get(0).getBee_userImg());

		openCenter();
		ImageView avatar = (ImageView) main.findViewById(R.id.personal_user_img);
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
		// A fresh Frg_Main loads the avatar from the saved path; a width of 60 shows the uploaded
		// picture came back rather than the default.
		assertEquals(60, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}

	/** Signing out asks first and clears the saved user; the push switch turns push off and on. */
	@Test
	public void signOutAndPushSwitch() throws Exception {
		signIn("13800138000", "123456");
		openCenter();
		ImageView push = (ImageView) main.findViewById(R.id.push_msg_icon_iv);
		push.performClick();
		// PushAgent's private mEnabled field is read to check that the tap really turned push off,
		// not just the icon.
		assertFalse(this.<Boolean>field(PushAgent.getInstance(main), "mEnabled"));
		// The icon's source resource confirms the off state is drawn.
		assertEquals(R.drawable.push_msg_off_icon, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertTrue(this.<Boolean>field(PushAgent.getInstance(main), "mEnabled"));
		assertEquals(R.drawable.push_msg_on_icon, shadowOf(push.getDrawable()).getCreatedFromResId());

		main.findViewById(R.id.personal_login_out_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确定要退出账户么？", text(confirm, R.id.uc_dialog_content_tv));
		// The negative button closes the dialog and leaves the user signed in.
		confirm.findViewById(R.id.uc_dialog_negative).performClick();
		assertTrue(app().isLogin());
		main.findViewById(R.id.personal_login_out_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.uc_dialog_positive).performClick();
		// Confirming clears the login flag and the saved name, and the header falls back to its
		// signed-out text.
		assertFalse(app().isLogin());
		assertEquals("", app().getUserName());
		assertEquals("未登录", text(main, R.id.personal_user_type_tv));
		assertEquals("点击登录", text(main, R.id.personal_login_out_btn));
	}

	/** The card shows the user's data and state with the default work pass from assets; an unknown user gets the no-data view. */
	@Test
	public void businessCardShowsTheUser() throws Exception {
		signIn("13800138000", "123456");
		Aty_My_Business_Card card = Robolectric.buildActivity(Aty_My_Business_Card.class,
				new Intent().putExtra("userId", 1).putExtra("isShowEdit", true)).setup().get();
		waitFor(() -> "管理员".equals(text(card, R.id.my_card_u_name_tv)));
		assertEquals("13800138000", text(card, R.id.my_card_u_mobile_tv));
		assertEquals("示例贷款服务有限公司", text(card, R.id.my_card_u_company_name_tv));
		assertEquals("正常", text(card, R.id.my_card_user_state_tv));
		assertEquals("公司高层", text(card, R.id.my_card_user_type_tv));
		// A usable user gets the normal-state icon next to the 正常 label.
		assertEquals(R.drawable.user_normal_icon, shadowOf(((ImageView) card.findViewById(R.id.my_card_user_state_icon_iv)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, card.findViewById(R.id.uc_title_toolbar_edit_tv).getVisibility());
		ImageView pass = (ImageView) card.findViewById(R.id.my_card_user_work_pager_iv);
		// The work pass loads in the background, so the test waits for a bitmap drawable.
		waitFor(() -> pass.getDrawable() instanceof BitmapDrawable);

		Aty_My_Business_Card none = Robolectric.buildActivity(Aty_My_Business_Card.class,
				new Intent().putExtra("userId", 99)).setup().get();
		waitFor(() -> none.findViewById(R.id.without_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.uc_title_toolbar_edit_tv).getVisibility());

		// Another user's card shows that user's type, not the viewer's.
		Bee_UserModel broker = register("13900000009", "李四", 2, Constants.USERSTATEUSABLE, null);
		Aty_My_Business_Card other = Robolectric.buildActivity(Aty_My_Business_Card.class,
				new Intent().putExtra("userId", broker.getBee_id())).setup().get();
		waitFor(() -> "李四".equals(text(other, R.id.my_card_u_name_tv)));
		assertEquals("信贷专员", text(other, R.id.my_card_user_type_tv));
	}

	/** About us shows the version, "评价", the company map with its one titled marker and the profile. */
	@Test
	public void aboutUsOpensMapAndProfile() throws Exception {
		Aty_About_Us about = Robolectric.buildActivity(Aty_About_Us.class).setup().get();
		assertEquals("版本号：1.0", text(about, R.id.about_us_version_tv));
		about.findViewById(R.id.about_us_evaluation_tv).performClick();
		// The evaluation tap only answers with a toast, checked here.
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());

		about.findViewById(R.id.about_us_location_tv).performClick();
		Intent map = shadowOf(about).getNextStartedActivity();
		Aty_Company_Location_Map mapScreen = Robolectric.buildActivity(Aty_Company_Location_Map.class, map).setup().get();
		assertEquals("地图位置", text(mapScreen, R.id.uc_title_toolbar_name_tv));
		// Drawing the map view onto a 480x640 canvas lets the shadow canvas report what was
		// painted: one circle for the marker, and the marker's title as the first text.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
		mapScreen.findViewById(R.id.bmapView).draw(canvas);
		assertEquals(1, shadowOf(canvas).getCirclePaintHistoryCount());
		assertEquals("示例市示例路1号示例大厦101", shadowOf(canvas).getDrawnTextEvent(0).text);

		about.findViewById(R.id.about_us_company_profile_tv).performClick();
		Intent profile = shadowOf(about).getNextStartedActivity();
		Aty_Company_Profile profileScreen = Robolectric.buildActivity(Aty_Company_Profile.class, profile).setup().get();
		assertEquals("公司简介", text(profileScreen, R.id.uc_title_toolbar_name_tv));
	}

	/** The QR code reads as the download address, and the title bar's share hands the link to the share chooser. */
	@Test
	public void shareScreenShowsQrCodeAndShares() throws Exception {
		Aty_AppShare_QRCode share = Robolectric.buildActivity(Aty_AppShare_QRCode.class).setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.appshare_qrcode_iv)).getDrawable()).getBitmap();
		// The QR bitmap's ARGB pixels go through ZXing's luminance source and hybrid binarizer
		// into QRCodeReader, which reads back the encoded text.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.melvetro.loan", link);
		Bitmap icon = BitmapFactory.decodeStream(share.getAssets().open("qr_center_icon.png"));
		// The pixel at (97, 97) must equal the centre pixel of qr_center_icon.png, which shows
		// that icon drawn over the code there.
		assertEquals(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), qr.getPixel(97, 97));

		share.findViewById(R.id.uc_title_share_tv).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The share button starts a chooser, and the wrapped send intent must carry text ending
		// with the decoded link.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
	}

	/** Feedback is stored for the user; an empty text is refused. */
	@Test
	public void feedbackIsSentAndEmptyRefused() throws Exception {
		Bee_UserModel user = signIn("13911112222", Constants.REGULARMEMBERS);
		Aty_Feedback feedback = Robolectric.buildActivity(Aty_Feedback.class).setup().get();
		// With the text field empty the submit is refused with a toast and nothing is sent.
		feedback.findViewById(R.id.feedback_ok_btn).performClick();
		assertEquals("请填写您的宝贵意见，谢谢！", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.feedback_et)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.feedback_ok_btn).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("意见反馈成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
		// Exactly one entry is stored, with the typed text and the signed-in user's id.
		List<Bee_FeedBack> stored = FeekBackSvc.getUserFeedbackList().getList();
		assertEquals(1, stored.size());
		assertEquals("希望增加夜间模式", stored.get(0).getBee_feedbackContent());
		assertEquals(user.getBee_id(), stored.get(0).getBee_feedbackUId());
	}

	/** A complaint from a product's detail names the product's publisher; nothing chosen is refused. */
	@Test
	public void complaintNamesTheProductPublisher() throws Exception {
		// The publisher signs in first so the product can carry that user's id as its release uid.
		Bee_UserModel publisher = signIn("13922223333", Constants.REGULARMEMBERS);
		Bee_ProductModel product = new Bee_ProductModel();
		product.setBee_productName("信用贷款");
		product.setBee_loanReleaseUid(publisher.getBee_id());
		product.setBee_loanReleaseName("李四");
		product.setBee_loanReleaseMobile("13922223333");
		// As the first product added in this test, it is the one opened below with productId 1.
		ProductSvc.addProduct(product);
		// Signing in again makes a different user the complainant.
		Bee_UserModel me = signIn("13911112222", Constants.REGULARMEMBERS);

		Aty_Release_Product_Detail detail = Robolectric.buildActivity(Aty_Release_Product_Detail.class, new Intent()
				.putExtra("productId", 1).putExtra("fromActivity", Constants.HOMEITEM)).setup().get();
		// Waiting for the contact name ensures the product, with its publisher, has loaded before
		// the complaint icon is used.
		waitFor(() -> "李四".equals(text(detail, R.id.supply_demand_detail_contact_name_tv)));
		detail.findViewById(R.id.supply_demand_detail_toushu_icon).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		Aty_User_Ccomplaint complaint = Robolectric.buildActivity(Aty_User_Ccomplaint.class, intent).setup().get();
		// Submitting with no reason ticked and no text is refused.
		complaint.findViewById(R.id.complaint_ok_btn).performClick();
		assertEquals("请填写您的投诉原因或者理由！", ShadowToast.getTextOfLatestToast());

		complaint.findViewById(R.id.complaint_false_info_cb).performClick();
		((EditText) complaint.findViewById(R.id.complaint_description_et)).setText("电话打不通");
		complaint.findViewById(R.id.complaint_ok_btn).performClick();
		waitFor(complaint::isFinishing);
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		List<JsonObject> complaints = stored("complaints");
		assertEquals(1, complaints.size());
		JsonObject c = complaints.get(0);
		// The stored content is the ticked reason's label followed directly by the typed
		// description.
		assertEquals("虚假信息电话打不通", c.get("bee_clContent").getAsString());
		assertEquals(me.getBee_id(), c.get("bee_clUId").getAsInt());
		// The complaint targets the publisher taken from the product, with the name and mobile
		// shown on the detail.
		assertEquals(publisher.getBee_id(), c.get("bee_clBeUId").getAsInt());
		assertEquals("李四", c.get("bee_clBeUName").getAsString());
		assertEquals("13922223333", c.get("bee_clBeUMobile").getAsString());
	}

	/** With the current version the main screen's check stays quiet and the version row says so. */
	@Test
	public void updateCheckWhenCurrent() throws Exception {
		openCenter();
		// mCheckUpdateUtils is declared on BeeBaseFragment and read from main by reflection, so
		// the test can watch the check started at launch.
		Field check = BeeBaseFragment.class.getDeclaredField("mCheckUpdateUtils");
		check.setAccessible(true);
		CheckUpdateUtils quiet = (CheckUpdateUtils) check.get(main);
		// The test waits for sucess to reach 1, then expects the launch check to have shown no
		// toast and no version dialog.
		waitFor(() -> quiet.sucess == 1);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(quiet.showVersionDialog);

		// A check started from the version row always answers, here with the already-current
		// toast.
		main.findViewById(R.id.personal_check_version_llt).performClick();
		waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A newer version is offered at the main screen's start; "现在升级" downloads it, and a package not signed like the app is deleted, not installed. */
	@Test
	public void newerVersionDownloadsAndForeignPackageIsRefused() throws Exception {
		// The test relies on stored returning the server's own version entry, so raising vcode and
		// vname before openCenter makes the launch check see a newer version.
		JsonObject version = stored("appVersion");
		version.addProperty("vcode", 2);
		version.addProperty("vname", "1.1");
		openCenter();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", text(offer, R.id.uc_dialog_title_tv));
		// Accepting the offer replaces it with a download dialog holding the progress bar.
		offer.findViewById(R.id.uc_dialog_positive).performClick();

		Dialog download = ShadowDialog.getLatestDialog();
		ProgressBar progress = (ProgressBar) download.findViewById(R.id.progressBar);
		// FILE_NAME is a static path read by reflection, so the test knows where the download
		// lands.
		Field name = CheckUpdateUtils.class.getDeclaredField("FILE_NAME");
		name.setAccessible(true);
		File apk = new File((String) name.get(null));
		// Progress reaches 100, then the file disappears while its directory remains. No activity
		// is started, so no install is attempted.
		waitFor(() -> progress.getProgress() == 100);
		waitFor(() -> !apk.exists());
		assertTrue(apk.getParentFile().isDirectory());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** An uncaught exception reaches the stand-in as addCrach with its stack trace, date and device. */
	@Test
	public void crashIsReported() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		// Taken in seconds, the unit the test expects for the stored addTime.
		long before = System.currentTimeMillis() / 1000;
		// The handler is called directly on this thread, so the report is taken as stored by the
		// time the next line reads it.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		List<JsonObject> crashes = stored("crashes");
		assertEquals(1, crashes.size());
		JsonObject crash = crashes.get(0);
		assertTrue(crash.get("crachContent").getAsString().startsWith("java.lang.IllegalStateException: boom"));
		// The stack trace includes this test method, so the report holds the thrown exception's
		// own trace.
		assertTrue(crash.get("crachContent").getAsString().contains("at com.melvetro.loan.PersonalCenterTest.crashIsReported"));
		assertTrue(crash.get("addTime").getAsLong() >= before);
		assertTrue(crash.get("deviceInfo").getAsString().startsWith("versionName=1.0; versionCode=1;"));
	}

	/** Starts Frg_Main and shows its personal center tab, as the app does. */
	private void openCenter() {
		// Aty_Welcome, which the app always passes first, leaves the cache path the home tab needs.
		BeeBaseActivity.mCachePath = RuntimeEnvironment.getApplication().getCacheDir() + "/Dailema/cache";
		// A fresh Frg_Main per call, so a test that changes the user can reopen the tab to see the
		// change.
		main = Robolectric.buildActivity(Frg_Main.class).setup().get();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		tabs.setCurrentTabByTag(main.getString(R.string.tab_item_center));
		// Running pending transactions attaches the center fragment, so its views exist for the
		// caller's findViewById.
		main.getSupportFragmentManager().executePendingTransactions();
	}

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** One of the stand-in's own data fields (its tables, or its version entry). */
	private <T> T stored(String name) throws Exception {
		// Reads a field of the inherited server object through the field helper; the test relies
		// on getting the same object the server uses.
		return field(server, name);
	}
}
