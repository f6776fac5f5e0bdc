/*
 * Keeps the "@" mentions of the message being typed. A robot is mentioned by tapping the footer
 * of its message (insertAitRobot puts "@name " into the input at the cursor); the mention stays
 * while its text is still in the input and is dropped once the user deletes it. Before sending,
 * the screen asks for the mentioned robot and strips the mention from the text. Team members can
 * only be mentioned in team chats, which this app does not open, so that list stays empty.
 */
package com.gartevia.banxia.nim.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AitManager implements TextWatcher {

    /** Gets the text changes the manager makes to the input. */
    public interface AitTextChangeListener {

        void onTextAdd(String content, int start, int length);
    }

    private final boolean robotEnable;

    /** Mentioned robot accounts with the mention text put into the input. */
    private final Map<String, String> robots = new LinkedHashMap<>();

    private AitTextChangeListener listener;

    /**
     * @param tid   team id of a team chat whose members may be mentioned, or null
     * @param robot whether robots may be mentioned
     */
    public AitManager(Context context, String tid, boolean robot) {
        this.robotEnable = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    public void reset() {
        robots.clear();
    }

    public List<String> getAitTeamMember() {
        return new ArrayList<>();
    }

    /** The first robot still mentioned in the input, or null. */
    public String getAitRobot() {
        return robots.isEmpty() ? null : robots.keySet().iterator().next();
    }

    /** text without the mention of robotAccount. */
    public String removeRobotAitString(String text, String robotAccount) {
        String mention = robots.get(robotAccount);
        return mention == null ? text : text.replace(mention, "");
    }

    public void insertAitRobot(String account, String name, int start) {
        if (!robotEnable || listener == null) {
            return;
        }
        String mention = "@" + name + " ";
        robots.put(account, mention);
        listener.onTextAdd(mention, start, mention.length());
    }

    /** Mentions are only made from message footers; no picker is started whose result could come back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        Iterator<String> it = robots.values().iterator();
        while (it.hasNext()) {
            if (!text.contains(it.next())) {
                it.remove();
            }
        }
    }
}
