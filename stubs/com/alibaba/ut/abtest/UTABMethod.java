// Stand-in for the UT A/B test SDK's update methods.
package com.alibaba.ut.abtest;

public enum UTABMethod {
    Pull, Push
}
