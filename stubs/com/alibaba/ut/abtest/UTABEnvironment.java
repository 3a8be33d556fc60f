// Stand-in for the UT A/B test SDK's environments.
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Product, Prepare, Daily
}
