/*
 * Inviting friends, from Me: after the precautions dialog the screen shows the user's invite code;
 * the rule dialog opens, and the super-recommender entry shows its QR code screen.
 */
package com.gartevia.banxia.view.my.set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InviteFriendActivityTest extends SetTest {

    @Test
    public void inviteCodeRulesAndQrCode() {
        signIn("100004");
        driver.launch();
        tap("tv_sure");
        tap("我的");
        tap("邀请好友赚钱");
        assertEquals(InviteFriendActivity.class, top(InviteFriendActivity.class));
        waitUntil(() -> driver.screen().contains("\"确认\""));
        tap("tv_sure");
        assertTrue(driver.screen(), driver.screen().contains("SJ1004"));
        tap("iv_invite_rule");
        assertTrue(driver.screen(), driver.screen().contains(InviteRuleActivity.class.getName()));
        driver.back();
        tap("ll_super_tj_door");
        assertEquals(EnterpriseWxQRActivity.class, top(EnterpriseWxQRActivity.class));
        assertTrue(driver.screen(), driver.screen().contains("超级推荐员"));
    }
}
