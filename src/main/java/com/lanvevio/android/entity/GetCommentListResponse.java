/*
 * Response holder for an error number, an error message and a list of Comment1 reviews, with
 * getters and setters only and no parsing or checks. errorNum is kept as a String, so callers
 * compare text, not a number.
 */
package com.lanvevio.android.entity;

import java.util.List;

public class GetCommentListResponse {

	private String errorNum;
	private String errorInfo;
	private List<Comment1> reviews;

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getErrorNum() {
		return errorNum;
	}

	public List<Comment1> getReviews() {
		return reviews;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}

	public void setReviews(List<Comment1> reviews) {
		this.reviews = reviews;
	}

}
