/*
 * Callback contract with a single method that passes an int number to the implementer.
 */
package com.melvetro.loan.beeInterface;

public interface IBackCallListener {

	public void getCustomerNumber(int number);
}
