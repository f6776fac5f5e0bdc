/*
 * Plain set of constants, without fields or methods, naming the Mine page's entries.
 */
package com.gartevia.banxia.view.my.fragment;

public enum MineSetEnum {
    MINE_INVITE,MINE_GOLD,MINE_WITH,MINE_TOLL,MINE_CER,MINE_BEAUTY,MINE_VIOLATION,MINE_SETTING,MINE_HELP,MINE_INVITE_CODE
}
//我的-邀请好友/我的金币/我的提现/收费声音/个人认证/个人装扮/违规记录/设置/帮助与客服/
