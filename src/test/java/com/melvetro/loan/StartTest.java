/*
 * Starts Aty_Welcome under Robolectric, waits for it to start its next activity and checks that
 * the Intent targets Frg_Main. It then builds Frg_Main from that same Intent and walks its TabHost
 * through four tabs in order. labels and screens are parallel arrays: the tab tagged with the
 * string of labels[i] must show screens[i] in realtabcontent.
 */
package com.melvetro.loan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.melvetro.loan.activity.Aty_Welcome;
import com.melvetro.loan.fragment.Frg_Main;
import com.melvetro.loan.fragment.Frg_Personal_Center;
import com.melvetro.loan.fragment.Frg_Release_Demand_List;
import com.melvetro.loan.fragment.Frg_Release_Loan_Demand;
import com.melvetro.loan.fragment.Frg_Release_Product_List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app starts from its launcher screen to the main screen with its four tabs. */
public class StartTest extends BeeTest {

	@Test
	public void launcherOpensMainScreenWithFourTabs() throws Exception {
		Aty_Welcome welcome = Robolectric.buildActivity(Aty_Welcome.class).setup().get();
		// peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity below can
		// still take it.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Frg_Main.class.getName(), next.getComponent().getClassName());

		Frg_Main main = Robolectric.buildActivity(Frg_Main.class, next).setup().get();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		int[] labels = { R.string.tab_item_home, R.string.tab_item_product, R.string.tab_item_commission, R.string.tab_item_center };
		Class<?>[] screens = { Frg_Release_Demand_List.class, Frg_Release_Product_List.class, Frg_Release_Loan_Demand.class, Frg_Personal_Center.class };
		for (int i = 0; i < labels.length; i++) {
			tabs.setCurrentTabByTag(main.getString(labels[i]));
			// Switching tabs queues a fragment transaction and main-looper work. Running both
			// before the lookup lets findFragmentById see the new tab's fragment.
			main.getSupportFragmentManager().executePendingTransactions();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
			// The home tiles show on the home tab only.
			assertEquals(i == 0, main.findViewById(R.id.frg_need_loan_llt).isShown());
		}
	}
}
