/*
 * Ranks four user levels by an integer weight, each with a name key and a description, and
 * compares two roles by that weight.
 */
package com.alibaba.ariver.tools.core.permission;

public enum Role {
  INNER_USER("innerUser", 999, "内部一方用户"),
  SECOND_PART_USER("secondPartUser", 99, "内部二方用户"),
  THIRD_PART_KEY_USER("thirdPartKeyUser", 98, "外部三方重点用户"),
  THIRD_PART_USER("thirdPartUser", 97, "外部三方非重点用户,默认的用户级别");

  private String name;
  private int weight;
  private String description;

  Role(String name, int weight, String description) {
    this.name = name;
    this.weight = weight;
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  /**
   * 比较用户权限优先级
   */
  public boolean isBigBrother(Role otherUser) {
    // True only when strictly heavier. For example, INNER_USER (999) against THIRD_PART_USER (97)
    // is true, while a role against itself or against null is false.
    return otherUser != null && weight - otherUser.weight > 0;
  }
}
