package com.melvetro.loan.model;

/**
 * A follow (collection) of a product or a demand by a user. The app only fills it for sending;
 * unset ids read 0.
 */
public class Bee_UserCollection {
	/**
	 * The user who follows.
	 */
	private int bee_collectionUserId;
	/**
	 * The product followed, when a product is followed.
	 */
	private int bee_collectionProId;
	/**
	 * The demand followed, when a demand is followed.
	 */
	private int bee_collectionCusId;
	/**
	 * The user who published what is followed.
	 */
	private int bee_collectionRleaseUId;
	/**
	 * Unix seconds, held in an int.
	 */
	private int bee_collectionDate;
	public void setBee_collectionUserId(int bee_collectionUserId) {
		this.bee_collectionUserId = bee_collectionUserId;
	}
	public void setBee_collectionProId(int bee_collectionProId) {
		this.bee_collectionProId = bee_collectionProId;
	}
	public void setBee_collectionCusId(int bee_collectionCusId) {
		this.bee_collectionCusId = bee_collectionCusId;
	}
	public void setBee_collectionRleaseUId(int bee_collectionRleaseUId) {
		this.bee_collectionRleaseUId = bee_collectionRleaseUId;
	}
	public void setBee_collectionDate(int bee_collectionDate) {
		this.bee_collectionDate = bee_collectionDate;
	}
}
