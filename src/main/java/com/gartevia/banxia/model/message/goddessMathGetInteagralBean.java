/*
 * Server data for a goddess match reward: the integral gained (decimal text) and the people added
 * today.
 */
package com.gartevia.banxia.model.message;

public class goddessMathGetInteagralBean {
    private String integral;
    private int allAddPeople;

    public String getIntegral() {
        return integral;
    }

    public int getAllAddPeople() {
        return allAddPeople;
    }
}
