/*
 * The first-recharge offer: the home icon shows while the user has never recharged (userConfig),
 * opens FirstChangeSpecialDialog, whose offer leads to the recharge screen.
 */
package com.gartevia.banxia.view.homepage.dialog;

import com.gartevia.banxia.view.my.WalletTest;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class FirstChangeSpecialDialogTest extends WalletTest {

    @Test
    public void offerOpensRecharge() {
        mine("100006");
        tap("bottom_tab_home");
        tap("iv_first_recharge");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("FirstChangeSpecialDialog")));
        tap("rl_first_special");
        assertTrue(waitUntil(() -> driver.top() instanceof GoldRechangeActivity));
    }
}
