/*
 * Response holder for an error number, an error message and a list of WaitComments reviews, with
 * getters and setters only. errorNum is a String, so a success code must be matched as text, for
 * example "0".
 */
package com.lanvevio.android.entity;

import java.util.List;

public class GetToCommentListResponse {
	private String errorNum;
	private String errorInfo;
	private List<WaitComments> reviews;

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getErrorNum() {
		return errorNum;
	}

	public List<WaitComments> getReviews() {
		return reviews;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}

	public void setReviews(List<WaitComments> reviews) {
		this.reviews = reviews;
	}

}
