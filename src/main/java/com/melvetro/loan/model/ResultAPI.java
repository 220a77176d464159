package com.melvetro.loan.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The reply of every server call: state 1 is success, msg a text for the user, and list the rows
 * of type T. pageCount and totalCount come with paged lists.
 */
public class ResultAPI<T> {
	private int state;
	private String msg;
	private List<T> list;
	private int pageCount;
	private int totalCount;
	public int getState() {
		return state;
	}
	public String getMsg() {
		return msg;
	}
	public List<T> getList() {
		return list;
	}
	public int getPageCount() {
		return pageCount;
	}
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Reads a reply whose list rows are of class clazz.
	 * @param json the reply body
	 * @param clazz the class of the list rows
	 * @return null when json is null, empty or not a reply (callers test for null)
	 */
	public static <T> ResultAPI<T> fromJson(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return new Gson().fromJson(json, TypeToken.getParameterized(ResultAPI.class, clazz).getType());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
