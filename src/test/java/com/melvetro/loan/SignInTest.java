/*
 * Registers a regular, usable member through UserOptSvc, then signs in with the same mobile and
 * password. The test expects state 1 from both calls and the same bee_id back, and any other state
 * for a wrong password. The sign-in steps rely on the registration having run first.
 */
package com.melvetro.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;

import org.junit.Test;

/** A registered user signs in through the app's own UserOptSvc and HttpsClient against the stand-in. */
public class SignInTest extends BeeTest {

	@Test
	public void registeredUserSignsIn() {
		Bee_UserModel user = new Bee_UserModel();
		user.setBee_userMobile("13911112222");
		user.setBee_userPwd("secret1");
		user.setBee_userType(Constants.REGULARMEMBERS);
		user.setBee_userState(Constants.USERSTATEUSABLE);
		ResultAPI<Bee_UserModel> registered = UserOptSvc.userRegister(user);
		assertEquals(1, registered.getState());

		ResultAPI<Bee_UserModel> login = UserOptSvc.userLogin("13911112222", "secret1");
		assertEquals(1, login.getState());
		// Comparing ids, not just states, shows that sign-in found the account registration
		// created.
		assertEquals(registered.getList().get(0).getBee_id(), login.getList().get(0).getBee_id());
		assertNotEquals(1, UserOptSvc.userLogin("13911112222", "wrong").getState());
	}
}
