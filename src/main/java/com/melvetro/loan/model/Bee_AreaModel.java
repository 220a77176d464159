/*
 * Holds one area record with an id, name, parent id, status, city code and initial as plain fields
 * with getters and setters. The two nested lists let one instance carry more instances of the same
 * type, so the records can be built into a tree. The class does no validation, copying or linking
 * of its own.
 */
package com.melvetro.loan.model;

import java.util.List;

public class Bee_AreaModel {
	
	private int bee_areaId;
	private String bee_areaName;
	private int bee_areaFatherId;
	private int bee_areaStatus;
	private String bee_areaCityCode;
	private char bee_areaInitial;
	/**
	 * Both lists stay null until their setters are called, so callers must handle null.
	 */
	private List<Bee_AreaModel> cityList;
	private List<Bee_AreaModel> countyList;
	
	public int getBee_areaId() {
		return bee_areaId;
	}
	public void setBee_areaId(int bee_areaId) {
		this.bee_areaId = bee_areaId;
	}
	public String getBee_areaName() {
		return bee_areaName;
	}
	public void setBee_areaName(String bee_areaName) {
		this.bee_areaName = bee_areaName;
	}
	public int getBee_areaFatherId() {
		return bee_areaFatherId;
	}
	public void setBee_areaFatherId(int bee_areaFatherId) {
		this.bee_areaFatherId = bee_areaFatherId;
	}
	public int getBee_areaStatus() {
		return bee_areaStatus;
	}
	public void setBee_areaStatus(int bee_areaStatus) {
		this.bee_areaStatus = bee_areaStatus;
	}
	public String getBee_areaCityCode() {
		return bee_areaCityCode;
	}
	public void setBee_areaCityCode(String bee_areaCityCode) {
		this.bee_areaCityCode = bee_areaCityCode;
	}
	public char getBee_areaInitial() {
		return bee_areaInitial;
	}
	public void setBee_areaInitial(char bee_areaInitial) {
		this.bee_areaInitial = bee_areaInitial;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes are seen by this
	 * object.
	 */
	public List<Bee_AreaModel> getCityList() {
		return cityList;
	}
	public void setCityList(List<Bee_AreaModel> cityList) {
		this.cityList = cityList;
	}

	public List<Bee_AreaModel> getCountyList() {
		return countyList;
	}

	public void setCountyList(List<Bee_AreaModel> countyList) {
		this.countyList = countyList;
	}

	

}
