package com.melvetro.loan.model;

/**
 * A loan type as listed by the server. Unset ints read 0 and unset strings read null.
 */
public class Bee_LoanType {
	private int bee_loanTypeId;
	private String bee_loanTypeName;
	public int getBee_loanTypeId() {
		return bee_loanTypeId;
	}
	public String getBee_loanTypeName() {
		return bee_loanTypeName;
	}
}
