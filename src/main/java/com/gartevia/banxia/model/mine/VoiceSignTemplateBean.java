/*
 * Server data for the voice sign screen: sample texts to read.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

public class VoiceSignTemplateBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
